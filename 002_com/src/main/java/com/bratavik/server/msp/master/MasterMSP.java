/*
 * Turns administrative calls on the master into Command objects addressed to a probe by ID and
 * runs them through CommandCenter.INSTANCE. Most methods take one of three shapes. Relay methods
 * send the command, wait a set time and return the probe's payload, or a sentinel such as null,
 * false, -1 or RmiResponse.FALSE. Probe-then-local methods run the same command object in this
 * process only after the probe succeeds. Local-then-broadcast methods run it here first and pass
 * it to executeOnAll only on success. Graph changes made on a probe are pulled back through
 * saveProbeGraphData into GraphDao and the master topology. A separate path reads and rewrites the
 * deployed web.xml to report and change the probe service ports.
 */
package com.bratavik.server.msp.master;

import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpTableModel;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.util.AgentProperties;
import com.bratavik.common.discovery.DiscoveryOptionsData;
import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.discovery.InsertOption;
import com.bratavik.common.discovery.MediationData;
import com.bratavik.common.discovery.NodeOption;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.model.CustomerNode;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.model.TopologyData;
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.PortMap;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.PerformanceGraph;
import com.bratavik.common.performance.ProcessResult;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.ScheduledDownTime;
import com.bratavik.common.trapreceiver.ClearInfo;
import com.bratavik.common.trapreceiver.ClearTrapObject;
import com.bratavik.common.trapreceiver.DedupEventObject;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.common.trapreceiver.ToBeClearedTrapObject;
import com.bratavik.common.trapreceiver.TrapObject;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.FileUtil;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.SyncEndThreadPool;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.discovery.DiscoveryStatus;
import com.bratavik.server.discovery.GraphDao;
import com.bratavik.server.discovery.InsertNodeResult;
import com.bratavik.server.msp.AuthenticationDao;
import com.bratavik.server.msp.CmdAcknowledge;
import com.bratavik.server.msp.CmdAddClear;
import com.bratavik.server.msp.CmdAddDedupEvent;
import com.bratavik.server.msp.CmdAddEnterprise;
import com.bratavik.server.msp.CmdAddMediation;
import com.bratavik.server.msp.CmdAddMonitor;
import com.bratavik.server.msp.CmdAddSNMPV3Property;
import com.bratavik.server.msp.CmdApplyEmailTemplate;
import com.bratavik.server.msp.CmdApplyLicense;
import com.bratavik.server.msp.CmdChangeClear;
import com.bratavik.server.msp.CmdChangeDBClearConfig;
import com.bratavik.server.msp.CmdChangeDedup;
import com.bratavik.server.msp.CmdClear;
import com.bratavik.server.msp.CmdClearDiscoveryStatus;
import com.bratavik.server.msp.CmdConfigTrapMail;
import com.bratavik.server.msp.CmdCreateNode;
import com.bratavik.server.msp.CmdCreateSnmpSession;
import com.bratavik.server.msp.CmdDealImportMonitors;
import com.bratavik.server.msp.CmdDeleteClear;
import com.bratavik.server.msp.CmdDeleteDedupEvent;
import com.bratavik.server.msp.CmdDeleteEnterprise;
import com.bratavik.server.msp.CmdDeleteExpression;
import com.bratavik.server.msp.CmdDeleteMediation;
import com.bratavik.server.msp.CmdDeleteSNMPV3Property;
import com.bratavik.server.msp.CmdDisconnectProbe;
import com.bratavik.server.msp.CmdDiscoverProbe;
import com.bratavik.server.msp.CmdDiscoveryOptionsData;
import com.bratavik.server.msp.CmdExportMonitor;
import com.bratavik.server.msp.CmdGetAlarmMailSetting;
import com.bratavik.server.msp.CmdGetAllFlagedRemoteHosts;
import com.bratavik.server.msp.CmdGetClearConfig;
import com.bratavik.server.msp.CmdGetClearTraps;
import com.bratavik.server.msp.CmdGetConstantID;
import com.bratavik.server.msp.CmdGetCreateNodeIpByName;
import com.bratavik.server.msp.CmdGetDedupConfig;
import com.bratavik.server.msp.CmdGetDedupEvents;
import com.bratavik.server.msp.CmdGetDiscoveryStatus;
import com.bratavik.server.msp.CmdGetEmailTemplate;
import com.bratavik.server.msp.CmdGetEnterprises;
import com.bratavik.server.msp.CmdGetEscalationData;
import com.bratavik.server.msp.CmdGetExchangeInstance;
import com.bratavik.server.msp.CmdGetExpressions;
import com.bratavik.server.msp.CmdGetExtMediation;
import com.bratavik.server.msp.CmdGetExtMediationText;
import com.bratavik.server.msp.CmdGetGeneralAlarmConfig;
import com.bratavik.server.msp.CmdGetGeneralMailTimePairList;
import com.bratavik.server.msp.CmdGetInverseDeps;
import com.bratavik.server.msp.CmdGetLastStatisticData;
import com.bratavik.server.msp.CmdGetMonitorGraphDataList;
import com.bratavik.server.msp.CmdGetMssqlData;
import com.bratavik.server.msp.CmdGetNodeByName;
import com.bratavik.server.msp.CmdGetPerformanceConfig;
import com.bratavik.server.msp.CmdGetPerformanceGraph;
import com.bratavik.server.msp.CmdGetProperties;
import com.bratavik.server.msp.CmdGetReadCommunities;
import com.bratavik.server.msp.CmdGetRecentQueryResults;
import com.bratavik.server.msp.CmdGetRemoteHosts;
import com.bratavik.server.msp.CmdGetSNMPV3Properties;
import com.bratavik.server.msp.CmdGetScheduleData;
import com.bratavik.server.msp.CmdGetScheduledDownTime;
import com.bratavik.server.msp.CmdGetSpecialExpression;
import com.bratavik.server.msp.CmdGetTestRunResults;
import com.bratavik.server.msp.CmdGetVlanData;
import com.bratavik.server.msp.CmdGraphSchedule;
import com.bratavik.server.msp.CmdInsertNode;
import com.bratavik.server.msp.CmdIsNodeReachable;
import com.bratavik.server.msp.CmdModifyBeClear;
import com.bratavik.server.msp.CmdModifyClearNode;
import com.bratavik.server.msp.CmdModifyDedupEvent;
import com.bratavik.server.msp.CmdModifyDirectDepens;
import com.bratavik.server.msp.CmdModifyEnterprise;
import com.bratavik.server.msp.CmdModifyEscalation;
import com.bratavik.server.msp.CmdModifyGroupName;
import com.bratavik.server.msp.CmdModifyMediation;
import com.bratavik.server.msp.CmdModifyMonitor;
import com.bratavik.server.msp.CmdModifyMonitorGroupId;
import com.bratavik.server.msp.CmdModifyRealSchedule;
import com.bratavik.server.msp.CmdModifyRemoteHost;
import com.bratavik.server.msp.CmdModifySNMPV3Property;
import com.bratavik.server.msp.CmdPing;
import com.bratavik.server.msp.CmdPutTimebucketBulk;
import com.bratavik.server.msp.CmdRemoveDependentMonitors;
import com.bratavik.server.msp.CmdRemoveGroup;
import com.bratavik.server.msp.CmdRemoveMonitor;
import com.bratavik.server.msp.CmdRemoveMonitors;
import com.bratavik.server.msp.CmdRemoveRemoteHost;
import com.bratavik.server.msp.CmdRemoveResults;
import com.bratavik.server.msp.CmdRemoveTraps;
import com.bratavik.server.msp.CmdResetDependency;
import com.bratavik.server.msp.CmdSaveDiscoveryOptions;
import com.bratavik.server.msp.CmdSaveExpressionFavorite;
import com.bratavik.server.msp.CmdSaveGraph;
import com.bratavik.server.msp.CmdSaveGraphData;
import com.bratavik.server.msp.CmdSaveReadCommunities;
import com.bratavik.server.msp.CmdSaveView;
import com.bratavik.server.msp.CmdSetMonitorSuspend;
import com.bratavik.server.msp.CmdSetSeverityInTrap;
import com.bratavik.server.msp.CmdSnmpGetBulkRequest;
import com.bratavik.server.msp.CmdSnmpGetRequest;
import com.bratavik.server.msp.CmdSnmpGetSubtree;
import com.bratavik.server.msp.CmdSnmpGetTable;
import com.bratavik.server.msp.CmdStartOrStopTrapReceiver;
import com.bratavik.server.msp.CmdStopDiscovery;
import com.bratavik.server.msp.CmdStoreGroup;
import com.bratavik.server.msp.CmdStoreRemoteHost;
import com.bratavik.server.msp.CmdTestConnection;
import com.bratavik.server.msp.CmdTestMonitor;
import com.bratavik.server.msp.CmdTestWmiConnection;
import com.bratavik.server.msp.CmdTraceRoute;
import com.bratavik.server.msp.CmdTrapReceiverStatus;
import com.bratavik.server.msp.CmdUpdateAction;
import com.bratavik.server.msp.CmdUpdateDeviceType;
import com.bratavik.server.msp.CmdUpdateExpression;
import com.bratavik.server.msp.CmdUpdateGeneralAlarmConfig;
import com.bratavik.server.msp.CmdUpdateNode;
import com.bratavik.server.msp.CmdUpdatePerformanceConfig;
import com.bratavik.server.msp.CmdUpdateScheduledDownTime;
import com.bratavik.server.msp.CmdUpdateTrapForClearsOrAcks;
import com.bratavik.server.msp.CmdWebPing;
import com.bratavik.server.msp.CmdWebTraceRoute;
import com.bratavik.server.msp.Command;
import com.bratavik.server.msp.ProbeDao;
import com.bratavik.server.trapreceiver.TrapReceiverHelperMBean;
import com.bratavik.server.util.BootFinder;
import com.bratavik.server.util.ServerConfig;
import com.bratavik.server.web.SaveViewOption;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.management.MBeanServer;

import org.apache.log4j.Logger;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Implements MasterMSPMBean, so its public methods are the operations exposed through that
 * interface. The class has no instance fields, only the two static constants set in the static
 * block at the end. Every method therefore works through the singletons and static helpers it
 * calls: ProbeManager, CommandCenter, ProbeDao, AuthenticationDao, GraphDao and ServerConfig.
 */
public class MasterMSP implements MasterMSPMBean
{
	private static final Logger _logger;
	/**
	 * Absolute path of the deployed msp.war web.xml, built once in the static block.
	 * readPrivatePort reads this file to find the private port, and setServicePorts rewrites it in
	 * place.
	 */
	private static final String _path;
	
	/**
	 * Opens the endpoint probes connect to, on the port msp.masterPort (9505 when unset).
	 */
	public void startServices() throws Exception {
		// Integer.parseInt throws NumberFormatException if msp.masterPort holds a non-numeric
		// value, so startup fails instead of falling back to a port. The CometServer is started
		// but not kept in a field, so nothing in this class can reach it afterwards.
		new CometServer(Integer.parseInt(ServerConfig.getProperty("msp.masterPort", "9505"))).start();
	}
	
	@Override
	public List getActiveProbes() {
		return ProbeManager.INSTANCE.getActiveProbes();
	}
	
	@Override
	public List getAllProbes() {
		return ProbeManager.INSTANCE.getAllProbes();
	}
	
	@Override
	public List getAllAuthentications() {
		// Authentication records go straight to AuthenticationDao on the master. None of the five
		// authentication methods here builds a Command or contacts a probe.
		return AuthenticationDao.getAllAuthentications();
	}
	
	@Override
	public boolean addAuthentication(Authentication authentication) {
		return AuthenticationDao.addAuthentication(authentication);
	}
	
	@Override
	public boolean removeAuthenticationByID(long authID) {
		return AuthenticationDao.removeAuthenticationByID(authID);
	}
	
	@Override
	public boolean removeAuthenticationByUsername(String username) {
		return AuthenticationDao.removeAuthenticationByUsername(username);
	}
	
	@Override
	public boolean modifyAuthentication(Authentication authentication) {
		return AuthenticationDao.modifyAuthentication(authentication);
	}
	
	@Override
	public PortMap getPortMap() {
		// The public port is only a ServerConfig value with 443 as its default. The private port
		// is read back from web.xml, so the two halves of the PortMap come from different stores.
		// setServicePorts updates both stores.
		String publicPort = ServerConfig.getProperty("msp.probeServicePublicPort", "443");
		final PortMap portMap = new PortMap();
		portMap.setPublicPort(publicPort);
		// May be null when web.xml cannot be read or parsed, or its first filter has no
		// init-param. In that case the caller receives a PortMap whose private port is null.
		portMap.setPrivatePort(this.readPrivatePort());
		return portMap;
	}
	
	// reads the port from the first init-param URL of the filter in web.xml
	private String readPrivatePort() {
		try {
			final String xml = FileUtil.readFile(MasterMSP._path);
			// Parsing starts at the literal "<web-app>", so text before it never reaches the dom4j
			// parser. If the tag is absent, indexOf returns -1 and substring(-1) throws
			// StringIndexOutOfBoundsException. The catch below turns that into a null port.
			final String webAppXml = xml.substring(xml.indexOf("<web-app>"));
			final Element root = DocumentHelper.parseText(webAppXml).getRootElement();
			// Only the first <filter> element is consulted. If there is none, filter is null and
			// the next call throws NullPointerException, which also ends in null.
			final Element filter = root.element("filter");
			final List params = filter.elements("init-param");
			// Both branches of the body return on the first pass, so init-params after the first
			// are never examined. With no init-param at all the loop is skipped and null is
			// returned.
			for (int i = 0; i < params.size(); ++i) {
				final Element param = (Element) params.get(i);
				final Element paramValue = param.element("param-value");
				final String value = paramValue.getText();
				final int index = value.indexOf("/cas");
				if (index != -1) {
					// 58 is the char code of ':'. Example: for a value ending in
					// ':8443/cas/login', index points at the '/' of "/cas". lastIndexOf(':',
					// index) finds the ':' just before 8443, so the substring from there up to
					// index is "8443".
					return value.substring(value.lastIndexOf(58, index) + 1, index);
				}
				final int length = value.length();
				// Without "/cas", the port is taken as everything after the first ':' up to the
				// end of the value. For example, a value of the form name:8080 yields "8080".
				return value.substring(value.indexOf(58) + 1, length);
			}
			return null;
		}
		catch (Exception e) {
			// Any parse, I/O or index failure is logged with an empty message and reported as a
			// null port rather than thrown.
			MasterMSP._logger.error("", e);
			return null;
		}
	}
	
	/**
	 * Stores the new public port in ServerConfig first, then edits the port inside the init-param
	 * values of the first filter in web.xml. The ServerConfig update is not undone when the file
	 * edit fails. In that case the method returns false while the new public port stays in effect.
	 */
	public boolean setServicePorts(final PortMap map) {
		final String flag = ProbeManager.getStateFlag();
		ServerConfig.updateProperty("msp.probeServicePublicPort", map.getPublicPort());
		try {
			final String xml = FileUtil.readFile(MasterMSP._path);
			final int webAppIndex = xml.indexOf("<web-app>");
			// Saves the text before <web-app>, minus its last character, so it can be put back
			// ahead of the rewritten element. If <web-app> is missing, webAppIndex - 1 is -2 and
			// substring(0, -2) throws. The catch then returns false before anything is written.
			final String prefix = xml.substring(0, webAppIndex - 1);
			final String webAppXml = xml.substring(webAppIndex);
			final Document doc = DocumentHelper.parseText(webAppXml);
			final Element root = doc.getRootElement();
			final Element filter = root.element("filter");
			final List params = filter.elements("init-param");
			int i = 0;
			final int size = params.size();
			// replace the port part of every filter init-param URL
			while (i < size) {
				final Element param = (Element) params.get(i);
				final Element paramValue = param.element("param-value");
				final String value = paramValue.getText();
				final int index = value.indexOf("/cas");
				if (flag != null) {
					return (index & 0x1) != 0x0;
				}
				if (index != -1) {
					// Same lookup as in readPrivatePort: the last ':' before "/cas" marks the start
					// of the port.
					final int index2 = value.lastIndexOf(58, index);
					// Only the characters between that ':' and "/cas" are replaced, so the host
					// and path around the port stay as they were. Example: ':8443/cas/login' with
					// private port "9443" becomes ':9443/cas/login'.
					paramValue.setText(new StringBuffer(value).replace(index2 + 1, index, map.getPrivatePort()).toString());
				}
				else {
					final int length = value.length();
					final int index2 = value.indexOf(58);
					// Without "/cas", everything after the first ':' is replaced by the new port.
					// Any text that followed the port in that value is dropped.
					paramValue.setText(new StringBuffer(value).replace(index2 + 1, length, map.getPrivatePort()).toString());
				}
				++i;
				if (flag != null) {
					break;
				}
			}
			// Serialises the whole edited document, including the changed init-param texts, since
			// the Elements were modified in place.
			final String sdocXml = doc.asXML();
			// asXML() on a Document starts with an XML declaration ending in "?>". Everything up
			// to and including it is cut and the saved prefix takes its place, so the file keeps
			// its original header text.
			final String newXML = prefix + sdocXml.substring(sdocXml.indexOf("?>") + 2);
			// The file is overwritten in place. A write failure is caught below and reported as
			// false, by which point the public port has already been stored.
			FileUtil.writeFile(MasterMSP._path, newXML);
			return true;
		}
		catch (Exception e) {
			MasterMSP._logger.error("", e);
			return false;
		}
	}
	
	public void clearDiscoveryStatus(final long probeID) {
		// No timeout is set and no result is read, so the caller gets no sign of whether the probe
		// cleared its status.
		final CmdClearDiscoveryStatus cmd = new CmdClearDiscoveryStatus(probeID);
		CommandCenter.INSTANCE.execute(cmd);
	}
	
	public DiscoveryStatus getDiscoveryStatus(final long probeID) {
		final CmdGetDiscoveryStatus cmd = new CmdGetDiscoveryStatus(probeID);
		try {
			// 60000 ms is one minute, the wait used by most methods in this class. A timeout
			// yields null rather than an exception.
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		// After a non-timed-out execute, cmd.getResult() holds the probe's reply. Its data is cast
		// directly, so a payload of another type throws ClassCastException to the caller.
		return (DiscoveryStatus)cmd.getResult().getData();
	}
	
	public DiscoveryOptionsData getDiscoveryOptionsData(final Probe probe) {
		try {
			final CmdDiscoveryOptionsData cmd = new CmdDiscoveryOptionsData(probe.getId());
			try {
				// Waits only 10 s, shorter than the one-minute reads around it. Every exception
				// here, including one from the cast, is logged and turned into null instead of
				// reaching the caller.
				cmd.setTimeout(10000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					return null;
				}
			}
			catch (Exception e2) {
				throw e2;
			}
			return (DiscoveryOptionsData)cmd.getResult().getData();
		}
		catch (Exception e) {
			MasterMSP._logger.error("", e);
			return null;
		}
	}

	public ReadCommunity[] getReadCommunities(final Probe probe) throws Exception {
		final CmdGetReadCommunities cmd = new CmdGetReadCommunities(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (ReadCommunity[])cmd.getResult().getData();
	}
	
	/**
	 * Returns true only when the probe answers in time with Boolean.TRUE. A timeout and a FALSE
	 * reply both give false. A null payload throws NullPointerException when unboxed in the if.
	 * The options object travels as the single element of the options array.
	 */
	public boolean saveDiscoveryOptions(final Probe probe, final DiscoveryOptionsData optionsData) {
		final CmdSaveDiscoveryOptions cmd = new CmdSaveDiscoveryOptions(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { optionsData });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		return true;
	}
	
	public boolean saveReadCommunities(final Probe probe, final ReadCommunity[] communities) {
		final CmdSaveReadCommunities cmd = new CmdSaveReadCommunities(probe.getId());
		try {
			cmd.setTimeout(60000L);
			// The whole community array is sent as one option element, not spread across the
			// options array, matching how saveDiscoveryOptions sends its single object.
			cmd.setOptions(new Object[] { communities });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		return true;
	}
	
	public DiscoverySchedule getScheduleData(final Probe probe) {
		final CmdGetScheduleData cmd = new CmdGetScheduleData(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		return (DiscoverySchedule)cmd.getResult().getData();
	}
	
	public boolean modifyRealSchedule(final Probe probe, final RealSchedule schedule) {
		final CmdModifyRealSchedule cmd = new CmdModifyRealSchedule(probe.getId());
		try {
			cmd.setTimeout(60000L);
			// This two-slot form recurs in most methods below: an Object[] of argument values
			// followed by a String[] of their class names in the same order. Other commands take a
			// flat Object[] of values or a bare object instead, so the shape differs from command
			// to command.
			cmd.setOptions(new Object[] { new Object[] { schedule }, new String[] { RealSchedule.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		return true;
	}
	
	/**
	 * Submits discoverProbe for each probe to a SyncEndThreadPool, then blocks in
	 * waitForThreadsEnd until the submitted tasks have finished. Each task can wait up to the
	 * ten-day command timeout, so this call can last that long.
	 */
	public void discoverProbes(final List probes, final ICallbackClient statusCallback) {
		final String flag = ProbeManager.getStateFlag();
		final SyncEndThreadPool tp = new SyncEndThreadPool();
		for (int size = probes.size(), i = 0; i < size; ++i) {
			final Probe probe = (Probe) probes.get(i);
			Label_0118: {
				try {
					// probe and statusCallback are final locals captured by the anonymous
					// Runnable. Each task reports its own probe ID, boxed as a Long, and the
					// RmiResponse through statusCallback.setStatus. An exception from setStatus is
					// logged and does not affect the other tasks.
					tp.execute(new Runnable() {
						@Override
						public void run() {
							final RmiResponse res = MasterMSP.this.discoverProbe(probe, statusCallback);
							try {
								statusCallback.setStatus(new Long(probe.getId()), res);
							}
							catch (Exception e) {
								MasterMSP._logger.error("", e);
							}
						}
					});
				}
				catch (Exception e2) {
					MasterMSP._logger.error("", e2);
					break Label_0118;
				}
				if (flag != null) {
					return;
				}
			}
			if (flag != null) {
				break;
			}
		}
		tp.waitForThreadsEnd();
	}
	
	public RmiResponse discoverProbe(final Probe probe, final ICallbackClient statusCallback) {
		try {
			final CmdDiscoverProbe cmd = new CmdDiscoverProbe(probe.getId());
			try {
				// 864000000 ms is ten days (864000 s). This lets a discovery run far longer than
				// the one-minute commands; updateNode uses the same value.
				cmd.setTimeout(864000000L);
				cmd.setOptions(new Object[] { statusCallback });
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					return RmiResponse.FALSE;
				}
			}
			catch (Exception ex) {
				throw ex;
			}
			// Any exception, including a ClassCastException from an unexpected payload, is logged
			// and mapped to RmiResponse.FALSE. This way discoverProbes always has a response
			// object to hand to setStatus.
			return (RmiResponse)cmd.getResult().getData();
		}
		catch (Exception e) {
			MasterMSP._logger.error("", e);
			return RmiResponse.FALSE;
		}
	}
	
	/**
	 * Synchronized on this MasterMSP, so concurrent callers do not interleave graph saves and
	 * master refreshes; updateNode and insertNode both call it. No isTimeout check is made. The
	 * graph list is stored and the master view rebuilt only when the result status equals
	 * "success".
	 */
	public synchronized void saveProbeGraphData(final long probeID) {
		final CmdSaveGraphData cmd = new CmdSaveGraphData(probeID);
		cmd.setTimeout(60000L);
		CommandCenter.INSTANCE.execute(cmd);
		if ("success".equals(cmd.getResult().getStatus())) {
			this.saveGraphs((List)cmd.getResult().getData());
			this.refreshMasterGraph(probeID);
		}
	}
	
	private void saveGraphs(final List graphList) {
		final String flag = ProbeManager.getStateFlag();
		int i = 0;
		for (int size = graphList.size(); i < size; ++i) {
			// Each GraphData is saved on its own through GraphDao, in list order. A null list with
			// a success status would throw NullPointerException at size().
			GraphDao.saveGraph((GraphData) graphList.get(i));
			if (flag != null) {
				break;
			}
		}
	}
	
	private void refreshMasterGraph(final long probeID) {
		// Rebuilds the master topology data from GraphDao and looks up the customer node keyed by
		// the probe ID as a string; probe 7 maps to customer "7". saveGraph, insertNode and
		// saveView parse that same customer ID back into a probe ID.
		final TopologyData masterData = GraphDao.createData();
		final CustomerNode customer = masterData.getCustomer(String.valueOf(probeID));
		GraphDao.updateMasterGraph(masterData, customer);
	}
	
	public void stopDiscovery(final Probe probe) {
		final CmdStopDiscovery cmd = new CmdStopDiscovery(probe.getId());
		// No timeout and no result are used. The stop request is handed to CommandCenter and its
		// outcome is not reported to the caller.
		CommandCenter.INSTANCE.execute(cmd);
	}
	
	public StatisticData getLastStatisticData(final Probe probe) throws Exception {
		final CmdGetLastStatisticData cmd = new CmdGetLastStatisticData(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (StatisticData)cmd.getResult().getData();
	}
	
	public VlanData getVlanData(final Probe probe) throws Exception {
		final CmdGetVlanData cmd = new CmdGetVlanData(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (VlanData)cmd.getResult().getData();
	}
	
	public List getExtMediation(final Probe probe) throws Exception {
		final CmdGetExtMediation cmd = new CmdGetExtMediation(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public String getExtMediationText(final Probe probe) throws Exception {
		final CmdGetExtMediationText cmd = new CmdGetExtMediationText(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		// toString() is called on the payload, so a reply with null data throws
		// NullPointerException instead of returning null.
		return cmd.getResult().getData().toString();
	}
	
	/**
	 * The add, delete, modify and device-type mediation methods share one contract. They return
	 * true only for a timely Boolean.TRUE from the probe and false on timeout or FALSE. Exceptions
	 * propagate to the caller, and nothing is run on the master.
	 */
	public boolean addMediation(final Probe probe, final MediationData mData) throws Exception {
		final CmdAddMediation cmd = new CmdAddMediation(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { mData });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public boolean deleteMediation(final Probe probe, final String hostName, final String oids) throws Exception {
		final CmdDeleteMediation cmd = new CmdDeleteMediation(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { hostName, oids });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public boolean modifyMediation(final Probe probe, final MediationData mData) throws Exception {
		final CmdModifyMediation cmd = new CmdModifyMediation(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { mData });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public boolean updateDeviceType(final Probe probe, final MediationData mData, final String ip, final String originalDeviceType) throws Exception {
		final CmdUpdateDeviceType cmd = new CmdUpdateDeviceType(probe.getId());
		try {
			cmd.setTimeout(60000L);
			// The mediation data, IP and previous device type are a flat positional array. Their
			// order is the only thing that tells the values apart on the receiving side.
			cmd.setOptions(new Object[] { mData, ip, originalDeviceType });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	/**
	 * Two-step add: the probe receives the caller's monitor first. If it replies with a Monitor
	 * whose scheduleId is not -1, the same command is re-armed with that returned Monitor and
	 * executed in this process. A null reply or scheduleId -1 yields null with nothing run here,
	 * as does any exception, which is logged.
	 */
	public Monitor addMonitor(final Probe probe, final Monitor monitor) {
		try {
			Monitor schedule = null;
			final CmdAddMonitor cmd = new CmdAddMonitor(probe.getId());
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { monitor }, new String[] { Monitor.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
			schedule = (Monitor)cmd.getResult().getData();
			try {
				if (schedule != null && schedule.getScheduleId() != -1) {
					// The probe's Monitor replaces the caller's object in the options before the
					// local run. The caller receives the local execute's result, not the probe's.
					cmd.setOptions(new Object[] { new Object[] { schedule }, new String[] { Monitor.class.getName() } });
					schedule = (Monitor)cmd.execute().getData();
					return schedule;
				}
			}
			catch (Exception ex) {
				throw ex;
			}
			return null;
		}
		catch (Exception e) {
			MasterMSP._logger.error("", e);
			return null;
		}
	}
	
	/**
	 * ProbeDao is queried with the monitor ID to find the probe. The removal runs on that probe
	 * first and in this process only if the probe reports true. Any exception is swallowed and
	 * returned as false, including a NullPointerException at probe.getId() should getProbe return
	 * null.
	 */
	public boolean removeMonitor(final int monitorID) {
		try {
			final Probe probe = ProbeDao.getInstance().getProbe(monitorID);
			boolean result = false;
			final CmdRemoveMonitor cmd = new CmdRemoveMonitor(probe.getId());
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { monitorID }, new String[] { Integer.TYPE.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return result;
			}
			// Casting the Object payload to boolean unboxes a Boolean. A null reply therefore
			// throws and ends in the catch-all false.
			result = (boolean)cmd.getResult().getData();
			if (!result) {
				return result;
			}
			result = (boolean)cmd.execute().getData();
			return result;
		}
		catch (Exception ex) {
			return false;
		}
	}
	
	public boolean removeMonitors(final List monitorIDs) {
		boolean result = false;
		// All IDs are routed to the probe found for the first one, so the list must hold monitors
		// of a single probe. An empty list throws IndexOutOfBoundsException at get(0). The (int)
		// cast needs an Integer element; a Long would throw ClassCastException.
		final Probe probe = ProbeDao.getInstance().getProbe((int)monitorIDs.get(0));
		final CmdRemoveMonitors cmd = new CmdRemoveMonitors(probe.getId());
		cmd.setTimeout(60000L);
		// The whole ID list is sent as one List argument. The local removal runs only after the
		// probe returns true.
		cmd.setOptions(new Object[] { new Object[] { monitorIDs }, new String[] { List.class.getName() } });
		CommandCenter.INSTANCE.execute(cmd);
		if (cmd.isTimeout()) {
			return result;
		}
		result = (boolean)cmd.getResult().getData();
		try {
			if (result) {
				result = (boolean)cmd.execute().getData();
				return result;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		return result;
	}
	
	/**
	 * Same probe-then-local order as removeMonitor, but nothing is caught here. An unknown monitor
	 * or a null reply raises an exception to the caller instead of returning false.
	 */
	public boolean resetDependency(final int monitorID) {
		boolean result = false;
		final Probe probe = ProbeDao.getInstance().getProbe(monitorID);
		final CmdResetDependency cmd = new CmdResetDependency(probe.getId());
		cmd.setTimeout(60000L);
		cmd.setOptions(new Object[] { new Object[] { monitorID }, new String[] { Integer.TYPE.getName() } });
		CommandCenter.INSTANCE.execute(cmd);
		if (cmd.isTimeout()) {
			return result;
		}
		result = (boolean)cmd.getResult().getData();
		try {
			if (result) {
				result = (boolean)cmd.execute().getData();
				return result;
			}
		}
		catch (NumberFormatException ex) {
			throw ex;
		}
		return result;
	}
	
	public boolean modifyMonitorAndRemoveResults(final Monitor monitor) {
		// The probe is found from monitor.getScheduleId() rather than a separate monitor ID. The
		// probe removes the results first, and this process repeats the command only on a true
		// reply.
		final Probe probe = ProbeDao.getInstance().getProbe(monitor.getScheduleId());
		boolean result = false;
		final CmdRemoveResults cmd = new CmdRemoveResults(probe.getId());
		cmd.setTimeout(60000L);
		cmd.setOptions(new Object[] { new Object[] { monitor }, new String[] { Monitor.class.getName() } });
		CommandCenter.INSTANCE.execute(cmd);
		if (cmd.isTimeout()) {
			return result;
		}
		result = (boolean)cmd.getResult().getData();
		if (result) {
			try {
				if (result) {
					result = (boolean)cmd.execute().getData();
					return result;
				}
			}
			catch (NumberFormatException ex) {
				throw ex;
			}
		}
		return result;
	}
	
	/**
	 * Probe-then-local like addMonitor, again locating the probe from the monitor's scheduleId. A
	 * null reply or scheduleId -1 returns null without touching the master's copy. Otherwise the
	 * Monitor from the local execute is returned. Exceptions propagate rather than being logged.
	 */
	public Monitor modifyMonitor(final Monitor monitor) throws Exception {
		Monitor schedule = null;
		final Probe probe = ProbeDao.getInstance().getProbe(monitor.getScheduleId());
		final CmdModifyMonitor cmd = new CmdModifyMonitor(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { monitor }, new String[] { RealSchedule.class.getName() } });
		cmd.setTimeout(60000L);
		CommandCenter.INSTANCE.execute(cmd);
		if (cmd.isTimeout()) {
			return null;
		}
		schedule = (Monitor)cmd.getResult().getData();
		try {
			if (schedule != null && schedule.getScheduleId() != -1) {
				schedule = (Monitor)cmd.execute().getData();
				return schedule;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return null;
	}
	
	/**
	 * A monitor whose probe is the very Probe.LOCAL_PROBE object, compared by identity, is tested
	 * in this process with no timeout. Others are sent to their probe with a 120000 ms
	 * (two-minute) wait, twice the usual one, and a timeout returns null.
	 */
	public List testMonitor(final int monitorID) throws Exception {
		final Probe probe = ProbeDao.getInstance().getProbe(monitorID);
		final CmdTestMonitor cmd = new CmdTestMonitor(probe.getId());
		try {
			cmd.setOptions(new Object[] { new Object[] { monitorID }, new String[] { Integer.TYPE.getName() } });
			if (probe == Probe.LOCAL_PROBE) {
				return (List)cmd.execute().getData();
			}
			cmd.setTimeout(120000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public RmiResponse[] startTrapReceiver(final Probe probe) throws Exception {
		final CmdStartOrStopTrapReceiver cmd = new CmdStartOrStopTrapReceiver(probe.getId());
		try {
			cmd.setTimeout(60000L);
			// Start and stop share CmdStartOrStopTrapReceiver and differ only in this Boolean
			// argument, true here and false in stopTrapReceiver. The single response is wrapped in
			// a one-element array, and a timeout gives {RmiResponse.FALSE}.
			cmd.setOptions(new Object[] { new Object[] { true }, new String[] { Boolean.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return new RmiResponse[] { RmiResponse.FALSE };
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return new RmiResponse[] { (RmiResponse)cmd.getResult().getData() };
	}
	
	public RmiResponse[] stopTrapReceiver(final Probe probe) throws Exception {
		final CmdStartOrStopTrapReceiver cmd = new CmdStartOrStopTrapReceiver(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { false }, new String[] { Boolean.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return new RmiResponse[] { RmiResponse.FALSE };
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return new RmiResponse[] { (RmiResponse)cmd.getResult().getData() };
	}
	
	public RmiResponse getTrapReceiverStatus(final Probe probe) throws Exception {
		final CmdTrapReceiverStatus cmd = new CmdTrapReceiverStatus(probe.getId());
		try {
			cmd.setTimeout(60000L);
			// setOptions(null) is how commands that take no arguments are sent. The same call
			// appears in the other parameterless getters below.
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	/**
	 * Only a remote probe is contacted. For Probe.LOCAL_PROBE, isSuccess stays true and the
	 * severity is set directly in this process. For a remote probe, a timeout or a reply whose
	 * value is Boolean.FALSE makes isSuccess false and returns RmiResponse.FALSE without the local
	 * update. Otherwise the local execute's response is returned. The long probe ID is narrowed to
	 * int for the ProbeDao lookup.
	 */
	public RmiResponse setSeverityInTrap(final TrapObject trapObj, final Short severity) throws Exception {
		final String flag = ProbeManager.getStateFlag();
		final Probe probe = ProbeDao.getInstance().getProbe((int)trapObj.getProbeID());
		final CmdSetSeverityInTrap cmd = new CmdSetSeverityInTrap(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { trapObj, severity }, new String[] { TrapObject.class.getName(), Short.class.getName() } });
		boolean isSuccess = true;
		try {
			if (probe != Probe.LOCAL_PROBE) {
				cmd.setTimeout(60000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					isSuccess = false;
				}
				if (isSuccess || flag != null) {
					final RmiResponse res = (RmiResponse)cmd.getResult().getData();
					isSuccess = !Boolean.FALSE.equals(res.getValue());
				}
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return isSuccess ? ((RmiResponse)cmd.execute().getData()) : RmiResponse.FALSE;
	}
	
	/**
	 * Splits the traps by owning probe. Every trap goes into localTrapList, while traps whose
	 * probe is not Probe.LOCAL_PROBE are also grouped per probe ID. Each remote probe then
	 * receives one CmdRemoveTraps holding only its own traps. Example: traps A and B of probe 3
	 * and C of probe 5 give two commands, {A,B} and {C}, and all three are then deleted through
	 * the trap receiver MBean here.
	 */
	public RmiResponse removeTraps(final Collection traps) throws Exception {
		final List<TrapObject> trapList = new ArrayList<TrapObject>((Collection<? extends TrapObject>)traps);
		// A Hashtable is used for the grouping, so the order in which probes are sent their
		// commands is unspecified.
		final Map<Long, ArrayList> probeMap = new Hashtable<Long, ArrayList>();
		final String flag = ProbeManager.getStateFlag();
		final List localTrapList = new ArrayList();
		for (int i = 0, size = trapList.size(); i < size; ++i) {
			final TrapObject trapObj = trapList.get(i);
			localTrapList.add(trapObj);
			// The long probe ID is narrowed to int for the lookup and widened back to a Long key.
			// An ID outside int range would change value in the cast.
			final int probeID = (int)trapObj.getProbeID();
			final Long key = (long)probeID;
			if (ProbeDao.getInstance().getProbe(probeID) != Probe.LOCAL_PROBE) {
				ArrayList list = probeMap.get(key);
				if (list == null) {
					list = new ArrayList();
					probeMap.put(key, list);
				}
				list.add(trapObj);
			}
			if (flag != null) {
				break;
			}
		}
		for (final Map.Entry<Long, ArrayList> entry : probeMap.entrySet()) {
			final long probeID2 = entry.getKey();
			final ArrayList trapList2 = entry.getValue();
			// No timeout is set and no reply is read. The outcome of a remote delete has no effect
			// on the response this method returns.
			final CmdRemoveTraps cmd = new CmdRemoveTraps(probeID2);
			cmd.setOptions(new Object[] { new Object[] { trapList2 }, new String[] { Collection.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (flag != null) {
				break;
			}
		}
		final MBeanServer server = BootFinder.getServer();
		// The master-side delete goes through the MBeanServer from BootFinder, invoking
		// deleteTraps on TrapReceiverHelperMBean.OBJECT_NAME with every trap passed in. Its
		// RmiResponse alone decides the return value.
		final Object result_in = server.invoke(TrapReceiverHelperMBean.OBJECT_NAME, "deleteTraps", new Object[] { localTrapList }, new String[] { Collection.class.getName() });
		final RmiResponse res = (RmiResponse)result_in;
		try {
			// A FALSE reply is passed back unchanged. Anything else is replaced by a fresh
			// RmiResponse(Boolean.TRUE), so any other content of the MBean's response is not
			// returned.
			if (Boolean.FALSE.equals(res.getValue())) {
				return res;
			}
		}
		catch (Exception ex2) {
			throw ex2;
		}
		return new RmiResponse(Boolean.TRUE);
	}
	
	/**
	 * Probe first, master second. For a remote probe, a timeout or a FALSE reply returns
	 * RmiResponse.FALSE and leaves the master's copy as it was. The command runs here and supplies
	 * the result only after a non-FALSE reply, or right away for Probe.LOCAL_PROBE, where res
	 * starts as TRUE.
	 */
	public RmiResponse clear(final ClearInfo info) throws Exception {
		final Probe probe = ProbeDao.getInstance().getProbe((int)info.getProbeID());
		final String flag = ProbeManager.getStateFlag();
		final CmdClear cmd = new CmdClear(probe.getId());
		RmiResponse res = RmiResponse.TRUE;
		try {
			cmd.setOptions(new Object[] { new Object[] { info }, new String[] { ClearInfo.class.getName() } });
			if (probe != Probe.LOCAL_PROBE) {
				cmd.setTimeout(60000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					res = RmiResponse.FALSE;
					if (flag != null) {
						res = (RmiResponse)cmd.getResult().getData();
					}
				}
				else {
					res = (RmiResponse)cmd.getResult().getData();
				}
			}
			if (Boolean.FALSE.equals(res.getValue())) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.execute().getData();
	}
	
	/**
	 * Follows the same probe-then-master order and outcomes as clear, applied to an
	 * acknowledgement.
	 */
	public RmiResponse acknowledge(final ClearInfo info) throws Exception {
		final String flag = ProbeManager.getStateFlag();
		final Probe probe = ProbeDao.getInstance().getProbe((int)info.getProbeID());
		final CmdAcknowledge cmd = new CmdAcknowledge(probe.getId());
		RmiResponse res = RmiResponse.TRUE;
		try {
			cmd.setOptions(new Object[] { new Object[] { info }, new String[] { ClearInfo.class.getName() } });
			if (probe != Probe.LOCAL_PROBE) {
				cmd.setTimeout(60000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					res = RmiResponse.FALSE;
					if (flag != null) {
						res = (RmiResponse)cmd.getResult().getData();
					}
				}
				else {
					res = (RmiResponse)cmd.getResult().getData();
				}
			}
			if (Boolean.FALSE.equals(res.getValue())) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.execute().getData();
	}
	
	/**
	 * For a remote probe the ping is handed to CommandCenter and the method returns without
	 * reading a result. The command runs in this process only for Probe.LOCAL_PROBE. Nothing is
	 * returned in either case.
	 */
	public void ping(final RemoteTarget rtarget) throws Exception {
		final String flag = ProbeManager.getStateFlag();
		final Probe probe = ProbeDao.getInstance().getProbe((int)rtarget.getProbeID());
		final CmdPing cmd = new CmdPing(probe.getId());
		try {
			cmd.setOptions(new Object[] { new Object[] { rtarget }, new String[] { RemoteTarget.class.getName() } });
			if (probe != Probe.LOCAL_PROBE) {
				cmd.setTimeout(60000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (flag == null) {
					return;
				}
			}
			cmd.execute();
		}
		catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Always routed through CommandCenter, even for the local probe. Returns the probe's String
	 * payload, or null on timeout. ip and count are sent as a flat array.
	 */
	public String ping(final Probe probe, final String ip, final int count) throws Exception {
		final CmdWebPing cmd = new CmdWebPing(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { ip, count });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (String)cmd.getResult().getData();
	}
	
	/**
	 * Routed the same way as ping(RemoteTarget): handed to the remote probe without reading a
	 * reply, or run in this process for Probe.LOCAL_PROBE.
	 */
	public void traceRoute(final RemoteTarget rtarget) throws Exception {
		final Probe probe = ProbeDao.getInstance().getProbe((int)rtarget.getProbeID());
		final String flag = ProbeManager.getStateFlag();
		final CmdTraceRoute cmd = new CmdTraceRoute(probe.getId());
		try {
			cmd.setOptions(new Object[] { new Object[] { rtarget }, new String[] { RemoteTarget.class.getName() } });
			if (probe != Probe.LOCAL_PROBE) {
				cmd.setTimeout(60000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (flag == null) {
					return;
				}
			}
			cmd.execute();
		}
		catch (Exception ex) {
			throw ex;
		}
	}
	
	public String traceRoute(final Probe probe, final String ip, final int hops) throws Exception {
		final CmdWebTraceRoute cmd = new CmdWebTraceRoute(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { ip, hops });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (String)cmd.getResult().getData();
	}
	
	public boolean isNodeReachable(final long probeID, final String ip) throws Exception {
		final CmdIsNodeReachable cmd = new CmdIsNodeReachable(probeID);
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { ip }, new String[] { String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public NetworkNodeBean createNode(final long probeID, final InsertOption iOption) throws Exception {
		final CmdCreateNode cmd = new CmdCreateNode(probeID);
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { iOption }, new String[] { InsertOption.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (NetworkNodeBean)cmd.getResult().getData();
	}
	
	/**
	 * Here the local probe is matched by ID rather than object identity. Its lookup runs in this
	 * process with no round trip. For other probes the Boolean reply decides, and a timeout means
	 * false. setOptions receives the bare name string, not an array.
	 */
	public boolean getNodeByName(final long probeID, final String nodeName) throws Exception {
		final CmdGetNodeByName cmd = new CmdGetNodeByName(probeID);
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(nodeName);
			if (probeID == Probe.LOCAL_PROBE.getId()) {
				return (boolean)cmd.execute().getData();
			}
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	/**
	 * Uses the same ten-day timeout as discoverProbe. On a true reply, saveProbeGraphData pulls
	 * the probe's graph data into GraphDao and refreshes the master graph before true is returned.
	 * A false or null-free FALSE reply returns false without that refresh.
	 */
	public boolean updateNode(final NodeOption nOption) throws Exception {
		final CmdUpdateNode cmd = new CmdUpdateNode(nOption.getProbeID());
		try {
			cmd.setOptions(new Object[] { new Object[] { nOption }, new String[] { NodeOption.class.getName() } });
			cmd.setTimeout(864000000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		try {
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (result) {
				this.saveProbeGraphData(nOption.getProbeID());
				return true;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return false;
	}
	
	/**
	 * Most alarm, mail, enterprise, dedup, clear and SNMPv3 methods from here on are plain relays.
	 * Each makes a one-minute remote call and returns the probe's RmiResponse as is, with
	 * RmiResponse.FALSE standing in for a timeout. Nothing is run or stored on the master.
	 */
	public RmiResponse getGeneralAlarmConfig(final Probe probe) throws Exception {
		final CmdGetGeneralAlarmConfig cmd = new CmdGetGeneralAlarmConfig(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse getAlarmMailSetting(final Probe probe) throws Exception {
		final CmdGetAlarmMailSetting cmd = new CmdGetAlarmMailSetting(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	
	public List getGeneralMailTimePairList(final Probe probe) throws Exception {
		final CmdGetGeneralMailTimePairList cmd = new CmdGetGeneralMailTimePairList(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	
	
	public RmiResponse updateGeneralAlarmConfig(final Probe probe, final Properties properties) throws Exception {
		final CmdUpdateGeneralAlarmConfig cmd = 
			new CmdUpdateGeneralAlarmConfig(probe.getId());
		
		
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { properties }, 
					new String[] { Properties.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse configTrapMail(
			final Probe probe, final List emailList, final String channel, final String method) 
	throws Exception {
		final CmdConfigTrapMail cmd = 
			new CmdConfigTrapMail(probe.getId());

		try {
			cmd.setTimeout(60000L);
			// The email list, channel and method travel as three arguments, with three type names
			// in matching order.
			cmd.setOptions(new Object[] { new Object[] { emailList, channel, method }, 
					new String[] { List.class.getName(), String.class.getName(), 
							String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	/**
	 * Hands the schedule to CommandCenter.executeOnAll and then applies it in this process. The
	 * probe argument only sets the command's ID, and neither a timeout nor a reply is checked.
	 */
	public void updatePingSchedule(final Probe probe, final GraphScheduleBean schedule) throws Exception {
		final CmdGraphSchedule cmd = new CmdGraphSchedule(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { schedule }, new String[] { GraphScheduleBean.class.getName() } });
		CommandCenter.INSTANCE.executeOnAll(cmd);
		cmd.execute();
	}
	
	public RmiResponse getEnterprises(final Probe probe) throws Exception {
		final CmdGetEnterprises cmd = new CmdGetEnterprises(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse addEnterprise(final Probe probe, final EnterpriseObject entp) throws Exception {
		final CmdAddEnterprise cmd = new CmdAddEnterprise(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { entp }, new String[] { EnterpriseObject.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse modifyEnterprise(final Probe probe, final EnterpriseObject entp) throws Exception {
		final CmdModifyEnterprise cmd = new CmdModifyEnterprise(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { entp }, new String[] { EnterpriseObject.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse deleteEnterprise(final Probe probe, final String enterpriseName) throws Exception {
		final CmdDeleteEnterprise cmd = new CmdDeleteEnterprise(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { enterpriseName }, new String[] { String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse getDedupConfig(final Probe probe) throws Exception {
		final CmdGetDedupConfig cmd = new CmdGetDedupConfig(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse getDedupEvents(final Probe probe) throws Exception {
		final CmdGetDedupEvents cmd = new CmdGetDedupEvents(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse changeDedup(final Probe probe, final String ip, final String community) throws Exception {
		final CmdChangeDedup cmd = new CmdChangeDedup(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { ip, community }, new String[] { String.class.getName(), String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse addDedupEvent(final Probe probe, final DedupEventObject dedupObj) throws Exception {
		final CmdAddDedupEvent cmd = new CmdAddDedupEvent(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { dedupObj }, new String[] { DedupEventObject.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse modifyDedupEvent(final Probe probe, final DedupEventObject dedupObj) throws Exception {
		final CmdModifyDedupEvent cmd = new CmdModifyDedupEvent(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { dedupObj }, new String[] { DedupEventObject.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse deleteDedupEvent(final Probe probe, final String eventName) throws Exception {
		final CmdDeleteDedupEvent cmd = new CmdDeleteDedupEvent(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { eventName }, new String[] { String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse getClearTraps(final Probe probe) throws Exception {
		final CmdGetClearTraps cmd = new CmdGetClearTraps(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse getClearConfig(final Probe probe) throws Exception {
		final CmdGetClearConfig cmd = new CmdGetClearConfig(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse addClear(final Probe probe, final ClearTrapObject cobj) throws Exception {
		final CmdAddClear cmd = new CmdAddClear(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { cobj }, new String[] { ClearTrapObject.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse changeClear(final Probe probe, final String clearName, final String trapName) throws Exception {
		final CmdChangeClear cmd = new CmdChangeClear(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { clearName, trapName }, new String[] { String.class.getName(), String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse modifyBeClear(final Probe probe, final String trapName, final ToBeClearedTrapObject tobj) throws Exception {
		final CmdModifyBeClear cmd = new CmdModifyBeClear(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { trapName, tobj }, new String[] { String.class.getName(), ToBeClearedTrapObject.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse modifyClearNode(final Probe probe, final ClearTrapObject cobj) throws Exception {
		final CmdModifyClearNode cmd = new CmdModifyClearNode(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { cobj }, new String[] { ClearTrapObject.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse deleteClear(final Probe probe, final String clearName) throws Exception {
		final CmdDeleteClear cmd = new CmdDeleteClear(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { clearName }, new String[] { String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	/**
	 * Returns true only for a timely Boolean.TRUE from the probe. getEscalationData below reads
	 * the stored schedule back as an EscalationSchedule.
	 */
	public boolean modifyEscalation(final Probe probe, final RealSchedule schedule) throws Exception {
		final CmdModifyEscalation cmd = new CmdModifyEscalation(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { schedule }, new String[] { RealSchedule.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public EscalationSchedule getEscalationData(final Probe probe) throws Exception {
		final CmdGetEscalationData cmd = new CmdGetEscalationData(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (EscalationSchedule)cmd.getResult().getData();
	}
	
	public RmiResponse getSNMPV3Properties(final Probe probe) throws Exception {
		final CmdGetSNMPV3Properties cmd = new CmdGetSNMPV3Properties(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse addSNMPV3Property(final Probe probe, final TrapProperties tproperties) throws Exception {
		final CmdAddSNMPV3Property cmd = new CmdAddSNMPV3Property(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { tproperties }, new String[] { TrapProperties.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse modifySNMPV3Property(final Probe probe, final TrapProperties tproperties) throws Exception {
		final CmdModifySNMPV3Property cmd = new CmdModifySNMPV3Property(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { tproperties }, new String[] { TrapProperties.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public RmiResponse deleteSNMPV3Property(final Probe probe, final String ip, final String option) throws Exception {
		final CmdDeleteSNMPV3Property cmd = new CmdDeleteSNMPV3Property(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { ip, option }, new String[] { String.class.getName(), String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public Object[] getEmailTemplate(final Probe probe) throws Exception {
		final CmdGetEmailTemplate cmd = new CmdGetEmailTemplate(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (Object[])cmd.getResult().getData();
	}
	
	/**
	 * The four values are sent as a flat array, and neither the result nor the timeout state is
	 * read. The call gives no confirmation that the template was applied.
	 */
	public void applyEmailTemplate(final Probe probe, final boolean sendEnabled, final String hostName, final boolean authUsed, final String user) throws Exception {
		final CmdApplyEmailTemplate cmd = new CmdApplyEmailTemplate(probe.getId());
		cmd.setTimeout(60000L);
		cmd.setOptions(new Object[] { sendEnabled, hostName, authUsed, user });
		CommandCenter.INSTANCE.execute(cmd);
	}
	
	public List getExpressions(final Probe probe) throws Exception {
		final CmdGetExpressions cmd = new CmdGetExpressions(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public IExpression getSpecialExpression(final Probe probe, final String key) throws Exception {
		final CmdGetSpecialExpression cmd = new CmdGetSpecialExpression(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { key });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (IExpression)cmd.getResult().getData();
	}
	
	public IExpression updateExpression(final Probe probe, final String key, final String name, final String expression, final Vector optionMapValues) throws Exception {
		ProbeManager.getStateFlag();
		final CmdUpdateExpression cmd = new CmdUpdateExpression(probe.getId());
		cmd.setTimeout(60000L);
		cmd.setOptions(new Object[] { new Object[] { key, name, expression, optionMapValues }, new String[] { String.class.getName(), String.class.getName(), String.class.getName(), Vector.class.getName() } });
		// Holds null when the probe times out, otherwise the probe's IExpression.
		IExpression exp;
		try {
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				exp = null;
			}
			else {
				exp = (IExpression)cmd.getResult().getData();
			}
			if (Command.getCachedIds() != null) {
				ProbeManager.setStateFlag("eLU1Ob");
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return exp;
	}
	
	public void saveExpressionFavorite(final Probe probe, final String name, final String file) throws Exception {
		final CmdSaveExpressionFavorite cmd = new CmdSaveExpressionFavorite(probe.getId());
		cmd.setTimeout(60000L);
		cmd.setOptions(new Object[] { new Object[] { name, file }, new String[] { String.class.getName(), String.class.getName() } });
		// No result is read, so a failed save is not reported to the caller.
		CommandCenter.INSTANCE.execute(cmd);
	}
	
	public boolean deleteExpression(final Probe probe, final String key) throws Exception {
		final CmdDeleteExpression cmd = new CmdDeleteExpression(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { key }, new String[] { String.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception e2) {
			throw e2;
		}
		return true;
	}
	
	/**
	 * Always targets the master itself. The change is applied in this process first and passed to
	 * executeOnAll only when that local response is not FALSE, so the broadcast never carries a
	 * setting the master rejected. The local response is returned whether or not the broadcast
	 * ran.
	 */
	public RmiResponse changeDBClearConfig(final String prop, final String value) throws Exception {
		final Probe probe = Probe.LOCAL_PROBE;
		final CmdChangeDBClearConfig cmd = new CmdChangeDBClearConfig(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { prop, value }, new String[] { String.class.getName(), String.class.getName() } });
		final RmiResponse res = (RmiResponse)cmd.execute().getData();
		try {
			if (!Boolean.FALSE.equals(res.getValue())) {
				CommandCenter.INSTANCE.executeOnAll(cmd);
			}
		}
		catch (Exception e2) {
			throw e2;
		}
		return res;
	}
	
	public Map getPerformanceConfig(final Probe probe) throws Exception {
		final CmdGetPerformanceConfig cmd = new CmdGetPerformanceConfig(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (Map)cmd.getResult().getData();
	}
	
	public void updatePerformanceConfig(final Probe probe, final Map configMap) throws Exception {
		final CmdUpdatePerformanceConfig cmd = new CmdUpdatePerformanceConfig(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { configMap }, new String[] { Map.class.getName() } });
		// Sent without a timeout and without reading a reply.
		CommandCenter.INSTANCE.execute(cmd);
	}
	
	/**
	 * Local-first: the bulk assignment is applied here, and only a true result is broadcast with
	 * executeOnAll. storeGroup, modifyMonitorGroupId, removeGroup, modifyGroupName and
	 * applyLicense below follow the same local-then-broadcast order.
	 */
	public boolean putTimebucketBulk(final Probe probe, final List idList, final List groupList, final List locationList) throws Exception {
		final CmdPutTimebucketBulk cmd = new CmdPutTimebucketBulk(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { idList, groupList, locationList }, new String[] { List.class.getName(), List.class.getName(), List.class.getName() } });
		final boolean result = (boolean)cmd.execute().getData();
		try {
			if (result) {
				CommandCenter.INSTANCE.executeOnAll(cmd);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return result;
	}
	
	public long storeRemoteHost(final Probe probe, final RemoteHost remoteHost) throws Exception {
		final CmdStoreRemoteHost cmd = new CmdStoreRemoteHost(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { remoteHost }, new String[] { RemoteHost.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return -1L;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		// -1 is returned only on timeout. Any other Number from the probe is converted with
		// longValue(), so an Integer reply works as well as a Long.
		return ((Number)cmd.getResult().getData()).longValue();
	}
	
	public boolean modifyRemoteHost(final Probe probe, final RemoteHost remoteHost) throws Exception {
		final CmdModifyRemoteHost cmd = new CmdModifyRemoteHost(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { remoteHost }, new String[] { RemoteHost.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public List getRemoteHosts(final Probe probe, final int type) throws Exception {
		final CmdGetRemoteHosts cmd = new CmdGetRemoteHosts(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { type }, new String[] { Integer.TYPE.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public List getAllFlagedRemoteHosts(final Probe probe) throws Exception {
		final CmdGetAllFlagedRemoteHosts cmd = new CmdGetAllFlagedRemoteHosts(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public boolean removeRemoteHost(final Probe probe, final long id) throws Exception {
		final CmdRemoveRemoteHost cmd = new CmdRemoveRemoteHost(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { id }, new String[] { Long.TYPE.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public List removeDependentMonitors(final Probe probe, final List monitorIdList) throws Exception {
		final CmdRemoveDependentMonitors cmd = new CmdRemoveDependentMonitors(probe.getId());
		try {
			cmd.setTimeout(60000L);
			// The ID list is the single element of a flat options array, not wrapped with a type
			// name.
			cmd.setOptions(new Object[] { monitorIdList });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	/**
	 * Unlike resetDependency(int), this overload takes a probe and a list, returns only the
	 * probe's answer and runs nothing in this process.
	 */
	public boolean resetDependency(final Probe probe, final List monitorIdList) throws Exception {
		final CmdResetDependency cmd = new CmdResetDependency(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { monitorIdList }, new String[] { List.class.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public long storeGroup(final Probe probe, final Group group) throws Exception {
		final CmdStoreGroup cmd = new CmdStoreGroup(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { group }, new String[] { Group.class.getName() } });
		// A result of -1 from the local store means failure and suppresses the broadcast. Any
		// other ID is broadcast and returned.
		final long groupID = ((Number)cmd.execute().getData()).longValue();
		try {
			if (groupID != -1L) {
				CommandCenter.INSTANCE.executeOnAll(cmd);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return groupID;
	}
	
	public boolean modifyMonitorGroupId(final Probe probe, final long oldGroupID, final long newGroupID) throws Exception {
		final CmdModifyMonitorGroupId cmd = new CmdModifyMonitorGroupId(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { oldGroupID, newGroupID }, new String[] { Long.TYPE.getName(), Long.TYPE.getName() } });
		final boolean result = (boolean)cmd.execute().getData();
		try {
			if (result) {
				CommandCenter.INSTANCE.executeOnAll(cmd);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return result;
	}
	
	public List removeGroup(final Probe probe, final long id, final int code) throws Exception {
		final CmdRemoveGroup cmd = new CmdRemoveGroup(probe.getId());
		// The options carry a third element, the int code, after the argument and type-name
		// arrays.
		cmd.setOptions(new Object[] { new Object[] { id }, new String[] { Long.TYPE.getName() }, code });
		// A null list from the local removal means failure and stops the broadcast. A non-null
		// list is broadcast and returned.
		final List list = (List)cmd.execute().getData();
		try {
			if (list != null) {
				CommandCenter.INSTANCE.executeOnAll(cmd);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return list;
	}
	
	public boolean modifyGroupName(final Probe probe, final Group group) throws Exception {
		final CmdModifyGroupName cmd = new CmdModifyGroupName(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { group }, new String[] { Group.class.getName() } });
		final boolean result = (boolean)cmd.execute().getData();
		try {
			if (result) {
				CommandCenter.INSTANCE.executeOnAll(cmd);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return result;
	}
	
	/**
	 * Chooses where a graph is saved from its customer ID. A local graph is saved here only. For
	 * an active remote probe the graph goes to the probe first. An inactive probe is queued with
	 * ServerConfig.addToSyncProbe. In both remote cases the graph is then saved in this process as
	 * well.
	 */
	public boolean saveGraph(final GraphData graphData) throws Exception {
		final String flag = ProbeManager.getStateFlag();
		final String customerID = graphData.getGraphID().getCustomerID();
		boolean success = true;
		long probeID = Probe.LOCAL_PROBE.getId();
		try {
			probeID = Long.parseLong(customerID);
		}
		catch (NumberFormatException ex) {}
		final CmdSaveGraph cmd = new CmdSaveGraph(probeID);
		try {
			cmd.setOptions(new Object[] { new Object[] { graphData }, new String[] { GraphData.class.getName() } });
			if (probeID == Probe.LOCAL_PROBE.getId()) {
				return (boolean)cmd.execute().getData();
			}
			if (ProbeManager.INSTANCE.isActive(probeID)) {
				cmd.setTimeout(60000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					success = false;
				}
				else {
					// Unboxing a null reply throws NullPointerException.
					success = (boolean)cmd.getResult().getData();
				}
				if (flag != null) {
					ServerConfig.addToSyncProbe(probeID);
				}
			}
			else {
				// An inactive probe is not contacted at all. It is recorded for later
				// synchronisation while success stays true, so the master still saves the graph.
				ServerConfig.addToSyncProbe(probeID);
			}
		}
		catch (NumberFormatException ex2) {
			throw ex2;
		}
		try {
			// Because && short-circuits, the local execute never runs when success is false, and
			// false is returned.
			return success && (boolean)cmd.execute().getData();
		}
		catch (NumberFormatException ex2) {
			throw ex2;
		}
	}
	
	public List getRecentQueryResults(final Probe probe, final long start, final long end) throws Exception {
		final CmdGetRecentQueryResults cmd = new CmdGetRecentQueryResults(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { start, end }, new String[] { Long.TYPE.getName(), Long.TYPE.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public List getInverseDependencies(final Probe probe, final int monitorID) throws Exception {
		final CmdGetInverseDeps cmd = new CmdGetInverseDeps(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { monitorID }, new String[] { Integer.TYPE.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public List getMonitorGraphDataList(final Probe probe) throws Exception {
		final CmdGetMonitorGraphDataList cmd = new CmdGetMonitorGraphDataList(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(null);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public PerformanceGraph getPerformanceGraph(final Probe probe, final int monitorID) throws Exception {
		final CmdGetPerformanceGraph cmd = new CmdGetPerformanceGraph(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { new Object[] { monitorID }, new String[] { Integer.TYPE.getName() } });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (PerformanceGraph)cmd.getResult().getData();
	}
	
	/**
	 * The probe is contacted without a timeout and its reply is not checked. The returned value
	 * always comes from running the command in this process, for local and remote probes alike.
	 */
	public boolean setMonitorSuspended(final int monitorID, final boolean isSuspended, final long endTime) throws Exception {
		final Probe probe = ProbeDao.getInstance().getProbe(monitorID);
		final CmdSetMonitorSuspend cmd = new CmdSetMonitorSuspend(probe.getId());
		try {
			cmd.setOptions(new Object[] { new Object[] { monitorID, isSuspended, endTime }, new String[] { Integer.TYPE.getName(), Boolean.TYPE.getName(), Long.TYPE.getName() } });
			if (probe != Probe.LOCAL_PROBE) {
				CommandCenter.INSTANCE.execute(cmd);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (boolean)cmd.execute().getData();
	}
	
	/**
	 * True only when the probe accepted every monitor: the list from dealImportMonitors must be
	 * non-null and as long as the input. For example, sending 5 monitors and getting 4 back gives
	 * false.
	 */
	public boolean putMonitorBulk(final Probe probe, final List monitorList, final List idList, final List groupList, final List locationList) throws Exception {
		final List result = this.dealImportMonitors(probe, monitorList, idList, groupList, locationList);
		try {
			return result != null && result.size() == monitorList.size();
		}
		catch (Exception ex) {
			throw ex;
		}
	}
	
	/**
	 * Probe-then-local: the probe processes the import and returns a list. That list replaces the
	 * first element of params before the command runs in this process. A timeout or a null reply
	 * skips the local step and returns null.
	 */
	public List dealImportMonitors(final Probe probe, final List monitorList, final List idList, final List groupList, final List locationList) throws Exception {
		List result = null;
		final CmdDealImportMonitors cmd = new CmdDealImportMonitors(probe.getId());
		cmd.setTimeout(60000L);
		final Object[] params = { monitorList, idList, groupList, locationList };
		cmd.setOptions(params);
		CommandCenter.INSTANCE.execute(cmd);
		if (cmd.isTimeout()) {
			return result;
		}
		result = (List)cmd.getResult().getData();
		try {
			if (result != null) {
				params[0] = result;
				result = (List)cmd.execute().getData();
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return result;
	}
	
	public boolean modifyDirectDependency(final Probe probe, final List dependList) throws Exception {
		final CmdModifyDirectDepens cmd = new CmdModifyDirectDepens(probe.getId());
		cmd.setOptions(new Object[] { new Object[] { dependList }, new String[] { List.class.getName() } });
		CommandCenter.INSTANCE.execute(cmd);
		// Returns true in every case. No timeout is set and the probe's reply is not read.
		return true;
	}
	
	public String insertNode(final String mediationName, final InsertOption option) {
		// The probe ID is parsed from the graph's customer ID. A non-numeric ID throws
		// NumberFormatException before any command is built.
		final long probeID = Long.parseLong(option.getGraphID().getCustomerID());
		final CmdInsertNode cmd = new CmdInsertNode(probeID);
		try {
			cmd.setOptions(new Object[] { mediationName, option });
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				// The literal "timeout" is returned in place of a result, so callers must check
				// for that string.
				return "timeout";
			}
		}
		catch (NumberFormatException ex2) {
			throw ex2;
		}
		final InsertNodeResult res = (InsertNodeResult)cmd.getResult().getData();
		try {
			// When isOk() is true, the probe's graph data is pulled into the master graph before
			// the result text is returned. A null InsertNodeResult throws NullPointerException
			// here.
			if (res.isOk()) {
				this.saveProbeGraphData(probeID);
			}
		}
		catch (NumberFormatException ex3) {
			throw ex3;
		}
		return res.getResult();
	}
	
	/**
	 * Routes by customer ID like saveGraph. The local probe's view is saved here only. An active
	 * remote probe gets the view first: a timeout returns "timeout" with nothing saved here, and a
	 * "failed" reply queues the probe for sync. An inactive probe is only queued. Every path other
	 * than local and timeout then saves in this process and returns that String.
	 */
	public String saveView(final SaveViewOption viewOption) throws Exception {
		final long probeID = Long.parseLong(viewOption.getGraphID().getCustomerID());
		final String flag = ProbeManager.getStateFlag();
		final CmdSaveView cmd = new CmdSaveView(probeID);
		try {
			cmd.setOptions(viewOption);
			cmd.setTimeout(60000L);
			if (probeID == Probe.LOCAL_PROBE.getId()) {
				return (String)cmd.execute().getData();
			}
			if (ProbeManager.INSTANCE.isActive(probeID)) {
				cmd.setTimeout(60000L);
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					return "timeout";
				}
				final String result = (String)cmd.getResult().getData();
				if ("failed".equals(result)) {
					ServerConfig.addToSyncProbe(probeID);
				}
				if (flag != null) {
					ServerConfig.addToSyncProbe(probeID);
				}
			}
			else {
				ServerConfig.addToSyncProbe(probeID);
			}
		}
		catch (Exception ex2) {
			throw ex2;
		}
		try {
			return (String)cmd.execute().getData();
		}
		catch (Exception ex2) {
			throw ex2;
		}
	}
	
	/**
	 * Probe-then-local with an RmiResponse. A timeout, or a reply whose value is Boolean.FALSE, is
	 * returned without running the update here. Otherwise the local execute's response replaces
	 * the probe's. The six arguments travel as a flat positional array.
	 */
	public RmiResponse updateTrapForClearsOrAcks(final Probe probe, final String orginalTrapMib, final String trapName, final String clearName, final Timestamp nodeFireTime, final Double[] useTime, final boolean clearAll) throws Exception {
		RmiResponse result = RmiResponse.FALSE;
		final CmdUpdateTrapForClearsOrAcks cmd = new CmdUpdateTrapForClearsOrAcks(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { orginalTrapMib, trapName, clearName, nodeFireTime, useTime, clearAll });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return result;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		result = (RmiResponse)cmd.getResult().getData();
		try {
			if (Boolean.FALSE.equals(result.getValue())) {
				return result;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		result = (RmiResponse)cmd.execute().getData();
		return result;
	}
	
	/**
	 * Applied in this process first. A result of 0 is the only value that triggers the
	 * executeOnAll broadcast, and the numeric result is returned either way.
	 */
	public int applyLicense(final Probe probe, final String license) throws Exception {
		final CmdApplyLicense cmd = new CmdApplyLicense(probe.getId());
		cmd.setTimeout(60000L);
		cmd.setOptions(new Object[] { license });
		final int result = (int)cmd.execute().getData();
		try {
			if (result == 0) {
				CommandCenter.INSTANCE.executeOnAll(cmd);
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return result;
	}
	
	public void disConnectProbe(final long id) throws Exception {
		final CmdDisconnectProbe cmd = new CmdDisconnectProbe(id);
		// Sends the disconnect for the given probe ID without a timeout or a reply.
		CommandCenter.INSTANCE.execute(cmd);
	}
	
	/**
	 * Returns the SnmpSession payload the probe sends back. Returns null on timeout or when the
	 * result status equals the literal checked below.
	 */
	public SnmpSession createSnmpSession(final Probe probe, final int maxRetries, final int timeout, final AgentProperties agentProps) throws Exception {
		final CmdCreateSnmpSession cmd = new CmdCreateSnmpSession(probe.getId());
		try {
			cmd.setOptions(new Object[] { maxRetries, timeout, agentProps});
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
			if ("faled".equals(cmd.getResult().getStatus())) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (SnmpSession)cmd.getResult().getData();
	}
	
	public Element exportMonitor(final int monitorID) throws Exception {
		// The probe ID is derived from the monitor ID with Probe.getProbeID. The command is sent
		// to that probe, but the returned Element comes from running the command in this process.
		final CmdExportMonitor cmd = new CmdExportMonitor(Probe.getProbeID(monitorID));
		cmd.setOptions(new Object[] { monitorID });
		cmd.setTimeout(60000L);
		CommandCenter.INSTANCE.execute(cmd);
		return (Element)cmd.execute().getData();
	}
	
	/**
	 * The SNMP methods below are pure relays. Each passes the agent properties and OID arguments
	 * as a flat array and waits one minute. It returns the payload cast to the expected SNMP type,
	 * or null on timeout; nothing runs on the master.
	 */
	public SnmpPdu snmpGetRequest(final Probe probe, final AgentProperties snmpArg, final String oidStr) throws Exception {
		final CmdSnmpGetRequest cmd = new CmdSnmpGetRequest(probe.getId());
		try {
			cmd.setOptions(new Object[] { snmpArg, oidStr });
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (SnmpPdu)cmd.getResult().getData();
	}
	
	public SnmpTableModel snmpGetTable(final Probe probe, final AgentProperties snmpArg, final String tableOid) throws Exception {
		final CmdSnmpGetTable cmd = new CmdSnmpGetTable(probe.getId());
		try {
			cmd.setOptions(new Object[] { snmpArg, tableOid });
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (SnmpTableModel)cmd.getResult().getData();
	}
	
	public SnmpTableModel snmpGetTable(final Probe probe, final AgentProperties snmpArg, final String tableOid, final int indexCount) throws Exception {
		final CmdSnmpGetTable cmd = new CmdSnmpGetTable(probe.getId());
		try {
			// Differs from the two-argument overload only by indexCount as a third option element.
			cmd.setOptions(new Object[] { snmpArg, tableOid, indexCount });
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (SnmpTableModel)cmd.getResult().getData();
	}
	
	public SnmpPdu snmpGetBulkRequest(final Probe probe, final AgentProperties snmpArg, final String[] oidStrArr, final int nonRepeaters, final int maxRepetition) throws Exception {
		final CmdSnmpGetBulkRequest cmd = new CmdSnmpGetBulkRequest(probe.getId());
		try {
			cmd.setOptions(new Object[] { snmpArg, oidStrArr, nonRepeaters, maxRepetition });
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (SnmpPdu)cmd.getResult().getData();
	}
	
	public SnmpVarBind[] snmpGetSubtree(final Probe probe, final AgentProperties snmpArg, final String subtreeOid) throws Exception {
		final CmdSnmpGetSubtree cmd = new CmdSnmpGetSubtree(probe.getId());
		try {
			cmd.setOptions(new Object[] { snmpArg, subtreeOid });
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (SnmpVarBind[])cmd.getResult().getData();
	}
	
	public ResultValue testConnection(final Probe probe, final String parameters, final Long port, final Integer parameterType) throws Exception {
		final CmdTestConnection cmd = new CmdTestConnection(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { parameters, port, parameterType });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (ResultValue)cmd.getResult().getData();
	}
	
	/**
	 * A second testConnection overload with a different command class, CmdTestWmiConnection. It
	 * sends host, timeout, type and server time, while the overload above sends parameters, port
	 * and parameter type.
	 */
	public ProcessResult testConnection(final Probe probe, final String host, final Long timeout, final Integer type, final String serverTime) throws Exception {
		final CmdTestWmiConnection cmd = new CmdTestWmiConnection(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { host, timeout, type, serverTime });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (ProcessResult)cmd.getResult().getData();
	}
	
	/**
	 * -1 stands for a timeout. Otherwise the probe's Integer is unboxed to int and boxed again on
	 * return, so a null reply throws NullPointerException.
	 */
	public Integer getConstantID(final Probe probe, final String key) throws Exception {
		final CmdGetConstantID cmd = new CmdGetConstantID(probe.getId());
		int constantID;
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { key });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				constantID = -1;
			}
			else {
				constantID = (int)cmd.getResult().getData();
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return constantID;
	}
	
	public List getTestRunResults(final Probe probe, final Monitor monitor) throws Exception {
		final CmdGetTestRunResults cmd = new CmdGetTestRunResults(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { monitor });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (List)cmd.getResult().getData();
	}
	
	public boolean updateScheduledDownTime(final Probe probe, final ScheduledDownTime downTime) throws Exception {
		final CmdUpdateScheduledDownTime cmd = new CmdUpdateScheduledDownTime(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { downTime });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return false;
			}
			// True only for a timely Boolean.TRUE; a null reply throws NullPointerException when
			// unboxed.
			final Boolean result = (Boolean)cmd.getResult().getData();
			if (!result) {
				return false;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return true;
	}
	
	public ScheduledDownTime getScheduledDownTime(final Probe probe) throws Exception {
		final CmdGetScheduledDownTime cmd = new CmdGetScheduledDownTime(probe.getId());
		try {
			cmd.setTimeout(60000L);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (ScheduledDownTime)cmd.getResult().getData();
	}
	
	public ProcessResult getProperties(final Probe probe, final Long port, final Integer timeout, final String serverTime, final String logName) throws Exception {
		final CmdGetProperties cmd = new CmdGetProperties(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { port, timeout, serverTime, logName });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
			if (cmd.getResult().getData() == null) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (ProcessResult)cmd.getResult().getData();
	}
	
	public RmiResponse getExchangeInstance(final Probe probe, final String host, final Long timeout) throws Exception {
		final CmdGetExchangeInstance cmd = new CmdGetExchangeInstance(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(new Object[] { host, timeout });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}
	
	public boolean updateAction(final int id, final String type) throws Exception {
		// The probe ID is derived from the action ID with Probe.getProbeID.
		final long probeID = Probe.getProbeID(id);
		boolean success = true;
		final CmdUpdateAction cmd = new CmdUpdateAction(probeID);
		try {
			cmd.setOptions(new Object[] { id, type });
			// A remote probe is asked first, without an explicit timeout. A timeout or a false
			// reply returns false without running the command here. Otherwise, or right away for
			// the local probe, the command runs in this process and the Boolean in cmd.getResult()
			// is returned.
			if (Probe.LOCAL_PROBE.getId() != probeID) {
				CommandCenter.INSTANCE.execute(cmd);
				if (cmd.isTimeout()) {
					success = false;
				}
				else {
					success = ((Boolean)cmd.getResult().getData()).booleanValue();
				}
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		if (success) {
			cmd.execute();
			return (Boolean)cmd.getResult().getData();
		}
		return false;
	}
	
	public void checkProbes(final Integer parentProbe) throws Exception {
		ProbeManager.INSTANCE.checkProbes();
	}
	
	public String getCreateNodeIpByName(final Probe probe, final String nodeName) throws Exception {
		final CmdGetCreateNodeIpByName cmd = new CmdGetCreateNodeIpByName(probe.getId());
		try {
			cmd.setTimeout(60000L);
			cmd.setOptions(nodeName);
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return null;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		// toString() is called on the payload, so a null reply throws NullPointerException instead
		// of returning null.
		return cmd.getResult().getData().toString();
	}
	
	public RmiResponse getMssqlData(final Probe probe, final Long port, final String parameter, final List<String> loginNames) throws Exception {
		final CmdGetMssqlData cmd = new CmdGetMssqlData(probe.getId());
		try {
			cmd.setOptions(new Object[] { port, parameter, loginNames });
			CommandCenter.INSTANCE.execute(cmd);
			if (cmd.isTimeout()) {
				return RmiResponse.FALSE;
			}
		}
		catch (Exception ex) {
			throw ex;
		}
		return (RmiResponse)cmd.getResult().getData();
	}

	static {
		_logger = Logger.getLogger(MasterMSP.class.getName());
		// The path is fixed at class load from the server home AppUtil reports. A change to that
		// directory is not seen until the class is loaded again.
		_path = AppUtil.getAppServerHomeDirectory() + "/deploy/msp.war/WEB-INF/web.xml";
	}
}
