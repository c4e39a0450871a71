/*
 * Asks for an action text and a file path, with a button that opens a file chooser to fill in the
 * path. On OK both fields go through NonNullValidator and the file must exist, and the dialog
 * closes only when all these checks pass. getAction and getFilePath return the fields' current
 * text.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FormImportDialog extends ConfirmDialog {
	private final static String TITLE = _bundle.getString("title_formimport");
	private final static String LABEL_ACTION = _bundle.getString("label_action");
	private final static String LABEL_FILE = _bundle.getString("label_file");
	
	private final static String MESSAGE_FILE_NOT_FOUND = _bundle.getString("message_filenotfound");
	
	private JTextField _action;
	private JTextField _file;
	private JButton _browse;
	
	public FormImportDialog(JDialog dialog, boolean model) {
		super(dialog, TITLE, model);
		
		initComponent();
	}
	
	private void initComponent() {
		Container contentPane = getContentPane();
		contentPane.add(getBodyPanel(), BorderLayout.CENTER);
		contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
		
		pack();
	}
	
	private JPanel getBodyPanel() {
        FormLayout layout = new FormLayout("p,3dlu,p:g,3dlu,p",
        								"p,3dlu,p");		
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		builder.addLabel(LABEL_ACTION, cc.xy(1, 1));
		_action = new JTextField();
		_action.setPreferredSize(DialogConstants.XLONG_SIZE);
		builder.add(_action, cc.xy(3, 1));
		
		builder.addLabel(LABEL_FILE, cc.xy(1, 3));
		_file = new JTextField();
		_file.setPreferredSize(DialogConstants.URL_SIZE);
		builder.add(_file, cc.xy(3, 3));
		
		_browse = new JButton(DialogConstants.BUTTON_IMPORT);
		_browse.addActionListener(new BrowseAction());
		builder.add(_browse, cc.xy(5, 3));
		
		return builder.getPanel();	
	}
	
	private class BrowseAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Acts only when the event comes from the browse button, the one component this
			// listener is attached to.
			if (e.getSource().equals(_browse)) {
				doBrowse();
			}	
		}		
	}
	
	private void doBrowse() {
		JFileChooser fileChooser = new JFileChooser();
		// Directories cannot be picked; cancelling the chooser leaves the path field unchanged.
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		if (fileChooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
			_file.setText(fileChooser.getSelectedFile().getPath());			
		} 
	}
	
	public String getAction() {
		return _action.getText();
	}
	
	public String getFilePath() {
		return _file.getText();		
	}
	
	protected void okDialog() {
		// A null result means the validator rejected the value; each failure returns early and
		// keeps the dialog open.
		if (SingletonValidator.checkAllDialog(this, LABEL_ACTION, _action.getText(), NonNullValidator.CLASS) == null) {
			return;
		}
		
		if (SingletonValidator.checkAllDialog(this, LABEL_FILE, _file.getText(), NonNullValidator.CLASS) == null) {
			return;
		}
		
		// A relative path is resolved against the process's working directory, and existence is
		// checked on the local file system.
		File file = new File(_file.getText());
		if (!file.exists()) {
			JOptionPane.showMessageDialog(this, MESSAGE_FILE_NOT_FOUND);
			return;
		}
		
		dispose();
	}
}
