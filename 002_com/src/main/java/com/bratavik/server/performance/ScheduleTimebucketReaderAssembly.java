package com.bratavik.server.performance;

import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.Timebucket;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This class assemble the schedule timebucket data.
 * 
 */

public class ScheduleTimebucketReaderAssembly {

	private ScheduleTimebucketReaderAssembly() {

	}

	/**
	 * Builds a Timebucket from the schedule's linked timebucket id; the caller owns and closes the
	 * connection.
	 */
	public static Timebucket getScheduleTimebucketInfo(Connection con,
			int scheduleId) throws SQLException {
		Timebucket timebucket = TargetFactory.getTimebucket();
		// A missing link yields id 0, which is passed on to the item reader as is.
		long timebucketId = ScheduleTimebucketReader.getTimebucketId(con,
				scheduleId);
		timebucket.addTimebucketItemList(TimebucketItemReader
				.getTimebucketItemDataList(con, timebucketId));
		return timebucket;
	}

}
