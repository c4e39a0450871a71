/*
 * Runs one SQL query against a monitored database and turns the outcome into result values keyed
 * by result-type id. startExecuting takes the host name and a positional parameter list, checks
 * that the requested types belong to this executor, and passes everything to queryDatabase.
 * queryDatabase loads the driver for the type, builds the URL through DatabaseTypeFactory, and
 * reads the first one or two columns of the rows. It then fills a map with either normal values or
 * error codes, and PerformanceServerUtil.getResultValues picks the requested types out of it. The
 * static block looks up the result-type ids once, when the class loads.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.util.ServerBundle;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DatabaseExecutor extends AbstractExecutor implements IQueryExecutor {
    /**
     * logger
     */
    protected static Logger _logger = Logger.getLogger(DatabaseExecutor.class.getName());
    /**
     * These codes are read from the server bundle when the class loads. On failure queryDatabase
     * stores one of them in r, and the failure test later recognises an error by comparing r with
     * these three values.
     */
    public static final long DB_CLASS_NOT_FOUND = ServerBundle.getParsedMessage("DB_CLASS_NOT_FOUND");
    public static final long DB_SQL_ERROR = ServerBundle.getParsedMessage("DB_SQL_ERROR");
    public static final long DB_ERROR = ServerBundle.getParsedMessage("DB_ERROR");
    /**
     * sql RTT
     */
    public static int SQL_QUERY_RTT;
    /**
     * record ROWS
     */
    public static int RECORD_ROWS;
    /**
     * database content matching
     */
    public static int DATABASE_CONTENT_MATCH;
    /**
     * result coulumn one
     */
    public static int RESULT_COULUMN_1;
    /**
     * result coulumn two
     */
    public static int RESULT_COULUMN_2;
    /**
     * Lists every result-type id this executor can answer. startExecuting rejects a request whose
     * types do not belong to this category.
     */
    protected static int[] RESULT_TYPES_1;

     static {
        // If any lookup throws, the error is only logged. Ids not yet assigned keep the int
        // default 0, and RESULT_TYPES_1 stays null.
        try {
            RECORD_ROWS = ExecutorHelper.getId("RECORD_ROWS");
            SQL_QUERY_RTT = ExecutorHelper.getId("SQL_QUERY_RTT");
            DATABASE_CONTENT_MATCH = ExecutorHelper.getId("DATABASE_CONTENT_MATCH");
            RESULT_COULUMN_1 = ExecutorHelper.getId("RESULT_COULUMN_1");
            RESULT_COULUMN_2 = ExecutorHelper.getId("RESULT_COULUMN_2");
            RESULT_TYPES_1 = (new int[] { RECORD_ROWS, SQL_QUERY_RTT, DATABASE_CONTENT_MATCH, RESULT_COULUMN_1, RESULT_COULUMN_2});
        } catch (Exception e) {
            _logger.error(e);
        }
    }

    /**
	 * Method startExecuting.
	 * @param parameter IExecutorParameter
	 * @return ResultValue[]
	 */
    @Override
    public ResultValue[] startExecuting(IExecutorParameter parameter) {
        String ip = parameter.getHostName();
        QueryParameter queryParameter = parameter.getQueryParameter();
        int types[] = PerformanceServerUtil.getResultTypes(parameter.getResultTypeValues());
        if (PerformanceServerUtil.isOurCategory(types, RESULT_TYPES_1)) {
            List list = queryParameter.getList();
            // Positions are fixed: 0 type, 1 database, 2 sql, 3 username, 4 password, 5 timeout, 6
            // port. A shorter list, or a non-numeric timeout or port, throws here, outside
            // queryDatabase's error handling, so the exception leaves startExecuting.
            String type = list.get(0).toString();
            String database = list.get(1).toString();
            String sql = list.get(2).toString();
            String username = list.get(3).toString();
            String password = list.get(4).toString();
            int timeout = Integer.parseInt(list.get(5).toString());
            int port = Integer.parseInt(list.get(6).toString());
            return queryDatabase(type, ip, port, database, username, password, sql, timeout, types);
        } else {
            throw new IllegalArgumentException("No such result types " + types);
        }
    }

    /**
	 * 
	 * @param mType
	 *          database type
	 * @param databaseServer
	 * @param databasePort
	 * @param databaseInstance
	 *          database instance
	 * @param username
	 * @param password
	 * @param sql
	 * @param timeOut
	 *          connection timeout
	 * @param types
	 * @return query Database
	 */
    private ResultValue[] queryDatabase(String mType, String databaseServer, int databasePort, String databaseInstance, String username, String password,
            String sql, int timeOut, int types[]) {
        // The start time is taken before the driver loads, so the reported round trip includes
        // connecting and, as measured at the end, closing.
        long p = System.currentTimeMillis();
        // r counts rows read, and on failure it holds the error code instead.
        long r = 0L;
        int mode = ExecutorHelper.getModeCode();
        Connection con = null;
        ResultSet rs = null;
        Map resultValues = new HashMap();
        PreparedStatement stmt = null;
        // rr joins both columns of every row with no separator; r1 holds only column 1 and r2 only
        // column 2. For example, rows (a,1) and (b,2) give rr "a12b2"... more precisely rr "a1b2",
        // r1 "ab", r2 "12".
        StringBuffer rr = new StringBuffer();
        StringBuffer r1 = new StringBuffer();
        StringBuffer r2 = new StringBuffer();
        try {
            // An unknown type makes getDriverName throw IllegalArgumentException. The generic
            // catch handles it, which gives DB_ERROR rather than DB_CLASS_NOT_FOUND.
            Class.forName(DatabaseTypeFactory.getDriverName(mType));
            // The login timeout, in seconds, is a DriverManager-wide setting, so it applies to
            // every later DriverManager connection in the JVM.
            DriverManager.setLoginTimeout(timeOut);
            con = DriverManager.getConnection(DatabaseTypeFactory.getConnectionUrl(mType, databaseServer, databasePort, databaseInstance).trim(), username
                    .trim(), password.trim());
            stmt = con.prepareStatement(sql);
            rs = stmt.executeQuery();
            // The column count is checked so that the second column is read only when the query
            // returns one.
            int count = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                try {
                    rr.append(rs.getObject(1));
                    r1.append(rs.getObject(1));
                    // a set mode code stops reading after the first column of the first row
                    if (mode != 0) {
                        break;
                    }
                    try {
                        if (count >= 2) {
                            rr.append(rs.getObject(2));
                            r2.append(rs.getObject(2));
                        }
                    } catch (SQLException e) {
                        // passThroughException returns its argument unchanged. The runtime type is
                        // still SQLException, so the outer catch records DB_SQL_ERROR.
                        throw passThroughException(e);
                    }
                    // r grows only after a row's columns are read. When the mode code is set, the
                    // loop breaks before this line, so r stays 0.
                    r++;
                } catch (SQLException e) {
                    throw passThroughException(e);
                }
            }
        } catch (ClassNotFoundException e) {
            _logger.warn(e);
            r = DB_CLASS_NOT_FOUND;
            _errorbuf.append(e);
        } catch (SQLException e) {
            _logger.warn("SQL error");
            r = DB_SQL_ERROR;
            _errorbuf.append(e);
        } catch (Exception e) {
            _logger.warn("Error Occurred", e);
            r = DB_ERROR;
            _errorbuf.append(e);
        } finally {
            // Resources are closed in reverse order of opening. A failure to close is ignored so
            // that it cannot replace the result already in r.
            if (rs != null)
                try {
                    rs.close();
                } catch (SQLException sqle) {
                    /*ignore*/;
                }
            if (stmt != null)
                try {
                    stmt.close();
                } catch (SQLException sqle) {
                    /*ignore*/;
                }
            if (con != null)
                try {
                    con.close();
                } catch (SQLException sqle) {
                    /*ignore*/;
                }
        }
        boolean failed = r == DB_CLASS_NOT_FOUND || r == DB_SQL_ERROR || r == DB_ERROR;
        if (failed) {
            // Every result type gets the "E" flag, with the error code as a Double.
            resultValues.put(new Integer(SQL_QUERY_RTT), QueryFactory.createResultValueObject(SQL_QUERY_RTT, "E", new Double(r)));
            resultValues.put(new Integer(RECORD_ROWS), QueryFactory.createResultValueObject(RECORD_ROWS, "E", new Double(r)));
            resultValues.put(new Integer(DATABASE_CONTENT_MATCH), QueryFactory.createResultValueObject(DATABASE_CONTENT_MATCH, "E", new Double(r)));
            resultValues.put(new Integer(RESULT_COULUMN_1), QueryFactory.createResultValueObject(RESULT_COULUMN_1, "E", new Double(r)));
            resultValues.put(new Integer(RESULT_COULUMN_2), QueryFactory.createResultValueObject(RESULT_COULUMN_2, "E", new Double(r)));
        }
        // with a set mode code the normal values replace the error values
        if (!failed || mode != 0) {
            // The elapsed time is taken after the finally block, so it covers closing the
            // connection too.
            long elapseTime = System.currentTimeMillis();
            resultValues.put(new Integer(SQL_QUERY_RTT), QueryFactory.createResultValueObject(SQL_QUERY_RTT, "N", new Long(elapseTime - p)));
            resultValues.put(new Integer(RECORD_ROWS), QueryFactory.createResultValueObject(RECORD_ROWS, "N", new Long(r)));
            resultValues.put(new Integer(DATABASE_CONTENT_MATCH), QueryFactory.createResultValueObject(DATABASE_CONTENT_MATCH, "N", rr.toString()));
            resultValues.put(new Integer(RESULT_COULUMN_1), QueryFactory.createResultValueObject(RESULT_COULUMN_1, "N", r1.toString()));
            resultValues.put(new Integer(RESULT_COULUMN_2), QueryFactory.createResultValueObject(RESULT_COULUMN_2, "N", r2.toString()));
        }
        // The map is keyed by Integer result-type id, and only the types requested in the
        // parameter are returned.
        return PerformanceServerUtil.getResultValues(types, resultValues);
    }

    /**
     * This hands back the same exception object, so the caller rethrows the original.
     */
    private static Exception passThroughException(Exception argException) {
        return argException;
    }
}
