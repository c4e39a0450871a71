package com.bratavik.common.performance;

import java.io.Serializable;

/**
 * 
 * 时间段项类
 * 
 */
public class TimebucketItem implements Serializable, Cloneable, Comparable {

    /**
     * 默认id
     */
    public static final int DEFAULT_ID = -1;

    /**
     * 最小天
     */
    public static final int MIN_DAY = 1;

    /**
     * 最大天
     */
    public static final int MAX_DAY = 7;

    /**
     * 最小时间
     */
    public static final int MIN_TIME = 0;

    /**
     * 最大时间
     */
    public static final int MAX_TIME = 60 * 60 * 24 - 60;

    /**
     * 时间段项id
     */
    private int _id;

    /**
     * 开始天id
     */
    private short _startDayId;

    /**
     * 开始时间
     */
    private int _startTime;

    /**
     * 结束天id
     */
    private short _endDayId;

    /**
     * 结束时间
     */
    private int _endTime;

    /**
     * 缺省构造器
     */
    public TimebucketItem() {
        // The default item keeps days and times at 0, which lies outside MIN_DAY to MAX_DAY until
        // the setters are called.
        super();

        _id = DEFAULT_ID;
    }

    /**
     * 构造器
     * 
     * @param id
     *        id
     * @param startDayId
     *        开始天id
     * @param startTime
     *        开始时间
     * @param endDayId
     *        结束天id
     * @param endTime
     *        结束时间
     */
    public TimebucketItem(int id, short startDayId, int startTime, short endDayId, int endTime) {
        super();

        _id = id;
        _startDayId = startDayId;
        _startTime = startTime;
        _endDayId = endDayId;
        _endTime = endTime;
    }

    /**
     * 构造器
     * 
     * @param startDayId
     *        开始天id
     * @param startTime
     *        开始时间
     * @param endDayId
     *        结束天id
     * @param endTime
     *        结束时间
     */
    public TimebucketItem(short startDayId, int startTime, short endDayId, int endTime) {
        this(DEFAULT_ID, startDayId, startTime, endDayId, endTime);
    }

    /**
     * 设置时间段项id
     * 
     * @param id
     *        时间段项id
     */
    public void setTimebucketItemId(int id) {
        _id = id;
    }

    /**
     * 得到时间段项id
     * 
     * @return 时间段项id
     */
    public int getTimebucketItemId() {
        return _id;
    }

    /**
     * 设置开始天id
     * 
     * @param dayId
     *        开始天id
     */
    public void setStartDayId(short dayId) {
        _startDayId = dayId;
    }

    /**
     * 得到开始天id
     * 
     * @return 开始天id
     */
    public short getStartDayId() {
        return _startDayId;
    }

    /**
     * 设置开始时间
     * 
     * @param time
     *        开始时间
     */
    public void setStartTime(int time) {
        _startTime = time;
    }

    /**
     * 得到开始时间
     * 
     * @return 开始时间
     */
    public int getStartTime() {
        return _startTime;
    }

    /**
     * 设置结束天id
     * 
     * @param dayId
     *        结束天id
     */
    public void setEndDayId(short dayId) {
        _endDayId = dayId;
    }

    /**
     * 得到结束天id
     * 
     * @return 结束天id
     */
    public short getEndDayId() {
        return _endDayId;
    }

    /**
     * 设置结束时间
     * 
     * @param time
     *        结束时间
     */
    public void setEndTime(int time) {
        _endTime = time;
    }

    /**
     * 得到结束时间
     * 
     * @return 结束时间
     */
    public int getEndTime() {
        return _endTime;
    }

    /**
     * 克隆
     * 
     * @return 克隆结果
     */
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy is enough because every field is a primitive.
        Object object = super.clone(); // 指针指向

        return object;
    }

    /**
     * 实现排序
     * 
     * @param obj
     *        时间段项
     * @return 排序结果
     */
    public int compareTo(Object obj) {
        // Items are ordered by start day and then start time. End day and end time are ignored, so
        // two items that share a start compare as 0 even when their ends differ.
        int compareResult;

        TimebucketItem item = (TimebucketItem) obj;

        if ((_startDayId < item.getStartDayId()) || (_startDayId == item.getStartDayId() && _startTime < item.getStartTime()))
            compareResult = -1;
        else if ((_startDayId == item.getStartDayId()) && (_startTime == item.getStartTime()))
            compareResult = 0;
        else compareResult = 1;

        return compareResult;
    }
}
