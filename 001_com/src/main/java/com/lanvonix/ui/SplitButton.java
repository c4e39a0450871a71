/*
 * Push button with a drop-down arrow strip painted along its right edge. Mouse motion tracks
 * whether the pointer is over that strip, and actionPerformed uses this to send either a button
 * event or a split-button event to SplitButtonActionListener listeners. A split click or the Down
 * key opens the attached popup below the button. Focus events from that popup record whether it is
 * open, so a press on the arrow while the popup has focus does not reopen it.
 */
package com.lanvonix.ui;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPopupMenu;

public class SplitButton extends JButton implements ActionListener, FocusListener, KeyListener, MouseMotionListener, MouseListener, Serializable {

	public static final Color		SPLIT_BUTTON_DISABLED_COLOR = Color.LIGHT_GRAY;
	public static final Color		SPLIT_BUTTON_DEFAULT_COLOR = Color.DARK_GRAY;
	public static final Color		SPLIT_BUTTON_OVER_COLOR = new Color(38, 79, 111);
	
	/**
	 * Width of the arrow strip; its rectangle is rebuilt from the current size on every paint.
	 */
	public static final int 		SPLIT_BUTTON_WIDTH = 21;
	public static final int 		ARROW_WIDTH = 6;
	public static final float 		ARROW_LINE_WIDTH = 1.5f;
	
	protected SplitButtonActionListener
							splitButtonActionListener = null;
	
	private Rectangle				splitButtonRectangle = null;
	
	private boolean					onSplitButton = false;
	private boolean					onButton = false;
	
	private JPopupMenu				popupMenu = null;
	private boolean					showPopupMenu = false, isShowingPopupMenu = false;

	public SplitButton(String text, Icon icon) {
		super(text, icon);
		// The button listens to itself; SplitButtonActionListener listeners added later receive
		// the events it forwards.
		addActionListener(this);
		addKeyListener(this);
		addMouseMotionListener(this);
		addMouseListener(this);
	}
	
	public SplitButton(String text) { this(text, null); }
	
	public SplitButton(Icon icon) { this(null, icon); }
	
	public SplitButton() { this(null, null); }

	@Override
	public void actionPerformed(ActionEvent e) {
		// onSplitButton comes from the last mouse move, so a keyboard activation while the pointer
		// rests on the arrow also counts as a split click.
		if (onSplitButton) {
			if (popupMenu != null && showPopupMenu) {
				// Widens the popup to at least the button width and places it 1 pixel below the
				// button's bottom edge.
				if (popupMenu.getPreferredSize().width < getSize().width) popupMenu.setPreferredSize(new Dimension(getSize().width, popupMenu.getPreferredSize().height));
				popupMenu.show(this, 0, getHeight() + 1);
				popupMenu.setInvoker(this);
			}
			fireSplitButtonClicked(e);
		}
		else fireButtonClicked(e);
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		isShowingPopupMenu = true;
		getModel().setSelected(true);
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		isShowingPopupMenu = false;
		getModel().setSelected(false);
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		// Down or keypad 2 opens the popup and fires a split event whether or not a popup is set,
		// ignoring the pointer position.
		if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_NUMPAD2) {
			if (popupMenu != null) {
				if (popupMenu.getPreferredSize().width < getSize().width) popupMenu.setPreferredSize(new Dimension(getSize().width, popupMenu.getPreferredSize().height));
				popupMenu.show(this, 0, getHeight() + 1);
				popupMenu.setInvoker(this);
			}
			fireSplitButtonClicked(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), e.getWhen(), e.getModifiers()));
		}
	}
	
	@Override
	public void keyReleased(KeyEvent e) { }

	@Override
	public void keyTyped(KeyEvent e) { }
	
	@Override
	public void mouseMoved(MouseEvent e) {
		// Uses the rectangle from the most recent paint; only the arrow strip is repainted.
		onSplitButton = splitButtonRectangle.contains(e.getPoint());
		onButton = contains(e.getPoint());
		repaint(splitButtonRectangle);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		onSplitButton = false;
		onButton = false;
		repaint(splitButtonRectangle);
	}
	
	@Override
	public void mouseDragged(MouseEvent e) { }

	@Override
	public void mouseClicked(MouseEvent e) { }

	@Override
	public void mousePressed(MouseEvent e) { showPopupMenu = onSplitButton && !isShowingPopupMenu; }

	@Override
	public void mouseReleased(MouseEvent e) { }

	@Override
	public void mouseEntered(MouseEvent e) { }
	
	public JPopupMenu getPopupMenu() { return popupMenu; }
	
	public void setPopupMenu(JPopupMenu popupMenu) {
		this.popupMenu = popupMenu;
		popupMenu.setInvoker(this);
		// This button receives the popup's focus events, which set isShowingPopupMenu and the
		// model's selected state.
		popupMenu.addFocusListener(this);
	}

	/**
	 * Registers <code>SplitButtonActionListener</code> to receive events.
	 * Registration for the <code>SplitButtonActionListener</code>s will work for the normal button, the popup button and keyboard events.
	 * @param l				listener to receive events
	 */
	public void addSplitButtonActionListener(SplitButtonActionListener l) { listenerList.add(SplitButtonActionListener.class, l); }
	
	/**
	 * Removes <code>SplitButtonActionListener</code> so that it no longer receives events.
	 * @param l				listener to remove
	 */
	public void removeSplitButtonActionListener(SplitButtonActionListener l) {
		// When l is also the button's Action, the Action is cleared instead of removing a listener
		// entry.
		if (l != null && getAction() == l) setAction(null);
		else listenerList.remove(SplitButtonActionListener.class, l);
	}

	@Override
	protected void paintComponent(Graphics g) {
		
		// A strip SPLIT_BUTTON_WIDTH pixels wide at the right edge; for a 100-pixel-wide button it
		// spans x 79 to 99.
		splitButtonRectangle = new Rectangle(getWidth() - SPLIT_BUTTON_WIDTH, 0, SPLIT_BUTTON_WIDTH, getHeight());
		
		super.paintComponent(g);
		
		Graphics2D g2 = (Graphics2D)g.create();
		g2.translate(splitButtonRectangle.x, splitButtonRectangle.y);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		if (!isEnabled()) g2.setColor(SPLIT_BUTTON_DISABLED_COLOR);
		else if (onButton) g2.setColor(SPLIT_BUTTON_OVER_COLOR);
		else g2.setColor(SPLIT_BUTTON_DEFAULT_COLOR);
		g2.drawLine(1, 0, 1, getHeight());
		g2.setStroke(new BasicStroke(ARROW_LINE_WIDTH));
		// The two strokes form a down-pointing chevron inside the translated strip; for height 24
		// they run from (7, 11) and (13, 11) to (10, 14).
		g2.drawLine(7, getHeight() / 2 - ARROW_WIDTH / 2 + 2, 10, getHeight() / 2 + 2);
		g2.drawLine(13, getHeight() / 2 - ARROW_WIDTH / 2 + 2, 10, getHeight() / 2 + 2);
		g2.dispose();
		
	}
	
	private void fireButtonClicked(ActionEvent event) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		// Listener entries are stored as class and instance pairs, so the loop steps by 2 from the
		// end and calls the most recently added listener first. One event is built lazily and
		// shared, using the button's action command when the source event has none.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SplitButtonActionListener.class) {
				if (e == null) {
					String actionCommand = event.getActionCommand();
					if(actionCommand == null) actionCommand = getActionCommand();
					e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, event.getWhen(), event.getModifiers());
				}
				((SplitButtonActionListener)listeners[i + 1]).buttonActionPerformed(e);
			}
		}
	}
	
	private void fireSplitButtonClicked(ActionEvent event) {
		Object[] listeners = listenerList.getListenerList();
		ActionEvent e = null;
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == SplitButtonActionListener.class) {
				if (e == null) {
					String actionCommand = event.getActionCommand();
					if(actionCommand == null) actionCommand = getActionCommand();
					e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand, event.getWhen(), event.getModifiers());
				}
				((SplitButtonActionListener)listeners[i + 1]).splitButtonActionPerformed(e);
			}
		}
	}
	
}
