/*
 * A JLabel that behaves like a button: it listens to its own mouse events and turns each click
 * into an ActionEvent for the ActionListeners kept in the listenerList inherited from JComponent.
 * mouseClicked builds a raw event, and fireActionEvent re-wraps it with this label as source
 * before handing it to each listener.
 */
package com.bratavik.mainframe.graph;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;

import org.openide.util.NbBundle;

public final class ActionLabel extends JLabel implements MouseListener {

    public ActionLabel() {
        this.addMouseListener(this);
    }

    /**
     * The text is first tried as a key in this class's resource bundle; if the lookup throws for
     * any reason, the raw text is shown as given.
     */
    public ActionLabel(String text) {
        super(text);
        try {
            text = NbBundle.getBundle(ActionLabel.class).getString(text);
        } catch (Exception e) {
        }
        this.setText(text);
        this.addMouseListener(this);
    }

    public ActionLabel(Icon icon) {
        super(icon);
        this.addMouseListener(this);
    }

    /**
     * Places the text centered under the icon.
     */
    public ActionLabel(String text, Icon icon) {
        super(text, icon, JLabel.CENTER);
        this.setVerticalTextPosition(JLabel.BOTTOM);
        this.setHorizontalTextPosition(JLabel.CENTER);
        this.addMouseListener(this);
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }
    
    public void setBackGroundColor(Color color) {
        this.setBackground(color);
    }

    /**
     * The listener array holds class/listener pairs, so it is walked from the end in steps of two,
     * notifying the most recently added listener first. One event is built only when an
     * ActionListener is found and is then shared by all of them.
     */
    protected void fireActionEvent(ActionEvent event) {
        int loop = NetworkGraph.getStatusCode();
        Object[] listeners = listenerList.getListenerList();
        ActionEvent e = null;
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ActionListener.class) {
                if (e == null) {
                    String actionCommand = event.getActionCommand();
                    // The incoming event carries the mouse event's id and, from the three-argument
                    // constructor, zero time and modifiers; it is replaced here by
                    // ACTION_PERFORMED with this label as source.
                    e = new ActionEvent(ActionLabel.this,
                            ActionEvent.ACTION_PERFORMED,
                            actionCommand,
                            event.getWhen(),
                            event.getModifiers());
                }
                ((ActionListener) listeners[i + 1]).actionPerformed(e);
            }
            // a zero status code stops after the first pass
            if (loop == 0)
                break;
        }
    }

    public ActionListener[] getActionListeners() {
        return listenerList.getListeners(
                ActionListener.class);
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
        fireActionEvent(new ActionEvent(e.getSource(), e.getID(),
                "button clicked"));
    }

    public void mouseReleased(MouseEvent e) {
        // Nothing in this class sets another border; release just resets it to empty.
        this.setBorder(BorderFactory.createEmptyBorder());
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
}
