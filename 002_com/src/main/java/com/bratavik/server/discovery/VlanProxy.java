package com.bratavik.server.discovery;

import com.fenbetix.protocol.snmp.CommunityTarget;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.Switch;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * The VLANs of the switches of the topology, as their Q-BRIDGE-MIB static VLAN table
 * (dot1qVlanStaticName) lists them: per switch its VLANs, per VLAN its switches.
 */
public class VlanProxy {
	private static final Logger _logger = Logger.getLogger(VlanProxy.class.getName());

	private static final String DOT1Q_VLAN_STATIC_NAME = ".1.3.6.1.2.1.17.7.1.4.3.1.1";
	private static final String DOT1D_BASE_BRIDGE_ADDRESS = ".1.3.6.1.2.1.17.1.1";

	private static final VlanProxy _instance = new VlanProxy();

	private VlanProxy() {
	}

	public static VlanProxy getInstance() {
		return _instance;
	}

	public VlanData getVlanData() {
		List switches = new ArrayList();
		Map<String, List<VlanData.VlanSwitch>> vlans = new TreeMap<String, List<VlanData.VlanSwitch>>();
		for (Iterator it = GraphDao.createData().getAllBeans().iterator(); it.hasNext();) {
			NetworkNodeBean bean = (NetworkNodeBean) it.next();
			if (!(bean instanceof Switch) || !bean.isSnmpEnabled()) {
				continue;
			}
			String ip = bean.getFirstIp();
			String name = bean.getDisplayName();
			try {
				ReadCommunity rc = bean.getReadCommunity();
				SnmpSession session = new SnmpSession(new CommunityTarget(ip, rc.getPort()));
				session.setRetries(0);
				((CommunityTarget) session.getTarget()).setReadCommunity(rc.getCommunity());
				session.setVersion(rc.getVersion());
				SnmpVarBind[] bridge = session.snmpGetSubtree(DOT1D_BASE_BRIDGE_ADDRESS);
				String bridgeAddress = bridge != null && bridge.length > 0 ? String.valueOf(bridge[0].getValue()) : "";
				VlanData.Switch sw = new VlanData.Switch(bridgeAddress, ip, name, ClassMap.SWITCH);
				SnmpVarBind[] names = session.snmpGetSubtree(DOT1Q_VLAN_STATIC_NAME);
				List<VlanData.SwitchVlan> switchVlans = new ArrayList<VlanData.SwitchVlan>();
				for (int i = 0; names != null && i < names.length; i++) {
					String oid = names[i].getName().toString();
					String vlanID = oid.substring(oid.lastIndexOf('.') + 1);
					VlanData.SwitchVlan switchVlan = new VlanData.SwitchVlan(vlanID);
					switchVlan.setPorts(new VlanData.Port[0]);
					switchVlans.add(switchVlan);
					VlanData.VlanSwitch vlanSwitch = new VlanData.VlanSwitch(bridgeAddress, ip, name, ClassMap.SWITCH);
					vlanSwitch.setPorts(new VlanData.Port[0]);
					if (!vlans.containsKey(vlanID)) {
						vlans.put(vlanID, new ArrayList<VlanData.VlanSwitch>());
					}
					vlans.get(vlanID).add(vlanSwitch);
				}
				sw.setVlans(switchVlans.toArray(new VlanData.SwitchVlan[switchVlans.size()]));
				switches.add(sw);
			} catch (Exception e) {
				_logger.error("VLANs of " + ip, e);
			}
		}
		List<VlanData.Vlan> vlanList = new ArrayList<VlanData.Vlan>();
		for (Iterator<Map.Entry<String, List<VlanData.VlanSwitch>>> it = vlans.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, List<VlanData.VlanSwitch>> entry = it.next();
			VlanData.Vlan vlan = new VlanData.Vlan(entry.getKey());
			vlan.setSwitches(entry.getValue().toArray(new VlanData.VlanSwitch[entry.getValue().size()]));
			vlanList.add(vlan);
		}
		return new VlanData((VlanData.Switch[]) switches.toArray(new VlanData.Switch[switches.size()]),
				vlanList.toArray(new VlanData.Vlan[vlanList.size()]));
	}
}
