/*
 * Turns one array of query parameters into two Swing lists. The first is a single-selection list
 * of distinct protocol and metric entries. The second lists monitor entries held in a
 * DefaultListModel that callers can reach. Each entry is a new QueryParameter whose values are
 * re-added in a fixed order, so consumers read them by index. Selection is restored with a
 * MetricsListFace key built from ids alone.
 */
package com.bratavik.mainframe.report;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.monitor.Snippet;

import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * this class implements the metrics list actually.
 * 
 */
public class ObjectList {
    // 实际显示监控指标的列表
    private JList _list;
    // 监控项对应的监控器列表，介于监控项和主机实例之间
    private DefaultListModel _listModel;
    // 显示监控器的列表
    private JList _monitorsList;

    /**
     * 监控指标列表类的构造函数
     * 
     * @param nodes
     *            监控树的数据集合
     */
    public ObjectList(Object[] nodes) {
        // 创建监控指标列表
        Object[] metricsValues = buildEntries(nodes, false);
        // The metric entries come out of a HashSet, so the list order need not follow the input
        // order.
        _list = new JList(metricsValues);
        _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // 创建监控器列表
        Object[] monitorValues = buildEntries(nodes, true);
        boolean z = QuickReportFrame.isInteractive();
        _listModel = new DefaultListModel();
        boolean z2 = z;
        for (int i = 0; i < monitorValues.length; i++) {
            _listModel.addElement(monitorValues[i]);
            if (!z2) {
                return;
            }
            if (!z2) {
                break;
            }
        }
        _monitorsList = new JList(_listModel);
    }

    /**
     * build the metrics list or monitors list.
     * 
     * @param nodes
     *            监控项的集合
     * @param isMonitors
     *            是否创建监控项的监控器列表
     * @return 待加入列表的项
     */
    private Object[] buildEntries(Object[] nodes, boolean isMonitors) {
        // Every node must be a QueryParameter with integer text in slots 1 and 2 and non-null
        // values in slots 3 to 5; otherwise the cast, parseInt or toString throws.
        int length = nodes.length;
        boolean z = QuickReportFrame.isBatch();
        // 列表加入项
        Set<QueryParameter> entrys = new HashSet<QueryParameter>();

        boolean z2 = z;
        for (int i = 0; i < length; i++) {
            if (z2) {
                return nodes;
            }
            QueryParameter param = (QueryParameter) nodes[i];
            // host
            String hostName = param.get(4).toString();
            // monitor
            String scheduleName = param.get(3).toString();
            // protocol id
            String protocolId = param.get(1).toString();
            String localeProtocol = MonitorHelper.getConstantLocaleName(Integer.parseInt(protocolId));
            // metrics id
            String metricsId = param.get(2).toString();
            int metricId = Integer.parseInt(metricsId);
            String bundleName = MonitorHelper.getConstantName(metricId);
            // the underlying metrics's class name.
            String className = param.get(5).toString();
            // locale metrics item.
            String localeMetrics = Snippet.getBundledString(bundleName);
            QueryParameter newParam;
            // Metric entries with equal ids collapse into one set element. MonitorsListFace
            // defines no equality of its own.
            if (!isMonitors) {
                newParam = new MetricsListFace(protocolId, metricsId, localeProtocol, localeMetrics);
            } else {
                newParam = new MonitorsListFace(protocolId, metricsId, localeProtocol, localeMetrics,
                        param.get(4).toString(), param.get(3).toString());
            }
            // Values are added as "default", protocol id, metric id, localized metric, schedule,
            // host and class name. Schedule and host move from input slots 3 and 4 to slots 4 and
            // 5, where ObjectTree.selectNode reads them.
            newParam.add("default");
            newParam.add(protocolId);
            newParam.add(metricsId);
            newParam.add(localeMetrics);
            newParam.add(scheduleName);
            newParam.add(hostName);
            newParam.add(className);
            entrys.add(newParam);
            if (z2) {
                break;
            }
        }
        return entrys.toArray();
    }

    /**
     * 设置选中模式，本程序设置为只能单选
     * 
     * @param selectionMode
     *            选中模式
     */
    public void setSelectionMode(int selectionMode) {
        _list.setSelectionMode(selectionMode);
    }

    /**
     * 根据监控参数来设定列表中的的选中值
     * 
     * @param param
     *            监控参数
     */
    public void setSelectedValue(QueryParameter param) {
        // The names can be null because MetricsListFace.equals compares only ids. Passing false
        // selects without scrolling, and JList clears the selection when no entry matches.
        QueryParameter face = new MetricsListFace(param.get(1).toString(), param.get(2).toString(), null, null);
        _list.setSelectedValue(face, false);
    }

    /**
     * get the selected entry.
     */
    public Object getSelectedValue() {
        return _list.getSelectedValue();
    }

    /**
     * the selected index.
     */
    public int getSelectedIndex() {
        return _list.getSelectedIndex();
    }

    /**
     * get the metrics list.
     */
    public JList getList() {
        return _list;
    }

    /**
     * get the default monitors list.
     */
    public DefaultListModel getDefaultListModel() {
        // This model backs the monitors list, so changes made through it show in that list.
        return _listModel;
    }

    public JList getMonitorsList() {
        return _monitorsList;
    }

}
