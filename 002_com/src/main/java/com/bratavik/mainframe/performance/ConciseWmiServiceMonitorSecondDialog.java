/*
 * Runs the second step of the WMI service monitor and renders its result as HTML. The constructor
 * binds the monitor pane, whose threshold result holds the service name. getOtherParameter passes
 * that name to the check script. formatResult reads the same name and writes one section for each
 * result entry. getRunningService turns normal output into running or stopped lines.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.monitor.Snippet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.StringTokenizer;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class ConciseWmiServiceMonitorSecondDialog extends
		ConciseWmiMonitorSecondDialog {

	/**
	 * Holds the same pane object as the monitor argument, typed as a service pane so its threshold
	 * methods can be called.
	 */
	private WmiServiceMonitorPane _serviceMonitorPane;
	
	public ConciseWmiServiceMonitorSecondDialog(boolean modal,
			DevicesMonitorPane monitor, DefaultTableModel model, long period,
			int row, String monitorName) {
		super(modal, fromBundle("Title_wmi_service_util"), monitor, model, period, row,
				monitorName);
		// The monitor passed in must be a WmiServiceMonitorPane, or this cast throws
		// ClassCastException.
		_serviceMonitorPane = (WmiServiceMonitorPane)monitor;
		_serviceMonitorPane.setThresholdCondition(DialogConstants.EXCLUDE);
	}
	

	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWmiMonitorSecondDialog#getFilePath()
	 */
	protected String getFilePath() {
		return ConciseMonitorUtil.CHECK_SERVICE_FILE_PATH;
	}


	/**
	 * Returns the value with the given key in the resource bundle file.
	 */
	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiServiceMonitorSecondDialog.class, key);
	}

	
	/**
	 * @param resultBuffer
	 * @param run
	 */	
	@Override
	protected void formatResult(StringBuffer resultBuffer, MonitorTestRun run) {
		// The service name typed by the user is read again on each call, so the output always
		// matches the pane's current value.
		String process = _serviceMonitorPane.getThresholdResult();
		// Each key is cast to Integer and each value to ResultValue; the section label comes from
		// MonitorHelper's locale name for the key.
		for (Iterator iter = run.getResultMap().entrySet().iterator(); iter
				.hasNext();) {
			Entry element = (Entry) iter.next();
			Integer type = (Integer) element.getKey();
			ResultValue result = (ResultValue) element.getValue();
			String locale = MonitorHelper
					.getConstantLocaleName(type);

			if (result.isError()) {
				resultBuffer.append("<b>").append(
						Snippet.getBundledString("errormessage")).append(
						" ( ").append(locale).append(" ) ").append(":").append(
						"</b>").append("<br>");
				resultBuffer.append(result.getErrorUnknownMessage());
			} else {
				// Unlike the process dialog, the header uses the localized query result text
				// rather than a fixed label.
				resultBuffer.append("<b>").append(getQueryResultString()).append(
						" ").append("</b>");
				// Only a normal result is scanned for the service. An unknown result shows its
				// message. A result that is neither unknown nor normal leaves just the header.
				if (result.isNormal()) {
					String data = result.getValue().toString();
					resultBuffer.append("<table><tr><td><pre>").append(getRunningService(data,process)).append(
							"</pre></table>");					
				} else if (result.isUnknown()) {
					resultBuffer.append(result.getErrorUnknownMessage());
				}
			}
			// Separates the entries; the run's error text follows after the last entry.
			resultBuffer.append("<p>");
		}
		resultBuffer.append("<p>").append(run.getErrorText());
		resultBuffer.append("<br>");
	}
	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWmiMonitorSecondDialog#getQueryResultString()
	 */
	protected String getQueryResultString() {
		return fromBundle("wmi_service_state_result");
	}

	
	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWmiMonitorSecondDialog#getOtherParameter(java.lang.String)
	 */
	protected List getOtherParameter(String filePath) {
		// Returns a one-element list holding the service name, the only extra parameter the check
		// script receives.
		List parameters = new ArrayList();
		parameters.add(_serviceMonitorPane.getThresholdResult());
		return parameters;
	}
	

	/**
	 * Looks for the service name in the service output.
	 * 
	 * @param processInfo - the string of the service output.
	 * @param process	- String that contains the name of the service selected by user.
	 * @return	- HTML text telling for each matching line that the service is running,
	 *            or that the service is stopped when no line matches.
	 */
	private String getRunningService(String processInfo, String process){
		// The output is split on newlines and each line is checked for the service name as a
		// substring. For example, output "Spooler Running\nW32Time Stopped" with name "Spooler"
		// yields one bold line, "Spooler Running" followed by the running message.
		StringBuffer running = new StringBuffer();
			StringTokenizer token = new StringTokenizer(processInfo,"\n");
			boolean running1 = false;
			while(token.hasMoreTokens()){
				String name = token.nextToken();
				if(name.indexOf(process) >= 0){
					running1 = true;
					running.append("<b>").append(name).append(" ");	
					running.append(fromBundle("MSG_service_is_running")).append("</b>").append("<br>");
				}
			}		
			// When no line contains the name, one stopped line is written using the name itself,
			// not an output line.
			if(!running1) {
				running.append("<b>").append(process).append(" ");
				running.append(fromBundle("MSG_service_stopped")).append("</b>").append("<br>");
			}				
		return running.toString();		
	}

	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWmiMonitorSecondDialog#getMonitorType()
	 */
	protected int getMonitorType() {
		// Identifies this dialog as the Windows service monitor, as opposed to the process
		// dialog's PROCESS_TYPE.
		return WINDOWS_SERVICE_TYPE;
	}	

}
