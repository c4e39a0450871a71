/*
 * Declares a JDialog subclass that adds no fields or behaviour.
 */
package com.bratavik.mainframe.graph;

import javax.swing.JDialog;

@SuppressWarnings("serial")
public class FullGraphDialog extends JDialog {
}
