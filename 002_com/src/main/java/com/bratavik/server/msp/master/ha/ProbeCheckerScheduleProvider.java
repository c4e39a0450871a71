package com.bratavik.server.msp.master.ha;

import com.bratavik.common.util.schedule.RealSchedule;
import com.bratavik.server.util.MBeanUtil;
import com.bratavik.server.util.schedule.RealDBScheduleProvider;

import java.sql.SQLException;

import javax.management.ObjectName;

/**
 * schedule provider for probe checks.
 */
public class ProbeCheckerScheduleProvider extends RealDBScheduleProvider implements ProbeCheckerScheduleProviderMBean {

    /**
     * table name which schedule records were saved in.
     */
    public static final String TABLE_NAME = "msp_schedule";

    /**
     * schedule callback method name.
     */
    public static final String METHOD_NAME = "checkProbes";

    /**
     * object name of the master MSP service.
     */
    public static final ObjectName OBJECT_NAME = MBeanUtil.create("nMaster:service=MasterMSP");

    /**
     * cached value.
     */
    private static String cachedValue;

    static {
        // The static initializer leaves the cached value null until setCachedValue is called;
        // callers of getCachedValue must handle null.
        setCachedValue(null);
    }

    /**
     * get table name.
     *
     * @return table name
     */
    @Override
    protected String getTableName() {
        // Schedule records for probe checks are read from and written to this table.
        return TABLE_NAME;
    }

    /**
     * get schedule source object name.
     *
     * @return object name
     */
    @Override
    protected ObjectName getManagerName() {
        // The provider resolves schedules against the master MSP service registered under this
        // object name.
        return OBJECT_NAME;
    }

    /**
     * get schedule source type.
     *
     * @return call back method name
     */
    @Override
    protected String getSourceType() {
        return METHOD_NAME;
    }

    /**
     * always returns false.
     *
     * @return false
     * @throws java.sql.SQLException throws when error occurs when accessing database
     */
    @Override
    protected boolean insertSchedule(RealSchedule realSchedule) throws SQLException {
        // No schedule record is ever inserted here, whatever the argument; callers always see
        // false.
        return false;
    }

    /**
     * set cached value.
     *
     * @param rs new cached value.
     */
    public static void setCachedValue(String rs) {
        // Static and unsynchronized, so one value is shared by every instance and a write on one
        // thread may not be seen at once on another.
        cachedValue = rs;
    }

    /**
     * get cached value.
     *
     * @return cached value
     */
    public static String getCachedValue() {
        return cachedValue;
    }
}
