/*
 * Collects per-group statistics and chart data for a JasperReports report as its rows are read.
 * The engine calls beforeGroupInit first: it resets the running minimum, maximum, sum and count,
 * and reads the Boolean "error" and "graph" parameters. For the group named "graph" it also
 * creates the series list and the DataSourceProvider. beforeDetailEval then runs once per row,
 * updating those fields and writing them back as report variables. The protected fields are shared
 * with subclasses, which read _graph and the _item built for the current row.
 */
package com.bratavik.server.reportschedule;

import com.bratavik.common.report.DataBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import net.sf.jasperreports.engine.JRDefaultScriptlet;
import net.sf.jasperreports.engine.JRScriptletException;

import org.jfree.data.time.Millisecond;

public class ReportScriptlet extends JRDefaultScriptlet implements Serializable {

    /**
     * Items built for the chart in row order; the list is created only when the "graph" group
     * starts with the graph flag set.
     */
    protected ArrayList _timeSeriesItems;
    protected DataSourceProvider provider;
    protected boolean _error;
    protected boolean _graph;
    protected double _max;
    protected double _min;
    protected int _count;
    protected double _summary;
    /**
     * The item built for the most recent row, or null until the first graph row of a group.
     */
    protected TimeSeriesItem _item;

    @Override
    public void afterReportInit() throws JRScriptletException {
    }

    @Override
    public void beforeGroupInit(String groupName) throws JRScriptletException {

        _count = 0;
        _summary = 0;
        _item = null;
        // Sentinels meaning no valid row has been seen yet; beforeDetailEval compares against them
        // to decide whether to publish statistics.
        _max = Double.NEGATIVE_INFINITY;
        _min = Double.MAX_VALUE;

        _error = (Boolean) this.getParameterValue("error");
        _graph = (Boolean) this.getParameterValue("graph");

        // The statistics above are reset for every group, but the list and provider are replaced
        // only for the "graph" group.
        if (groupName.equals("graph")) {

            if (_graph) {
                _timeSeriesItems = new ArrayList();
            }

            if (_error) {
                provider = new DataSourceProvider();
            }

        }

    }

    @Override
    public void beforeDetailEval() throws JRScriptletException {

        Double resultValue = (Double) this.getFieldValue("result_value_c");
        String errorCode = (String) this.getFieldValue("error_code_c");
        double value = resultValue;
        String thresholdState;
        Long runDateTime;

        // Only rows whose error code is "N" count toward the statistics; for example, values 2 and
        // 4 give lowest 2, highest 4 and average 3.
        if (errorCode.equals("N")) {

            if (value > _max) {
                _max = value;
            }
            _min = (value < _min) ? value : _min;
            _summary += value;
            _count++;

        }

        if (_error || _graph) {

            runDateTime = (Long) this.getFieldValue("run_date_time_c");
            thresholdState = (String) this.getFieldValue("threshold_state_c");

            if (_graph) {

                Date dateRunDateTime = new Date(runDateTime);
                Millisecond timeRunDateTime = new Millisecond(dateRunDateTime);

                if (errorCode.equals("N")) {

                    _item = new TimeSeriesItem(timeRunDateTime, resultValue, errorCode, thresholdState);

                } else {
                    // Without a valid result the previous value (or 0) is repeated
                    int size = _timeSeriesItems.size();
                    double v = 0;
                    if (size > 0) {

                        // Uses the value of the last item already in the list, so a run of failed
                        // rows stays flat at the last good value.
                        TimeSeriesItem temp = (TimeSeriesItem) _timeSeriesItems.get(size - 1);
                        v = temp.getValue().doubleValue();

                    }
                    _item = new TimeSeriesItem(timeRunDateTime, new Double(v), errorCode, thresholdState);

                }

                _timeSeriesItems.add(_item);
                // The same list object is stored again on each row, so the variable always holds
                // every item of the group so far.
                this.setVariableValue("graph", _timeSeriesItems);

            }

            if (_error) {

                // Only rows in threshold state "A" or "B" reach the provider, and for those rows
                // with an error the error code is stored in place of the state.
                if (thresholdState.equals("A") || thresholdState.equals("B")) {
                    if (!errorCode.equals("N")) {
                        thresholdState = errorCode;
                    }

                    provider.add(new DataBean(runDateTime, resultValue, thresholdState));

                }

                // Published on every row of an error report, whether or not a bean was added.
                this.setVariableValue("DataSourceProvider", provider);

            }

        }

        if (_count == 0) {
            _count = 1;
        }

        // If both sentinels are still in place, no "N" row has arrived in this group, so the three
        // variables are cleared to null instead.
        if (_max != Double.NEGATIVE_INFINITY && _min != Double.MAX_VALUE) {

            this.setVariableValue("lowest", new Double(_min));
            this.setVariableValue("highest", new Double(_max));
            this.setVariableValue("average", new Double(_summary / _count));

        } else {

            this.setVariableValue("lowest", null);
            this.setVariableValue("highest", null);
            this.setVariableValue("average", null);

        }
    }
}
