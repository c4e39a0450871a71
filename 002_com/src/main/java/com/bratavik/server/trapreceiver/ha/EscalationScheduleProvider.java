/*
 * Keeps the alarm-escalation schedule in the database on top of the generic
 * RealDBScheduleProvider. The overridden hooks give the parent class its table name, MBean name
 * and source type. insertSchedule first stores the schedule as monitor data, then adds its
 * escalation-specific row to fm_escalation_schedule. removeRealSchedule removes both, and
 * getScheduleDataStatic reads the escalation row back. The static configValue is shared by every
 * instance and by the static methods.
 */
package com.bratavik.server.trapreceiver.ha;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.msp.Command;
import com.bratavik.server.performance.MonitorWriter;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.SqlUtil;
import com.bratavik.server.util.schedule.RealDBScheduleProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.management.ObjectName;

public class EscalationScheduleProvider extends RealDBScheduleProvider
    implements EscalationScheduleProviderMBean
{

    public EscalationScheduleProvider()
    {
    }

    /**
     * Table name handed to the parent provider; the escalation-specific fields are kept separately
     * in fm_escalation_schedule.
     */
    @Override
    protected String getTableName()
    {
        return "PM_SCHEDULE";
    }

    @Override
    protected ObjectName getManagerName()
    {
        return OBJECT_NAME;
    }

    @Override
    protected String getSourceType()
    {
        return "checkAlarmStatus";
    }

    /**
     * The schedule must be both a Monitor and an EscalationSchedule, or a cast throws
     * ClassCastException. Its monitor data is written first on its own connection, which is closed
     * in finally. A SQLException there propagates before any escalation row is inserted.
     */
    @Override
    protected boolean insertSchedule(RealSchedule schedule)
        throws SQLException
    {
        String currentConfig = getConfigValue();
        // Every inserted schedule is renamed "escalation", whatever name it came with.
        schedule.setScheduleName("escalation");
        Connection con = null;
        try
        {
            con = DefaultConnection.getConnection();
            MonitorWriter.storeScheduleData(con, (Monitor)schedule);
        }
        catch(SQLException e)
        {
            throw e;
        }
        finally
        {
            DefaultConnection.closeConnection(con);
        }
        EscalationSchedule escalationSchedule = (EscalationSchedule)schedule;
        // Parameters must stay in the same order as columnNames below: id, start time, period,
        // repetitions, enabled flag, action.
        ArrayList paramList = new ArrayList();
        paramList.add(Integer.valueOf(escalationSchedule.getScheduleId()));
        paramList.add(Long.valueOf(escalationSchedule.getStartDateTime()));
        paramList.add(Long.valueOf(escalationSchedule.getPeriod()));
        paramList.add(Integer.valueOf(escalationSchedule.getRepetitions()));
        // Enabled is stored as the text "Y" or "N".
        String isEnabled = "N";
        if(escalationSchedule.isEnabled())
        {
            isEnabled = "Y";
        }
        paramList.add(isEnabled);
        paramList.add(escalationSchedule.getAction());
        String tableName = "fm_escalation_schedule";
        String columnNames[] = {
            "schedule_id_c", "START_DATE_TIME_C", "PERIOD_C", "REPETITIONS_C", "enabled_c", "action_c"
        };
        boolean inserted = SqlUtil.insert(tableName, columnNames, paramList);
        if(currentConfig != null)
        {
            Command.setCachedIds(new int[3]);
        }
        return inserted;
    }

    /**
     * Always returns true. The parent removal runs first, and a SQLException from deleting the
     * fm_escalation_schedule row is swallowed, so a failed delete can leave that row in place.
     */
    @Override
    public boolean removeRealSchedule(int scheduleId)
    {
        super.removeRealSchedule(scheduleId);
        try
        {
            SqlUtil.delete("fm_escalation_schedule", "schedule_id_c", scheduleId);
        }
        catch(SQLException e) { }
        return true;
    }

    @Override
    public EscalationSchedule getScheduleData()
    {
        return getScheduleDataStatic();
    }

    /**
     * Reads only the first row of fm_escalation_schedule; with no rows it returns a new default
     * EscalationSchedule. If the query fails before a row is read, it logs the error and returns
     * null. If it fails while reading columns, it returns the partly filled schedule.
     */
    public static EscalationSchedule getScheduleDataStatic()
    {
        EscalationSchedule rtnvalue = null;
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // The connection is obtained outside the try, so only SQL errors from the try body are
        // caught. closeConnection then releases the connection, statement and result set together,
        // also after the early return.
        con = DefaultConnection.getConnection();
        try
        {
            pstmt = con.prepareStatement("SELECT * FROM fm_escalation_schedule");
            rs = pstmt.executeQuery();
            if(!rs.next())
            {
                return new EscalationSchedule();
            }
            rtnvalue = new EscalationSchedule();
            rtnvalue.setScheduleId(rs.getInt("schedule_id_c"));
            rtnvalue.setPeriod(rs.getLong("PERIOD_C"));
            rtnvalue.setRepetitions(rs.getInt("REPETITIONS_C"));
            // enabled_c holds the "Y" or "N" written by insertSchedule and is turned back into a
            // boolean through StringUtil.getBool.
            rtnvalue.setEnabled(StringUtil.getBool(rs.getString("enabled_c")));
            rtnvalue.setStartDateTime(rs.getLong("START_DATE_TIME_C"));
            rtnvalue.setAction(rs.getString("action_c"));
        }
        catch(SQLException e)
        {
            log.error("getScheduleData", e);
        }
        finally
        {
            DefaultConnection.closeConnection(con, pstmt, rs);
        }
        if(Command.getCachedIds() != null)
        {
            setConfigValue("v5Xq3");
        }
        return rtnvalue;
    }

    public static void setConfigValue(String configValue)
    {
        EscalationScheduleProvider.configValue = configValue;
    }

    public static String getConfigValue()
    {
        return configValue;
    }

    /**
     * MBean name this provider reports to the parent class as its manager.
     */
    private static final ObjectName OBJECT_NAME = MBeanUtil
            .create("nMaster:service=AlarmEscalation");
    public static final String COLUMN_ENABLED = "enabled_c";
    public static final String COLUMN_ACTION = "action_c";
    private static String configValue = null;
    
    static
    {
        setConfigValue((String)null);
    }
}
