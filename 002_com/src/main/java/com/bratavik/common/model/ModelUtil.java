/*
 * Static helpers for the network model. They turn SNMP variable bindings into display strings,
 * look up interfaces and subnets by IP address, and classify node beans by their dedicated array
 * or by class. They also derive subnet addresses by replacing the last dotted part with 0, and
 * move connections or properties from one bean to another. Lookups return null when nothing
 * matches. The dedicated-array classifiers return false for null and log any CIMException before
 * returning false.
 */
package com.bratavik.common.model;

import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.ByteCodec;
import com.fenbetix.protocol.snmp.IpAddress;
import com.bratavik.common.graph.CustomerGraphModel;
import com.bratavik.common.graph.MasterGraphModel;
import com.bratavik.common.graph.NetworkGraphModel;
import com.bratavik.common.graph.SubnetGraphModel;
import com.bratavik.common.util.StringUtil;

import java.util.Collection;
import java.util.Iterator;

import javax.wbem.cim.CIMException;

import org.apache.log4j.Logger;

public final class ModelUtil {
	private static Logger _logger=Logger.getLogger(ModelUtil.class.getName());
	public static String varBind2String(SnmpVarBind varBind) {
		if (varBind==null) {
			return "";
		}
		String str=null;
		
		SnmpDataType value=varBind.getValue();
		// A missing value gives an empty string. For type code 64 the value is cast to IpAddress,
		// and any other type is passed through hex2Mac.
		if (value==null) {
		
			str="";
		} else if (varBind.getType()==64) {
			//IP address
			byte[] bytes=((IpAddress)value).getValue();
			// A longer byte array is cut to its first four bytes before formatting.
			if (bytes.length>4) {
				byte[] contract=new byte[4];
				System.arraycopy(bytes, 0, contract, 0, 4);
				str=new IpAddress(contract).toString();
			} else {
				str=value.toString();
			}
		} else {
			str=hex2Mac(value.toString());
		}
		return str;
	}
	/**
	 * Convert Hex to MAC address.
	 * Only values of length 29 or 39 that start with "0x" and have a space
	 * at index 4 are converted; any other value is returned unchanged.
	 * @param hexMac hex value
	 * @return MAC address, or the input if it is not in the expected format
	 */
	public static String hex2Mac(String hexMac){
		if (hexMac==null) return "";
		int length=hexMac.length();
		
		// Six prefixed bytes give 6*4+5=29 characters and eight give 39. For example, "0x00 0x1A
		// 0x2B 0x3C 0x4D 0x5E" loses its first "0x", has each remaining "0x" turned into "-", and
		// loses its spaces, giving "00-1A-2B-3C-4D-5E".
		if ((length==29 || length==39) && hexMac.startsWith("0x") && hexMac.charAt(4)==' ') {
			String tarMac=StringUtil.replaceString(hexMac.substring(2), "0x", "-");//Has to remove redundant '0x'
			return StringUtil.trimAll(tarMac); //remove all spaces 
		} else {
			return hexMac;
		}
		
	}
	public static String octect2String(SnmpVarBind varBind) {
		if (varBind==null) {
			return "";
		}
		String str=null;
		
		SnmpDataType value=varBind.getValue();
		if (value==null) {
		
			str="";
		} else {
			// The value must be a ByteCodec; its hex text is turned back into characters by
			// StringUtil.hex2String.
			str=StringUtil.hex2String(((ByteCodec)value).toHexString());
		}
		return str;
	}
	
	public static  NetworkInterface getInterfaceByIp(NetworkNodeBean nodeBean,String ipAddress) {
		if (nodeBean==null) return null;
        
		if (ipAddress==null || ipAddress.length()==0) return null;
			NetworkInterface[] interfaces=nodeBean.getInterfaces();
			
			if (interfaces!=null) {
				for (int i=0;i<interfaces.length;i++) {
					// Only EthernetInterface entries are compared, by exact string equality of
					// their IP, and the first match is returned.
					if (interfaces[i] instanceof EthernetInterface) {
						EthernetInterface interface_=(EthernetInterface)interfaces[i];
						if (interface_.getIpAddress().equals(ipAddress)) {
							return interfaces[i];
						}
					}
				}
       
			}
		return null;
	}

	public static Subnet getSubnetByHostIP(Collection networkNodeBeans,String ipAddress) {
			int pos=ipAddress.lastIndexOf('.');
			String subnetAddress=ipAddress.substring(0, pos+1)+"0";
			Iterator iter=networkNodeBeans.iterator();
			while (iter.hasNext()) {
				NetworkNodeBean bean=(NetworkNodeBean)iter.next();
				// Only beans passing isSubnet are searched, and each of their interfaces is cast
				// to EthernetInterface. A subnet matches when any of its interfaces holds the
				// derived subnet address.
				if (isSubnet(bean)) {
					NetworkInterface[] interfaces=bean.getInterfaces();
					if (interfaces!=null) {
						for (int i=0;i<interfaces.length;i++) {
							String address=((EthernetInterface)interfaces[i]).getIpAddress();
							if (subnetAddress.equals(address)) {
								return (Subnet)bean;
							}
						}
					}
				}
			}
			return null;
	}

	public static  boolean isCustomer(NetworkNodeBean bean) {
		if (bean instanceof Customer) return true;
		return false;
	}
	public static boolean isSubnet(NetworkNodeBean bean) {
		try {
			if (bean==null) return false;
			String[] dedicated=bean.getDedicated();
			// Array references are compared, so a bean counts as a subnet only when getDedicated
			// returns the very Subnet.DEDICATED array. The other dedicated-array checks below work
			// the same way.
			if (dedicated==Subnet.DEDICATED) {
				return true;
			}
         
		} catch (CIMException e) {
			_logger.error("isSubnet",e);
		}
		return false;
	}
	public static boolean isRouter(NetworkNodeBean bean) {
		try {
			if (bean==null) return false;
			String[] dedicated=bean.getDedicated();
			if (dedicated==Router.DEDICATED) {
				return true;
			}
		} catch (CIMException e) {
			_logger.error("isRouter",e);
		}
		return false;
	}
	public static boolean isHost(NetworkNodeBean bean) {
		try {
			if (bean==null) return false;
			String[] dedicated=bean.getDedicated();
			if (dedicated==Host.DEDICATED) {
				return true;
			}
		} catch (CIMException e) {
			_logger.error("isHost",e);
		}
		return false;
	}
	public static boolean isGenericNode(NetworkNodeBean bean) {
		try {
			if (bean==null) return false;
			String[] dedicated=bean.getDedicated();
			if (dedicated==GenericNode.DEDICATED) {
				return true;
			}
		} catch (CIMException e) {
			_logger.error("isGenericNode",e);
		}
		return false;
	}

	public static boolean isSwitch(NetworkNodeBean bean) {
		try {
			if (bean==null) return false;
			String[] dedicated=bean.getDedicated();
			if (dedicated==Switch.DEDICATED) {
				return true;
			}
		} catch (CIMException e) {
			_logger.error("isSwitch",e);
		}
		return false;
	}

	public static boolean isCustomersLevel(NetworkNodeBean bean) {
		return isCustomer(bean);
	}
	public static boolean isSubnetsLevel(NetworkNodeBean bean) {
		// Here the level is decided by class, unlike the checks above, which use the dedicated
		// array.
		if (bean instanceof Router ||bean instanceof Subnet||bean instanceof Switch ) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * @param connection NetworkConnection
	 * @return true if its two endpoints' bean are subnet level element, 
	 * 	otherwise false.
	 * @see ModelUtil#isSubnetsLevel(NetworkNodeBean)
	 */
	public static boolean isSubnetsLevelConnection(NetworkConnection connection) {
		NetworkNodeBean bean1=connection.getNetworkInterface1().getHostNode();
		NetworkNodeBean bean2=connection.getNetworkInterface2().getHostNode();
		
		if (isSubnetsLevel(bean1)) {
			// True only when both endpoints are at subnet level. Both interfaces of the connection
			// must be non-null.
			return  isSubnetsLevel(bean2)?true:false;
		} else {
			return false;
		}
	}
	/**
	 * 
	 * @param ipAddress 203.0.113.17
	 * @return  subnet address
	 */
	public static String getSubnetAddress(String ipAddress){
	    if (ipAddress==null||ipAddress.length()==0) {
	        throw new IllegalArgumentException("Not valid IP address");
	    }
	    int pos=ipAddress.lastIndexOf('.');
	    // Everything up to and including the last dot is kept and "0" is appended.
	    String subnetAddress=ipAddress.substring(0, pos+1)+"0";
	    return subnetAddress;
	}
	public static String getGraphType(NetworkGraphModel model) {
		if (model instanceof SubnetGraphModel) {
			return "s";
		} else if (model instanceof CustomerGraphModel) {
			return "c";
		} else if (model instanceof MasterGraphModel ){
			return "m";
		} else {
			// Any other model, including null, maps to "v".
			return "v";
		}
	}
	public static void updateBean(NetworkNodeBean original,NetworkNodeBean updated) {
		
		// Keys present in both beans take the original's value; the original bean itself is not
		// changed.
		updated.getOtherProperties().putAll(original.getOtherProperties());
	}


	/**
	 * 
	 * @param model NetworkGraphModel
	 *  @param oldTopo Old topology node(Discovered and update by inventory) 
	 *  @param newTopo New topology node(Discovered)
	 */
	public static void updateConnections(NetworkGraphModel model,NetworkNode oldTopo,NetworkNodeBean newTopo) {
		Object[] inEdges=NetworkGraphModel.getIncomingEdges(model,oldTopo);
		Object[] outEdges=NetworkGraphModel.getOutgoingEdges(model, oldTopo);
		
		Object[] allEdges=null;
		// Incoming and outgoing edges are joined into one array. When only one side has edges,
		// that array is used as is, and with none the method returns without change.
		if (inEdges!=null &&inEdges.length>0) {
			allEdges=inEdges;
		}
		if (outEdges!=null&& outEdges.length>0) {
			if (allEdges==null) {
				allEdges=outEdges;
			} else {
				allEdges=new Object[inEdges.length+outEdges.length];
				System.arraycopy(inEdges, 0, allEdges, 0, inEdges.length);
				System.arraycopy(outEdges, 0, allEdges, inEdges.length, outEdges.length);
			}
		}
		if (allEdges ==null) return;
		
		for (int i=0, length=allEdges.length;i<length;i++) {
			
			NetworkConnection connection=(NetworkConnection)allEdges[i];
			EthernetInterface antecedent=(EthernetInterface)connection.getNetworkInterface1();
			EthernetInterface dependent=(EthernetInterface)connection.getNetworkInterface2();
			// Only endpoints hosted on the old node's bean are rewired, each to the new bean's
			// interface with the same IP. Endpoints on other nodes are left alone.
			if (antecedent!=null && antecedent.getHostNode()==oldTopo.getBean()) {
				connection.setAntecedent(newTopo.getInterfaceByIP(antecedent.getIpAddress()));
			}
			if (dependent!=null && dependent.getHostNode()==oldTopo.getBean()) {
				connection.setDependent(newTopo.getInterfaceByIP(dependent.getIpAddress()));
			}

		}
	
	}
	/**
	 * Convert the bean to have type as newType. 
	 * @param bean bean to convert
	 * @param newType type name looked up in ClassMap
	 * @return the new bean, or the given bean if it already has that type or cannot be converted
	 */
	public static NetworkNodeBean conver2Type(NetworkNodeBean bean,String newType) {
		Class targetClass=ClassMap.getClass(newType);
		// No copy is made when the bean already has the target class.
		if (targetClass.equals(bean.getClass())) return bean;
		
		try {
			// The target class needs an accessible no-argument constructor. Only the fields set
			// below are carried over to the new bean.
			NetworkNodeBean targetBean=(NetworkNodeBean)targetClass.newInstance();
			targetBean.setDisplayName(bean.getDisplayName());
			targetBean.setInterfaces(bean.getInterfaces());
			targetBean.getOtherProperties().putAll(bean.getOtherProperties());
			targetBean.setSysObjectIdValue(bean.getSysObjectIdValue());
			targetBean.setReadCommunity(bean.getReadCommunity());
			return targetBean;
		} catch (InstantiationException e) {
			_logger.error("",e);
		} catch (IllegalAccessException e) {
			_logger.error("",e);
		}
		
		// Reached only after a reflection failure has been logged.
		return bean;
	}
}
