/*
 * Lets the user pick one SNMP OID by browsing a MIB tree on the left and choosing from a list on
 * the right. Each tree selection rebuilds the list. Scalar, index and column nodes are listed
 * along with their displayable children. A table column is first queried on the agent, so each
 * returned instance appears as a row with its current value. OK stores the chosen OID; for counter
 * syntaxes the user agrees to, it instead saves a raw expression and stores that expression's
 * name. Callers read isOK and getOIDValue once the dialog has closed.
 */
package com.bratavik.mainframe.mibbrowser;

import com.fenbetix.app.mibbrowser.MibBrowserTreeNode;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.NodeTree;
import com.fenbetix.util.MibNode;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.server.msp.Command;
import com.belvario.MultiSplitPane;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class SnmpBrowserDialog extends JDialog implements TreeSelectionListener {
    private final static Logger _logger =
        Logger.getLogger(SnmpBrowserDialog.class.getName());

    /**
     * The MIB tree, kept so valueChanged can read its selected node.
     */
    private NodeTree               _tree;
    /**
     * The same model that _list uses, held directly so entries can be cleared and appended.
     */
    private DefaultListModel _listModel;
    private JList            _list;
    /**
     * The agent that addTableRows queries for table column values.
     */
    private AgentProperties  _ap;
    /**
     * Set only by a completed OK; Cancel leaves it false.
     */
    private boolean          _isOK;
    /**
     * OID of the chosen entry, replaced by the saved expression name when a counter expression is
     * stored.
     */
    private String           _oidValue;

    public SnmpBrowserDialog(Frame frame, boolean modal, AgentProperties ap) {
        super(frame, modal);
        setSize(700, 500);
        _ap = ap;
        initComponents();
    }
    
    /**
     * init components
     */
   private void initComponents() {
      this.setLayout(new BorderLayout());
      
      //create MIB tree
      NodeTree tree =
         MibTreeView.create(null, new SnmpBrowserTreeNodeFactory());
      // Registering the dialog here is what makes valueChanged rebuild the list on every tree
      // selection.
      tree.addTreeSelectionListener(this); //listen to the tree
      _tree = tree;
      
      JScrollPane treeView = new JScrollPane(_tree);
      treeView.setHorizontalScrollBarPolicy(
         JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      treeView.setVerticalScrollBarPolicy(
         JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      
      JPanel listPanel = createListPanel(); 
      MultiSplitPane msp = new MultiSplitPane(true);
      msp.addFirst(treeView, 6);
      msp.addLast(listPanel, 4);
      
      this.add(msp, BorderLayout.CENTER);
      this.add(createButtonPanel(), BorderLayout.SOUTH);
   }
   
      
   private JPanel createListPanel() {
      JPanel panel = new JPanel();
      // One growing column. The rows are the label, a 5-pixel gap, and two rows spanned by the
      // list; the last of these grows, so the list takes all extra height.
      FormLayout layout =
         new FormLayout("FILL:DEFAULT:GROW", "CENTER:DEFAULT:NONE,CENTER:5PX:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW");
      CellConstraints cc = new CellConstraints();
      panel.setLayout(layout);
      
      _list = new JList(new DefaultListModel());
      _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      // The cast holds because the list was just built on a DefaultListModel.
      _listModel = (DefaultListModel)_list.getModel();
      
      JScrollPane listView = new JScrollPane(_list);
      listView.setVerticalScrollBarPolicy(
            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
      listView.setHorizontalScrollBarPolicy(
            JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
      
      panel.add(new JLabel("Select one"), cc.xy(1,1));
      panel.add(listView, cc.xywh(1,3,1,2));
      return panel;
   }
   
   private JPanel createButtonPanel() {
      JPanel panel = new JPanel();
      JButton button = new JButton(ICommonBundle.OK);
      button.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              onOk();
          }
      });
      JButton cancel = new JButton(ICommonBundle.CANCEL);
      cancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              // Cancel disposes without touching _isOK or _oidValue, so isOK stays false.
              dispose();
          }
      });
      panel.add(button);
      panel.add(cancel);
      return panel;
   }

   /**
    * Rebuilds the list for the newly selected tree node. The list is cleared first, so selecting a
    * node that is not a MibBrowserTreeNode leaves it empty. When lics is non-null, a table column
    * shows only its fetched rows. Otherwise the column's first row is followed by the column
    * itself, and the child loop stops before adding any child. Selecting index 0 afterwards
    * preselects the first entry; JList ignores the call when the list is empty.
    */
   public void valueChanged(TreeSelectionEvent e) {
      Command[] lics = MibTreeComponent.getCommands();
      _listModel.clear();
      
      TreeNode node = _tree.getSelectedNode();
      
      if (!(node instanceof MibBrowserTreeNode))
         return;

      MibNode mnode = ((MibBrowserTreeNode)node).getMibTreeNode();
      if (mnode.isTableColumnNode()) {
          addTableRows(mnode);
          if (lics != null) {
              _list.setSelectedIndex(0);
              return;
          }
      }
      if (isNodeDisplayable(mnode)) {
          //add the node itself
          MibListNode listNode =
              new MibListNode(mnode.getName().toString(), mnode.getSyntaxType(),
                  mnode.getOID().toString(), "", mnode.isScalarNode());
          _listModel.add(_listModel.getSize(), listNode);
          
          //add children
          MibNode child = (MibNode)mnode.getFirstChild();
          while(child != null) {
              
              if (lics == null)break;
              
              if (isNodeDisplayable(child)) {
                  listNode = new MibListNode(child.getName().toString(),
                      child.getSyntaxType(),
                      child.getOID().toString(), "", mnode.isScalarNode());
                  _listModel.add(_listModel.getSize(), listNode);
             }
             child = (MibNode)child.getNextSibling();
          }
      }
      _list.setSelectedIndex(0);
   }
   
   /**
    * determines if the node is a node could be displayed
    */
   private boolean isNodeDisplayable(MibNode node) {
      return node.isScalarNode() || node.isIndexNode()
            || node.isTableColumnNode();
   }
    
   /**
    * add rows to the list for a table column node
    */
    private void addTableRows(MibNode node) {
        // Fetches every instance under the column's OID and appends one row per returned variable
        // binding; when lics is null, only the first binding is added. A null result shows the
        // failed_oid message and adds nothing.
        Command[] lics = MibTreeComponent.getCommands();
        SnmpOID startOID = node.getOID();        
        SnmpVarBind[] vbs = ClientProxy.getInstance().snmpGetSubtree(_ap, startOID.toString());
        
        if (vbs == null) {
          JOptionPane.showMessageDialog(this, getMessage("failed_oid"));
           return;
        }
        
        for (int i=0; i<vbs.length; i++) {
            SnmpOID oid = vbs[i].getName();
            // Drops the column's own OID components, leaving the instance part, which is appended
            // to the column name to form the row label.
            SnmpOID instance = oid.suboid(startOID.getLength());
            String instanceS = node.getName() + instance.toString();
            String value = vbs[i].getValue().toString();
            MibListNode listNode = new MibListNode(instanceS, vbs[i].getValue().getTypeString(),
                oid.toString(), value, node.isScalarNode());
            _listModel.add(_listModel.getSize(), listNode);
            
            if (lics == null)break;
        }
    }
    
    /**
     * called when user clicks OK
     */
    final void onOk() {
        // With nothing selected, the dialog stays open and prompts the user to choose.
        Object selectedObj = _list.getSelectedValue();
        if (selectedObj == null) {
            JOptionPane.showMessageDialog(this, getMessage("snmp_select_on"));
            return;
        }
        
        MibListNode selectedNode = (MibListNode)selectedObj;        
        // Set before the counter check, so it already holds the chosen OID if the expression save
        // below fails.
        _oidValue = selectedNode.getOID();
        
        String syntax = selectedNode.getSyntax();
        
        // For Counter32 or Counter64, the user is asked about the default rate, and answering No
        // keeps the plain OID. A failed save shows failed_oid and returns with _isOK still false,
        // leaving the dialog open.
        if (syntax.equals("Counter32") || syntax.equals("Counter64")) {
            int yn = JOptionPane.showConfirmDialog(this,
                 getMessage("default_rate"), "Message", JOptionPane.YES_NO_OPTION);
            
            if (yn == JOptionPane.YES_OPTION) {
               if (!saveExpression(selectedNode)) {
                  JOptionPane.showMessageDialog(this, getMessage("failed_oid"));
                  return;
               }
            }
        }
         
        _isOK = true;
        this.dispose();
    }
    
    /**
     * Registers a one-row expression for the chosen entry and, on success, makes its name the
     * dialog's result. For an entry named ifInOctets.3, value becomes raw_ifInOctets.3 and name
     * becomes raw_ifInOctets, cut at the first dot. The single row pairs that shortened name with
     * the entry's OID. Any exception from the server call is logged and reported as false, leaving
     * _oidValue unchanged.
     */
    private boolean saveExpression(MibListNode node) {
        String desc = node.getName();
        String value = "raw_" + desc;
        String name = value;
        
        int index = name.indexOf(".");
        if (index > -1) {
            name = name.substring(0, index);
        }
        
        String oid = node.getOID();
        String unit = "";
        Vector values = new Vector();
        Vector row = new Vector();
        row.add(name);
        row.add(oid);
        values.add(row);
        
        try {
            ClientProxy.getInstance().updateExpression(value, name, unit, values);
        }
        catch (Exception e) {
            _logger.error("save expression", e);
            return false;
        }
        
        _oidValue = value;
        return true;
    }
    
    public boolean isOK() {
        return _isOK;
    }
    
    public String getOIDValue() {
        return _oidValue;
    }
    
    private static String getMessage(String key) {
        // Looks the key up in the resource bundle belonging to this class's package.
        return NbBundle.getMessage(SnmpBrowserDialog.class, key);
    }

    /**
     * A list node 
     */
    class MibListNode {
        private String _name;
        private String _syntax;
        private String _oid;
        private String _value;
        private boolean _isScalar;
        /**
         * constructor
         */
        public MibListNode(String name, String syntax, String oid, String value, boolean scalar) {
            _name = name;
            _syntax = syntax;
            _oid = oid;
            _value = value;
            
            // Scalar values are addressed by instance .0, so a scalar OID such as 1.3.6.1.2.1.1.3
            // is stored as 1.3.6.1.2.1.1.3.0; an OID already ending in .0 is kept as is.
            if (scalar && !oid.endsWith(".0"))
                _oid += ".0";
        }
        
        public boolean isScalar() {
            return _isScalar;
        }
        
        public void setScalar(boolean isScalar) {
            _isScalar = isScalar;
        }
        
        public String getName() {
            return _name;
        }
        
        public String getSyntax() {
            return _syntax;
        }
        
        public String getOID() {
            return _oid;
        }
        
        /**
         * This text is what the list shows: a row with value 42 appears as its name, a colon and
         * 42, while an empty or null value shows the name alone.
         */
        public String toString() {
            if (_value != null && _value.length() > 0)
                return _name + ":" + _value;
            else
                return _name;
        }
    }
}
