package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.graph.ViewGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.net.NetworkUtils;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.GraphLoader;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Picks the devices of a custom view: the devices that may be added on the left, the chosen ones
 * on the right, with buttons to move them across. The left list follows the dialog's filter.
 */
public class NodesViewPanel extends JPanel {

    private BeanListTableModel _optionalModel;
    private BeanListTableModel _selectedModel;
    private BeanListTable _optionalTable;
    private BeanListTable _selectedTable;
    private CustomFilter _filter = new CustomFilter();
    /** Devices already in the view being extended; they are not offered again. */
    private List _viewBeans = new ArrayList();

    public NodesViewPanel() {
        initLayout();
        resetOptionalList(getAllBeansList());
    }

    public NodesViewPanel(ViewGraphModel view) {
        _viewBeans = view.getBeans();
        initLayout();
        resetOptionalList(getAllBeansList());
    }

    private void initLayout() {
        boolean master = Startup.isMaster();
        _optionalModel = master ? new BeanListMasterTableModel() : new BeanListTableModel();
        _selectedModel = master ? new BeanListMasterTableModel() : new BeanListTableModel();
        _optionalTable = new BeanListTable(new BeanListTableSorter(_optionalModel));
        _selectedTable = new BeanListTable(new BeanListTableSorter(_selectedModel));

        JPanel buttons = new JPanel(new GridLayout(4, 1, 0, 5));
        buttons.add(createButton(">", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(_optionalTable.getSelectedValues(), _optionalModel, _selectedModel);
            }
        }));
        buttons.add(createButton(">>", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(_optionalModel.getBeans(), _optionalModel, _selectedModel);
            }
        }));
        buttons.add(createButton("<", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(_selectedTable.getSelectedValues(), _selectedModel, _optionalModel);
            }
        }));
        buttons.add(createButton("<<", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                move(_selectedModel.getBeans(), _selectedModel, _optionalModel);
            }
        }));
        JPanel center = new JPanel();
        center.add(buttons);

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(new JScrollPane(_optionalTable));
        add(center);
        add(new JScrollPane(_selectedTable));
    }

    private static JButton createButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        return button;
    }

    private void move(List nodes, BeanListTableModel from, BeanListTableModel to) {
        from.removeBeans(nodes);
        to.addBeans(nodes);
    }

    public void setFilter(CustomFilter filter) {
        _filter = filter;
    }

    /**
     * A node for every device of the topology that is not in the view being extended.
     */
    public List getAllBeansList() {
        List nodes = new ArrayList();
        List devices = GraphLoader.getInstance().getAllDevices();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i) instanceof DeviceBean && !_viewBeans.contains(devices.get(i))) {
                nodes.add(new BeanListTableNode((DeviceBean)devices.get(i)));
            }
        }
        return nodes;
    }

    /**
     * The nodes the filter lets through: all of them while the filter is off; otherwise those of
     * the listed customers, of the chosen type, with a name matching one of the patterns ("*" and
     * "?") and an address in one of the ranges (e.g. 10.1.1.*, 10.1.1.0 for its /24 subnet,
     * 10.1.1.0/24, 10.1.1.5). An empty list of names or ranges lets every node through.
     */
    public List doFilter(List nodes) {
        if (_filter == null || !_filter.getIsApply()) {
            return nodes;
        }
        List result = new ArrayList();
        for (int i = 0; i < nodes.size(); i++) {
            BeanListTableNode node = (BeanListTableNode)nodes.get(i);
            if (matchesCustomer(node) && matchesType(node) && matchesName(node) && matchesIp(node)) {
                result.add(node);
            }
        }
        return result;
    }

    private boolean matchesCustomer(BeanListTableNode node) {
        Vector names = _filter.getCustomNames();
        if (names == null || names.isEmpty()) {
            return true;
        }
        String customer = node.getCustomerName();
        for (int i = 0; i < names.size(); i++) {
            if (customer != null && StringUtil.wildcardMatch(customer.toLowerCase(), names.get(i).toString().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesType(BeanListTableNode node) {
        String type = _filter.getTypeName();
        return type == null || type.length() == 0 || "All Type".equals(type) || type.equalsIgnoreCase(node.getType());
    }

    private boolean matchesName(BeanListTableNode node) {
        Vector names = _filter.getDeviceNames();
        if (names == null || names.isEmpty()) {
            return true;
        }
        String name = node.getDisplayName().toLowerCase();
        for (int i = 0; i < names.size(); i++) {
            if (StringUtil.wildcardMatch(name, names.get(i).toString().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesIp(BeanListTableNode node) {
        Vector ranges = _filter.getIpRanges();
        if (ranges == null || ranges.isEmpty()) {
            return true;
        }
        NetworkInterface[] interfaces = node.getInterfaces();
        for (int i = 0; interfaces != null && i < interfaces.length; i++) {
            if (!(interfaces[i] instanceof EthernetInterface)) {
                continue;
            }
            String ip = ((EthernetInterface)interfaces[i]).getIpAddress();
            for (int j = 0; ip != null && j < ranges.size(); j++) {
                if (inRange(ip, ranges.get(j).toString().trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    static boolean inRange(String ip, String range) {
        if (range.indexOf('*') >= 0) {
            return StringUtil.wildcardMatch(ip, range);
        }
        int slash = range.indexOf('/');
        if (slash >= 0) {
            long mask = 0xFFFFFFFFL << (32 - Integer.parseInt(range.substring(slash + 1))) & 0xFFFFFFFFL;
            return (NetworkUtils.ip2Long(ip) & mask) == (NetworkUtils.ip2Long(range.substring(0, slash)) & mask);
        }
        if (range.endsWith(".0")) {
            return StringUtil.inSameSubnet(ip, range);
        }
        return ip.equals(range);
    }

    /**
     * Shows the given nodes on the left, less those already chosen.
     */
    public void resetOptionalList(List nodes) {
        List list = new ArrayList(nodes);
        list.removeAll(_selectedModel.getBeans());
        _optionalModel.refreshModel(list);
    }

    /**
     * The chosen devices.
     */
    public Vector<DeviceBean> getSelectedBeans() {
        return _selectedModel.getNetworkBeans();
    }
}
