package com.bratavik.mainframe.javahelp;

/**
 * Counters the help manager keeps while it loads the help set.
 */
public class LaunchBrowser {
    private static int counter;
    private static int flag;

    private LaunchBrowser() {
    }

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    /**
     * 0: the help manager leaves the cached ids as they are.
     */
    public static int getFlag() {
        return flag;
    }
}
