/*
 * Collects string constants for wizard monitors: quoted script paths under the scripts directory;
 * protocol, service and family names for the SNMP, WMI, SSH and Exchange kinds; and shell command
 * lines for Linux and Solaris hosts. There are no methods or state.
 */
package com.bratavik.mainframe.performance;

import java.io.File;

public class ConciseMonitorUtil {

    /**
     * Starts with the literal text $appDir, which nothing here expands, and takes the local
     * platform's File.separator when the class is loaded.
     */
    public static final String SCRIPTS_PATH =
            "$appDir" + File.separator + "scripts";
    /**
     * Each script path is wrapped in double quotes that are part of the constant's value, so code
     * needing the bare path must strip them.
     */
    public static final String ENUM_DRIVERS_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "enum_drives.vbs\"";
    public static final String DRIVERS_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "disk.vbs\"";
    public static final String CPU_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "cpu.vbs\"";
    public static final String MEMORY_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "memutil.vbs\"";
    public static final String CHECK_SERVICE_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "checkservice.vbs\"";
    public static final String SERVICE_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "service.vbs\"";
    public static final String PROCESS_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "ps.vbs\"";
    public static final String ENUM_INTERFACES_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "enum_interfaces.vbs\"";
    public static final String PORT_INPUT_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "input.vbs\"";
    public static final String PORT_OUTPUT_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "output.vbs\"";
    public static final String PORT_BANDWIDTH_FILE_PATH =
            "\"" + SCRIPTS_PATH + File.separator + "netutil.vbs\"";

    // wizard concise concise_snmp monitor name;
    public static final String CONCISE_MONITO_WIZARD = "monitor_wizard";
    public static final String CONCISE_SNMP_MONITOR_FAMILY_NAME =
            "SNMP_MONITORS_WIZARD";
    public static final String SNMP_DEFAULT_PROTOCOL = "SNMP";
    public static final String NETWORK_CATEGORY_NAME = "network";
    public static final String SNMP_SERVICE_COMMUNITY = "SNMP";

    public static final String SNMP_SERVICE_FAMILY = "SNMP";
    public static final String SNMP_NAME = "SNMP";
    public static final String SNMP_LOCALE = "SNMP";

    public static final String CPU = "CPU";
    public static final String DISK = "Disk";
    public static final String MEMORY = "Memory";
    public static final String PORT = "Port";
    public static final String CHECK_PROCESS_STATE = "check process state";

    public static final String SERVER_CATEGORY_NAME = "server";

    public static final String WMI_DEFAULT_PROTOCOL = "WMI";
    public static final String WMI_SERVICE_COMMUNITY = "WMI";

    public static final String WMI_SERVICE_FAMILY = "WMI";
    public static final String WMI_NAME = "WMI_CUSTOM_COMMAND";
    public static final String WMI_LOCALE = "WMI Command";

    public static final String SSH_DEFAULT_PROTOCOL = "SSH";
    public static final String SSH_SERVICE_COMMUNITY = "SSH";

    public static final String SSH_SERVICE_FAMILY = "SSH";
    public static final String SSH_NAME = "SSH_CUSTOM_COMMAND";
    public static final String SSH_LOCALE = "SSH Command";

    /**
     * Runs top twice, keeps the last Cpu line and prints the sum of its second, fourth and sixth
     * fields as a single number.
     */
    public static final String SSH_CPU_LINUX_COMMAND =
            "top -n 2 -p 0 | grep Cpu|tail -1 |awk '{print ($2+$4+$6)}'";
    /**
     * Takes three vmstat samples, keeps the last line and prints the sum of fields 21 and 20.
     */
    public static final String SSH_CPU_SOLARIS_COMMAND =
            "/usr/bin/vmstat 1 3|/usr/bin/tail -1 |/usr/bin/awk '{print ($21+$20)}'";
    /**
     * Prints 100 minus the sum of fields 4, 6 and 7 of the Mem line taken as a percentage of field
     * 2, giving one number.
     */
    public static final String SSH_MEMORY_LINUX_COMMAND =
            "free -k |grep Mem|awk '{print 100-($4+$6+$7)*100/$2}'";
    public static final String SSH_MEMORY_SOLARIS_COMMAND =
            "/usr/sbin/swap -s|/usr/bin/awk '{print $9,$11}'|/usr/bin/awk -Fk '{print 100*$1/($2+$1)}'";
    /**
     * In the process and disk listings, grep -v drops every line containing the header word or the
     * listing command itself, so only the remaining rows are returned.
     */
    public static final String SSH_PROCESS_LINUX_COMMAND =
            "/bin/ps aux|/bin/grep -v \"ps aux\"|grep -v \"COMMAND\"";
    public static final String SSH_PROCESS_SOLARIS_COMMAND =
            "/usr/bin/ps -ef|/usr/bin/grep -v \"ps -ef\"|/usr/bin/grep -v \"CMD\"";
    public static final String SSH_DISK_LINUX_COMMAND =
            "df|grep -v \"Filesystem\"";
    public static final String SSH_DISK_SOLARIS_COMMAND =
            "/usr/bin/df -k|/usr/bin/grep -v 'Filesystem'";

    public static final String EXCHANGE_DEFAULT_PROTOCOL = "EXCHANGE_SERVER";
    public static final String EXCHANGE_SERVICE_COMMUNITY = "Exchange";
    /**
     * Unlike the script paths above, this path is written with forward slashes rather than
     * File.separator.
     */
    public static final String EXCHANGE_SCRIPT_FILE =
            "\"$appDir/scripts/properties.vbs\"";
}
