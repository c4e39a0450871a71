/*
 * Schedule provider bound to the msp_schedule table and the heartbeat-sender management name; the
 * base class drives its work through the three getters below. It never inserts schedules, and it
 * keeps one id array for the whole process that callers set and read through static accessors.
 */
package com.bratavik.server.msp.probe.ha;

import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.schedule.RealDBScheduleProvider;

import java.sql.SQLException;

import javax.management.ObjectName;

public class HeartbeatSenderScheduleProvider extends RealDBScheduleProvider implements HeartbeatSenderScheduleProviderMBean {
	public static final String TABLE_NAME  = "msp_schedule";
	public static final String METHOD_NAME = "sendHeartbeat";
    /**
     * Object name.
     */
    public static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=HeartbeatSender");

    /**
     * Shared by every instance and set to null when the class loads; only setIdCache writes it.
     */
    private static int[] idCache = null;
    @Override
    protected String getTableName(){
        return TABLE_NAME;
    }
    
    @Override
    protected ObjectName getManagerName(){
        return OBJECT_NAME;
    }
    
    @Override
    protected String getSourceType(){
        return METHOD_NAME;
    }
    
	/**
	 * Writes nothing and answers false for every schedule.
	 */
	@Override
	protected boolean insertSchedule(RealSchedule real) throws SQLException {
		return false;
	}
	
	static {
        setIdCache(null);
    }    
    
    public static void setIdCache(int[] ids){
        idCache = ids;
    }
    
    public static int[] getIdCache(){
        return idCache;
    }
}
