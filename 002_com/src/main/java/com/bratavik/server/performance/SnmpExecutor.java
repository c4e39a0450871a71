/*
 * Answers a performance query by reading SNMP values from one host and optionally combining them
 * through a named expression. startExecuting resolves the query operand to one OID or to an
 * expression's OID variables. querySnmp fetches them with one GET request plus subtree walks for
 * OIDs ending in .n, .d or .s. updateCounterValues turns Counter32/Counter64 readings into
 * per-second rates using the readings SnmpCache kept from the previous call, and
 * buildExpressionResult formats the outcome. Most failures come back as a single-element "E"
 * result carrying a ServerBundle code, with the exception text appended to _errorbuf; only an
 * unsupported result type throws.
 */
package com.bratavik.server.performance;

import com.fenbetix.protocol.TimeoutException;
import com.fenbetix.protocol.snmp.SnmpDataType;
import com.fenbetix.protocol.snmp.SnmpPdu;
import com.fenbetix.protocol.snmp.SnmpSession;
import com.fenbetix.protocol.snmp.SnmpVarBind;
import com.fenbetix.protocol.snmp.SnmpTimeTicks;
import com.fenbetix.protocol.snmp.Counter32;
import com.bratavik.common.util.Tokenizer;
import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.nornero.performance.ResultTypeValue;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.IVarInfo;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.expression.ExpressionService;
import com.bratavik.server.util.ServerBundle;

import gnu.jel.CompilationException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class SnmpExecutor extends AbstractExecutor implements IQueryExecutor {

	protected static Logger _logger = Logger.getLogger(SnmpExecutor.class
			.getName());
	
	/**
	 * Error codes are resolved once at class load and returned as the numeric payload of "E"
	 * results; querySnmp reserves zero for success.
	 */
	public static final long SNMP_IO_ERROR = ServerBundle
			.getParsedMessage("SNMP_IO_ERROR");
	public static final long SNMP_ILLEGAL_ARGUMENT = ServerBundle
			.getParsedMessage("SNMP_ILLEGAL_ARGUMENT");
	public static final long SNMP_TIMEOUT = ServerBundle
			.getParsedMessage("SNMP_TIMEOUT");
	public static final long SNMP_NUMBER_FORMAT_ERROR = ServerBundle
			.getParsedMessage("SNMP_NUMBER_FORMAT_ERROR");
	public static final long SNMP_NO_SUCH_INSTANCE = ServerBundle
			.getParsedMessage("SNMP_NO_SUCH_INSTANCE");
	public static final long SNMP_NO_SUCH_OBJECT = ServerBundle
			.getParsedMessage("SNMP_NO_SUCH_OBJECT");
	public static final long SNMP_END_OF_MIB_VIEW = ServerBundle
			.getParsedMessage("SNMP_END_OF_MIB_VIEW");
	public static final long SNMP_GEN_ERR = ServerBundle.getParsedMessage("SNMP_GEN_ERR");
	
	public static final long EXPRESSION_COMPILATION_ERROR = ServerBundle
			.getParsedMessage("EXPRESSION_COMPILATION_ERROR");
	public static final long EXPRESSION_UNKNOWN_ERROR = ServerBundle
			.getParsedMessage("EXPRESSION_UNKNOWN_ERROR");
	/**
	 * The bundle key differs from the constant's name; this code goes with the "U" status when a
	 * counter has no earlier reading yet.
	 */
	public static final long SNMP_VALUE_NOT_AVAILABLE = ServerBundle
			.getParsedMessage("EXPRESSION_VALUE_NOT_AVAILABLE");

	/**
	 * Result-type id looked up at class load; every result this class builds is tagged with
	 * OID_VALUE.
	 */
	public static int OID_VALUE;
	public static int[] OID_VALUES;

	/**
	 * Span added to a negative delta for Counter32 readings (type 65); COUNTER64_MAX is used for
	 * every other type.
	 */
	private static final double COUNTER32_MAX = Counter32.MAX_VALUE.getValue();

	private static final double COUNTER64_MAX = SnmpTimeTicks.MAX_VALUE.getValue().doubleValue();

	static {
		SnmpSession
				.setToUseJCE(true);
		try{
		// If the lookup throws, the error is only logged, leaving OID_VALUE at 0 and OID_VALUES
		// null.
		OID_VALUE = ExecutorHelper.getId("OID_VALUE");
		OID_VALUES = new int[] {OID_VALUE};
		}
		catch(Exception e){
			_logger.error(e);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.nornero.performance.IQueryExecutor#startExecuting(com.nornero.performance.IExecutorParameter)
	 */
	@Override
	public ResultValue[] startExecuting(IExecutorParameter executorParameter) {
		String hostName = executorParameter.getHostName();
		QueryParameter queryParameter = executorParameter.getQueryParameter();
		List resultTypeValues = executorParameter.getResultTypeValues();

		int[] resultIds = PerformanceServerUtil.getResultTypes(resultTypeValues);
		if (!PerformanceServerUtil.isOurCategory(resultIds, OID_VALUES))
			throw new IllegalArgumentException("No such result types ");

		// Only the first result-type value is used; its type decides where the query string comes
		// from and where the SNMP parameters start in queryParameter.
		ResultTypeValue resultTypeValue = (ResultTypeValue) resultTypeValues
				.get(0);
		long metricsId = resultTypeValue.getMetricsId();

		Object expressionIndex = null;
		String queryString = null;
		int parameterAdvanceFactor = 0;
		IExpression expression = null;
		
		// For OID_VALUE, queryParameter slot 0 holds the operand, so every SNMP parameter index in
		// querySnmp shifts by one; the SNMP version is then read from slot 1 instead of slot 0.
		if (resultTypeValue.getResultType() == OID_VALUE) {
			parameterAdvanceFactor = 1;
			expressionIndex = queryParameter.get(0);
			queryString = expressionIndex.toString();
		} else {
			expressionIndex = resultTypeValue.getParameter().get(0);
			queryString = expressionIndex.toString();
		}

		try {
			Set groupVariableSet = new HashSet();
			Object queryOperand = parseQueryOperand(queryString,
					groupVariableSet);
			// A name starting with a letter that matches no expression yields an "E" result
			// without querying the host.
			if (queryOperand == null) {
				return new ResultValue[] { QueryFactory.createResultValueObject(
						OID_VALUE, "E", Long
								.valueOf(ServerBundle
										.getParsedMessage("SNMP_EXPRESSION_NOT_FOUND"))) };
			}

			if (queryOperand instanceof IExpression) {
				expression = (IExpression) queryOperand;
			}

			// groupVariableSet now holds every OID to fetch; because it is a set, an OID shared by
			// several variables is fetched once.
			Map oidResults = querySnmp(groupVariableSet, hostName,
					queryParameter, parameterAdvanceFactor);
			// On failure querySnmp leaves only the null-keyed ERROR_RESULT entry, whose error code
			// is passed through unchanged.
			if (oidResults.containsKey(OidResult.ERROR_RESULT)) {
				OidResult result = (OidResult) oidResults
						.get(OidResult.ERROR_RESULT);
				return new ResultValue[] { QueryFactory.createResultValueObject(
						OID_VALUE, "E", Long.valueOf(result
								.getError())) };
			}

			// Rewrites counter entries in oidResults to rates before the expression reads them;
			// false means some counter has no usable earlier reading, so nothing can be computed
			// this round.
			boolean rateAvailable = updateCounterValues(expression, oidResults,
					executorParameter.getMonitorName(), metricsId, hostName);
			if (rateAvailable) {
				return buildExpressionResult(oidResults, expression,
						queryString);
			} else {
				return new ResultValue[] { QueryFactory.createResultValueObject(
						OID_VALUE, "U",
						Long
								.valueOf(SNMP_VALUE_NOT_AVAILABLE)) };
			}
		} catch (Exception e) {
			// Reached by any exception from the steps above, such as an empty operand in
			// parseQueryOperand or a non-numeric value parsed in updateCounterValues or
			// evaluateExpression; all are reported with the number-format code.
			_logger.warn("can't convert to number", e);
			_errorbuf.append(e);
			return new ResultValue[] { QueryFactory.createResultValueObject(
					OID_VALUE, "E", Long
							.valueOf(SNMP_NUMBER_FORMAT_ERROR)) };
		}
	}

	/**
	 * check OID operatand, if it's group vars, save to group vars set
	 * 
	 * @param oidOperand
	 * @param groupVarSet
	 * @return IExpression object for an expression name, otherwise the oid
	 *         operand itself; null if no such expression exists
	 */
	private Object parseQueryOperand(String oidOperand, Set groupVarSet) {
		Object queryOperand = null;
		
		// A leading letter marks an expression name; anything else, for example
		// ".1.3.6.1.2.1.2.2.1.10.1", is taken as a literal OID. An empty operand makes charAt
		// throw.
		if (Character.isLetter(oidOperand.charAt(0))) {
			IExpression expr = null;
			expr = ExpressionService.getExpression(oidOperand);
			if (expr == null) {
				return null;
			}
			// Only the expression's variable OIDs are queried, never the expression name itself.
			collectOidNames(groupVarSet, expr);
			queryOperand = expr;
		} else {
			groupVarSet.add(oidOperand);
			queryOperand = oidOperand;
		}
		return queryOperand;
	}

	private static void collectOidNames(Set groupVarSet, IExpression expr) {
		for (Iterator iter = expr.getVarList().iterator(); iter.hasNext();) {
			IVarInfo var = (IVarInfo) iter.next();
			groupVarSet.add(var.getOidName());
		}
	}

	/**
	 * if current oid is counter value, get rate value from last value, rate =
	 * delta value * 1000 / time difference
	 * 
	 * @param expression
	 * @param oidResults
	 * @param monitorName
	 * @param metricsId
	 * @param hostname
	 * @return false if a counter value has no usable previous value in cache,
	 *         otherwise true
	 */
	private boolean updateCounterValues(IExpression expression, Map oidResults,
			String monitorName, long metricsId, String hostname) {
		// Cleared by any counter lacking a usable earlier reading; once cleared, later counters
		// that already have a cache entry are neither rewritten nor updated in the cache.
		boolean updated = true;	// initially, return true

		// Wall-clock milliseconds, not the agent's uptime, are the time base for rates.
		double sysuptime = System.currentTimeMillis();
		for (Iterator iter = oidResults.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object oid = entry.getKey();
			// skip sysUpTime
			if (oid.equals(".1.3.6.1.2.1.1.3.0"))
				continue;

			// check whether the oid belongs to a group or raw value variable
			boolean isGroupMetrics = false;
			boolean isRawValue = false;
			
			// The g_ or raw_ prefix of the first variable whose trimmed OID name equals this key
			// decides the handling; with no expression, every OID is treated as neither.
			if (expression != null) {
				List varList = expression.getVarList();
				for (int i=0; i< varList.size(); i++) {
					IVarInfo var = (IVarInfo) varList.get(i);
					
					/*
					 * for value corresponding oid name is minus value, 
					 * varName must be added g_ or raw_ prefix to get correct calculation
					 * */
					if (var.getOidName().trim().equals(oid.toString())){
						String name = var.getVarName();
						if(name.startsWith("g_")){ 
							isGroupMetrics = true; 
						}
						else if(name.startsWith("raw_")){
							isRawValue = true;
						}
						break;
					}
				}
			}
			if(isGroupMetrics){
				// group metrics are not calculated here
				continue;
			}
			
			OidResult result = (OidResult) entry.getValue();

			// Cache entries are keyed by OID, monitor, metric and host, so the same OID polled by
			// two monitors keeps separate histories.
			SnmpCache.CacheKey cacheKey = new SnmpCache.CacheKey(oid,
					monitorName, metricsId, hostname);
			SnmpCache.CacheValue cacheValue = SnmpCache.get(cacheKey);

			if (cacheValue != null) {
				// has previous value
				if (cacheValue.isCounter()) {
					// for ordinary counter, rate value = delta value * 1000/
					// time difference
					double oidValue = Double.parseDouble(result
							.getValue());
					double lastSysuptime = cacheValue.getSysuptime();
					if (sysuptime > lastSysuptime) {
						double delta = oidValue
								- cacheValue.getOidValue();
						// Wrap example: last reading 100 below COUNTER32_MAX and current reading
						// 50 give delta 150 - COUNTER32_MAX, which becomes 150 after the maximum
						// is added.
						if (delta < 0) {
							// in case there is a counter nearly max and reset
							// (65 is Counter32)
							delta += (result.getType() == 65) ? COUNTER32_MAX
									: COUNTER64_MAX;
						}
						// raw_ variables keep the current reading itself; all others get a
						// per-second rate, e.g. cached 1000 and 3000 read 2000 ms later give 1000
						// * 2000 / 2000 = 1000.
						double result2 = 0.0;
						if (isRawValue && delta >= 0.0) {
							// in case just want to get raw value
							result2 = oidValue;
						} else if (isRawValue) {
							result2 += (result.getType() == 65) ? COUNTER32_MAX
									: COUNTER64_MAX;
						} else {
							// average to one second, so multipled by 1000
							result2 = 1000 * delta
									/ (sysuptime - lastSysuptime);
						}
						// The current reading and its rate are cached together so the next call
						// measures its delta from this reading.
						if (updated) {
							result.setValue(String.valueOf(result2));
							cacheValue.update(sysuptime, oidValue, result2);
						}
					} else {
						// fail to get rate value, reset cached rate
						cacheValue.update(sysuptime, oidValue, 0.0);
						updated = false;
					}
				}
			} else {
				// With no cache entry, only counters (65, 70) are remembered; a non-counter keeps
				// its raw value and no entry is created here.
				int type = result.getType();
				boolean isCounter = false;
				// 65 is Counter32, 70 is Counter64
				isCounter = type == 65 || type == 70;

				if (isCounter) {
					// store counter value for next time calculation
					SnmpCache.pushCache(cacheKey, isCounter, sysuptime, Double
							.parseDouble(result.getValue()));
					// A raw_ counter returns its first reading unchanged, while a rate counter
					// needs a second call before any value can be returned.
					if (!isRawValue)
						updated = false;
				}
			}
		}
		return updated;
	}

	/**
	 * build final result according to expression or normal oid variable
	 * 
	 * @param oidResults
	 * @param expression
	 * @param queryInstance
	 */
	private ResultValue[] buildExpressionResult(Map oidResults,
			IExpression expression, String queryInstance) {
		String expressionValue;
		// With an expression the variables are evaluated; without one, the single fetched value,
		// possibly already converted to a rate, is returned.
		if (expression != null) {
			expressionValue = evaluateExpression(oidResults, expression);
			// null means evaluation threw; "NaN", which String.valueOf gives for 0.0/0.0, is
			// reported as division by zero.
			if (expressionValue == null) {
				return new ResultValue[] { QueryFactory.createResultValueObject(
						OID_VALUE, "E",
						Long.valueOf(EXPRESSION_UNKNOWN_ERROR)) };
			} else if (expressionValue.equals("NaN")) {
				return new ResultValue[] { QueryFactory.createResultValueObject(
						OID_VALUE, "E", Long
								.valueOf(ServerBundle
										.getParsedMessage("SNMP_EXPRESSION_DIV_BY_ZERO"))) };
			} else {
				return new ResultValue[] { QueryFactory.createResultValueObject(
						OID_VALUE,
						"N", expressionValue) };
			}
		} else {
			// Looked up by the raw query string, which parseQueryOperand added to the OID set
			// unchanged.
			OidResult result = (OidResult) oidResults.get(queryInstance);
			expressionValue = result.getValue();
			return new ResultValue[] { QueryFactory
					.createResultValueObject(
							OID_VALUE, "N",
							expressionValue) };
		}
	}

	/**
	 * if oid variable is defined as multiple rows oid oid operand and
	 * expression definition are checked in dialog
	 * 
	 * @param oidResults
	 * @param oidVars
	 */
	private String buildMultiRowResult(Map oidResults, List oidVars) {
		// Each variable's value is split on newlines into rows, then rows are rebuilt with every
		// variable's cell followed by "<>" and missing cells left empty; e.g. A = "1\n2" and B =
		// "x" give "1<>x<>\n2<><>\n".
		int v = oidVars.size();
		Object[] oidValues = new Object[v];
		int maxRowNum = 0;
		//  get each group oid's value
		for (int i = 0; i < v; i++) {

			IVarInfo oidVar = (IVarInfo) oidVars.get(i);
			OidResult result = (OidResult) oidResults.get(oidVar.getOidName());
			String value = result.getValue();
			String[] valueArray = Tokenizer.parse(value, '\n');
			if (valueArray.length > maxRowNum) {
				maxRowNum = valueArray.length;
			}
			oidValues[i] = valueArray;
		}
		StringBuffer buf = new StringBuffer();
		// iterate over all values
		for (int i = 0; i < maxRowNum; i++) {
			// get one row group value for all variables
			String groupVarValue = "";
			for (int j = 0; j < v; j++) {
				String sj = "";
				String[] varValues = (String[]) oidValues[j];
				if (varValues.length > i)
					sj = varValues[i];
				groupVarValue += sj;
				groupVarValue += "<>";
			}
			// for a row, each value is followed by "<>",each row is separated
			// by "\n".
			buf.append(groupVarValue).append("\n");
		}
		
		return buf.toString();
	}

	/**
	 * calc expression value
	 * 
	 * @param oidResults
	 * @param expr
	 */
	private String evaluateExpression(Map oidResults, IExpression expr) {

		List varInfos = expr.getVarList();
		int valueCount = varInfos.size();

		// if oid variable is defined as multiple rows oid (4 is a string value)
		OidResult result = (OidResult) oidResults.get(((IVarInfo) varInfos.get(0))
				.getOidName().trim());
		// Only the first variable's type is checked: a type 4 value, which a non-summing walk
		// produces, sends the whole expression down the joined-rows path without evaluation.
		if (result != null && 4 == result.getType()){
			return buildMultiRowResult(oidResults, varInfos);
		}
		
		// Every variable's value must parse as a double here, otherwise the NumberFormatException
		// reaches startExecuting.
		for (int i = 0; i < valueCount; i++) {
			IVarInfo v = (IVarInfo) varInfos.get(i);
			OidResult oidValue = (OidResult) oidResults
					.get(v.getOidName());
			v.setOidValue(Double.parseDouble(oidValue.getValue()));
		}
		
		double result2 = evaluate(expr);

		// Double.MAX_VALUE is the failure marker set by evaluate.
		if(result2 != Double.MAX_VALUE)
			return String.valueOf(result2);
		else
			return null;
	}

	/**
	 * Any failure in the expression engine, CompilationException or otherwise, is logged, appended
	 * to _errorbuf and turned into Double.MAX_VALUE instead of propagating.
	 */
	private double evaluate(IExpression expr) {
		double result2;
		try {
			result2 = expr.getResult();
		} catch (CompilationException e) {
			_logger.warn(e);
			_errorbuf.append(e);
			
			result2 = Double.MAX_VALUE;
		} catch (Throwable e) {
			_logger.warn(e);
			_errorbuf.append(e);
			
			result2 = Double.MAX_VALUE;
		}
		return result2;
	}

	/**
	 * Maps an SNMP PDU error-status number to a ServerBundle code; any number not listed falls
	 * back to SNMP_GEN_ERR.
	 */
	private static long mapErrorStatus(int error) {
		if (error == 1)
			return ServerBundle
					.getParsedMessage("SNMP_TOO_BIG");
		else if (error == 2)
			return ServerBundle
					.getParsedMessage("SNMP_NO_SUCH_NAME");
		else if (error == 3)
			return ServerBundle
					.getParsedMessage("SNMP_BAD_VALUE");
		else if (error == 6)
			return ServerBundle
					.getParsedMessage("SNMP_NO_ACCESS");
		else if (error == 7)
			return ServerBundle
					.getParsedMessage("SNMP_WRONG_TYPE");
		else if (error == 8)
			return ServerBundle
					.getParsedMessage("SNMP_WRONG_LENGTH");
		else if (error == 9)
			return ServerBundle
					.getParsedMessage("SNMP_WRONG_ENCODING");
		else if (error == 13) 
			return ServerBundle
					.getParsedMessage("SNMP_RESOURCE_UNAVAILABLE");
		else if (error == 16) 
			return ServerBundle
					.getParsedMessage("SNMP_AUTHORIZATION_ERRO");
		else return ServerBundle.getParsedMessage("SNMP_GEN_ERR");

	}

	/**
	 * Stores each GET binding in res under the requested OID at the same position, so it depends
	 * on bindings returning in request order. Returns 0 on success; an error status, a failed
	 * SNMPv3 authentication or the first binding of type 128, 129 or 130 ends processing with a
	 * code, and querySnmp then discards anything already stored.
	 */
	private static long storeResponseBinds(SnmpPdu response, Map res,
			String[] oids) {
		long errorStatus = 0;
		SnmpVarBind[] binds = null;
		if (response == null || response.getErrorStatus() != 0
				|| response.isSnmpV3AuthenticationFailed()) {
			return mapErrorStatus(response.getErrorStatus());
		}
		binds = response.getVarBinds();
		for (int i = 0; i < binds.length; i++) {
			SnmpDataType value = binds[i].getValue();
			int type = value.getType();
			// 129: noSuchInstance, 128: noSuchObject, 130: endOfMibView
			if (type == 129
					|| type == 128
					|| type == 130) {
				if (type == 129)
					return SNMP_NO_SUCH_INSTANCE;
				if (type == 128)
					return SNMP_NO_SUCH_OBJECT;
				if (type == 130)
					return SNMP_END_OF_MIB_VIEW;
				else
					return errorStatus;
			}
			// The SNMP type is kept so updateCounterValues can recognise counters (65, 70) and
			// evaluateExpression string rows (4).
			res.put(oids[i], new OidResult(value.toString(), binds[i].getValue()
					.getType(), 0));
		}
		return errorStatus;
	}

	/**
	 * Each walk OID loses its two-character suffix before its subtree is fetched. The .n and .d
	 * suffixes sum all rows as longs into one type 2 value, e.g. rows 5 and 7 give "12"; .s joins
	 * rows with newlines as type 4. An empty walk returns SNMP_NO_SUCH_INSTANCE and skips the
	 * remaining walks.
	 */
	private static long walkSubtrees(ArrayList walkOidList,
			SnmpSession session, Map res) throws IOException {
		long errorStatus = 0;
		String oid = null;
		SnmpVarBind[] walkResponseBinds;
		for (int i = 0, l = walkOidList.size(); i < l; i++) {
			oid = (String) walkOidList.get(i);
			walkResponseBinds = session.snmpGetSubtree(oid
					.substring(0, oid.length()
							- 2));
			if (walkResponseBinds.length > 0) {
				if (oid.endsWith(".n") || oid.endsWith(".d")) {
					// sum all rows
					long sum = 0;
					for (int m = 0; m < walkResponseBinds.length; m++) {
						sum += Long.parseLong(walkResponseBinds[m].getValue()
								.toString());
					}
					res.put(oid, new OidResult(sum + "",
							2, 0));
				} else {
					StringBuffer buf = new StringBuffer();
					for (int m = 0; m < walkResponseBinds.length; m++) {
						buf.append(walkResponseBinds[m].getValue().toString());
						if (m != walkResponseBinds.length - 1)
							buf.append("\n");
					}
					res.put(oid, new OidResult(buf.toString(),
							4, 0));
				}
			} else
				return SNMP_NO_SUCH_INSTANCE;
		}
		return errorStatus;
	}

	/**
	 * Returns fetched values keyed by OID, or only the ERROR_RESULT entry on any failure. From
	 * parameterAdvanceFactor on, queryParameter holds version, community, timeout, retries,
	 * security level, then, for SNMPv3, user, auth protocol, auth password, privacy protocol and
	 * privacy password.
	 */
	private Map querySnmp(Set oidSet, String hostname,
			QueryParameter queryParameter, int parameterAdvanceFactor) {
		long errorStatus = 0;
		int oidNumber = oidSet.size();
		Object[] oids = oidSet.toArray();
		ArrayList oidList = new ArrayList(), walkOidList = new ArrayList();
		Map res = new HashMap();
		SnmpSession session = null;
		try {
			for (int i = 0; i < oidNumber; i++) {
				String oid = oids[i].toString();
				// The suffixes .n, .d and .s mark subtree walks; all other OIDs share one GET
				// request.
				if (oid.endsWith(".n") || oid.endsWith(".s")
						|| oid.endsWith(".d"))
					walkOidList.add(oid);
				else
					oidList.add(oid);
			}

			// the following code is for snmp execution
			int snmpVersion = Integer.parseInt(queryParameter.get(parameterAdvanceFactor)
					.toString());
			Object dummy = queryParameter.get(parameterAdvanceFactor + 1);
			// A missing or blank community falls back to "public".
			String commnuityName = "public";
			if (null != dummy) {
				commnuityName = dummy.toString();
			}
			if (commnuityName != null && commnuityName.trim().length() == 0) {
				commnuityName = "public";
			}
			// Configured levels 1 and 2 become session levels 0 and 1; any other value becomes 3,
			// the only level that applies the SNMPv3 user settings below.
			int od, n, securityLevel = Integer.parseInt(queryParameter.get(
					parameterAdvanceFactor + 4).toString());

			// map the configured value to the session's value
			if (securityLevel == 1)
				securityLevel = 0;
			else if (securityLevel == 2)
				securityLevel = 1;
			else
				securityLevel = 3;

			session = new SnmpSession(hostname, snmpVersion, commnuityName,
					null, securityLevel);
			od = Integer.parseInt(queryParameter.get(parameterAdvanceFactor+ 2)
					.toString());
			n = Integer.parseInt(queryParameter.get(parameterAdvanceFactor	+ 3)
							.toString());
			session.setTimeout(od);
			session.setRetries(n);
			if (securityLevel == 3) {
				String userName = queryParameter.get(parameterAdvanceFactor + 5).toString();
				String authProtocol = queryParameter.get(parameterAdvanceFactor + 6).toString();
				// Any auth protocol other than "MD5" selects HMAC-SHA-1, and any privacy protocol
				// other than "DES" selects engine 1.
				String authHash = authProtocol.equals("MD5") ? "HMAC-MD5"
						: "HMAC-SHA-1";
				String authPassword = queryParameter.get(parameterAdvanceFactor + 7).toString();
				String encProtocol = queryParameter.get(parameterAdvanceFactor + 8).toString();
				int encEngine = encProtocol.equals("DES") ? 0
						: 1;
				String encPassword = queryParameter.get(parameterAdvanceFactor + 9).toString();
				session.setV3Params(userName, authHash, authPassword,
						encEngine, encPassword);
			}
			if (oidList.size() > 0) {
				String[] oids2 = new String[oidList.size()];
				for (int i = 0, l = oids2.length; i < l; i++) {
					oids2[i] = oidList.get(i).toString().trim();
				}

				SnmpPdu response = session.snmpGetRequest(oids2);
				errorStatus = storeResponseBinds(response, res, oids2);
			}
			// Walks run only when the GET succeeded or was not needed, so the first failure stops
			// further requests.
			if (errorStatus == 0 && walkOidList.size() > 0)
				errorStatus = walkSubtrees(walkOidList, session, res);
		} catch (TimeoutException e) {
			// catch snmp timeout
			_logger.debug("SNMP query timed out:" + hostname, e);
			_errorbuf.append(e);
			
			errorStatus = SNMP_TIMEOUT;
		} catch (IOException e) {
			_logger.debug(e);
			_errorbuf.append(e);
			
			errorStatus = SNMP_IO_ERROR;
		} catch (IllegalArgumentException e1) {
			_logger.debug(e1);
			_errorbuf.append(e1);
			
			errorStatus = SNMP_ILLEGAL_ARGUMENT;
		}
		// all other errors.
		catch (Throwable e2) {
			_errorbuf.append(e2);
			
			_logger.debug("internal error occurred", e2);
			
			// Unexpected failures reuse the expression unknown-error code.
			errorStatus = EXPRESSION_UNKNOWN_ERROR;
		}

		finally {
			// The session is closed on every path, and any nonzero status drops partial results so
			// callers see only the single error entry.
			if (session != null) {
				session.close();
			}
			if (errorStatus != 0) {
				res.clear();
				res.put(OidResult.ERROR_RESULT, new OidResult(null, 0,
						errorStatus));
			}
		}
		return res;

	}
}
