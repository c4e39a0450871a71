/*
 * Shows one property value in full in a modal dialog owned by Startup.getFrame(): an interface
 * array as a tree of IP, MAC and index nodes, anything else as read-only text. The constructor
 * builds the form and calls setVisible(true), so it blocks until the dialog is closed. A JGoodies
 * grid of 12 columns by 13 rows gives most of its space to the scroll pane.
 */
package com.bratavik.mainframe.graph.customview;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

class PropertyDialog extends javax.swing.JDialog
{

	Object _value = null;
	private final PropertiesTable table;

	//---------------
	// Public
	//---------------

	public PropertyDialog(PropertiesTable table, Object value)
	{
		super(Startup.getFrame(), true);
		this.table = table;
		_value = value;
		initDialog();
	}

	//---------------
	// Private
	//---------------

	private void initDialog()
	{
		JPanel contentPane = (JPanel) this.getContentPane();
		SwingUtil.dialogBindingESC(this, null);
		this.setSize(300, 200);
		contentPane.add(buildContentPanel());
		SwingUtil.centerOnFrame(Startup.getFrame(), this);
		// Showing comes last because setVisible blocks for a modal dialog, so anything after it
		// would run only once the dialog is closed.
		this.setVisible(true);
	}

	private JPanel buildContentPanel()
	{
      boolean showKey = CustomViewDialog.getKeyValue() != null;

		JPanel contentPane = new JPanel();
		// Column 2 and row 2 are the only growing tracks, so the scroll pane placed from there
		// takes the extra space on resize.
		FormLayout formLayout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," + "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE," + "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE," + "CENTER:DEFAULT:NONE");
		CellConstraints cc = new CellConstraints();
		contentPane.setLayout(formLayout);

		javax.swing.JScrollPane scrollPane1 = new javax.swing.JScrollPane();
		if(_value instanceof NetworkInterface[])
		{
			scrollPane1.setViewportView(createInterfaceTree());
		}
		// With a key value set, the text view replaces the tree, so an interface array shows its
		// toString().
		if(!(_value instanceof NetworkInterface[]) || showKey)
		{
			javax.swing.JEditorPane editor1 = new javax.swing.JEditorPane();
			editor1.setEditable(false);
			editor1.setBackground(getBackground());
			// Needs a non-null value; PropertiesTableCellEditor checks this before opening the
			// dialog.
			editor1.setText(_value.toString());
			scrollPane1.setViewportView(editor1);
		}
		
		scrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Spans columns 2 to 11 and rows 2 to 10, leaving row 12 for the Close button in column
		// 11.
		contentPane.add(scrollPane1, cc.xywh(2, 2, 10, 9));

		JButton btnClose = new JButton(ICommonBundle.CLOSE);
		btnClose.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent e)
					{
						dispose();
					}
				});
		// As the default button, Close is triggered by Enter.
		getRootPane().setDefaultButton(btnClose);
		contentPane.add(btnClose, cc.xy(11, 12));
		FormUtils.addFillComponents(contentPane, new int[]{1,2,3,4,5,6,7,8,9,10,11,12}, new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13});
		return contentPane;
	}

	private javax.swing.JTree createInterfaceTree()
	{
	  boolean showKey = CustomViewDialog.getKeyValue() != null;

		NetworkInterface[] netInterfaces = (NetworkInterface[]) _value;
		// A null or empty array gives a tree holding only the root.
		if (netInterfaces != null && netInterfaces.length > 0)
		{
			for (int i = 0; i < netInterfaces.length; i++)
			{
				javax.swing.tree.DefaultMutableTreeNode node = null;
				EthernetInterface eni = (EthernetInterface) netInterfaces[i];
				String ip = eni.getIpAddress();
				// A blank or whitespace-only IP falls back to the MAC as the label, so an IP of '
				// ' gives a node named by the MAC.
				if (ip != null && ip.trim().length() > 0)
					node = new javax.swing.tree.DefaultMutableTreeNode(ip);
				else
					node = new javax.swing.tree.DefaultMutableTreeNode(eni.getMacAddress());
				node.add(new javax.swing.tree.DefaultMutableTreeNode(PropertiesTable.MAC + " " + eni.getMacAddress()));
				node.add(new javax.swing.tree.DefaultMutableTreeNode(PropertiesTable.IP + " " + ip));
				// An index of 0 or less gets no index child.
				if (eni.getIfIndex() > 0)
					node.add(new javax.swing.tree.DefaultMutableTreeNode(PropertiesTable.INDEX + " " + eni.getIfIndex()));
				INTERFACES_ROOT.add(node);
				if(showKey)
				  break;
			}
		}
		javax.swing.JTree tree = SwingUtil.createJTree(INTERFACES_ROOT);
		tree.setEditable(true);
		SwingUtil.setTreeLeafIcon(tree);
		tree.setEditable(false);
		return tree;
	}

	/**
	 * Instance field initializers run before the constructor body, so this root exists when
	 * initDialog builds the tree; each dialog gets its own root.
	 */
	private javax.swing.tree.DefaultMutableTreeNode INTERFACES_ROOT = new javax.swing.tree.DefaultMutableTreeNode(ICommonBundle.INTERFACES);

}
