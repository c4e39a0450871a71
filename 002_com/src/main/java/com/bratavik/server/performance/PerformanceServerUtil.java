/*
 * Static helpers that turn raw command, web or mail output into ResultValue entries keyed by
 * result type id, and that post-process those results. putResults reads a two-dimensional
 * parameter and dispatches to content matching (line and field, line-contains, JSON or HTML), to
 * threshold conditions through compareThreshold, or to an arithmetic Expression, always writing
 * into the map the caller passes in. Other helpers attach error or unknown messages, turn numeric
 * text into Double values, and pick the time bucket that applies at a given time. The class holds
 * no mutable state of its own beyond constants read from ServerBundle and ExecutorHelper when it
 * loads.
 */
package com.bratavik.server.performance;

import com.fenbetix.util.MessageParser;
import com.fenbetix.util.MutableBoolean;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.ResultTypeValue;
import com.bratavik.common.expression.Expression;
import com.bratavik.common.expression.IVarInfo;
import com.bratavik.common.expression.VarInfo;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.TwoDParameter;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.Tokenizer;
import com.bratavik.server.util.ServerBundle;
import com.bratavik.server.util.ServerConfig;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.mail.Multipart;
import javax.mail.Part;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class PerformanceServerUtil {
	private static Logger _log = Logger.getLogger(PerformanceServerUtil.class.getName());
	
	/**
	 * Numeric message id read when the class loads; it is stored as the value of a result whose
	 * text holds no digits, and the next constant looks up its message text by the id's decimal
	 * string.
	 */
	public static final long THRESHOLD_INCOMPARABILITY = ServerBundle.getParsedMessage("THRESHOLD_INCOMPARABILITY");
	public static final String THRESHOLD_INCOMPARABILITY_MESSAGE = ServerBundle.getMessage(String.valueOf(THRESHOLD_INCOMPARABILITY));
	/**
	 * Marker that getContentCharset searches for in page content.
	 */
	public static final String CHARSET = "charset=";
	public static final String COMMAND_NOT_FOUND = "command not found";
	/**
	 * Error value stored when a content match yields no text; the next constant is stored when
	 * expression evaluation throws.
	 */
	public static final long CONTENT_MATCH_ILLEGAL = ServerBundle.getParsedMessage("CONTENT_MATCH_ILLEGAL");
	public static final long CONTENT_MATCH_UNMATCHED = ServerBundle.getParsedMessage("CONTENT_MATCH_UNMATCHED");

	/**
	 * Result type id looked up by name through ExecutorHelper when the class loads.
	 */
	public static int MONITOR_RUNNING_STATUS = ExecutorHelper.getId("MONITOR_RUNNING_STATUS");
	  	
	/**
	 * Every member is static, so the class is not instantiated.
	 */
	private PerformanceServerUtil() {}
	  	
	/**
	 * True only when every element of metricsCategories occurs in targetCategories; for example
	 * {1,2} against {5,2,1} is true and {1,4} is false, and an empty metricsCategories is true.
	 */
	public static boolean isOurCategory(int[] metricsCategories, int[] targetCategories) {
		for(int i=0; i<metricsCategories.length; i++) {
			boolean ok = isOurResultType(metricsCategories[i], targetCategories);
			if(!ok) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Linear search; an empty targetCategories always gives false.
	 */
	public static boolean isOurResultType(int resultTypeId, int[] targetCategories) {
		for(int i=0; i<targetCategories.length; i++) {
			if(resultTypeId == targetCategories[i]) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Builds one ResultTypeValue per baseline in the same order, carrying its parameters, result
	 * type id and metrics id.
	 */
	public static List<ResultTypeValue> getResultTypeValues(List<Baseline> contents) {
		List<ResultTypeValue> ret = new ArrayList<ResultTypeValue>(contents.size());
		for(int i=0; i<contents.size(); i++) {
			Metrics content = contents.get(i);
			ResultTypeValue value = new ResultTypeValue(content.getParameters(), content.getResultTypeId(),content.getMetricsId());
			ret.add(value);
		}
		
		return ret;
	}
	
	/**
	 * Sets the error message of error and unknown results.
	 * Normal results of digit metrics are reduced to their numeric value.
	 * @param baselines
	 * @param resultTypeIds
	 * @param baselineStatistics
	 * @param ret return table, may be null.
	 */
	public static void putErrorUnknownResults(List<Baseline> baselines, int[] resultTypeIds
			, Object[] baselineStatistics, Map<Integer, ResultValue> ret) {
		// Flags are computed before the null check and indexed in step with baselineStatistics, so
		// baselines must be at least as long as the statistics array.
		boolean digits[] = isMetricsDigit(baselines);
		
		if(baselineStatistics == null) {
			return;
		}
		
		// Every element must be a ResultValue; resultTypeIds is indexed in step only when ret is
		// non-null.
		for(int i=0; i<baselineStatistics.length; i++) {
			ResultValue result = (ResultValue) baselineStatistics[i];

			// A normal result of a numeric metric, or one whose text StringUtil.isDigit accepts,
			// is turned into a Number unless it already is one.
			if(result.isNormal()) {
				if(digits[i] || StringUtil.isDigit(result.getValue().toString())) {
					if(!(result.getValue() instanceof Number)) {
						normalizeResultValue(result);
					}
				}
			}
			else if(!result.isDynamicError()) { //Dynamic error message is set already
				// The value holds a message id as numeric text, possibly with a fraction such as
				// "1203.0", so it is parsed as a double and cast to long 1203 before the message
				// is looked up under "1203".
				String numstr = result.getValue().toString();
				double msgid = Double.parseDouble(numstr);
				result.setErrorUnknownMessage(ServerBundle.getMessage(String.valueOf((long)msgid)));
			}
			
			// With a null ret the results are only updated in place; setResultErrorUnknownMessage
			// relies on this and passes null resultTypeIds.
			if(ret != null) {
				ret.put(resultTypeIds[i], result);
			}
		}
	}
	
	/**
	 * Collects the results in error state.
	 * @param resultTypeIds
	 * @param baseConditionResults set
	 * @return error condition results by result type id
	 */
	public static Map<Integer, ResultValue> getConfigedErrorResult(int[] resultTypeIds, ResultValue[] baseConditionResults) {
		// The two arrays are parallel; when an id repeats, the later error result replaces the
		// earlier one.
		Map<Integer, ResultValue> mapBaseErrorResults = new HashMap<Integer, ResultValue>();
		
		for(int i=0; i<baseConditionResults.length; i++) {
			ResultValue r = baseConditionResults[i];
			if(r.isError()) {
				mapBaseErrorResults.put(resultTypeIds[i], r);
			}
		}
		
		return mapBaseErrorResults;
	}
	
	/**
	 * Collects the results in unknown state.
	 * @param resultTypeIds
	 * @param baseConditionResults set
	 * @return unknown condition results by result type id
	 */
	public static Map<Integer, ResultValue> getConfigedUnknownResult(int[] resultTypeIds, ResultValue[] baseConditionResults) {
		// Same pairing as getConfigedErrorResult, keeping unknown results instead; a repeated id
		// keeps the last one.
		Map<Integer, ResultValue> ret = new HashMap<Integer, ResultValue>();
		
		for(int i=0; i<baseConditionResults.length; i++) {
			ResultValue r = baseConditionResults[i];
			
			if(r.isUnknown()) {
				ret.put(resultTypeIds[i], r);
			}
		}
		
		return ret;
	}
	
	/**
	 * Returns the result type of each value in list order.
	 */
	public static int[] getResultTypes(List<ResultTypeValue> values) {
		int resultSize = values.size();
		int[] resultTypes = new int[resultSize];
		for(int i=0; i<resultSize; i++) {
			ResultTypeValue rtv = values.get(i);
			resultTypes[i] = rtv.getResultType();
		}
		
		return resultTypes;
	}
	
	/**
	 * Replaces the value by its extracted digits, or marks it as incomparable error
	 * when no digit is found.
	 * @param result
	 */
	private static void normalizeResultValue(ResultValue result) {
		String value = result.getValue().toString();
		
		// With no digit found, the result becomes an error holding THRESHOLD_INCOMPARABILITY;
		// otherwise the digits are parsed as a Double.
		String ss = StringUtil.extractDigits(value);
		_log.info("cmd ret:"+value+"; extracted digit:"+ss);
		
		if( ss.length() == 0) {
			//unknown error
			result.setValue(THRESHOLD_INCOMPARABILITY);
			result.setErrorUnknownMessage(THRESHOLD_INCOMPARABILITY_MESSAGE);
			result.setResultState("E");
			return;
		}

		try {
			result.setValue(Double.valueOf(ss.trim()));
		}
		catch(Exception e) {
			// A parse failure is only logged, leaving the result's value as it was.
			_log.error(e);
		}
	}
	  
	/**
	 * One flag per baseline, using the same rule as the single-baseline overload.
	 */
	public static boolean[] isMetricsDigit(List<Baseline> baselines) {
		boolean[] ret = new boolean[baselines.size()];
		for(int i=0; i<ret.length; i++) {
			Metrics m = baselines.get(i);
			if(m.getFixedStatisticalId() != 0 || hasFixedDigitBucket(m)) {
				ret[i] = true;
			}
		}
		return ret;
	}
	
	/**
	 * Whether the baseline produces numeric values.
	 * @param baseline
	 * @return
	 */
	public static boolean isMetricsDigit(Baseline baseline) {
		if(   baseline.getFixedStatisticalId() != 0  //fixed statistical
			|| hasFixedDigitBucket(baseline)) { //numeric threshold condition
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * True as soon as any time bucket of the metric has a threshold that isDigit accepts.
	 */
	private static boolean hasFixedDigitBucket(Metrics metrics) {
		for(int i=0; i<metrics.getMetricsTimebucketListSize(); i++) {
			MetricsTimebucket timebucket = metrics.getMetricsTimebucket(i);
			boolean fixed = isFixedDigit(timebucket);
			if(fixed) {
				return true;
			}
		}
		
		return false;
	}
  
	
	/**
	 * True when any threshold's condition is neither 3 nor 6; a bucket with no thresholds gives
	 * false.
	 */
	public static boolean isFixedDigit(MetricsTimebucket metricsTimebucket) {
		for(int j=0; j<metricsTimebucket.getThresholdListSize(); j++) {
			short condition = metricsTimebucket.getThreshold(j).getFixedConditionId();
			// 3 and 6 are the text match conditions
			if( condition != 3
				&&
				condition != 6	) {
				return true;
			}
		}
		
		return false;
	}
	  
	/**
	 * Each element must be a Number; shortValue narrows, so 70000 becomes 4464.
	 */
	public static short[] getShortArray(List ids) {
		short[] conditionIds = new short[ids.size()];
		for(int i=0; i<conditionIds.length; i++) {
			conditionIds[i] = ((Number) ids.get(i)).shortValue();
		}
		return conditionIds;
	}
	
	/**
	 * @param ids integer id list
	 * @return int[] 
	 */
	public static int[] getIntArray(List ids) {
		// Each element must be a Number; values are narrowed with intValue.
		int[] conditionIds = new int[ids.size()];
		for(int i=0; i<conditionIds.length; i++) {
			conditionIds[i] = ((Number) ids.get(i)).intValue();
		}
		return conditionIds;
	}
	
	/**
	 * @param set Number based set
	 * @return int[]
	 */
	public static int[] getIntArray(Set set) {
		// Element order follows the set's iteration order.
		int[] ret = new int[set.size()];
		int count=0;
		for(Iterator iter = set.iterator(); iter.hasNext();) {
			Number num = (Number) iter.next();
			ret[count++] = num.intValue();
		}
		return ret;
	}
	
	/**
	 * @param stime scan time
	 * @param etime threshold check point
	 * @param period
	 * @param multiple divisor of the period
	 */
	public static boolean isMultiple(long stime, long etime, long period, int multiple) {
		// Integer division, so mperiod is 0 whenever multiple exceeds period; that case is logged
		// and answers false.
		long mperiod = period / multiple;
		if(mperiod == 0) {
			_log.error("PerformanceServerUtil.isMultiple, period is "
						+period+". multiple:"+multiple);
			return false;
		}
		
		// Rounds the elapsed time down to a multiple of period/multiple and checks it is a whole
		// period: with stime 0, period 60 and multiple 2, etime 125 gives 120 and true, while
		// etime 95 gives 90 and false.
		long no = (etime - stime) % mperiod;
		if(((etime - stime - no) % period) != 0) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * 
	 * @param defValue default value if not found
	 * @param key server property key
	 * @return
	 */
	public static long getParsedLongValue(long defValue, String key) {
		// A missing property keeps defValue; an unparsable one is logged and also keeps it.
		String value = ServerConfig.getProperty(key);
		if(value != null) {
			try {
				defValue = Long.parseLong(value);
			}
			catch(NumberFormatException e) {
				_log.error(e);
			}
		}
		return defValue;
	}
		
	public static QueryParameter getResultTypePara(List values, int resultTypeId) {
		// Returns the parameter of the first ResultTypeValue with this result type, or null when
		// none matches; every element must be a ResultTypeValue.
		for(int i=0, size=values.size(); i<size; i++) {
			ResultTypeValue rtv = (ResultTypeValue) values.get(i);
			if(rtv.getResultType() == resultTypeId) {
				return rtv.getParameter();
			}
		}
		return null;
	}

	public static long getParsedValue(String key) {
		// Uses 0 when the property is missing or not a long.
		return PerformanceServerUtil.getParsedLongValue(0, key);
	}
	
	public static ResultValue[] getResultValues(int[] resultTypeIds, Map<Integer, ResultValue> mapResults) {
		ResultValue[]  baseWorkerResult = new ResultValue[resultTypeIds.length];
		_log.info("PerformanceServerUtil.getResultValues.size:"+baseWorkerResult.length);
		// Ids with no entry in mapResults leave a null slot at their position.
		for(int i=0; i<baseWorkerResult.length; i++) {
			int resultTypeId = resultTypeIds[i];
			baseWorkerResult[i] = mapResults.get(resultTypeId);
		}
		
		return baseWorkerResult;
	}
	
	public static String getContentMatchJson(String text, String pkey, String key, String value) {
		// The JSONObject constructor throws on text that is not a JSON object; the found flag is
		// shared by the whole recursive search.
		JSONObject jsonObject = new JSONObject(text);
		MutableBoolean found = new MutableBoolean(false);
		
		return findJsonValue(jsonObject, pkey, key, value, found);
	}
	
	public static String getContentMatchHtml(String response, String selectExpr, String currentKey
			, String contentKeyName, String contentKeyValue, String resultElement
			, String resultKeyName, String resultKeyValue) {
		// Parsed with the XML parser, so the markup is taken as written rather than repaired as
		// HTML.
		Document doc = Jsoup.parse(response, "", Parser.xmlParser());
		
		for(Iterator iter = doc.select(selectExpr).iterator(); iter.hasNext();) {
			Element selectedElement = (Element) iter.next();
			// An empty currentKey or contentKeyName turns that filter off; otherwise the element's
			// text, or its attribute, must equal the given value exactly.
			if(currentKey.length() > 0
				&& ! currentKey.equals(selectedElement.text())) {
				continue;
			}
			if(contentKeyName.length() > 0 
					&& ! contentKeyValue.equals(selectedElement.attr(contentKeyName))) {
				continue;
			}

			// The result is searched among the matching element's parent and its descendants, and
			// the text of the first one that passes the attribute filter is returned.
			Elements elements = selectedElement.parent().select(resultElement);
			for(Iterator iter2 = elements.iterator(); iter2.hasNext();) {
				Element e = (Element) iter2.next();
				if(resultKeyName.length() > 0
						&& ! resultKeyValue.equals(e.attr(resultKeyName))) {
					continue;
				}
				
				return e.text();
			}
		}
		
		return null;
	}
	
	public static void main(String[] args) {
		String ret = PerformanceServerUtil.extractDigitsIfRequested("operation", true);
		System.out.println("Text:"+ret);
		String text = "$3.11";
	}
	
	/**
	 * Depth-first search: nested objects and object items of arrays are searched as their keys are
	 * met, and the first non-null answer is returned; scalar fields of this level are gathered in
	 * jsonItems.
	 */
	private static String findJsonValue(JSONObject jsonObject, String pkey, String key, String value, MutableBoolean found) {
		Iterator iter = jsonObject.keys();
		Map<String, String> jsonItems = new HashMap<String, String>();
		List<Object> avalues = new ArrayList<Object>();
		while(iter.hasNext()) {
			String currentKey = (String) iter.next();
			Object currentValue = jsonObject.get(currentKey);
			if(currentValue instanceof JSONObject) {
				String ret = findJsonValue((JSONObject) currentValue, pkey, key, value, found);
				if(ret != null) {
					return ret;
				}
			}
			else if(currentValue instanceof JSONArray) {
				JSONArray array = (JSONArray) currentValue;
				// The list is reused per array, which works because its text is captured when it
				// is stored.
				avalues.clear();
				for(int i=0; i<array.length(); i++) {
					Object item = array.get(i);
					if(item != null
							&& item instanceof JSONObject) {
						String ret = findJsonValue((JSONObject) item, pkey, key, value, found);
						if(ret != null) {
							return ret;
						}
					}
					else {
						avalues.add(item);
					}
				}
				if(avalues.size() > 0) {
					// An array of scalars is stored as the list's text, for example "[1, 2]".
					jsonItems.put(currentKey, avalues.toString());
				}
			}
			else {
				jsonItems.put(currentKey, currentValue.toString());
			}
		}
		
		// Once an earlier object has matched, any object examined later answers with its own key
		// entry, so a matched object lacking key lets a later sibling or an enclosing object
		// supply it.
		if(found.getValue()) {
			if(jsonItems.containsKey(key)) {
				return jsonItems.get(key);
			}
			else {
				return null;
			}
		}
		
		// Example: {"a":{"name":"cpu","val":"5"}} with pkey "name", value "cpu" and key "val"
		// matches the inner object and returns "5".
		String targetValue = jsonItems.get(pkey);
		if(targetValue == null) {
			return null;
		}
		if(value.length() == 0) { //empty value matches any
		}
		else if(value.equals(targetValue)) {
		}
		else {
			return null;
		}
		found.setValue(true);
		if(jsonItems.containsKey(key)) {
			return jsonItems.get(key);
		}
		else {
			return null;
		}
	}
	
	public static String getContentMatch(String text, String lineNoText, String indexOfText, String splitDef) {
		// Both numbers are parsed here and throw NumberFormatException on other text; a line
		// number of -1 means the whole text.
		int lineNo = Integer.parseInt(lineNoText);
		int indexOf = Integer.parseInt(indexOfText);
		// The split definition is expanded with the command variables before it is used as a
		// regex.
		splitDef = MessageParser.parseMessage(splitDef, CommandVarProcessor.getVars());

		if(lineNo != -1) {
			String lineText = StringUtil.getLineText(text, lineNo);
			// A missing or empty line gives no match.
			if(lineText == null || lineText.length() == 0) {
				return null;
			}
			
			return getSplitField(lineText, indexOf, splitDef);
		}
		else {
			return getSplitField(text, indexOf, splitDef);
		}
	}
	
	public static String getContentMatchLineContains(String text, String mainContains
			, String indexOfText, String splitDef) {
		// Only the first line containing mainContains is used; its field is returned even when
		// that field is null.
		int indexOf = Integer.parseInt(indexOfText);
		splitDef = MessageParser.parseMessage(splitDef, CommandVarProcessor.getVars());
		
		String[] lines = Tokenizer.parse(text, '\n', true, true);
		for(int i=0; i<lines.length; i++) {
			String line = lines[i];
			if(line.contains(mainContains)) {
				return getSplitField(line, indexOf, splitDef);
			}
		}
		
		return null;
	}
	
	/**
	 * Splits by the given regex and keeps only the non blank fields, trimmed.
	 * @param col
	 * @param key split regex
	 * @return
	 */
	public static Object[] getSplitNonWs(String col, String key) {
		// Example: "  a  b c " split by "\\s+" gives "", "a", "b" and "c", and the blank first
		// block is dropped.
		String[] blocks = col.split(key);
		List<String> cols = new ArrayList<String>(); 
		for(int i=0, len=blocks.length; i<len; i++) {
			String strtmp = blocks[i].trim();
			if(strtmp.length() == 0) {
				continue;
			}
			
			cols.add(strtmp);
		}
		
		return cols.toArray();
	}
	
	private static String getSplitField(String text, int indexOf, String splitDef) {
		// An index of -1 returns the text unchanged; other indexes are 1-based, so "cpu 12 34"
		// split by "\\s+" with index 2 gives "12", and an index past the last field gives null.
		if(indexOf == -1) {
			return text;
		}
		else {
			text = text.trim();
			Object[] fields = PerformanceServerUtil.getSplitNonWs(text, splitDef);
			if(fields == null
					|| indexOf > fields.length) {
				return null;
			}
			
			return (String)fields[indexOf-1];
		}
	}
	
	public static String getContentCharset(String content) {
		String charset = CHARSET;
		// Only the first occurrence of the marker is used.
		int index = content.indexOf(charset);
		if(index == -1) {
			return null;
		}
		
		// Example: after "charset=" the text UTF-8"> has its quote at 5 and ">" at 6 with nothing
		// between them, so "UTF-8" is returned; any other shape falls back to the default charset.
		String str = content.substring(index+charset.length());
		int charEnd = str.indexOf("\"");
		int end = str.indexOf(">", charEnd);
		if(charEnd != -1
			&& end != -1 
				&& str.substring(charEnd + 1, end).trim().length() == 0){
			str = str.substring(0, charEnd);
		}
		else {
			str = "ISO-8859-1";//default
		}
		
		return str.trim();
	}

	/**
	 * Maps each metric's result type name to the time bucket active at nowDate; metrics whose
	 * fixed statistical id is 1 are skipped and a repeated name keeps the last bucket.
	 */
	public static Map<String, MetricsTimebucket> getGraphThresholds(int monitorId, long nowDate) {
		Map<String, MetricsTimebucket> ret = new HashMap<String, MetricsTimebucket>();
		Monitor monitor = MonitorCache.getMonitor(monitorId);
		for(int j=0; j<monitor.getMetricsListSize(); j++) {
			Metrics metrics = (Metrics) monitor.getMetrics(j);
			if(metrics.getFixedStatisticalId() == 1) {
				continue;
			}
			
			List<MetricsTimebucket> timebuckets = metrics.getMetricsTimebucketList();
			// Throws IllegalArgumentException when no bucket is active and no default bucket
			// exists.
			int bucketIdx = PerformanceServerUtil.getTimebucketIndex(timebuckets, nowDate);
			MetricsTimebucket timebucket = metrics.getMetricsTimebucket(bucketIdx);
			String resultName = ExecutorHelper.getName(metrics.getResultTypeId());
			ret.put(resultName, timebucket);
		}
		
		return ret;
	}
	
	public static int getTimebucketIndex(List<MetricsTimebucket> timebuckets, long nowDate) {
		// Returns the first non-default bucket active at nowDate; otherwise the default bucket
		// with id -1, the last one if several, so a default is required only when no bucket is
		// active.
		int defaultBucketIdx = -1;
		for(int i=0, max=timebuckets.size(); i<max; i++) {
			MetricsTimebucket timebucket = timebuckets.get(i);
			if(timebucket.getTimebucketId() == -1L) { //default timebucket
				defaultBucketIdx = i;
				continue;
			}
			if( ! timebucket.isExecutedTime(nowDate)) {
				continue;
			}
			return i;
		}
		
		if(defaultBucketIdx == -1) {
			throw new IllegalArgumentException("Default timebucket id is not found");
		}
		
		return defaultBucketIdx;
	}
	
	public static int getDefaultTimebucketIndex(List timebuckets) {
		// Returns the last bucket whose id is -1 and throws when there is none.
		int index = -1;
		
		for(int i=0, max=timebuckets.size(); i<max; i++) {
			MetricsTimebucket timebucket = (MetricsTimebucket) timebuckets.get(i);
			if(timebucket.getTimebucketId() == -1L) { //default timebucket
				index = i;
			}
		}
		
		if(index == -1) {
			throw new IllegalArgumentException("Default timebucket id is not found");
		}
		
		return index;
	}
	
	public static boolean containsAlarmOrRearmThreshold(List thresholds, boolean isClearAlarm) {
		// True when any threshold's isClearAlarm flag equals isClearAlarm; an empty list gives
		// false.
		for(int i=0, max=thresholds.size(); i<max; i++) {
			FixedThreshold thre = (FixedThreshold) thresholds.get(i);
			if(thre.isClearAlarm() == isClearAlarm) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Set error unknown message to result value's errorUnknownMessage field.
	 * No result table is filled.
	 * 
	 * @param results [] item <code>Double</code> which means the message id
	 */
	public static void setResultErrorUnknownMessage(List<Baseline> baselines, ResultValue[] results) {
		//here result value is passed by reference
		PerformanceServerUtil.putErrorUnknownResults(baselines, null, results, null);
	}
	
	public static void iterateFiles(File top, List<File> files) {
		// Depth-first; only non-directory files are added, in the order listFiles returns them.
		if(!top.isDirectory()) {
			files.add(top);
		}
		else {
			File[] children = top.listFiles();
			for(int i=0, len=children.length; i<len; i++) {
				File child = children[i];
				iterateFiles(child, files);
			}
		}
	}
	
	/**
	 * Hashes the text's default-charset bytes with MD5 and returns the digest bytes decoded as a
	 * String; null input or any failure gives null, and failures are logged.
	 */
	public static String getDigest(String orig) {
		try {
			if(orig == null) {
				return null;
			}
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(orig.getBytes());
			return new String(md.digest());
		}
		catch(Exception e) {
			_log.error("Digest.. ", e);
			return null;
		}
	}
	
	public static void appendMailText(Part p, StringBuffer text, String mailEnc) throws Exception {
		// Recurses through multipart bodies and attached messages and appends only text parts;
		// other parts add just the newline.
		Object o = p.getContent();
		if(p.isMimeType("multipart/*")) {
			Multipart mp = (Multipart) o;
			for(int i=0, cnt=mp.getCount(); i<cnt; i++) {
				Part p2 = mp.getBodyPart(i);
				appendMailText(p2, text, mailEnc);
			}
		}
		else if(p.isMimeType("message/rfc822")) {
			appendMailText((Part) o, text, mailEnc);
		}
		else if(p.isMimeType("text/*")) {
			if(mailEnc != null) {
				// With mailEnc set, the content's default-charset bytes are decoded again using
				// mailEnc.
				text.append(new String(o.toString().getBytes(), mailEnc));
			}
			else {
				text.append(o);
			}
		}
		
		// Every call appends a newline, so container parts add one after their children.
		text.append('\n');
	}

	public static String getText(String[] strings) {
		// Joins the strings with no separator.
		StringBuffer sb = new StringBuffer();
		for(int i=0, len=strings.length; i<len; i++) {
			sb.append(strings[i]);
		}
		
		return sb.toString();
	}

	/**
	 * Stateless, so one instance serves every caller.
	 */
	public static final Comparator LEXICAL_COMPARATOR = new LexicalComparator();
	
	public static ResultValue getNormalRunningResultValue(int baseGroupResultType) {
		// The normal-running result: state "N", value "ok", flagged with setNoThreshold(true).
		ResultValue ret = QueryFactory.createResultValueObject(baseGroupResultType
				, "N", "ok");
		ret.setNoThreshold(true);
		return ret;
	}

	
	public static ResultValue getErrorRunningResultValue(int baseGroupResultType) {
		// The same shape as the normal-running result but in state "E".
		ResultValue ret = QueryFactory.createResultValueObject(baseGroupResultType
				, "E", "ok");
		ret.setNoThreshold(true);
		return ret;
	}


	private static void applyContentMatch(Map<Integer, ResultValue> mapResults
			, String preText, QueryParameter parameter, int resultTypeId, boolean isExtractDigit) {
		// Row 1 of the parameter holds the match type in item 0 and its settings in later items; a
		// type outside 0 to 4 leaves mapResults unchanged for this id.
		int type = Integer.parseInt(getParameterItem(parameter, 1, 0));
		//0: patch text; 1: whole text; 2: line contains; 3: json; 4: html
		if(type == 0) {
			String indexOfText = getParameterItem(parameter, 1, 2);
			String splitDef = getParameterItem(parameter, 1, 3);
			String patchName = getParameterItem(parameter, 1, 1);
			String text = getContentMatch(preText, patchName, indexOfText, splitDef);
			text = extractDigitsIfRequested(text, isExtractDigit);
			if(text != null) {
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "N", text));
			}
			else {//clear old value set in a model object
				// Storing an error replaces any stale value from an earlier run, so a failed match
				// is never read as the previous result.
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "E"
						, PerformanceServerUtil.CONTENT_MATCH_ILLEGAL));
			}
		}
		else if(type == 2) {
			String indexOfText = getParameterItem(parameter, 1, 2);
			String splitDef = getParameterItem(parameter, 1, 3);
			String patchName = getParameterItem(parameter, 1, 1);
			String text = getContentMatchLineContains(preText, patchName, indexOfText, splitDef);
			text = extractDigitsIfRequested(text, isExtractDigit);
			if(text != null) {
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "N", text));
			}
			else {//clear old value set in a model object
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "E"
						, PerformanceServerUtil.CONTENT_MATCH_ILLEGAL));
			}
		}
		else if(type == 1) {
			// The whole-text type never produces an error result.
			preText = extractDigitsIfRequested(preText, isExtractDigit);
			mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
					, "N", preText));
		}
		else if(type == 3) {
			// JSON settings: item 1 is the key to match, item 3 the value it must have (empty
			// matches any), and item 2 the key whose value is returned.
			String pkey = PerformanceServerUtil.getParameterItem(parameter, 1, 1);
			String key = PerformanceServerUtil.getParameterItem(parameter, 1, 2);
			String value = PerformanceServerUtil.getParameterItem(parameter, 1, 3);
			String text = PerformanceServerUtil.getContentMatchJson(preText, pkey, key, value);
			text = extractDigitsIfRequested(text, isExtractDigit);
			if(text != null) {
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "N", text));
			}
			else {//clear old value set in a model object
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "E"
						, PerformanceServerUtil.CONTENT_MATCH_ILLEGAL));
			}
		}
		else if(type == 4) {
			// HTML settings: items 1 to 7 feed the selector, the element text filter, the
			// attribute filter, the result element and its attribute filter.
			String selectExpr = PerformanceServerUtil.getParameterItem(parameter, 1, 1);
			String currentKey = PerformanceServerUtil.getParameterItem(parameter, 1, 2);
			String contentKeyName = PerformanceServerUtil.getParameterItem(parameter, 1, 3);
			String contentKeyValue = PerformanceServerUtil.getParameterItem(parameter, 1, 4);
			String resultElement = PerformanceServerUtil.getParameterItem(parameter, 1, 5);
			String resultKeyName = PerformanceServerUtil.getParameterItem(parameter, 1, 6);
			String resultKeyValue = PerformanceServerUtil.getParameterItem(parameter, 1, 7);
			String text = PerformanceServerUtil.getContentMatchHtml(preText, selectExpr, currentKey
					, contentKeyName, contentKeyValue, resultElement, resultKeyName, resultKeyValue);
			text = extractDigitsIfRequested(text, isExtractDigit);
			if(text != null) {
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "N", text));
			}
			else {//clear old value set in a model object
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "E"
						, PerformanceServerUtil.CONTENT_MATCH_ILLEGAL));
			}
		}
	}

	private static String extractDigitsIfRequested(String text, boolean isExtractDigit) {
		// Extraction only replaces the text when it finds digits; for example "n/a" stays "n/a"
		// instead of becoming empty.
		if(text == null) {
			return null;
		}
		else if(isExtractDigit) {
			String temp = StringUtil.extractDigits(text);
			if(temp.length() > 0) {
				text = temp;
			}
		}
		return text;
	}
	
	

	private static void applyConditionResults(Map<Integer, ResultValue> mapResults
			, String preText, QueryParameter parameter, int resultTypeId
			, boolean isExtractDigit) {
		boolean isNormal = true;
		// Rows from 1 on each hold line, field index, split definition, comparison code,
		// comparison value and an operation flag.
		for(int m=1, pCount=parameter.size(); m<pCount; m++) {
			List list = (List) parameter.get(m);
			String subpreText = list.get(0).toString();
			String sindexOf = list.get(1).toString();
			String sregex = list.get(2).toString();

			String text = getContentMatch(preText, subpreText, sindexOf, sregex);
			text = extractDigitsIfRequested(text, isExtractDigit);
			// Any row whose match fails stores an error and stops at once.
			if(text == null) {//clear old value set in a model object
				mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
						, "E", PerformanceServerUtil.CONTENT_MATCH_ILLEGAL));
				return;
			}
			int c = Integer.parseInt(list.get(3).toString());
			String cvalue = list.get(4).toString();
			boolean cond = compareThreshold(text, c, cvalue);
			String sopTarget = list.get(5).toString();
			boolean operateTarget = Integer.parseInt(sopTarget) == 0 ? true : false;
			// Only a row with flag 0 whose condition holds makes the result non-normal, which ends
			// the loop; isNormal is true at the start of every row.
			if(operateTarget) {
				if(cond == true) {
					isNormal = false;
				}
			}
			else {
				if(cond == false) {
					isNormal = true;
				}
			}
			if( ! isNormal) {
				break;
			}
		}
		
		if(isNormal) {
			mapResults.put(resultTypeId, getNormalRunningResultValue(resultTypeId));
		}
		else {
			// A non-normal result gets state "A" with value 0.
			mapResults.put(resultTypeId, QueryFactory
					.createResultValueObject(resultTypeId, "A", 0L));
		}
	}


	
	private static void applyExpressionResult(Map<Integer, ResultValue> mapResults
			, String preText, QueryParameter parameter, int resultTypeId, boolean isExtractDigit) {
		double ret = 0.0d;
		try {
			int paras = parameter.size();
			// The last parameter row's first item is given to Expression, and each row between the
			// first and the last adds one variable named by its first item.
			String varName = getParameterItem(parameter, paras-1, 0);
			Expression expr = new Expression("", varName, "");
			for(int m=1; m<(paras-1); m++) {
				List list = (List) parameter.get(m);
				String subpreText = list.get(0).toString();
				IVarInfo var = new VarInfo(subpreText, "");
				String sindexOf = list.get(1).toString();
				String sregex = list.get(2).toString();
				
				String text = getContentMatch(preText, sindexOf, sregex, list.get(3).toString());
				// Digits are always extracted here, whatever isExtractDigit says; a row yielding
				// none makes the whole result incomparable.
				text = StringUtil.extractDigits(text);
				if(text.length() == 0) {
					mapResults.put(resultTypeId, QueryFactory
							.createResultValueObject(resultTypeId, "E"
									, PerformanceServerUtil.THRESHOLD_INCOMPARABILITY));
					return;
				}
				
				double varValue = Double.parseDouble(text);
				var.setOidValue(varValue);
				expr.addVar(var);
			}
			
			ret = expr.getResult();
			mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
					, "N", new Double(ret)));
		}
		catch(Throwable e) {
			_log.info("Expr... ", e);
			mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
					, "E", PerformanceServerUtil.CONTENT_MATCH_UNMATCHED));
		}
	}

	public static void putResults(Map<Integer, ResultValue> mapResults
			, String preText, List baseGroupParameter, int resultTypeId) {
		QueryParameter resultTypePara = PerformanceServerUtil.getResultTypePara(baseGroupParameter, resultTypeId);
		// A missing parameter or one that is not a TwoDParameter stores the raw, untrimmed text as
		// a normal result.
		if( ! (resultTypePara instanceof TwoDParameter)) {
			mapResults.put(resultTypeId, QueryFactory.createResultValueObject(resultTypeId
					, "N", preText));
			return;
		}
		
		preText = preText.trim();
		// Row 0 holds the kind in item 0 and, in item 1, "1" to request digit extraction; any kind
		// other than 0 or 1 is treated as an expression.
		int kindOfTwoParameter = Integer.parseInt(getParameterItem(resultTypePara, 0, 0));
		boolean isExtractDigit = "1".equals(
				  getParameterItem(resultTypePara, 0, 1));
		//Content Match
		if(kindOfTwoParameter == 0) {
			applyContentMatch(mapResults, preText, resultTypePara, resultTypeId
					, isExtractDigit);
		}
		//baseConditionEditor
		else if(kindOfTwoParameter == 1) {
			applyConditionResults(mapResults, preText, resultTypePara, resultTypeId
					, isExtractDigit);
		}
		//baseExpressionEditor
		else { //Expression
			applyExpressionResult(mapResults, preText, resultTypePara, resultTypeId
					, isExtractDigit);
		}
	}
	
	/**
	 * Returns true when the value meets the condition; for non-text codes the text must parse as a
	 * double, otherwise the answer is false.
	 */
	static boolean compareThreshold(String text, int compare, String cvalue) {
		boolean isWarning = false;
		double dblText = 0.0d;
		try {
			// 3: match, 6: unmatch
			if( compare != 3
				&& compare != 6) {
				dblText = Double.parseDouble(text);
				// 4: include range, 5: exclude range
				if(compare == 4
					|| compare == 5) {
					// Runs of the separator characters become "~", so "10-20" gives the bounds 10
					// and 20; anything other than exactly two bounds gives false.
					String[] patterns = cvalue.replaceAll("[-,~,,,;,|,&,#,:]+","~").split("~");
					if(patterns == null || patterns.length != 2) {
						return false;
					}
				}
			}
		}catch(Exception e) {
			/*
			 * Unparsable value or illegal range definition.
			 */
			return false;
		}
		// Codes 0, 1, 2, 9, 7 and 8 compare with >, >=, ==, <=, != and <; here cvalue is parsed
		// outside the try, so non-numeric cvalue throws NumberFormatException.
		if(compare == 0) {
			isWarning = dblText > Double.parseDouble(cvalue);
		}
		else if(compare == 1) {
			isWarning = dblText >= Double.parseDouble(cvalue);
		}
		else if(compare == 2) {
			isWarning = dblText == Double.parseDouble(cvalue);
		}
		else if(compare == 9) {
			isWarning = dblText <= Double.parseDouble(cvalue);
		}
		else if(compare == 7) {
			isWarning = dblText != Double.parseDouble(cvalue);
		}
		else if(compare == 8) {
			isWarning = dblText < Double.parseDouble(cvalue);
		}
		else if(compare == 3) {
			// Code 3 is true when StringUtil.include(cvalue, text) holds, and code 6 is its
			// negation.
			isWarning = StringUtil.include(cvalue, text);
		}
		else if(compare == 6) {
			isWarning = !StringUtil.include(cvalue, text);
		}
		else if(compare == 4) {
			// With bounds 10 and 20, code 4 is true for 10 <= x < 20 and code 5 for x < 10 or x >=
			// 20; an unknown code gives false.
			String[] patterns = cvalue.replaceAll("[-,~,,,;,|,&,#,:]+","~").split("~");
			isWarning = dblText >= Double.parseDouble(patterns[0])
				&& dblText < Double.parseDouble(patterns[1]);
		}
		else if(compare == 5) {
			String[] patterns = cvalue.replaceAll("[-,~,,,;,|,&,#,:]+","~").split("~");
			return dblText < Double.parseDouble(patterns[0]) 
				|| dblText >= Double.parseDouble(patterns[1]);
		}
		return isWarning;
	}
	
	private static String getParameterItem(QueryParameter paraList, int lineIndex, int itemIndex) {
		// The row must exist, or List.get throws; a missing item gives null.
		List list = (List) paraList.get(lineIndex);
		if(list.size() > itemIndex) {
			return list.get(itemIndex).toString();
		}
		else {
			return null;
		}
	}

	/**
	 * Puts an error result with the given message id for every result type.
	 * @param results
	 * @param resultTypeIds
	 * @param errorMsgId
	 */
	public static void putErrors(Map<Integer, ResultValue> results, int[] resultTypeIds, long errorMsgId) {
		// Overwrites any entry already stored for each id.
		for(int i=0; i<resultTypeIds.length; i++)
			results.put(resultTypeIds[i]
					, QueryFactory.createResultValueObject(resultTypeIds[i]
					                                    , "E", errorMsgId));
	}
	
	public static void putDynErrors(Map<Integer, ResultValue> results, int[] resultTypeIds
			, long errorMsgId, String errorMsg) {
		for(int i=0; i<resultTypeIds.length; i++) {
			// Like putErrors, but also passes the message text and true to the factory.
			results.put(resultTypeIds[i], QueryFactory.createResultValueObject(resultTypeIds[i]
					, "E", errorMsgId, errorMsg, true));
		}
	}
	
	
	/**
	 * Remove teminal emulation characters
	 * @param text text to be cleaned
	 * @return cleaned text
	 */
	public static String removeTerminalEmulationCharacters(String text) {
		// Strips escape sequences made of ESC, '[', digits or semicolons and one final character,
		// so "\033[1;32mOK" becomes "OK"; the 0x0f control character becomes a space.
		String ret = text.replaceAll("\033\\[[0-9;]*[^0-9;]", "");
		ret = ret.replace((char)0x0f, ' ');
		
		return ret;
	}
  
}
