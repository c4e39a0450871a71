/*
 * Quartz job that clears the database, passing the time of each firing as its date; Scheduler runs
 * it every 24 hours.
 */
package com.bratavik.server;

import com.bratavik.server.trapreceiver.DBClear;

import java.util.Date;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class DailyJob implements Job  {

    /* (non-Javadoc)
     * @see org.quartz.Job#execute(org.quartz.JobExecutionContext)
     */
    public void execute(JobExecutionContext arg0) throws JobExecutionException {
        DBClear dbClear = new DBClear();
        dbClear.clear(new Date());
    }
}
