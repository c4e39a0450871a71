/*
 * Builds the right-click Monitor menu for a graph node and handles what happens when one of its
 * items is chosen. The static block loads two lookup tables from MonitorHelper once: localized
 * service names to service names, and the services that have named devices. getPopupMonitorMenu
 * asks PopupMonitorMenu for the tree menu, then addConciseMonitorMenu puts the named-device
 * submenus and a separator above it. PopupMonitorMenu's addNode drops tree entries whose text
 * matches one of those submenus, so no service appears twice. A generic item runs MonitorAction,
 * which opens a MonitorDialog through createNewScheduleDialog or lets the user pick an IP first. A
 * named-device item runs WizardMonitorAction, which passes the node and class name to
 * ConciseMonitorCreatorFactory.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.graph.SelectIpDialog;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import org.apache.log4j.Logger;

/**
 * Graph结点上Monitor服务的菜单工具类。
 * <p>
 * 根据结点上的Ip地址与服务模板提供的服务列表生成右击菜单与相应的菜单事件处理。
 * <p>
 * addConciseMonitorMenu：将有具体设备名称的服务（MonitorWizardElement）填充到菜单中，
 * 选择时由WizardMonitorAction创建对应的Monitor。
 * <p>
 * PopupMonitorMenu与createNewScheduleDialog一起完成点击其它服务菜单时创建MonitorDialog对话框的工作。
 * 如果结点有多个Ip且不是本地单主机服务，先由用户在SelectIpDialog中选择Ip。
 */
public class GraphMonitorUtil {

    /** 服务本地化名称到服务名称的映射 */
    private static Map _serviceMap = null;

    /** 服务列表 */
    private static Map _wizardMonitorMap = null;

    static {
        // 加载服务本地化名称与服务名称的对应关系。
        _serviceMap = MonitorHelper.getServiceLocaleToName();
        // 加载有具体设备名称的服务集合。
        _wizardMonitorMap = MonitorHelper.getWizardMonitorMap();
    }

    /**
     * 是否是SNMP服务。
     * @param element
     * @return
     */
    private static boolean isSnmpMonitor(ServiceNameElement element) {
        // The empty default means a null element is treated as not SNMP.
        String serviceName = "";
        if (element != null) {
            // The table is keyed by the localized text the element carries, so the lookup turns
            // that text back into the service name.
            serviceName = (String) _serviceMap.get(element.getLocale());
        }
        // The constant is the receiver, so a locale missing from the table (a null serviceName)
        // gives false rather than an exception.
        return "SNMP".equalsIgnoreCase(serviceName);
    }

    /**
     * 创建新的Schedule对话框，用于无具体名称的Schedule。
     * @param element 服务的名称与Url
     * @param ipAddress 跟踪的Ip
     * @param community ReadCommunity
     */
    public static void createNewScheduleDialog(ServiceNameElement element, String ipAddress, ReadCommunity community) {

        // Schedule类
        Monitor schedule = TargetFactory.getSchedule();
        // 标题为新建加服务的本地化名称
        MonitorDialog dialog = new MonitorDialog(DialogConstants.BUTTON_NEW + element.getLocale(), element, schedule,
                ipAddress, community);
        // The dialog is centred before it is shown, so it first appears in the middle of the
        // screen.
        SwingUtil.centerOnScreen(dialog);
        dialog.setVisible(true);
    }

    /**
     * 右击菜单项。
     * @param title 菜单标题--Monitor
     * @param bean 所选择的结点
     * @return element
     */
    public static JMenu getPopupMonitorMenu(String title, NetworkNodeBean bean) {
        // 根据节点信息的ReadCommunity与服务Href类型
        JMenu element = (JMenu) new PopupMonitorMenu(bean).getRootNode();
        // This must run after the tree menu exists, because it inserts at indices 0, 1, … of that
        // same root JMenu and pushes the tree's items below the new submenus.
        addConciseMonitorMenu(element, bean);
        // 设置Monitor标题
        element.setText(title);
        // 标题是Monitor，根元素为JMenu，显示XML中的所有菜单项和具体名称的项
        return element;
    }

    /**
     * 设置菜单项menu。
     * @param menu 填充项
     * @param bean 选择的结点信息
     */
    private static void addConciseMonitorMenu(JMenu menu, NetworkNodeBean bean) {
        // 初始索引
        int index = 0;
        // 服务列表
        Collection services = _wizardMonitorMap.values();
        // Each wizard service becomes one submenu, in the map's iteration order. For example,
        // services A and B go in at index 0 and 1, the separator at 2, and the tree items start at
        // 3.
        for (Iterator iter = services.iterator(); iter.hasNext();) {
            // 服务列表
            MonitorWizardElement service = (MonitorWizardElement) iter.next();
            // 设备具体名称
            List subservices = service.getAllDeviceName();
            // 对子服务重新排序。
            Collections.sort(subservices);
            // 服务的总名称
            JMenu m = new JMenu(Snippet.getBundledString(service.getServiceName()));
            // 子结点的个数
            int size = subservices.size();
            // 该服务拥有的所有设备服务
            for (int i = 0; i < size; i++) {
                // 设备具体名称
                String oldSubservice = (String) subservices.get(i);
                // 对应类名
                String subservice = service.getClassName(oldSubservice);
                // 目标行为
                JMenuItem item = new JMenuItem(new WizardMonitorAction(bean, subservice));
                // 得到名称文本
                item.setText(Snippet.getBundledString(oldSubservice));
                // 添加到服务菜单上
                m.add(item);
            }
            // 按顺序插入到菜单的顶部。
            menu.add(m, index++);
        }
        // 菜单结构建立完毕后增加一个分界线
        menu.add(new JSeparator(), index++);
    }

    /**
     * Monitor的Popup Menu。
     */
    private static class PopupMonitorMenu implements ITreeElement {

        /**
         * MonitorWizardElement的集合 (代码－Monitor服务名称文本)。
         * List< Messages_zh_CN.properties中的服务名称>
         */
        private List _wizardMonitorServiceFamilyList;

        /** 所选择的结点 */
        private NetworkNodeBean _bean;

        /**
         * 带有参数的创建。
         * @param bean 所选择的结点
         */
        public PopupMonitorMenu(NetworkNodeBean bean) {
            // Stores the node for the leaf actions and records the localized family name of every
            // named-device service, so addNode can filter on them.
            this._bean = bean;
            // 得到有具体名称的服务的MonitorWizardElement对象集合
            Collection mCols = _wizardMonitorMap.values();
            // 服务族名称的集合
            Collection collection = new ArrayList();
            // Names are localized with the same Snippet call that addConciseMonitorMenu uses, so
            // they match the displayed text that addNode compares against.
            for (Iterator iter = mCols.iterator(); iter.hasNext();) {
                // 获取到列表中的每一个MonitorWizardElement对象
                MonitorWizardElement element = (MonitorWizardElement) iter.next();
                // Monitor服务名称的本地化名称
                collection.add(Snippet.getBundledString(element.getServiceName()));
            }
            // Collection转换成List
            this._wizardMonitorServiceFamilyList = new ArrayList(collection);
        }

        /**
         * 根据子结点创建一个带事件处理功能JMenuItem。
         * @param element ServiceName文本对象
         * @return o JMenuItem
         */
        @Override
        public Object getLeafNode(ServiceNameElement element) {
            // 根据服务名称与Ip地址得到一个菜单项，产生ActionEvent时，调用actionPerformed。
            MonitorAction action = new MonitorAction(element, _bean);
            // 如果是SNMP相关服务，需要判断是否支持SNMP服务
            if (isSnmpMonitor(element)) {
                // Only SNMP items depend on the node: they are disabled when the node has no SNMP
                // support. All other items keep the action's default enabled state.
                action.setEnabled(_bean.isSnmpEnabled());
            }
            // 通过MonitorAction创建一个可以完成该动作的JMenuItem
            JMenuItem leafNode = new JMenuItem(action);
            // JMenuItem takes its text from the action's name, which is the element's locale
            // string. addNode compares that text.
            return leafNode;
        }

        /**
         * 给parentNode增加一个childNode菜单。
         * @param parentNode 一般是JMenu的Monitor父URL结点
         * @param childNode 一般是JMenu,通过getLeafNode创建的
         */
        @Override
        public void addNode(Object parentNode, Object childNode) {
            // 菜单的显示文本，即显示名称
            String text = ((JMenuItem) childNode).getText();
            // 跳过已由有具体名称的服务菜单提供的服务族
            if (_wizardMonitorServiceFamilyList.contains(text)) {
                // Skips a child whose text equals a named-device family, since
                // addConciseMonitorMenu already supplies that submenu. The cast works for submenus
                // too, because JMenu is a JMenuItem.
                return;
            }
            // 当一个sub服务点开后，显示所有这个服务对应的结点名称
            ((JMenu) parentNode).add((JMenuItem) childNode);
        }

        /**
         * 创建一个Monitor服务的Menu结点(JMenu),将系统的所有服务组合成服务的Group。
         * @return JMenu
         */
        @Override
        public Object getNode(XmlNodeElement node) {
            // Group nodes become submenus labelled with the XML node's string form.
            return new JMenu(node.toString());
        }

        /**
         * 得到服务组合的Monitor结点JMenu。
         * @return node Object，对应为JMenu的Monitor节点。
         */
        @Override
        public Object getRootNode() {
            // The tree is built by TreeElementDelegate with this object as its ITreeElement.
            // getPopupMonitorMenu casts the result to JMenu, so the root must be a JMenu.
            return new TreeElementDelegate(this).getRootNode();
        }
    }

    /**
     * 菜单动作，即Monitor服务名称的按钮选择办法，包括事件处理功能。
     */
    private static class MonitorAction extends AbstractAction {

        /** 本地化后的服务名称。 */
        private ServiceNameElement _element;

        /** 目标Ip地址与ReadCommunity */
        private NetworkNodeBean _bean;

        /**
         * 带有参数的创建。
         * @param element 服务名称
         * @param bean 包含Ip、ReadCommunity等信息的目标结点
         */
        public MonitorAction(ServiceNameElement element, NetworkNodeBean bean) {
            // AbstractAction's name becomes the menu item text, which is the localized service
            // name.
            super(element.getLocale());
            this._element = element;
            this._bean = bean;
        }

        /**
         * 选择一种Monitor服务后，根据服务名称以及目标结点的信息，产生服务对话框。
         * @param e ActionEvent
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // The node's customer ID is used as the probe id. Text that is not a number makes
            // parseLong throw before anything else happens.
            long probeId = Long.parseLong(_bean.getCustomerID());
            // 如果代理还没有激活，直接返回
            if (!ClientProxy.getInstance().isActive(probeId)) {
                // Nothing is shown when the probe is not active.
                return;
            }
            // 如果是master登录
            if (Startup.isMaster()) {
                // 得到它的代理，通过代理实现相关功能。这里获取了一个代理Probe的变量
                ClientProxy.getInstance().setProbe(Startup.getProbeById(probeId));
            }
            // 得到所有Ip地址
            String[] allIpAddress = _bean.getAllIpAddress();
            // 得到ReadCommunity文本
            ReadCommunity readCommunity = _bean.getReadCommunity();
            // 如果目标结点拥有Ip地址
            if (allIpAddress != null) {
                // 如果只有一个或者是本地结点，直接生成Monitor信息
                // 如果有多个Ip可以使用节点，用户选择
                if (allIpAddress.length == 1 || MonitorHelper.isLocalSingleHost(_element)) {
                    // 选择了一个Ip地址，如果是Local或只ip的时候
                    createNewScheduleDialog(_element, allIpAddress[0], readCommunity);
                } else if (allIpAddress.length > 1) {
                    // 如果该节点多于一个Ip地址，弹出Ip地址对话框，用户选择生成某个具体Ip的Schedule。
                    SelectIpDialog dialog = new SelectIpDialog(_element, readCommunity, allIpAddress);
                    // This branch runs only when the node has more than one address and the
                    // service is not a local single-host one. For example, two addresses with a
                    // non-local service open the IP chooser. The same two addresses with a local
                    // single-host service skip the chooser and use the first address.
                    dialog.showOut();
                }
            }
        }
    }

    /**
     * Monitor有具体名称的Graph右击菜单。
     */
    private static class WizardMonitorAction extends AbstractAction {

        /** 类的名称 */
        private String _className;

        /** 目标结点 */
        private NetworkNodeBean _node;

        /**
         * 带有参数的构造。
         * @param bean 目标结点
         * @param className 类名称
         */
        public WizardMonitorAction(NetworkNodeBean bean, String className) {
            // Stores the node. The class name comes from MonitorWizardElement.getClassName for the
            // chosen device name.
            this._node = bean;
            this._className = className;
        }

        /**
         * 按下该菜单后，完成相应服务的对话框处理。
         * @param e ActionEvent
         */
        @Override
        public void actionPerformed(ActionEvent e) {
            // Same probe-id parsing and activity check as MonitorAction. There is no master/probe
            // switch and no IP choice here.
            long probeId = Long.parseLong(_node.getCustomerID());
            // 如果代理还没有激活，直接返回
            if (!ClientProxy.getInstance().isActive(probeId)) {
                return;
            }
            // Any exception from the factory is caught here, so a failed creation does not escape
            // the Swing event handler.
            try {
                // 创建一个新的客户监控类
                ConciseMonitorCreatorFactory.getInstance().createConciseMonitor(_node, _className);
            } catch (Exception ex) {
                // The exception message and stack trace are logged under this class's logger.
                Logger.getLogger(WizardMonitorAction.class).error(ex.getMessage(), ex);
            }
        }
    }
}
