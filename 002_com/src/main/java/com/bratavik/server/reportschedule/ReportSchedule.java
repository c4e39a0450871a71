/*
 * Builds JasperReports reports from stored schedules or one-off requests, and returns them or
 * mails them as PDF. createReport picks a time window, opens a pooled connection, and fills one of
 * two templates: a SQL-driven period report (built by buildSqlQuery) or a ranked list of
 * per-monitor beans. Results travel in an RmiResponse whose value is either the JasperPrint or
 * Boolean.FALSE plus an error message, and sendReportEmail turns that into a mail. sendReport runs
 * a stored schedule by id; for date type 2 it then pushes a new start and a month-length period
 * through the ReportDBScheduleProvider MBean.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.util.AppUtil;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.performance.ExecutorHelper;
import com.bratavik.server.performance.MonitorCache;
import com.bratavik.server.performance.MonitorProcessor;
import com.bratavik.server.performance.ProtocolQueryResultReader;
import com.bratavik.server.performance.QueryFactory;
import com.bratavik.server.performance.ReportMonitorBean;
import com.bratavik.server.trapreceiver.TrapReceiverUtil;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.MBeanManager;
import com.bratavik.server.util.mail.SendMail;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class ReportSchedule implements ReportScheduleMBean {
			
	private static final Logger _logger = Logger.getLogger(ReportSchedule.class.getName());

	public RmiResponse getObjects(){
		return ReportDB.getObjects();
	}
	
	public RmiResponse getSchedules(){
		return ReportDB.getSchedules();
	}
	
	/**
	 * When the request is not view-only, the mail result replaces the creation result, so the
	 * caller gets the send outcome rather than the print.
	 */
	public RmiResponse getReport(ScheduleObject schedule){
		RmiResponse rp = createReport(schedule);
		if(!schedule.isView()){
			JasperPrint print = null;
			// createReport sets either Boolean.FALSE or a JasperPrint as the value, so anything
			// that is not FALSE is cast to the print; a failed report reaches the mailer as null
			// and is mailed as an error text.
			if(Boolean.FALSE.equals(rp.getValue())) print = null;
			else print = (JasperPrint)rp.getValue();
			rp = sendReportEmail(print,schedule.getMailArray(),NbBundle.getMessage(ReportSchedule.class, "Quick_Report"), rp.getErrorMessage());
		}
		return rp;
	}
	
	/**
	 * Same flow as getReport, but the print comes from the sql_monitor template, which also
	 * receives monitorArgs as its "args" parameter.
	 */
	public RmiResponse getSqlReport(ScheduleObject schedule,Map<String,List<String>> monitorArgs){
		RmiResponse rp = RmiResponse.FALSE;
		rp = createSqlReport(schedule,monitorArgs);
		if(!schedule.isView()){
			JasperPrint print = null;
			if(Boolean.FALSE.equals(rp.getValue())) print = null;
			else print = (JasperPrint)rp.getValue();
			rp = sendReportEmail(print,schedule.getMailArray(),NbBundle.getMessage(ReportSchedule.class, "Quick_Report"), rp.getErrorMessage());
		}
		return rp;
	}
	
	/**
	 * When no SMTP server is configured it returns FALSE with the snmp_configure message and sends
	 * nothing. A print with pages is exported to PDF and attached under the bundle body text.
	 * Otherwise the error message becomes the plain-text body with no attachment. The subject gets
	 * " - name" only for a non-empty monitorName; for example "CPU" gives "<MSG_report_subject> -
	 * CPU".
	 */
	private RmiResponse sendReportEmail(JasperPrint print,Object[] mailArray,String monitorName,String errorMessage){
		String[] mailList = new String[mailArray.length];
		for(int i=0;i<mailArray.length;i++) mailList[i] = mailArray[i].toString();
		RmiResponse rp = new RmiResponse(Boolean.TRUE);
		//未配置SMTP服务器，不发邮件
		if(TrapReceiverUtil.isSmtpServerConfigured().getValue().equals(Boolean.FALSE)){
			_logger.error("SMTP Server is not configured. Report can't be sent");
			rp.setValue(Boolean.FALSE);
			rp.setErrorMessage(NbBundle.getMessage(ReportSchedule.class, "snmp_configure"));
			return rp;
		}
		String subject = getBundleMessage("MSG_report_subject");
		try{
			if(monitorName != null && monitorName.length() > 0){
				subject += " - "+monitorName;
			}			
			if(print != null && print.getPages().size()>0){
				rp = SendMail.sendMails(subject, getBundleMessage("MSG_report_body"), mailList, JasperExportManager.exportReportToPdf(print), "text/plain");
			}else{
				// Only null skips the prefix, so an empty name still adds the label line; for name
				// "Disk" and error "No data" the body becomes "<monitor_name label>: Disk\nNo
				// data".
				if(monitorName != null){
					errorMessage = NbBundle.getMessage(ReportSchedule.class, "monitor_name")+": "+monitorName+"\n"+errorMessage;
				}
				rp = SendMail.sendMails(subject,errorMessage , mailList, null, "text/plain");
			}				
		}catch(JRException e){
			rp.setValue(Boolean.FALSE);
			rp.setErrorMessage(ReportBundle.getString("send_report_fail")+": "+e.getMessage());
			_logger.error("Report can't be sent", e);
		}
		return rp;
	}
	
	/**
	 * Uses the first baseline whose result type id matches. When none matches, the template
	 * receives "" as the threshold for that type.
	 */
	private String findThresholdToken(Monitor monitor, int resultTypeId,String unit){
		for(int i=0;i<monitor.getMetricsListSize();i++){			
			Baseline metrics = monitor.getMetrics(i);
			if(metrics.getResultTypeId()==resultTypeId){
				return metrics.getThresholdToken(false,unit);
			}
		}
		return "";
	}
	
	/**
	 * Builds one SELECT per QueryParameter in the node array, reading slot 1 as the table type, 2
	 * as the result type id, 3 as its display name, 4 as the monitor name and 5 as the address. As
	 * a side effect it fills map_type for the template. For rtype "7", monitor "web" and address
	 * "hostA" the keys are "7" (display name), "threshold7" (threshold token) and "web7hostA"
	 * (resolved host).
	 */
	private String buildSqlQuery(ScheduleObject schedule,long startDateTime,long endDateTime,Properties map_type) throws Exception{
		StringBuffer sb = new StringBuffer();
		boolean union = false;
		// Every monitor name in the nodes must have an entry here. A missing one fails at the
		// intValue call, and createReport turns that into create_report_error.
		Map scheduleNameToId = MonitorProcessor.getScheduleNameToId();
		int objectCount = 0;
		for(Object queryObject : schedule.getNodeArray()){
			QueryParameter qp = (QueryParameter)queryObject;
			String tableName = QueryFactory.getResultTableName(Short.parseShort(qp.get(1).toString()));
			String rtype = qp.get(2).toString();
			map_type.setProperty(rtype,qp.get(3).toString());
			String monitorName = qp.get(4).toString();
			int scheduleId = ((Number)scheduleNameToId.get(monitorName)).intValue();
			int resultTypeId = Integer.parseInt(rtype);
			String threshold = findThresholdToken(MonitorCache.getMonitor(scheduleId),resultTypeId,schedule.getResultValueUnit());
			map_type.setProperty("threshold"+rtype,threshold);
			String address = qp.get(5).toString();			
			// The resolved metrics host is only stored for display; the map key and the SQL filter
			// below still use the raw slot-5 address.
			if(MonitorHost.isMultiHosts(address)){
				address = MonitorHost.getMetricsHost(address, ExecutorHelper.getName(resultTypeId));
			}
			map_type.setProperty(monitorName+rtype+qp.get(5).toString(),address);
			// Selects after the first are joined with UNION.
			if(objectCount>0){
				union = true;
				sb.append(" union ");
			}
			sb.append("select schedule_name_c,ip_address_c,result_type_id_c,run_date_time_c,result_value_c,threshold_state_c,error_code_c ");
			sb.append(" from pm_schedule_host inner join pm_schedule on pm_schedule_host.schedule_id_c=pm_schedule.schedule_id_c");
			sb.append(" inner join ").append(tableName);
			sb.append(" on pm_schedule_host.schedule_host_id_c=").append(tableName).append(".schedule_host_id_c and ");
			sb.append(tableName).append(".result_type_id_c=").append(rtype);
			sb.append(" and pm_schedule.schedule_id_c=").append("").append(scheduleId);
			// 单引号转义，防止SQL注入
			sb.append(" and pm_schedule_host.ip_address_c='").append(qp.get(5).toString().replace("'", "''"));
			// BETWEEN makes both millisecond bounds inclusive.
			sb.append("' and run_date_time_c between ").append(startDateTime).append(" and ").append(endDateTime);
			objectCount++;
		}
		// ORDER BY is added only when there is a single SELECT; with two or more, no ordering
		// clause is appended.
		if(!union) sb.append(" order by schedule_name_c,ip_address_c,result_type_id_c,run_date_time_c");
		return sb.toString();
	}
	
	/**
	 * A paused schedule is only logged at info level, and an unknown id is logged as an error;
	 * neither sends mail. Otherwise the report, or its error text, is mailed to the schedule's
	 * addresses with the schedule name in the subject.
	 */
	public void sendReport(Integer scheduleId){
		ScheduleObject schedule = ReportDB.getSchedule(scheduleId);//报表
		if(schedule != null && !schedule.getPauseOfBoolean()){
			RmiResponse rp = createReport(schedule);
			JasperPrint print = null;
			if(Boolean.FALSE.equals(rp.getValue())) print = null;
			else print = (JasperPrint)rp.getValue();
			rp=sendReportEmail(print,schedule.getMailArray(),schedule.getScheduleName(), rp.getErrorMessage());
			// For date type 2, after sending, the start becomes now minus one second and the
			// period becomes the current month's length. Both are handed to the provider through
			// modifyRealSchedule.
			if(schedule.getDateType()==2){
				Calendar c = Calendar.getInstance();
				schedule.setStartDateTime(c.getTimeInMillis()-1000);
				// The long literal keeps the product from overflowing int: 31 × 86400000 =
				// 2,678,400,000, which is above 2,147,483,647. A 30-day month gives 2,592,000,000
				// ms.
				schedule.setPeriod(c.getActualMaximum(Calendar.DAY_OF_MONTH)*86400000L);
				notifyModifiedSchedule(schedule);
			}
		}else{
			if(schedule != null){//暂停
				_logger.info("Schedule ( "+schedule.getScheduleName()+" ) has been suspended.");
				return ;
			}
			_logger.error("Schedule ( "+scheduleId+" ) is null");
		}
	}
	
	/**
	 * Quick requests use their explicit start and end. Scheduled ones end now and start one period
	 * earlier. Date type 3 instead starts on day 1 of the current month at hour timeIndex; minutes
	 * and seconds keep their current values, so day 15 at 10:42 with timeIndex 8 gives day 1 at
	 * 08:42.
	 */
	private RmiResponse createReport(ScheduleObject schedule){
		long startDateTime = 0;
		long endDateTime = 0;
		RmiResponse rp = new RmiResponse();
		if(schedule.isQuick()){//单次
			startDateTime = schedule.getStartDateTime();
			endDateTime = schedule.getEndDateTime();
		}else{//计划任务
			int dateType = schedule.getDateType();
			Calendar c = Calendar.getInstance();
			long period = schedule.getPeriod();
			endDateTime = c.getTimeInMillis();
			startDateTime = endDateTime-period;
			if(dateType==3){
				c.set(Calendar.DAY_OF_MONTH, 1);
				c.set(Calendar.HOUR_OF_DAY, schedule.getTimeIndex());
				startDateTime = c.getTimeInMillis();
			}
		}
		Connection conn = null;
		JasperPrint print = null;
		List pages;
		try{
			conn = DefaultConnection.getConnection();
			// Single schedules run the SQL period template against the connection; others build
			// bean lists in Java and fill from those.
			if(schedule.isSingle()){
				print = fillPeriodReport(conn,schedule,startDateTime,endDateTime);
			}else{
				print = fillMonitorReport(conn,schedule,startDateTime,endDateTime);
			}
		}catch(Throwable e){
			System.out.print("Error report>>>>>>>>>>>>>>>>>>>");
			_logger.error("",e);
			rp.setValue(Boolean.FALSE);
			rp.setErrorMessage(ReportBundle.getString("create_report_error"));
			return rp;
		}finally{
			DefaultConnection.closeConnection(conn);
		}		
		// A print with zero pages is reported as FALSE with the no-data message instead of being
		// returned.
		pages = print.getPages();
		if(pages.size()>0){
			rp.setValue(print);
		}else{
			rp.setValue(Boolean.FALSE);
			rp.setErrorMessage(NbBundle.getMessage(ReportSchedule.class, "MSG_report_body_no_data"));
		}
		return rp;
	}
	
	/**
	 * The template runs the generated SQL itself over conn, using the content flags, name/unit,
	 * "sql" and the "map" of display names, thresholds and hosts.
	 */
	private JasperPrint fillPeriodReport(Connection conn,ScheduleObject schedule,long startDateTime, long endDateTime) throws Exception {
		Map map = buildContentMap(schedule);
		putScheduleInfo(map, schedule);
		Properties map_type = new Properties();
		map.put("sql", buildSqlQuery(schedule, startDateTime, endDateTime,map_type));
		map.put("map",map_type);
    	ClassLoader cl = Thread.currentThread().getContextClassLoader();
    	// The thread context class loader is pointed at conf/report during filling, so lookups
    	// through it find files in that directory; the previous loader is then put back.
    	Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{new URL("file://"+AppUtil.getAppServerHomeDirectory()+"/conf/report/")}));    	
    	JasperPrint jPrint = JasperFillManager.fillReport(getReportFile("schedule_report"),map,conn);
    	Thread.currentThread().setContextClassLoader(cl);
    	return jPrint;

	}
	/**
	 * Failures are only logged. A null or page-less print gives the same FALSE and no-data
	 * message, so the caller cannot tell an error from an empty result.
	 */
	private RmiResponse createSqlReport(ScheduleObject schedule,Map<String,List<String>> monitorArgs) {
		Connection conn = null;
		JasperPrint print = null;
		RmiResponse rp = new RmiResponse();
		try{
			conn = DefaultConnection.getConnection();
			print = fillSqlReport(conn, schedule, monitorArgs);
		} catch (Throwable e) {
			_logger.error("Create Sql Report Throwable:", e);
		} finally {
			DefaultConnection.closeConnection(conn);
		}
		if(print != null && print.getPages().size()>0){
			rp.setValue(print);
		}else{
			rp.setValue(Boolean.FALSE);
			rp.setErrorMessage(NbBundle.getMessage(ReportSchedule.class, "MSG_report_body_no_data"));
		}
		return rp;
	}
	/**
	 * Computes the same time window as createReport, because createSqlReport does not pass one in.
	 * Any Exception is logged and returns null.
	 */
	private JasperPrint fillSqlReport(Connection conn, ScheduleObject schedule,Map<String,List<String>> monitorArgs) {
		Map map = buildContentMap(schedule);
		putScheduleInfo(map, schedule);
		Properties map_type = null;
		try{
			map_type = new Properties();
			long startDateTime = 0;
			long endDateTime = 0;
			if (schedule.isQuick()) {// 单次
				startDateTime = schedule.getStartDateTime();
				endDateTime = schedule.getEndDateTime();
			} else {// 计划任务
				int dateType = schedule.getDateType();
				Calendar c = Calendar.getInstance();
				long period = schedule.getPeriod();
				endDateTime = c.getTimeInMillis();
				startDateTime = endDateTime - period;
				if (dateType == 3) {
					c.set(Calendar.DAY_OF_MONTH, 1);
					c.set(Calendar.HOUR_OF_DAY, schedule.getTimeIndex());
					startDateTime = c.getTimeInMillis();
				}
			}
			map.put("sql", buildSqlQuery(schedule, startDateTime, endDateTime,map_type));
			map.put("map",map_type);
			map.put("args",monitorArgs);
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
	    	Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{new URL("file://"+AppUtil.getAppServerHomeDirectory()+"/conf/report/")}));
			JasperPrint print = JasperFillManager.fillReport(getReportFile("sql_monitor"),map,conn);
			Thread.currentThread().setContextClassLoader(cl);
			return print;
		}catch(Exception e){
			_logger.error("Get Sql Print Error Occured:",e);
		}
		return null;
	}

	/**
	 * Content flags are set only for single schedules: content index 1 is "table", 0 is "graph"
	 * and 2 is "error". For other schedules the map starts empty.
	 */
	private Map buildContentMap(ScheduleObject schedule){
		Map map = new HashMap();
		if(schedule.isSingle()){
			map.put("table",schedule.includeContent(1));
			map.put("graph",schedule.includeContent(0));
			map.put("error",schedule.includeContent(2));
		}
		return map;
	}
	
	/**
	 * A null name becomes "". Unit is put only when non-empty, so otherwise the template sees no
	 * "unit" parameter.
	 */
	private void putScheduleInfo(Map map,ScheduleObject schedule){
		String name = schedule.getScheduleName();
		if(name == null) name = "";
		map.put("name", name);
		String unit = schedule.getResultValueUnit();
		if(unit != null && unit.length()!=0) map.put("unit", schedule.getResultValueUnit());
	}
	
	/**
	 * Each node contributes rows from either the averages query or the alarms query, each already
	 * limited to top. The rows are merged, sorted across all nodes and cut to top overall; for
	 * example, top 5 with 3 nodes gives up to 15 rows trimmed to the best 5.
	 */
	private JasperPrint fillMonitorReport(Connection conn,ScheduleObject schedule,long startDateTime, long endDateTime) throws Exception {
		Map map = buildTopOrderMap(schedule);
		putScheduleInfo(map, schedule);
		List reportObjectList = new ArrayList(schedule.getNodeArray().length);
		List reportList_temp = null;
		for(int i=0;i<schedule.getNodeArray().length;i++){
			QueryParameter qp = (QueryParameter)schedule.getNodeArray()[i];
			String tableName = QueryFactory.getResultTableName(Short.parseShort(qp.get(1).toString()));
			int resultTypeId = Integer.parseInt(qp.get(2).toString());
			if(schedule.isAvg()){				
				reportList_temp = ProtocolQueryResultReader.getReportAvgList(conn,tableName,resultTypeId,startDateTime,endDateTime,schedule.isAscend(),schedule.getTop(),qp.get(6).toString(),qp.get(5).toString(),schedule.getShowType());
				reportObjectList.addAll(reportList_temp);
			}
			else{
				reportList_temp = ProtocolQueryResultReader.getReportAlarmList(conn,tableName,resultTypeId,startDateTime,endDateTime,schedule.isAscend(),schedule.getTop(),qp,schedule.getShowType());					
				reportObjectList.addAll(reportList_temp);
			}
		}
		sortReportMonitorBeanList(reportObjectList,schedule.isAscend());
		// A top of -1 means keep all rows. Rows are removed from the end backwards so the indexes
		// still to be removed do not shift.
		if(schedule.getTop()!=-1 && schedule.getTop()<reportObjectList.size()){
			for(int i=reportObjectList.size()-1;i>=schedule.getTop();i--) reportObjectList.remove(i);
		}
		JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(reportObjectList);
    	ClassLoader cl = Thread.currentThread().getContextClassLoader();
    	Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[]{new URL("file://"+AppUtil.getAppServerHomeDirectory()+"/conf/report/")}));
    	JasperPrint jPrint = null;
    	if(schedule.isAvg()){
    		jPrint = JasperFillManager.fillReport(getReportFile("monitor_avg_report"),map,dataSource);
    	}
    	else{
    		jPrint = JasperFillManager.fillReport(getReportFile("monitor_alarms_report"),map,dataSource);
    	}
    	Thread.currentThread().setContextClassLoader(cl);
    	return jPrint;
	}

	/**
	 * The node array must be non-empty, because index 0 is read before the length check. "type" is
	 * the single node's display name, or "" when several nodes are mixed.
	 */
	private Map buildTopOrderMap(ScheduleObject schedule){
		Map map = new HashMap();
		int top = schedule.getTop();
		boolean isAscend = schedule.isAscend();
		if(top == -1){
			map.put("top",ReportBundle.getString("all"));
		}else{
			map.put("top",String.valueOf(top));
		}
		if(isAscend){
			map.put("order",ReportBundle.getString("ascend"));
		}else{
			map.put("order",ReportBundle.getString("descend"));
		}
		QueryParameter qp = (QueryParameter)schedule.getNodeArray()[0];
		if(schedule.getNodeArray().length>1){
			map.put("type","");
		}else map.put("type",qp.get(3));
		return map;
	}
	
	/**
	 * The ScheduleObject is passed under the RealSchedule signature, so the JMX invoke matches
	 * modifyRealSchedule(RealSchedule). Failures are only logged, and the new start and period
	 * then never reach the provider.
	 */
	private void notifyModifiedSchedule(ScheduleObject schedule) {
		Object[] params = new Object[] {schedule};
		String[] signature = new String[] {
				RealSchedule.class.getName()
		};
		try {
			MBeanManager.getInstance().invoke(ReportDBScheduleProviderMBean.OBJECT_NAME, "modifyRealSchedule", params, signature);
		} catch (Exception e) {
			_logger.error(e, e);
		}
	}
	
	/**
	 * Ascending order uses the beans' natural ordering. Descending parses getValue as a double and
	 * puts larger values first, so "3.5" and "10" sort as 10, 3.5; a non-numeric value throws
	 * NumberFormatException.
	 */
	public static void sortReportMonitorBeanList(List list,boolean isAscend){
		if(isAscend) Collections.sort(list);
		else
		{
			Collections.sort(list,new Comparator(){
				public int compare(Object o1,Object o2)
				{
					ReportMonitorBean bo1=(ReportMonitorBean)o1;
					ReportMonitorBean bo2=(ReportMonitorBean)o2;
					double i = Double.parseDouble(bo1.getValue());
					double j = Double.parseDouble(bo2.getValue());
					double r = j-i;
					if (r > 0)
						return 1;
					else
						if (r == 0)
							return 0;
						else
							return -1;
				}
			});
		}
	}
	
	/**
	 * The compiled template that the bundle names under key, in conf/report/ of the server home; it
	 * is compiled from the .jrxml source beside it when missing.
	 */
	private static String getReportFile(String key) throws JRException {
		// The bundle value is a file name with an extension; the source is the same path with the
		// text after the last dot replaced by jrxml, so "a.jasper" is compiled from "a.jrxml".
		// Once the compiled file exists it is reused as is.
		String file = AppUtil.getAppServerHomeDirectory() + "/conf/report/" + ReportBundle.getString(key);
		if (!new File(file).exists())
			JasperCompileManager.compileReportToFile(file.substring(0, file.lastIndexOf('.')) + ".jrxml", file);
		return file;
	}

	private static String getBundleMessage(String key){
		return NbBundle.getMessage(ReportSchedule.class, key);
	}
}
