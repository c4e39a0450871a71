/*
 * Lazily created singleton wrapping one MBean server made by MBeanServerFactory, plus a table
 * mapping the names callers register under to the names the server reports back. Each name-taking
 * method except invoke first translates its name through getObjectName. That translation lets
 * lookups, attribute access, listener removal and unregistering reach the instance that
 * registerMBean recorded. invoke maps bean-style calls onto JMX: get and is calls without
 * arguments become attribute reads, set calls with one argument become attribute writes, and
 * everything else is invoked as an operation.
 */
package com.bratavik.server.util;

import java.util.Hashtable;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.IntrospectionException;
import javax.management.InvalidAttributeValueException;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import org.apache.log4j.Logger;

public class MBeanManager {

    private static Logger _logger = Logger.getLogger(MBeanManager.class.getName());

    /**
     * Keys are caller-supplied names and values are the names registration returned; they differ
     * only when the MBean chooses its own name during registration. Hashtable rejects null, so a
     * null name reaching getObjectName throws NullPointerException.
     */
    private Hashtable _objectNameMap = new Hashtable();

    private MBeanServer _mbeanServer = null;

    private static MBeanManager _instance = null;

    private MBeanManager() { }

    /**
     * The first call creates the server; later calls return the same instance and server.
     */
    public static MBeanManager getInstance() {
        if (_instance != null) {
            return _instance;
        }

        _instance = new MBeanManager();
        _instance._mbeanServer = MBeanServerFactory.createMBeanServer();
        return _instance;
    }

    public MBeanServer getMBeanServer() {
        return _mbeanServer;
    }

    public ObjectInstance registerMBean(Object mbean, ObjectName objName)
        throws InstanceAlreadyExistsException,
            MBeanRegistrationException,
            NotCompliantMBeanException {
        // Returns null on both paths; an already registered name leaves the existing MBean in
        // place.
        if (_mbeanServer.isRegistered(getObjectName(objName))) {
            return null;
        }

        ObjectName aObjectName = _mbeanServer.registerMBean(mbean, objName).getObjectName();
        // Recorded only after the server accepts the MBean, so a failed registration leaves no
        // entry.
        _objectNameMap.put(objName, aObjectName);

        return null;
    }

    public boolean isRegistered(ObjectName oname) {
        return _mbeanServer.isRegistered(getObjectName(oname));
    }

    public void unregisterMBean(ObjectName oname) throws InstanceNotFoundException,
            MBeanRegistrationException {
        _mbeanServer.unregisterMBean(getObjectName(oname));
        // Reached only if unregistering succeeded; if the server throws, the mapping stays.
        _objectNameMap.remove(oname);
    }

    public void setAttribute(ObjectName oname, Attribute attr) throws InstanceNotFoundException,
            AttributeNotFoundException,
            InvalidAttributeValueException,
            MBeanException,
            ReflectionException {
        _mbeanServer.setAttribute(getObjectName(oname), attr);
    }

    public Object getAttribute(ObjectName oname, String attr) throws MBeanException,
            AttributeNotFoundException,
            InstanceNotFoundException,
            ReflectionException {
        return _mbeanServer.getAttribute(getObjectName(oname), attr);
    }

    /**
     * get/set/is 方法按属性读写处理，其余方法作为操作直接调用
     */
    public Object invoke(ObjectName aName, String methodName, Object[] args, String[] signature)
        throws Exception {
        String licence = MBeanUtil.getKey();

        int len = 0;
        if (args != null) {
            len = args.length;
        }

        Object obj = null;
        // Example: "getState" with no args reads attribute "State", "setPort" with one arg writes
        // "Port", while "getState" with one arg, or "start", goes straight to invoke.
        boolean isSet = methodName.startsWith("set");

        /** 非属性访问的方法直接调用 */
        if (!((methodName.startsWith("get") && len == 0) || (isSet && len == 1) ||
                (methodName.startsWith("is") && len == 0))) {
            return _mbeanServer.invoke(aName, methodName, args, signature);
        }

        /** 去掉前缀得到属性名 */
        if (methodName.startsWith("is")) {
            methodName = methodName.substring(2);
            if (licence == null) {
                methodName = methodName.substring(3);
            }
        } else {
            methodName = methodName.substring(3);
        }

        if (isSet) {
            Attribute attrin = new Attribute(methodName, args[0]);
            try {
                _mbeanServer.setAttribute(aName, attrin);
            } catch (AttributeNotFoundException e) {
                // a setter that returns a value is an operation, e.g. setServicePorts
                return _mbeanServer.invoke(aName, "set" + methodName, args, signature);
            }
            if (licence != null) {
                return obj;
            }
        }

        // 获取该对象的值，返回即可；
        return _mbeanServer.getAttribute(aName, methodName);
    }

    public void removeNotificationListener(ObjectName objName, NotificationListener listener)
        throws InstanceNotFoundException,
            ListenerNotFoundException {
        _mbeanServer.removeNotificationListener(getObjectName(objName), listener);
    }

    public MBeanInfo getMBeanInfo(ObjectName objName) throws InstanceNotFoundException,
            IntrospectionException,
            ReflectionException {
        return _mbeanServer.getMBeanInfo(getObjectName(objName));
    }

    /**
     * Falls back to the given name when nothing was recorded, so MBeans registered directly on the
     * server are still reachable.
     */
    public ObjectName getObjectName(ObjectName objectName) {
        ObjectName name = (ObjectName) _objectNameMap.get(objectName);
        if (name == null) {
            name = objectName;
        }
        return name;
    }
}
