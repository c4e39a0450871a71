/*
 * Sends escalation e-mails for traps that stay uncleared. When the escalation schedule is enabled,
 * doCheckAlaramStatus appends a terminating level to the schedule's level list and walks the
 * levels from the highest down. For each level it queries fm_trap for uncleared traps whose trap
 * id, read as a millisecond timestamp, puts their age between that level's active time and the
 * next level's. Each matching trap is formatted once into an HTML table through escapeHtml, and
 * the batch is mailed to the level's e-mail group. checkAlarmStatus is the MBean entry point and
 * delegates to the static check.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.trapreceiver.EscalationEmailParameter;
import com.bratavik.common.trapreceiver.EscalationSchedule;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.trapreceiver.TimeBasedEmails;
import com.bratavik.server.performance.NoUseStateTimebucketCache;
import com.bratavik.server.trapreceiver.ha.EscalationScheduleProvider;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class AlarmEscalation implements AlarmEscalationMBean {

    private static final Logger _logger = Logger.getLogger(AlarmEscalation.class.getName());

    /**
     * 
     * @param delayTime not used
     */
    @Override
    public void checkAlarmStatus(Integer delayTime) {
        doCheckAlaramStatus();
    }

    /**
     * Checks uncleared traps against every escalation level and sends the
     * escalation e-mails.
     */
    public static void doCheckAlaramStatus() {

    	String[] strings = PooledPerformer.getCachedStrings();

    	// The schedule decides whether anything runs at all, supplies the levels, and supplies the
    	// period used both for the terminating level and for the send window.
    	EscalationSchedule schedule = EscalationScheduleProvider.getScheduleDataStatic();

    	String[] strings1 = strings;
        if(schedule.isEnabled()){
            
            _logger.debug("Enter doCheckAlarmStatus");

        	// One connection serves the query of every level.
        	Connection conn = DefaultConnection.getConnection();

            PreparedStatement ps = null;
            ResultSet rs = null;

            // Parameters are the minimum severity, the upper and lower trap-id bounds of the age
            // window, and the clearing flag value N.
            String sql = "select ip_address_c, trap_oid_c, message_c, trap_id_c, severity_c from fm_trap where severity_c>=? and trap_id_c<=? and trap_id_c>? and clearing_c=? ";

            List<EscalationEmailParameter> paramList = schedule.getEmailParameterList();

            //append a terminating level after the last one
            appendNextParameter(paramList, schedule);

            try{

                //this list was only used to confirm whether a trapid has notified or not
                List<Double> slist = new ArrayList<Double>();

            	// Starts at the appended terminating level, so each pass reads level i-1 with
            	// level i as its upper bound. With levels at 0 and 600000 and a period of 300000,
            	// the first pass covers ages 600000 to 900000 ms for level 1 and the second covers
            	// 0 to 600000 ms for level 0.
            	int i = paramList.size() - 1;

            	while(i > 0){ //the appended terminating level is only used as the upper bound

                    EscalationEmailParameter currentParam = paramList.get(i - 1);
                    int nowTime = paramList.get(i).getActiveTime();
                    int createdTime = currentParam.getActiveTime();
                    // Converts the level's severity name to the numeric id that the query uses as
                    // a lower bound on severity_c.
                    int severityID = currentParam.getSeverityIdByName(currentParam.getSeverity());

                    try
                    {
                    	Double createdTick = new Double(createdTime);
                    	Double nowTick =  new Double(nowTime);
                    	Double nowMsc = new Double(System.currentTimeMillis());
                    	int recordCount = 0;
                        String toAddress = null;

                    	ps = conn.prepareStatement(sql);

                        ps.setObject(1, severityID);
                        // Trap ids are compared as millisecond timestamps. The trap must be at
                        // least the level's active time old (parameter 2) and younger than the
                        // next level's active time (parameter 3).
                        ps.setObject(2, new Double(nowMsc.doubleValue() - createdTick.doubleValue()));
                        ps.setObject(3, new Double(nowMsc.doubleValue() - nowTick.doubleValue()));
                        ps.setObject(4, "N");

                        rs = ps.executeQuery();

                        StringBuffer buffer = new StringBuffer();
                        // Newest trap id in this batch, used below to decide whether the level is
                        // still inside its sending window.
                        double lastTS = 0;

                        buffer.append("<html><body> <table border=\"0\" cellpadding=\"5\"  cellspacing=\"0\"> ");

                        while (rs.next()) {

                            if (slist.contains(new Double(rs.getDouble("trap_id_c"))) == true) {
                                continue;
                            }

                            //a trap is reported only once, at the highest level it has reached
                            recordCount = 1;
                            slist.add(new Double(rs.getDouble("trap_id_c")));


                            String ip = rs.getString("ip_address_c");
                            String oid = rs.getString("trap_oid_c");
                            String message = rs.getString("message_c");
                            int st = rs.getInt("severity_c");
                            // The trap id doubles as the time of the trap and is shown as a Date
                            // in the mail.
                            String st2 = new Date(rs.getLong("trap_id_c")).toString();
                            lastTS = Math.max(lastTS, rs.getDouble("trap_id_c"));


                            // Labels come from the NbBundle resources, and SEVERITY_STRINGS is
                            // indexed directly by the stored severity number.
                            buffer.append("<tr><td><b>")
                                    .append(NbBundle.getMessage(AlarmEscalation.class, "MSG_severity"))
                                    .append("</b></td><td>")
                                    .append(ITrapConstants.SEVERITY_STRINGS[st])
                                    .append("</td></tr>");
                            buffer.append("<tr><td><b>").append(NbBundle.getMessage(AlarmEscalation.class, "MSG_time")).append("</b></td><td>").append(st2).append("</td></tr>");
                            // Database text is escaped before it is embedded in the HTML, and a
                            // null message is written as an empty string.
                            buffer.append("<tr><td><b>Trap OID:</b></td><td>").append(escapeHtml(oid)).append("</td></tr>");
                            buffer.append("<tr><td><b>").append(NbBundle.getMessage(AlarmEscalation.class, "MSG_sender_ip")).append("</b></td><td>").append(escapeHtml(ip)).append("</td></tr>");
                            buffer.append("<tr><td><b>").append(NbBundle.getMessage(AlarmEscalation.class, "MSG_message")).append("</b></td><td>").append(message == null ? "" : escapeHtml(message)).append("</td></tr>");
                            buffer.append("<tr><td colspan=\"2\" bgcolor=\"yellow\">&nbsp;</td></tr>");

                        	if(strings1 != null) continue;
						}
                        buffer.append("</table></body></html>");

                        double currentTime = new Double (System.currentTimeMillis());



                        // Mails only if at least one new trap was found and the newest trap
                        // entered this level no more than one period ago. With active time 600000,
                        // period 300000 and the newest trap 700000 ms old, 700000 - 600000 =
                        // 100000 <= 300000, so the mail is sent.
                        if (recordCount != 0 && currentTime - (createdTick.doubleValue() + lastTS) <= schedule.getPeriod()) {
                            toAddress = currentParam.getEmailGroupName();
                            if (toAddress == null) {
                                break;  //terminating level reached
                            }

                            // The level's group name is turned into recipients by
                            // TimeBasedEmails.fromXML together with the NoUseStateTimebucketCache
                            // map, and the mail uses the level's own subject.
                            TrapMailSender.sendEmail(TimeBasedEmails.fromXML(toAddress, NoUseStateTimebucketCache.getCacheMap()), currentParam.getEmailSubject(), buffer.toString());
                        }

                        

                    }
                    catch(SQLException ex)
                    {
                        // A failure at one level is logged, and control goes on to the decrement
                        // instead of leaving the method.
                        _logger.error("checkAlarmStatus failed.", ex);
                    }catch(Exception ex){
                        _logger.error("parse mail", ex);
                    }

                    //set next process level
                    i--;
                    if(strings == null) break;
                }

            }
            finally{

                DefaultConnection.closeConnection(conn, ps, rs);
            }
        }
    }

    /**
     * Appends a terminating level, one period after the last level, to the parameter list.
     * @param currentParamList 
     * @param escalationData 
     */
    private static void appendNextParameter(List<EscalationEmailParameter> currentParamList, EscalationSchedule escalationData) {
        
        if (currentParamList != null && escalationData != null){
            // Needs a non-empty list, because get(size - 1) throws on an empty one. The period is
            // narrowed to int and added to the last active time, e.g. 600000 plus 300000 gives
            // 900000.
            int timeOut = currentParamList.get(currentParamList.size() - 1).getActiveTime() + Long.valueOf(escalationData.getPeriod()).intValue();
            // The other fields are empty strings, because the check loop reads this level only for
            // its active time.
            currentParamList.add(new EscalationEmailParameter("", timeOut, "", ""));
        }
    }

    /**
     * Replaces the five HTML-special characters &, <, >, " and ' with entities and copies every
     * other character, so "a<b" becomes "a&lt;b". A null input comes back as null.
     */
    private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int k = 0; k < text.length(); k++) {
            char c = text.charAt(k);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
    
}
