/*
 * Pairs a protocol name with a service name and keeps a map from device name to class name for
 * that pair. equals and hashCode use only the two names, so two elements with the same names but
 * different device maps count as equal, for example as keys of a HashMap.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.performance.MonitorHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It represents a combination of <code>ProtocolName</code> and <code>ServiceName</code>.
 */
public class MonitorWizardElement implements Serializable {
    private String _protocolName;
    private String _serviceName;
    /**
     * Device name to class name; adding a device name again replaces its earlier class name.
     */
    private Map _device2ClassNameMap;

    /** Creates a new instance of MonitorWizardElement */
    public MonitorWizardElement(String protocolName, String serviceName) {
        _protocolName = protocolName;
        _serviceName = serviceName;
        _device2ClassNameMap = new HashMap();
    }

    public void addDevice2ClassName(String deviceName, String className) {
        _device2ClassNameMap.put(deviceName, className);
    }

    /**
     * Returns null for a device that was never added.
     */
    public String getClassName(String deviceName) {
        return (String) _device2ClassNameMap.get(deviceName);
    }

    /**
     * @return protocol id
     */
    public Integer getProtocolId() {
        // The numeric id is looked up from the protocol name each time it is requested.
        return MonitorHelper.getConstantId(_protocolName);
    }

    /**
     * @return protocol name
     */
    public String getProtocolName() {
        return _protocolName;
    }

    /**
     * @return service name
     */
    public String getServiceName() {
        return _serviceName;
    }

    public List getAllDeviceName() {
        // Returns a new list, so changing it does not change the map; the order follows the
        // HashMap and is not defined.
        return new ArrayList(_device2ClassNameMap.keySet());
    }

    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MonitorWizardElement)) {
            return false;
        }
        MonitorWizardElement element = (MonitorWizardElement) obj;
        // Both names are compared with equals, so neither may be null on the argument.
        if (!element.getProtocolName().equals(getProtocolName())) {
            return false;
        }
        if (!element.getServiceName().equals(getServiceName())) {
            return false;
        }

        return true;
    }

    public int hashCode() {
        int result = 1;
        // Built from the same two names that equals compares, so equal elements get equal hash
        // codes.
        result = 31 * result + _protocolName.hashCode();
        result = 31 * result + _serviceName.hashCode();
        return result;
    }
}
