package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.util.monitor.Snippet;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.StringTokenizer;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Second step of the process monitor; it reports, for each result, which output lines contain the
 * process name the user chose.
 */
public class ConciseWmiProcessMonitorSecondDialog extends
		ConciseWmiMonitorSecondDialog {

	private WmiProcessMonitorPane _processMonitorPane;
	
	public ConciseWmiProcessMonitorSecondDialog(boolean modal,
			DevicesMonitorPane monitor, DefaultTableModel model, long period,
			int row, String monitorName) {
		super(modal, fromBundle("Title_wmi_process_util"), monitor, model, period,
				row, monitorName);
		// The cast requires that the pane passed in is a WmiProcessMonitorPane; any other pane
		// type throws ClassCastException here.
		_processMonitorPane = (WmiProcessMonitorPane)monitor;
		// The threshold condition is fixed to EXCLUDE for every process monitor opened through
		// this dialog.
		_processMonitorPane.setThresholdCondition(DialogConstants.EXCLUDE);
	}

	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWmiMonitorSecondDialog#getFilePath()
	 */
	protected String getFilePath() {
		return ConciseMonitorUtil.PROCESS_FILE_PATH;
	}

	/**
	 * Returns the value with the given key in the resource bundle file.
	 */
	private static String fromBundle(String key) {
		return NbBundle.getMessage(ConciseWmiProcessMonitorSecondDialog.class, key);
	}

	
	/**
	 * @param resultBuffer
	 * @param run
	 */	 
	@Override
	protected void formatResult(StringBuffer resultBuffer, MonitorTestRun run) {
		// The process name is read once per call, so all result entries are matched against the
		// same name.
		String process = _processMonitorPane.getThresholdResult();
		for (Iterator iter = run.getResultMap().entrySet().iterator(); iter
				.hasNext();) {
			Entry element = (Entry) iter.next();
			Integer type = (Integer) element.getKey();
			ResultValue result = (ResultValue) element.getValue();
			String locale = MonitorHelper
					.getConstantLocaleName(type);

			// An error result shows the localized error heading and message, and the process
			// lookup is skipped.
			if (result.isError()) {
				resultBuffer.append("<b>").append(
						Snippet.getBundledString("errormessage")).append(
						" ( ").append(locale).append(" ) ").append(":").append(
						"</b>").append("<br>");
				resultBuffer.append(result.getErrorUnknownMessage());
			} else {
				resultBuffer.append("<b>").append("Processes state").append(
						" ").append(locale).append(" :").append("</b>").append(
						"<br>");
				if (result.isNormal()) {
					// Only a normal result carries data to scan; an unknown result shows its
					// message instead.
					String data = result.getValue().toString();
					resultBuffer.append("<table><tr><td><pre>").append(getRunningProcess(data,process)).append(
							"</pre></table>");					
				} else if (result.isUnknown()) {
					resultBuffer.append(result.getErrorUnknownMessage());
				}
			}
			resultBuffer.append("<p>");
		}
		// The run-level error text is appended after all entries, even when there were none.
		resultBuffer.append("<p>").append(run.getErrorText());
		resultBuffer.append("<br>");
	}
		
	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWmiMonitorSecondDialog#getQueryResultString()
	 */
	protected String getQueryResultString() {
		return fromBundle("process_state_result");
	}
		
	/**
	 * Looks for the process name in the process output.
	 * 
	 * @param processInfo - the string of the process.
	 * @param process	- String that contains the name of the process selected by user.
	 * @return	- HTML text telling for each matching line that the process is running,
	 *            or that the process is stopped when no line matches.
	 */
	private String getRunningProcess(String processInfo, String process){
		// Returns one "running" line per matching output line, or a single "stopped" line when
		// nothing matches.
		StringBuffer running = new StringBuffer();
			StringTokenizer token = new StringTokenizer(processInfo,"\n");
			boolean running1 = false;
			while(token.hasMoreTokens()){
				String name = token.nextToken();
				// This is a case-sensitive substring match, so "note" also matches "notepad.exe".
				// An empty name matches every line, and a null name throws NullPointerException.
				if(name.indexOf(process) >= 0){
					running1 = true;
					running.append("<b>").append(name).append(" ");	
					running.append(fromBundle("MSG_process_is_running")).append("</b>").append("<br>");
				}
			}		
			// Empty output or no match produces a single "stopped" line that uses the user's name.
			if(!running1) {
				running.append("<b>").append(process).append(" ");
				running.append(fromBundle("MSG_process_stopped")).append("</b>").append("<br>");
			}				
		return running.toString();		
	}

	
	/* (non-Javadoc)
	 * @see com.bratavik.mainframe.performance.ConciseWmiMonitorSecondDialog#getMonitorType()
	 */
	protected int getMonitorType() {
		return PROCESS_TYPE;
	}	

}
