package com.fenbetix.util;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * A log4j appender that writes the log into a text area, on the event thread.
 */
public class TextAreaAppender extends AppenderSkeleton
{
	final JTextArea textArea;
	// the layout again, where LogAppendTask can read it
	Layout layout;

	public TextAreaAppender(JTextArea textArea, Layout layout)
	{
		this.textArea = textArea;
		setLayout(layout);
	}

	public void setLayout(Layout layout)
	{
		super.setLayout(layout);
		this.layout = layout;
	}

	protected void append(LoggingEvent event)
	{
		SwingUtilities.invokeLater(new LogAppendTask(this, event));
	}

	public boolean requiresLayout()
	{
		return true;
	}

	public void close()
	{
	}
}
