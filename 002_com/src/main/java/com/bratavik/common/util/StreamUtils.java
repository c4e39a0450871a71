package com.bratavik.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Utility methods for processing streams
 */
public class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Read the whole stream until it's ended and output lines to the
     * final buffer.
     *
     * @param in               The stream to examine for input
     * @exception IOException  thrown from the InputStream being read
     * @return                 Data that was sent to the stream
     */
    public static String getInput(InputStream in) throws IOException {
        // Decodes with the platform default charset.
        return getInput(in, null);
    }


    /**
     * Read the whole stream until it's ended and output lines to the final
     * buffer.  This method returns null only if the input stream is null.
     *
     * @param in               The stream to examine for input
     * @param encoding         The encoding to use when converting the input
     *                         stream into a string. If null, the system
     *                         default is used.
     * @exception IOException  thrown from the InputStream being read
     * @return                 Data that was sent to the stream
     */
    public static String getInput(InputStream in, String encoding)
            throws IOException {
        if (in == null) {
            return null;
        }

        StringBuffer buf = new StringBuffer();
        int bytes;
        byte[] b = new byte[4096];

        // read returns -1 at end of stream and never 0 with this 4096-byte buffer, so the loop
        // ends only at end of stream; each chunk is decoded separately.
        while ((bytes = in.read(b)) > 0) {
            if (encoding == null) {
                buf.append(new String(b, 0, bytes));
            } else {
                buf.append(new String(b, 0, bytes, encoding));
            }
        }
        return buf.toString();
    }

    /**
     * Closes in order reader, wrapper, stream; each close swallows its own failure so the later
     * ones still run, and any argument may be null.
     */
    public static void close(BufferedReader r, InputStreamReader ir,
            InputStream in)
    {
        try
        {
            if (r != null)
                r.close();
        }
        catch (Exception e)
        {
            // ignore
        }

        try
        {
            if (ir != null)
                ir.close();
        }
        catch (Exception e)
        {
            // ignore
        }
        
        try
        {
            if (in != null)
                in.close();
        }
        catch (Exception e)
        {
            // ignore
        }		
    }
}
