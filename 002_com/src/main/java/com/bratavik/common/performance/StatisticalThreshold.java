/*
 * Holds one statistical alarm rule: a severity, a condition id from the STATISTICAL_ constants, a
 * threshold number, a clear-alarm flag, and whether the threshold counts standard deviations.
 * getCloserThreshold turns the rule into a concrete value. With isStddev set, that value lies
 * around a given average; otherwise it is the threshold scaled by a factor. clone makes copies.
 */
package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * A class to keep a Statistical Threshold value object.
 */
public class StatisticalThreshold implements Serializable, Cloneable {
    
    public final static short STATISTICAL_ABOVE             = 0;
    public final static short STATISTICAL_ABOVE_OR_WITHIN   = 1;
    public final static short STATISTICAL_WITHIN            = 2;
    public final static short STATISTICAL_ABOVE_OR_BELOW    = 3;
    public final static short STATISTICAL_BELOW             = 4;
    public final static short STATISTICAL_WITHIN_OR_BELOW   = 5;
    
    /**
     * These two codes reuse the values 0 and 1 of the statistical codes, so a short value alone
     * does not tell which set it comes from.
     */
    public final static short AVERAGE_ABOVE            = 0;
    public final static short AVERAGE_BELOW             = 1;
    
    private boolean isClearAlarm;
    private short severityId;
    /**
     * Starts at -1, which matches none of the condition constants, until a constructor or setter
     * replaces it.
     */
    private short statisticalConditionId = -1;
    private double statisticalThreshold;
    private boolean isStddev;

   
    /**
     * Creates StatisticalThreshold
     */
    public StatisticalThreshold() {
        
    }
    
    /**
     * Creates StatisticalThreshold
     * @param clearAlarm
     * @param severityId
     * @param statisticalConditionId
     * @param statisticalThreshold
     * @param isStddev
     */
    public StatisticalThreshold(boolean clearAlarm, short severityId, short statisticalConditionId, double statisticalThreshold, boolean isStddev) {
        this.isClearAlarm = clearAlarm;
        this.severityId = severityId;
        this.statisticalConditionId = statisticalConditionId;
        this.statisticalThreshold = statisticalThreshold;
        this. isStddev = isStddev;
    }

    /**
     * sets the clearAlarm
     * @param isAlarm
     */
    public void setClearAlarm(boolean isAlarm) {
        this.isClearAlarm = isAlarm;
    }

    /**
     * returns the clearAlarm
     * @return boolean
     */
    public boolean isClearAlarm() {
        return isClearAlarm;
    }
    /**
     * sets the severityId
     * @param severityId
     */
    public void setSeverityId(short severityId) {
        this.severityId = severityId;
    }

    
    /**
     * returns the severityId
     * @return short
     */
    public short getSeverityId() {
        return severityId;
    }
    /**
     * sets the statisticalConditionId
     * @param statisticalConditionId
     */
    public void setStatisticalConditionId(short statisticalConditionId) {
        this.statisticalConditionId = statisticalConditionId;
    }

    /**
     * returns the statisticalConditionId
     * @return short
     */
    public short getStatisticalConditionId() {
        return statisticalConditionId;
    }
    /**
     * sets the statisticalThreshold
     * @param statisticalThreshold
     */
    public void setStatisticalThreshold(double statisticalThreshold) {
        this.statisticalThreshold = statisticalThreshold;
    }

    /**
     * returns the statisticalThreshold
     * @return double
     */
    public double getStatisticalThreshold() {
        return statisticalThreshold;
    }
    /**
     * sets the isStddev
     * @param isStddev
     */
    public void setStddev(boolean isStddev) {
        this.isStddev = isStddev;
    }

    /**
     * returns the isStddev
     * @return boolean
     */
    public boolean isStddev() {
        return isStddev;
    }
    
    /**
     * Object.clone gives a field-by-field copy, which works because the class implements
     * Cloneable. Every field is a primitive, so a copy shares no state with the original.
     */
    public Object clone() throws CloneNotSupportedException {  
        return super.clone(); 
    }

    /**
     * Uses the conditionId argument, not the stored statisticalConditionId. Example with isStddev
     * true, threshold 2, factor 1.5 and average 10: the offset is 3, giving 13 for ABOVE or
     * WITHIN_OR_BELOW and 7 for any other id. With isStddev false the value is 2 * 1.5 = 3, and
     * the average is ignored.
     */
    public CloserThreshold getCloserThreshold(double factor, double average, short conditionId) {
            CloserThreshold result;
            if( isStddev ){
                    double dValue = statisticalThreshold * factor;

                    // Only these two conditions add the offset to the average. Every other id,
                    // including -1, falls through to the subtraction.
                    if( conditionId == StatisticalThreshold.STATISTICAL_ABOVE || conditionId == StatisticalThreshold.STATISTICAL_WITHIN_OR_BELOW)
                    {
                        result = new CloserThreshold( true, average + dValue);
                    }
                    else
                    {
                        result = new CloserThreshold( true, average - dValue);
                    }
            }
            else
            {
                    result = new CloserThreshold( true, statisticalThreshold * factor);
            }

            return result;
     }
}
