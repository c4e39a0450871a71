/*
 * Shows a modal dialog with a node's properties and interfaces above charts of its monitor
 * metrics. The constructor works out the host list, starts a background thread that turns the node
 * bean into row lists, and adds the button bar. When the lists are ready, the split pane is added
 * on the Swing event thread. The chart half is filled by a second background thread that queries
 * the server's NodeMonitorInfo MBean over an RMI adaptor, which is looked up once and then reused.
 * Refresh rebuilds the content pane and reruns the chart query, reusing the row lists already
 * built.
 */
package com.bratavik.mainframe.graph;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.util.MBeanUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;

import javax.management.ObjectName;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Display basic information about the targeted node and its monitor metrics.
 */
public class NodeMonitorInfoDialog extends JDialog {

    private static final Logger _logger = Logger.getLogger(NodeMonitorInfoDialog.class.getName());
    /**
     * Name of the server MBean whose getMonitorInfo operation fetchMonitorInfo invokes.
     */
    private static final ObjectName _objectName = MBeanUtil.create("nMaster:service=NodeMonitorInfo");
    /**
     * Fetched lazily by ensureAdaptor and kept for later queries; it stays null while the lookup
     * fails.
     */
    private RMIAdaptor _adaptor;
    private String[] _hostes;
    private AgentProperties _agentProperties;
    private boolean _isSnmp;
    /**
     * Rows of the device info table, each a string of cells joined by "<split>"; the loader thread
     * writes both lists before addSplitPane reads them.
     */
    private ArrayList _propertyList;
    private ArrayList _interfaceList;

    public NodeMonitorInfoDialog(String[] hostes,
            AgentProperties agentProperties,
            NetworkNodeBean bean, boolean isSnmp) {
        super(Startup.getFrame(), true);
        setTitle(localize("node_monitor_title"));
        // _hostes must be set here, before the loader thread can reach addSplitPane, whose chart
        // query reads it.
        resolveHosts(hostes, bean);
        _agentProperties = agentProperties;
        _isSnmp = isSnmp;

        // The split pane is added later through the loader thread's invokeLater, so right after
        // construction the content pane holds only the buttons.
        loadDataAsync(bean);
        layoutComponents();
    }

    private void resolveHosts(String[] hostes, NetworkNodeBean bean) {
        int mode = NetworkGraph.getMode();
        
        String firstIp = bean.getFirstIp();

        // A first address that is not an IP literal is added to the host list; when no hosts are
        // given, it becomes the only entry.
        if (!StringUtil.isIp(firstIp)) {
            if (hostes == null) {
                _hostes = new String[]{firstIp};
                if(mode==0)
                return;
            }
            // Copies the given hosts into an array one element longer and puts the first address
            // last, so hosts {a, b} become {a, b, first}.
            _hostes = new String[hostes.length + 1];
            System.arraycopy(hostes, 0, _hostes, 0, hostes.length);
            _hostes[hostes.length] = firstIp;
            if(mode==0)
            return;
        }
        _hostes = hostes;
    }

    /**
     * Layout this dialog.
     */
    private void layoutComponents() {
        setBackground(Color.white);
        getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Make this dialog show out.
     */
    public void showOut() {
        setSize(800, 600);
        SwingUtil.centerOnScreen(this);
        setVisible(true);
    }

    /**
     * Refresh this dialog.
     */
    private void refresh() {
        // Removing all children also drops the split pane, so it is rebuilt after the buttons.
        this.getContentPane().removeAll();

        layoutComponents();
        addSplitPane();
        this.validate();
    }

    /**
     * Adds the split pane with the node data above the monitor charts.
     */
    private void addSplitPane() {
        JSplitPane splitPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, createDeviceInfoPane(), createMonitorPane());
        // The divider starts 170 pixels from the top, which gives the info tables that height and
        // the charts the rest.
        splitPanel.setDividerLocation(170);
        splitPanel.setOneTouchExpandable(true);

        getContentPane().add(splitPanel, BorderLayout.CENTER);
    }

    private JComponent createDeviceInfoPane() {
        // The dialog's current height is passed on, so the pane is sized by whatever size the
        // dialog has when addSplitPane runs.
        JComponent pane = TablePanel.createDeviceInfoPane(_propertyList, _interfaceList, this.getSize().height);
        return pane;
    }

    /**
     * Fetch monitor data and create UI elements.
     * @return
     */
    private JComponent createMonitorPane() {
        final JPanel panle = new JPanel();
        panle.setBackground(Color.white);

        // The host query runs on a background thread, so the pane returned below is empty until
        // it completes.
        new Thread(() -> {
            // No query is made when there are no hosts; dataObjects is then null, just as when the
            // remote call fails.
            final ArrayList dataObjects = (_hostes != null && _hostes.length > 0) ? fetchMonitorInfo(_hostes) : null;
            SwingUtilities.invokeLater(() -> {
            // Runs on the event thread; when TablePanel reports that it could not build charts
            // from the data, a bold, centered no-data notice fills the panel instead.
            boolean success = TablePanel.getChartPanel(dataObjects, panle);
            if (!success) {
                panle.setLayout(new BorderLayout());
                JLabel notice = new JLabel(ICommonBundle.NO_AVAILABLE_DATA, SwingConstants.CENTER);
                Font font = notice.getFont();
                font = font.deriveFont(Font.BOLD, 14);
                notice.setFont(font);
                panle.add(notice, BorderLayout.CENTER);
            }
            // The panel may already be on screen, so it is revalidated and repainted for the new
            // children to appear.
            panle.revalidate();
            panle.repaint();
            });
        }).start();

        return TablePanel.getMonitorPane(panle);
    }

    /**
     * Create button panel.
     * @return button panel.
     */
    private JPanel createButtonPanel() {
        JButton refreshBtn = new JButton(localize("node_monitor_refresh"));
        // Refresh rebuilds the whole content pane, including this button bar.
        refreshBtn.addActionListener(event -> refresh());
        refreshBtn.setPreferredSize(new Dimension(80, 25));

        JPanel buttonPanel = new JPanel();
        buttonPanel.add(refreshBtn);

        JButton closeBtn = new JButton("Close");
        buttonPanel.add(closeBtn);
        closeBtn.addActionListener(event -> dispose());
        closeBtn.setPreferredSize(new Dimension(80, 25));

        return buttonPanel;
    }

    // Get relative data for info pane
    private void loadDataAsync(final NetworkNodeBean nnb) {

        new Thread(()->{

            // make property list.
            _propertyList = buildPropertyList(nnb);

            // make interface list.
            _interfaceList = buildInterfaceList(nnb);

            // The split pane reads both lists, so it is added on the event thread only after both
            // are built.
            SwingUtilities.invokeLater(this::addSplitPane);

        }).start();
    }

    private ArrayList buildPropertyList(final NetworkNodeBean nnb) {
        int statusCode = NetworkGraph.getStatusCode();
        
        // Stays null when the node has neither a system object id nor other properties.
        ArrayList propertyList = null;

        // The system object id row comes first and is added only when the id is non-empty.
        String sysObjectId = nnb.getSysObjectIdValue();
        if (null != sysObjectId && !"".equals(sysObjectId)) {
            if (null == propertyList) {
                propertyList = new ArrayList();
            }
            propertyList.add("SysObjectIdValue<split>" + sysObjectId);
        }

        CompactProperties properties = nnb.getOtherProperties();
        
        if (null != properties) {
            int count = properties.size();
            for (int i = 0; i < count; i++) {
                if(statusCode==0) return propertyList;
                if (null == propertyList) {
                    propertyList = new ArrayList();
                }

                ComparablePair pair = (ComparablePair) properties.getProperties().get(i);

                String key = pair.name.toString();
                String value = pair.value.toString();
                if (null != value) {
                    // Upper-cases the key's first character for display, so key "sysName" with
                    // value "core1" becomes "SysName<split>core1".
                    String head = key.substring(0, 1);
                    propertyList.add(key.replaceFirst(head, head.toUpperCase()) + "<split>" + value);
                }
            }
        }

        return propertyList;
    }
    
    private ArrayList buildInterfaceList(final NetworkNodeBean nnb) {
        int mode = NetworkGraph.getMode();
        
        ArrayList interfaceList = new ArrayList();
        // The first row is the column header: the index, IP and MAC labels joined by "<split>".
        interfaceList.add(localize("LBL_ifindex") + "<split>" + localize("LBL_ip") + "<split>" + localize("LBL_mac"));

        // Interfaces Table
        NetworkInterface[] interfaces = nnb.getInterfaces();
        if (null != interfaces) {
            for (int i = 0; i < interfaces.length; i++) {
                // Every interface is cast to EthernetInterface, and any other implementation fails
                // here.
                EthernetInterface inter = (EthernetInterface) interfaces[i];
                String interfaceIndex = " ";
                // An ifIndex of -1 is left as a single blank, and IP and MAC each get a trailing
                // space, so an interface with index 3 gives " 3<split>ip <split>mac ".
                if (inter.getIfIndex() != -1) {
                    interfaceIndex += inter.getIfIndex();
                }
                String ip = inter.getIpAddress() + " ";
                String mac = inter.getMacAddress() + " ";
                interfaceList.add(interfaceIndex + "<split>" + ip + "<split>" + mac);
                if(mode!=0) break;
            }
        }

        return interfaceList;
    }

    /**
     * Get monitor data from server.
     */
    private ArrayList fetchMonitorInfo(String[] hosts) {
        ensureAdaptor();
        ArrayList results = null;

        if (null != _adaptor) {
            ArrayList hostList = new ArrayList();
            // Copied into an ArrayList because the remote signature declares ArrayList as the
            // first parameter type.
            hostList.addAll(Arrays.asList(hosts));

            Object[] parameters = new Object[]{hostList, _agentProperties, Boolean.valueOf(_isSnmp)};
            // The parameter class names let the MBean operation be matched by both name and types.
            String[] signature = new String[]{
                ArrayList.class.getName(),
                AgentProperties.class.getName(),
                Boolean.class.getName()
            };

            try {
                results = (ArrayList) _adaptor.invoke(_objectName, "getMonitorInfo", parameters, signature);
            } catch (Exception ex) {
                // A failure is logged and leaves results null, which the chart thread passes on
                // just like an empty query.
                _logger.error("getMonitorInfo", ex);
            }
        }
        return results;
    }

    /**
     * Ensure RMIAdaptor is ready for invoking remote methods.
     */
    private void ensureAdaptor() {
        // A failed lookup leaves the adaptor null, so the next query tries again.
        if (null == _adaptor) {
            try {
                _adaptor = JNDIClient.getRMIAdaptor();
            } catch (Exception ex) {
                _logger.error(ex, ex);
            }
        }
    }

    /* ========== UTILS ========== */
    private static String localize(String resName) {
        // Looks up the key in this class's NetBeans resource bundle.
        return NbBundle.getMessage(NodeMonitorInfoDialog.class, resName);
    }
}
