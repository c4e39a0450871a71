package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Report of a probe's last discovery: when it ran, how many addresses answered ping and SNMP,
 * and the devices found and filtered out by type.
 */
public class DiscoveryReportDialog
{
    private static final Logger _logger = Logger.getLogger(DiscoveryReportDialog.class.getName());

    private long _probeId;

    public DiscoveryReportDialog(long probeId)
    {
        _probeId = probeId;
    }

    /**
     * Reads the statistics from the server and shows them.
     */
    public void show()
    {
        StatisticData data;
        try {
            data = ProxyMBeanInvoker.INSTANCE.getLastStatisticData(_probeId);
        } catch (Exception e) {
            _logger.error("getLastStatisticData", e);
            JOptionPane.showMessageDialog(Startup.getFrame(), getBundleText("DiscoveryReportDialog_msg_noReport"),
                    ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (data == null) {
            JOptionPane.showMessageDialog(Startup.getFrame(), getBundleText("DiscoveryReportDialog_msg_noReport"));
            return;
        }
        final JDialog dialog = new JDialog(Startup.getFrame(), getBundleText("DiscoveryReportDialog_title"), true);
        dialog.getContentPane().add(new JScrollPane(new JTable(createReportModel(data))), BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        JButton close = new JButton(ICommonBundle.CLOSE);
        close.addActionListener(e -> dialog.dispose());
        buttons.add(close);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setSize(420, 360);
        SwingUtil.centerOnFrame(Startup.getFrame(), dialog);
        dialog.setVisible(true);
    }

    /**
     * Two columns, item and value: the time, the ping and SNMP counts, then a row for each type
     * of device found ("Discovered: Router") and filtered out ("Filtered: Host").
     */
    static DefaultTableModel createReportModel(StatisticData data)
    {
        DefaultTableModel model = new DefaultTableModel(new Object[] {getBundleText("DiscoveryReportDialog_column_item"),
            getBundleText("DiscoveryReportDialog_column_value")}, 0) {
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        model.addRow(new Object[] {getBundleText("DiscoveryReportDialog_time"),
            data.getTime() == 0 ? "" : DateFormat.getDateTimeInstance().format(new Date(data.getTime()))});
        model.addRow(new Object[] {getBundleText("DiscoveryReportDialog_pinged"), Integer.valueOf(data.getPingCount())});
        model.addRow(new Object[] {getBundleText("DiscoveryReportDialog_pingSuccess"), Integer.valueOf(data.getPingSuccessCount())});
        model.addRow(new Object[] {getBundleText("DiscoveryReportDialog_snmpSuccess"), Integer.valueOf(data.getSnmpQuerySuccessCount())});
        addCounters(model, getBundleText("DiscoveryReportDialog_discovered"), data.getDiscoveredNode());
        addCounters(model, getBundleText("DiscoveryReportDialog_filtered"), data.getFilteredNodes());
        return model;
    }

    private static void addCounters(DefaultTableModel model, String label, Map counters)
    {
        if (counters == null) {
            return;
        }
        for (Iterator it = counters.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = (Map.Entry)it.next();
            String[] type = (String[])entry.getKey();
            String name = type == null || type.length == 0 ? "?" : type[0];
            model.addRow(new Object[] {label + ": " + name,
                Integer.valueOf(((StatisticData.Counter)entry.getValue()).getCount())});
        }
    }

    private static String getBundleText(String key)
    {
        return NbBundle.getMessage(DiscoveryReportDialog.class, key);
    }
}
