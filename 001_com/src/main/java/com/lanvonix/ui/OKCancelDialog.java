/*
 * Base for modal OK/Cancel dialogs: a subclass supplies the main panel and the enterDialog,
 * exitDialogOK and exitDialogCancel hooks, then calls initDialog before showDialog. initDialog
 * builds the layout, the buttons, the key and close bindings and a shared Cut/Copy/Paste/Delete
 * popup for text fields. showDialog runs enterDialog, then blocks in the modal setVisible(true)
 * until a handler hides the dialog, and returns the option that handler stored. The
 * contextMenuInvoker field links the mouse handler, the focus handler, the menu actions and the
 * input verifier, so a focus change caused by the context menu skips select-all and verification
 * once.
 */
package com.lanvonix.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public abstract class OKCancelDialog extends JDialog implements FocusListener, MouseListener {
	
	private static final long serialVersionUID = 1L;

	/**
	 * showDialog returns OK_OPTION only after exitDialogOK returned without throwing; the field
	 * starts at CANCEL_OPTION and each cancel path sets it again.
	 */
	public static final int OK_OPTION = 0;
	public static final int CANCEL_OPTION = 1;
	
	// OK, Cancel
	private JButton okButton, cancelButton;
	
	// Context menu
	private JComponent contextMenuInvoker;
	/**
	 * One popup serves every text field that registers this dialog as its mouse listener;
	 * mousePressed sets the popup's invoker to the clicked field, and the menu actions read it
	 * back.
	 */
	private JPopupMenu copyPasteMenu;
	private JMenuItem cutMenuItem, copyMenuItem, pasteMenuItem, deleteMenuItem;
	
	// Input verifier
	private OKCancelDialogParametersVerifier inputVerifier;
	
	// Option returned by showDialog
	private int option = OKCancelDialog.CANCEL_OPTION;

	public OKCancelDialog (final Component parent, String title) {
		
		// The owner is the frame that holds parent, and the dialog is modal, so showDialog blocks
		// until the dialog is hidden.
		super(JOptionPane.getFrameForComponent(parent), title, true);
		
	}

	@Override
	public void focusGained(FocusEvent e) {
		
		final Object source = e.getSource();
		// Deferred so it runs after the current focus event is handled. The cast means only
		// JFormattedTextField sources may use this listener. A field just right-clicked keeps its
		// selection, and the marker is cleared.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (source != contextMenuInvoker) ((JFormattedTextField)source).selectAll();
				else contextMenuInvoker = null;
			}
		});
		
	}

	@Override
	public void focusLost(FocusEvent e) { }

	@Override
	public void mouseClicked(MouseEvent e) { }

	@Override
	public void mouseEntered(MouseEvent e) { }

	@Override
	public void mouseExited(MouseEvent e) { }

	@Override
	public void mousePressed(MouseEvent e) {

		// Matches only when the modifiers are exactly the right-button mask, so a right-click with
		// a key held falls to the else branch.
		if (e.getModifiers() == InputEvent.BUTTON3_MASK) {
			
			final JTextField textField = (JTextField)e.getComponent();
			contextMenuInvoker = textField;
			// An unfocused field is fully selected first, so right-clicking into a new field makes
			// Copy, Cut and Delete act on its whole text.
			if (!textField.hasFocus()) textField.selectAll();
			textField.requestFocusInWindow();

			int selectionStart = textField.getSelectionStart();
			int selectionEnd = textField.getSelectionEnd();
			// Copy, Cut and Delete need a non-empty selection; for example start 3 and end 3
			// disables all three.
			if (selectionStart != selectionEnd) {
				copyMenuItem.setEnabled(true);
				cutMenuItem.setEnabled(true);
				deleteMenuItem.setEnabled(true);
			}
			else {
				copyMenuItem.setEnabled(false);
				cutMenuItem.setEnabled(false);
				deleteMenuItem.setEnabled(false);
			}
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			final Transferable content = clipboard.getContents(null);
			// Paste is enabled only when the system clipboard offers plain string data.
			if (content == null || !content.isDataFlavorSupported(DataFlavor.stringFlavor)) pasteMenuItem.setEnabled(false);
			else pasteMenuItem.setEnabled(true);
			copyPasteMenu.show(textField, e.getX(), e.getY());
			copyPasteMenu.setInvoker(textField);
			
		}
		else {
			
			// Any other button press hides the popup.
			copyPasteMenu.setVisible(false);
			
		}
		
	}

	@Override
	public void mouseReleased(MouseEvent e) { }
	
	public JPanel getTitlePanel() { return null; }
	
	public abstract JPanel getMainPanel();
	
	public abstract void enterDialog();
	
	public abstract void exitDialogOK() throws Exception;
	
	public abstract void exitDialogCancel() throws Exception;
	
	/**
	 * Width and height of -1 make initDialog call pack; a null verifier is stored as is.
	 */
	public void initDialog() { initDialog(-1, -1, null); }
	
	public void initDialog(int width, int height) { initDialog(width, height, null); }
	
	public void initDialog(OKCancelDialogParametersVerifier inputVerifier) { initDialog(-1, -1, inputVerifier); }
	
	/**
	 * Must run once before showDialog, because the buttons, menu items and popup are created here
	 * and mousePressed uses them.
	 */
	public void initDialog(int width, int height, OKCancelDialogParametersVerifier inputVerifier) {
		
		// Input verifier
		this.inputVerifier = inputVerifier;
		
		// OK, Cancel
		okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// The result is set and the dialog hidden only when exitDialogOK returns; if it
				// throws, its message is shown and the dialog stays open.
				try {
					
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					exitDialogOK();
					setCursor(Cursor.getDefaultCursor());
					option = OKCancelDialog.OK_OPTION;
					setVisible(false);
					
				}
				catch (Exception exception) {
					
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					
				}
				
			}
		});
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				try {
					
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					exitDialogCancel();
					setCursor(Cursor.getDefaultCursor());
					option = OKCancelDialog.CANCEL_OPTION;
					setVisible(false);
					
				}
				catch (Exception exception) {
					
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					
				}
				
			}
		});
		
		// Context menu
		cutMenuItem = new JMenuItem("Cut");
		// Each menu action works on the popup's invoker. Cut, Copy and Paste mark that field again
		// so the focus returning to it keeps the selection.
		cutMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTextField textField = (JTextField)copyPasteMenu.getInvoker();
				textField.cut();
				contextMenuInvoker = textField;
			}
		});
		copyMenuItem = new JMenuItem("Copy");
		copyMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTextField textField = (JTextField)copyPasteMenu.getInvoker();
				textField.copy();
				contextMenuInvoker = textField;
			}
		});
		pasteMenuItem = new JMenuItem("Paste");
		pasteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTextField textField = (JTextField)copyPasteMenu.getInvoker();
				textField.paste();
				textField.requestFocusInWindow();
				contextMenuInvoker = textField;
			}
		});
		deleteMenuItem = new JMenuItem("Delete");
		deleteMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JTextField textField = (JTextField)copyPasteMenu.getInvoker();
				int selectionStart = textField.getSelectionStart();
				int selectionEnd = textField.getSelectionEnd();
				// Removes the selected range and leaves the caret at its start; for "abcdef" with
				// selection 2 to 4 the text becomes "ab" + "ef" = "abef" with the caret at 2.
				textField.setText(textField.getText().substring(0, selectionStart) + textField.getText().substring(selectionEnd));
				textField.setSelectionStart(selectionStart);
				textField.setSelectionEnd(selectionStart);
				textField.requestFocusInWindow();
			}
		});
		copyPasteMenu = new JPopupMenu();
		copyPasteMenu.add(cutMenuItem);
		copyPasteMenu.add(copyMenuItem);
		copyPasteMenu.add(pasteMenuItem);
		copyPasteMenu.add(deleteMenuItem);
		
		// Title panel
		JPanel titlePanel = new JPanel();
		titlePanel.setBorder(BorderFactory.createEmptyBorder());
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
		// The title area is added only when getTitlePanel returns non-null; the call at the
		// content pane only checks for null again.
		if (getTitlePanel() != null) titlePanel.add(getTitlePanel());
		titlePanel.add(new JSeparator());
		
		// Main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 12, 0, 12));
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		mainPanel.add(getMainPanel());
		mainPanel.add(new JPanel(new BorderLayout(0, 0)));
		
		// Button box
		Box buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));
		buttonBox.add(okButton);
		buttonBox.add(Box.createHorizontalStrut(10));
		buttonBox.add(cancelButton);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout(0, 0));
		buttonPanel.add(buttonBox, BorderLayout.EAST);
		
		// The content pane
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 0));
		// Clears content from any earlier initDialog call before the three regions are added.
		contentPane.removeAll();
		if (getTitlePanel() != null) contentPane.add(titlePanel, BorderLayout.NORTH);
		contentPane.add(mainPanel, BorderLayout.CENTER);
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		
		// Default button is OK button
		getRootPane().setDefaultButton(okButton);
		
		// Focus the OK button when the dialog is shown
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				// Runs on every showing, so OK holds the initial focus each time.
				okButton.requestFocusInWindow();
			}
		});
		
		// Escape
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		Action escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				
				try {
					
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					exitDialogCancel();
					setCursor(Cursor.getDefaultCursor());
					option = OKCancelDialog.CANCEL_OPTION;
					setVisible(false);
					
				}
				catch (Exception exception) {
					
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					
				}
				
			}
		};
		// Bound in the root pane's WHEN_IN_FOCUSED_WINDOW map, so Escape reaches the cancel logic
		// from any focused child.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		
		// Window listener
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// With DO_NOTHING_ON_CLOSE, the close box goes through the same cancel path, and a
		// throwing exitDialogCancel keeps the dialog open.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				
				try {
					
					setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					exitDialogCancel();
					setCursor(Cursor.getDefaultCursor());
					option = OKCancelDialog.CANCEL_OPTION;
					setVisible(false);
					
				}
				catch (Exception exception) {
					
					setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
					
				}
				
			}
		});
		
		// Adjust size
		if (width == -1 && height == -1) pack();
		else {
			// With an explicit size, pack is not called and the minimum, maximum and preferred
			// sizes are all set to width by height.
			setMinimumSize(new Dimension(width, height));
			setMaximumSize(new Dimension(width, height));
			setPreferredSize(new Dimension(width, height));
		}
		setResizable(false);
		
		// Center the dialog
		setLocationRelativeTo(null);
		
	}
	
	public int showDialog() {
		
		// enterDialog runs on every call, before the dialog becomes visible.
		enterDialog();
		setVisible(true);
		return option;
		
	}
	
	/**
	 * Inner (non-static) so it can read and clear the dialog's contextMenuInvoker.
	 */
	public abstract class OKCancelDialogParametersVerifier extends InputVerifier {
		
		protected OKCancelDialogParametersVerifier() { }
		
		public boolean shouldYieldFocus(JComponent field) {
			
			// A field whose context menu was just opened may give up focus once without being
			// checked.
			if (field == contextMenuInvoker) {
				contextMenuInvoker = null;
				return true;
			}
			
			boolean isValid = verify(field);
			// checkField runs in pretty mode even when the value is invalid; only then does the
			// field keep focus, with a beep.
			makeItPretty(field);
			if (isValid) return true;
			else {
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
			
		}
		
		public boolean verify(JComponent input) { return checkField(input, false); }
		
		protected void makeItPretty(JComponent input) { checkField(input, true); }
		
		protected abstract boolean checkField(JComponent input, boolean makeItPretty);
		
	}
	
}
