package com.bratavik.mainframe.discovery;

import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

import org.openide.util.NbBundle;

/**
 * Dialog for choosing service ports; OK is refused while no port is selected.
 */
public class ServiceEditorDialog extends ConfirmDialog
{
    private boolean _isOK;
    private JTable  _table;

    /**
    * Constructs a ServiceEditorDialog for parent dialog, title, modality and
    * list of selected services.
    */
    public ServiceEditorDialog(Dialog parent,String title,boolean modal,List preSelected)
    {
       // The superclass constructor builds the center pane, so _table already exists when
       // initTable runs.
       super(parent,title,modal);
       initTable(preSelected);
    }
    /**
     * Build and return the content panel.
     */
    @Override
    protected JPanel getCenterPane()
    {
      JPanel panel=new JPanel(new BorderLayout());
      _table= SwingUtil.createJTable();
      // No header and no grid, so the table looks like a checklist.
      _table.setTableHeader(null);
      _table.setShowGrid(false);
      JScrollPane scroller=new JScrollPane(_table);
      scroller.setOpaque(true);
      scroller.setBackground(Color.WHITE);
      panel.add(scroller);
      return panel;
    }
    /**
     * Init the table with the port selection model.
     * @param preSelected the preselected ports
     */
    private void initTable(List preSelected)
    {
       _table.setModel(new ServiceSelectTableModel(preSelected));
       _table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
       TableColumnModel columnModel=_table.getColumnModel();
       // Column 0 is the check box and column 1 is the port name.
       columnModel.getColumn(0).setPreferredWidth(8);
       columnModel.getColumn(1).setPreferredWidth(200);
    }
    /**
     * Return the selected ports.
     * @return the selected ports
     */
    public List getSelectedPorts()
    {return ((ServiceSelectTableModel)_table.getModel()).getSelectedPorts();}
    /**
      * Handler for the OK button.
      */
    @Override
    protected void doOK()
    {
      // Requires at least one selected port before the dialog closes with OK.
      if (getSelectedPorts().isEmpty())
      {
        JOptionPane.showMessageDialog(this,getBundleText("ServiceEditorDialog_msg_selectionRequired"));
        return;
      }
      _isOK=true;
      dispose();
    }
    public boolean isOK()
    {return _isOK;}
    /**
     * Return the string in the bundle for key.
     * @param key the key for which to return the value
     * @return the string in the bundle for key
     */
    private static String getBundleText(String key)
    {return NbBundle.getMessage(ServiceEditorDialog.class,key);}
}
