/*
 * Answers ping performance queries for one host. startExecuting checks the requested result types
 * against the two ids looked up at class load. When only PACKET_RTT is asked for, it takes one
 * measurement, or simulator data in test mode; otherwise it runs collectPingResults. That method
 * repeats measureRtt up to three times with pauses, turns the normal replies into a success
 * percentage, and passes both values to PerformanceServerUtil with the requested types. measureRtt
 * maps a -1 from JPing to PING_TIMEOUT, and the ExecutorHelper mode code decides how such failures
 * are marked.
 */
package com.bratavik.server.performance;

import com.nornero.performance.IExecutorParameter;
import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.server.util.JPing;
import com.bratavik.server.util.ServerBundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class PingExecutor extends AbstractExecutor implements IQueryExecutor
{
    protected static Logger _logger = Logger.getLogger(PingExecutor.class.getName());
    
    /**
     * Loaded once at class init and used both as the RTT value of a failed ping and as the value
     * of an error success rate.
     */
    public static final long PING_TIMEOUT = ServerBundle.getParsedMessage("PING_TIMEOUT");

    public static int PACKET_RTT;
    public static int PACKET_SUCCESS_RATE;

    protected static int[] RESULT_TYPES_1;

    static {

        try {
            PACKET_RTT = ExecutorHelper.getId("PACKET_RTT");
            PACKET_SUCCESS_RATE = ExecutorHelper.getId("PACKET_SUCCESS_RATE");

            RESULT_TYPES_1 = new int[] { PACKET_RTT, PACKET_SUCCESS_RATE };
        } catch (Exception ex) {
            // A lookup failure is only logged, so the class still loads; both ids then keep their
            // default 0 and RESULT_TYPES_1 stays null.
            _logger.error(ex);
        }

    }

    public PingExecutor()
    {
    }

    @Override
    public ResultValue[] startExecuting(IExecutorParameter p)
    {
        String hostName = p.getHostName();

        QueryParameter queryParam = p.getQueryParameter();
        int[] resultTypes = PerformanceServerUtil.getResultTypes(p.getResultTypeValues());

        // Unexpected result types are rejected with IllegalArgumentException
        if (PerformanceServerUtil.isOurCategory(resultTypes, RESULT_TYPES_1)) {

            // The first list entry holds the timeout handed to JPing.getRtt; a non-numeric entry
            // throws NumberFormatException.
            int timeout = Integer.parseInt(queryParam.getList().get(0).toString());

            // Only a request for exactly PACKET_RTT takes the single-measurement path; any other
            // accepted combination, including both types together, goes through
            // collectPingResults.
            if (resultTypes.length == 1 && resultTypes[0] == PACKET_RTT) {
                if (Simulator.isTest()) {
                    if (Simulator.isDepSchedule(hostName)) {
                        return new ResultValue[] { Simulator.getDepTestData(  ) };
                    } else {
                        return new ResultValue[] { Simulator.getTestData(  ) };
                    }
                } else {
                    return new ResultValue[] { measureRtt(hostName, timeout) };
                }
            } else {
                return collectPingResults(hostName, timeout, resultTypes);
            }
        } else {
            throw new IllegalArgumentException("No such all result types " +
                                               Arrays.toString(resultTypes) + " on ping");
        }
    }

    // In case of PACKET_SUCCESS_RATE the RTT is measured 3 times
    private ResultValue[] collectPingResults(String hostName, int timeout,
                                             int[] resultTypes)
    {
        int pktCount = 3;

        int newMode = ExecutorHelper.getModeCode();

        ResultValue rtt = null;
        ResultValue rate = null;

        double totalSuccesses = 0;

        Map valueMap = new HashMap();

        // With mode code 0 the loop runs k = 1, 2, 3 and sleeps only between attempts, so three
        // attempts add two seconds of pause; any other mode leaves after the first measurement
        // with totalSuccesses still 0.
        for (int k = 1; k <= pktCount; k++) {
            rtt = measureRtt(hostName, timeout);

            if (newMode == 0) {
                boolean success = rtt.isNormal();

                if (success) {
                    totalSuccesses++;
                }

                if (k < pktCount) {
                    // An interrupt during the pause is swallowed and the next attempt starts at
                    // once.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        // ignore
                    }
                }
            } else {
                break;
            }
        }

        if (newMode == 0) {
            // Only the last attempt's RTT is reported, and with any other mode code no RTT enters
            // the map.
            valueMap.put(new Integer(PACKET_RTT), rtt);
        }

        // no successful reply at all gives an error rate
        if (totalSuccesses == 0 && newMode == 0) {
            rate = QueryFactory.createResultValueObject(PACKET_SUCCESS_RATE, "E",
                                                        new Long(PING_TIMEOUT));
        } else {
            // For example 2 normal replies of 3 give 2.0 / 3 * 100 = 66.67, cast down to 66; with
            // a nonzero mode code this branch reports 0 with state N.
            long value = (long) (totalSuccesses / pktCount * 100);

            rate = QueryFactory.createResultValueObject(PACKET_SUCCESS_RATE, "N",
                                                        new Long(value));
        }

        valueMap.put(new Integer(PACKET_SUCCESS_RATE), rate);

        return PerformanceServerUtil.getResultValues(resultTypes, valueMap);
    }

    private ResultValue measureRtt(String hostName, int timeout)
    {
        int newMode = ExecutorHelper.getModeCode();

        // JPing signals a failed ping with -1, which is replaced by PING_TIMEOUT below.
        long value = JPing.getRtt(hostName, timeout);

        ResultValue rv = QueryFactory.createResultValueObject();
        rv.setResultType(PACKET_RTT);

        if (value == -1) {
            value = PING_TIMEOUT;
            rv.setResultState("E");

            // Outside mode 0 a timed-out ping is still reported with state N, carrying
            // PING_TIMEOUT as its value.
            if (newMode != 0) {
                rv.setResultState("N");
            }
        } else {
            rv.setResultState("N");
        }

        rv.setValue(value);

        return rv;
    }

    public void testMethod()
    {
    }
}
