/*
 * Dialog that creates a new remote host entry or edits an existing one, for one protocol. The
 * constructor must run in this order: initXmlData fixes the protocol and its parameter list,
 * initComponents builds the form from that list, and initUserData finds the password fields and,
 * when editing, fills the form. On OK, okDialog normalizes the host text, checks the user/password
 * pairing, matching passwords and duplicate keys, then copies the field values into a fresh
 * FlagedRemoteHost and stores it through ProxyMBeanInvoker. The dialog is disposed only when the
 * store succeeds, and the caller then reads getRemoteHost.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.FlagedRemoteHost;
import com.bratavik.common.performance.LdapHost;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.msp.ProxyMBeanInvoker;

import java.awt.BorderLayout;
import java.awt.Container;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;

import org.openide.util.NbBundle;

/**
 * HostTable中的项操作对话框。 : 用于创建，修改一个FlagedRemoteHost对象
 */
public class HostDialog extends AbstractProtocolParametersDialog {

    /** 所有的FlagedRemoteHost对象 */
    private Set _hosts;

    /** 新建或修改的FlagedRemoteHost对象 */
    private FlagedRemoteHost _newHost;

    /** 是否是新增 */
    private boolean _isAdded;

    /** 当前的Probe的ID */
    private long _probeID;

    /** protocol的参数,如host,user等等 */
    private List _parameterList;

    /** 旧的FlagedRemoteHost的主要标记 */
    private RemoteHostKey _oldKey;

    /** 保存密码，以备比较密码是否相同用 */
    private JPasswordField _password;

    /** 保存确认密码，以备比较密码是否相同用 */
    private JPasswordField _confirmPassword;

    /** Host的索引顺序 */
    private static final int HOST_INDEX = 0;

    /** 用户名的索引顺序 */
    private static final int USER_INDEX = 1;

    /** 密码的索引顺序 */
    private static final int PASSWORD_INDEX = 2;

    /** 确认密码的索引顺序 */
    private static final int CONFIRM_PASSWORD_INDEX = 3;

    /**
     * 默认构造函数，应用于新建或修改节点。
     * @param owner 父窗口
     * @param title 对话框的标题
     * @param isModel 是否一模式对话框
     * @param hosts 所有的主机信息
     * @param isAdded 是否是新增结点
     * @param host 新建或修改的主机结点
     * @param probeID 当前Probe的ID
     */
    public HostDialog(JDialog owner, String title, boolean isModel, Set hosts, boolean isAdded, FlagedRemoteHost host, long probeID) {
        // The parent constructor must run before any content is built.
        super(owner, title, isModel);
        // 初始数据
        initXmlData(hosts, isAdded, host);
        // 初始组件
        initComponents();
        // 初始用户界面数据
        initUserData(host);
        // Assigned after the UI is built. It is read only by putRemoteHost through getProbeID, so
        // setting it last is enough.
        _probeID = probeID;
    }

    /**
     * 初始数据
     * @param hosts 所有的主机信息
     * @param isAdded 是否是新增结点
     * @param host 新建或修改的主机结点
     */
    private void initXmlData(Set hosts, boolean isAdded, FlagedRemoteHost host) {
        // This is the set of existing keys. isLapped checks it for duplicates and never changes
        // it.
        _hosts = hosts;
        _isAdded = isAdded;
        // Edits go to a new object rather than changing the one passed in. Only the protocol is
        // copied here, and initUserData copies the id when editing.
        _newHost = TargetFactory.getFlagedRemoteHost();
        _newHost.setProtocol(host.getProtocol());
        // The protocol's parameter list drives the form. The index constants assume host, user,
        // password and confirm password come first, at positions 0 to 3.
        _parameterList = MonitorHelper.getRemoteHost(host.getProtocol()).getParameters();
    }

    /**
     * 初始组件
     */
    private void initComponents() {
        // The parameter form fills the centre and the confirm buttons sit at the bottom. pack
        // sizes the dialog to them.
        Container contentPane = getContentPane();
        contentPane.add(getTitlePanel(_parameterList), BorderLayout.CENTER);
        contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
        pack();
    }

    /**
     * 初始用户界面数据
     * @param host 新建或修改的主机结点
     */
    private void initUserData(FlagedRemoteHost host) {
        // 得到参数名
        List parameterNameList = getParameterName();
        // 从界面上得到密码控件
        _password = (JPasswordField) getComponent(parameterNameList.get(PASSWORD_INDEX).toString());
        // 从界面上得到确认密码控件
        _confirmPassword = (JPasswordField) getComponent(parameterNameList.get(CONFIRM_PASSWORD_INDEX).toString());
        // 如果主机结点不是新增节点，即是修改结点,需要显示旧内容
        if (!_isAdded) {
            // 将要修改的主机的ID赋值给新的主机变量
            _newHost.setHostId(host.getHostId());
            // 生成旧主机的主键--主机名称+协议+登陆用户
            _oldKey = new RemoteHostKey(host.getHostName(), host.getProtocol(), host.getUser());
            // 获得主机协议的主机名，登陆用户以及参数选项
            Object[] parameterValueArray = getParameterValue().toArray();
            // 创建数据表变量
            Map properties = new HashMap();
            // 添加所有的属性
            properties.putAll(host.getProperty());
            // 增加主机名
            properties.put(parameterNameList.get(HOST_INDEX).toString(), host.getHostName());
            // 增加登陆名变量
            properties.put(DialogConstants.LABEL_USER_NAME, host.getUser());
            // 根据参数的数目设置对应的文本内容
            int parameterCount = parameterValueArray.length;
            // Fills each field from a map keyed by field name. The map starts as the host's
            // properties, then the host name (under the host parameter's name) and the user (under
            // LABEL_USER_NAME) are added over any entries with the same name.
            for (int i = 0; i < parameterCount; i++) {
                // 取出对应的控件内容
                ComponentElement cElement = (ComponentElement) parameterValueArray[i];
                // 取出对应的控件
                JComponent component = cElement.getComponent();
                // 读取对应的变量值
                String propery = properties.get(cElement.getName()).toString();
                // 设置文本内容
                getComponentProvider().setInput(component, cElement.getName(), propery);
            }
        }
    }

    /**
     * 添加主机。
     */
    @Override
    protected void okDialog() {
        // 如果代理未激活，直接返回
        long customerID = ClientProxy.getInstance().getProbe().getId();
        // Activity is checked against the ClientProxy's current probe, not _probeID.
        if (!ClientProxy.getInstance().isActive(customerID)) {
            // Returning leaves the dialog open.
            return;
        }
        // 获得所有的主机参数信息
        List parameterValueList = getValidatedParametersValues();
        // A null list stops OK and leaves the dialog open.
        if (parameterValueList == null) {
            return;
        }
        // 设置主机参数即主机名
        String hostValue = parameterValueList.get(0).toString();
        // 是否能通过IP地址的检查
        String hostName = StringUtil.checkIpAddress(hostValue);
        // A non-null result of checkIpAddress replaces the typed host. Otherwise the typed text is
        // kept.
        if (hostName != null) {
            hostValue = hostName;
        }
        // 如果是ldap主机
        if (_newHost.getProtocol() == LdapHost.LDAP_ID && (hostValue.indexOf("ldap://") == -1)) {
            // 更新主机名
            hostValue = "ldap://" + hostValue + ":389";
        }
        // 增加主机名--参数0,即HOST_INDEX
        _newHost.setHostName(hostValue);
        // 增加用户名
        String user = parameterValueList.get(1).toString();
        // The user is set before the checks because isLapped builds its key from it.
        _newHost.setUser(user);
        // 取密码不为空的情况，就要求密码不能为空，否则提示是需要密码
        if (!checkUserAndPassword(user)) {
            // Fails when only one of user and password is filled in.
            return;
        }
        // 增加主机名、用户名与密码的附加信息
        if (checkHost()) {
            // Starts at 1 because the host name was already set through setHostName. With
            // parameters host, user, password and confirm, only the last three are put.
            List parameterNameList = getParameterName();
            // 参数个数
            int parameterCount = parameterNameList.size();
            // 参数定义--1是用于设置用户属性，这个地方不包括主机名！
            for (int i = 1; i < parameterCount; i++) {
                // 取参数名
                Object parameterName = parameterNameList.get(i);
                // 取对应的参数值，包括用户名、密码等信息
                Object o = parameterValueList.get(i);
                // 将参数与参数值放入_newHost的数据表中
                _newHost.put(parameterName, o);
            }
            // 提交远程执行
            if (putRemoteHost()) {
                // On a failed store the dialog stays open so the user can retry.
                dispose();
            }
        }
    }

    /**
     * 检查用户名与密码，如果用户名不为空，则密码不能不为空的，否者没意义
     */
    private boolean checkUserAndPassword(String userName) {
        // 如果用户名不为空
        if (userName.trim().length() != 0) {
            // 且密码为空
            if (_password.getPassword().length == 0) {
                // 提示用户需要密码
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(HostDialog.class, "message_needpassword"));
                // A user name with no password is rejected.
                return false;
            }
        } else {
            // 如果用户名为空，但是密码不为空
            if (_password.getPassword().length != 0) {
                // A password with no user name is rejected. Both empty is allowed.
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(HostDialog.class, "message_inputusername"));
                return false;
            }
        }
        // 检查通过
        return true;
    }

    /**
     * 检查FlagedRemoteHost主机是否符合条件。
     */
    private boolean checkHost() {
        // 两次密码是否一致
        if (!String.valueOf(_password.getPassword()).equals(String.valueOf(_confirmPassword.getPassword()))) {
            // The two password fields must hold exactly the same characters.
            JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_INVALID_PASSWORD);
            return false;
        }
        // 是否与_hosts中的数据重合（不关心密码）
        if (isLapped()) {
            // The host name, protocol and user match another entry.
            JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_HOST_EXIST);
            return false;
        }
        return true;
    }

    /**
     * 是否与_hosts中的主机名、登陆名与协议重合（不关心密码信息）。
     * @return true 重合，false 不重合
     */
    private boolean isLapped() {
        // 新建的主机返回在_hosts中是否存在
        RemoteHostKey newKey = new RemoteHostKey(_newHost.getHostName(), _newHost.getProtocol(), _newHost.getUser());
        // 如果是新增结点，则要看新Host是否与原先的_hosts中的host重合
        if (_isAdded) {
            // When adding, any existing key with the same host name, protocol and user counts as a
            // clash.
            return _hosts.contains(newKey);
        }
        // 如果是修改结点，则要看新Host是否与原先的_hosts中的其它项重合
        return !newKey.equals(_oldKey) && _hosts.contains(newKey);
    }

    /**
     * 提交主机。
     */
    private boolean putRemoteHost() {
        // When adding, the returned id is stored on the new host and -1 means failure. When
        // editing, the result of modifyRemoteHost is returned as is.
        try {
            // 如果是新增节点
            if (_isAdded) {
                // 远程执行，增加新的主机
                long hostID = ProxyMBeanInvoker.INSTANCE.storeRemoteHost(_newHost, getProbeID());
                // 增加新的主机的ID号
                _newHost.setHostId(hostID);
                // 返回增加结果
                return (hostID != -1);
            }
            // 远程执行，修改主机
            return ProxyMBeanInvoker.INSTANCE.modifyRemoteHost(_newHost, getProbeID());
        } catch (Exception e) {
            // Any remote exception is logged and counts as failure, so okDialog keeps the dialog
            // open.
            _logger.error("modify remotehost", e);
            // 增加失败
            return false;
        }
    }

    /**
     * 得到FlagedRemoteHost。
     */
    public FlagedRemoteHost getRemoteHost() {
        // After OK this holds the normalized host name, the user, the parameter values and the id,
        // the id coming from the store when adding or from the edited host when editing.
        return _newHost;
    }

    /**
     * 得到当前Probe的ID号
     */
    public long getProbeID() {
        // This is the probe id given to the constructor, which is used for the remote store.
        return _probeID;
    }
}
