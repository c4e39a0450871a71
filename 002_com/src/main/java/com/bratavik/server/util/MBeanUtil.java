/*
 * Creates and registers the server's service MBeans at startup, builds ObjectNames, and holds a
 * static key string that other classes read through getKey. registerMBeans instantiates each
 * listed class by name and registers it under a fixed name through the MBeanManager singleton, in
 * the listed order. A class that cannot be found, instantiated or registered is skipped silently,
 * and the remaining ones are still attempted. The static initializer sets the key, so getKey
 * returns a non-null value unless setKey later changes it.
 */
package com.bratavik.server.util;

import com.bratavik.server.msp.Command;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class MBeanUtil {

    private static Logger logger = Logger.getLogger(MBeanUtil.class.getName());

    private static String key;

    static {
        setKey("uqETzb");
    }

    /**
     * 开机后注册组件
     */
    public static void registerMBeans() {
        // Each call is independent; a name that is already registered keeps its existing MBean.
        registerMBean("com.bratavik.server.discovery.TopoDiscovery", "nMaster:service=TopoDiscovery");
        registerMBean("com.bratavik.server.trapreceiver.TrapReceiverConfig", "nMaster:service=TrapReceiverConfig");
        registerMBean("com.bratavik.server.util.SystemStatus", "nMaster:service=SystemStatus");
        registerMBean("com.bratavik.server.trapreceiver.TrapReceiverHelper", "nMaster:service=TrapReceiverHelper");
        registerMBean("com.bratavik.server.login.Login", "nMaster:service=Login");

        String licence = MBeanUtil.getKey();
        registerMBean("com.bratavik.server.expression.ExpressionService", "nMaster:service=expression");
        registerMBean("com.bratavik.server.graphtodb.Graph2Db", "nMaster:service=Graph2Db");
        registerMBean("com.bratavik.server.graphtodb.NodeMonitorInfo", "nMaster:service=NodeMonitorInfo");
        registerMBean("com.bratavik.server.util.schedule.RealScheduleManager", "nMaster:service=RealScheduleManager");
        registerMBean("com.bratavik.server.trapreceiver.DBClear", "nMaster:service=DBClear");
        registerMBean("com.bratavik.server.performance.PMScheduleAssigner", "nMaster:service=PMScheduleAssigner");
        String licence1 = licence;
        registerMBean("com.bratavik.server.reportschedule.ReportSchedule", "nMaster:service=ReportSchedule");
        registerMBean("com.bratavik.server.performance.PMDBMonitorProvider", "nMaster:service=PMDBMonitorProvider");
        registerMBean("com.bratavik.server.graphtodb.GraphScheduleAssigner", "nMaster:service=GraphScheduleAssigner");
        registerMBean("com.bratavik.server.discovery.PeriodicalDiscovery", "nMaster:service=PeriodicalDiscovery");
        registerMBean("com.bratavik.server.trapreceiver.AlarmEscalation", "nMaster:service=AlarmEscalation");
        registerMBean("com.bratavik.server.performance.MonitorGraph", "nMaster:service=MonitorGraph");
        registerMBean("com.bratavik.server.performance.Exchange", "nMaster:service=Exchange");
        registerMBean("com.bratavik.server.performance.MSSql", "nMaster:service=MSSql");
        registerMBean("com.bratavik.server.trapreceiver.SmtpConfig", "nMaster:service=SmtpConfig");
        registerMBean("com.bratavik.server.trapreceiver.SendTestEmail", "nMaster:service=SendTestEmail");
        registerMBean("com.bratavik.server.login.GlobalCallbackServerProxy",
                "nMaster:service=GlobalCallbackServerProxy");
        registerMBean("com.bratavik.server.update.UpdateSystem", "nMaster:service=UpdateSystem");
        registerMBean("com.bratavik.server.msp.Proxy", "nMaster:service=Proxy");
        registerMBean("com.bratavik.server.performance.ha.PMDBSingletonScheduleProvider",
                "nMaster:service=PMDBSingletonScheduleProvider");
        registerMBean("com.bratavik.server.trapreceiver.ha.EscalationScheduleProvider",
                "nMaster:service=EscalationScheduleProvider");

        if (licence1 == null) {
            Command.setCachedIds(new int[5]);
        }
    }

    /**
     * 注册 MBean，失败时忽略
     * @param className String
     * @param objectName String
     */
    private static void registerMBean(String className, String objectName) {
        try {
            Class cls = null;
            // Class.forName and newInstance need a loadable class with an accessible no-argument
            // constructor; any failure, including a malformed name, is swallowed without logging.
            cls = Class.forName(className);
            Object mbean = cls.newInstance();
            MBeanManager mgr = MBeanManager.getInstance();
            ObjectName objectName1 = null;

            objectName1 = new ObjectName(objectName);
            // Both this check and registerMBean's own check consult the name table, so a duplicate
            // name is skipped without error.
            if (!mgr.isRegistered(objectName1)) {
                mgr.registerMBean(mbean, objectName1);
            }
        } catch (Exception e) {
        }
    }

    public static ObjectName create(String name) {
        try {
            return new ObjectName(name);
        } catch (MalformedObjectNameException e) {
            // A malformed name becomes an unchecked Error carrying the name, so callers need no
            // checked handling; a string without a domain and colon, such as "abc", is malformed.
            throw new Error("Invalid ObjectName: " + name + "; " + e);
        }
    }

    public static void setKey(String key) {
        // Static and unsynchronized; the value replaces what every later getKey caller sees,
        // including the checks in JPingUseSys and MBeanManager.invoke.
        MBeanUtil.key = key;
    }

    /**
     * @return String
     */
    public static String getKey() {
        return MBeanUtil.key;
    }
}
