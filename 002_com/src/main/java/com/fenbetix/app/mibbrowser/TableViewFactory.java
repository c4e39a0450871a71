/*
 * Contract for building a JPanel that shows a node's result Vector, given a parent frame.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JPanel;

public interface TableViewFactory
{
    public JPanel createTableView(String nodeName, Vector resultSet, Frame parent);
}
