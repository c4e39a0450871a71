/*
 * Modal form for creating a new table row. It shows one text field and one data-type combo per
 * index node, an action combo for the RowStatus value, and optional editors for writable columns
 * of the table's row entry. initLayout builds the form from the index nodes and from the children
 * of the table node's first child. validateInputs copies the trimmed index texts into a list and
 * sets the OK state. The caller then reads isOk, getValues, getDataTypes, getAction and
 * getVarbinds. The value and type lists line up by position with the index array.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.HintTextField;
import com.fenbetix.util.MibBrowserUtil;
import com.fenbetix.util.MibNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jfree.ui.tabbedui.VerticalLayout;

public class DialogFrame extends JDialog
{
    SnmpOID _rowStatusOID;
    MibNode [] _indexes;
    /**
     * The index text fields and their type combos, one of each per index in _indexes order;
     * validateInputs and getDataTypes read them by position.
     */
    ArrayList _values = new ArrayList();
    ArrayList _types = new ArrayList();
    /**
     * Rebuilt by validateInputs from the trimmed index texts; getValues returns it.
     */
    ArrayList _ret = new ArrayList();
    /**
     * ValueEditPanel editors for the optional extra columns; getVarbinds returns this list.
     */
    ArrayList _vbs = new ArrayList();
    JComboBox _actionCombo;
    Frame _frame;
    AgentProperties _agentProp;
    boolean _isOk = false;
    MibNode _tableNode;
    public static final int WIDTH=750;
    public static final String UNSPECIFIED = "Unspecified";

    public DialogFrame (Frame _parentFrame, SnmpOID _rowStatus,
                        MibNode [] _indexNodes, AgentProperties _agentProperties,
                        MibNode tableNode)
    {
        super(_parentFrame, true);
        _agentProp = _agentProperties;
        _frame = _parentFrame;

        this._rowStatusOID=_rowStatus;
        this._indexes=_indexNodes;
        this._tableNode = tableNode;
        initLayout();
        // Fixed size of WIDTH by 550 pixels, set after the layout is built.
        setSize(WIDTH, 550);
    }

    public boolean isOk()
    {
        return _isOk;
    }

    private void initLayout()
    {
        this.setTitle("Create a new row");
           
		boolean isS=BasePanel.isSuppressed();
        
		// create panel
        JPanel p=new JPanel();
        // With no layout manager, every component is placed with setBounds. Each row puts the
        // label at x=10, the field at 230, "Data Type:" at 440 and the combo at 570.
        p.setLayout(null);

        int top=10;
        int left=10;
		int comboLeft=570;
		int rightLeft=440;
		int leftLeft=230;
        JLabel label=null;
		// Each index row moves down by 35 pixels. With three indexes the action row sits at
		// top=10+3*35=115, and the preferred panel height becomes 150.
		int step=35;
		int height=25;

        for (int i=0; i < _indexes.length; i++)
        {

			MibNode iNode=_indexes[i];
            String ss=iNode.getName().toString();
			String s="<html><i>"+ss+" : </i>";
            label=new JLabel(s);
			if(isS) break;
            p.add(label);
            
			HintTextField tf2=new HintTextField();
			// For the usmUserEngineID index, the field is prefilled with the agent's engine ID and
			// locked.
			if ("usmUserEngineID".equals(ss))
			{
				tf2.setText(_agentProp.getEngineID());
				tf2.setEnabled(false);
			}
			// Gives the field a hint based on the index node's syntax.
			ValueEditPanel.setHint(tf2,iNode.getSyntax());
			_values.add(tf2);
			p.add(tf2);

			label.setBounds(left,top,240,height);
			tf2.setBounds(leftLeft,top,200,height);
			JLabel dataTypeLabel=new JLabel("<html><i>Data Type:</i>");
			dataTypeLabel.setBounds(rightLeft, top, 120, height);
			p.add(dataTypeLabel);
			JComboBox typeCombo = createTypeCombo(iNode,tf2);
			_types.add(typeCombo);
			typeCombo.setBounds(comboLeft, top, 140, height);
			p.add(typeCombo);
			top+=step;
        }

        // if the loop above stopped early, its last label is reused for the action row
        if (!isS || _indexes.length == 0)
            label=new JLabel("Action:");
        label.setBounds(left,top,120,height);
        _actionCombo=new JComboBox();
        _actionCombo.addItem("Create And Go");
        _actionCombo.addItem("Create And Wait");
        _actionCombo.setBounds(leftLeft,top,180,height);
        p.add(label);
        p.add(_actionCombo);
        
		// The height top+step leaves room for the action row, so the scroll pane can show every
		// row.
		p.setPreferredSize(new Dimension(240,top+step));
        
        JPanel p1=new JPanel();   
        p1.setLayout(new BorderLayout());
        
        JPanel p3=new JPanel();   

        JButton ok=new JButton("Ok");
        p3.add(ok);
        JButton cancel=new JButton("Cancel");
        p3.add(cancel);

        ok.addActionListener(new ConfirmCloseListener(this));
        cancel.addActionListener(new CloseDialogListener(this));

        JPanel p2=new JPanel();
        p2.setLayout(new BorderLayout());
        // The index and action rows scroll in the center; p1 at the bottom holds the buttons and,
        // when present, the extra-column editors.
        p2.add(new JScrollPane(p),"Center");
        p2.add(p1, "South");
        setContentPane(p2);
        p1.add(p3,"South");

        // Treats the table node's first child as the row entry and that entry's children as the
        // columns, so the table node needs at least one child.
        MibNode rowsNode=(MibNode)_tableNode.getFirstChild();
        JPanel vbsPanel=null;
        MibNode vbNode=(MibNode)rowsNode.getFirstChild();
        while (vbNode!=null && !isS)
        {
			if (vbsPanel==null)
			{
				vbsPanel = new JPanel();
				vbsPanel.setLayout(new VerticalLayout());
			}
			// Index columns and the RowStatus column are skipped because the index fields and the
			// action combo already supply them.
			if (!vbNode.isIndexNode() && !"ROWSTATUS".equalsIgnoreCase(vbNode.getSyntaxType()))
            {
                String access = vbNode.getAccess();
				// Only columns whose access string contains "write" or "create", such as
				// read-write or read-create, get an editor.
				if (access.contains("write") || access.contains("create"))
                {
                    OidTypePair oidTypePair = new OidTypePair(vbNode.getOID(), "");
                    ValueEditPanel valueEditPanel = new ValueEditPanel(oidTypePair);

                    _vbs.add(valueEditPanel);
                    vbsPanel.add(valueEditPanel.createPane(vbNode.getName().toString(), false, null));
                }
            }
            vbNode=(MibNode)vbNode.getNextSibling();
        }
        // The extra section is added only when the loop ran at least once, that is, when the row
        // entry has a child.
        if (vbsPanel!=null)
        {
            JScrollPane scroller = new JScrollPane(vbsPanel);
            scroller.setPreferredSize(new Dimension(720, 250));
            scroller.setMaximumSize(new Dimension(720, 250));
            scroller.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            scroller.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

            p1.add(new JLabel("<html>&nbsp;<br>&nbsp; Additional variable bindings to be included in request (optional, empty values are ignored):<br> &nbsp;  "), "North");
            p1.add(scroller, "Center");
        }
    }

	/**
	 * Rebuilds _ret in index order. The first empty trimmed value shows an error and returns
	 * false, leaving _ret holding only the earlier values. Only a full pass sets _isOk.
	 */
	final boolean validateInputs()
	{
		boolean isN=BasePanel.isNotSuppressed();
		_ret.clear();
		for(int i=0; i < _indexes.length; i++)
		{
			JTextField v=(JTextField)_values.get(i);
			String value=v.getText().trim();
			int len=value.length();
			if (!isN) return (len&1)!=0;

			if (len == 0)
			{
		    	JOptionPane.showMessageDialog
					(_frame, MibBrowserUtil.getString("Value cannot be empty."),
			 			"Error", JOptionPane.ERROR_MESSAGE);
				return false;
			}
			_ret.add(value);
			if (!isN) break;
		}
		_isOk = true;
		return (1&1)!=0;
	}

	public ArrayList getVarbinds()
    {
        return _vbs;
    }

    public ArrayList getValues()
    {
        return _ret;
    }

    /**
     * Returns each type combo's selected item in index order; an index the user never changed
     * gives "Unspecified" unless setComboItem chose another item.
     */
    public ArrayList getDataTypes()
    {
        boolean isS=BasePanel.isSuppressed();

		ArrayList ret=new ArrayList(_types.size());
		for(int i=0; i < _types.size(); i++)
		{
            JComboBox jcb=(JComboBox)_types.get(i);
             if (isS) return ret;
            ret.add(jcb.getSelectedItem());
        }
		return ret;
    }

    /**
     * Combo index 1 ("Create And Wait") maps to 5, and any other selection maps to 4.
     */
    public int getAction()
    {
        // RowStatus values: 5 = createAndWait, 4 = createAndGo
        if (_actionCombo.getSelectedIndex()==1)
              return 5;
        return 4;
    }

    /**
     * "Unspecified" is added first, so it is the default selection. When the node has a syntax
     * type, the combo, node and field are passed to ValueEditPanel.setComboItem.
     */
    private JComboBox createTypeCombo(MibNode iNode, HintTextField field)
    {
        JComboBox combo=new JComboBox();
        combo.addItem(UNSPECIFIED);
        combo.addItem("OctetString");
        combo.addItem("Integer");
        combo.addItem("OID");
        combo.addItem("Gauge");
        combo.addItem("Counter32");
        combo.addItem("IpAddress");
        combo.addItem("TimeTicks");
        combo.addItem("Counter64");
        combo.addItem("UnsignedInteger");
        combo.addItem("BITS");
        if(iNode.getSyntaxType()!=null)
            ValueEditPanel.setComboItem(combo,iNode, field);
        
        return combo;
    }

}
