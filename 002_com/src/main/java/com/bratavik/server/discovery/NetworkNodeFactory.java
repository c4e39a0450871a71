package com.bratavik.server.discovery;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.bratavik.common.discovery.CreationOptions;
import com.bratavik.common.discovery.DiscoveryConstants;
import com.bratavik.common.discovery.PortInfo;
import com.bratavik.common.model.ClassMap;
import com.bratavik.common.model.EthernetInterface;
import com.bratavik.common.model.GenericNode;
import com.bratavik.common.model.Host;
import com.bratavik.common.model.ModelUtil;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.NodeSnmpOidInfo;
import com.bratavik.common.model.Router;
import com.bratavik.common.util.CompactProperties;
import com.bratavik.common.util.ComparablePair;
import com.bratavik.common.util.net.NetworkUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Builds the bean of a device from its SNMP agent: the type from the registered device types
 * (DeviceInfoParse) or, for unknown ones, from ipForwarding and sysServices; the system values;
 * one interface per address of ipAddrTable, the address it was reached at first. A device whose
 * agent does not answer becomes a generic node with that address only.
 */
public class NetworkNodeFactory {
	private static final Logger _logger = Logger.getLogger(NetworkNodeFactory.class.getName());

	private static final String IP_FORWARDING_OID = ".1.3.6.1.2.1.4.1.0";
	private static final String IP_AD_ENT_IF_INDEX = ".1.3.6.1.2.1.4.20.1.2";
	private static final String IF_DESCR = ".1.3.6.1.2.1.2.2.1.2";
	private static final String IF_SPEED = ".1.3.6.1.2.1.2.2.1.5";
	private static final String IF_PHYS_ADDRESS = ".1.3.6.1.2.1.2.2.1.6";
	private static final String IF_OPER_STATUS = ".1.3.6.1.2.1.2.2.1.8";

	private CreationOptions _option;

	public NetworkNodeFactory(CreationOptions option) {
		_option = option;
	}

	public NetworkNodeBean createNetworkNode(SnmpSession session) {
		return createNetworkNode(session, null, true);
	}

	/**
	 * @param name display name; null keeps the sysName
	 * @param allInterfaces false keeps only the address the device was reached at
	 */
	public NetworkNodeBean createNetworkNode(SnmpSession session, String name, boolean allInterfaces) {
		String ip = session.getTarget().getHost();
		NetworkNodeBean bean = null;
		try {
			bean = readSnmpNode(session, ip, allInterfaces);
		} catch (Exception e) {
			_logger.debug("no SNMP answer from " + ip + ": " + e);
		}
		if (bean == null) {
			bean = createGenericNode(ip);
		}
		if (name != null && name.length() > 0) {
			bean.setDisplayName(name);
		} else if (bean.getSysName() != null && bean.getSysName().length() > 0) {
			bean.setDisplayName(bean.getSysName());
		} else {
			bean.setDisplayName(ip);
		}
		if (_option != null && _option.isScanServicesEnabled()) {
			bean.setScanServices(scanServices(bean, _option.getScanServices()));
		}
		return bean;
	}

	/**
	 * A device without SNMP: a generic node with the one address, named by it.
	 */
	NetworkNodeBean createGenericNode(String ip) {
		NetworkNodeBean bean = new GenericNode();
		bean.addInterface(new EthernetInterface(ip, "", -1));
		bean.setDisplayName(ip);
		return bean;
	}

	/**
	 * Null when the agent gives no sysObjectID.
	 */
	private NetworkNodeBean readSnmpNode(SnmpSession session, String ip, boolean allInterfaces) throws Exception {
		SnmpOID[] oids = new SnmpOID[DiscoveryConstants.OTHEROID.length + 1];
		oids[0] = DiscoveryConstants.SYS_OBJECT_ID_OID;
		System.arraycopy(DiscoveryConstants.OTHEROID, 0, oids, 1, DiscoveryConstants.OTHEROID.length);
		SnmpPdu pdu = session.snmpGetRequest(oids);
		if (pdu == null || pdu.getErrorStatus() != 0) {
			return null;
		}
		SnmpVarBind[] vbs = pdu.getVarBinds();
		String sysObjectId = ModelUtil.varBind2String(vbs[0]);
		if (sysObjectId.length() == 0) {
			return null;
		}
		String sysDescr = ModelUtil.varBind2String(vbs[1]);
		NodeSnmpOidInfo info = NodeSnmpOidInfo.getNodeSnmpOidInfo(sysObjectId, sysDescr);
		String type = info.getClassName();
		if (type == null || ClassMap.GENERIC.equals(type)) {
			type = guessType(session, vbs[5]);
		}
		NetworkNodeBean bean = (NetworkNodeBean) ClassMap.getInstace(type);
		bean.setSysObjectIdValue(sysObjectId);
		for (int i = 1; i < vbs.length; i++) {
			bean.setOtherProperty(NetworkNodeBean.OTHEROIDNAME[i - 1], ModelUtil.varBind2String(vbs[i]));
		}
		CompactProperties known = info.getOtherProperties();
		if (known != null && known.getProperties() != null) {
			for (Iterator it = known.getProperties().iterator(); it.hasNext();) {
				ComparablePair pair = (ComparablePair) it.next();
				bean.setOtherProperty(pair.name, pair.value);
			}
		}
		if (info.getIcon() != null) {
			bean.setIconName(info.getIcon());
		}
		readInterfaces(session, bean, ip, allInterfaces);
		return bean;
	}

	/**
	 * A forwarding agent is a router; one offering layer 7 (sysServices bit 0x40) a host.
	 */
	private String guessType(SnmpSession session, SnmpVarBind sysServices) {
		try {
			SnmpPdu pdu = session.snmpGetRequest(new SnmpOID[] { new SnmpOID(IP_FORWARDING_OID) });
			if (pdu != null && pdu.getErrorStatus() == 0
					&& "1".equals(ModelUtil.varBind2String(pdu.getVarBinds()[0]))) {
				return ClassMap.ROUTER;
			}
		} catch (Exception e) {
			_logger.debug("ipForwarding", e);
		}
		try {
			if ((Integer.parseInt(ModelUtil.varBind2String(sysServices)) & 0x40) != 0) {
				return ClassMap.HOST;
			}
		} catch (NumberFormatException e) {
			// no sysServices
		}
		return ClassMap.GENERIC;
	}

	private void readInterfaces(SnmpSession session, NetworkNodeBean bean, String ip, boolean allInterfaces)
			throws Exception {
		Map<String, String> addresses = new HashMap<String, String>(); // ip -> ifIndex
		List<String> order = new ArrayList<String>();
		order.add(ip);
		SnmpVarBind[] ipIndexes = session.snmpGetSubtree(IP_AD_ENT_IF_INDEX);
		for (int i = 0; ipIndexes != null && i < ipIndexes.length; i++) {
			String address = suffix(ipIndexes[i], IP_AD_ENT_IF_INDEX);
			addresses.put(address, ModelUtil.varBind2String(ipIndexes[i]));
			if (allInterfaces && !order.contains(address)) {
				order.add(address);
			}
		}
		Map<String, String> descrs = column(session, IF_DESCR);
		Map<String, String> speeds = column(session, IF_SPEED);
		Map<String, String> macs = column(session, IF_PHYS_ADDRESS);
		Map<String, String> states = column(session, IF_OPER_STATUS);
		for (Iterator<String> it = order.iterator(); it.hasNext();) {
			String address = it.next();
			String ifIndex = addresses.get(address);
			EthernetInterface ei = new EthernetInterface(address, "", ifIndex == null ? -1 : Integer.parseInt(ifIndex));
			if (ifIndex != null) {
				String mac = macs.get(ifIndex);
				if (mac != null && NetworkUtils.isValidMac(mac)) {
					ei.setMacAddress(mac);
				}
				ei.setIfName(descrs.get(ifIndex));
				if (speeds.get(ifIndex) != null) {
					ei.setIfSpeed(Long.parseLong(speeds.get(ifIndex)));
				}
				ei.setIsUsed("1".equals(states.get(ifIndex)));
			}
			bean.addInterface(ei);
		}
	}

	/** One column of ifTable, keyed by ifIndex. */
	private Map<String, String> column(SnmpSession session, String oid) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		SnmpVarBind[] vbs = session.snmpGetSubtree(oid);
		for (int i = 0; vbs != null && i < vbs.length; i++) {
			map.put(suffix(vbs[i], oid), ModelUtil.varBind2String(vbs[i]));
		}
		return map;
	}

	/** The index of a table cell: its name without the column's OID. */
	private static String suffix(SnmpVarBind vb, String columnOid) {
		String name = vb.getName().toString();
		String column = columnOid.startsWith(".") ? columnOid.substring(1) : columnOid;
		name = name.startsWith(".") ? name.substring(1) : name;
		return name.substring(column.length() + 1);
	}

	/**
	 * Tries a TCP connection to each service's port on the device's first address.
	 *
	 * @return copies of the services with their alive flags set
	 */
	public List scanServices(NetworkNodeBean bean, List services) {
		List result = new ArrayList();
		if (services == null) {
			return result;
		}
		int timeout = _option != null ? _option.getTimeout() : 1000;
		for (Iterator it = services.iterator(); it.hasNext();) {
			PortInfo service = ((PortInfo) it.next()).copy();
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(bean.getFirstIp(), service.getPort()), timeout);
				service.setAlive(true);
			} catch (Exception e) {
				service.setAlive(false);
			} finally {
				try {
					socket.close();
				} catch (Exception e) {
					// closed
				}
			}
			result.add(service);
		}
		return result;
	}
}
