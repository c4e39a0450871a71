/*
 * Loads and caches topology icons from the images/topology folder under the client home directory.
 * Each cache key is a path relative to that folder: five icons are loaded when the class is
 * initialised, and the rest are loaded on first request. getIconBySysModel selects an icon by
 * matching the file names in a type's folder against a device model string. The two-argument
 * getIcon builds an uncached icon from a device type and a file name.
 */
package com.bratavik.common.model;

import com.bratavik.common.util.AppUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class IconFactory{
    private static Logger _logger =
        Logger.getLogger(IconFactory.class.getName());
    public static final String HOST = "host/host.gif";
    public static final String HOSTDIRECTORY = "host/";
    public static final String SERVER = "server/server.gif";
    public static final String SERVERDIRECTORY = "server/";
    public static final String PRINTER = "printer/printer.gif";
    public static final String PRINTERDIRECTORY = "printer/";
    public static final String ROUTER = "router/router.gif";
    public static final String ROUTERDIRECTORY = "router/";
    public static final String FIREWALL = "firewall/firewall.gif";
    public static final String FIREWALLDIRECTORY = "firewall/";
    public static final String SWITCH = "switch/switch.gif";
    public static final String SWITCHDIRECTORY = "switch/";
    public static final String BRIDGE = "bridge/bridge.gif";
    public static final String BRIDGEDIRECTORY = "bridge/";
    public static final String HUB = "hub/hub.gif";
    public static final String HUBDIRECTORY = "hub/";
    public static final String SUBNET = "subnet/subnet.gif";
    public static final String SUBNETDIRECTORY = "subnet/";
    public static final String CUSTOMERDIRECTORY = "customer/";
    public static final String CUSTOMER = "customer/customer.gif";
    public static final String GENERIC = "generic/generic.gif";
    public static final String GENERICDIRECTORY = "generic/";

    private IconFactory(){
    }

    private static HashMap _iconMap = new HashMap();
    /**
     * Fixed when the class is initialised; a later change to the client home directory does not
     * affect it.
     */
    private static final String BASE_DIR = AppUtil.getClientHomeDirectory() + "/images/topology/";
    static{
        // Only host, router, switch, subnet and generic are preloaded; icons for the other types
        // load through getIcon on first use.
        _iconMap.put(HOST, new ImageIcon(BASE_DIR + HOST));
        _iconMap.put(ROUTER, new ImageIcon(BASE_DIR + ROUTER));
        _iconMap.put(SWITCH, new ImageIcon(BASE_DIR + SWITCH));
        _iconMap.put(SUBNET, new ImageIcon(BASE_DIR + SUBNET));
        _iconMap.put(GENERIC, new ImageIcon(BASE_DIR + GENERIC));
    }
    /**
     * A name that is neither cached nor present as a file returns null and is not cached, so the
     * disk is checked again on every call.
     */
    public static Icon getIcon(String name){
        Icon icon = (Icon)_iconMap.get(name);
        if(icon == null){
            File file = new File(BASE_DIR + name);
            if(file.exists()){
                icon = new ImageIcon(BASE_DIR + name);
                _iconMap.put(name, icon);
            }
        }
        return icon;
    }
    /**
     * Replaces any icon already cached under this name, including the preloaded ones.
     */
    public static void addIcon(String name, Icon icon){
        _iconMap.put(name, icon);
    }

    public static Icon getIconBySysModel(String directory, String sysModel){
        // A null model or a missing directory (listFiles gives null) yields null.
        if(sysModel == null) return null;
        Icon icon = null;
        File file = new File(BASE_DIR + directory);
        File icons[] = file.listFiles(new FilenameFilter() {
            public boolean accept(File file, String name) {
                if( name.endsWith(".gif") || name.endsWith(".jpg"))
                    return true;
                return false;
            } 
        });
        if(icons != null){
            for(int i=0; i< icons.length; i++){
                String name = icons[i].getName();
                name = name.substring(0, name.lastIndexOf("."));
                // the icon file name, without extension, is used as a pattern against the model
                Pattern p = Pattern.compile(name.toLowerCase());
                Matcher m = p.matcher(sysModel.toLowerCase());
                // The first file that matches wins; listFiles order is unspecified, so if several
                // names match, which one is chosen can vary.
                if(m.find()){
                    // getIcon already loads and caches the file if it exists; the lines below
                    // cover the case where it returned null.
                    icon = getIcon(directory + icons[i].getName());
                    if(icon == null){
                        icon =  new ImageIcon(BASE_DIR + directory + icons[i].getName());
                        _iconMap.put( directory + icons[i].getName(), icon);
                    }
                    return icon;
                }
            }

        }
        return icon;
    }

    /**
     * Not cached, so each call builds a new ImageIcon; a null deviceType or iconFile throws
     * NullPointerException.
     */
    public static javax.swing.ImageIcon getIcon(String deviceType, String iconFile){
        ImageIcon icon = null;

        deviceType = deviceType.toLowerCase();
        String fullIconFile = null;
        // A bare name goes under the lowercased type folder, so ("Router", "x.gif") becomes
        // BASE_DIR + "router/x.gif"; a name containing either slash is used as given.
        if(!iconFile.contains("/") && !iconFile.contains("\\"))
            fullIconFile = BASE_DIR + deviceType + "/" +iconFile;
        else
            fullIconFile = iconFile;

        icon = new ImageIcon(fullIconFile);
        return icon;
    }
}
