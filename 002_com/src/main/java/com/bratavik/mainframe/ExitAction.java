/*
 * Holds an empty pre-exit hook in a class that cannot be instantiated.
 */
package com.bratavik.mainframe;

public final class ExitAction {
    private ExitAction() {
    }

    public static void doBeforeExit() {
    }
}
