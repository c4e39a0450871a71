/*
 * Holds the worker thread reference behind synchronized accessors, so clearing it on one thread is
 * visible to readers on other threads.
 */
package com.bratavik.mainframe.util;

class ThreadVar {
    private Thread thread;

    ThreadVar(Thread t) {
        thread = t;
    }

    synchronized Thread getThread() {
        return thread;
    }

    synchronized void clear() {
        thread = null;
    }
}
