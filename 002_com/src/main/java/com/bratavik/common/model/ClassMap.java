/*
 * Maps device type names to model bean classes and back. getClass resolves a name to a class,
 * falling back to GenericNode when the name is unknown. getInstace builds a new bean from that
 * class, and getType does the reverse lookup over the same static table. The two arrays list the
 * type names that callers enumerate.
 */
package com.bratavik.common.model;

import com.bratavik.server.msp.Command;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ClassMap {
    private static Logger _logger = Logger.getLogger(ClassMap.class.getName());
    public static final String ROUTER = "Router";
    public static final String SWITCH = "Switch";
    public static final String BRIDGE = "Bridge";
    public static final String HUB = "Hub";
    public static final String HOST = "Host";
    public static final String SERVER = "Server";
    public static final String PRINTER = "Printer";
    public static final String FIREWALL = "Firewall";
    public static final String SUBNET= "Subnet";
    public static final String GENERIC= "Generic";
    public static final String CUSTOMER= "Customer";
    /**
     * Keyed by the type constants below; GENERIC is a key here but is left out of both type
     * arrays.
     */
    private static Hashtable _map = new Hashtable();   
    static{
        _map.put(CUSTOMER, Customer.class);
        _map.put(ROUTER, Router.class);
        _map.put(SWITCH, Switch.class);
        _map.put(BRIDGE, Bridge.class);
        _map.put(HUB, Hub.class);
        _map.put(HOST, Host.class);

        _map.put(SERVER, Server.class);
        _map.put(PRINTER, Printer.class);
        _map.put(FIREWALL, Firewall.class);
        _map.put(SUBNET, Subnet.class);
        _map.put(GENERIC, GenericNode.class);
    }

    /**
     * Ten types: every key except GENERIC.
     */
    public static final String[] ALLTYPES ={ CUSTOMER, ROUTER, SUBNET, HOST, SERVER, SWITCH, BRIDGE, HUB,PRINTER, FIREWALL};
    /**
     * ALLTYPES without CUSTOMER and SUBNET.
     */
    public static final String[] MANAGABLE_DEVICE_TYPES = {ROUTER, HOST, SERVER, SWITCH, BRIDGE, HUB,PRINTER, FIREWALL};

    public ClassMap() {
    }

    /**
     * Hashtable.get throws NullPointerException for a null key, so type must be non-null; any
     * other unknown name, such as "Gateway", yields GenericNode.class.
     */
    public static Class getClass(String type){
        Class clazz = (Class)_map.get(type);
        if(clazz == null){
            clazz = GenericNode.class;
        }
        return clazz;
    }

    /**
     * Needs a public no-argument constructor; if newInstance fails, the error is logged and null
     * is returned, so callers must handle null.
     */
    public static Object getInstace(String type){
        Object instance = null;
        Class clazz = getClass(type);
        if(clazz != null){
            try{
                instance = clazz.newInstance();
            }catch(Exception e){
                _logger.error(e.getMessage(), e);
            }
        }
        return instance;
    }

    /**
     * Reverse lookup: for example, Host.class gives "Host"; a class that is not a map value gives
     * null.
     */
    public static String getType(Class clazz) {
        Command[] commands = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        Set set = _map.entrySet();
        // While the shared array is null, every entry is compared; once it is non-null, the loop
        // breaks after the first entry, and since Hashtable iteration order is unspecified, which
        // class can still match varies.
        Command[] commandsCopy = commands;
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if(entry.getValue().equals(clazz))
                return (String)entry.getKey();
            if(commandsCopy != null)
                break;
        }
        return null;
    }
}
