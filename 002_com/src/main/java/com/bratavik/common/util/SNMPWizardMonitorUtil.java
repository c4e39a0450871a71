/*
 * Builds SNMP expression definitions and monitor query parameters for the wizard, and turns
 * fetched SNMP tables into lookup maps and lists. setNormalExpressionParam and
 * setSubExpressionParam describe a metric and hand it to getExpressionList, which packs a
 * four-element list of name, formula, description and variables. getModel fetches a table through
 * a session, and the map helpers read its columns using the column-index fields declared here.
 * getAgentProperties turns a ReadCommunity into AgentProperties. setSNMPMonitorQueryParameter then
 * flattens those properties into a positional list through setV2Parameter and, for version 3,
 * setV3Parameter, in that order. isRunning and joinColumns work on newline-separated results whose
 * columns are joined with "<>".
 */
package com.bratavik.common.util;

import com.fenbetix.app.mibbrowser.SnmpUtil;
import com.fenbetix.protocol.snmp.MibUtil;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpOID;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.V3Params;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class SNMPWizardMonitorUtil extends WizardMonitorUtil implements
		NormalExpressionConstants {

	/**
	 * Table and column OID prefixes used by wizard callers; these are plain public static strings,
	 * so any code can reassign them.
	 */
	public static String IP_ADDR_ENTRY_OID = ".1.3.6.1.2.1.4.20.1";

	public static String IF_TABLE_ENTRY_OID = ".1.3.6.1.2.1.2.2.1";

	public static String HR_PROCESSOR_LOAD_OID = ".1.3.6.1.2.1.25.3.3.1.2";

	public static String HR_DEVICE_DESCR_OID = ".1.3.6.1.2.1.25.3.2.1.3";

	public static String MEMORY_HR_STORAGE_TYPE_OID = ".1.3.6.1.2.1.25.2.1.3";

	public static String HR_STORAGE_ENTRY_OID = ".1.3.6.1.2.1.25.2.3.1";

	public static String CPU_UTILIZATION_FROM_NET_SNMP_SSINDEX_OID = ".1.3.6.1.4.1.2021.11.1.0";

	public static String PRT_MARKER_LIFE_COUNT_OID = ".1.3.6.1.2.1.43.10.2.1.4.1.1";

	public static String HR_DEVICE_STATUS_OID = ".1.3.6.1.2.1.25.3.2.1.5.1";

	public static String CISCO_MEMORY_USED_OID = ".1.3.6.1.4.1.9.9.48.1.1.1.5.1";

	public static String CISCO_MEMORY_FREE_OID = ".1.3.6.1.4.1.9.9.48.1.1.1.6.1";

	public static String CISCO_CPU_1MIN_OID = ".1.3.6.1.4.1.9.2.1.57.0";

	public static String CISCO_CPU_5MIN_OID = ".1.3.6.1.4.1.9.2.1.58.0";

	public static String CISCO_CPM_CPU_TOTAL_1MIN_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.4.1";

	public static String CISCO_CPM_CPU_TOTAL_5MIN_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.5.1";

	public static String CISCO_CPM_CPU_TOTAL_1MIN_REV_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.7.1";

	public static String CISCO_CPM_CPU_TOTAL_5MIN_REV_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.8.1";

	public static String CISCO_ACTIVE_CONNECTIONS_OID = ".1.3.6.1.4.1.9.9.147.1.2.2.2.1.5";

	public static String CISCO_ENV_MON_TEMPERATURE_STATUS_VALUE_OID = ".1.3.6.1.4.1.9.9.13.1.3.1.3";

	public static String CISCO_ENV_MON_TEMPERATURE_STATUS_DESC_OID = ".1.3.6.1.4.1.9.9.13.1.3.1.2";

	public static String CISCO_ENT_SENSOR_TYPE_OID = ".1.3.6.1.4.1.9.9.91.1.1.1.1.1";

	public static String CISCO_ENT_SENSOR_VALUE_OID = ".1.3.6.1.4.1.9.9.91.1.1.1.1.4";

	public static String CISCO_ENT_PHYSICAL_DESC_OID = ".1.3.6.1.2.1.47.1.1.1.1.2";

	/**
	 * Zero-based column positions passed to SnmpTableModel.getValueAt; getIfIndex2DescrMap and
	 * getIfIndex2IfSpeedMap read the ifTable columns and the ipAddr table columns with them.
	 */
	public static int IF_INDEX_COLUMN = 0;

	public static int IF_DESCR_COLUMN = 1;

	public static int IF_SPEED_COLUMN = 4;

	public static int IP_AD_ENT_ADDR_COLUMN = 0;

	public static int IP_AD_ENT_IF_INDEX_COLUMN = 1;

	public static int HR_STORAGE_INDEX_COLUMN = 0;

	public static int HR_STORAGE_DESCR_COLUMN = 2;

	public static int HR_STORAGE_TYPE_COLUMN = 1;

	public static int HR_PROCESSOR_LOAD_COLUMN = 1;

	public static String OS_LINUX = "linux";

	public static String OS_WINDOWS = "windows";

	/**
	 * Compared with AgentProperties.getVersion() to decide whether the version 3 credentials are
	 * appended.
	 */
	public static int VERSION_3 = 3;

	/**
	 * Picks a formula and its variables by id, and for ids 100 and 400 also by exact display name;
	 * an unknown id or unmatched name yields empty strings and an empty params vector. Each entry
	 * in params is a two-element Vector of variable name and OID, and most OIDs end in "." so
	 * setSubExpressionParam can append an instance index.
	 */
	public static List setNormalExpressionParam(String name, int id) {
		String expression = "";
		String description = "";
		Vector params = new Vector();
		// Two expressions share this id; the name string must match exactly, case included, or
		// nothing is set.
		if (100 == id) {
			if (name.equals("CPU load from MS Windows agent")) {
				expression = "cpuLoad";
				description = "Valid if the SNMP agent supports HOST-RESOURCES-MIB. The average, over the last minute, of the percentage of time that this processor was not idle.";
				Vector param = new Vector();
				param.addElement("cpuLoad");
				param.addElement(".1.3.6.1.2.1.25.3.3.1.2.");

				params.add(param);
			}
			if (name.equals("CPU Utilization from NET-SNMP agent")) {
				expression = "(user + sys + nice ) * 100 / (user + sys + nice + idle)";
				description = "CPU utilization. Valid if SNMP agent is NET-SNMP agent.";
				Vector param1 = new Vector();
				param1.addElement("user");
				param1.addElement(".1.3.6.1.4.1.2021.11.50.0");
				params.add(param1);
				Vector param2 = new Vector();
				param2.addElement("sys");
				param2.addElement(".1.3.6.1.4.1.2021.11.52.0");
				params.add(param2);
				Vector param3 = new Vector();
				param3.addElement("nice");
				param3.addElement(".1.3.6.1.4.1.2021.11.51.0");
				params.add(param3);
				Vector param4 = new Vector();
				param4.addElement("idle");
				param4.addElement(".1.3.6.1.4.1.2021.11.53.0");
				params.add(param4);
			}
		}
		// Ids 200 and 300 build identical used/total formulas over the same two storage columns.
		if (200 == id) {
			expression = "100*used/total";
			description = "Valid if the SNMP agent supports HOST-RESOURCES-MIB.";
			Vector param1 = new Vector();
			param1.addElement("used");
			param1.addElement(".1.3.6.1.2.1.25.2.3.1.6.");
			params.add(param1);
			Vector param2 = new Vector();
			param2.addElement("total");
			param2.addElement(".1.3.6.1.2.1.25.2.3.1.5.");
			params.add(param2);
		}
		if (300 == id) {
			expression = "100*used/total";
			description = "Valid if the SNMP agent supports HOST-RESOURCES-MIB.";
			Vector param1 = new Vector();
			param1.addElement("used");
			param1.addElement(".1.3.6.1.2.1.25.2.3.1.6.");
			params.add(param1);
			Vector param2 = new Vector();
			param2.addElement("total");
			param2.addElement(".1.3.6.1.2.1.25.2.3.1.5.");
			params.add(param2);
		}
		// The OIDs here end in ".s" rather than ".", so appending an index gives a different shape
		// from the other entries.
		if (400 == id) {
			if (name.equals("Check Process State")) {
				expression = "Processes";
				description = "Check if a process is running. Enter the name of the process in the threshod screen and its condition is `Excludes`. Valid if the SNMP agent supports HOST-RESOURCES-MIB.";
				Vector param = new Vector();
				param.addElement("Processes");
				param.addElement(".1.3.6.1.2.1.25.4.2.1.2.s");
				params.add(param);
			}
			if (name.equals("Check Process State from NET-SNMP agent")) {
				expression = "prNames+prErrorFlag";
				description = "Check if a process is running. Enter the name of the process (in processName<>0 format, where 0 means the process is running) in the threshod screen and its condition is `Excludes`. Valid if the SNMP agent is NET-SNMP agent and prTable is not empty.";
				Vector param1 = new Vector();
				param1.addElement("prNames");
				param1.addElement(".1.3.6.1.4.1.2021.2.1.2.s");
				params.add(param1);
				Vector param2 = new Vector();
				param2.addElement("prErrorFlag");
				param2.addElement(".1.3.6.1.4.1.2021.2.1.100.s");
				params.add(param2);
			}
		}
		if (500 == id) {
			expression = "(ifInOctets + ifOutOctets) * 8 / ifSpeed * 100";
			description = "Network interface utilization. Valid if SNMP agent supports ifTable.";
			Vector param1 = new Vector();
			param1.addElement("ifInOctets");
			param1.addElement(".1.3.6.1.2.1.2.2.1.10.");
			params.add(param1);
			Vector param2 = new Vector();
			param2.addElement("ifOutOctets");
			param2.addElement(".1.3.6.1.2.1.2.2.1.16.");
			params.add(param2);
			Vector param3 = new Vector();
			param3.addElement("ifSpeed");
			param3.addElement(".1.3.6.1.2.1.2.2.1.5.");
		}

		if (501 == id) {
			expression = "ifInOctets * 8 / ifSpeed * 100";
			description = "Network interface input utilization. Valid if SNMP agent supports ifTable.";
			Vector param1 = new Vector();
			param1.addElement("ifInOctets");
			param1.addElement(".1.3.6.1.2.1.2.2.1.10.");
			params.add(param1);
			Vector param3 = new Vector();
			param3.addElement("ifSpeed");
			param3.addElement(".1.3.6.1.2.1.2.2.1.5.");
		}

		if (502 == id) {
			expression = "ifOutOctets * 8 / ifSpeed * 100";
			description = "Network interface output utilization. Valid if SNMP agent supports ifTable.";
			Vector param1 = new Vector();
			param1.addElement("ifOutOctets");
			param1.addElement(".1.3.6.1.2.1.2.2.1.16.");
			params.add(param1);
			Vector param3 = new Vector();
			param3.addElement("ifSpeed");
			param3.addElement(".1.3.6.1.2.1.2.2.1.5.");
		}
		// All branches funnel into the same four-element list layout.
		return getExpressionList(name, expression, description, params);
	}

	/**
	 * Result positions: 0 name, 1 formula, 2 description, 3 the params Vector; callers read by
	 * index, so the order must stay fixed.
	 */
	public static List getExpressionList(String name, String expression,
			String description, Vector params) {
		List listTemp = new ArrayList();
		listTemp.add(0, name);
		listTemp.add(1, expression);
		listTemp.add(2, description);
		listTemp.add(3, params);
		return listTemp;
	}

	/**
	 * Appends five values after the v2 block: user, auth protocol, auth password, privacy
	 * protocol, privacy password. Any auth string containing "MD5" maps to "MD5" and every other
	 * value to "SHA"; privacy 0 maps to "DES" and any other value to "AES".
	 */
	public static void setV3Parameter(List<String> list, AgentProperties property) {
		list.add(property.getUser());
		if (property.getAuth().indexOf("MD5") != -1) {
			list.add("MD5");
		} else {
			list.add("SHA");
		}
		list.add(property.getAuthPasswd());
		if (property.getPriv() == 0) {
			list.add("DES");
		} else {
			list.add("AES");
		}
		list.add(property.getPrivPasswd());
	}

	/**
	 * Appends port, read community, timeout, retry count and version as strings, in that order,
	 * which is the positional layout setSNMPMonitorQueryParameter stores.
	 */
	public static void setV2Parameter(List<String> list, AgentProperties property,
			long timeout, int iRetry) {
		list.add(String.valueOf(property.getPort()));
		list.add(property.getReadCommunity());
		list.add(String.valueOf(timeout));
		list.add(String.valueOf(iRetry));
		list.add(String.valueOf(property.getVersion()));
	}

	/**
	 * Produces a per-instance copy of an expression for index sSIndex. Example: a variable OID
	 * ".1.3.6.1.2.1.25.2.3.1.6." with sSIndex 3 becomes ".1.3.6.1.2.1.25.2.3.1.6.3", and the name
	 * gets ".3" appended.
	 */
	public static List setSubExpressionParam(IExpression expression, int sSIndex,
			int type, String ifSpeed, boolean copySubExpression) {
		String expName = "";
		String expFormula = "";
		String description = "";
		Vector params = new Vector();
		// Copy the given expression, appending the index to each variable OID
		if (copySubExpression) {
			expName = expression.getExpressionName()+"."+sSIndex;
			description = expression.getDescription();
			expFormula = expression.getExpression();
			Vector param = expression.getVars();
			int j = 0;
			int iParamsSize = param.size();
			while (j < iParamsSize) {
				Vector param1 = new Vector();
				Vector v = (Vector) param.get(j);
				param1.addElement(v.get(0));
				param1.addElement("" + v.get(1) + sSIndex);
				params.add(param1);
				j++;
			}
			return getExpressionList(expName, expFormula, description, params);
		}

		// Same copy as above, but only for these three types; other types fall through to the
		// interface branches.
		if (100 == type || 200 == type || 300 == type) {
			expName = expression.getExpressionName() + "." + sSIndex;
			description = expression.getDescription();
			expFormula = expression.getExpression();
			Vector param = expression.getVars();
			int j = 0;
			int iParamsSize = param.size();
			while (j < iParamsSize) {
				Vector param1 = new Vector();
				Vector v = (Vector) param.get(j);
				param1.addElement(v.get(0));
				param1.addElement("" + v.get(1) + sSIndex);
				params.add(param1);
				j++;
			}
		}
		// The interface speed is baked into the formula as a constant rather than read as a
		// variable. Example: ifSpeed "100" and sSIndex 2 give the name "Network Interface
		// Utilization.2.s100" and divisor 100000000. A non-numeric ifSpeed makes Long.parseLong
		// throw NumberFormatException.
		if (500 == type) {
			expName = "Network Interface Utilization." + sSIndex + ".s"
					+ ifSpeed;
			description = "Network interface utilization. Valid if SNMP agent supports ifTable.";
			expFormula = "(ifInOctets + ifOutOctets) * 8 / "
					+ String.valueOf(Long.parseLong(ifSpeed) * 1000000)
					+ " * 100";
			Vector param1 = new Vector();
			param1.addElement("ifInOctets");
			param1.addElement(".1.3.6.1.2.1.2.2.1.10." + sSIndex);
			params.add(param1);
			Vector param2 = new Vector();
			param2.addElement("ifOutOctets");
			param2.addElement(".1.3.6.1.2.1.2.2.1.16." + sSIndex);
			params.add(param2);
		}
		if (501 == type) {
			expName = "Network Interface Input Utilization." + sSIndex + ".s"
					+ ifSpeed;
			description = "Network interface input utilization. Valid if SNMP agent supports ifTable.";
			expFormula = "ifInOctets * 8 / "
					+ String.valueOf(Long.parseLong(ifSpeed) * 1000000)
					+ " * 100";
			Vector param1 = new Vector();
			param1.addElement("ifInOctets");
			param1.addElement(".1.3.6.1.2.1.2.2.1.10." + sSIndex);
			params.add(param1);
		}
		if (502 == type) {
			expName = "Network Interface Output Utilization." + sSIndex + ".s"
					+ ifSpeed;
			description = "Network interface output utilization. Valid if SNMP agent supports ifTable.";
			expFormula = "ifOutOctets * 8 / "
					+ String.valueOf(Long.parseLong(ifSpeed) * 1000000)
					+ " * 100";
			Vector param1 = new Vector();
			param1.addElement("ifOutOctets");
			param1.addElement(".1.3.6.1.2.1.2.2.1.16." + sSIndex);
			params.add(param1);
		}
		// A type matching no branch returns empty name, formula and description with no variables.
		return getExpressionList(expName, expFormula, description, params);
	}

	/**
	 * Maps each ifIndex to a label. If an ipAddr row shares the ifIndex, the label is the address,
	 * then "( ", the trimmed description and " )"; otherwise it is the raw description. Every
	 * ifTable row is compared with every ipAddr row, so the cost grows with the product of the two
	 * row counts.
	 */
	public static HashMap getIfIndex2DescrMap(SnmpTableModel ifTable,
			SnmpTableModel ipAddrTable) {
		HashMap ifIndex2Descr = new HashMap();
		for (int i = 0; i < ifTable.getRowCount(); i++) {
			int ifIndex = 0;
			String ifDescr = null;
			String ipAddr = null;
			boolean hasIpAddr = false;
			StringBuffer desc = new StringBuffer();
			ifIndex = Integer.valueOf(String.valueOf(ifTable.getValueAt(i,
					IF_INDEX_COLUMN))).intValue();
			ifDescr = String.valueOf(ifTable.getValueAt(i, IF_DESCR_COLUMN));
			for (int j = 0; j < ipAddrTable.getRowCount(); j++) {
				int ipIfIndex = Integer.valueOf(
						String.valueOf(ipAddrTable.getValueAt(j,
								IP_AD_ENT_IF_INDEX_COLUMN))).intValue();
				// Only the first address found for an interface is used because of the break;
				// later addresses on the same ifIndex are ignored.
				if (ipIfIndex == ifIndex) {
					ipAddr = String.valueOf(ipAddrTable.getValueAt(j,
							IP_AD_ENT_ADDR_COLUMN));
					desc.append(ipAddr).append(" ").append("(").append(" ");
					desc.append(ifDescr.trim()).append(" ").append(")");
					hasIpAddr = true;
					break;
				}
			}
			if (hasIpAddr != true) {
				desc.append(ifDescr);
			}
			// A repeated ifIndex in ifTable overwrites the earlier entry.
			ifIndex2Descr.put(Integer.valueOf(ifIndex), desc.toString());
		}
		return ifIndex2Descr;
	}

	/**
	 * Values are parsed from their string form, so a non-numeric index or speed cell throws
	 * NumberFormatException.
	 */
	public static HashMap getIfIndex2IfSpeedMap(SnmpTableModel ifTable) {
		HashMap ifIndex2IfSpeed = new HashMap();
		for (int i = 0; i < ifTable.getRowCount(); i++) {
			int ifIndex = 0;
			long ifSpeed = 0l;
			ifIndex = Integer.valueOf(String.valueOf(ifTable.getValueAt(i,
					IF_INDEX_COLUMN))).intValue();
			ifSpeed = Long.valueOf(String.valueOf(ifTable.getValueAt(i,
					IF_SPEED_COLUMN))).longValue();
			ifIndex2IfSpeed.put(Integer.valueOf(ifIndex), Long.valueOf(ifSpeed));
		}
		return ifIndex2IfSpeed;
	}

	/**
	 * Returns null when the session is null or its state equals 3, so callers must check for null
	 * before reading the model. The column OID is reduced to its table OID with
	 * SnmpUtil.getTableOID before the table is fetched.
	 */
	public static SnmpTableModel getModel(SnmpSession session, String oidName)
			throws Exception {
		SnmpTableModel result = null;
		if (session != null && session.getState() != 3) {
			String table = SnmpUtil.getTableOID(new SnmpOID(oidName));
			result = session.snmpGetTable(table, 30);
		}
		return result;

	}

	/**
	 * Keeps only rows whose type cell, as a string, equals MEMORY_HR_STORAGE_TYPE_OID, and maps
	 * their storage index to their description. The type column is a parameter, but the index and
	 * description columns come from the fixed fields.
	 */
	public static HashMap<Integer, String> getMemoryStorageIndex2DescrMap(
			SnmpTableModel hrStorageTable, int hrStorageType_Column) {
		HashMap<Integer, String> result = new HashMap<Integer, String>();
		for (int i = 0; i < hrStorageTable.getRowCount(); i++) {
			String hrStorageType_value = String.valueOf(hrStorageTable
					.getValueAt(i, hrStorageType_Column));
			int hrStorageIndex_value = 0;
			String hrStorageDescr_value = null;
			if (hrStorageType_value.equals(MEMORY_HR_STORAGE_TYPE_OID)) {
				hrStorageIndex_value = Integer.parseInt(String
						.valueOf(hrStorageTable.getValueAt(i,
								HR_STORAGE_INDEX_COLUMN)));
				hrStorageDescr_value = (String.valueOf(hrStorageTable
						.getValueAt(i, HR_STORAGE_DESCR_COLUMN)));
				result.put(hrStorageIndex_value, hrStorageDescr_value);
			}
		}
		return result;
	}

	/**
	 * Collects the full OID name of each cell in the load column, one per processor row, skipping
	 * blank names. A null model gives an empty list rather than an error.
	 */
	public static List<String> getAllProcessorLoadOids(SnmpTableModel m_hrProcessor,
			int hrProcessorLoad_Column) {
		List<String> result = new ArrayList<String>();
		if (m_hrProcessor == null)
			return result;
		for (int i = 0, count = m_hrProcessor.getRowCount(); i < count; ++i) {
			SnmpVarBind varBind = m_hrProcessor.get(i, hrProcessorLoad_Column);
			String name = varBind.getName().toString();
			if (name != null && name.trim().length() != 0)
				result.add(name);
		}
		return result;
	}

	/**
	 * Returns -1 when version 3 authentication failed, the error status is above zero, or no bound
	 * value is non-null. Otherwise each non-null value is translated by MibUtil and parsed as an
	 * Integer, and the last one wins; a non-numeric translation throws NumberFormatException.
	 */
	public static Integer getSSIndex(SnmpPdu pdu) throws Exception {
		Integer res = -1;
		if (!pdu.isSnmpV3AuthenticationFailed() && pdu.getErrorStatus() <= 0) {
			for (int i = 0, count = pdu.getVarBindCount(); i < count; i++) {
				String value = null;
				SnmpVarBind variableBinding = pdu.getVarBind(i);
				SnmpDataType result = variableBinding.getValue();
				if (result != null) {
					value = result.toString();
					res = Integer.valueOf(MibUtil.translateValue(variableBinding.getName(), value));
				}

			}
		}
		return res;
	}
	
	/**
	 * Rebuilds rows from per-column text, where each column's value is newline-separated. Rows are
	 * formed position by position, shorter columns are padded with empty strings, and every cell
	 * is followed by "<>". Example: "a\nb" and "1" give the keys "a<>1<>" and "b<><>".
	 */
	public static HashMap joinColumns(Map<String,String> columns, List<String> columnOIDs)
	{
		HashMap result = new HashMap();
		int columnNum = columnOIDs.size();
		String[] columnStr = (String[])null;
		String[][] elements = new String[columnNum][];

		int lineNum = 0;

		for (int i = 0; i < columnNum; ++i) {
			columnStr = Tokenizer.parse(columns.get(columnOIDs.get(i)), '\n');
			if (columnStr.length > lineNum) {
				lineNum = columnStr.length;
			}
			elements[i] = columnStr;
		}

		String compoundStr = "";
		for (int k = 0; k < lineNum; ++k) {
			compoundStr = "";
			for (int i = 0; i < columnNum; ++i) {
				columnStr = elements[i];
				String temp = "";
				if (columnStr.length > k) {
					temp = columnStr[k];
				}

				compoundStr = compoundStr + temp + "<>";
			}

			// The first occurrence of a row stores "false"; a later identical row flips it to
			// "true", so the value marks duplicated rows.
			if (result.containsKey(compoundStr))
				result.put(compoundStr, "true");
			else
				result.put(compoundStr, "false");
		}
		return result;
	
	}
	/***
	 * Builds the SNMP agent properties for a host from its read community.
	 */
	public static AgentProperties getAgentProperties(String hostname, ReadCommunity readComm) {
		// Maps ReadCommunity versions to agent versions: 0 becomes 1, 3 stays 3, and 1 or any
		// other value becomes 2.
		int version = 0;
		switch(readComm.getVersion()) {
		case 0:
			version = 1;
			break;
		case 3:
			version = 3;
			break;
		case 1:
		default:
			version = 2;
			break;
		}
		AgentProperties property = new AgentProperties(hostname, readComm.getPort(),
				version, readComm.getCommunity(), "");
		// Version 3 credentials are copied only for version 3; getV3Params is not consulted
		// otherwise.
		if(readComm.getVersion() == 3) {
			V3Params params = readComm.getV3Params();
			property.setV3Params(params.getUserName(), params.getAuthProtocol(), params.getAuthPassword(), 
					params.getPrivProtocolView(), params.getPrivPassword(), "");
		}
		return property;
	}    
	/***
	 * Original expression name, without the part from "@" onward.
	 */
	public static String convertExpressionName(String expressionName){
	 	// An "@" at position 0 does not count, so a name that starts with "@" is returned
	 	// unchanged. Example: "cpuLoad@x" gives "cpuLoad".
	 	int index = expressionName.indexOf("@");
	 	if (index > 0) {
	 		return expressionName.substring(0, index);
	 	}
	 	return expressionName;	 	
	}
	/***
	 * Sets the SNMP query parameters of the monitor.
	 */
	public static void setSNMPMonitorQueryParameter(Monitor monitor, IExpression exp, AgentProperties property, 
			long timeout, int retry, String discoverType) {
		// The query parameter class is chosen from the monitor's protocol type. The resulting list
		// holds the expression name, then the setV2Parameter values, then, for version 3 only, the
		// setV3Parameter values.
		short protocolType = monitor.getProtocolType();
		QueryParameter queryParameter = null;
		try {
			queryParameter = MonitorHelper.getMetricsParameterClass(protocolType);
			List paraList = new ArrayList();
			// A null expression returns before anything is set on the monitor.
			if (exp == null) {
				return;
			}
			paraList.add(exp.getExpressionName());
			setV2Parameter(paraList, property, timeout, retry);
			if(property.getVersion() == VERSION_3) {
				setV3Parameter(paraList, property);
			}
			queryParameter.addAll(paraList);
			monitor.setQueryParameters(queryParameter);
		} catch (Exception ex) {
			;
		}
		
	}
	
	/**
	 * Scans each newline-separated line of the query result for the process name. Lines in
	 * "name<>flag" form count only when the single character after the first "<>" is not "1".
	 * Lines without delimiters count on a plain substring match. The match is substring-based, so
	 * "http" also matches a line for "httpd".
	 */
	public static boolean isRunning(String queryResult, String currentProcessInfo) {
		StringTokenizer st = new StringTokenizer(queryResult, "\n");
		StringTokenizer tempStringTokenizer = null;
		String aToken = null;
		while (st.hasMoreTokens()) {
			aToken = st.nextToken();
			// StringTokenizer treats '<' and '>' as separate delimiter characters, so any line
			// containing either character counts as having more than one token.
			tempStringTokenizer = new StringTokenizer(aToken, "<>");
			int tokenNumber = tempStringTokenizer.countTokens();
			if (tokenNumber > 1) {
				String processFlag = aToken.substring(
						aToken.indexOf("<>") + "<>".length(),
						aToken.indexOf("<>") + "<>".length() + 1);
				// Only the part of currentProcessInfo before its first "<>" is searched for.
				// Example: "httpd<>0" looks for "httpd" and accepts "httpd<>0" but not "httpd<>1".
				if (currentProcessInfo.indexOf("<>") > 0) {
					currentProcessInfo = currentProcessInfo.substring(0,
							currentProcessInfo.indexOf("<>"));
				}
				if ((aToken.indexOf(currentProcessInfo) >= 0)
						&& (!processFlag.equals("1"))) {
					return true;
				}
			} else if (aToken.indexOf(currentProcessInfo) >= 0) {
				return true;
			}
		}
		return false;
	}
}
