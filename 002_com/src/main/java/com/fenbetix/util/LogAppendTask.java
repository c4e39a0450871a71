/*
 * Formats one log4j event with the appender's layout, adds the event's stack trace lines when the
 * layout leaves throwables out, then appends the text to the appender's text area and scrolls to
 * its end.
 */
package com.fenbetix.util;

import com.bratavik.server.msp.Command;

import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

class LogAppendTask implements Runnable {
   final LoggingEvent event;
   final TextAreaAppender appender;

   LogAppendTask(TextAreaAppender appender, LoggingEvent event) {
      this.appender = appender;
      this.event = event;
   }

   @Override
   public void run() {
      Command[] commands = MibBrowserUtil.getCommands();
      StringBuffer buffer = new StringBuffer(this.appender.layout.format(this.event));
      // ignoresThrowable true means the formatted text lacks the stack trace, so each line of the
      // throwable is appended with its own line separator.
      if (this.appender.layout.ignoresThrowable()) {
         String[] throwableLines = this.event.getThrowableStrRep();
         if (throwableLines != null) {
            int index = 0;

            for (int length = throwableLines.length; index < length; index++) {
               buffer.append(throwableLines[index]);
               buffer.append(Layout.LINE_SEP);
               if (commands == null) {
                  return;
               }
            }
         }
      }

      this.appender.textArea.append(buffer.toString());
      // Moving the caret to the document length keeps the newest text in view.
      this.appender.textArea.setCaretPosition(this.appender.textArea.getDocument().getLength());
   }
}
