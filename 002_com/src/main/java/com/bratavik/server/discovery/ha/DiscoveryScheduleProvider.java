package com.bratavik.server.discovery.ha;

import com.bratavik.common.discovery.DiscoverySchedule;
import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.util.DefaultConnection;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.schedule.RealDBScheduleProvider;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;

import javax.management.ObjectName;

/**
 * Keeps the one periodical discovery schedule in topo_discovery_schedule; its runs call
 * PeriodicalDiscovery.discover with the schedule's ID. A disabled schedule is stored but not run.
 */
public class DiscoveryScheduleProvider extends RealDBScheduleProvider implements DiscoveryScheduleProviderMBean {

	private static final String TABLE = "topo_discovery_schedule";

	public DiscoverySchedule getScheduleData() {
		return getScheduleDataStatic();
	}

	public static DiscoverySchedule getScheduleDataStatic() {
		DiscoverySchedule schedule = null;
		Connection conn = DefaultConnection.getConnection();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement("SELECT schedule_id_c, start_date_time_c, period_c, repetitions_c,"
					+ " user_period_c, user_time_c, enabled_c FROM " + TABLE);
			rs = ps.executeQuery();
			if (rs.next()) {
				schedule = new DiscoverySchedule();
				schedule.setScheduleId(rs.getInt(1));
				schedule.setStartDateTime(rs.getLong(2));
				schedule.setPeriod(rs.getLong(3));
				schedule.setRepetitions(rs.getInt(4));
				schedule.setUserPeriod(rs.getInt(5));
				schedule.setUserTime(rs.getInt(6));
				schedule.setEnabled("1".equals(rs.getString(7)));
			}
		} catch (SQLException e) {
			log.error("getScheduleData", e);
		} finally {
			DefaultConnection.closeConnection(conn, ps, rs);
		}
		return schedule;
	}

	/**
	 * Only an enabled schedule is run; the row is written either way.
	 */
	public boolean modifyRealSchedule(RealSchedule schedule) {
		DiscoverySchedule discoverySchedule = (DiscoverySchedule) schedule;
		removeRealSchedule(schedule.getScheduleId());
		try {
			if (!discoverySchedule.isEnabled()) {
				return insertSchedule(schedule);
			}
		} catch (SQLException e) {
			log.error("modifyRealSchedule", e);
			return false;
		}
		return addRealSchedule(schedule) != null;
	}

	public void startProviding() throws Exception {
		DiscoverySchedule schedule = getScheduleData();
		if (schedule != null && schedule.isEnabled()) {
			super.startProviding();
		}
	}

	protected RealSchedule readSchedule(ResultSet rs) {
		DiscoverySchedule schedule = getScheduleData();
		setNextStart(schedule);
		return schedule;
	}

	/**
	 * A schedule without its own start time (the client's) runs daily from the next full hour the
	 * user chose (daily), else from the next midnight; PeriodicalDiscovery picks the user's day.
	 */
	private static void setNextStart(DiscoverySchedule schedule) {
		if (schedule.getStartDateTime() != 0) {
			return;
		}
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, schedule.getUserPeriod() == DiscoverySchedule.DAILY ? schedule.getUserTime() : 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);
		if (start.getTimeInMillis() <= System.currentTimeMillis()) {
			start.add(Calendar.DAY_OF_MONTH, 1);
		}
		schedule.setStartDateTime(start.getTimeInMillis());
	}

	protected boolean insertSchedule(RealSchedule schedule) throws SQLException {
		DiscoverySchedule discoverySchedule = (DiscoverySchedule) schedule;
		Connection conn = DefaultConnection.getConnection();
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("DELETE FROM " + TABLE);
			ps.executeUpdate();
			ps.close();
			ps = conn.prepareStatement("INSERT INTO " + TABLE + " (schedule_id_c, start_date_time_c, period_c,"
					+ " repetitions_c, user_period_c, user_time_c, enabled_c) VALUES (?,?,?,?,?,?,?)");
			ps.setInt(1, schedule.getScheduleId());
			ps.setLong(2, schedule.getStartDateTime());
			ps.setLong(3, schedule.getPeriod());
			ps.setInt(4, schedule.getRepetitions());
			ps.setInt(5, discoverySchedule.getUserPeriod());
			ps.setInt(6, discoverySchedule.getUserTime());
			ps.setString(7, discoverySchedule.isEnabled() ? "1" : "0");
			boolean inserted = ps.executeUpdate() == 1;
			setNextStart(discoverySchedule);
			return inserted;
		} finally {
			DefaultConnection.closeConnection(conn, ps);
		}
	}

	protected boolean deleteFromDatabase(int scheduleId) throws SQLException {
		return true;
	}

	protected String getTableName() {
		return TABLE;
	}

	protected ObjectName getManagerName() {
		return MBeanUtil.create("nMaster:service=PeriodicalDiscovery");
	}

	protected String getSourceType() {
		return "discover";
	}
}
