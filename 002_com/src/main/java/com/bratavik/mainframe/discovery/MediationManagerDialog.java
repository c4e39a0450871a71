package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;
import com.fenbetix.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Lists the device types that discovery gives by sysObjectID and description: the built-in
 * entries of the probe's mediation.xml, which can't be changed, and the added ones, which
 * MediationDialog adds, modifies and deletes.
 */
public class MediationManagerDialog implements ActionListener
{
    static final Logger _logger = Logger.getLogger(MediationManagerDialog.class.getName());

    private JDialog _dialog;
    JTable _table;
    MediationTableSorter _sorter;
    JButton _addButton;
    JButton _modifyButton;
    JButton _deleteButton;
    JButton _closeButton;

    /** The built-in entries, which may not be modified or deleted. */
    String[] _sysObjectIdValueInModel = new String[0];
    String[] _sysDescrInModel = new String[0];
    int _mediationModifyLength;

    /** Every entry shown, built-in first. */
    private List _mediations = new ArrayList();

    public MediationManagerDialog()
    {
        _dialog = new JDialog(Startup.getFrame(), getBundleText("MediationManagerDialog_title"), true);
        MediationTableModel model = new MediationTableModel();
        model.setColumnIdentifiers(MediationTableModel.COLUMN_NAMES);
        _sorter = new MediationTableSorter(this, model);
        _table = new JTable(_sorter);
        _sorter.setTableHeader(_table.getTableHeader());
        _table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        _table.addMouseListener(new tableListener(this));
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });

        _addButton = new JButton(ICommonBundle.ADD);
        _modifyButton = new JButton(ICommonBundle.MODIFY);
        _deleteButton = new JButton(ICommonBundle.DELETE);
        _closeButton = new JButton(ICommonBundle.CLOSE);
        _modifyButton.setEnabled(false);
        _deleteButton.setEnabled(false);
        JPanel buttons = new JPanel();
        JButton[] all = {_addButton, _modifyButton, _deleteButton, _closeButton};
        for (int i = 0; i < all.length; i++) {
            all[i].addActionListener(this);
            buttons.add(all[i]);
        }
        _dialog.getContentPane().setLayout(new BorderLayout());
        _dialog.getContentPane().add(new JScrollPane(_table), BorderLayout.CENTER);
        _dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Loads the entries from the server and shows the dialog.
     */
    public void showOut()
    {
        try {
            load(TopoDiscoveryMBeanInvoker.getOldMediation(), ClientProxy.getInstance().getExtMediation());
        } catch (Exception e) {
            _logger.error("load mediation", e);
            JOptionPane.showMessageDialog(Startup.getFrame(), e.getMessage(), ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return;
        }
        _dialog.setSize(750, 400);
        SwingUtil.centerOnFrame(Startup.getFrame(), _dialog);
        _dialog.setVisible(true);
    }

    /**
     * Fills the table with the built-in entries, then the added ones.
     */
    void load(List builtIn, List added)
    {
        _mediations = new ArrayList();
        MediationTableModel model = (MediationTableModel)_sorter.getTableModel();
        model.setRowCount(0);
        int n = builtIn == null ? 0 : builtIn.size();
        _sysObjectIdValueInModel = new String[n];
        _sysDescrInModel = new String[n];
        _mediationModifyLength = n;
        for (int i = 0; i < n; i++) {
            MediationData data = (MediationData)builtIn.get(i);
            _sysObjectIdValueInModel[i] = data.getSysObjectIDValue();
            _sysDescrInModel[i] = describe(data);
            addRow(data);
        }
        for (int i = 0; added != null && i < added.size(); i++) {
            addRow((MediationData)added.get(i));
        }
    }

    private void updateButtons()
    {
        int row = _table.getSelectedRow();
        boolean builtIn = row < 0;
        for (int i = 0; !builtIn && i < _sysObjectIdValueInModel.length; i++) {
            builtIn = _sysObjectIdValueInModel[i].equals(_sorter.getValueAt(row, 0))
                && _sysDescrInModel[i].equals(_sorter.getValueAt(row, 1));
        }
        _modifyButton.setEnabled(!builtIn);
        _deleteButton.setEnabled(!builtIn);
    }

    private static String describe(MediationData data)
    {
        return data.getDescription() == null ? "" : data.getDescription();
    }

    private void addRow(MediationData data)
    {
        _mediations.add(data);
        ((DefaultTableModel)_sorter.getTableModel()).addRow(new Object[] {data.getSysObjectIDValue(),
            describe(data), data.getDeviceType(), data.getSysModel(), data.getVendor()});
    }

    private MediationData find(String sysObjectIdValue, String sysDescr)
    {
        for (int i = 0; i < _mediations.size(); i++) {
            MediationData data = (MediationData)_mediations.get(i);
            if (data.getSysObjectIDValue().equals(sysObjectIdValue) && describe(data).equals(sysDescr)) {
                return data;
            }
        }
        return null;
    }

    /**
     * The entry of the selected row, or null.
     */
    public MediationData getSelectedMediation()
    {
        int row = _table.getSelectedRow();
        if (row < 0) {
            return null;
        }
        return find((String)_sorter.getValueAt(row, 0), (String)_sorter.getValueAt(row, 1));
    }

    public boolean exists(String sysObjectIdValue, String sysDescr)
    {
        return find(sysObjectIdValue, sysDescr == null ? "" : sysDescr) != null;
    }

    /**
     * Adds the entry on the probe, then to the table.
     */
    public boolean addMediation(MediationData data)
    {
        try {
            if (!ClientProxy.getInstance().addMediation(data)) {
                return false;
            }
        } catch (Exception e) {
            _logger.error("addMediation", e);
            return false;
        }
        addRow(data);
        return true;
    }

    /**
     * Replaces the entry of the same sysObjectID and description on the probe (adding it when
     * there is none), then in the table.
     */
    public boolean modifyMediation(MediationData data)
    {
        try {
            if (!ClientProxy.getInstance().modifyMediation(data)) {
                return false;
            }
        } catch (Exception e) {
            _logger.error("modifyMediation", e);
            return false;
        }
        deleteRowInModel(data.getSysObjectIDValue(), describe(data));
        addRow(data);
        return true;
    }

    /**
     * An overwritten built-in entry becomes an added one: it may now be modified and deleted.
     */
    public void delOldSysObjectIdValue(String sysObjectIdValue, String sysDescr)
    {
        List ids = new ArrayList();
        List descrs = new ArrayList();
        for (int i = 0; i < _sysObjectIdValueInModel.length; i++) {
            if (!(_sysObjectIdValueInModel[i].equals(sysObjectIdValue) && _sysDescrInModel[i].equals(sysDescr))) {
                ids.add(_sysObjectIdValueInModel[i]);
                descrs.add(_sysDescrInModel[i]);
            }
        }
        _sysObjectIdValueInModel = (String[])ids.toArray(new String[ids.size()]);
        _sysDescrInModel = (String[])descrs.toArray(new String[descrs.size()]);
        _mediationModifyLength = ids.size();
    }

    public void deleteRowInModel(String sysObjectIdValue, String sysDescr)
    {
        MediationData data = find(sysObjectIdValue, sysDescr);
        if (data != null) {
            _mediations.remove(data);
        }
        _sorter.removeRow(sysObjectIdValue, sysDescr);
    }

    /**
     * Deletes the entry on the probe and from the table.
     */
    public boolean deleteMediationInFile(String sysObjectIdValue, String sysDescr)
    {
        try {
            if (!ClientProxy.getInstance().deleteMediation(sysObjectIdValue, sysDescr)) {
                return false;
            }
        } catch (Exception e) {
            _logger.error("deleteMediation", e);
            return false;
        }
        deleteRowInModel(sysObjectIdValue, sysDescr);
        return true;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == _addButton) {
            new MediationDialog(this, true).show();
        } else if (source == _modifyButton) {
            if (getSelectedMediation() != null) {
                new MediationDialog(this, false).show();
            }
        } else if (source == _deleteButton) {
            MediationData data = getSelectedMediation();
            if (data != null && JOptionPane.showConfirmDialog(_dialog, getBundleText("MediationManagerDialog_confirm_delete"),
                    ICommonBundle.DELETE, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                deleteMediationInFile(data.getSysObjectIDValue(), describe(data));
            }
        } else if (source == _closeButton) {
            _dialog.dispose();
        }
    }

    private static String getBundleText(String key)
    {
        return NbBundle.getMessage(MediationManagerDialog.class, key);
    }

/**
 * Table model for mediation entries with five fixed, localized columns; every cell is read-only.
 */
static class MediationTableModel extends DefaultTableModel
{
    /**
     * Column order matters: callers read sysObjectId from column 0 and sysDescr from column 1.
     */
    public static final String[] COLUMN_NAMES = new String[]{NbBundle.getMessage(MediationTableModel.class,"mediationTableModel_column_sysObjectIdValue"),NbBundle.getMessage(MediationTableModel.class,"mediationTableModel_column_sysDescr"),NbBundle.getMessage(MediationTableModel.class,"mediationTableModel_column_deviceType"),NbBundle.getMessage(MediationTableModel.class,"mediationTableModel_column_model"),NbBundle.getMessage(MediationTableModel.class,"mediationTableModel_column_vendor")};
    @Override
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];

    }

    @Override
    public boolean isCellEditable(int row,int column)
    {
        return false;
    }
}

static class MediationTableSorter extends TableSorter
{
    final MediationManagerDialog _dialog;

    public MediationTableSorter(MediationManagerDialog dialog,MediationTableModel model)
    {
        _dialog=dialog;
        setTableModel(model);
    }


    /**
     * Removes only the first row whose column 0 and column 1 both match; a row is removed at most
     * once because of the break.
     */
    public void removeRow(String sysObjectIdValue,String sysDescr)
    {
        // The model is taken from the dialog's sorter, not from the field set in the constructor.
        MediationTableModel model=(MediationTableModel)_dialog._sorter.getTableModel();
        for(int i=0;i<model.getRowCount();i++)
        if(model.getValueAt(i,0).equals(sysObjectIdValue)&&(model.getValueAt(i,1).equals(sysDescr)))
       {
           model.removeRow(i);
           break;
       }

    }
}

/**
 * Enables the modify and delete buttons only for rows that are not listed in the dialog's model
 * arrays.
 */
static class tableListener extends MouseAdapter
{
    private int row;
    final MediationManagerDialog _dialog;

    tableListener(MediationManagerDialog dialog)
    {
        _dialog=dialog;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Remembers the selected row on press so that release works on the same row.
        row=_dialog._table.getSelectedRow();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // The table's model is expected to be the sorter; any other model causes a
        // ClassCastException here.
        MediationTableSorter ts= (MediationTableSorter) _dialog._table.getModel();

        Object sysObjectValue=ts.getValueAt(row,0);
        Object sysDesc=ts.getValueAt(row,1);

        boolean bool= false;
        try {
            // The loop runs over _mediationModifyLength entries, which can be longer than the
            // arrays; the resulting exception is caught and logged.
            for(int i=0;i<_dialog._mediationModifyLength;i++)
            {
                if(_dialog._sysObjectIdValueInModel[i].equals(sysObjectValue)&&_dialog._sysDescrInModel[i].equals(sysDesc))
                {
                   bool= true;
                }

            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            MediationManagerDialog._logger.info(ex);
        }
        // A matching entry disables modify and delete; any other row enables both.
        if(bool==true)
        {
            _dialog._modifyButton.setEnabled(false);
            _dialog._deleteButton.setEnabled(false);
        }
        else
        {
            _dialog._modifyButton.setEnabled(true);
            _dialog._deleteButton.setEnabled(true);
        }
    }
}
}
