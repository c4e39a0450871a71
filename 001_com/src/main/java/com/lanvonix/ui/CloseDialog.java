/*
 * Base for a modal dialog with a single close button; closing through that button, Escape or the
 * title bar calls exitDialog and keeps the dialog open with an error message if it throws.
 * Subclasses supply the main panel and the enter and exit hooks. initDialog must run before
 * showDialog or setTextCloseButton, because it creates the button and the popup menu. Text fields
 * that use this dialog as their focus and mouse listener get select-all on focus and a right-click
 * cut, copy, paste and delete menu. contextMenuInvoker is shared state that lets a field skip one
 * select-all or one verification after using that menu.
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
import javax.swing.InputMap;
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

public abstract class CloseDialog extends JDialog implements FocusListener, MouseListener
{
    private static final long serialVersionUID = 1L;

	private JButton closeButton;
	/**
	 * The text field last used through the context menu, or null; it is cleared the next time
	 * focusGained or shouldYieldFocus sees that field.
	 */
	private JComponent contextMenuInvoker;
	private JPopupMenu copyPasteMenu;
	private JMenuItem cutMenuItem;
	private JMenuItem copyMenuItem;
	private JMenuItem pasteMenuItem;
	private JMenuItem deleteMenuItem;

	private CloseDialogParametersVerifier inputVerifier;

	/**
	 * Validates a field when it would lose focus, through the single checkField hook: once with
	 * changeIt false to test and once with true to reformat.
	 */
	public abstract class CloseDialogParametersVerifier extends InputVerifier
	{
		protected CloseDialogParametersVerifier()
		{}

		@Override
		public boolean shouldYieldFocus(final JComponent field)
		{
			// the field that opened the context menu yields focus without verification
			if (field==contextMenuInvoker)
			{
				// Clearing here makes the exemption last for one focus change only.
				contextMenuInvoker = null;
				return true;
			}
			
			boolean isValid = verify(field);

			// Reformatting runs whether or not the value is valid, before focus is kept or
			// released.
			makeItPretty(field);

			if (isValid)
			{
				return true;
			}
			else
			{
				// Returning false keeps focus in the invalid field.
				Toolkit.getDefaultToolkit().beep();
				return false;
			}
		}

		@Override
		public boolean verify(JComponent field)
		{
			return checkField(field, false);
		}

		protected void makeItPretty(JComponent field)
		{
			checkField(field, true);
		}

		protected abstract boolean checkField(JComponent field, boolean changeIt);
	}

	public CloseDialog(Component component, String title)
	{
		// Modal, and owned by the frame that contains the given component.
		super(JOptionPane.getFrameForComponent(component), title, true);
	}

	@Override
	public void focusGained(FocusEvent evt)
	{
		final Object source = evt.getSource();
		// Deferred to a later event so the selection is made after the current focus event
		// finishes; the source must be a JFormattedTextField or the cast fails.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				if (source!=contextMenuInvoker)
				{
					((JFormattedTextField) source).selectAll();
				}
				else
				{
					// Focus came back from the context menu, so the field keeps its selection and
					// the flag is consumed.
					contextMenuInvoker = null;
				}
			}
		});
	}

	@Override
	public void focusLost(FocusEvent evt)
	{}

	@Override
	public void mouseClicked(MouseEvent e)
	{}

	@Override
	public void mouseEntered(MouseEvent e)
	{}

	@Override
	public void mouseExited(MouseEvent e)
	{}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Exact equality means only a right-button press with no modifier key held opens the menu;
		// any other press hides it.
		if (e.getModifiers()==InputEvent.BUTTON3_MASK)
		{
			JTextField textField = (JTextField) e.getComponent();
			this.contextMenuInvoker = textField;

			// An unfocused field gets its whole text selected so the menu acts on all of it; a
			// focused field keeps its current selection.
			if (!textField.hasFocus())
			{
				textField.selectAll();
			}

			textField.requestFocusInWindow();
			int selectionStart = textField.getSelectionStart();
			int selectionEnd = textField.getSelectionEnd();

			// Copy, cut and delete need a non-empty selection.
			if (selectionStart!=selectionEnd)
			{
				copyMenuItem.setEnabled(true);
				cutMenuItem.setEnabled(true);
				deleteMenuItem.setEnabled(true);
			}
			else
			{
				copyMenuItem.setEnabled(false);
				cutMenuItem.setEnabled(false);
				deleteMenuItem.setEnabled(false);
			}

			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			Transferable clipboardContents = clipboard.getContents(null);
			// Paste is offered only when the clipboard holds text.
			if (clipboardContents!=null)
			{
				if (clipboardContents.isDataFlavorSupported(DataFlavor.stringFlavor))
				{
					pasteMenuItem.setEnabled(true);
				}
				else
				{
					pasteMenuItem.setEnabled(false);
				}
			}
			else
			{
				pasteMenuItem.setEnabled(false);
			}

			copyPasteMenu.show(textField, e.getX(), e.getY());
			// The menu actions read the invoker to find the field they work on.
			copyPasteMenu.setInvoker(textField);
		}
		else
		{
			copyPasteMenu.setVisible(false);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{}

	public JPanel getTitlePanel()
	{
		return null;
	}

	public abstract JPanel getMainPanel();

	public abstract void enterDialog();

	public abstract void exitDialog() throws Exception;

	public void initDialog()
	{
		initDialog(-1, -1, null);
	}
	
	public void initDialog(int width)
	{
		initDialog(width, -1, null);
	}
	
	public void initDialog(int width, int height)
	{
		initDialog(width, height, null);
	}
	
	public void initDialog(CloseDialogParametersVerifier inputVerifier)
	{
		initDialog(-1, -1, inputVerifier);
	}
	
	/**
	 * Width and height both -1 mean pack to content; a null verifier is accepted.
	 */
	public void initDialog(int width, int height, CloseDialogParametersVerifier inputVerifier)
	{
		this.inputVerifier = inputVerifier;

		closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener()
				{
			public void actionPerformed(ActionEvent e)
			{
				try 
				{
					CloseDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// If exitDialog throws, the remaining steps are skipped and the dialog stays
					// visible.
					CloseDialog.this.exitDialog();
					CloseDialog.this.setCursor(Cursor.getDefaultCursor());
					CloseDialog.this.setVisible(false);
				}
				catch(Exception exception)
				{
					CloseDialog.this.setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
				});

		cutMenuItem = new JMenuItem("Cut");
		cutMenuItem.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				JTextField textField = (JTextField) CloseDialog.this.copyPasteMenu.getInvoker();
				textField.cut();
				// Marking the field stops the return of focus from selecting all of its text.
				CloseDialog.this.contextMenuInvoker = textField;
			}
		});		

		copyMenuItem = new JMenuItem("Copy");
		copyMenuItem.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				JTextField textField = (JTextField) CloseDialog.this.copyPasteMenu.getInvoker();
				textField.copy();
				CloseDialog.this.contextMenuInvoker = textField;
			}
		});

		pasteMenuItem = new JMenuItem("Paste");
		pasteMenuItem.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				JTextField textField = (JTextField) CloseDialog.this.copyPasteMenu.getInvoker();
				textField.paste();
				textField.requestFocusInWindow();
				CloseDialog.this.contextMenuInvoker = textField;
			}
		});
		
		deleteMenuItem = new JMenuItem("Delete");
		deleteMenuItem.addActionListener(new ActionListener() 
		{
			public void actionPerformed(ActionEvent evt) 
			{
				JTextField textField = (JTextField) CloseDialog.this.copyPasteMenu.getInvoker();
				int selectionStart = textField.getSelectionStart();
				int selectionEnd = textField.getSelectionEnd();
				// Example: text "abcdef" with selection 2 to 4 becomes "abef" with the caret at 2.
				textField.setText(textField.getText().substring(0,selectionStart)+textField.getText().substring(selectionEnd));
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
		
		JPanel titlePanel = new JPanel();
		titlePanel.setBorder(BorderFactory.createEmptyBorder());
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.Y_AXIS));
		// The title area is built only when getTitlePanel returns a panel; the default returns
		// null.
		if (this.getTitlePanel()!=null)
		{
			titlePanel.add(this.getTitlePanel());
		}
		titlePanel.add(new JSeparator()); // horizontal by default

		JPanel mainPanel = new JPanel();
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 12, 0, 12));		
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
		
		mainPanel.add(getMainPanel());
        // An empty panel below the subclass panel fills the rest of the vertical box.
        mainPanel.add(new JPanel(new BorderLayout(0, 0)));
		
		Box buttonBox = new Box(BoxLayout.X_AXIS);
		buttonBox.setBorder(BorderFactory.createEmptyBorder(10, 12, 10, 12));
		buttonBox.add(closeButton);
		
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BorderLayout(0, 0));
        // EAST keeps the button at the right edge.
        buttonPanel.add(buttonBox, BorderLayout.EAST);
        
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout(0, 0));
		// Clearing first lets a repeated initDialog rebuild the content instead of stacking it.
		contentPane.removeAll();

		if (this.getTitlePanel()!=null)
		{
			contentPane.add(titlePanel, BorderLayout.NORTH);
		}
		
		contentPane.add(mainPanel, BorderLayout.CENTER);
		
		contentPane.add(buttonPanel, BorderLayout.SOUTH);

		// Enter anywhere in the dialog activates Close.
		getRootPane().setDefaultButton(closeButton);

		addComponentListener(new ComponentAdapter()
				{
					public void componentShown(ComponentEvent e)
					{
						// Focus starts on Close each time the dialog is shown.
						closeButton.requestFocusInWindow();
					}
				});

		final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		final Action escapeAction = new AbstractAction()
		{
			public void actionPerformed(final ActionEvent actionEvent)
			{
				try 
				{
					CloseDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					CloseDialog.this.exitDialog();
					CloseDialog.this.setCursor(Cursor.getDefaultCursor());
					CloseDialog.this.setVisible(false);
				}
				catch(Exception exception)
				{
					CloseDialog.this.setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component has focus.
		final InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(escapeKeyStroke, "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
		
		// Closing through the title bar is handled by the window listener below.
		this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(final WindowEvent evt)
			{
				try 
				{
					CloseDialog.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					CloseDialog.this.exitDialog();
					CloseDialog.this.setCursor(Cursor.getDefaultCursor());
					CloseDialog.this.setVisible(false);
				}
				catch(Exception exception)
				{
					CloseDialog.this.setCursor(Cursor.getDefaultCursor());
					JOptionPane.showMessageDialog(null, exception.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
				}
			}
		});

		// Only when both are -1 is the dialog packed; otherwise minimum, maximum and preferred
		// sizes are all fixed at width by height.
		if ((width==-1)&&(height==-1))
		{
			pack();
		}
		else
		{
			setMinimumSize(new Dimension(width, height));
			setMaximumSize(new Dimension(width, height));
			setPreferredSize(new Dimension(width, height));
		}
		setResizable(false);
		
		// A null reference centers the dialog on the screen.
		setLocationRelativeTo(null);
	}

	public void showDialog()
	{
		// enterDialog runs before the dialog appears; setVisible then blocks until the modal
		// dialog is hidden.
		enterDialog();

		setVisible(true);
	}
	
	public void setTextCloseButton(String text)
	{
		// Requires initDialog to have created the button first, or this throws.
		closeButton.setText(text);
	}
}
