/*
 * Second wizard step for a process-state monitor. The constructor sets the pane's threshold
 * condition to EXCLUDE and hides the result unit label. createNormalExpression builds the two
 * named process expressions through ClientProxy, and getSubExpressin always uses the special
 * expression for the pane's chosen name. formatResult turns a test run into HTML and relies on
 * getRunningProcess to report whether the process named in the threshold appears in each polled
 * value.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.AgentProperties;
import com.bratavik.common.expression.IExpression;
import com.bratavik.common.expression.NormalExpressionConstants;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.msp.ClientProxy;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Check Process Monitor creator second dialog.
 * 
 * 
 */
public class ConciseCheckProcessStateMonitorSecondDialog extends
		ConciseSnmpMonitorSecondDialog implements NormalExpressionConstants {
	/**
	 * The pane must be a CheckProcessStateMonitorPane, because getExpressionName casts it.
	 */
	private SnmpDevicesMonitorPane _checkProcessStatePane;
	
	public ConciseCheckProcessStateMonitorSecondDialog(AgentProperties props,
			SnmpDevicesMonitorPane monitorPanel, DefaultTableModel model) {

		super(true, fromBundle("Check_process_state_title"), monitorPanel, props, model);
		_checkProcessStatePane = monitorPanel;
		// EXCLUDE matches what both expression descriptions tell the user to enter as the
		// condition.
		_checkProcessStatePane.setThresholdCondition(DialogConstants.EXCLUDE);
		_checkProcessStatePane.setResultUnitLabelVisible(false);
		
	}

	@Override
	protected IExpression createNormalExpression(String name) {
		try {
		// The first expression polls one variable. The second combines prNames and prErrorFlag,
		// and its description gives the values in processName<>flag form, which getRunningProcess
		// parses.
		if (name.equals("Check Process State")) {
			String valueName = "Processes";
			String desc = "Check if a process is running. Enter the name of the process in the threshod screen and its condition is `Excludes`. Valid if the SNMP agent supports HOST-RESOURCES-MIB.";
			Vector oids = new Vector();
			Vector vc = new Vector();
			vc.addElement("Processes");
			vc.addElement(".1.3.6.1.2.1.25.4.2.1.2.s");
			oids.add(vc);
			return ClientProxy.getInstance().updateExpression(name,valueName,desc,oids);
		} else if (name.equals("Check Process State from NET-SNMP agent")) {
			String valueName = "prNames+prErrorFlag";
			String desc = "Check if a process is running. Enter the name of the process (in processName<>0 format, where 0 means the process is running) in the threshod screen and its condition is `Excludes`. Valid if the SNMP agent is NET-SNMP agent and prTable is not empty.";
			Vector oids = new Vector();
			Vector vc = new Vector();
			vc.addElement("prNames");
			vc.addElement(".1.3.6.1.4.1.2021.2.1.2.s");
			oids.add(vc);
			vc = new Vector();
			vc.addElement("prErrorFlag");
			vc.addElement(".1.3.6.1.4.1.2021.2.1.100.s");
			oids.add(vc);
			return ClientProxy.getInstance().updateExpression(name,valueName,desc,oids);
		}
		} catch(Exception e) {
			_logger.error("create expression Error:",e);
		}
		return null;
	}

	@Override
	protected String getExpressionName() {
		return ((CheckProcessStateMonitorPane) _checkProcessStatePane)
				.getExpressionName();
	}

	@Override
	protected IExpression getSubExpressin(IExpression parentExpression, int id) {
		// The id is ignored, and the special expression is fetched by the pane's current name.
		return getSpecialExpression(getExpressionName());
	}
	private static String fromBundle(String key) { return NbBundle.getMessage(ConciseCheckProcessStateMonitorSecondDialog.class, key); }
	
	@Override
	protected void formatResult(StringBuffer result, MonitorTestRun _testRun) {
		// The threshold text entered by the user is used as the process name to search for.
		String processName = _checkProcessStatePane.getThresholdResult();

		Map resultMap = _testRun.getResultMap();
		Set entrySet = resultMap.entrySet();
		Iterator i = entrySet.iterator();

		// One section is written per phase in the result map. An error writes an error header and
		// message, a normal value writes a preformatted table from getRunningProcess, and an
		// unknown value writes its message. Any other state writes only the header. The run's
		// overall error text is appended after all phases.
		while (i.hasNext()) {
			Map.Entry entry = (Map.Entry) i.next();
			Integer phase = (Integer) entry.getKey();
			ResultValue value = (ResultValue) entry.getValue();
			String phaseName = MonitorHelper.getConstantLocaleName(phase);

			if (value.isError()) {
				result.append("<b>").append(
						Snippet.getBundledString("errormessage")).append(" ( ")
						.append(phaseName).append(" ) ").append(":").append(
								"</b>").append("<br>");
				result.append(value.getErrorUnknownMessage());

			} else {
				result.append("<b>").append("Processes state").append(" ")
						.append(phaseName).append(" :").append("</b>").append(
								"<br>");
				if (value.isNormal()) {

					result.append("<table>").append("<tr>").append("<td>")
							.append("<pre>");
					Object processState = value.getValue();
					result.append(getRunningProcess(processState.toString(),
							processName)).append("</pre>").append("</table>");
				} else if (value.isUnknown()) {
					result.append(value.getErrorUnknownMessage());
				}
			}
			
			result.append("<p>");

		}
		result.append("<p>").append(_testRun.getErrorText());
		result.append("<br>");
	}

	@Override
	protected String getQueryResultString() {
		return fromBundle("process_state_result");
	}
	/**
	 * The polled value is split into lines. A line that splits into more than one token at '<' or
	 * '>' is read as name<>state, where the single character after "<>" is the state: "1" reports
	 * the process stopped, and anything else reports it running. A condition of the form name<>...
	 * is cut to the part before "<>". A line matches when it contains the condition, and an empty
	 * condition matches every line. If no line matches, the condition is reported stopped.
	 * Example: lines "sshd<>0" and "cron<>1" with condition "cron<>0" report cron stopped.
	 */
	private String getRunningProcess(String processState,
			String processNameCondition) {
		StringTokenizer processTabToken;
		StringTokenizer process;
		boolean processRunning = false;
		StringBuffer result = new StringBuffer();
		/**
		 * processState format: processName<>processState
		 */
		processTabToken = new StringTokenizer(processState, "\n");
		while (processTabToken.hasMoreTokens()) {
			String processNameString = processTabToken.nextToken();
			process = new StringTokenizer(processNameString, "<>");
			// either in processName<>processState format or not.
			if (process.countTokens() > 1) {
				int index = processNameString.indexOf("<>");
				String runningState = processNameString.substring(index
						+ "<>".length(), index + "<>".length() + 1);
				int index1 = processNameCondition.indexOf("<>");
				if (index1 > 0) {
					processNameCondition = processNameCondition.substring(0,
							index1);
				}

				if (processNameString.indexOf(processNameCondition) >= 0) {
					processRunning = true;
					result.append("<b>").append(
							processNameCondition).append(" ");
					if (runningState.equals("1")) {
						result.append(fromBundle("MSG_process_stopped")).append(
								"</b>").append("<br>");
					} else {
						result.append(
								fromBundle("MSG_process_is_running")).append(
								"</b>").append("<br>");
					}
				}
			} else {
				// A line without "<>" is reported as running whenever it contains the condition,
				// and it is shown in full.
				if (processNameString.indexOf(processNameCondition) >= 0) {
					processRunning = true;
					result.append("<b>").append(processNameString).append(" ");
					result.append(fromBundle("MSG_process_is_running")).append(
							"</b>").append("<br>");
				}
			}
		}
		if (processRunning == false) {
			result.append("<b>").append(
					processNameCondition).append(" ");
			result.append(fromBundle("MSG_process_stopped")).append(
					"</b>").append("<br>");
		}
		return result.toString();
	}
	
	@Override
	protected int getMonitorType() {
		// PROCESS_TYPE comes from NormalExpressionConstants.
		return PROCESS_TYPE;
	}
}
