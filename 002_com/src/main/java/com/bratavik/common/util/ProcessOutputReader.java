/*
 * A thread that feeds a child process's output to an OutputHandler line by line. run reads stdout
 * itself while a daemon thread copies stderr into memory. Once stdout ends, run waits for that
 * copy and then replays the stored stderr lines, so stdout lines reach the handler before any
 * stderr line. Each non-blank line is trimmed and passed with one trailing newline.
 */
package com.bratavik.common.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.log4j.Logger;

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
            // stderr is drained beside stdout, so a child filling the stderr pipe cannot block
            ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
            // Only the drain thread writes errBytes; run reads it after join, which makes those
            // writes visible.
            Thread errDrain = new Thread(() -> {
                try (InputStream err = _process.getErrorStream())
                {
                    err.transferTo(errBytes);
                }
                catch (IOException e)
                {
                    _logger.error(e);
                }
            });
            // As a daemon, a drain stuck on an open pipe does not keep the JVM running.
            errDrain.setDaemon(true);
            errDrain.start();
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

                // Without flags only the first line is delivered, if non-blank, and run returns;
                // stderr is then never replayed.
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

            // stdout is closed before waiting, and br is cleared so the finally block does not
            // close it a second time.
            br.close();
            br = null;
            try
            {
                // join returns once stderr reaches end of stream; if interrupted, the flag is
                // restored and the bytes collected so far are replayed.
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

                // Without flags, stderr lines are read but none reach the handler.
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
            // Read errors are only logged, and the handler gets no notice of them.
            _logger.error(e);
        }
        finally
        {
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

    /**
     * Receives each trimmed, non-empty line ending in '\n', called on the reader thread running
     * run.
     */
    public interface OutputHandler
    {
        public void handle(String line);
    }
}
