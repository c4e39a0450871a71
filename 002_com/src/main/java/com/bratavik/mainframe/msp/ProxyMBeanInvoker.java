/*
 * Forwards each operation of the IProxy interface to one remote management bean, so callers hold a
 * local object while the work runs elsewhere. Each interface method packs its arguments, if any,
 * into an Object array and builds a matching array of parameter type names. It then calls invoke
 * on the shared RMI adaptor with the fixed object name and an operation name equal to its own
 * method name, and casts or unboxes the reply to its declared return type. The adaptor and object
 * name are static, set once by the static initializer, and shared through the single INSTANCE. A
 * static array of cached names is also kept, and applyEmailTemplate replaces it after a template
 * is saved.
 */
package com.bratavik.mainframe.msp;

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
import com.bratavik.common.discovery.StatisticData;
import com.bratavik.common.discovery.VlanData;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.graph.GraphData;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.model.NetworkNodeBean;
import com.bratavik.common.msp.Authentication;
import com.bratavik.common.msp.IProxy;
import com.bratavik.common.msp.PortMap;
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
import com.bratavik.common.util.Email;
import com.bratavik.common.util.RemoteTarget;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.TrapProperties;
import com.bratavik.common.util.callback.ICallbackClient;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.server.msp.Command;
import com.bratavik.server.util.MBeanUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.management.ObjectName;

import org.apache.log4j.Logger;
import org.dom4j.Element;

public class ProxyMBeanInvoker implements IProxy
{
	/**
	 * Used only by the static initializer below, to report a failed adaptor lookup.
	 */
	private static final Logger _logger = Logger.getLogger(ProxyMBeanInvoker.class.getName());
	
	/**
	 * The only instance, since the constructor is private. It is created before _objectName and
	 * _adaptor are assigned further down. That order works only because the constructor reads
	 * neither field.
	 */
	public final static ProxyMBeanInvoker INSTANCE = new ProxyMBeanInvoker();

	/**
	 * Name of the remote bean that every operation is sent to. It is built once in the static
	 * block from a fixed string and never reassigned.
	 */
	private static ObjectName _objectName;
	
	/**
	 * Remote connection shared by every method. If the JNDI lookup in the static block throws,
	 * this stays null and the error is only logged. Each later call then fails with a
	 * NullPointerException instead of a remote error.
	 */
	private static RMIAdaptor _adaptor;
	
	static {
		// Gives the cache a fresh one-element array, whose only slot is null. The field
		// declaration at the end of the class has no initializer, so static initialization does
		// not overwrite this value when it reaches that declaration.
		setCachedNames(new String[1]);
		_objectName = MBeanUtil.create("nMaster:service=Proxy");
		
		// Any exception from the lookup is caught, so loading the class itself never fails here.
		// The failure is logged with an empty message and the exception attached.
		try {
			_adaptor = JNDIClient.getRMIAdaptor();
		} catch ( Exception ex) { 
			_logger.error("", ex); 
		}
	}

	/**
	 * Private and empty, so INSTANCE is the only object; all state lives in the static fields
	 * above.
	 */
	private ProxyMBeanInvoker()
	{
		
	}

	/**
	 * The type-name array must line up with the argument array position by position. Here the name
	 * "long" describes the primitive, so the boxed Long in params is matched to a long parameter
	 * of the remote operation. The method returns whatever Monitor the remote operation replies
	 * with, not the argument it was given.
	 */
	@Override
	public Monitor addMonitor(Monitor monitor, long operationId) throws Exception
	{
		String[] signature = {
				Monitor.class.getName(), 
				long.class.getName() };

		Object[] params = { 
				monitor, 
				operationId };

		return (Monitor)_adaptor.invoke(_objectName, "addMonitor", params, signature);
	}

	/**
	 * The Boolean reply is unboxed. A null reply would throw a NullPointerException, and a reply
	 * of another type a ClassCastException. The same holds for every boolean-returning method
	 * below.
	 */
	@Override
	public boolean removeMonitor(int monitorId) throws Exception
	{
		String[] signature =
		{ int.class.getName()};

		Object[] params =
		{ monitorId};

		return ((Boolean)_adaptor.invoke(_objectName, "removeMonitor", params, signature)).booleanValue();
	}

	/**
	 * The list travels as a single argument, named by the interface type java.util.List. The
	 * remote operation must therefore declare a List parameter for the names to match.
	 */
	@Override
	public boolean removeMonitors(List monitors) throws Exception
	{
		String[] signature =
		{ List.class.getName()};

		Object[] params =
		{ monitors};
		return ((Boolean)_adaptor.invoke(_objectName, "removeMonitors", params, signature)).booleanValue();
	}

	/**
	 * The two-argument resetDependency further down uses the same operation name. The remote side
	 * tells them apart only by signature: "int" here versus "java.util.List", "long" there.
	 */
	@Override
	public boolean resetDependency(int monitorId) throws Exception
	{
		String[] signature =
		{ int.class.getName()};

		Object[] params =
		{ monitorId};
		return ((Boolean)_adaptor.invoke(_objectName, "resetDependency", params, signature)).booleanValue();
	}

	/**
	 * Same one-argument Monitor shape as modifyMonitor below, but this reply is unboxed to a
	 * boolean instead of being returned as an RmiResponse.
	 */
	@Override
	public boolean modifyMonitorAndRemoveResults(Monitor monitor)
		throws Exception
	{
		String[] signature =
		{ Monitor.class.getName()};

		Object[] params =
		{ monitor};
		return ((Boolean)_adaptor.invoke(_objectName, "modifyMonitorAndRemoveResults", params, signature)).booleanValue();
	}

	/**
	 * Returns the remote RmiResponse unchanged; no field of it is read here.
	 */
	@Override
	public RmiResponse modifyMonitor(Monitor monitor) throws Exception
	{
		String[] signature =
		{ Monitor.class.getName()};
		Object[] params =
		{ monitor};
		return (RmiResponse)_adaptor.invoke(_objectName, "modifyMonitor", params, signature);
	}

	/**
	 * Returns the raw List from the remote side. Its element types are not checked here, so a
	 * wrong element surfaces only when the caller casts it.
	 */
	@Override
	public List testMonitor(int monitorId) throws Exception
	{
		String[] signature =
		{ int.class.getName()};
		Object[] params =
		{ monitorId};
		return (List)_adaptor.invoke(_objectName, "testMonitor", params, signature);
	}

	/**
	 * Expects an array of RmiResponse rather than a single one. If the remote operation answers
	 * with one object, the cast throws a ClassCastException.
	 */
	@Override
	public RmiResponse[] startTrapReceiver(long operationId) throws Exception
	{
		String[] signature =
		{ long.class.getName()};

		Object[] params =
		{ operationId};

		return (RmiResponse[])_adaptor.invoke(_objectName, "startTrapReceiver", params, signature);
	}

	/**
	 * Mirrors startTrapReceiver, with the same long argument and the same array-typed reply.
	 */
	@Override
	public RmiResponse[] stopTrapReceiver(long operationId) throws Exception
	{
		String[] signature =
		{ long.class.getName()};

		Object[] params =
		{ operationId};

		return (RmiResponse[])_adaptor.invoke(_objectName, "stopTrapReceiver", params, signature);
	}

	/**
	 * Unlike the start and stop calls above, this one expects a single RmiResponse.
	 */
	@Override
	public RmiResponse getTrapReceiverStatus(long operationId) throws Exception
	{
		String[] signature =
		{ long.class.getName()};

		Object[] params =
		{ operationId};

		return (RmiResponse)_adaptor.invoke(_objectName, "getTrapReceiverStatus", params, signature);
	}

	/**
	 * The signature names the wrapper java.lang.Short, so a null severity can be sent through. A
	 * primitive short could not carry null.
	 */
	@Override
	public RmiResponse setSeverityInTrap(TrapObject trap, Short severity) throws Exception
	{
		String[] signature =
		{ TrapObject.class.getName(), Short.class.getName() };

		Object[] params =
		{ trap, severity};

		return (RmiResponse)_adaptor.invoke(_objectName, "setSeverityInTrap", params, signature);
	}

	/**
	 * The argument array is built before the type names here. Only the positions inside each array
	 * matter, not which array is written first.
	 */
	@Override
	public RmiResponse removeTraps(Collection trapData) throws Exception
	{
		Object[] params = { trapData};

		String[] signature = { Collection.class.getName() };

		return (RmiResponse)_adaptor.invoke(_objectName, "removeTraps", params, signature);
	}

	/**
	 * clear and acknowledge below send the same ClearInfo argument and differ only in the
	 * operation name.
	 */
	@Override
	public RmiResponse clear(ClearInfo clearInfo) throws Exception
	{
		String[] signature =
		{ ClearInfo.class.getName()};

		Object[] params =
		{ clearInfo};

		return (RmiResponse)_adaptor.invoke(_objectName, "clear", params, signature);
	}

	@Override
	public RmiResponse acknowledge(ClearInfo clearInfo) throws Exception
	{
		String[] signature =
		{ ClearInfo.class.getName()};

		Object[] params =
		{ clearInfo};

		return (RmiResponse)_adaptor.invoke(_objectName, "acknowledge", params, signature);
	}

	/**
	 * The Email object is passed as the only argument; the reply is returned without inspection.
	 */
	@Override
	public RmiResponse sendMail(Email aEmail) throws Exception
	{
		Object[] params =
		{ aEmail};

		String[] signature =
		{ Email.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "sendMail", params, signature);
	}

	/**
	 * Passes null for both arrays because the remote operation takes no arguments. Every later
	 * no-argument call uses the same pattern.
	 */
	@Override
	public RmiResponse isSmtpServerConfigured() throws Exception
	{
		return (RmiResponse)_adaptor.invoke(_objectName, "isSmtpServerConfigured", null, null);
	}

	/**
	 * Any reply is discarded. Only an exception thrown by invoke reaches the caller.
	 */
	@Override
	public void ping(RemoteTarget target) throws Exception
	{
		String[] signature =
		{ RemoteTarget.class.getName()};

		Object[] params =
		{ target};

		_adaptor.invoke(_objectName, "ping", params, signature);
	}

	/**
	 * Same shape as ping: one RemoteTarget argument, and the reply is ignored.
	 */
	@Override
	public void traceRoute(RemoteTarget target) throws Exception
	{
		String[] signature =
		{ RemoteTarget.class.getName()};

		Object[] params =
		{ target};

		_adaptor.invoke(_objectName, "traceRoute", params, signature);
	}

	/**
	 * A single boxed operation id is sent, and the RmiResponse is returned as is.
	 */
	@Override
	public RmiResponse getGeneralAlarmConfig(long operationId) throws Exception
	{
		String[] signature =
		{ long.class.getName()};

		Object[] params =
		{ operationId};

		return (RmiResponse)_adaptor.invoke(_objectName, "getGeneralAlarmConfig", params, signature);
	}

	/**
	 * Same one-long shape as getGeneralAlarmConfig, sent under a different operation name.
	 */
	@Override
	public RmiResponse getAlarmMailSetting(long operationId) throws Exception
	{
		String[] signature =
		{ long.class.getName()};

		Object[] params =
		{ operationId};

		return (RmiResponse)_adaptor.invoke(_objectName, "getAlarmMailSetting", params, signature);
	}

    /**
     * Returns the raw List; the element types are whatever the remote side put in it.
     */
    @Override
    public List getGeneralMailTimePairList(long operationId) throws Exception
    {
        String[] signature =
                { long.class.getName() };

        Object[] params =
                { operationId };

        return (List) _adaptor.invoke(_objectName, "getGeneralMailTimePairList", params, signature);
    }
    
	/**
	 * The Properties object is sent as one argument, named java.util.Properties in the signature.
	 */
	@Override
	public RmiResponse updateGeneralAlarmConfig(Properties properties, long operationId) throws Exception
	{
		String[] signature =
		{ Properties.class.getName(), long.class.getName()};

		Object[] params =
		{ properties, operationId};

		return (RmiResponse)_adaptor.invoke(_objectName, "updateGeneralAlarmConfig", params, signature);
	}

	/**
	 * The trailing commas in both array literals add no element. Each array still holds four
	 * entries, matching List, String, String and long to the four arguments in order.
	 */
	@Override
	public RmiResponse configTrapMail(List trapConfigList, String dedupInterval, String mailInterval, long operationId)
		throws Exception
	{
		String[] signature =
		{ List.class.getName(), String.class.getName(), String.class.getName(), long.class.getName(), };
		Object[] params =
		{ trapConfigList, dedupInterval, mailInterval, operationId, };

		return (RmiResponse)_adaptor.invoke(_objectName, "configTrapMail", params, signature);
	}

	/**
	 * The schedule is sent first and the operation id second; any reply is discarded.
	 */
	@Override
	public void updatePingSchedule(GraphScheduleBean schedule, long operationId) throws Exception
	{
		Object[] params =
			{ schedule, operationId};
		String[] signature =
			{ GraphScheduleBean.class.getName(), long.class.getName()};

		_adaptor.invoke(_objectName, "updatePingSchedule", params, signature);
	}

	/**
	 * Fetches the enterprise configuration, with only the operation id as argument.
	 */
	@Override
	public RmiResponse getEnterprises(long operationId) throws Exception
	{
		Object[] params =
		{ operationId};

		String[] signature =
		{ long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "getEnterprises", params, signature);
	}

	/**
	 * The whole EnterpriseObject is sent. deleteEnterprise below names the enterprise by a String
	 * instead.
	 */
	@Override
	public RmiResponse modifyEnterprise(EnterpriseObject object, long operationId) throws Exception
	{
		Object[] params =
			{ object, operationId};
		String[] signature =
		{ EnterpriseObject.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "modifyEnterprise", params, signature);
	}

	/**
	 * Reads the dedup configuration with only the operation id.
	 */
	@Override
	public RmiResponse getDedupConfig(long operationId) throws Exception
	{
		Object[] params =
			{ operationId};
		String[] signature =
		{ long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "getDedupConfig", params, signature);
	}

	/**
	 * The first argument is a String here, not an EnterpriseObject, so its type name is
	 * java.lang.String.
	 */
	@Override
	public RmiResponse deleteEnterprise(String object, long operationId) throws Exception
	{
		Object[] params =
			{ object, operationId};
		String[] signature =
		{ String.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "deleteEnterprise", params, signature);
	}

	/**
	 * The old and new values share one type name. The signature therefore cannot catch them being
	 * passed in swapped order.
	 */
	@Override
	public RmiResponse changeDedup(String oldDedup, String newDedup, long operationId) throws Exception
	{
		Object[] params =
			{ oldDedup, newDedup, operationId};
		String[] signature =
		{ String.class.getName(), String.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "changeDedup", params, signature);
	}

	/**
	 * Sends a DedupEventObject with the operation id; addDedupEvent further down uses the
	 * identical signature under another name.
	 */
	@Override
	public RmiResponse modifyDedupEvent(DedupEventObject object, long operationId) throws Exception
	{
		Object[] params =
			{ object, operationId};
		String[] signature =
		{ DedupEventObject.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "modifyDedupEvent", params, signature);
	}

	/**
	 * The dedup event is named by a String in this call.
	 */
	@Override
	public RmiResponse deleteDedupEvent(String dedup, long operationId) throws Exception
	{
		Object[] params =
			{ dedup, operationId};
		String[] signature =
		{ String.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "deleteDedupEvent", params, signature);
	}

	/**
	 * Same signature as modifyEnterprise; only the operation name differs.
	 */
	@Override
	public RmiResponse addEnterprise(EnterpriseObject object, long operationId) throws Exception
	{
		Object[] params =
			{ object, operationId};
		String[] signature =
		{ EnterpriseObject.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "addEnterprise", params, signature);
	}

	/**
	 * Same signature as modifyDedupEvent, sent as an add.
	 */
	@Override
	public RmiResponse addDedupEvent(DedupEventObject object, long operationId) throws Exception
	{
		Object[] params =
			{ object, operationId};
		String[] signature =
		{ DedupEventObject.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "addDedupEvent", params, signature);
	}

	/**
	 * getClearTraps and getClearConfig below both take only the operation id.
	 */
	@Override
	public RmiResponse getClearTraps(long operationId) throws Exception
	{
		Object[] params =
			{ operationId};
		String[] signature =
		{ long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "getClearTraps", params, signature);
	}

	@Override
	public RmiResponse getClearConfig(long operationId) throws Exception
	{
		Object[] params =
			{ operationId};
		String[] signature =
		{ long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "getClearConfig", params, signature);
	}

	/**
	 * modifyClearNode further down sends exactly the same types under another name.
	 */
	@Override
	public RmiResponse addClear(ClearTrapObject object, long operationId) throws Exception
	{
		Object[] params =
			{ object, operationId};
		String[] signature =
		{ ClearTrapObject.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "addClear", params, signature);
	}

	/**
	 * As with changeDedup, the two String arguments cannot be told apart by the signature if
	 * swapped.
	 */
	@Override
	public RmiResponse changeClear(String oldClear, String newClear, long operationId) throws Exception
	{
		Object[] params =
			{ oldClear, newClear, operationId};
		String[] signature =
		{ String.class.getName(), String.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "changeClear", params, signature);
	}

	/**
	 * Three arguments in fixed order: the String name, the ToBeClearedTrapObject and the operation
	 * id.
	 */
	@Override
	public RmiResponse modifyBeClear(String clear, ToBeClearedTrapObject object, long operationId) throws Exception
	{
		Object[] params =
			{ clear, object, operationId};
		String[] signature =
		{ String.class.getName(), ToBeClearedTrapObject.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "modifyBeClear", params, signature);
	}

	@Override
	public RmiResponse modifyClearNode(ClearTrapObject object, long operationId) throws Exception
	{
		Object[] params =
			{ object, operationId};
		String[] signature =
		{ ClearTrapObject.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "modifyClearNode", params, signature);
	}

	/**
	 * Names the clear entry by a String.
	 */
	@Override
	public RmiResponse deleteClear(String clear, long operationId) throws Exception
	{
		Object[] params =
			{ clear, operationId};
		String[] signature =
		{ String.class.getName(), long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "deleteClear", params, signature);
	}

	/**
	 * Returns the remote dedup event list wrapped in an RmiResponse.
	 */
	@Override
	public RmiResponse getDedupEvents(long operationId) throws Exception
	{
		Object[] params =
			{ operationId};
		String[] signature =
		{ long.class.getName()};

		return (RmiResponse)_adaptor.invoke(_objectName, "getDedupEvents", params, signature);
	}

	/**
	 * The schedule comes first and the operation id second; the Boolean reply is unboxed.
	 */
	@Override
	public boolean modifyEscalation(RealSchedule schedule, long operationId) throws Exception
	{
		Object[] params =
			{ schedule, operationId};
		String[] signature =
		{ RealSchedule.class.getName(), long.class.getName()};

		return ((Boolean)_adaptor.invoke(_objectName, "modifyEscalation", params, signature)).booleanValue();
	}

	/**
	 * The reply is cast straight to EscalationSchedule, so a null reply is returned as null.
	 */
	@Override
	public EscalationSchedule getEscalationData(long operationId) throws Exception
	{
		Object[] params =
			{ operationId};
		String[] signature =
		{ long.class.getName()};

		return (EscalationSchedule) _adaptor.invoke(_objectName, "getEscalationData", params, signature);
	}


	/**
	 * Reads the SNMPv3 properties with only the operation id.
	 */
	@Override
	public RmiResponse getSNMPV3Properties(long operationId) throws Exception {
		Object[] params = { operationId };

		String[] signature = { long.class.getName() };

		return (RmiResponse)_adaptor.invoke(_objectName, "getSNMPV3Properties", params, signature);
	}

	/**
	 * add and modify below send the same TrapProperties and long pair.
	 */
	@Override
	public RmiResponse addSNMPV3Property(TrapProperties properties, long operationId) throws Exception {
		Object[] params = { properties, operationId };

		String[] signature = { TrapProperties.class.getName(), long.class.getName() };

		return (RmiResponse)_adaptor.invoke(_objectName, "addSNMPV3Property", params, signature);
	}

	@Override
	public RmiResponse modifySNMPV3Property(TrapProperties properties, long operationId) throws Exception {
		Object[] params = { properties, operationId };

		String[] signature = { TrapProperties.class.getName(), long.class.getName() };

		return (RmiResponse)_adaptor.invoke(_objectName, "modifySNMPV3Property", params, signature);
	}

	/**
	 * The name and trap type are both Strings, so their order is fixed only by position.
	 */
	@Override
	public RmiResponse deleteSNMPV3Property(String name, String trapType, long operationId) throws Exception {
		Object[] params = { name, trapType, operationId };

		String[] signature = { String.class.getName(), String.class.getName(), long.class.getName() };

		return (RmiResponse)_adaptor.invoke(_objectName, "deleteSNMPV3Property", params, signature);
	}



	/**
	 * Gets the email template
	 * @param operationId The operation ID.
	 * @return Object[] An array of Objects: 
	 * boolean used - does the user want to use the template?
	 * String subject - the subject
	 * boolean html - do we use html or text?
	 * String body - the body itself
	 */
    @Override
    public Object[] getEmailTemplate(long operationId ) throws Exception
    {
		// The cast requires the remote reply to be an Object array. The element order listed above
		// is produced remotely and is not checked here.
		Object[] params =
		{ operationId };

		String[] signature =
		{ long.class.getName() };

		return (Object[])_adaptor.invoke(_objectName, "getEmailTemplate", params, signature);
    }
    
    /**
     * Saves the email template
     * @param used does the user want to use the template?
     * @param subject the subject
     * @param html do we use html or text?
     * @param body the body itself
     * @param operationId The operation ID.
     */
    @Override
    public void applyEmailTemplate( boolean used, String subject, boolean html, String body, long operationId ) throws Exception
    {
		// The two booleans are boxed to Boolean in params, while the signature names the primitive
		// "boolean".
		Object[] params =
		{ used, subject, html, body, operationId };

		String[] signature =
		{ boolean.class.getName(), String.class.getName(), boolean.class.getName(), String.class.getName(), long.class.getName() };

		String[] cachedNames = getCachedNames();
		
		_adaptor.invoke(_objectName, "applyEmailTemplate", params, signature);

		// Runs only after invoke returns normally; if invoke throws, the cache is left as it was.
		// When Command reports non-null cached ids, the cache gets a new one-element array. Any
		// exception from that check passes through unwrapException, which returns it unchanged for
		// rethrowing.
		try {
			if (Command.getCachedIds() != null) setCachedNames(new String[1]);
			return;
		} catch (Exception e) {
			throw unwrapException(e);
		}
    }

    /**
     * Returns the raw List of expressions.
     */
    @Override
    public List getExpressions(long operationId) throws Exception {
        Object[] params = {operationId};

        String[] signature = {long.class.getName()};

        return (List)_adaptor.invoke(_objectName, "getExpressions", params, signature);
    }

    /**
     * The reply is cast to IExpression, so a remote result of another type throws a
     * ClassCastException.
     */
    @Override
    public IExpression getSpecialExpression(String name, long operationId) throws Exception {
        Object[] params = {name, operationId};

        String[] signature = {String.class.getName(),
                              long.class.getName()};

        return (IExpression)_adaptor.invoke(_objectName, "getSpecialExpression",
                                            params, signature);
    }

    /**
     * The name comes before the expression text, and both are Strings. Any reply is discarded.
     */
    @Override
    public void saveExpressionFavorite(String name, String expression, long operationId) throws
             Exception {
        Object[] params = {name, expression, operationId};

        String[] signature = {String.class.getName(),
                              String.class.getName(),
                              long.class.getName()};

        _adaptor.invoke(_objectName, "saveExpressionFavorite", params, signature);
    }

    /**
     * The expression is named by a String; the Boolean reply is unboxed.
     */
    @Override
    public boolean deleteExpression(String name, long operationId) throws Exception {
        Object[] params = {name, operationId};

        String[] signature = {String.class.getName(), long.class.getName()};
        
        return ( (Boolean) _adaptor.invoke(_objectName, "deleteExpression",
                                params, signature)).booleanValue();
    }
    

    /**
     * Five arguments. The three Strings are told apart only by position, and the Vector is named
     * java.util.Vector in the signature.
     */
    @Override
    public IExpression updateExpression(String oldName, String newName,
                                        String expression, Vector saveArgs,
                                        long operationId) throws Exception {
        Object[] params = {oldName, newName, expression, saveArgs, operationId};

        String[] signature = {String.class.getName(),
                              String.class.getName(),
                              String.class.getName(),
                              Vector.class.getName(),
                              long.class.getName()};
        
        return ( (IExpression) _adaptor.invoke(_objectName, "updateExpression",
                               params, signature));
    }

    /**
     * Unlike its neighbours, this call sends no operation id, only the two Strings.
     */
    @Override
    public RmiResponse changeDBClearConfig(String type, String time) throws
             Exception{
        Object[] params = {type, time};
        String[] signature = {String.class.getName(), String.class.getName()};

        return (RmiResponse)_adaptor.invoke(_objectName, "changeDBClearConfig",
                                            params, signature);
    }

    /**
     * Returns the remote Map without checking its key or value types.
     */
    @Override
    public Map getPerformanceConfig(long operationId) throws Exception {
        Object[] params = {operationId};

        String[] signature = {long.class.getName()};

        return (Map)_adaptor.invoke(_objectName, "getPerformanceConfig", params,
                                    signature);
    }


   	/**
   	 * Sends the whole map plus the operation id; any reply is discarded.
   	 */
   	@Override
   	public void updatePerformanceConfig(Map configObjMap, long operationId) throws Exception {
		Object[] params = { configObjMap, operationId };

		String[] signature = { Map.class.getName(), long.class.getName() };

		_adaptor.invoke(_objectName, "updatePerformanceConfig", params, signature);
	}

	/**
	 * The three lists are sent as separate parameters. Nothing here checks that they have matching
	 * lengths.
	 */
	@Override
	public boolean putTimebucketBulk(List monitorIds, List performances, List alerts, long operationId) throws Exception {
		Object[] params = { monitorIds, performances, alerts, operationId };

		String[] signature = { List.class.getName(), List.class.getName(),
				List.class.getName(), long.class.getName() };

		return ((Boolean)_adaptor.invoke(_objectName, "putTimebucketBulk", params, signature)).booleanValue();
	}


	// RemoteHost

	@Override
	public long storeRemoteHost(RemoteHost remoteHost, long operationId) throws Exception {
		// The cast goes through Number, so either an Integer or a Long reply works. For example,
		// an Integer reply of 42 becomes 42L.
		Object[] params = { remoteHost, operationId };

		String[] signature = { RemoteHost.class.getName(), long.class.getName() };

		return ( (Number) _adaptor.invoke(_objectName, "storeRemoteHost", params,
				signature)).longValue();
	}

	@Override
	public boolean modifyRemoteHost(RemoteHost remoteHost, long operationId) throws Exception {
		Object[] params = { remoteHost, operationId };

		String[] signature = { RemoteHost.class.getName(), long.class.getName() };

		return ( (Boolean) _adaptor.invoke(_objectName, "modifyRemoteHost", params,
				signature)).booleanValue();
	}

	/**
	 * The probe id is an int here, named "int" in the signature, while most probe calls below send
	 * a long.
	 */
	@Override
	public List getRemoteHosts(int probeId, long operationId) throws Exception {
		Object[] params = { probeId, operationId };

		String[] signature = { int.class.getName(), long.class.getName() };

		return (List)_adaptor.invoke(_objectName, "getRemoteHosts", params, signature);
	}

	/**
	 * Takes only the operation id and returns the raw List.
	 */
	@Override
	public List getAllFlagedRemoteHosts(long operationId) throws Exception {
		Object[] params = { operationId };

		String[] signature = { long.class.getName() };

		return (List)_adaptor.invoke(_objectName, "getAllFlagedRemoteHosts", params, signature);
	}

	/**
	 * Both arguments are longs, so the host id and the operation id rely on position alone.
	 */
	@Override
	public boolean removeRemoteHost(long hostId, long operationId) throws Exception {
		Object[] params = { hostId, operationId };

		String[] signature = { long.class.getName(), long.class.getName() };

		return ( (Boolean) _adaptor.invoke(_objectName, "removeRemoteHost", params,
				signature)).booleanValue();
	}

	// Group

	@Override
	public List removeDependentMonitors(List monitors, long operationId) throws Exception {
		// Returns the List the remote operation produces, rather than a boolean.
		Object[] params = { monitors, operationId };

		String[] signature = { List.class.getName(), long.class.getName() };

		return (List)_adaptor.invoke(_objectName, "removeDependentMonitors", params,
				signature);
	}

	/**
	 * Overload of the one-argument resetDependency above, sent under the same operation name with
	 * a List and long signature.
	 */
	@Override
	public boolean resetDependency(List monitors, long operationId) throws Exception {
		Object[] params = { monitors, operationId };

		String[] signature = { List.class.getName(), long.class.getName() };

		return ((Boolean)_adaptor.invoke(_objectName, "resetDependency", params,
				signature)).booleanValue();
	}

	/**
	 * Like storeRemoteHost, the reply is cast to Number before longValue, so Integer and Long
	 * replies both work.
	 */
	@Override
	public long storeGroup(Group group, long operationId) throws Exception {
		Object[] params = { group, operationId };

		String[] signature = { Group.class.getName(), long.class.getName() };

		return ( (Number) _adaptor.invoke(_objectName, "storeGroup", params,
				signature)).longValue();
	}

	/**
	 * Three longs in the order monitor id, group id, operation id; the signature cannot catch them
	 * being swapped.
	 */
	@Override
	public boolean modifyMonitorGroupId(long monitorId, long groupId, long operationId) throws Exception {
		Object[] params = { monitorId, groupId, operationId };

		String[] signature = { long.class.getName(),
			long.class.getName(),
			long.class.getName()
			};

		return ( (Boolean) _adaptor.invoke(_objectName, "modifyMonitorGroupId", params,
				signature)).booleanValue();
	}

	/**
	 * The int type travels between the two longs, and its "int" name is what matches the remote
	 * parameter.
	 */
	@Override
	public List removeGroup(long groupId, int type, long operationId) throws Exception {
		Object[] params = { groupId, type, operationId };

		String[] signature = { long.class.getName(), int.class.getName(), long.class.getName() };

		return (List)_adaptor.invoke(_objectName, "removeGroup", params, signature);
	}

	/**
	 * Sends the Group with the operation id and unboxes the Boolean reply.
	 */
	@Override
	public boolean modifyGroupName(Group group, long operationId) throws Exception {
		Object[] params = { group, operationId };

		String[] signature = { Group.class.getName(), long.class.getName() };

		return ( (Boolean) _adaptor.invoke(_objectName, "modifyGroupName", params,
				signature)).booleanValue();
	}


	/**
	 * Sends only the GraphData, with no operation id.
	 */
	@Override
	public boolean saveGraph(GraphData graphData) throws Exception {

		Object[] params = { graphData };

		String[] signature = { GraphData.class.getName() };

		return ( (Boolean) _adaptor.invoke(_objectName, "saveGraph", params,
				signature)).booleanValue();
	}

	/**
	 * The operation id comes first here, unlike most calls, followed by the monitor id and the
	 * graph id.
	 */
	@Override
	public List getRecentQueryResults(long operationId, long monitorId, long graphId) throws Exception {

		Object[] params = { operationId, monitorId, graphId };

		String[] signature = { long.class.getName(), long.class.getName(), long.class.getName() };

		return (List)_adaptor.invoke(_objectName, "getRecentQueryResults", params, signature);
	}



	/**
	 * Sends the int monitor id alone and returns the raw List.
	 */
	@Override
	public List getInverseDependencies(int monitorId) throws Exception {
		Object[] params = { monitorId };

		String[] signature = { int.class.getName() };

		return (List)_adaptor.invoke(_objectName, "getInverseDependencies", params, signature);
	}


    /**
     * Takes only the operation id.
     */
    @Override
    public List getMonitorGraphDataList(long operationId) throws Exception
    {
        Object[] params = { operationId };
        String[] signature = { long.class.getName() };
        
        return (List)_adaptor.invoke(_objectName, "getMonitorGraphDataList", params, signature);
     }   
    
    /**
     * The int graph id comes first; the reply is cast to PerformanceGraph.
     */
    @Override
    public PerformanceGraph getPerformanceGraph(int graphId, long operationId)  throws Exception
    {
        Object[] params = { graphId, operationId };
        String[] signature = { int.class.getName(), long.class.getName() };

        return (PerformanceGraph)_adaptor.invoke(_objectName, "getPerformanceGraph",
                                            params, signature);
    }

    /**
     * The boolean flag is boxed in params but named "boolean" in the signature.
     */
    @Override
    public boolean setMonitorSuspended(int monitorId, boolean suspend, long operationId) throws Exception
    {
        Object[] params = { monitorId, suspend, operationId };
        String[] signature = { int.class.getName(), boolean.class.getName(), long.class.getName() };

        return ((Boolean)_adaptor.invoke(_objectName, "setMonitorSuspended",
                                            params, signature)).booleanValue();
    }

    /**
     * Four lists and the operation id go as five separate parameters, in this exact order.
     */
    @Override
    public boolean putMonitorBulk(List monitors, List remoteHosts,
                                  List groups, List unassigned, long operationId) throws Exception
    {
        Object[] params = { monitors, remoteHosts, groups, unassigned, operationId };
        String[] signature = { List.class.getName(), List.class.getName(),
                               List.class.getName(), List.class.getName(), long.class.getName()};

        return ((Boolean)_adaptor.invoke(_objectName, "putMonitorBulk",
                                            params, signature)).booleanValue();
    }


    /**
     * The list of monitor beans is sent as one List parameter.
     */
    @Override
    public boolean modifyDirectDependency(List monitorBeans, long operationId) throws Exception
    {
        Object[] params = { monitorBeans, operationId};
        String[] signature = { List.class.getName(), long.class.getName() };

        return ((Boolean)_adaptor.invoke(_objectName, "modifyDirectDependency",
                                            params, signature)).booleanValue();
    }


    /**
     * Returns the remote List, with no unboxing.
     */
    @Override
    public List dealImportMonitors(List monitors, List remoteHost, List groupId, List groupName, long operationId) throws Exception
    {
        Object[] params = { monitors, remoteHost, groupId, groupName, operationId};
        String[] signature = {List.class.getName(), List.class.getName(), List.class.getName(), List.class.getName(), long.class.getName() };

        
		return ((List)_adaptor.invoke(_objectName, "dealImportMonitors",
                                            params, signature));
    }


	/**
	 * A long probe id and a String address are sent; the reply is unboxed to boolean.
	 */
	@Override
	public boolean isNodeReachable(long probeId, String ip) throws Exception {
		Object[] params = { probeId, ip};

		String[] signature = { long.class.getName(), String.class.getName() };

		return ((Boolean)_adaptor.invoke(_objectName, "isNodeReachable", params,
				signature)).booleanValue();
	}

	//auto discovery
	@Override
	public NetworkNodeBean createNode(long probeId, InsertOption insertOptions)
			throws Exception {
		// The local arrays are named param and names in this group, but they play the same roles
		// as params and signature above.
		Object[] param = { probeId, insertOptions };

		String names[] = { long.class.getName(), InsertOption.class.getName() };

		return (NetworkNodeBean) _adaptor.invoke(_objectName,
				"createNode", param, names);
	}

	/**
	 * Returns a boolean unboxed from the reply, not a node object.
	 */
	@Override
	public boolean getNodeByName(long probeId, String name) throws Exception {
		Object[] param = { probeId, name };

		String names[] = { long.class.getName(), String.class.getName() };

		return ((Boolean) _adaptor.invoke(_objectName,
				"getNodeByName", param, names)).booleanValue();
	}

	/**
	 * The reply is cast to DiscoveryOptionsData and may be null.
	 */
	@Override
	public DiscoveryOptionsData getDiscoveryOptions(long probeId, String optionName) throws Exception {
		Object[] param = { probeId, optionName };

		String names[] = { long.class.getName(), String.class.getName() };

		return (DiscoveryOptionsData) _adaptor.invoke(_objectName,
				"getDiscoveryOptions", param, names);
	}

	/**
	 * Three arguments: the probe id, the option name, and the data object.
	 */
	@Override
	public boolean saveDiscoveryOptions(long probeId, String optionName, DiscoveryOptionsData data) throws Exception {
		Object[] param = { probeId, optionName, data };

		String names[] = { long.class.getName(), String.class.getName() , DiscoveryOptionsData.class.getName()};

		return ((Boolean)_adaptor.invoke(_objectName, "saveDiscoveryOptions", param, names)).booleanValue();
	}

	/**
	 * Only the probe id is sent; the reply is cast to DiscoverySchedule.
	 */
	@Override
	public DiscoverySchedule getScheduleData(long probeId) throws Exception {
		Object[] param = { probeId };

		String names[] = { long.class.getName() };

		return (DiscoverySchedule) _adaptor.invoke(_objectName,
				"getScheduleData", param, names);
	}

	/**
	 * The probe id comes first and the schedule second, the reverse of modifyEscalation's order.
	 */
	@Override
	public boolean modifyRealSchedule(long probeId, RealSchedule schedule) throws Exception {
		Object[] param = { probeId, schedule };
		String names[] = { long.class.getName(), RealSchedule.class.getName() };
		return ((Boolean)_adaptor.invoke(_objectName, "modifyRealSchedule", param, names)).booleanValue();
	}

	/**
	 * Passes the callback client through as an ordinary argument, named by its interface
	 * ICallbackClient.
	 */
	@Override
	public RmiResponse doDiscovery(long probeId, ICallbackClient scanClient) throws Exception {
		Object[] param = {probeId, scanClient};

		String names[] = { long.class.getName(), ICallbackClient.class.getName()};

		return (RmiResponse) _adaptor.invoke(_objectName,
				"doDiscovery", param, names);
	}

	/**
	 * Sends the probe id and ignores any reply.
	 */
	@Override
	public void stopDiscovery(long probeId) throws Exception {
		Object[] param = {probeId};

		String names[] = { long.class.getName()};

		_adaptor.invoke(_objectName, "stopDiscovery", param, names);
	}

	/**
	 * Single probe id; the reply is cast to StatisticData.
	 */
	@Override
	public StatisticData getLastStatisticData(long probeId) throws Exception {
		Object[] param = { probeId };

		String names[] = { long.class.getName() };
		return (StatisticData)_adaptor.invoke(_objectName, "getLastStatisticData", param, names);
	}


	/**
	 * Single probe id; the reply is cast to VlanData.
	 */
	@Override
	public VlanData getVlanData(long probeId) throws Exception {
		Object[] param = { probeId };

		String names[] = { long.class.getName() };
		return (VlanData)_adaptor.invoke(_objectName, "getVlanData", param, names);
	}

	//ext mediation
	@Override
	public List getExtMediation(long probeId) throws Exception {
		// Returns the raw List for the given probe.
		Object[] param = { probeId };
		String names[] = { long.class.getName() };
		return (List)_adaptor.invoke(_objectName, "getExtMediation", param, names);
	}

	/**
	 * addMediation and modifyMediation send the same long and MediationData pair.
	 */
	@Override
	public boolean addMediation(long probeId, MediationData data) throws Exception {
		Object[] param = { probeId, data };
		String names[] = { long.class.getName(), MediationData.class.getName() };
		return ((Boolean)_adaptor.invoke(_objectName, "addMediation", param, names)).booleanValue();
	}

	/**
	 * The name and version are both Strings, so they are ordered by position only.
	 */
	@Override
	public boolean deleteMediation(long probeId, String name, String version) throws Exception {
		Object[] param = { probeId, name, version };
		String names[] = { long.class.getName(), String.class.getName(), String.class.getName() };
		return ((Boolean)_adaptor.invoke(_objectName, "deleteMediation", param, names)).booleanValue();
	}

	@Override
	public boolean modifyMediation(long probeId, MediationData data) throws Exception {
		Object[] param = { probeId, data };
		String names[] = { long.class.getName(), MediationData.class.getName() };
		return ((Boolean)_adaptor.invoke(_objectName, "modifyMediation", param, names)).booleanValue();
	}

	/**
	 * Four arguments: the probe id, the data, then the name and the version Strings.
	 */
	@Override
	public boolean updateDeviceType(long probeId, MediationData data, String name, String version) throws Exception {
		Object[] param = { probeId, data, name, version };
		String names[] = { long.class.getName(), MediationData.class.getName(), String.class.getName(), String.class.getName()};
		return ((Boolean)_adaptor.invoke(_objectName, "updateDeviceType", param, names)).booleanValue();
	}

	/**
	 * A single NodeOption is sent, with no probe id or operation id.
	 */
	@Override
	public boolean updateNode(NodeOption nodeOption) throws Exception{
		Object[] param = {nodeOption};
		String names[] = {NodeOption.class.getName()};

		return ((Boolean)_adaptor.invoke(_objectName, "updateNode", param, names)).booleanValue();
	}

	/**
	 * No arguments, so both arrays are null; the reply is cast to List.
	 */
	@Override
	public List getAllProbes() throws Exception {
		return ((List)_adaptor.invoke(_objectName, "getAllProbes", null, null));
	}


	/**
	 * No arguments; the reply is cast to PortMap.
	 */
	@Override
	public PortMap getPortMap() throws Exception {
		return ((PortMap)_adaptor.invoke(_objectName, "getPortMap", null, null));
	}

	/**
	 * The whole PortMap is sent; the Boolean reply is unboxed.
	 */
	@Override
	public boolean setServicePorts(PortMap _servicePorts) throws Exception {
		Object[] params = { _servicePorts };

		String[] signature = { PortMap.class.getName() };

		return ((Boolean) _adaptor.invoke(_objectName, "setServicePorts", params, signature)).booleanValue();
	}

	/**
	 * add and modify below both send a single Authentication object.
	 */
	@Override
	public boolean addAuthentication(Authentication authentication) throws Exception {
		Object[] params = { authentication };

		String[] signature = { Authentication.class.getName() };

		return ((Boolean) _adaptor.invoke(_objectName, "addAuthentication",
				params, signature)).booleanValue();
	}

	/**
	 * Removes an authentication by its long id.
	 */
	@Override
	public boolean removeAuthenticationByID(long id) throws Exception {
		Object[] params = { id };

		String[] signature = { long.class.getName() };

		return ((Boolean) _adaptor.invoke(_objectName, "removeAuthenticationByID",
				params, signature)).booleanValue();
	}

	@Override
	public boolean modifyAuthentication(Authentication authentication) throws Exception {
		Object[] params = { authentication };

		String[] signature = { Authentication.class.getName() };

		return ((Boolean) _adaptor.invoke(_objectName, "modifyAuthentication",
				params, signature)).booleanValue();
	}

	/**
	 * No-argument call that returns the raw List.
	 */
	@Override
	public List getAllAuthentications() throws Exception {
		return ((List)_adaptor.invoke(_objectName, "getAllAuthentications", null, null));
	}

	/**
	 * Same no-argument shape as getAllProbes, sent under a different operation name.
	 */
	@Override
	public List getActiveProbes() throws Exception {
		return ((List)_adaptor.invoke(_objectName, "getActiveProbes", null, null));
	}

	/**
	 * The reply is cast to Integer specifically. A Long reply would throw a ClassCastException,
	 * unlike storeGroup, which goes through Number.
	 */
	@Override
	public int applyLicense(String licenseString, long operationId) throws Exception {
		Object[] params = { licenseString, operationId };

		String[] signature = { String.class.getName(), long.class.getName() };

		return ((Integer)_adaptor.invoke(_objectName, "applyLicense",params, signature)).intValue();
	}

	/**
	 * Sends the server id as a long and unboxes the Boolean reply.
	 */
	@Override
	public boolean deleteProbe(long serverId) throws Exception {
		Object[] params = { serverId };

		String[] signature = { long.class.getName() };

		return ((Boolean)_adaptor.invoke(_objectName, "deleteProbe",params, signature)).booleanValue();
	}

	/**
	 * Same single-long shape as deleteProbe, under another operation name.
	 */
	@Override
	public boolean isActive(long mspId) throws Exception {
		Object[] params = { mspId };

		String[] signature = { long.class.getName() };

		return ((Boolean)_adaptor.invoke(_objectName, "isActive",params, signature)).booleanValue();
	}

	/**
	 * Sends the id and discards any reply.
	 */
	@Override
	public void disConnectProbe(long mspId) throws Exception {
		Object[] params = { mspId };

		String[] signature = { long.class.getName() };

		_adaptor.invoke(_objectName, "disConnectProbe", params, signature);
	}

	/**
	 * The version and timeout are boxed ints named "int". The session object returned is whatever
	 * the remote side serialises back.
	 */
	@Override
	public SnmpSession createSnmpSession(long probeId, int version, int timeout,
			AgentProperties props) throws Exception {
		Object[] param = { probeId, version,
				timeout, props };

		String names[] = { long.class.getName(), int.class.getName(),
				int.class.getName(), AgentProperties.class.getName() };

		return (SnmpSession) _adaptor.invoke(_objectName, "createSnmpSession",
				param, names);
	}

	/**
	 * Returns a dom4j Element taken directly from the reply.
	 */
	@Override
	public Element exportMonitor(int monitorId) throws Exception {
		Object[] param = {monitorId};

		String names[] = { int.class.getName()};

		return (Element)_adaptor.invoke(_objectName, "exportMonitor", param, names);
	}

	/**
	 * This String overload and the String[] one below share the operation name. The remote side
	 * picks between them by the third type name: java.lang.String here versus the array class name
	 * there.
	 */
	@Override
	public SnmpPdu snmpGetRequest(long probeId, AgentProperties agentProperties,
												String oid) throws Exception {
			Object[] param = {probeId,
											  agentProperties,
											  oid};

			String names[] = {	long.class.getName(),
												AgentProperties.class.getName(),
												String.class.getName()};
			return (SnmpPdu)_adaptor.invoke(_objectName, "snmpGetRequest", param, names);
		}

	/**
	 * String[].class.getName() yields the array's JVM name, "[Ljava.lang.String;", which is how
	 * the remote side recognises the array parameter.
	 */
	@Override
	public SnmpPdu snmpGetRequest(long probeId, AgentProperties agentProperties,
												String[] oids) throws Exception {
		Object[] param = {probeId,
										  agentProperties,
										  oids};

		String names[] = {long.class.getName(),
											AgentProperties.class.getName(),
											String[].class.getName()};
		return (SnmpPdu)_adaptor.invoke(_objectName, "snmpGetRequest", param, names);
	}

	/**
	 * The three-argument form; the overload below adds an int column count under the same
	 * operation name.
	 */
	@Override
	public SnmpTableModel snmpGetTable(long probeId, AgentProperties agentProperties,
													  String baseOid) throws Exception {
			Object[] param = {probeId,
				                    agentProperties,
												    baseOid};

			String names[] = {long.class.getName(),
												AgentProperties.class.getName(),
												String.class.getName()};
			return (SnmpTableModel)_adaptor.invoke(_objectName, "snmpGetTable", param, names);
		}

	/**
	 * The extra int makes the signature four names long, which selects the other remote overload.
	 */
	@Override
	public SnmpTableModel snmpGetTable(long probeId, AgentProperties agentProperties,
													  String baseOid, int numCol) throws Exception {
			Object[] param = {probeId,
												agentProperties,
												baseOid,
												numCol};

			String names[] = {long.class.getName(),
												AgentProperties.class.getName(),
												String.class.getName(),
												int.class.getName()};
			return (SnmpTableModel)_adaptor.invoke(_objectName, "snmpGetTable", param, names);
		}

	/**
	 * Five arguments in fixed order: the probe id, the agent properties, the OID array, then the
	 * two ints.
	 */
	@Override
	public SnmpPdu snmpGetBulkRequest(long probeId, AgentProperties agentProperties,
														  String[] baseOids, int nonRepeaters,
														  int maxRecords) throws Exception {
			Object[] param = {probeId,
												agentProperties,
												baseOids,
												nonRepeaters,
												maxRecords};

			String names[] = {long.class.getName(),
												AgentProperties.class.getName(),
												String[].class.getName(),
												int.class.getName(),
												int.class.getName()};
			return (SnmpPdu)_adaptor.invoke(_objectName, "snmpGetBulkRequest", param, names);
	 }

	/**
	 * The reply is cast to an SnmpVarBind array.
	 */
	@Override
	public SnmpVarBind[] snmpGetSubtree(long probeId, AgentProperties agentProperties,
														   String baseOid) throws Exception {
			Object[] param = {probeId,
						          				agentProperties,
							        					baseOid};

			String names[] = {long.class.getName(),
			                  				AgentProperties.class.getName(),
						                		String.class.getName()};
			return (SnmpVarBind[])_adaptor.invoke(_objectName, "snmpGetSubtree", param, names);
	}

	/**
	 * Same types as snmpGetSubtree, sent under a different operation name.
	 */
	@Override
	public SnmpVarBind[] snmpGetTableColumn(long probeId, AgentProperties agentProperties,
														 		String baseOid) throws Exception {
			Object[] param = {probeId,
									  			agentProperties,
									  			baseOid};

			String names[] = {long.class.getName(),
												AgentProperties.class.getName(),
												String.class.getName()};
			return (SnmpVarBind[])_adaptor.invoke(_objectName, "snmpGetTableColumn", param, names);
	 }


    /**
     * The operation id comes first here, before the ScheduledDownTime.
     */
    @Override
    public boolean updateScheduledDownTime(long operationId, ScheduledDownTime downtime) throws Exception
    {
        Object[] params = { operationId, downtime };
        String[] signature = { long.class.getName(),
                             ScheduledDownTime.class.getName() };
        return ( (Boolean) _adaptor.invoke(_objectName, "updateScheduledDownTime", params,
                                   signature)).booleanValue();
    }

    /**
     * The reply is cast to ScheduledDownTime and may be null.
     */
    @Override
    public ScheduledDownTime getScheduledDownTime(long operationId) throws Exception
    {
        Object[] params = { operationId };

        String[] signature = { long.class.getName() };

        return (ScheduledDownTime)_adaptor.invoke(_objectName, "getScheduledDownTime",
                                          params, signature);
    }

    /**
     * Sends the Monitor itself rather than an id, together with the operation id.
     */
    @Override
    public List getTestRunResults(Monitor monitor, long operationId) throws Exception
    {
        Object[] params = { monitor, operationId };
        String[] signature = { Monitor.class.getName(), long.class.getName() };
        return (List)_adaptor.invoke( _objectName, "getTestRunResults", params, signature );
    }

    /**
     * Builds both arrays inline. The reply is cast to String.
     */
    @Override
    public String getCreateNodeIpByName(long probeId, String name) throws Exception {
		return (String)_adaptor.invoke(_objectName, "getCreateNodeIpByName", new Object[] {probeId, name},
				new String[] {long.class.getName(), String.class.getName()});
    }
    
    
       /**
        * The protocol and timeout are named by their wrapper types, so null can be sent for them,
        * while probeId is a primitive long. The overload below shares the operation name; four
        * type names here versus five there select between them.
        */
       @Override
       public ResultValue testConnection(String name, Long protocol, Integer timeout, long probeId) throws Exception {
       	return (ResultValue)_adaptor.invoke(_objectName,
   					"testConnection", new Object[]
   					{name, protocol, timeout, probeId}, new String[]
   																{String.class.getName(), Long.class.getName(),
   	                                                       	Integer.class.getName(), long.class.getName()});
       }
       
       /**
        * Adds the process String before the probe id; the reply is cast to ProcessResult rather
        * than ResultValue.
        */
       @Override
       public ProcessResult testConnection(String name, Long protocol, Integer timeout, String process, long probeId) throws Exception {
       	return  (ProcessResult)_adaptor.invoke(_objectName,
   					"testConnection", new Object[]
   					{name, protocol, timeout, process, probeId}, new String[] {
   					String.class.getName(), 
   					Long.class.getName(), 
   					Integer.class.getName(), 
   					String.class.getName(),long.class.getName()});
       }

    /**
     * Stores the given array reference itself, so later writes into that array are seen through
     * getCachedNames.
     */
    public static void setCachedNames(String cachedNames[])
    {
        ProxyMBeanInvoker.cachedNames = cachedNames;
    }

    /**
     * Returns the stored array itself.
     */
    public static String[] getCachedNames()
    {
        return cachedNames;
    }
    
	/**
	 * Returns the given exception unchanged, so applyEmailTemplate rethrows the original
	 * exception.
	 */
	private static Exception unwrapException(Exception e) {
		return e;
	}

    /**
     * Declared with no initializer, so the array stored by the static block during class loading
     * stays in place.
     */
    private static String cachedNames[];

}
