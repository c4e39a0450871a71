/*
 * Flips the browser panel's view and rebuilds its table, reading the current scroll pane before
 * flip() so recreateTable gets the pane that was showing.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

class ViewFlipListener implements ActionListener //for flip
{
    JPanel _panel;
    MibBrowserPanel _view;

    public ViewFlipListener(JPanel panel,MibBrowserPanel view)
    {
        _panel = panel;
        _view = view;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        JScrollPane scroll = _view.getCurrentScroll();
        _view.flip();
        _view.recreateTable(scroll);
    }
}
