/*
 * Extends the base scriptlet to count, per group, how many graph rows are alarms, normal or
 * unavailable, and publishes the three counts as report variables after every row.
 */
package com.bratavik.server.reportschedule;

import net.sf.jasperreports.engine.JRScriptletException;

public class SqlReportScriptlet extends ReportScriptlet {

    private int _alarmCount;
    private int _normalCount;
    private int _unavaiCount;


    @Override
    public void beforeGroupInit(String groupName) throws JRScriptletException {

        // The base class runs first so its flags are read before the counts are reset.
        super.beforeGroupInit(groupName);

        _unavaiCount = 0;
        _normalCount = 0;
        _alarmCount = 0;

    }

    @Override
    public void beforeDetailEval() throws JRScriptletException {

        // This builds _item for the current row, which the classification below reads; when _graph
        // is false no item is made, hence the early return.
        super.beforeDetailEval();

        if (!_graph) {
            return;
        }

        // No-response rows are counted as alarms, and anything neither alarm nor normal, which
        // leaves the "U" code, counts as unavailable.
        if (_item.getValue().isNoResponse() || _item.getValue().isAlarm()) {
            _alarmCount++;
        } else if (_item.getValue().isNormal()) {
            _normalCount++;
        } else {
            _unavaiCount++;
        }

        this.setVariableValue("alarmCount", _alarmCount);
        this.setVariableValue("unavaiCount", _unavaiCount);
        this.setVariableValue("normalCount", _normalCount);

    }
}
