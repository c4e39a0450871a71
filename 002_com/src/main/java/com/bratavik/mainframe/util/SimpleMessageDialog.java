/*
 * Shows read-only text in a scrolling text area that fills a 500 by 400 dialog; the caller builds
 * it, fills it with setText and then shows it with showCenterOnOwner.
 */
package com.bratavik.mainframe.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A dialog that displays a message in a text area.
 */
public class SimpleMessageDialog extends JDialog
{
    /**
     * Assigned in createTextArea during construction; an override that skips that assignment
     * leaves setText failing on null.
     */
    private JTextArea _area;

    public SimpleMessageDialog(Dialog parent, String title, boolean modal)
    {
        super(parent, title, modal);
        initContent();
    }

    /**
     * initContent
     */
    private void initContent()
    {
        Container container = getContentPane();
        // Relies on the content pane's default BorderLayout, as no layout is set here.
        container.add(createTextArea(), BorderLayout.CENTER);
        setSize(500, 400);
    }

    protected JComponent createTextArea()
    {
        _area = new JTextArea();
        _area.setEditable(false);
        return new JScrollPane(_area);
    }

    public void setText(String text)
    {
        _area.setText(text);
    }

    /**
     * showCenterOnOwner
     */
    public void showCenterOnOwner()
    {
        SwingUtil.centerOnFrame(this.getOwner(), this);
        this.setVisible(true);
    }

}
