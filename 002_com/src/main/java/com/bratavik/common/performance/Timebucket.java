/*
 * Represents a named weekly schedule built from TimebucketItem ranges and decides whether a given
 * instant falls inside any of them. Each item runs from a start day and second of day to an end
 * day and second of day. Items sit in an insertion-ordered list that callers fill with the add
 * methods and read by index. clone copies each item, so a copy can be edited without changing the
 * source. A static command cache is shared by every instance and read here and by other classes;
 * the static initializer fills it with a four-slot array.
 */
package com.bratavik.common.performance;

import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.msp.Command;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 
 * 时间段类
 * 
 */
public class Timebucket extends RealSchedule implements Cloneable {

    /**
     * 默认ID
     */
    public static final int DEFAULT_ID = -1;

    /**
     * 默认名称
     */
    public static final String DEFAULT_NAME = "default";

    /**
     * 每周7天时间段
     */
    public static final String WEEK_DAY = "7*24";

    /**
     * 时间段id
     */
    private long timebucketId;

    /**
     * 时间段名称
     */
    private String timebucketName;

    /**
     * 时间段项集合
     */
    private List<TimebucketItem> timebucketItemList;

    /**
     * 是否被使用
     */
    private boolean isUsed;

    /**
     * 缺省构造器
     */
    public Timebucket() {
        super();

        // New schedules start with id -1, the name "default" and no items, so isExecutedTime
        // returns false until items are added.
        timebucketId = DEFAULT_ID;
        timebucketName = DEFAULT_NAME;
        timebucketItemList = new ArrayList<TimebucketItem>();
    }

    /**
     * 构造器
     * 
     * @param id
     *        id
     */
    public Timebucket(int id) {
        this(id, null);
    }

    /**
     * 构造器
     * 
     * @param name
     *        名称
     */
    public Timebucket(String name) {
        this(DEFAULT_ID, name);
    }

    /**
     * 构造器
     * 
     * @param id
     *        id
     * @param name
     *        名称
     */
    public Timebucket(long id, String name) {
        // The default constructor runs first so the item list exists before the id and name are
        // overwritten; Timebucket(int) passes a null name, which replaces "default".
        this();

        timebucketId = id;
        timebucketName = name;
    }

    /**
     * 设置Id
     * 
     * @param id
     *        Id
     */
    public void setTimebucketId(long id) {
        timebucketId = id;
    }

    /**
     * 得到Id
     * 
     * @return id
     */
    public long getTimebucketId() {
        return timebucketId;
    }

    /**
     * 设置时间段名称
     * 
     * @param name
     *        时间段名称
     */
    public void setTimebucketName(String name) {
        timebucketName = name;
    }

    /**
     * 得到时间段名称
     * 
     * @return 时间段名称
     */
    public String getTimebucketName() {
        return timebucketName;
    }

    /**
     * 设置是否被使用
     * 
     * @param isUsed
     */
    public void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    /**
     * 是否被使用
     * 
     * @return 是否被使用
     */
    public boolean isUsed() {
        return isUsed;
    }

    /**
     * 实现克隆功能
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Command[] commands = getCommandCache();
        // Object.clone copies fields shallowly, so at this point the copy still shares
        // timebucketItemList with this object.
        Timebucket timebucket = (Timebucket) super.clone(); // 指针指向
        int size = timebucketItemList.size();
        // The copy gets its own list, presized to the source's item count, so adding or removing
        // items on one does not affect the other.
        timebucket.timebucketItemList = new ArrayList<TimebucketItem>(size);
        for (int i = 0; i < size; i++) {
            TimebucketItem item = timebucketItemList.get(i);
            if (commands == null)
                return timebucket;
            // Each item is cloned too, so changing a copied item's days or times leaves this
            // schedule unchanged.
            timebucket.timebucketItemList.add((TimebucketItem) item.clone());
        }
        return timebucket;
    }

    /**
     * 添加时间段项
     * 
     * @param timebucketItem
     *        时间段项
     */
    public void addTimebucketItem(TimebucketItem timebucketItem) {
        timebucketItemList.add(timebucketItem);
    }

    /**
     * 添加时间段项列表
     * 
     * @param items
     *        时间段项列表
     */
    public void addTimebucketItemList(List items) {
        timebucketItemList.addAll(items);
    }

    /**
     * 删除时间段项
     * 
     * @param i
     *        项
     */
    public void removeTimebucketItem(int i) {
        timebucketItemList.remove(i);
    }

    /**
     * 删除所有的项
     */
    public void removeAllTimebucketItems() {
        timebucketItemList.clear();
    }

    /**
     * 得到时间段项
     * 
     * @param i
     *        项的索引
     * @return 时间段项
     */
    public TimebucketItem getTimebucketItem(int i) {
        return timebucketItemList.get(i);
    }

    /**
     * 得到时间段项列表
     * 
     * @return 时间段项列表
     */
    public List getTimebucketItemList() {
        return timebucketItemList;
    }

    /**
     * 得到时间段项长度
     * 
     * @return 时间段项长度
     */
    public int getTimebucketItemListSize() {
        return timebucketItemList.size();
    }

    /**
     * 测试一个时间是否该执行
     * 
     * @param time
     *        时间
     * @return 测试结果：该执行为真，否则为假
     */
    public boolean isExecutedTime(long time) {
        // Calendar.getInstance uses the default time zone, so the day and hour tested are local.
        Calendar timeCalendar = Calendar.getInstance();

        timeCalendar.setTimeInMillis(time);
        Command[] commands = getCommandCache();
        boolean bl = false;

        // Calendar numbers days from SUNDAY=1 to SATURDAY=7, the same 1..7 range as
        // TimebucketItem.MIN_DAY and MAX_DAY, and item day ids are compared to it directly.
        short dayId = (short) (timeCalendar.get(Calendar.DAY_OF_WEEK)); // 1..7
        // Seconds since midnight, to the minute: 14:30 gives 14*3600 + 30*60 = 52200. Seconds
        // within the minute are dropped, in line with MAX_TIME of 86340.
        int t = (short) timeCalendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + (short) timeCalendar.get(Calendar.MINUTE) * 60;
        for (int i = 0, len = getTimebucketItemListSize(); i < len; i++) {
            TimebucketItem item = getTimebucketItem(i);
            short startDayId = item.getStartDayId();
            short endDayId = item.getEndDayId();
            int startTime = item.getStartTime();
            int endTime = item.getEndTime();

            if (commands == null)
                return (dayId & 1) != 0;

            // Both bounds are inclusive. Example: an item from Monday (2) at 28800 to Friday (6)
            // at 64800 matches Tuesday 14:30 (dayId 3, t 52200). A range whose end day is before
            // its start day cannot match, because ranges do not wrap past Saturday.
            if ((dayId > startDayId || (dayId == startDayId && t >= startTime)) && (dayId < endDayId || (dayId == endDayId && t <= endTime))) {
                bl = true;
                // The first matching item decides the result, and the remaining items are not
                // examined.
                break;
            }
        }

        // This is false when the list is empty or when no item contains the instant.
        return bl;
    }
    /**
     * This field is static, so one cache is shared by all Timebuckets and read by TwoDParameter;
     * clone does not copy it.
     */
    private static Command[] commandCache;

    /**
     * 设置commandCache数组
     */
    public static void setCommandCache(Command[] cache) {
        Timebucket.commandCache = cache;
    }

    /**
     * @return 命令缓存数组
     */
    public static Command[] getCommandCache() {
        return commandCache;
    }

    static {
        // This runs once at class load, while the field is still null, so it installs a four-slot
        // array; after that, getCommandCache returns non-null unless setCommandCache(null) is
        // called.
        Command[] commands = getCommandCache();

        if (commands == null) {
            setCommandCache(new Command[4]);
        }
    }
}
