package com.lanvonix.ui;

import com.lanvonix.AdvancedFileFilter;
import com.lanvonix.DirectorySettings;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Editable combo box with a "..." browse button that fills the editor with one path, or with
 * several quoted paths when multiselection is enabled. It also accepts dropped files and offers
 * its own cut/copy/paste/delete context menu.
 */
public class ComboBoxFileChooser extends JPanel implements ActionListener, DropTargetListener, FocusListener, MouseListener {
	private static final long serialVersionUID = 1L;

	public final static int SMALL_GAP = 3, LARGE_GAP = 6;

	private DirectorySettings directorySettings;
	private String title;
	private boolean isMultiselectionEnabled;
	private JComboBox fileComboBox;
	private JTextComponent fileEditor;
	private JButton fileButton;
	private DropTarget fileDropTarget;
	private FileChooserDialog fileChooser;
	private JMenuItem cutMenuItem, copyMenuItem, pasteMenuItem, deleteMenuItem;
	private JPopupMenu copyPasteMenu;
	/**
	 * Set just before focus is requested for the context menu, so the next focusGained keeps the
	 * user's selection instead of selecting all text.
	 */
	private boolean focusGainedDueToContextMenu;

	public ComboBoxFileChooser(String title, boolean isMultiselectionEnabled, DirectorySettings directorySettings) {
		this.title = title;
		this.isMultiselectionEnabled = isMultiselectionEnabled;
		this.directorySettings = directorySettings;

		fileComboBox = new JComboBox();
		fileComboBox.setEditable(true);
		// The cast relies on the combo box editor being a text component; listeners and the drop
		// target are attached to it, not to the combo box.
		fileEditor = (JTextComponent)fileComboBox.getEditor().getEditorComponent();
		fileEditor.addFocusListener(this);
		fileEditor.addMouseListener(this);
		fileEditor.setBorder(BorderFactory.createEmptyBorder(1, 3, 0, 3));

		fileButton = new JButton("...");
		fileButton.setPreferredSize(new Dimension(25, fileButton.getPreferredSize().height));
		fileButton.setToolTipText("Browse");
		fileButton.addActionListener(this);

		fileDropTarget = new DropTarget(fileEditor, this);

		fileChooser = new FileChooserDialog(directorySettings.getDefaultDirectory());
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setAcceptAllFileFilterUsed(false);
		fileChooser.setFileFilter(new AdvancedFileFilter("*", "All files"));
		fileChooser.setMultiSelectionEnabled(isMultiselectionEnabled);

		cutMenuItem = new JMenuItem("Cut");
		cutMenuItem.addActionListener(this);
		copyMenuItem = new JMenuItem("Copy");
		copyMenuItem.addActionListener(this);
		pasteMenuItem = new JMenuItem("Paste");
		pasteMenuItem.addActionListener(this);
		deleteMenuItem = new JMenuItem("Delete");
		deleteMenuItem.addActionListener(this);
		copyPasteMenu = new JPopupMenu();
		// A heavyweight popup is used so the menu is not hidden behind heavyweight components.
		copyPasteMenu.setLightWeightPopupEnabled(false);
		copyPasteMenu.add(cutMenuItem);
		copyPasteMenu.add(copyMenuItem);
		copyPasteMenu.add(pasteMenuItem);
		copyPasteMenu.add(deleteMenuItem);

		focusGainedDueToContextMenu = false;

		setAlignmentX(JComponent.LEFT_ALIGNMENT);
		setLayout(new SpringLayout());
		add(fileComboBox);
		add(Box.createHorizontalStrut(SMALL_GAP));
		add(fileButton);
		SpringUtilities.makeCompactGrid(this, 1, 3, 0, 0, 1, SMALL_GAP);

		// Automatic resizing of the combo box can here be prevented by setting the preferred size of the combo box
		fileComboBox.setPreferredSize(fileComboBox.getSize());
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		if (source == fileButton) {
			if (isMultiselectionEnabled)
				browseFiles(fileEditor, fileChooser, title, "OK", "Select files");
			else
				browseFile(fileEditor, fileChooser, title, "OK", "Select file");
		} else if (source == cutMenuItem) {
			// Marked so that focus returning to the text field after the menu closes does not
			// select all text.
			focusGainedDueToContextMenu = true;
			JTextComponent textField = (JTextComponent)copyPasteMenu.getInvoker();
			textField.cut();
		} else if (source == copyMenuItem) {
			focusGainedDueToContextMenu = true;
			JTextComponent textField = (JTextComponent)copyPasteMenu.getInvoker();
			textField.copy();
		} else if (source == pasteMenuItem) {
			focusGainedDueToContextMenu = true;
			JTextComponent textField = (JTextComponent)copyPasteMenu.getInvoker();
			textField.paste();
		} else if (source == deleteMenuItem) {
			JTextComponent textField = (JTextComponent)copyPasteMenu.getInvoker();
			int selectionStart = textField.getSelectionStart(), selectionEnd = textField.getSelectionEnd();
			textField.setText(new StringBuilder().append(textField.getText().substring(0, selectionStart)).append(textField.getText().substring(selectionEnd)).toString());
			textField.setSelectionStart(selectionStart);
			textField.setSelectionEnd(selectionStart);
			textField.requestFocusInWindow();
		}
	}

	@Override
	public void dragEnter(DropTargetDragEvent e) {
	}

	@Override
	public void dragExit(DropTargetEvent e) {
	}

	@Override
	public void dragOver(DropTargetDragEvent e) {
	}

	@Override
	public synchronized void drop(DropTargetDropEvent e) {
		try {
			Transferable tr = e.getTransferable();
			if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
				e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				// Parse all files that were dropped onto an array
				File[] files = (File[])((List)tr.getTransferData(DataFlavor.javaFileListFlavor)).toArray(new File[0]);

				// Determine which component the files were dropped onto
				if (e.getSource() == fileDropTarget) {
					if (isMultiselectionEnabled) {
						/*
						 * Use the parent directory of the first element of
						 * files as the current directory. Hereafter, determine
						 * the absolute path to every file and insert it in the
						 * text field of the file combo box.
						 */
						File directory = files[0].getParentFile();
						fileEditor.setText(getPaths(directory, files));
						directorySettings.setCurrentDirectory(directory);
					} else {
						fileEditor.setText(files[0].getPath());
						directorySettings.setCurrentDirectory(files[0].getParentFile());
					}
				}
				// The drop is reported complete even when its source was not this target, so the
				// drag source is not left waiting.
				e.getDropTargetContext().dropComplete(true);
			} else {
				e.rejectDrop();
			}
		} catch (IOException ioe) {
			e.rejectDrop();
		} catch (UnsupportedFlavorException ufe) {
			e.rejectDrop();
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent e) {
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (!focusGainedDueToContextMenu) {
			JTextComponent source = (JTextComponent)e.getSource();
			source.selectAll();
		} else {
			focusGainedDueToContextMenu = false;
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// Exact comparison: a right click with any modifier key held does not open the menu.
		if (e.getModifiers() == MouseEvent.BUTTON3_MASK) {
			JTextComponent textField = (JTextComponent)e.getComponent();
			// Set before requesting focus, because focusGained may run before the menu is shown.
			focusGainedDueToContextMenu = true;
			textField.requestFocusInWindow();

			int selectionStart = textField.getSelectionStart(), selectionEnd = textField.getSelectionEnd();
			// Cut, copy and delete need a non-empty selection. Paste needs string data on the
			// system clipboard.
			if (selectionStart != selectionEnd) {
				copyMenuItem.setEnabled(true);
				cutMenuItem.setEnabled(true);
				deleteMenuItem.setEnabled(true);
			} else {
				copyMenuItem.setEnabled(false);
				cutMenuItem.setEnabled(false);
				deleteMenuItem.setEnabled(false);
			}

			Transferable clipboardContents = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
			if (clipboardContents != null && clipboardContents.isDataFlavorSupported(DataFlavor.stringFlavor))
				pasteMenuItem.setEnabled(true);
			else
				pasteMenuItem.setEnabled(false);

			copyPasteMenu.show(textField, e.getX(), e.getY());

			// Remember the text field in which the context menu was opened, so that the menu actions act on it
			copyPasteMenu.setInvoker(textField);
		} else {
			// Any other button press hides a menu left open.
			copyPasteMenu.setVisible(false);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		fileComboBox.setEnabled(enabled);
		fileButton.setEnabled(enabled);
	}

	public void setFileFilter(String extension, String description) {
		fileChooser.setFileFilter(new AdvancedFileFilter(extension, description));
	}

	/**
	 * Moves text to the top of the history list and selects it, dropping at most one earlier equal
	 * entry. Null or empty text is ignored. This runs later on the event thread, so it is safe to
	 * call from other threads.
	 */
	public void saveText(String text) {
		SwingUtilities.invokeLater(new Runnable() {
			private String text2 = text;

			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				if (text2 != null && !text2.equals("")) {
					// In case the file path is already present in the items of the combo box, remove it
					boolean itemFound = false;
					for (int i = 0; !itemFound && i < fileComboBox.getItemCount(); i++)
						if (((String)fileComboBox.getItemAt(i)).equals(text2)) {
							fileComboBox.removeItemAt(i);
							itemFound = true;
						}
					// Insert the file path as the first item of the combo box
					fileComboBox.insertItemAt(text2, 0);
					fileComboBox.setSelectedIndex(0);
				}
			}
		});
	}

	/**
	 * Leading and trailing whitespace is removed. An empty editor gives "".
	 */
	public String getText() {
		return fileEditor.getText().trim();
	}

	/**
	 * Relative paths are resolved against the current directory in directorySettings, not the
	 * process working directory.
	 */
	public File getFile(String path) {
		path = path.trim();
		
		File file = new File(path);
		if (!file.isAbsolute())
			file = new File(directorySettings.getCurrentDirectory(), path);

		return file;
	}

	/**
	 * Accepts either one unquoted path or a sequence like "a.txt" "b.txt". Only spaces may appear
	 * between quoted names. Names inside quotes are trimmed, and an empty pair "" gives an empty
	 * File. A path with a quote that does not start and end with one is rejected. An empty input
	 * gives one File for "".
	 */
	public Vector<File> getFiles(String paths) throws ComboBoxFileChooserException {
		paths = paths.trim();
		Vector<File> files = new Vector<File>();

		// Multiple paths specified? Otherwise, add the only file.
		if (paths.indexOf('"') == -1)
			files.add(new File(paths));
		else {
			// Incorrect use of quotes?
			if (paths.charAt(0) != '"')
				throw new ComboBoxFileChooserException("Incorrect use of quotes.");
			if (paths.charAt(paths.length() - 1) != '"')
				throw new ComboBoxFileChooserException("Incorrect use of quotes.");

			// Determine which files were selected and add
			boolean inBetweenQuotes = true;
			// The loop starts inside the first quote, at index 0. Each quote alternately closes a
			// name or opens the next one.
			int indexOpeningQuote = 0;
			for (int i = 1; i < paths.length(); i++) {
				char c = paths.charAt(i);
				if (c == '"') {
					if (inBetweenQuotes)
						files.add(new File(paths.substring(indexOpeningQuote + 1, i).trim()));
					else
						indexOpeningQuote = i;
					inBetweenQuotes = !inBetweenQuotes;
				} else if (c != ' ' && !inBetweenQuotes)
					throw new ComboBoxFileChooserException("Incorrect use of quotes.");
			}

			// Check whether all quotes are closed
			if (inBetweenQuotes)
				throw new ComboBoxFileChooserException("Incorrect use of quotes.");
		}

		return files;
	}

	private void browseFile(final JTextComponent fileEditor, FileChooserDialog fileChooser, String fileChooserTitle, String fileChooserApproveButtonText, String fileChooserApproveButtonToolTipText) {
		File selectedDirectory = null, selectedFile = null;

		// Start the chooser from the typed path if it exists. Otherwise start from its existing
		// parent. Otherwise use the remembered current directory.
		File file = getFile(fileEditor.getText());
		if (file.isFile()) {
			selectedDirectory = file.getParentFile();
			selectedFile = file;
		} else if (file.isDirectory())
			selectedDirectory = file;
		else if (file.getParentFile() != null && file.getParentFile().isDirectory())
			selectedDirectory = file.getParentFile();

		// Set the selected directory and file of the file chooser
		fileChooser.setCurrentDirectory(selectedDirectory != null ? selectedDirectory : directorySettings.getCurrentDirectory());
		// An empty File clears any selection left from an earlier dialog.
		fileChooser.setSelectedFile(selectedFile != null ? selectedFile : new File(""));

		// Open the file chooser and if approved get the selected file and directory of the file chooser
		int option = fileChooser.showOpenDialog(this, fileChooserTitle, fileChooserApproveButtonText, fileChooserApproveButtonToolTipText);
		if (option == FileChooserDialog.APPROVE_OPTION) {
			// Get the file extension selected in the file filter
			String filterExtension = ((AdvancedFileFilter)fileChooser.getFileFilter()).getExtension();

			/*
			 * Get the selected file with or without an extension in the file
			 * name. If not existing, append the file extension selected in the
			 * file filter.
			 */
			File selectedFile2 = fileChooser.getSelectedFile();
			String fileExtension = AdvancedFileFilter.getExtension(selectedFile2);
			// The filter's extension is added when the name lacks it, except with the "*" filter.
			// For example, "data" with filter "txt" becomes "data.txt". "data.csv" with filter
			// "txt" becomes "data.csv.txt".
			if (!filterExtension.equals("*") && (fileExtension == null || !fileExtension.equals(filterExtension))) {
				selectedFile2 = new File(selectedFile2.getPath() + "." + filterExtension);
			}

			// Insert the file selected in the file chooser into the text field
			fileEditor.setText(selectedFile2.getPath());
			directorySettings.setCurrentDirectory(selectedFile2.getParentFile());
		}
	}

	private void browseFiles(final JTextComponent fileEditor, FileChooserDialog fileChooser, String fileChooserTitle, String fileChooserApproveButtonText, String fileChooserApproveButtonToolTipText) {
		File selectedDirectory = null;
		Vector<File> selectedFiles = new Vector<File>();

		// Unparsable or unreadable text is ignored, and the chooser just opens at the fallback
		// directory.
		try {
			Vector<File> files = getFiles(fileEditor.getText());
			for (int i = 0; i < files.size(); i++) {
				File file = files.get(i);
				// Only existing files that share a directory with the first path that fixed the
				// directory are preselected, since the chooser shows one directory at a time.
				if (file.isFile() && (selectedDirectory == null || (selectedDirectory != null && file.getParentFile().equals(selectedDirectory))))
					selectedFiles.add(file);

				if (selectedDirectory == null)
					if (file.isDirectory())
						selectedDirectory = file;
					else if (file.isFile())
						selectedDirectory = file.getParentFile();
					else if (file.getParentFile() != null && file.getParentFile().isDirectory())
						selectedDirectory = file.getParentFile();
			}
		} catch (Exception e) {
		}

		// Set the selected directory and files of the file chooser
		fileChooser.setCurrentDirectory(selectedDirectory != null ? selectedDirectory : directorySettings.getCurrentDirectory());
		fileChooser.setSelectedFiles(!selectedFiles.isEmpty() ? selectedFiles.toArray(new File[selectedFiles.size()]) : new File[] { new File("") });

		// Open the file chooser and if approved get the selected files and directory of the file chooser
		int option = fileChooser.showOpenDialog(this, fileChooserTitle, fileChooserApproveButtonText, fileChooserApproveButtonToolTipText);
		if (option == FileChooserDialog.APPROVE_OPTION) {
			// Get the file extension selected in the file filter
			String filterExtension = ((AdvancedFileFilter)fileChooser.getFileFilter()).getExtension();

			/*
			 * Get the selected files with or without an extension in the file
			 * name. If not existing, append the file extension selected in the
			 * file filter.
			 */
			File[] selectedFiles2 = fileChooser.getSelectedFiles();
			for (int i = 0; i < selectedFiles2.length; i++) {
				String fileExtension = AdvancedFileFilter.getExtension(selectedFiles2[i]);
				if (!filterExtension.equals("*") && (fileExtension == null || !fileExtension.equals(filterExtension)))
					selectedFiles2[i] = new File(selectedFiles2[i].getPath() + "." + filterExtension);
			}

			// Insert the files selected in the file chooser into the text field and memory
			fileEditor.setText(getPaths(fileChooser.getCurrentDirectory(), selectedFiles2));
			// Assumes approval returns at least one file; an empty array would throw here.
			directorySettings.setCurrentDirectory(selectedFiles2[0].getParentFile());
		}
	}

	/**
	 * Replaces relative entries of files in place with paths under directory. One file gives its
	 * bare path. Several give a quoted, space-separated list that getFiles can parse back.
	 */
	private String getPaths(File directory, File[] files) {
		/*
		 * Make all selected files absolute in case only one or more relative
		 * files are selected.
		 */
		for (int i = 0; i < files.length; i++)
			if (!files[i].isAbsolute())
				files[i] = new File(directory, files[i].getPath());

		// Determine the paths to the files
		String paths;
		if (files.length == 1)
			paths = files[0].getPath();
		else {
			paths = new StringBuilder().append("\"").append(files[0].getPath()).append("\"").toString();
			for (int i = 1; i < files.length; i++)
				paths = new StringBuilder().append(paths).append(" \"").append(files[i].getPath()).append("\"").toString();
		}

		return paths;
	}
}
