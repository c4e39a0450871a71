/*
 * Adapts report schedules to the generic RealDBScheduleProvider. It names the rp_schedule table,
 * the "sendReport" source type and the report schedule manager bean. Rows are read by calling
 * ReportDB.getSchedule and overlaying the id and start time from the provider's result set.
 * Inserts and pauses go straight to ReportDB.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.common.report.ScheduleObject;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.util.schedule.RealDBScheduleProvider;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.management.ObjectName;

/**
 * When the report schedules will be saved to PM database the ReportDBScheduleProvider will
 * be called.
 */
public class ReportDBScheduleProvider extends RealDBScheduleProvider implements ReportDBScheduleProviderMBean
{

    @Override
    protected ObjectName getManagerName()
    {
        return ReportScheduleMBean.OBJECT_NAME;
    }

    @Override
    protected String getSourceType()
    {
        return "sendReport";
    }

    @Override
    protected String getTableName()
    {
        return "rp_schedule";
    }

    /**
     * Runs a second query for each row read, so every row needs a matching rp_schedule entry;
     * getSchedule returns null otherwise.
     */
    @Override
    protected RealSchedule readSchedule(ResultSet rs) throws SQLException
    {
        // ReportDB.getSchedule reads what the report needs; the id and start come from the row
        ScheduleObject schedule = ReportDB.getSchedule(rs.getInt(COLUMN_SCHEDULE_ID));
        schedule.setScheduleId(rs.getInt(COLUMN_SCHEDULE_ID));
        schedule.setStartDateTime(rs.getLong(COLUMN_START_DATE_TIME));
        return schedule;
    }

    @Override
    protected boolean insertSchedule(RealSchedule realSchedule) throws SQLException
    {
        // Success means the response value is exactly Boolean.TRUE; any other value, such as the
        // FALSE that signals an error, counts as a failed insert.
        return ReportDB.addSchedule(realSchedule).getValue().equals(Boolean.TRUE);
    }

    @Override
    public RmiResponse pauseReportSchedule(Integer scheduleId, String pause)
    {
        // Delegates unchanged to the update of pause_c for that schedule id.
        return ReportDB.pauseSchedule(scheduleId, pause);
    }
}
