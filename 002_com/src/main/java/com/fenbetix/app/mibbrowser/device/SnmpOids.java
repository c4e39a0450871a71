package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.io.Serializable;

public interface SnmpOids extends Serializable {
    /**
     * Root of the host resources MIB; every HR constant below sits under this prefix.
     */
    public static final String HOST_RESOURCES_MIB_OID = ".1.3.6.1.2.1.25";

    /**
     * Columns of the device table; a device's value is read by appending its row index to the
     * column OID.
     */
    public static final String HRDEVICE_DESCR_OID = ".1.3.6.1.2.1.25.3.2.1.3";// HrDeviceDescr
    public static final String HRDEVICE_STATUS_OID = ".1.3.6.1.2.1.25.3.2.1.5";// HrDeviceStatus
    public static final String HRDEVICE_ERROR_OID = ".1.3.6.1.2.1.25.3.2.1.6";// HrDeviceErrors

    /**
     * Columns of the running software table, indexed by the same run index as the performance
     * columns below.
     */
    public static final String HRSWRUN_INDEX_OID = ".1.3.6.1.2.1.25.4.2.1.1";// HrSWRunIndex
    public static final String HRSWRUN_NAME_OID = ".1.3.6.1.2.1.25.4.2.1.2";// hrSWRunName

    public static final String HRSWRUN_TYPE_OID = ".1.3.6.1.2.1.25.4.2.1.6";// HrSWRunType
    public static final String HRSWRUN_STATUS_OID = ".1.3.6.1.2.1.25.4.2.1.7";// HrSWRunStatus
    /**
     * Performance columns live in a separate table, so CPU and memory for a process are joined by
     * run index.
     */
    public static final String HRSWRUN_PERFCPU_OID = ".1.3.6.1.2.1.25.5.1.1.1";// HrSWRunPerfCPU
    public static final String HRSWRUN_PERFMEM_OID = ".1.3.6.1.2.1.25.5.1.1.2";// HrSWRunPerfMem

    /**
     * Columns of the installed software table.
     */
    public static final String HRSWINSTALL_INDEX_OID = ".1.3.6.1.2.1.25.6.3.1.1";// HrSWInstalledIndex
    public static final String HRSWINSTALL_NAME_OID = ".1.3.6.1.2.1.25.6.3.1.2";// HrSWInstalledName
    public static final String HRSWINSTALL_TYPE_OID = ".1.3.6.1.2.1.25.6.3.1.4";// HrSWInstalledType
    public static final String HRSWINSTALL_DATE_OID = ".1.3.6.1.2.1.25.6.3.1.5";// HrSWInstalledDate

    /**
     * Storage columns; size and used are counted in allocation units, not bytes.
     */
    public static final String HRSTORAGE_TYPE_OID = ".1.3.6.1.2.1.25.2.3.1.2";// hrStorageType
    public static final String HRSTORAGE_DESCR_OID = ".1.3.6.1.2.1.25.2.3.1.3";// hrStorageDescr
    public static final String HRSTORAGE_SIZE_OID = ".1.3.6.1.2.1.25.2.3.1.5";// hrStorageSize
    public static final String HRSTORAGE_USED_OID = ".1.3.6.1.2.1.25.2.3.1.6";// hrStorageUsed

    /**
     * Interface and IP address columns; an address's interface index links it to an ifIndex row.
     */
    public static final String IF_INDEX_OID = ".1.3.6.1.2.1.2.2.1.1";// ifIndex
    public static final String IFPHYS_ADDRESS_OID = ".1.3.6.1.2.1.2.2.1.6";// ifPhysAddress

    public static final String IP_AD_ENT_ADDR_OID = ".1.3.6.1.2.1.4.20.1.1";// ipAdEntAddr
    public static final String IP_AD_ENT_IFINDEX_OID = ".1.3.6.1.2.1.4.20.1.2";// ipAdEntIfIndex

    /**
     * Scalar system values end in ".0" because each has exactly one instance.
     */
    public static final String SYS_NAME_OID = ".1.3.6.1.2.1.1.5.0";// sysName
    public static final String SYS_UPTIME_OID = ".1.3.6.1.2.1.1.3.0";// sysUpTime
    public static final String SYS_DESCR_OID = ".1.3.6.1.2.1.1.1.0";// sysDescr
    public static final String SYS_CONTACT_OID = ".1.3.6.1.2.1.1.4.0";// sysContact
    public static final String SYS_LOCATION_OID = ".1.3.6.1.2.1.1.6.0";// sysLocation

    /**
     * Compared against the storage and device type values returned by the table columns below, not
     * fetched as data.
     */
    public static final String HRDEVICE_TYPE_OID = ".1.3.6.1.2.1.25.3.2.1.2";// hrDeviceType
    public static final String HRMEMORY_SIZE_OID = ".1.3.6.1.2.1.25.2.2.0";//OID to get the memory size in host resource mib
    public static final String HARDDISK_TYPE_OID = ".1.3.6.1.2.1.25.2.1.4";// OID to detect the hard disk storage in host resource mib
    public static final String MEMORY_TYPE_OID = ".1.3.6.1.2.1.25.2.1.2";// OID to detect the memory module in host resource mib
    public static final String VIRTUAL_MEMORY_TYPE_OID = ".1.3.6.1.2.1.25.2.1.3";// OID to detect virtual memory module in host resource mib
    public static final String TYPE_CPU_OID = ".1.3.6.1.2.1.25.3.1.3";// OID to detect cpu module in host resource mib

    /**
     * Table roots used as walk starting points rather than single values.
     */
    public static final String HRDEVICE_TABLE_OID = ".1.3.6.1.2.1.25.3.2"; //hrDevice table entry oid
    public static final String HRSW_RUN_TABLE_OID = ".1.3.6.1.2.1.25.4.2"; //hrSWRun table entry oid
    public static final String HRSW_RUN_TABLE_PERF_OID = ".1.3.6.1.2.1.25.5.1"; //hrSWRunPerf table entry oid

    // cisco specific
    public static final String CISCO_ACTIVE_CONNECTIONS_OID = ".1.3.6.1.4.1.9.9.147.1.2.2.2.1.5"; // Total Connections currently established
    /**
     * The trailing ".1" selects the first memory pool instance, which this file labels as
     * processor pool memory.
     */
    public static final String CISCO_MEMORY_USED_OID = ".1.3.6.1.4.1.9.9.48.1.1.1.5.1"; // Current bytes used from processor pool memory
    public static final String CISCO_MEMORY_FREE_OID = ".1.3.6.1.4.1.9.9.48.1.1.1.6.1"; // Current bytes free from processor pool memory
    /**
     * The older and newer CPU OIDs are alternatives; the device may answer only some of them.
     */
    public static final String CISCO_CPU_1MIN_OID = ".1.3.6.1.4.1.9.2.1.57.0"; // cpu over 1 minute (in %)
    public static final String CISCO_CPU_5MIN_OID = ".1.3.6.1.4.1.9.2.1.58.0"; // cpu over 5 minutes (in %)
    /**
     * The trailing ".1" selects the first CPU entry only.
     */
    public static final String CISCO_CPM_CPU_TOTAL_1MIN_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.4.1"; // CPU Total 1min
    public static final String CISCO_CPM_CPU_TOTAL_5MIN_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.5.1"; // CPU Total 5min
    public static final String CISCO_CPM_CPU_TOTAL_1MIN_REV_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.7.1"; // CPU Total 1min(rev1)
    public static final String CISCO_CPM_CPU_TOTAL_5MIN_REV_OID = ".1.3.6.1.4.1.9.9.109.1.1.1.1.8.1"; // CPU Total 5min(rev1)

    /**
     * Temperature columns; value, description and status rows share one index so they can be
     * matched together.
     */
    public static final String CISCO_ENV_MON_TEMPERATURE_STATUS_VALUE_OID = ".1.3.6.1.4.1.9.9.13.1.3.1.3"; //ciscoEnvMonTemperatureStatusValue
    public static final String CISCO_ENV_MON_TEMPERATURE_STATUS_DESC_OID = ".1.3.6.1.4.1.9.9.13.1.3.1.2"; //ciscoEnvMonTemperatureStatusDescr
    public static final String CISCO_ENV_MON_TEMPERATURE_STATUS_OID = ".1.3.6.1.4.1.9.9.13.1.3.1.6"; //ciscoEnvMonTemperatureStatus
    /**
     * Sensor rows share their index with the physical entity description column.
     */
    public static final String CISCO_ENT_SENSOR_TYPE_OID = ".1.3.6.1.4.1.9.9.91.1.1.1.1.1";  //ciscoEntSensorType
    public static final String CISCO_ENT_SENSOR_VALUE_OID = ".1.3.6.1.4.1.9.9.91.1.1.1.1.4";  //ciscoEntSensorValue
    public static final String CISCO_ENT_PHYSICAL_DESC_OID = ".1.3.6.1.2.1.47.1.1.1.1.2";   //ciscoEntPhysicalDescr

    /**
     * Supply and fan columns pair a description with a status under the same row index.
     */
    public static final String CISCO_ENV_MON_SUPPLY_STATUS_DESCR_OID = ".1.3.6.1.4.1.9.9.13.1.5.1.2"; //ciscoEnvMonSupplyStatusDescr
    public static final String CISCO_ENV_MON_SUPPLY_STATUS_OID = ".1.3.6.1.4.1.9.9.13.1.5.1.3";      //ciscoEnvMonSupplyStatus

    public static final String CISCO_ENV_MON_FAN_STATUS_DESCR_OID = ".1.3.6.1.4.1.9.9.13.1.4.1.2"; //ciscoEnvMonFanStatusDescr
    public static final String CISCO_ENV_MON_FAN_STATUS_OID = ".1.3.6.1.4.1.9.9.13.1.4.1.3";      //ciscoEnvMonFanStatus

    /**
     * Display labels, not OIDs; they prefix values in the device summary.
     */
    public static final String CPU_COUNT = "CPU Count:";
    public static final String CPU_TYPE = "CPU Type:";
    public static final String MEM_SIZE = "Memory Size:";
    public static final String SYS_NAME = "System Name:";
    public static final String UP_TIME = "UpTime:";
    public static final String SYS_LOCATION = "System Location:";
    public static final String SYS_CONTACT = "System Contact:";
    public static final String SYS_DESCR = "System Descr:";
    /**
     * Loopback address string.
     */
    public static final String LOOKBACK_IP = "127.0.0.1";
    /**
     * Unlike the other labels, this one is passed through MibBrowserUtil.getString when the
     * interface is loaded.
     */
    public static final String ACTIVE_CONNECTIONS = MibBrowserUtil.getString("Active Connections:");
}
