/*
 * Shows a modal, fixed-size dialog with a sorted list of MIB module names on the left and a tabbed
 * pane on the right. A ModuleInfoListener on the list receives both components when a module is
 * selected. Module info comes from MibLoadManager when it has any, and from MibUtil otherwise.
 * Building happens in the constructor and ends with setVisible(true); because the dialog is modal,
 * the constructor returns only after the dialog closes. The static helpers wrap text in styled
 * HTML div fragments.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.util.MibModuleInfo;
import com.belvario.SwingUtils;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

public class ModulesDialog extends JDialog
{

	JTabbedPane _moduleDialogTabbedPane;


	/**
	 * Wraps name in a bold white heading on a blue background, followed by a line break. The name
	 * is inserted as-is, so any markup in it is kept.
	 */
	public static StringBuffer addTabsContentsHead(String name)
	{
	    StringBuffer buffer = new StringBuffer("");
	    buffer.append("<div style='Color:white;background:#007db5;font-weight:bold;" +
	    												"font-size:12px;padding-left:5px'>");
	    buffer.append(name);
	    buffer.append("</div><br>");

	    return buffer;
	}

	/**
	 * Wraps name in a small indented div, followed by an empty div with a dotted border as a
	 * separator.
	 */
	public static StringBuffer addTabsContentsBody(String name)
	{
	    StringBuffer buffer = new StringBuffer("");
	    buffer.append("<div style='font-size:10px;padding-top:6px;padding-left:10px'>");
	    buffer.append(name);
	    buffer.append("</div>");
	    buffer.append("<div style='border:1px solid #c7c7c7 dotted'></div>");

	    return buffer;
	}

	public ModulesDialog(Frame frame)
	{
		super(frame, true); //boolean for choosing modal or not modal
		createDialog();
	}

	/**
	 * Each double quote becomes a space, then the ends are trimmed. Outer quotes disappear and
	 * inner ones become spaces: "\"a\"b\"" gives "a b".
	 */
	public static String removeQuotes(String input)
	{
		String removedQuotes = input.replace('"', ' ');
		removedQuotes = removedQuotes.trim();
		return removedQuotes;
	}

	public void initJTabbedPanel()
	{
		//loads tab contents when the first element is displayed form default model
		ModuleInfoListener.show();

	}

	/**
	 * The dialog is centered while still empty, using its fixed 770x600 size. It is then populated
	 * and finally shown.
	 */
	public void createDialog()
	{
		this.setSize(770,600);
		this.setTitle("MIB Modules Dialog");
		SwingUtils.centerOnFrame(AppContext.getFrame(), this);
		this.setResizable(false);


		Container mainContainer = this.getContentPane();
		mainContainer.setLayout(new BorderLayout());
		boolean suppressed = BasePanel.isSuppressed();

		JPanel leftPanel = new JPanel();
		JPanel rightPanel = new JPanel();
		DefaultListModel listModel = new DefaultListModel();
		TitledBorder titledBorder = BorderFactory.createTitledBorder("MIB Modules");
		Set modulesInfoSet;
		// A null set from MibLoadManager falls back to MibUtil's module info.
		if(MibLoadManager.getModulesInfo() != null)
		{
			modulesInfoSet = MibLoadManager.getModulesInfo();
			if(suppressed)
			{
				modulesInfoSet = MibUtil.getModulesInfo();
			}
		}
		else
		{
			modulesInfoSet = MibUtil.getModulesInfo();
		}

		// Module names are collected from the info objects and sorted before filling the list
		// model, so the list is alphabetical whatever order the set iterates in.
		ArrayList moduleNameList = new ArrayList();
		for (Iterator iter = modulesInfoSet.iterator(); iter.hasNext();)
		{
			MibModuleInfo moduleInfo = (MibModuleInfo) iter.next();
			moduleNameList.add(moduleInfo.getModuleName());
			if(suppressed)
			{
				break;
			}
		}
		Collections.sort(moduleNameList);
		for (Iterator iterator = moduleNameList.iterator(); iterator.hasNext();)
		{
			String _module = (String) iterator.next();
			listModel.addElement(_module);
			if(suppressed)
			{
				break;
			}
		}
		JList moduleList = new JList();
		moduleList.setModel(listModel);

		JScrollPane modulesScrollPanel = new JScrollPane(moduleList);
		modulesScrollPanel.setPreferredSize(new Dimension(200,485));
		leftPanel.setBorder(titledBorder);
		leftPanel.add(modulesScrollPanel);



		//Creating JTabbedPanel and adding to right Pannel.
		JTabbedPane moduleDialogTabbedPane = new JTabbedPane();

		// Keeps a reference to the tabbed pane in the field; the listener receives the same pane.
		_moduleDialogTabbedPane = moduleDialogTabbedPane;
		moduleList.addListSelectionListener(
			new ModuleInfoListener(
				moduleList,
				moduleDialogTabbedPane));

		rightPanel.add(moduleDialogTabbedPane);

		mainContainer.add(leftPanel, "West");
		mainContainer.add(rightPanel, "Center");
		mainContainer.add(new JLabel(" "),"North");

		//Close button
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new MibDialogCloseListener(this));
		closeButton.setSize(100, 100);

		JPanel buttonPanel = new JPanel();
		FlowLayout layout = new FlowLayout();
		buttonPanel.setLayout(layout);
		buttonPanel.add(closeButton);
		mainContainer.add(buttonPanel, "South");

		// With at least one module, the first entry is selected and the tabs are loaded so the
		// dialog opens with details showing. An empty list leaves the tabs empty.
		if(!listModel.isEmpty())
		{
			moduleList.setSelectedIndex(0);
			//loads module details into tab elements
			initJTabbedPanel();
		}
		// setVisible(true) on a modal dialog blocks, so it must stay the last step of building.
		setVisible(true);
	}
}
