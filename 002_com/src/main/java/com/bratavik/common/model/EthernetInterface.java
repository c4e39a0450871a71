/*
 * An Ethernet interface identified by its IP address, MAC address and ifIndex. Its ordering and
 * equality compare by MAC when both sides have one, and otherwise by IP and then ifIndex. Setters
 * turn null (and, for the MAC, all zeros) into "" so those comparisons work on strings.
 */
package com.bratavik.common.model;

public class EthernetInterface extends NetworkInterface{
    protected String _ipAddress = "";
    protected String _macAddress = "";
    protected int _ifIndex = -1;
    public static final String[] DEDICATED = new String[] {"EthernetInterface"};
    public static int CLONENUMBER = -1000;
    public EthernetInterface(){}

    /**
     * Leaves the MAC empty and ifIndex at -1, so this interface compares by IP.
     */
    public EthernetInterface(NetworkNodeBean host, String ipAddress){
        _hostNode = host;
        _ipAddress = ipAddress;
    }
    
    /**
     * Assigns its arguments directly, without the null handling the setters apply.
     */
    public EthernetInterface(String ipAddress, String macAddress, int ifIndex){
        _ipAddress = ipAddress;
        _macAddress = macAddress;
        _ifIndex = ifIndex;
    }
    public String[] getDedicated(){
        return DEDICATED;
    }
    public String getIpAddress() {
        return _ipAddress;
    }
    public void setIpAddress(String ipAddress) {
        if(ipAddress == null) ipAddress ="";
        _ipAddress = ipAddress;
    }
    public String getMacAddress() {
        return _macAddress;
    }

    public void setMacAddress(String macAddress) {
        // An all-zero MAC is stored as "" so that comparisons fall back to the IP address and
        // ifIndex.
        if(macAddress == null || "00-00-00-00-00-00".equals(macAddress))macAddress ="";
        _macAddress = macAddress;
    }
    public int getIfIndex() {
        return _ifIndex;
    }

    public void setIfIndex(int ifIndex) {
        _ifIndex = ifIndex;
    }

    public int compareTo(Object obj) {
        if(obj == null)return 1;
        if(obj instanceof EthernetInterface){
            EthernetInterface ne = (EthernetInterface)obj;
            if(!this._macAddress.equals("") && !ne._macAddress.equals(""))
                return _macAddress.compareTo(ne._macAddress);

            if(_ipAddress.compareTo(ne._ipAddress) == 0) return this._ifIndex - ne._ifIndex;
            return _ipAddress.compareTo(ne._ipAddress);
        }else{
            throw new IllegalArgumentException("Unknown argument:"+obj);
        }
    }

    public boolean equals(Object obj) {
        // Rejects non-Ethernet objects here, before compareTo could throw IllegalArgumentException
        // for them.
        if(obj == null || !(obj instanceof EthernetInterface)) return false;
        if(this == obj) return true;
        return this.compareTo(obj) == 0;
    }


    public int hashCode() {
        // Equal instances may share only a MAC, or only an IP and ifIndex, so no field-based hash
        // stays consistent with equals; a constant one does.
        return 0;
    }

    /**
     * Shows only the IP, so two interfaces that differ only by MAC print the same.
     */
    public String toString(){
        return _ipAddress;
    }
}
