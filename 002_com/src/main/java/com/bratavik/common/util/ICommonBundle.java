/*
 * Holds shared localized labels, each looked up once through NbBundle.getMessage in this
 * interface's package bundle when the interface is first initialized. The fields are implicitly
 * public static final, so any class can read them as ICommonBundle.X, and an implementing class
 * also becomes Serializable. The values are computed, not compile-time constants, so they are not
 * inlined. They keep the locale in effect at initialization for the rest of the JVM's life. A key
 * absent from the bundle makes NbBundle throw MissingResourceException, which fails initialization
 * of the whole interface, and every field then becomes unusable.
 */
package com.bratavik.common.util;

import java.io.Serializable;

import org.openide.util.NbBundle;

public interface ICommonBundle extends Serializable {
	/**
	 * Keys are case-sensitive and must match the bundle entry exactly, and in several places a
	 * field name differs from its key.
	 */
	String ERROR = NbBundle.getMessage(ICommonBundle.class, "error");
	String WARNING = NbBundle.getMessage(ICommonBundle.class, "warning");
	String EDIT = NbBundle.getMessage(ICommonBundle.class, "edit");
	String EDIT_3DOTS = NbBundle.getMessage(ICommonBundle.class, "edit_3dots");
	String NEW = NbBundle.getMessage(ICommonBundle.class, "new");
	String DELETE = NbBundle.getMessage(ICommonBundle.class, "delete");
	String MODIFY = NbBundle.getMessage(ICommonBundle.class, "modify");
	String ADD = NbBundle.getMessage(ICommonBundle.class, "add");
	String CLEAR = NbBundle.getMessage(ICommonBundle.class, "clear");
	String APPLY = NbBundle.getMessage(ICommonBundle.class, "apply");
	String YES = NbBundle.getMessage(ICommonBundle.class, "yes");
	String NO = NbBundle.getMessage(ICommonBundle.class, "no");
	String BROWSE = NbBundle.getMessage(ICommonBundle.class, "browse");
	String BROWSE_3DOTS = NbBundle.getMessage(ICommonBundle.class, "browse_3dots");
	/**
	 * The key 3dots starts with a digit, while the field is named THREE_DOTS, so search by key
	 * when editing the bundle.
	 */
	String THREE_DOTS = NbBundle.getMessage(ICommonBundle.class, "3dots");
	String NAME = NbBundle.getMessage(ICommonBundle.class, "name");
	String VALUE = NbBundle.getMessage(ICommonBundle.class, "value");
	String OK = NbBundle.getMessage(ICommonBundle.class, "ok");
	String CANCEL = NbBundle.getMessage(ICommonBundle.class, "cancel");
	String CLOSE = NbBundle.getMessage(ICommonBundle.class, "close");
	String NEXT = NbBundle.getMessage(ICommonBundle.class, "next");
	/**
	 * The network labels read keys with a network_ prefix that the field names drop; for example,
	 * BRIDGE reads network_bridge.
	 */
	String BRIDGE = NbBundle.getMessage(ICommonBundle.class, "network_bridge");
	String FIREWALL = NbBundle.getMessage(ICommonBundle.class, "network_firewall");
	String GENERIC = NbBundle.getMessage(ICommonBundle.class, "network_generic");
	String HOST = NbBundle.getMessage(ICommonBundle.class, "network_host");
	String HUB = NbBundle.getMessage(ICommonBundle.class, "network_hub");
	String PRINTER = NbBundle.getMessage(ICommonBundle.class, "network_printer");
	String ROUTER = NbBundle.getMessage(ICommonBundle.class, "network_router");
	String SERVER = NbBundle.getMessage(ICommonBundle.class, "network_server");
	String SUBNET = NbBundle.getMessage(ICommonBundle.class, "network_subnet");
	String SWITCH = NbBundle.getMessage(ICommonBundle.class, "network_switch");
	String MIB_BROWSER = NbBundle.getMessage(ICommonBundle.class, "mib_browser");
	String CONFIRM = NbBundle.getMessage(ICommonBundle.class, "confirm");
	String CONFIGURE = NbBundle.getMessage(ICommonBundle.class, "configure");
	String MINUTES = NbBundle.getMessage(ICommonBundle.class, "minutes");
	String HOUR = NbBundle.getMessage(ICommonBundle.class, "hour");
	String PERFORMANCE = NbBundle.getMessage(ICommonBundle.class, "performance");
	String TRAP_RECEIVER = NbBundle.getMessage(ICommonBundle.class, "trap_receiver");
	String EXPRESSION = NbBundle.getMessage(ICommonBundle.class, "expression");
	String MOVE_LEFT = NbBundle.getMessage(ICommonBundle.class, "move_left");
	String GROUP = NbBundle.getMessage(ICommonBundle.class, "group");
	String GROUPS = NbBundle.getMessage(ICommonBundle.class, "groups");
	String INTERFACES = NbBundle.getMessage(ICommonBundle.class, "interfaces");
	String MOVE_RIGHT = NbBundle.getMessage(ICommonBundle.class, "move_right");
	/**
	 * Here the field names and keys differ: HOST_NAME reads hostname and COMMUNITY reads
	 * snmpcommunity.
	 */
	String HOST_NAME = NbBundle.getMessage(ICommonBundle.class, "hostname");
	String COMMUNITY = NbBundle.getMessage(ICommonBundle.class, "snmpcommunity");
	String STOP = NbBundle.getMessage(ICommonBundle.class, "stop");
	String SEVERITY = NbBundle.getMessage(ICommonBundle.class, "severity");
	
	/**
	 * The _COLON variants are separate keys, so the colon and its spacing come from the bundle
	 * text, not from code.
	 */
	String NAME_COLON = NbBundle.getMessage(ICommonBundle.class, "name_colon");
	String MESSAGE_COLON = NbBundle.getMessage(ICommonBundle.class, "message_colon");
	String DESCRIPTION_COLON = NbBundle.getMessage(ICommonBundle.class, "description_colon");
	String SEVERITY_COLON = NbBundle.getMessage(ICommonBundle.class, "severity_colon");
	
	String CONTENT_MATCH_FOR_RESULT = NbBundle.getMessage(ICommonBundle.class, "content_match_for_result");
	
	String SEND_MAIL = NbBundle.getMessage(ICommonBundle.class, "send_mail");
	/**
	 * The field is spelled PROPERTTIES but reads the key properties.
	 */
	String PROPERTTIES = NbBundle.getMessage(ICommonBundle.class, "properties");
	
	String DEVICEINFO = NbBundle.getMessage(ICommonBundle.class, "deviceinfo");
	String MONITORINFO = NbBundle.getMessage(ICommonBundle.class, "monitorinfo");
	
	String NO_AVAILABLE_DATA = NbBundle.getMessage(ICommonBundle.class, "no_available_data");
	String REMOTE_EXCEPTION = NbBundle.getMessage(ICommonBundle.class, "remote_exception");
	
	String REPORT = NbBundle.getMessage(ICommonBundle.class, "report");
	
	/**
	 * These two keys start with a capital letter, unlike the rest, and changing their case in the
	 * bundle would break the lookup.
	 */
	String STDDEV_POSITIVE_INFINITY = NbBundle.getMessage(ICommonBundle.class, "Positive_infinity"); 
	String STDDEV_NEGATIVE_INFINITY = NbBundle.getMessage(ICommonBundle.class, "Negative_infinity");
	
	String BANDWIDTH_UTILIZATION = NbBundle.getMessage(ICommonBundle.class, "bandwidth_utilization");
	String BANDWIDTH = NbBundle.getMessage(ICommonBundle.class, "bandwidth");
}
