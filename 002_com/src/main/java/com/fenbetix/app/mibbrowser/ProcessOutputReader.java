/*
 * Reads a child process's output lines and passes each trimmed, non-empty line to a
 * MessageHandler. exit() asks the reader to stop between lines. waitForEnd lets another thread
 * block until run finishes or a timeout passes.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;

/**
 * 合并输入、错误流
 * 
 */
class ProcessOutputReader extends Thread {
    private Process _process;

    private MessageHandler _handler;

    /**
     * Set by exit() from another thread and checked after each stdout or stderr line.
     */
    private boolean _toExit = false;


    public ProcessOutputReader(Process process,MessageHandler handler) {
        _process = process;
        _handler = handler;
    }

    public void exit(){
        this._toExit = true;
    }

    /**
     * Waits on this object's monitor for up to timeout ms, and 0 waits until notified. A notify
     * sent before this call is not kept, so calling it after run has finished waits the full
     * timeout. Interruption returns early without any sign.
     */
    public synchronized void waitForEnd( int timeout ){
        try{
            this.wait( timeout );
        }catch(Exception ex){
        }
    }

    /**
     * Reads stdout fully before stderr, so error lines are delivered only after stdout closes;
     * stderr is drained in the background meanwhile so the process cannot stall on it.
     */
    public void run() {
        BufferedReader reader = null;
        try{
            ByteArrayOutputStream errBuf = new ByteArrayOutputStream();
            // Copies stderr into memory with no size cap while stdout is read, so all stderr
            // output is held until stdout ends.
            Thread errDrain = new Thread(() -> {
                try (InputStream err = _process.getErrorStream()) {
                    err.transferTo(errBuf);
                } catch (IOException e) {
                    Log.error(e);
                }
            });
            errDrain.setDaemon(true);
            errDrain.start();
            InputStream in = _process.getInputStream();
            InputStreamReader sr = new InputStreamReader(in);
            reader = new BufferedReader(sr);
            String line;
            // Blocks until stdout reaches end of stream, usually when the process exits or closes
            // it.
            while ((line = reader.readLine()) != null) {
                String processedLine = line.trim();
                if (processedLine.length() > 0) {
                    _handler.handle(processedLine);
                }
                // exit() takes effect only between lines; a readLine that is blocked is not
                // interrupted.
                if( _toExit )
                    break;
            }
            reader.close();

            // Cleared so that, if something fails before the stderr reader is made, finally does
            // not close the stdout reader a second time.
            reader = null;
            try {
                // Joining makes sure errBuf holds all of stderr before it is replayed; an
                // interrupt skips the wait and replays what has been copied so far.
                errDrain.join();
            } catch (InterruptedException e) {
            }
            in = new ByteArrayInputStream(errBuf.toByteArray());
            // Decodes the captured bytes with the platform default charset, the same way stdout
            // was decoded.
            sr = new InputStreamReader(in);
            reader = new BufferedReader(sr);
            while ((line = reader.readLine()) != null) {
                String processedLine = line.trim();
                if (processedLine.length() > 0) {
                    _handler.handle(processedLine);
                }
                if( _toExit ) {
                    break;
                }
            }
        } catch (IOException e) {
            // An I/O failure while reading stdout or replaying stderr is shown and logged, and the
            // handler gets no more lines; failures in the drain thread are only logged.
            JOptionPane.showMessageDialog( AppContext.getFrame(), e.toString(), MibBrowserUtil.getString( "Error" ), JOptionPane.ERROR_MESSAGE );
            Log.error(e);
        }finally {
            try {
                if( reader != null ) {
                    reader.close();
                }
            } catch (IOException e1) {
            }
            // Always wakes any thread in waitForEnd, whether reading ended normally, by exit() or by an
            // I/O error.
            synchronized(this) {
                this.notifyAll();
            }
        }
    }

}
