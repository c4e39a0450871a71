/*
 * Builds a modal dialog with one labelled text field per given label plus OK and Cancel buttons,
 * and reports the typed text keyed by label. The constructors build all content; the caller then
 * calls showCenterOnOwner, which blocks until the dialog is disposed, and afterwards reads isOK
 * and getMap. OK sets the flag and disposes, while Cancel only disposes, so the flag stays false.
 */
package com.bratavik.mainframe.util;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;

/**
 * Modal dialog with one labelled text field per input.
 */
public class SimpleInputsDialog extends JDialog
{
    // label to its text field
    private Map _filedsMap = new Hashtable();

    // is the user click on the OK button
    private boolean _isOK;

    /**
     * Constructor
     * 
     * @param owner
     *            dialog
     * @param title
     * @param labels
     */
    public SimpleInputsDialog(Dialog owner, String title, String[] labels)
    {
        // Passing true makes the dialog modal, so setVisible does not return until confirm or
        // cancel disposes it.
        super(owner, title, true);
        initContent(labels);
    }

    /**
     * Constructor
     * 
     * @param owner
     *            frame
     * @param title
     * @param labels
     */
    public SimpleInputsDialog(Frame owner, String title, String[] labels)
    {
        super(owner, title, true);
        initContent(labels);
    }

    private void initContent(String[] labels)
    {
        Container container = getContentPane();
        container.setLayout(new BorderLayout());
        container.add(createFormPanel(labels), BorderLayout.CENTER);
        container.add(createButtonPanel(), BorderLayout.SOUTH);
    }

    protected JPanel createFormPanel(String[] labels)
    {
        // Two columns (right-aligned label, 3dlu gap, growing field) and no fixed rows, since the
        // builder adds a row on each append.
        FormLayout layout = new FormLayout("right:pref, 3dlu, pref:grow", "");
        DefaultFormBuilder builder = new DefaultFormBuilder(layout);
        builder.setDefaultDialogBorder();
        for (int i = 0; i < labels.length; i++)
        {
            JTextField textField = new JTextField();
            builder.append(labels[i] + ": ", textField);
            // Keyed by label text, so two equal labels both show a field but only the later field
            // stays in the map; Hashtable also rejects a null label with a NullPointerException.
            _filedsMap.put(labels[i], textField);
        }// end for
        return builder.getPanel();
    }

    protected JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        JButton okButton = createOkButton();
        buttonPanel.add(okButton);
        buttonPanel.add(createCancelButton());

        // Making OK the root pane's default button lets Enter in any field run confirm.
        JRootPane rootPane = getRootPane();
        rootPane.setDefaultButton(okButton);
        return buttonPanel;
    }

    private JButton createOkButton()
    {
        AbstractAction okAction = new AbstractAction(ICommonBundle.OK)
        {
            public void actionPerformed(ActionEvent _event)
            {
                confirm();
            }
        };

        JButton bt = new JButton(okAction);
        // Fixed 70 by 25 size keeps both buttons the same size whatever their text.
        bt.setPreferredSize(new Dimension(70, 25));
        return bt;
    }

    private JButton createCancelButton()
    {
        AbstractAction cancelAction = new AbstractAction(ICommonBundle.CANCEL)
        {
            public void actionPerformed(ActionEvent _event)
            {
                cancel();
            }
        };

        JButton bt = new JButton(cancelAction);
        bt.setPreferredSize(new Dimension(70, 25));
        return bt;
    }

    protected void confirm()
    {
        // The flag is set before dispose so that, once the blocking setVisible returns, isOK
        // already reads true.
        _isOK = true;
        this.dispose();
    }

    protected void cancel()
    {
        this.dispose();
    }

    public boolean isOK()
    {
        return _isOK;
    }

    /**
     * @return map of label to entered text
     */
    public Map getMap()
    {
        // Builds a fresh map on each call from the fields' current text, so it still works after
        // the dialog is disposed; entry order is not defined.
        Map map = new Hashtable();
        Iterator iter = _filedsMap.keySet().iterator();
        while (iter.hasNext())
        {
            Object key = iter.next();
            String value = ((JTextField) _filedsMap.get(key)).getText();
            map.put(key, value);
        }
        return map;
    }

    /**
     * showCenterOnOwner
     */
    public void showCenterOnOwner()
    {
        // centerOnFrame leaves the position unchanged when the owner is hidden, iconified or has
        // zero size.
        SwingUtil.centerOnFrame(this.getOwner(), this);
        this.setVisible(true);
    }

}
