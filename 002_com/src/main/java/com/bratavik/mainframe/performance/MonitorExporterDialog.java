/*
 * Exports a list of monitors to an XML file chosen by the user. Construction runs the whole flow.
 * initComponent opens a save chooser. writeXMLFile forces a .xml suffix and checks whether the
 * file exists. createXMLfile then fetches each monitor's export element from ClientProxy by
 * schedule id, wraps them all in one Monitors root and writes the document. Any exception along
 * the way is logged and reported to the user in a message box.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.util.DomUtil;
import com.bratavik.mainframe.msp.ClientProxy;

import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.tree.DefaultElement;
import org.openide.util.NbBundle;

public class MonitorExporterDialog extends ConfirmDialog {
	private static final Logger _logger = Logger
			.getLogger(MonitorExporterDialog.class.getName());

	private boolean _isModel;
	private Frame _owner;
	private static final String TITLE = _bundle
			.getString("title_monitorexporterdialog");
	private List _monitorList;

	public MonitorExporterDialog(Frame owner, boolean isModel) {
		_owner = owner;
		_isModel = isModel;

		initComponent();
	}

	public MonitorExporterDialog(Frame owner, boolean isModel, List monitorList) {

		_owner = owner;
		_isModel = isModel;
		// Must be set before initComponent, because the save flow runs inside the constructor and
		// reads this list.
		_monitorList = monitorList;

		initComponent();
		pack();
	}

	private void initComponent() {
		JFileChooser fDialog = new JFileChooser();
		fDialog.setDialogType(JFileChooser.SAVE_DIALOG);
		fDialog.setDialogTitle(TITLE);
		fDialog.setSize(400, 300);
		// Accepts only directories, so the chooser lists folders but no existing files.
		fDialog.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				return f.isDirectory();
			}

			public String getDescription() {
				return "Monitor Data File";
			}
		});

		int returnVal = fDialog.showSaveDialog(MonitorExporterDialog.this);

		// Any other return value, such as cancel, leaves without writing anything.
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				writeXMLFile(fDialog.getSelectedFile().getAbsolutePath());
			} catch (Exception e) {
				_logger.error("", e);
				JOptionPane
						.showMessageDialog(
								this,
								NbBundle.getMessage(MonitorExporterDialog.class,
										"ExportMonitorHelper_message_file_error"));
			}
		}
	}

	private void writeXMLFile(String filePath) throws Exception {

		// Example: "C:/out/mon" becomes "C:/out/mon.xml", while "C:/out/mon.xml" is kept as it is.
		if (!filePath.trim().endsWith(".xml")) {
			filePath += ".xml";
		}

		File xmlfile = new File(filePath);

		if (xmlfile.exists() == false) {
			createXMLfile(xmlfile, false);
			return;
		} else {
			createXMLfile(xmlfile, true);
			return;
		}
	}

	/**
	 * fileExists true means the file already exists. The document is built, and every monitor is
	 * exported remotely, before the user is asked about overwriting. Answering No throws that work
	 * away and leaves the file as it was.
	 */
	private void createXMLfile(File xmlFile, boolean fileExists) throws Exception {
		Element monitorsEL = new DefaultElement("Monitors");
		// String.valueOf(7.0F) gives "7.0", which is stored as the version attribute.
		monitorsEL.addAttribute("version", String.valueOf(7.0F));
		
		Document doc = null;
		int size = _monitorList.size();
		for (int i = 0; i < size; i++) {
			int scheduleId = ((Monitor) _monitorList.get(i)).getScheduleId();
			// Makes one remote export per monitor, in list order. An exception from any of them
			// aborts the export before anything is written.
			monitorsEL.add(ClientProxy.getInstance().exportMonitor(scheduleId));
		}
		doc = DocumentHelper.createDocument(monitorsEL);

		if (fileExists == false) {
			DomUtil.write(doc, xmlFile.getAbsolutePath(), false);
		} else {
			int flagOfOverSave = JOptionPane
					.showConfirmDialog(
							this,
							NbBundle.getMessage(MonitorExporterDialog.class,
									"ExportMonitorHelper_file_exist"),
							NbBundle.getMessage(MonitorExporterDialog.class,
									"title_monitorexporterdialog"),
							JOptionPane.YES_NO_OPTION);
			if (flagOfOverSave == JOptionPane.YES_OPTION) {
				DomUtil.write(doc, xmlFile.getAbsolutePath(), false);
			}
		}
	}

	public Frame getOwner() {
		return _owner;
	}

	public void setOwner(Frame owner) {
		_owner = owner;
	}

	public boolean isModel() {
		return _isModel;
	}

	public void setModel(boolean isModel) {
		this._isModel = isModel;
	}
}
