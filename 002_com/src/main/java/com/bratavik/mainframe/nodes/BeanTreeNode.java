/*
 * Abstract tree node that wraps one topology node and its bean, and builds the node's property
 * sheet, alarm icon and context menu from the bean's data. createSheet can add two sets. The
 * first, a display set, is added only when the console's current graph holds a network node for
 * the bean. The second, a device-information set, is filled from overridable property factories
 * that return null to leave out a row. updateStatus asks the alarm controller about the wrapped
 * node, swaps the icon and then calls the subclass's updateToolTip. getActions splices ping,
 * trace, trap and SNMP actions into the inherited menu just past the expand-all entry.
 */
package com.bratavik.mainframe.nodes;

import com.bratavik.common.graph.GraphID;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.OtherPropertiesSupport;
import com.bratavik.common.model.ParentNode;
import com.bratavik.common.model.TopoNode;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.actions.ClearTrapOnTreeAction;
import com.bratavik.mainframe.actions.ExpandAllNodesAction;
import com.bratavik.mainframe.actions.SNMPInfoAction;
import com.bratavik.mainframe.actions.ShowPingNodeDialogAction;
import com.bratavik.mainframe.actions.ShowTraceNodeDialogAction;
import com.bratavik.mainframe.actions.TreeNodeSNMPInfoAction;
import com.bratavik.mainframe.actions.ViewNodeTrapsAction;
import com.bratavik.mainframe.nodes.editors.BeanCommonProperty;
import com.bratavik.mainframe.nodes.editors.DeviceIconProperty;
import com.bratavik.mainframe.nodes.editors.DeviceNameProperty;
import com.bratavik.mainframe.nodes.editors.InterfacesProperties;
import com.bratavik.mainframe.nodes.editors.PortInfoProperties;
import com.bratavik.mainframe.nodes.editors.SnmpParamProperties;
import com.bratavik.mainframe.util.SwingUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.actions.SystemAction;

/**
 * BeanTreeNode is the bean-backed tree node prototype and supplies the default implementation of it.
 */
abstract public class BeanTreeNode extends TreeNode {
    
    /**
     * Topology node given at construction; getBean reads through it on every call, so the sheet,
     * menu and sort order use whatever bean it holds at that moment.
     */
    protected TopoNode _node;
    /**
     * True while the node-down icon is set, so the two icon methods change the icon base only when
     * the state really changes.
     */
    private boolean _isAlarmingIcon;
    /**
     * Graph this node belongs to; its graph name picks which address of a multi-interface bean the
     * MIB browser action and NodeComparator use.
     */
    private GraphID _graphID;
    
    public BeanTreeNode(Children children, TopoNode node, GraphID graphID) {
        super(children);
        _node = node;
        _graphID = graphID;
    }
    
    public String getBaseName() {
        return getBean().getDisplayName();
    }
    
    public TopoNode getNode() {
        return _node;
    }
    
    public NetworkNodeBean getBean() {
        return _node.getBean();
    }
    
    @Override
    protected Sheet createSheet() {
        int[] flags = getFlags();
        NetworkNodeBean bean = getBean();
        Sheet sheet = super.createSheet();
        // For any non-null bean this test is true, so it acts as a null check: a null bean yields
        // only the inherited sheet.
        if (bean instanceof NetworkNodeBean) {
            // The lookup uses the graph the console currently shows, not the one in _graphID, so
            // the display set appears only when that graph contains the bean.
            NetworkGraphModel model = (NetworkGraphModel)ConsoleComponent.getInstance().getCurrentGraph().getModel();
            NetworkNode node = model.getNodeByBean(bean);
            if (node != null) {
                Sheet.Set properties = new Sheet.Set();
                properties.setName(getBundleString("lannode_displayproperty"));
                properties.setDisplayName(getBundleString("lannode_displayname"));
                properties.setShortDescription(getBundleString("lannode_displaydescription"));
                
                // The name editor is bound to this tree node, while the icon editor is bound to
                // the graph's node found above.
                properties.put(new DeviceNameProperty(getBundleString("lannode_value"), this));
                properties.put(new DeviceIconProperty(getBundleString("lannode_icon"), node));
                sheet.put(properties);
            }
            
            // The device set is put into the sheet even when the display set was skipped and even
            // when none of its rows apply.
            Sheet.Set deviceProperties = new Sheet.Set();
            
                deviceProperties.setName(getBundleString("lannode_device_info"));
                deviceProperties.setDisplayName(getBundleString("lannode_device_info_show"));
                deviceProperties.setShortDescription(getBundleString("lannode_device_info_show_description"));
                
                // Each factory below returns null to omit its row, and subclasses may override
                // them; rows are put in this order.
                PropertySupport  pp = getDedicatedProperty();
                if (pp != null) {
                    deviceProperties.put(pp);
                }
                pp = getSysObjectIdProperty();
                if (pp != null) {
                    deviceProperties.put(pp);
                }
                pp = getSnmpProperty();
                if (pp != null) {
                    deviceProperties.put(pp);
                }
                pp = getInterfacesProperty();
                if (pp != null) {
                    deviceProperties.put(pp);
                }
                
                // Beans implementing OtherPropertiesSupport add extra rows, put in list order; a
                // null list adds none.
                if (bean instanceof OtherPropertiesSupport) {
                    List otherProperytList = OtherProperty.getOtherProperties(bean);
                    if (otherProperytList != null) {
                        Iterator iter = otherProperytList.iterator();
                        while (iter.hasNext()) {
                            OtherProperty p = (OtherProperty)iter.next();
                            deviceProperties.put(p);
                            if (flags == null) {
                                return sheet;
                            }
                        }
                    }
                }
                // A Services row is added only when the bean has at least one scanned service.
                if (bean.getScanServices() != null && !bean.getScanServices().isEmpty()) {
                    deviceProperties.put(new PortInfoProperties("Services", bean));
                }
                
            sheet.put(deviceProperties);
        }
        
        return sheet;
    }
    
    protected PropertySupport getSnmpProperty() {
        NetworkNodeBean bean = getBean();
        PropertySupport p = null;
        // The SNMP parameters row, labelled with the community key, exists only for beans with
        // SNMP enabled.
        if (bean.isSnmpEnabled()) {
            p = new SnmpParamProperties(getBundleString("lannode_community"), bean);
        }
        return p;
    }
    
    protected PropertySupport getSysObjectIdProperty() {
        PropertySupport p = null;
        String valueString = getBean().getSysObjectIdValue();
        // A null or an empty sysObjectID string both mean no row.
        if (valueString != null && valueString.length() > 0) {
            p = new BeanCommonProperty(getBundleString("lannode_device_sysobjectidvalue"), valueString);    
        }
        
        return p;
    }
    
    protected PropertySupport getDedicatedProperty() {
        NetworkNodeBean bean = getBean();
        PropertySupport p = null;
        // Only the first dedicated value is shown; a null or empty array throws here, and the
        // catch leaves p null so the row is omitted.
        try {
            p = new BeanCommonProperty(getBundleString("lannode_device_dedicated"), bean.getDedicated()[0]);
        } catch (Exception ex) {
            // no dedicated value available: leave the property out
        }
        
        return p;
    }
    
    protected PropertySupport getInterfacesProperty() {
        NetworkNodeBean bean = getBean();
        PropertySupport p = null;
        // Only device beans with at least one interface get an interfaces row; every other bean
        // type returns null.
        if (bean instanceof DeviceBean) {
            if (bean.getInterfaces().length > 0) {
                p = new InterfacesProperties(ICommonBundle.INTERFACES, bean);
            }
        }
        
        return p;
    }
	
    /**
     * Builds the property sheet again, e.g. after a property was added to the bean.
     */
    public void updateSheet() {
        // Replaces the whole sheet, so every row is rebuilt by the factories from the bean's
        // current state.
        setSheet(createSheet());
    }

    /**
     * Called at the end of every updateStatus so the tooltip follows the alarm state; an empty
     * body leaves the tooltip as it is.
     */
    abstract protected void updateToolTip();
	
	public GraphID getGraphID() {
        return _graphID;
	}
    
    /**
     * Does nothing unless the alarm icon is showing; otherwise it sets the subnet image as the
     * icon base and clears the flag.
     */
    protected void restoreNormalIcon() {
        if (_isAlarmingIcon) {
            setIconBase(SwingUtil.getImageAbsoluteFileName("subnet"));
            _isAlarmingIcon = false;
        }
    }
    
    /**
     * Sets the node-down image only once; further alarms don't reset the icon base while the flag
     * is set.
     */
    protected void setAlarmIcon() {
        if (!_isAlarmingIcon) {
            setIconBase(SwingUtil.getImageAbsoluteFileName("nodedown"));
            _isAlarmingIcon = true;
        }
    }
    
    /**
     * Call after the alarm state of the wrapped node may have changed; it refreshes the icon first
     * and the tooltip last.
     */
    public void updateStatus() {
        int[] flags = getFlags();
        if (isAlarming()) {
            setAlarmIcon();
            if (flags == null) {
                restoreNormalIcon();
            }
        } else {
            restoreNormalIcon();
        }
        updateToolTip();
    }
    
    /**
     * Alarm state lives in the shared controller, keyed by the wrapped topology node, and is not
     * stored in this class.
     */
    private boolean isAlarming() {
        return AlarmViewController.INSTANCE.isAlarming(_node);
    }
    
    @Override
    public Action[] getActions(boolean context) {
        int[] flags = getFlags();
        Action[] actions = super.getActions(false);
        ArrayList result = new ArrayList();
        
        // Each inherited action is copied in order. The node block is added once the entry just
        // after Expand All has been copied. For inherited [A, ExpandAll, sep, B], the block is
        // inserted at i=2, after sep and before B.
        for (int i = 0; i < actions.length; i++) {
            if (flags == null) {
                return (Action[])result.toArray(actions);
            }
            result.add(actions[i]);
            
            // insert the node specific actions right after "expand all"
            if (i != 0 && actions[i - 1] != null && actions[i - 1].equals(SystemAction.get(ExpandAllNodesAction.class))) {
                
                NetworkNodeBean bean = getBean();
                
                // Ping and trace are offered only for nodes that are not ParentNode instances; a
                // null entry shows as a menu separator.
                if (!(_node instanceof ParentNode)) {
                    result.add(SystemAction.get(ShowPingNodeDialogAction.class));
                    result.add(SystemAction.get(ShowTraceNodeDialogAction.class));
                    result.add(null);
                }
                // The trap view and trap clear actions are added for every node type.
                result.add(SystemAction.get(ViewNodeTrapsAction.class));
                result.add(SystemAction.get(ClearTrapOnTreeAction.class));
                result.add(null);
                
                // The per-node SNMP info action needs SNMP enabled on the bean, while the MIB
                // browser entry below needs only a non-null bean.
                if (bean != null && bean.isSnmpEnabled()) {
                    result.add(new TreeNodeSNMPInfoAction(bean));
                }
                
                if (bean != null) {
                    // The MIB browser gets the bean's address inside the subnet named by this
                    // node's graph.
                    String displayIP = bean.getIPInSubnet(_graphID.getGraphName());
                    result.add(new SNMPInfoAction(SNMPInfoAction.MIBBROWSER, bean, displayIP));
                }
                result.add(null);
            }
        }
        
        // Copies into a fresh array sized to the list; null separators stay as elements.
        return (Action[])result.toArray(new Action[result.size()]);
    }
    
}
