/*
 * Dialog that lists remote hosts in a sortable table with single selection, and lets the user add,
 * remove or edit them. The static block builds a table from localized protocol names to protocol
 * ids for the protocol chooser. Every row and _keyToFlagRemoteHost stay in step: a row's host
 * name, protocol id and user form a RemoteHostKey that maps to the same FlagedRemoteHost. Adding
 * and editing go through HostDialog, which stores the host itself. Afterwards the map and the row
 * are updated. Removing calls ClientProxy first and changes the map and row only on success. The
 * table shows the sorter's view order, so each action turns the selected view row into a model row
 * with modelIndex before reading the model.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;
import com.fenbetix.util.TableSorter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

/**
 * 对FlagedRemoteHost远程主机的增，删，改操作。
 */
public class HostManagerDialog extends OperationDialog {

    /** 表列名 */
    private static final String[] COLUMNS = { DialogConstants.LABEL_HOST, _bundle.getString("protocol"),
            DialogConstants.LABEL_USER_NAME, DialogConstants.LABEL_IN_USE };

    /** 对话框的标题 */
    private static final String TITLE = _bundle.getString("title_hostmanagerdialog");

    /** 远程主机列表表格 */
    private JTable _hostListTable;

    /** 远程主机列表数据模型 */
    private DefaultTableModel _hostListModel;

    /** 排序的数据模型 */
    private TableSorter _sorter;

    /** 主机列列索引 */
    public static final int COL_HOST = 0;

    /** 协议列索引 */
    public static final int COL_PROTOCOL = 1;

    /** 用户列索引 */
    public static final int COL_USER = 2;

    /** 使用标记列索引 */
    public static final int COL_IN_USE = 3;

    /** 所有的FlagedRemoteHost的表格数据。数据表以RemoteHostKey为键，FlagedRemoteHost为数据key->钥匙，Value->FlagedRemoteHost */
    private Map _keyToFlagRemoteHost = new HashMap();

    /** 协议名称到协议Id的关联 */
    private static Map _protocolNameToId;

    static {
        // 提取所有协议的索引号
        Set protocolIdSet = MonitorHelper.getRemoteHostProtocols();
        // 根据协议的数目创建名称-->协议ID的映射表
        _protocolNameToId = new HashMap(protocolIdSet.size());
        // 遍历所有协议数目
        for (Iterator iter = protocolIdSet.iterator(); iter.hasNext();) {
            // Protocol ids come as Number objects, and their int value looks up the localized
            // name.
            Number protocolId = (Number) iter.next();
            // If two ids shared a localized name, the one iterated last would overwrite the other
            // in the table.
            String protocolName = MonitorHelper.getConstantLocaleName(protocolId.intValue());
            // 增加本地化后的协议名称到协议Id的关联
            _protocolNameToId.put(protocolName, protocolId);
        }
    }

    /**
     * 默认构造函数
     * @param owner 父窗口
     * @param isModel 是否是模式对话框
     */
    public HostManagerDialog(Frame owner, boolean isModel) {
        // initComponents must come first, because initUserData adds rows to the model created in
        // getBodyPanel.
        super(owner, TITLE, isModel);
        // 初始组件
        initComponents();
        // 初始数据
        initUserData();
    }

    /**
     * 初始化组件
     */
    private void initComponents() {
        // The table and buttons fill the centre, and the close panel sits at the bottom.
        Container contentPane = getContentPane();
        // 中央面板
        contentPane.add(getBodyPanel(), BorderLayout.CENTER);
        // 底部面板
        contentPane.add(getClosePanel(), BorderLayout.SOUTH);
        // 打包
        pack();
    }

    /**
     * 得到中央面板。
     * @return 中央面板
     */
    private JPanel getBodyPanel() {
        // 3列3行布局
        FormLayout layout = new FormLayout("p:g,5dlu,p", "p,5dlu,p:g");
        // 面板，布置用
        PanelBuilder builder = new PanelBuilder(layout);
        // The layout has three columns: a growing table column, a 5dlu gap and a button column. It
        // has three rows: the button row, a gap and a growing row. The table spans rows 1 to 3 of
        // column 1, and the buttons sit at column 3, row 1.
        builder.setDefaultDialogBorder();
        // 对齐用
        CellConstraints cc = new CellConstraints();

        // 表数据模型
        _hostListModel = new ReadOnlyTableModel(null, COLUMNS) {
            /**
             * 重载列的对应类型
             * @param columnIndex 列索引号
             * @return 对应类型
             */
            @Override
            public Class getColumnClass(int columnIndex) {
                // 主机一列为长索引与名称
                if (columnIndex == COL_HOST) {
                    // The sorter picks comparators by column class. Reporting these cell classes
                    // makes the two comparators registered below apply to the host and protocol
                    // columns.
                    return LongIdNameByNameCell.class;
                }
                // 协议一列为整型索引与名称
                if (columnIndex == COL_PROTOCOL) {
                    // Protocol cells carry an int id and the localized name, while host cells
                    // carry a long id.
                    return IntIdNameByNameCell.class;
                }
                // The user and in-use columns use the parent model's class.
                return super.getColumnClass(columnIndex);
            }
        };
        // 排序用的数据模型
        _sorter = new TableSorter(_hostListModel);
        // 主机的列比较器
        _sorter.setColumnComparator(LongIdNameByNameCell.class, TableSorter.COMPARABLE_COMAPRATOR);
        // 协议的列比较器
        _sorter.setColumnComparator(IntIdNameByNameCell.class, TableSorter.COMPARABLE_COMAPRATOR);
        // 远程主机列表
        _hostListTable = SwingUtil.createJTable(_sorter);
        // 根据表头和数据模型构建一个的排序数据表模型
        _sorter.setTableHeader(_hostListTable.getTableHeader());
        // 初始化远程主机列表，单选
        _hostListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // 滚动面板的首先显示尺寸
        _hostListTable.setPreferredScrollableViewportSize(new Dimension(350, 250));
        // 增加列表选择监听器
        _hostListTable.getSelectionModel().addListSelectionListener(new HostListSelection());
        // 列模型
        TableColumnModel cm = _hostListTable.getColumnModel();
        // 主机一列按名称显示
        cm.getColumn(COL_HOST).setCellRenderer(new IdNameRenderer());
        // 协议一列按名称显示
        cm.getColumn(COL_PROTOCOL).setCellRenderer(new IdNameRenderer());
        // 将远程主机列表放入滚动面板中，并放入模型板中
        builder.add(new JScrollPane(_hostListTable), cc.xywh(1, 1, 1, 3));
        // 将操作面板，即放置删除，编辑和增加按钮的面板放入3,1的位置
        builder.add(getOperationPanel(false, true), cc.xy(3, 1));
        // 设置长尺寸
        getAddButton().setPreferredSize(DialogConstants.LONG_SIZE);
        // 设置长尺寸
        getRemoveButton().setPreferredSize(DialogConstants.LONG_SIZE);
        // All three operation buttons are given the same long size.
        getModifyButton().setPreferredSize(DialogConstants.LONG_SIZE);
        // 返回面板
        return builder.getPanel();
    }

    /**
     * 初始化数据。根据从数据库中读取出的原来的主机远程结点，显示在用户界面上，并且
     * 从_hostListTable中读取的主机远程结点，通过_keyToFlagRemoteHost与数据库中的主机远程结点之间的映射。
     */
    private void initUserData() {
        // Loads every host once. Each host adds both a map entry and a row, so both are populated
        // in the same order.
        try {
            // 得到所有的FlagedRemoteHost
            List flagedHosts = ClientProxy.getInstance().getAllFlagedRemoteHosts();
            // 标记的远程主机个数
            int flagedHostCount = flagedHosts.size();
            // 遍历所有的远程结点信息
            for (int i = 0; i < flagedHostCount; i++) {
                // 转化远程主机结点信息
                FlagedRemoteHost host = (FlagedRemoteHost) flagedHosts.get(i);
                // 得到其完整主键--名称，协议与登陆名
                RemoteHostKey key = new RemoteHostKey(host.getHostName(), host.getProtocol(), host.getUser());
                // 记录主键与远程主机的映射
                _keyToFlagRemoteHost.put(key, host);
                // 增加一行，显示在用户界面上
                _hostListModel.addRow(new Object[] { new LongIdNameByNameCell(host.getHostId(), host.getHostName()),
                        new IntIdNameByNameCell(host.getProtocol(), MonitorHelper.getConstantLocaleName((host.getProtocol()))), host.getUser(),
                        Boolean.valueOf(host.isUsed()) });
            }
        } catch (Exception e) {
            // An exception is logged, and any rows added before the failure stay in the table.
            _logger.error("get all flaged remote hosts", e);
        }
    }

    /**
     * 添加主机。
     */
    @Override
    protected void addItem() {
        // 创建协议选择对话框, 显示所有协议的列表让用户选择
        RemoteHostProtocolsViewerDialog selector = DialogProvider.createRemoteHostProtocolsViewerDialog(this, _protocolNameToId);
        // 如果添加了协议，则进行主机的设置
        if (selector.isPut()) {
            // 获取新的远程主机的变量
            FlagedRemoteHost remoteHost = TargetFactory.getFlagedRemoteHost();
            // 设置协议
            remoteHost.setProtocol(selector.getProtocol());
            // 创建主机对话框，增加主机结点
            HostDialog dialog = DialogProvider.createHostDialog(this, DialogConstants.BUTTON_NEW, _keyToFlagRemoteHost.keySet(), true, remoteHost, ClientProxy
                    .getInstance().getProbe().getId());
            // 如果主机信息是有效的,放入到主机列表中并更新界面
            if (dialog.isPut()) {
                // 获得新的远程结点
                remoteHost = dialog.getRemoteHost();
                // 记录新主机的主键与对象
                _keyToFlagRemoteHost.put(new RemoteHostKey(remoteHost.getHostName(), remoteHost.getProtocol(), remoteHost.getUser()), remoteHost);
                // 更新界面上的显示
                _hostListModel.addRow(new Object[] { new LongIdNameByNameCell(remoteHost.getHostId(), remoteHost.getHostName()),
                        new IntIdNameByNameCell(remoteHost.getProtocol(), MonitorHelper.getConstantLocaleName(remoteHost.getProtocol())),
                        remoteHost.getUser(), Boolean.valueOf(remoteHost.isUsed()) });
            }
        }
    }

    /**
     * 删除主机。
     */
    @Override
    protected void removeItem() {
        // 取代理号
        long probeId = ClientProxy.getInstance().getProbe().getId();
        // 如果代理未激活，直接返回
        if (!ClientProxy.getInstance().isActive(probeId)) {
            // Nothing is removed while the current probe is inactive.
            return;
        }
        // 如果确认删除所选的唯一远程主机结点
        try {
            // Confirmation is asked before the selection is validated. The view row is then turned
            // into a model row, and the key is rebuilt from that row's host name, protocol id and
            // user so it matches the one put in the map.
            if (JOptionPane.showConfirmDialog(HostManagerDialog.this, _bundle.getString("confirm_remove_remotehost"), ICommonBundle.CONFIRM, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                // 得到列表中选择的行
                int selectRow = _hostListTable.getSelectedRow();
                // 检查是否只有唯一行被选择了
                Object row = SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, Integer.valueOf(selectRow), SelectionValidator.CLASS);
                // 如果有效
                if (row != null) {
                    // 获取数据模型中的行索引
                    int index = _sorter.modelIndex(selectRow);
                    // 获取主机ID与名称
                    LongIdNameByNameCell hostIdAndName = (LongIdNameByNameCell) _hostListModel.getValueAt(index, COL_HOST);
                    // 获取协议ID与名称
                    IntIdNameByNameCell protocolIdAndName = (IntIdNameByNameCell) _hostListModel.getValueAt(index, COL_PROTOCOL);
                    // 获取主机登录用户名
                    String user = (String) _hostListModel.getValueAt(index, COL_USER);
                    // 如果远程删除成功
                    if (ClientProxy.getInstance().removeRemoteHost(hostIdAndName.getId())) {
                        // 删除主机的映射
                        _keyToFlagRemoteHost.remove(new RemoteHostKey(hostIdAndName.getName(), protocolIdAndName.getId(), user));
                        // 从用户界面上删除远程结点
                        PerformanceUIUtil.removeRow(_hostListTable, _hostListModel, index);
                    }
                }
            }
        } catch (Exception e) {
            // Failures are logged, and the map and table stay as they were when the remote call
            // threw.
            _logger.error("remove remote host", e);
        }
    }

    /**
     * 编辑更新主机。
     */
    @Override
    protected void modifyItem() {
        // 获得列表中被选择的行
        int selectRow = _hostListTable.getSelectedRow();
        // 如果确信是唯一被选择的对象
        Object row = SingletonValidator.checkAllDialog(this, DialogConstants.MESSAGE_ONE_ROW, Integer.valueOf(selectRow), SelectionValidator.CLASS);
        // 如果有效
        if (row != null && selectRow != -1 && selectRow < _sorter.getRowCount()) {
            // 获取数据模型中的行索引
            int index = _sorter.modelIndex(selectRow);
            // 获取主机ID与名称
            LongIdNameByNameCell hostIdAndName = (LongIdNameByNameCell) _hostListModel.getValueAt(index, COL_HOST);
            // 获取协议ID与名称
            IntIdNameByNameCell protocolIdAndName = (IntIdNameByNameCell) _hostListModel.getValueAt(index, COL_PROTOCOL);
            // 获取主机登录用户名
            String user = (String) _hostListModel.getValueAt(index, COL_USER);
            // 得到被选主机结点的主键
            RemoteHostKey key = new RemoteHostKey(hostIdAndName.getName(), protocolIdAndName.getId(), user);
            // 通过主键得到对应的远程结点
            FlagedRemoteHost host = (FlagedRemoteHost) _keyToFlagRemoteHost.get(key);
            // 显示主机设置对话框,并调整主机信息
            HostDialog dialog = DialogProvider.createHostDialog(this, DialogConstants.BUTTON_NEW, _keyToFlagRemoteHost.keySet(), false, host, ClientProxy
                    .getInstance().getProbe().getId());
            // 如果主机信息是有效的,那么就更新属性
            if (dialog.isPut()) {
                // 更新该远程结点的信息
                host = dialog.getRemoteHost();
                // 删掉原有的内容
                _keyToFlagRemoteHost.remove(new RemoteHostKey(hostIdAndName.getName(), protocolIdAndName.getId(), user));
                // 生成新内容
                _keyToFlagRemoteHost.put(new RemoteHostKey(host.getHostName(), host.getProtocol(), host.getUser()), host);
                // 更新界面上显示的主机
                _hostListModel.setValueAt(new LongIdNameByNameCell(host.getHostId(), host.getHostName()), index, COL_HOST);
                // 更新界面上显示的用户
                _hostListModel.setValueAt(host.getUser(), index, COL_USER);
            }
        }
    }

    /**
     * 主机列表选择事件处理 : 当选择没被使用过的结点时，删除按钮可用，否则不可用
     */
    private class HostListSelection implements ListSelectionListener {

        /**
         * 选择改变
         * @param e 列表选择事件
         */
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // 如果值还在调整
            if (e.getValueIsAdjusting()) {
                // Intermediate events during a drag are ignored, so the button state is set once
                // per final selection.
                return;
            }
            // 选择模型
            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
            // 如果选择不为空
            if (!lsm.isSelectionEmpty()) {
                // 选择结点
                int selectRow = lsm.getMinSelectionIndex();
                // 如果选择是无效的
                if (selectRow == -1 || selectRow >= _sorter.getRowCount()) {
                    // Guards against an index that no longer exists in the sorted view, such as
                    // right after a row is removed.
                    return;
                }
                // 通过排序变换取索引
                int index = _sorter.modelIndex(selectRow);
                // 取被选结点的使用标记
                Boolean isRowInUse = (Boolean) _hostListModel.getValueAt(index, COL_IN_USE);
                // 如果该结点已经使用过，不能删除
                if (isRowInUse.booleanValue()) {
                    // Hosts marked in use cannot be removed. When the selection becomes empty the
                    // button keeps its last state.
                    getRemoveButton().setEnabled(false);
                } else {
                    // Any host not in use can be removed.
                    getRemoveButton().setEnabled(true);
                }
            }
        }
    }

}
