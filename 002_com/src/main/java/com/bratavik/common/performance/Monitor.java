/*
 * A monitor schedule record built on Dependency. It holds suspension and expiry flags, an interval
 * as a unit and a multiple, a resume time with its formatted text, a group, chart settings, a
 * monitor type and an ordered list of MonitorHost entries. remainBaselines checks a list of
 * baselines against the list from getMetricsList, using containsResultType and
 * hasConflictingBaseline as helpers. toString returns getScheduleName.
 */
package com.bratavik.common.performance;

import com.bratavik.server.msp.Command;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Monitor extends Dependency {

    public static final int	ESCALATION_ID= 1;

    public static final short	SCHEDULE_SECOND= 0;

    public static final short	SCHEDULE_MINUTE= 1;

    public static final short	SCHEDULE_HOUR= 2;

    public static final short	SCHEDULE_DAY= 3;

    public static final short	BASELINE_MINUTE= 0;

    public static final short	BASELINE_HOUR= 1;

    public static final short	BASELINE_DAY= 2;

    private boolean		isSuspended;

    private boolean		isExpiring;

    private short			unit;

    private short			multiple;

    private long			resume;

    private long			groupId;

    private List<MonitorHost>	scheduleHostList;

    private short			chartType;

    private String		chartPara;

    private short			chartTimeType;

    private String		resumeText;

    private int			monitorType;

    /**
     * The defaults are multiple 1, groupId -1, an empty host list and empty resume text, so
     * getResumeTimeText returns "" rather than null before any resume time is set.
     */
    public Monitor() {
	super();
	multiple= 1;
	groupId= -1L;
	scheduleHostList= new ArrayList<>();
	resumeText= "";
	monitorType= 0;
    }

    public void setSuspended(boolean b){
	isSuspended= b;
    }

    public boolean isSuspended(){
	return isSuspended;
    }

    /**
     * Stored in the field isExpiring and read back by isExpired.
     */
    public void setExpired(boolean b){
	isExpiring= b;
    }

    public boolean isExpired(){
	return isExpiring;
    }

    public void setUnit(short unit){
	this.unit= unit;
    }

    public short getUnit(){
	return unit;
    }

    public void setMultiple(short multiple){
	this.multiple= multiple;
    }

    public short getMultiple(){
	return multiple;
    }

    /**
     * The text is only refreshed for a non-zero time, so setting 0 keeps the previous text. The
     * text uses the default SimpleDateFormat pattern of the current locale.
     */
    public void setResumeTime(long resume){
	this.resume= resume;
	if(resume != 0L)
	    resumeText= (new SimpleDateFormat()).format(new Date(resume));
    }

    public long getResumeTime(){
	return resume;
    }

    public String getResumeTimeText(){
	return resumeText;
    }

    public void setGroupId(long groupId){
	this.groupId= groupId;
    }

    public long getGroupId(){
	return groupId;
    }

    /**
     * Wraps the address in a MonitorHost with the default id -1.
     */
    public void addScheduleHost(String host){
	scheduleHostList.add(new MonitorHost(host));
    }

    public void addScheduleHost(MonitorHost host){
	scheduleHostList.add(host);
    }

    public void addScheduleHostList(List<MonitorHost> list){
	scheduleHostList.addAll(list);
    }

    /**
     * Removes by list position, not by the host's scheduleHostId.
     */
    public void removeScheduleHost(int hostId){
	scheduleHostList.remove(hostId);
    }

    public void removeAllHosts(){
	scheduleHostList.clear();
    }

    public MonitorHost getScheduleHost(int hostId){
	return scheduleHostList.get(hostId);
    }

    public int getScheduleHostListSize(){
	return scheduleHostList.size();
    }

    public List<MonitorHost> getScheduleHostList(){
	return scheduleHostList;
    }

    public void setChartType(short type){
	chartType= type;
    }

    public short getChartType(){
	return chartType;
    }

    public void setChartParameters(String para){
	chartPara= para;
    }

    public String getChartParameters(){
	return chartPara;
    }

    public void setChartTimeType(short type){
	chartTimeType= type;
    }

    public short getChartTimeType(){
	return chartTimeType;
    }

    public void setMonitorType(int monitorType){
	this.monitorType= monitorType;
    }

    public int getMonitorType(){
	return monitorType;
    }

    /**
     * A baseline passes when its result type occurs in the metrics list and either it is FIXED or
     * hasConflictingBaseline returns false for it. A false result means the list holds a non-fixed
     * entry with the same result type and period. The first baseline that fails makes the result
     * false, and an empty baselines list gives true.
     */
    public boolean remainBaselines(List baselines){
	List metricsList= getMetricsList();
	Command[] inlineflag= Timebucket.getCommandCache();
	int i= 0;
	for(int size= baselines.size(); i < size; i++ ) {
	    Baseline baseline= (Baseline)baselines.get(i);
	    boolean found= containsResultType(metricsList, baseline);
	    if(inlineflag == null)
		return found;
	    if(found && (baseline.getFixedStatisticalId() == Metrics.FIXED || !hasConflictingBaseline(metricsList, baseline)))
		continue;
	    return false;
	}
	return true;
    }

    /**
     * Linear search that returns true at the first entry whose result type equals the baseline's.
     * Entries are cast to Baseline, so metricsList must hold Baseline objects.
     */
    private boolean containsResultType(List metricsList, Baseline baseline){
	Command[] inlineflag= Timebucket.getCommandCache();
	int i= 0;
	for(int size= metricsList.size(); i < size; i++ ) {
	    int resultTypeId= ((Baseline)metricsList.get(i)).getResultTypeId();
	    if(inlineflag == null)
		return (resultTypeId & 1) != 0;
	    if(resultTypeId == baseline.getResultTypeId())
		return true;
	    if(inlineflag == null)
		break;
	}
	return false;
    }

    /**
     * Returns false if the list holds a non-fixed baseline with the same
     * result type and period as the given one, true otherwise.
     */
    private boolean hasConflictingBaseline(List metricsList, Baseline baseline){
	Command[] inlineflag= Timebucket.getCommandCache();
	int i= 0;
	for(int size= metricsList.size(); i < size; i++ ) {
	    Baseline baselineIn= (Baseline)metricsList.get(i);
	    int resultTypeId= baselineIn.getResultTypeId();
	    if(inlineflag == null)
		return (resultTypeId & 1) != 0;
	    // Non-fixed means any fixedStatisticalId other than Metrics.FIXED: STATISTICAL or either
	    // combined code. All three conditions must hold for the early false.
	    if(resultTypeId == baseline.getResultTypeId() && baselineIn.getFixedStatisticalId() != Metrics.FIXED && baselineIn.getPeriod() == baseline.getPeriod())
		return false;
	    if(inlineflag == null)
		break;
	}
	return true;
    }

    public String toString(){
	return getScheduleName();
    }
}
