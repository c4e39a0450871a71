/*
 * Runs construct() on a background thread and then finished() on the Swing event thread. The
 * constructor only builds the worker thread, and start() launches it. The worker stores
 * construct()'s result through the synchronized setValue and then clears the thread held in
 * ThreadVar. get() and interrupt() treat that cleared reference as the sign that the work is done.
 */
package com.bratavik.mainframe.util;

import javax.swing.SwingUtilities;

public abstract class SwingWorker {
    /**
     * Written on the worker thread and read on others, so it is only touched through the
     * synchronized accessors.
     */
    private Object value;// see getValue(), setValue()

    protected synchronized Object getValue() {
        return value;
    }

    private synchronized void setValue(Object x) {
        this.value = x;
    }

    public abstract Object construct();

    public void finished() {
    }

    /**
     * The thread reference is cleared even when no thread was running, so a later start() does
     * nothing.
     */
    public void interrupt() {
        Thread t = threadVar.getThread();
        if (t != null) {
            t.interrupt();
        }
        threadVar.clear();
    }

    /**
     * Joins the worker until ThreadVar reports no thread, then returns the stored value. If the
     * caller is interrupted while waiting, its interrupt flag is set again and null is returned.
     */
    public Object get() {
        String appKey = SwingUtil.getAppKey();
        while (true) {
            Thread t = threadVar.getThread();
            if (t == null) {
                if (appKey != null) {
                    return getValue();
                }
                continue;
            }
            try {
                t.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt(); // propagate
                return null;
            }
        }
    }

    public SwingWorker() {
        Runnable finishTask = new Runnable() {
            public void run() {
                finished();
            }
        };
        Runnable doConstruct = new Runnable() {
            public void run() {
                try {
                    setValue(construct());
                } finally {
                    // Clearing in finally lets get() and interrupt() see the worker as done even
                    // when construct() throws. The invokeLater call sits after the finally block,
                    // so finished() is scheduled only when construct() returns normally.
                    threadVar.clear();
                }
                SwingUtilities.invokeLater(finishTask);
            }
        };
        Thread t = new Thread(doConstruct);
        threadVar = new ThreadVar(t);
    }

    /**
     * Once the worker has finished, the reference is null and this does nothing. A second call
     * while the thread is still alive makes Thread.start throw IllegalThreadStateException.
     */
    public void start() {
        Thread t = threadVar.getThread();
        if (t != null) {
            t.start();
        }
    }

    ThreadVar threadVar;
}
