/*
 * Builds a JTree of monitoring entries from an array of query parameters in one of two layouts. By
 * monitor, a path runs monitor, protocol, metric, schedule, host; by host, it runs host, monitor,
 * protocol, metric, schedule. Paths are made with getOrAddChild, so entries with a common prefix
 * share nodes. Each leaf's user object is replaced by a HostUserData holding that entry's values.
 * Child lookup compares a node's toString with a name, so building, selectNode and the selection
 * readers depend on nodes keeping the text they were found by. setSortedByHost rebuilds the tree
 * under the same root when the layout changes.
 */
package com.bratavik.mainframe.report;

import com.jgoodies.looks.plastic.PlasticTreeUI;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.util.SwingUtil;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.openide.util.NbBundle;

/**
 * 监控项树（用于给用户选择监控信息）.
 * 
 */
public class ObjectTree extends JTree {

    // 根节点
    private DefaultMutableTreeNode _rootNode = new DefaultMutableTreeNode(NbBundle.getMessage(ObjectTree.class,
            "Tree_node_object_tree"));
    // 是否按主机排列
    private boolean _isSortedByHost;
    // 构造函数时传递过来的数据
    private Object[] _nodesData;

    /**
     * 监控项树的构造函数
     * 
     * @param nodes
     *            监控项树的数据集合
     */
    public ObjectTree(Object[] nodes) {
        this(nodes, false);
    }

    /**
     * 监控项树的构造函数
     * 
     * @param nodes
     *            监控项树的数据集合
     * @param isSortedByHost
     *            是否按照主机来排列
     */
    public ObjectTree(Object[] nodes, boolean isSortedByHost) {
        // The array reference is kept so buildNodes can read it again when setSortedByHost
        // switches the layout.
        _nodesData = nodes;
        _isSortedByHost = isSortedByHost;
        initialize();
    }

    /**
     * 初始化监控项树
     * 
     */
    private void initialize() {
        // Nodes are built before the model is set, so the model starts with the full tree, and
        // icon, UI and expansion apply to it.
        buildNodes();
        setModel(new DefaultTreeModel(_rootNode));
        // 设置叶子节点的图标
        SwingUtil.setTreeLeafIcon(this);
        // 将监控项树的界面重新设置
        setUI(new PlasticTreeUI());
        // 设置全部展开
        SwingUtil.expandAllNodes(this);
    }

    /**
     * 重新根据是否排序来重建监控项树
     * 
     * @param isSortedByHost
     *            是否按照主机来排列
     */
    public void setSortedByHost(boolean isSortedByHost) {
        // Passing the current layout does nothing, so the tree and its selection stay as they are.
        if (_isSortedByHost != isSortedByHost) {
            _isSortedByHost = isSortedByHost;
            // 移除所有子节点
            _rootNode.removeAllChildren();
            // The rebuild reads the stored array again under the same root, and updateUI then
            // refreshes the view.
            buildNodes();
            this.updateUI();
            SwingUtil.expandAllNodes(this);
        }
    }

    /**
     * 判断父节点的子节点中是否已经存在某个指定的节点。若存在，则返回该节点，否则，创建节点并加入到父节点的子节点中去.
     * 
     * @param parent
     *            父节点
     * @param name
     *            待查找的子节点
     * @return 已存在或新建的子节点
     */
    private DefaultMutableTreeNode getOrAddChild(DefaultMutableTreeNode parent, String name) {
        // An existing child with the same text is reused, so repeated names at one level share a
        // single node. A new child is appended last.
        DefaultMutableTreeNode node = findChild(parent, name);
        if (node == null) {
            node = new DefaultMutableTreeNode(name);
            parent.add(node);
        }
        return node;
    }

    /**
     * 创建监控项树（这里一定要注意构建的次序）
     * 
     */
    private void buildNodes() {
        boolean z = QuickReportFrame.isInteractive();
        int i = 0;
        boolean z2 = z;
        // Each element must be a QueryParameter with integer text in slots 1 and 2 and non-null
        // values in slots 0, 3 and 4.
        int length = _nodesData.length;
        while (i < length) {
            QueryParameter param = (QueryParameter) _nodesData[i];
            // 监控器
            String monitor_default = param.get(0).toString();
            String monitor = monitor_default;
            // A monitor named default in any letter case shows its bundled label, while the raw
            // slot 0 value is still stored in the leaf.
            if (monitor.equalsIgnoreCase("Default")) {
                monitor = Snippet.getBundledString(monitor);
            }
            // 协议
            String protolId = param.get(1).toString();
            String protoName = MonitorHelper.getConstantLocaleName(Integer.parseInt(protolId));
            // 监控项
            String metricsId = param.get(2).toString();
            // The constant name is the bundle key for the metric label. It is also handed to the
            // host helpers to resolve multi-address hosts.
            String metricsName = MonitorHelper.getConstantName(Integer.parseInt(metricsId));
            // 监控策略
            String schedule = param.get(3).toString();
            // 主机
            String host = param.get(4).toString();

            DefaultMutableTreeNode leafDefaultMutableTreeNode = null;

            DefaultMutableTreeNode first;
            // Example: host h, monitor m, protocol P, metric M and schedule s give root/h/m/P/M/s
            // by host and root/m/P/M/s/h by monitor.
            if (_isSortedByHost) {
                // 首先查找或加入一级(主机)的子节点,加入节点名称之前首先判断节点是否存在,若存在则不应该再加入
                first = getOrAddHostChild(_rootNode, host, metricsName);
                // 接着继续在一级节点下面建立二级监控器子节点
                first = getOrAddChild(first, monitor);
            } else {
                // 先判断顶级节点(ROOT)下有没有监控器这一级子节点
                first = getOrAddChild(_rootNode, monitor);
            }
            // 再查找或加入二级（协议）子节点
            DefaultMutableTreeNode second = getOrAddChild(first, protoName);

            // 再查找或加入三级（监控项）子节点
            String localeMetrics = Snippet.getBundledString(metricsName);
            DefaultMutableTreeNode threeth = getOrAddChild(second, localeMetrics);

            DefaultMutableTreeNode four = null;
            // 加入四级（监控策略）子节点
            four = getOrAddChild(threeth, schedule);
            if (_isSortedByHost) {
                // 按主机排列，则监控策略节点即为叶子节点
                leafDefaultMutableTreeNode = four;
            } else {
                // 按监控器排列，则再加入主机地址子节点作为叶子节点
                leafDefaultMutableTreeNode = getOrAddHostChild(four, host, metricsName);
            }
            // 设置叶子节点的数据
            QueryParameter newParam = new HostUserData(schedule, host, metricsName, _isSortedByHost);
            // Values go in as raw monitor, protocol id, metric id, localized metric, schedule and
            // host, so schedule and host sit in slots 4 and 5 as selectNode expects.
            newParam.add(monitor_default);
            newParam.add(protolId);
            newParam.add(metricsId);
            newParam.add(localeMetrics);
            newParam.add(schedule);
            newParam.add(host);
            leafDefaultMutableTreeNode.setUserObject(newParam);
            if (!z2) {
                return;
            }
            i++;
        }
    }

    /**
     * 检查对应的子树下是否存在指定的主机子节点。<br>
     * 主机为多地址时，按对应的监控项取得主机地址后再查找。
     * 
     * @param parent
     *            对应的子树
     * @param name
     *            要查找的子节点
     * @param metricsClassName
     *            该节点对应的监控项类
     * @return 匹配的主机子节点，不存在时为null
     */
    private DefaultMutableTreeNode findHostChild(DefaultMutableTreeNode parent, String name, String metricsClassName) {
        DefaultMutableTreeNode node = null;
        // Resolves a multi-address host the same way getOrAddHostChild does, so it finds the node
        // the build created. Returns null when no such child exists.
        if (MonitorHost.isMultiHosts(name)) {
            // *多地址的情况
            String hostName = MonitorHost.getMetricsHost(name, metricsClassName);
            node = findChild(parent, hostName);
        } else {
            node = findChild(parent, name);
        }
        return node;
    }

    /**
     * 主机子节点的查找函数，若父节点下不存在新的子节点，则直接加入,避免监控树中出现同一传感器加入多次的现象.
     * 
     * @param parent
     *            父节点
     * @param name
     *            主机地址
     * @param metricsClassName
     *            监控项类名
     * @return 主机子节点
     */
    private DefaultMutableTreeNode getOrAddHostChild(DefaultMutableTreeNode parent, String name, String metricsClassName) {
        // A multi-address host is keyed by what getMetricsHost returns for this metric, not by the
        // raw host string.
        DefaultMutableTreeNode node = null;
        // 判断是否是*多地址
        if (MonitorHost.isMultiHosts(name)) {
            // *多地址的情况
            String hostName = MonitorHost.getMetricsHost(name, metricsClassName);
            node = getOrAddChild(parent, hostName);
        } else {
            node = getOrAddChild(parent, name);
        }
        return node;
    }

    /**
     * 查找对应的节点
     * 
     * @param parent
     *            父节点
     * @param name
     *            待查找的节点
     * @return 匹配的子节点
     */
    private DefaultMutableTreeNode findChild(DefaultMutableTreeNode parent, String name) {
        boolean z = QuickReportFrame.isBatch();
        int i = 0;
        boolean z2 = z;
        // Scans children in order and compares each user object's toString with name exactly and
        // case-sensitively. Returns the first match, or null when none matches.
        while (i < parent.getChildCount()) {
            DefaultMutableTreeNode childDefaultMutableTreeNode = (DefaultMutableTreeNode) parent.getChildAt(i);
            if (childDefaultMutableTreeNode.getUserObject().toString().equals(name)) {
                return childDefaultMutableTreeNode;
            }
            i++;
            if (z2) {
                break;
            }
        }
        return null;
    }

    /**
     * 在树中选中指定的节点.
     * 
     * @param param
     *            对应的节点的参数
     * @param expandNodes
     *            是否选中到叶子节点
     */
    public void selectNode(QueryParameter param, boolean expandNodes) {
        boolean z = QuickReportFrame.isInteractive();
        // 监控器
        String monitor_default = param.get(0).toString();
        String monitor = monitor_default;
        boolean z2 = z;
        // Matching is case-sensitive here, so only the exact text "Default" is swapped for its
        // bundled label.
        if (monitor.equals("Default")) {
            monitor = Snippet.getBundledString(monitor);
            if (!z2) {
                monitor = monitor_default;
            }
        }
        // 协议
        String protoId = param.get(1).toString();
        String protoName = MonitorHelper.getConstantLocaleName(Integer.parseInt(protoId));
        // 监控项
        String metricsId = param.get(2).toString();
        String metricsName = MonitorHelper.getConstantName(Integer.parseInt(metricsId));
        // 监控策略
        String schedule = param.get(4).toString();

        // 主机
        String host = param.get(5).toString();

        DefaultMutableTreeNode nodeBank = null;
        // 选择不同的根节点
        if (_isSortedByHost) {
            // 主机级是根节点
            nodeBank = findHostChild(_rootNode, host, metricsName);
            if (nodeBank == null) {
                return;
            }
            nodeBank = findChild(nodeBank, monitor);
        } else {
            // 监控器是一级节点，先在一级节点找到父节点
            nodeBank = findChild(_rootNode, monitor);
        }
        if (nodeBank == null) {
            return;
        }
        // 依次在对应的子节点后面寻找寻找对应的节点
        nodeBank = findChild(nodeBank, protoName);
        if (nodeBank == null) {
            return;
        }
        nodeBank = findChild(nodeBank, Snippet.getBundledString(metricsName));
        if (nodeBank == null) {
            return;
        }

        // 仅仅选中监控项节点
        if (expandNodes == false) {
            setSelectionPath(new TreePath(nodeBank.getPath()));
        } else {
            // 定位到监控策略节点
            DefaultMutableTreeNode scheduleNode = null;
            scheduleNode = findChild(nodeBank, schedule);
            if (scheduleNode == null) {
                return;
            }
            nodeBank = scheduleNode;

            // 若不是按主机排列（主机节点为叶子节点），则继续查找对应的主机节点
            if (!_isSortedByHost) {
                nodeBank = findHostChild(nodeBank, host, metricsName);
                if (nodeBank == null) {
                    return;
                }
            }
            // 将监控参数对应的节点选中
            addSelectionPath(new TreePath(nodeBank.getPath()));
        }
    }

    /**
     * 获取所有叶子节点的（监控参数）数据值
     * 
     * @return 叶子节点数据数组
     */
    public Object[] getLeafSelects() {
        boolean z = QuickReportFrame.isBatch();
        // 对应的节点数组
        TreePath[] treePath = getSelectionPaths();
        boolean z2 = z;
        Object[] selects = new Object[treePath.length];
        for (int i = 0; i < treePath.length; i++) {
            Object[] path = treePath[i].getPath();
            if (z2) {
                return selects;
            }
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path[path.length - 1];
            selects[i] = node.getUserObject();
            if (z2) {
                break;
            }
        }
        return selects;
    }

    /**
     * get the selected leaf object.
     */
    public Object getMetricsSelects() {
        // Expects the selected node to be a metric node and follows only first children. By host
        // the first child is the schedule leaf; by monitor it is a schedule whose first child is
        // the host leaf.
        DefaultMutableTreeNode selected = (DefaultMutableTreeNode) this.getLastSelectedPathComponent();
        DefaultMutableTreeNode metricsNode = (DefaultMutableTreeNode) selected.getChildAt(0);
        Object lastNode = null;
        if (_isSortedByHost) {
            lastNode = metricsNode.getUserObject();
        } else {
            lastNode = ((DefaultMutableTreeNode) metricsNode.getChildAt(0)).getUserObject();
        }
        return lastNode;
    }

    /**
     * 设置树的选中模式
     * 
     * @param isMutilple
     *            是否可多选
     */
    public void setSelectionMode(boolean isMutilple) {
        boolean z = QuickReportFrame.isBatch();
        // true lets several unconnected paths be selected, which selectNode with expansion and
        // getLeafSelects make use of; false allows one path.
        if (isMutilple) {
            getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
            if (!z) {
                return;
            }
        }
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    }

    /**
     * 判断用户是否选择了监控项（按监控器排列时为三级节点，按主机排列时为四级节点）.
     * 
     * @return 是否选择了监控项
     */
    public boolean selectMetrics() {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) this.getLastSelectedPathComponent();
        // getLevel counts steps from the root, so root/m/P/M is level 3 by monitor and
        // root/h/m/P/M is level 4 by host. A selection is required.
        int level = node.getLevel();
        if (_isSortedByHost) {
            return level == 4;
        } else {
            return level == 3;
        }
    }

    /**
     * 判断已选择的所有节点是否都是叶子节点。
     * 
     * @return 是否全部为叶子节点
     */
    public boolean selectLeaf() {
        boolean z = QuickReportFrame.isBatch();
        TreePath[] treePath = this.getSelectionPaths();
        boolean z2 = z;
        // With no selection there is nothing to reject, so the result is true.
        int size = treePath == null ? 0 : treePath.length;
        if (treePath != null && size > 0) {
            for (int i = 0; i < size; i++) {
                TreeNode node = (TreeNode) treePath[i].getLastPathComponent();
                boolean isLeaf = node.isLeaf();
                if (!z2) {
                    if (!isLeaf) {
                        return false;
                    }
                } else {
                    return isLeaf;
                }
            }
        }
        return true;
    }
}
