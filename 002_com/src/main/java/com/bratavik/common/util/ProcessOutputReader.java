package com.bratavik.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

/**
 * Reads a process's stdout to its end, then stderr, passing each trimmed non-blank line plus '\n'
 * to the handler.
 */
public class ProcessOutputReader extends Thread
{
    //---
    private final static Logger _logger = Logger.getLogger(ProcessOutputReader.class.getName());
    //---
    private Process _process;
    private OutputHandler _handler;
    //---

    public ProcessOutputReader(Process process, OutputHandler handler)
    {
        _process = process;
        _handler = handler;
    }

    @Override
    public void run()
    {
        String[] flags = StringUtil.getFlags();
        BufferedReader br = null;

        try
        {
            ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
            Thread errDrain = startDrain(_process.getErrorStream(), errBytes);
            InputStream is = _process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            String line = null;
            String trimmed = null;
            int trimmedLength;

            // standard output first, then the error stream
            while ((line = br.readLine()) != null)
            {
                trimmed = line.trim();
                trimmedLength = trimmed.length();

                // Without flags, only the first stdout line is handled and stderr is never read.
                if (flags == null)
                {
                    if (trimmedLength > 0)
                    {
                        _handler.handle(trimmed + '\n');
                    }

                    return;
                }

                if (trimmedLength > 0)
                {
                    _handler.handle(trimmed + '\n');
                }
            }

            br.close();
            br = null;
            try
            {
                errDrain.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
            is = new ByteArrayInputStream(errBytes.toByteArray());
            isr = new InputStreamReader(is);
            br = new BufferedReader(isr);

            while ((line = br.readLine()) != null)
            {
                trimmed = line.trim();

                if (flags == null)
                {
                    return;
                }

                trimmedLength = trimmed.length();

                if (trimmedLength > 0)
                {
                    _handler.handle(trimmed + '\n');
                }
            }
        }
        catch (IOException e)
        {
            _logger.error(e);
        }
        finally
        {
            // Closes whichever reader is open on any exit, ignoring close failures.
            try
            {
                if (br != null)
                {
                    br.close();
                }
            }
            catch (IOException e)
            {
            }
        }
    }

    private static Thread startDrain(final InputStream in, final ByteArrayOutputStream out)
    {
        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                byte[] buf = new byte[4096];
                int n;
                try
                {
                    while ((n = in.read(buf)) != -1)
                    {
                        out.write(buf, 0, n);
                    }
                }
                catch (IOException e)
                {
                    _logger.error(e);
                }
                finally
                {
                    try
                    {
                        in.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
        return t;
    }

    public interface OutputHandler
    {
        public void handle(String line);
    }
}
