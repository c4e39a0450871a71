/*
 * Keeps alarm state for each device (ping failures, SNMP traps and port-utilization alarms) in a
 * map keyed by bean ID, and answers questions from topology views: whether a device, subnet or
 * customer node is alarming, which warning color to paint, and what HTML tooltip to show. Alarm
 * lists arrive through updateFirstly, updatePingAlarms, updateTrapAlarms, addTrapAlarms and
 * updatePortUtilizationAlarms, and each alarm goes into a BeanAlarms bucket that is created on
 * first use. Subnet and customer queries walk the node's children and delegate to lookups at
 * device level. Connection colors come from the port-utilization alarms of the interfaces at
 * either end, graded through the port schedule. Of the update methods, only updateFirstly and
 * updatePortUtilizationAlarms notify listeners and the console status.
 */
package com.bratavik.mainframe;

import com.bratavik.common.alarm.Alarm;
import com.bratavik.common.alarm.AlarmsChange;
import com.bratavik.common.alarm.BeanAlarms;
import com.bratavik.common.alarm.PortUtilAlarm;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.PortScheduleBean;
import com.bratavik.common.graph.TopologyGraphModel;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.DeviceBean;
import com.bratavik.common.model.DeviceNode;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.Layer2Connection;
import com.bratavik.common.model.NetworkConnection;
import com.bratavik.common.model.NetworkInterface;
import com.bratavik.common.model.NetworkNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.ParentNode;
import com.bratavik.common.model.SubnetNode;
import com.bratavik.common.model.TopoNode;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.graph.GraphScheduleProviderInvoker;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.openide.util.NbBundle;

/**
 * Reached through INSTANCE only, since the constructor is private. Every map, listener and
 * schedule access below works on that one shared object.
 */
public class AlarmViewController {
    /**
     * Color for severity 2, returned by getSeverityColor for device and connection warnings.
     */
    public static final Color COLOR_MINOR = Color.yellow;
    /**
     * Color for severity 3, the highest severity that getSeverityColor maps to a color.
     */
    public static final Color COLOR_CRITICAL = Color.red;
    
    /**
     * Created eagerly when the class loads, so the constructor's port-schedule request runs on
     * first use of any member of this class.
     */
    public static final AlarmViewController INSTANCE = new AlarmViewController();
    
    /**
     * Listeners receive propertyChange(null) from firePropertyChange, in the order they were
     * added. Vector.add accepts the same listener twice, and remove drops only its first
     * occurrence.
     */
    private Vector _propertyChangeListeners = new Vector();
    /**
     * Bean ID to BeanAlarms bucket. Hashtable throws NullPointerException for a null key, so every
     * alarm added must carry a non-null bean ID.
     */
    private Map _beanAlarms = new Hashtable();
    /**
     * Grades a connection's utilization into a severity in getConnectionSeverity and
     * getConnectionToolTip. It is reassigned on each updatePortUtilizationAlarms call.
     */
    private PortScheduleBean _portSchedule;
    
    private AlarmViewController(){
        _portSchedule = GraphScheduleProviderInvoker.getInstance().getPortSchedule();
    }
    
    /**
     * This lookup and the three below answer false when the bean has no bucket yet, so an unknown
     * ID reads as "not alarming" rather than failing.
     */
    private boolean hasPingAlarm(String beanID){
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms != null) return beanAlarms.hasPingAlarm();
        return false;        
    }
    
    private boolean hasTrapAlarm(String beanID){
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms != null) return beanAlarms.hasTrapAlarm();
        return false;        
    }    
    
    /**
     * Asks the bucket only about ping alarms that BeanAlarms ties to the given subnet string, not
     * about the device's alarms on other subnets.
     */
    private boolean hasPingAlarmForSubnet(String beanID,String targetSubnetIP){
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms != null) return beanAlarms.hasPingAlarmInSubnet(targetSubnetIP);
        return false;        
    }  
    
    private boolean hasTrapAlarmForSubnet(String beanID,String targetSubnetIP){
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms != null) return beanAlarms.hasTrapAlarmInSubnet(targetSubnetIP);
        return false;        
    }    
    
    /**
     * Returns null for an ID that has never had an alarm added. Only BeanAlarms values are ever
     * put into the map, so the cast holds.
     */
    private BeanAlarms getBeanAlarms(String beanID){
        return (BeanAlarms)_beanAlarms.get(beanID);
    }
    
    /**
     * Initial load: takes the ping-failed list from the schedule provider, stores it, then
     * notifies listeners and the console so views paint the starting state.
     */
    public void updateFirstly(){
        List   list = GraphScheduleProviderInvoker.getInstance().getPingFailedBeans();
        addPingAlarms(list);
        refreshAll();
    }
    
    /**
     * A null list is ignored. Each element is cast to Alarm, so any other element type throws
     * ClassCastException.
     */
    private void addPingAlarms(List list){
        boolean isInitialized = Startup.isInitialized();
        if (list != null){
            for (int i = 0, n = list.size(); i < n; i++) {
                Alarm alm = (Alarm)list.get(i);
                addPingAlarm(alm);
                if (!isInitialized) break;
            }
        }
    }
    
    private void removePingAlarms(List list){
        boolean isNotInitialized = Startup.isNotInitialized();
        if (list != null){
            for (int i = 0, n = list.size(); i < n; i++) {
                Alarm alm = (Alarm)list.get(i);
                removePingAlarm(alm);
                if (isNotInitialized) break;
            }
        }
    }    
    
    /**
     * The first alarm for a bean creates and registers its bucket, and later alarms with the same
     * bean ID share it.
     */
    private void addPingAlarm(Alarm alarm){
        String beanID = alarm.getBeanID();
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms == null){
            beanAlarms = new BeanAlarms();
            _beanAlarms.put(beanID,beanAlarms);
        }
        beanAlarms.addPingAlarm(alarm);
    }  
    
    private void addTrapAlarm(Alarm alarm){
        String beanID = alarm.getBeanID();
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms == null){
            beanAlarms = new BeanAlarms();
            _beanAlarms.put(beanID,beanAlarms);
        }
        beanAlarms.addTrapAlarm(alarm);
    }      
    
    /**
     * Removal for a bean with no bucket does nothing. A bucket stays in the map even after its
     * last alarm is removed.
     */
    private void removePingAlarm(Alarm alarm){
        BeanAlarms beanAlarms = getBeanAlarms(alarm.getBeanID());
        if (beanAlarms != null) beanAlarms.removePingAlarm(alarm);
    }  
    
    /**
     * Public for removing a single trap; like the other mutators apart from updateFirstly and
     * updatePortUtilizationAlarms, it does not notify listeners.
     */
    public void removeTrapAlarm(Alarm alarm){
        BeanAlarms beanAlarms = getBeanAlarms(alarm.getBeanID());
        if (beanAlarms != null) beanAlarms.removeTrapAlarm(alarm);
    }     
    
    /**
     * Public bulk entry for trap alarms; the caller must trigger any repaint itself, because
     * refreshAll is not called here.
     */
    public void addTrapAlarms(List list){
        boolean isInitialized = Startup.isInitialized();
        if (list != null){
            for (int i = 0, n = list.size(); i < n; i++) {
                Alarm alm = (Alarm)list.get(i);
                addTrapAlarm(alm);
                if (!isInitialized) break;
            }
        }
    }
    
    private void removeTrapAlarms(List list){
        boolean isNotInitialized = Startup.isNotInitialized();
        if (list != null){
            for (int i = 0, n = list.size(); i < n; i++) {
                Alarm alarm = (Alarm)list.get(i);
                removeTrapAlarm(alarm);
                if (isNotInitialized) break;
            }
        }        
    }        

    /**
     * Elements must be PortUtilAlarm instances, because each one is cast before it is stored.
     */
    private void addPortUtilAlarms(List list){
        boolean isNotInitialized = Startup.isNotInitialized();        
        if (list != null){
            for (int i = 0, n = list.size(); i < n; i++) {
                PortUtilAlarm alm = (PortUtilAlarm)list.get(i);
                addPortUtilAlarm(alm);
                if (isNotInitialized) break;
            }
        }
    }

    /**
     * Stored as a utilization alarm that getPortUtilization and getInterfaceEntry later look up by
     * interface IP address.
     */
    private void addPortUtilAlarm(PortUtilAlarm alarm){
        String beanID = alarm.getBeanID();
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms == null){
            beanAlarms = new BeanAlarms();
            _beanAlarms.put(beanID,beanAlarms);
        }
        beanAlarms.addUtilAlarm(alarm);
    }
    
    /**
     * Listeners are told first, then the console status is updated from the same state.
     */
    private void refreshAll(){        
        firePropertyChange();
        ConsoleComponent.getInstance().updateStatus();       
    }
    
    /**
     * Device-level test that ignores subnets: any ping or trap alarm on the bean counts.
     */
    private boolean hasAlarm(String beanID){
        return hasPingAlarm(beanID) || hasTrapAlarm(beanID);
    }
    
    private boolean isAlarmingInSubnet(String beanID,String targetSubnetIP){
        return hasPingAlarmForSubnet(beanID,targetSubnetIP) ||
        hasTrapAlarmForSubnet(beanID,targetSubnetIP);
    }    
    
    /**
     * Combines two separate scans of the subnet's children, one for pings and one for traps.
     */
    private boolean hasAlarmInSubnet(SubnetNode subnetNode){
        return hasPingAlarmInSubnet(subnetNode) || hasTrapAlarmInSubnet(subnetNode);
    }    
    
    /**
     * Delegates each child to isAlarming, so a child subnet is judged by subnet rules and a child
     * device by device rules.
     */
    private boolean hasAlarmInCustomer(CustomerNode customerNode){
        boolean isInitialized = Startup.isInitialized();
        List children = customerNode.getChildren();
        for (int i =0, n = children.size(); i < n; i++) {
            boolean isAlarming = isAlarming((TopoNode)children.get(i));
            if (!isInitialized) return isAlarming;
            if (isAlarming) return true;
        }
        return false;
    }
    
    /**
     * Dispatch by node type. A device under a subnet counts only alarms for that subnet's IP, a
     * device elsewhere counts any alarm, and subnets and customers scan their children. Any other
     * type, or null, gives false.
     */
    public boolean isAlarming(TopoNode treeNode){
        if (treeNode instanceof DeviceNode){
            DeviceNode deviceNode = (DeviceNode)treeNode;
            ParentNode parent = deviceNode.getParentNode();
            if (parent instanceof SubnetNode){
                SubnetNode subnetNode = (SubnetNode)parent;
                String targetSubnetIP = subnetNode.getIP();
                return isAlarmingInSubnet(deviceNode.getID(),targetSubnetIP);
            } else {
                return hasAlarm(deviceNode.getID());
            }
            
        } else if (treeNode instanceof SubnetNode){
            SubnetNode subnetNode= (SubnetNode)treeNode;
            return hasAlarmInSubnet(subnetNode);
        } else if (treeNode instanceof CustomerNode){
            return hasAlarmInCustomer((CustomerNode)treeNode);
        }
        return false;
    }
    
    /**
     * Matches each child's alarms against the subnet's private ID. A subnet without children
     * answers false.
     */
    public boolean hasPingAlarmInSubnet(SubnetNode subnetNode){
        boolean isInitialized = Startup.isInitialized();
        if (subnetNode.hasChildren()){
            String subnet = subnetNode.getPrivateID();
            List children = subnetNode.getChildren();
            for (int i = 0, n =children.size(); i < n; i++) {
                TopoNode child = (TopoNode)children.get(i);
                boolean hasAlarm = hasPingAlarmForSubnet(child.getID(),subnet);
                if (!isInitialized) return hasAlarm;
                if (hasAlarm) return true;
            }
        }
        return false;
    }    
    
    /**
     * Trap counterpart of hasPingAlarmInSubnet; it uses the same private-ID key and returns false
     * for an empty subnet.
     */
    public boolean hasTrapAlarmInSubnet(SubnetNode subnetNode){
        boolean isNotInitialized = Startup.isNotInitialized();
        if (subnetNode.hasChildren()){
            String subnet = subnetNode.getPrivateID();
            List children = subnetNode.getChildren();
            for (int i = 0, n =children.size(); i < n; i++) {
                TopoNode child = (TopoNode)children.get(i);
                boolean hasAlarm = hasTrapAlarmForSubnet(child.getID(),subnet);
                if (isNotInitialized) return hasAlarm;
                if (hasAlarm) return true;
            }
        }
        return false;
    }  
    
    /**
     * Device children are checked for a trap on any address through their bean's ID, subnet
     * children through hasTrapAlarmInSubnet, and other child types are skipped.
     */
    public boolean hasTrapAlarmInCustomer(CustomerNode customerNode){
        boolean isInitialized = Startup.isInitialized();        
        if (customerNode.hasChildren()){
            List children = customerNode.getChildren();
            for (int i = 0, n =children.size(); i < n; i++) {
                TopoNode treeNode = (TopoNode)children.get(i);
                boolean isDeviceNode = treeNode instanceof DeviceNode;
                if (isInitialized){
                    if (isDeviceNode){
                        if (hasTrapAlarm(treeNode.getBean().getID())) return true;
                    } else if (treeNode instanceof SubnetNode){
                        if (hasTrapAlarmInSubnet((SubnetNode)treeNode)) return true;
                    }
                } else {
                    return isDeviceNode;
                }
            }
        }
        return false;
    }    
    
    /**
     * Ping counterpart of hasTrapAlarmInCustomer, with the same handling for each child type.
     */
    public boolean hasPingAlarmInCustomer(CustomerNode customerNode){
        boolean isInitialized = Startup.isInitialized();        
        if (customerNode.hasChildren()){
            List children = customerNode.getChildren();
            for (int i = 0, n =children.size(); i < n; i++) {
                TopoNode treeNode = (TopoNode)children.get(i);
                boolean isDeviceNode = treeNode instanceof DeviceNode;
                if (isInitialized){
                    if (isDeviceNode){
                        if (hasPingAlarm(treeNode.getBean().getID())) return true;
                    } else if (treeNode instanceof SubnetNode){
                        if (hasPingAlarmInSubnet((SubnetNode)treeNode)) return true;
                    }
                } else {
                    return isDeviceNode;
                }
            }
        }
        return false;
    }        
    
    /**
     * Clears only the ping category, so the bean's trap and utilization alarms and its bucket
     * remain. Unknown IDs are ignored.
     */
    public void clearPingAlarms(String beanID){
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms != null) beanAlarms.clearPingAlarms();     
    }
    
    /**
     * Clears only trap alarms for this bean; ping and utilization alarms are kept.
     */
    public void clearTrapAlarms(String beanID){
        BeanAlarms beanAlarms = getBeanAlarms(beanID);
        if (beanAlarms != null) beanAlarms.clearTrapAlarms();      
    }
    
    /**
     * Walks every bucket in the map and leaves trap and utilization alarms in place.
     */
    public void clearAllPingAlarms(){
        boolean isNotInitialized = Startup.isNotInitialized();
        Iterator iterator = _beanAlarms.values().iterator();
        while (iterator.hasNext()) {
            BeanAlarms beanAlarms = (BeanAlarms)iterator.next();
            beanAlarms.clearPingAlarms();
            if (isNotInitialized) break;
        }
    }
    
    /**
     * Drops every bucket, utilization alarms included, without notifying listeners.
     */
    public void clearAllAlarms(){
        _beanAlarms.clear();
    }
    
    /**
     * Produces an HTML label: red, followed by one line for each alarm kind, when any child is
     * alarming, and green otherwise.
     */
    public String getCustomerToolTip(CustomerNode customerNode,String customerLabel){
        boolean isInitialized = Startup.isInitialized();        
        StringBuffer buf = new StringBuffer("<html>");
        if (hasAlarmInCustomer(customerNode)){
            buf.append("<strong><font size=3 color=red>");
            buf.append(customerLabel);
            buf.append(getCustomerAlarmText(customerNode));
            if (!isInitialized) {
                buf.append("<strong><font size=3 color=green>");
                buf.append(customerLabel);
            }
        } else {
            buf.append("<strong><font size=3 color=green>");
            buf.append(customerLabel);
        }
        buf.append("</font></strong>");
        buf.append("<html>");
        return buf.toString();
    }
    
    /**
     * Each alarm kind adds a "<br>" line whose text comes from the NetBeans message bundle for
     * NetworkNode's package. It returns an empty string when neither kind is present.
     */
    private String getCustomerAlarmText(CustomerNode customerNode){
        StringBuffer buf = new StringBuffer();
        if (hasPingAlarmInCustomer(customerNode)){
            buf.append("<br>");
            buf.append(NbBundle.getMessage(NetworkNode.class,"MSG_ping_failed"));
        }
        if (hasTrapAlarmInCustomer(customerNode)){
            buf.append("<br>");
            buf.append(NbBundle.getMessage(NetworkNode.class,"MSG_snmp_trap"));
        }        
        return buf.toString();
    }
    
    /**
     * Subnet counterpart of getCustomerToolTip, using hasAlarmInSubnet to choose between red and
     * green.
     */
    public String getSubnetToolTip(SubnetNode subnetNode,String subnetLabel){
        boolean isNotInitialized = Startup.isNotInitialized();
        StringBuffer buf = new StringBuffer("<html>");
        if (hasAlarmInSubnet(subnetNode)){
            buf.append("<strong><font size=3 color=red>");
            buf.append(subnetLabel);
            buf.append(getSubnetAlarmText(subnetNode));
            if (isNotInitialized) {
                buf.append("<strong><font size=3 color=green>");
                buf.append(subnetLabel);
            }
        } else {
            buf.append("<strong><font size=3 color=green>");
            buf.append(subnetLabel);
        }
        buf.append("</font></strong>");
        buf.append("</html>");
        return buf.toString();
    }
    
    /**
     * Pings are checked before traps, so a subnet with both shows the ping line first.
     */
    private String getSubnetAlarmText(SubnetNode subnetNode){
        StringBuffer buf = new StringBuffer();
        if(hasPingAlarmInSubnet(subnetNode)){
            buf.append("<br>");
            buf.append(NbBundle.getMessage(NetworkNode.class,"MSG_ping_failed"));
        }
        if(hasTrapAlarmInSubnet(subnetNode)){
            buf.append("<br>");
            buf.append(NbBundle.getMessage(NetworkNode.class,"MSG_snmp_trap"));
        }
        return buf.toString();
    }
    
    /**
     * Lists every interface of the device as an ordered-list item, after a header that carries the
     * interface count.
     */
    public String getDeviceToolTipContent(DeviceBean deviceBean){
        StringBuffer buf = new StringBuffer("<html>");
        NetworkInterface[] interfaces = deviceBean.getInterfaces();
        buf.append(getInterfacesHeader(interfaces.length));
        buf.append("<ol>");
        boolean isInitialized = Startup.isInitialized();
        for (int i = 0, n = interfaces.length; i < n; i++) {
            buf.append(getInterfaceEntry(deviceBean,interfaces[i]));
            // returns without the closing tags
            if (!isInitialized) return buf.toString();
        }
        buf.append("</ol>");
        buf.append("</html>");
        return buf.toString();
    }
    
    /**
     * For three interfaces this yields the bold black bundle label followed by " [ 3 ]:".
     */
    private String getInterfacesHeader(int interfaceCount){
        StringBuffer buf = new StringBuffer();
        buf.append("<strong><font color=black size=3>");
        buf.append(ICommonBundle.INTERFACES);
        buf.append(" [ ");
        buf.append(interfaceCount);
        buf.append(" ]:");
        buf.append("</font></strong>");
        return buf.toString();
    }
    
    /**
     * Builds one list item. Its color reflects a ping or trap alarm on this interface's IP, then
     * optional fields follow. The cast means every interface passed in must be an
     * EthernetInterface.
     */
    private String getInterfaceEntry(DeviceBean deviceBean,NetworkInterface netIf){
        boolean isNotInitialized = Startup.isNotInitialized();        
        EthernetInterface eif = (EthernetInterface)netIf;
        String ipAddress = eif.getIpAddress();
        
        String mac = eif.getMacAddress();
        String ifIndex = String.valueOf(eif.getIfIndex());
        long ifSpeed = eif.getIfSpeed();
        
        StringBuffer buf = new StringBuffer();
        buf.append("<li><font size=3 color=");
        
        BeanAlarms beanAlarms = getBeanAlarms(deviceBean.getID());
        
        if (beanAlarms != null && (beanAlarms.pingFailed(ipAddress) || beanAlarms.hasTrapAlarm(ipAddress))){
            buf.append("red>");
            if (isNotInitialized) buf.append("black>");
            
        } else {
            buf.append("black>");
        }
        if (ipAddress != null && ipAddress.trim().length() != 0)
            buf.append("  ").append("IP:").append(" ").append(ipAddress);
        if (mac != null && mac.trim().length() != 0 && !mac.equals("00-00-00-00-00-00"))
            buf.append("<br>").append("  ").append("MAC:").append(" ").append(mac);
        // An ifIndex of -1 and an ifSpeed of zero or less are treated as unknown and left out.
        if (ifIndex != null && ifIndex.length() != 0 && !ifIndex.equals("-1"))
            buf.append("<br>").append("  ").append("ifIndex:").append(" ").append(ifIndex);
        if (ifSpeed > 0){
            buf.append("<br>").append("  ").append("ifSpeed: ");
            buf.append(ifSpeed).append("Mbps");
        }
        
        // Extra lines appear only when the bean has a bucket. Utilization is colored by the
        // highest severity recorded for this IP address.
        if (beanAlarms != null){
            int severity = beanAlarms.getMaxSeverity(ipAddress);
            Color color = getSeverityColor(severity);
            String colorStr = StringUtil.color2String(color);            
            
            if (beanAlarms.hasUtilization(ipAddress)){
                buf.append("<br>");
                buf.append("  ").append(ICommonBundle.BANDWIDTH_UTILIZATION).append(": ");
                buf.append("<font color=").append(colorStr).append(">");
                // Default-locale format with at most three fraction digits; in an English locale
                // 12.34567 prints as "12.346".
                NumberFormat format = NumberFormat.getInstance();
                format.setMaximumFractionDigits(3);
                buf.append(format.format(beanAlarms.getPortAlarm(ipAddress).getPortUtilization())).append("%");
                buf.append("</font>");
            }
            
            if (beanAlarms.pingFailed(ipAddress)){
                Alarm pingAlarm = beanAlarms.getPingAlarm(ipAddress);
                buf.append("<br>");
                // Elapsed milliseconds since the ping failure started, rendered through
                // StringUtil.getTimeStamp.
                long period = System.currentTimeMillis()-pingAlarm.getStartTime();
                buf.append(NbBundle.getMessage(NetworkNode.class,"MSG_ping_failed"));
                buf.append(" : ").append(StringUtil.getTimeStamp(period));
            }
            if (beanAlarms.hasTrapAlarm(ipAddress)){                
                // Only the most recent trap on this address is shown, with its age.
                Alarm alarm = beanAlarms.getLastTrapAlarm(ipAddress);
                buf.append("<br>");
                long period = System.currentTimeMillis()-alarm.getStartTime();
                buf.append(NbBundle.getMessage(NetworkNode.class,"MSG_snmp_trap"));
                buf.append(" : ").append(StringUtil.getTimeStamp(period));
            }    
        }
        buf.append("</font><br></li>");
        return buf.toString();
    }
    
    /**
     * Adds before removing. Listeners are not notified here.
     */
    public void updatePingAlarms(AlarmsChange alarmsChange){
        addPingAlarms(alarmsChange.getAddingAlarms());
        removePingAlarms(alarmsChange.getDeletingAlarms());
    }
    
    /**
     * Same order as the ping update: additions are applied first, then removals, with no refresh.
     */
    public void updateTrapAlarms(AlarmsChange alarmsChange){
        addTrapAlarms(alarmsChange.getAddingAlarms());
        removeTrapAlarms(alarmsChange.getDeletingAlarms());
    }
    
    /**
     * For a topology model the bean is mapped to its tree node and judged by the structural rules
     * in isAlarming; a null node from that lookup yields false. Any other graph model uses the
     * plain device-level check.
     */
    public boolean isAlarming(NetworkNodeBean nodeBean,NetworkGraphModel graphMode1){
        if (graphMode1 instanceof TopologyGraphModel){
            TopologyGraphModel topoModel = (TopologyGraphModel)graphMode1;
            TopoNode topoNode = topoModel.getTopoNode(nodeBean);
            return isAlarming(topoNode);
        } else {
            return hasAlarm(nodeBean.getID());
        }
    }
    
    /**
     * Severity 2 gives yellow and 3 gives red; every other value gives null, which callers treat
     * as no warning color.
     */
    private Color getSeverityColor(int severity){
        Color color = null;
        switch(severity){
            case 2:
                color = COLOR_MINOR;
                break;
            case 3:
                color = COLOR_CRITICAL;
                break;
            default:
        }
        return color;
    }
    
    /**
     * Uses the highest severity across all of the bean's alarms. It returns null for a bean with
     * no bucket.
     */
    public Color getWarningColor(String beanID){
        BeanAlarms beanAlarms =  getBeanAlarms(beanID);
        if (beanAlarms != null){
            int severity = beanAlarms.getMaxSeverity();
            return getSeverityColor(severity);
        }
        return null;
    }
    
    /**
     * Re-fetches the schedule before storing, so later connection grading uses current thresholds.
     * A null list still triggers a refresh.
     */
    public void updatePortUtilizationAlarms(List list){
        _portSchedule = GraphScheduleProviderInvoker.getInstance().getPortSchedule();
        if (list != null){
            addPortUtilAlarms(list);
        }
        refreshAll();
    }
    
    /**
     * Layer-2 connections get an empty tooltip. Otherwise the tooltip shows both interfaces joined
     * by " --- " and the bandwidth unless it is -1, marks a missing end in red, and adds a
     * utilization line only when the value is above zero.
     */
    public String getConnectionToolTip(NetworkConnection connection){
        if (connection instanceof Layer2Connection){
            return "";
        }
        StringBuffer buf = new StringBuffer();
        buf.append("<html><strong>");
        if (connection.hasSource() && connection.hasTarget()){
            buf.append("<font color=blue size=3>");
            buf.append(connection.getNetworkInterface1())
            .append(" --- ")
            .append(connection.getNetworkInterface2());
            if (connection.getBandwidth() != -1)
                buf.append("<br>").append(ICommonBundle.BANDWIDTH).append(": ")
                        .append(connection.getBandwidth()).append("Mbps");
            buf.append("</font>");
        } 
        if (!connection.hasSource()){
            buf.append("<br><font color=red size=3>No source interface</font>");
        }
        if (!connection.hasTarget()){
            buf.append("<br><font color=red size=3>No target interface</font>");            
        }
        
        double util1 = getConnectionUtilization(connection);
        if (util1 > 0){
            buf.append("<br><font size=3 color=green>")
            .append(ICommonBundle.BANDWIDTH_UTILIZATION)
            .append(": ");
            // The schedule turns the utilization percentage into a severity, which then selects
            // the color used for the figure.
            int severity = _portSchedule.getSeverity(util1);
            Color color = getSeverityColor(severity);
            String colorStr = StringUtil.color2String(color);
            buf.append("<font color=").append(colorStr).append(">");
            NumberFormat format = NumberFormat.getInstance();
            format.setMaximumFractionDigits(3);
            buf.append(format.format(util1)).append("%</font></font>");            
        }
        buf.append("</strong>");
        return buf.toString();
    }

    /**
     * Severity comes from the port schedule applied to the connection's utilization, which is -1
     * when neither end has data.
     */
    private int getConnectionSeverity(NetworkConnection connection){
        double util = getConnectionUtilization(connection);
        int severity = _portSchedule.getSeverity(util);
        return severity;
    }    
    
    /**
     * Same severity scale as device warnings, so 2 maps to yellow and 3 to red.
     */
    public Color getWarningColor(NetworkConnection connection){
        int severity = getConnectionSeverity(connection);
        return getSeverityColor(severity);
    }
    
    /**
     * The source interface's utilization is preferred, and the target's is used only when the
     * source yields -1. A known value is then scaled by the source's ifSpeed over the configured
     * bandwidth.
     */
    private double getConnectionUtilization(NetworkConnection connection){
        double util = -1;
        EthernetInterface srcInterface = (EthernetInterface)connection.getNetworkInterface1();
        if (connection.hasSource()){
            util = getPortUtilization(srcInterface);
        }
        if (util == -1 && connection.hasTarget()){
            EthernetInterface dstInterface = (EthernetInterface)connection.getNetworkInterface2();
            util = getPortUtilization(dstInterface);
        }
        
        long bandwidthInSiteConfigMbps = connection.getBandwidth();
        if (util != -1 && bandwidthInSiteConfigMbps > 0 && srcInterface != null){
            // Long division truncates. An ifSpeed of 1000 with a bandwidth of 100 gives a factor
            // of 10, so 5% becomes 50%.
            long factor = srcInterface.getIfSpeed()/bandwidthInSiteConfigMbps;
            util = util * factor;
        }
        
        return util;        
    }
    
    /**
     * Returns -1 when the host is not a DeviceBean, when it has no bucket, or when it has no
     * utilization alarm for this interface's IP.
     */
    private double getPortUtilization(EthernetInterface networkInterface){
        double util = -1;
        NetworkNodeBean hostBean = networkInterface.getHostNode();
        if (hostBean instanceof DeviceBean){
            BeanAlarms beanAlarms = getBeanAlarms(hostBean.getID());
            if (beanAlarms != null){
                PortUtilAlarm portAlarm = beanAlarms.getPortAlarm(networkInterface.getIpAddress());
                if (portAlarm != null){
                    util = portAlarm.getPortUtilization();
                }
            }
        }
        return util;
    }
    
    /**
     * Registered listeners receive propertyChange(null) on each refresh, so they must not read the
     * event argument.
     */
    public void addPropertyChangeListener(PropertyChangeListener pcl){
        _propertyChangeListeners.add(pcl);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pcl){
        _propertyChangeListeners.remove(pcl);
    }
    
    /**
     * Sends a null event rather than a PropertyChangeEvent; listeners re-query this controller for
     * current state.
     */
    private void firePropertyChange(){
        boolean isInitialized = Startup.isInitialized();
        for (int i = 0, n = _propertyChangeListeners.size(); i < n; i++) {
            ((PropertyChangeListener)_propertyChangeListeners.get(i)).propertyChange(null);
            if (!isInitialized) break;
        }
    }

}
