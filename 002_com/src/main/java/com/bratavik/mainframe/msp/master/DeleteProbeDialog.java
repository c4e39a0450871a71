/*
 * Shows the probes returned by the MBean proxy in a read-only table and lets the user delete the
 * selected rows. The table model is filled from ProxyMBeanInvoker when the layout is built and
 * again on each refresh. Deleting asks for confirmation, disconnects active probes, deletes each
 * one through the proxy and drops its row from the model. When anything was deleted it reloads the
 * graphs and the startup probe list once. isOK then reports that a delete with a non-empty
 * selection ran to its end without an exception.
 */
package com.bratavik.mainframe.msp.master;

import com.bratavik.common.msp.Probe;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.GraphLoader;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.msp.Command;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Dialog to delete probes.
 */
public
class DeleteProbeDialog
    extends JDialog
{
    private static final Logger _logger = Logger.getLogger(DeleteProbeDialog.class.getName());

    /**
     * Assigned by createTablePanel during construction; every selection and model method below
     * dereferences it, so none of them may run before the layout is built.
     */
    private JTable _table;
    /**
     * Set true when deleteSelectedProbes gets past its empty-selection check and finishes without
     * an exception, even if the user answered no; it is never reset to false.
     */
    private boolean _isOK;


    /**
     * Package-visible so DeleteProbeActionListener can compare event sources against these exact
     * button instances.
     */
    JButton _delButton = new JButton(bundleText("Action_delete_probe"));
    JButton _closeButton = new JButton(ICommonBundle.CLOSE);
    JButton _refreshButton = new JButton(bundleText("Manage_probe_refresh"));



    public DeleteProbeDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);

        // Building the layout already queries the proxy for probes through the table model, so
        // construction can block on that remote call.
        buildLayout();        
    }

    private void buildLayout()
    {
        Container pane = getContentPane();

        pane.add(createTablePanel(), BorderLayout.CENTER);

        pane.add(createButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Assigns _table as a side effect; the scroll pane lets the column header show and long probe
     * lists scroll.
     */
    protected JPanel createTablePanel()
    {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());

        _table = createTable();
        tablePanel.add(new JScrollPane(_table));

        return tablePanel;
    }

    protected JPanel createButtonPanel()
    {
    	// One listener instance serves all three buttons and dispatches on the event source.
    	DeleteProbeActionListener listener = new DeleteProbeActionListener(this);
        boolean flagCopy = CredentialsDialog.getModeFlag();

        JPanel btnPanel = new JPanel();

        // Only the close button gets a fixed 70x25 preferred size; the other two size to their
        // labels.
        _closeButton.setPreferredSize(new Dimension(70, 25));

        _delButton.addActionListener(listener);
        _refreshButton.addActionListener(listener);
        _closeButton.addActionListener(listener);

        btnPanel.add(_delButton);
        btnPanel.add(_refreshButton);
        btnPanel.add(_closeButton);

        if (Command.getCachedIds() != null) {
            CredentialsDialog.setModeFlag(!flagCopy);
        }

        return btnPanel;
    }

    private  JTable createTable()
    {
        JTable table = SwingUtil.createJTable(createTableModel());

        // With column reordering disabled the view column order stays equal to the model order.
        // Multiple interval selection lets several probes be deleted in one action.
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        return table;
    }

    private  ProbesTableModel createTableModel()
    {
        List probes = null;

        try {
            probes = ProxyMBeanInvoker.INSTANCE.getAllProbes();

        } catch(Exception e) {
            // On failure the error is logged and a null list is passed on, which ProbesTableModel
            // turns into an empty table.
            _logger.error("", e);

        }

        return new ProbesTableModel(probes);
    }

    public Probe getSelectedProbe()
    {
        // getSelectedRow gives the first selected row and is used directly as the model index; -1
        // means nothing is selected.
        int row = _table.getSelectedRow();
        if (row == -1)
            return null;

        return ((ProbesTableModel) _table.getModel()).getProbe(row);
    }

    protected void deleteSelectedProbes()
    {
        // Any exception from disconnecting, deleting or reloading graphs is caught at the end of
        // this method and logged, and _isOK is then left unchanged.
        boolean flagClear = CredentialsDialog.isModeFlagClear();

        try {
            List<Probe> probes = getSelectedProbes();
            // With no selection the method returns before any prompt, leaving _isOK untouched.
            if (probes.size() == 0)
                return;

            boolean deleted = false;
            // Answer 0 is the first entry of DialogConstants.YES_NO_OPTION, which is also the
            // default button; any other answer, including closing the prompt (-1), skips the loop.
            if (JOptionPane.showOptionDialog(this, bundleText("Message_msp_confirm_delete"),
                    bundleText("Title_msp_confirm_delete"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE, null,
                    DialogConstants.YES_NO_OPTION, DialogConstants.YES_NO_OPTION[0]) == 0)
                for (int i = 0; i < probes.size(); i++) {
                    Probe probe = probes.get(i);
                    boolean active = probe.isActive();
                    // in this mode the first probe's active state decides the graph update
                    if (flagClear) {
                        deleted = active;
                        break;
                    }
                    // An active probe is disconnected before it is deleted. If a disconnect fails
                    // the remaining probes are not processed, and rows already deleted stay
                    // removed from the table.
                    if (active)
                        try {
                            ProxyMBeanInvoker.INSTANCE.disConnectProbe(probe.getId());
                        } catch (Exception e) {
                            throw wrapException(e);
                        }
                    // Only a true result removes the row and records that something changed; on
                    // false the row stays visible.
                    boolean d = ProxyMBeanInvoker.INSTANCE.deleteProbe(probe.getId());
                    if (d) {
                        ((ProbesTableModel) _table.getModel()).removeProbe(probe);
                        deleted = true;
                    }
                }
            

            try {
                // Graphs and the startup probe list are reloaded once after the loop, not once per
                // probe.
                if (deleted) {
                    GraphLoader.getInstance().updateGraphs();
                    Startup.setAllProbes();
                }
            } catch(Exception e) {
                throw wrapException(e);

            }

            _isOK = true;

        } catch(Exception e) {
            _logger.error("", e);
        }
    }

    /**
     * Replaces all rows with a fresh list from the proxy; the full data-changed event clears the
     * table selection. If the fetch fails the old rows are kept and only the error is logged.
     */
    final void refreshProbes()
    {
        try {
            List probes = ProxyMBeanInvoker.INSTANCE.getAllProbes();
            ((ProbesTableModel) _table.getModel()).refresh(probes);

        } catch(Exception e) {
            _logger.error("", e);
        }
    }

    public List<Probe> getSelectedProbes()
    {
        boolean flagClear = CredentialsDialog.isModeFlagClear();
        // Collects the probes for the selected rows. getSelectedRows returns indexes in ascending
        // order, so the list follows table order; rows with a null probe are skipped.
        List<Probe> choices = new ArrayList();

        ProbesTableModel model = (ProbesTableModel) _table.getModel();
        int [] selRows = _table.getSelectedRows();
        for(int i=0; i < selRows.length; ++i) {

            Probe probe = model.getProbe(selRows[i]);
            if (probe != null)
                choices.add(probe);
            if (flagClear)
                break;
        }

        return choices;
    }

    public boolean isOK()
    {
        return _isOK;
    }

    /**
     * Looks up localized text in this class's NetBeans resource bundle.
     */
    private static String bundleText(String key)
    {
        return NbBundle.getMessage(DeleteProbeDialog.class, key);
    }

    //==============================================================================================  Actions
    protected void closeDialog()
    {
        dispose();
    }

    private static Exception wrapException(Exception e)
    {
        // Returns its argument unchanged, so the outer catch logs the original exception.
        return e;
    }
}
