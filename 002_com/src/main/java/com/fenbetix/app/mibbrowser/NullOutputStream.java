/*
 * An OutputStream that discards each byte written to it.
 */
package com.fenbetix.app.mibbrowser;

import java.io.IOException;
import java.io.OutputStream;

class NullOutputStream extends OutputStream {
   public void write(int b) throws IOException
   {
      /* do nothing */
   }
}
