/*
 * A StreamThread variant that reads a child process stream, strips control markers and records
 * results in a shared ExitStatus. readStream reads 4096-byte chunks. A "#!EXIT!#" marker sets a
 * finished flag, and "#!CODE!#=" followed by a number sets the sub-code. Both markers are then
 * removed from the text, which is stored as output for type 1 or as error text for type 2.
 */
package com.bratavik.common.util;

import java.io.InputStream;

public class MainStreamThread extends StreamThread
{
    //---
    private ExitStatus _exitStatus;
    //---

    public MainStreamThread(InputStream is, int type, ExitStatus exitStatus)
    {
        super(is, type);
        _exitStatus = exitStatus;
    }

    @Override
    protected String readStream(InputStream is)
        throws Exception
    {
        String[] flags = StringUtil.getFlags();

        if (is == null)
        {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        int c;
        boolean finished = false;
        String code = "";
        byte[] buffer = new byte[4096];
        String result = null;

        // Each chunk is decoded on its own with the default charset, so a marker split across two
        // reads is not recognised.
        while ((c = is.read(buffer)) > 0)
        {
            String tmp = new String(buffer, 0, c);
            sb.append(tmp);

            // Without flags only the first chunk is kept and reading stops there.
            if (flags == null)
            {
                result = tmp;
                break;
            }

            if (tmp.indexOf("#!EXIT!#") >= 0)
            {
                finished = true;
            }

            int start = tmp.indexOf("#!CODE!#=");

            if (start < 0)
            {
                continue;
            }

            // The code runs to the next newline within the same chunk, or to the chunk's end. For
            // example, "#!CODE!#=3\n" sets sub-code 3, while a non-numeric value throws
            // NumberFormatException to the caller.
            int end = tmp.indexOf("\n", start + "#!CODE!#=".length());

            if (end >= 0)
            {
                code = tmp.substring(start + "#!CODE!#=".length(), end);

                if (flags == null)
                {
                    code = tmp.substring(start + "#!CODE!#=".length());
                }
            }
            else
            {
                code = tmp.substring(start + "#!CODE!#=".length());
            }

            _exitStatus.setSubCode(Integer.parseInt(code.trim()));

            if (flags != null)
            {
                continue;
            }
        }

        String value = (result != null) ? result : sb.toString();
        String output = StringUtil.replaceString(value, "#!EXIT!#", "");

        if (code != null)
        {
            code = code.trim();
        }

        // Only the last code seen, trimmed, is removed, so for "#!CODE!#=3\n" the trailing newline
        // stays in the output.
        output = StringUtil.replaceString(output, "#!CODE!#=" + code, "");

        // Type 1 stores the text through setOut and type 2 through setError; any other type only
        // returns it.
        if (_type == 1)
        {
            _exitStatus.setOut(output);

            if (flags != null)
            {
                return output;
            }
        }

        if (_type == 2)
        {
            _exitStatus.setError(output);
        }

        return output;
    }
}
