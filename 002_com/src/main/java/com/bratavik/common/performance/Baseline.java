package com.bratavik.common.performance;

import com.bratavik.common.util.monitor.Snippet;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a baseline entry in the Monitor.xsd.
 *
 * @see     Monitor
 */
public class Baseline extends Metrics {
    /**
     * The period of this baseline.
     */
    private long period;
    /**
     * The baseline condition.
     * @see <code>FixedThreshold#BASELINE_CONDITIONS</code>
     */
    private short conditionId = -1;
    /**
     * The threshold.
     */
    private double threshold;
    /**
     * The unit of the threshold.
     */
    private short unit;
    /**
     * List of StatisticalThreshold object.
     */
    private List thresholdList;

    /**
     * Every instance starts with an empty, non-null threshold list, which the list methods below
     * rely on.
     */
    public Baseline() {
        thresholdList = new ArrayList();
    }

    /**
     * The condition id is an index into FixedThreshold.BASELINE_CONDITIONS; the no-arg constructor
     * leaves it at -1.
     */
    public Baseline(long period, short conditionId, double threshold, short unit) {
        this();
        this.period = period;
        this.conditionId = conditionId;
        this.threshold = threshold;
        this.unit = unit;
    }

    /**
     * Set the period of this baseline.
     * @param period The period.
     */
    public void setPeriod(long period) {
        this.period = period;
    }

    /**
     * Retrieve the period of this baseline.
     * @return The period.
     */
    public long getPeriod() {
        return period;
    }

    /**
     * Set baseline condition.
     * @param conditionId The condition id.
     */
    public void setBaselineConditionId(short conditionId) {
        this.conditionId = conditionId;
    }

    /**
     * Retrieve the baseline condition.
     * @return The baseline condition.
     */
    public short getBaselineConditionId() {
        return conditionId;
    }

    /**
     * Set baseline threshold.
     * @param threshold The threshold.
     */
    public void setBaselineThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * Retrieve the baseline threshold.
     * @return The baseline threshold.
     */
    public double getBaselineThreshold() {
        return threshold;
    }

    /**
     * Set the unit of the threshold.
     * @param unit Unit of the threshold.
     */
    public void setUnit(short unit) {
        this.unit = unit;
    }

    /**
     * Retrieve the unit of the threshold.
     * @return The unit of the threshold.
     */
    public short getUnit() {
        return unit;
    }

    public Object clone() throws CloneNotSupportedException {
        // The copy gets its own list and its own StatisticalThreshold clones, so changing either
        // list later leaves the other alone.
        Baseline block = (Baseline)super.clone();
        // The fields of the copy come from super.clone(); only the threshold list is replaced
        // here.
        int size = thresholdList.size();
        block.thresholdList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            StatisticalThreshold threshold = (StatisticalThreshold)thresholdList.get(i);
            try {
                // Any CloneNotSupportedException from one threshold is passed on unchanged, so no
                // partial copy is returned.
                block.thresholdList.add(threshold.clone());
            } catch (CloneNotSupportedException e) {
                throw e;
            }
        }
        return block;
    }

    /**
     * Add one StatisticalThreshold of this baseline.
     * @param t The StatisticalThreshold object.
     */
    public void addStatThreshold(StatisticalThreshold t) {
        thresholdList.add(t);
    }

    /**
     * Add list of statistical thresholds.
     * @param list List of StatisticalThreshold object.
     */
    public void addStatThresholdList(List list) {
        // Items are added unchecked, but later reads cast each one to StatisticalThreshold, so a
        // list with other types fails on read.
        thresholdList.addAll(list);
    }

    /**
     * Remove a StatisticalThreshold object at specified index.
     * @param index The index of a StatisticalThreshold object in the list.
     */
    public void removeThreshold(int index) {
        thresholdList.remove(index);
    }

    /**
     * Remove all the StatisticalThreshold objects specified by isClear.
     * @param isClear Whether or not it's used to clear alarm.
     */
    public void removeThresholds(boolean isClear) {
        // The iterator's remove is used so that entries can be dropped during the loop without a
        // ConcurrentModificationException.
        for (Iterator it = thresholdList.iterator(); it.hasNext(); ) {
            StatisticalThreshold statThreshold = (StatisticalThreshold)it.next();
            if (statThreshold.isClearAlarm() == isClear)
                it.remove();
        }
    }

    public void removeAllThresholds() {
        thresholdList.clear();
    }

    /**
     * Retrieve specified StatisticalThreshold object by index.
     * @param index The index of StatisticalThreshold object in the list.
     * @return The StatisticalThreshold object in the list.
     */
    public StatisticalThreshold getStatThreshold(int index) {
        return (StatisticalThreshold)thresholdList.get(index);
    }

    /**
     * Retrieve the list of StatisticalThresholds specified by isClear.
     * @param isClear Whether it's for clearing alarm.
     * @return The StatisticalThreshold list.
     */
    public List getStatThresholdList(boolean isClear) {
        List list = new ArrayList();
       // Returns a new list in stored order; removing from it does not change this baseline.
       for (int i = 0, size = thresholdList.size(); i < size; i++) {
            StatisticalThreshold statThreshold = (StatisticalThreshold)thresholdList.get(i);
            if (statThreshold.isClearAlarm() == isClear)
                list.add(statThreshold);
        }
        return list;
    }

    /**
     * Retrieve statistical threshold token specified by clear status.
     * @param isClear Whether it's for clearing alarm.
     * @return The statistical threshold token.
     */
    public String getStatThresholdToken(boolean isClear) {
        StringBuffer buf = new StringBuffer();
        List list = getStatThresholdList(isClear);
        int size = list.size();
        // Every item but the last is followed by ", "; for thresholds 5, 7, 9 this gives "5, 7,
        // 9". An empty list gives "".
        for (int i = 0; i < size - 1; i++)
            buf.append(((StatisticalThreshold)list.get(i)).getStatisticalThreshold()).append(", ");
        if (size - 1 >= 0)
            buf.append(((StatisticalThreshold)list.get(size - 1)).getStatisticalThreshold());
        return buf.toString();
    }

    /**
     * Retrieve threshold token specified by clear status.
     * @param isClear Whether it's for clearing alarm.
     * @param unitName The unit appended to fixed thresholds.
     * @return The threshold token.
     */
    public String getThresholdToken(boolean isClear, String unitName) {
        StringBuffer buf = new StringBuffer();
        // A fixed-statistical id of 0 builds the token from the time buckets and adds the unit;
        // any other id uses the statistical thresholds and a bundled label.
        if (getFixedStatisticalId() == 0) {
            for (int i = 0, size = getMetricsTimebucketListSize(); i < size - 1; i++) {
                buf.append(getMetricsTimebucket(i).getThresholdToken(isClear)).append(", ");
            }
            if (getMetricsTimebucketListSize() - 1 >= 0)
                buf.append(getMetricsTimebucket(getMetricsTimebucketListSize() - 1).getThresholdToken(isClear));
            // The unit is added only when unitName is neither null nor empty, for example "3, 4
            // (ms)".
            if (unitName != null && unitName.length() != 0)
                buf.append(" (").append(unitName).append(")");
        } else {
            buf.append(getStatThresholdToken(isClear));
            buf.append("(").append(Snippet.getBundledString("statistical_threshold")).append(")");
        }
        return buf.toString();
    }

    public int getStatThresholdListSize() {
        return thresholdList.size();
    }

    /**
     * This is the live list and not a copy, so changes made by the caller change this baseline.
     */
    public List getStatThresholdList() {
        return thresholdList;
    }
}
