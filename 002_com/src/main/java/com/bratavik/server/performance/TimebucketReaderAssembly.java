/*
 * Loads every timebucket except id -1 with its item rows, all on one connection, which is closed
 * in finally even when a query fails.
 */
package com.bratavik.server.performance;

import com.bratavik.common.performance.Timebucket;
import com.bratavik.server.util.DefaultConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

public class TimebucketReaderAssembly {
	private TimebucketReaderAssembly() {
    }      
    
	  public static List getTimebucketInfoList() throws SQLException {
		  Connection con =null;
		  List list = null;

		  try {
			con = DefaultConnection.getConnection();
			list = TimebucketReader.getTimebucketDataList(con);

			  int size = list.size();
			  for (int i = 0; i < size; i++) {
				Timebucket tb = (Timebucket)list.get(i);
				// Runs one item query per timebucket, so N timebuckets cost N+1 queries in total.
				tb.addTimebucketItemList(TimebucketItemReader.getTimebucketItemDataList(con,tb.getTimebucketId()));
			  }
			
		  }
		  finally {
			DefaultConnection.closeConnection(con);
		  }
		
		return list;
	  }
}
