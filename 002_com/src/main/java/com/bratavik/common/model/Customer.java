/*
 * A customer bean ("Probe" role) whose ID doubles as its private ID and as its fallback display
 * name. On construction it is given one virtual Ethernet interface that links back to it, and it
 * also keeps an active flag that starts true.
 */
package com.bratavik.common.model;

public class Customer extends ParentBean{
    public static final String[] DEDICATED = new String[]{"Probe"};
    private boolean _active = true;
    public Customer() {
        // Exactly one interface, which points back to this customer through setHostNode.
        _interfaces = new NetworkInterface[1];
        _interfaces[0] = new VirtualEthernetInterface();
        _interfaces[0].setHostNode(this);
    }
    public Customer(String id) {
        // Runs the no-argument constructor first so the interface exists before the ID is set.
        this();
        this.setCustomerID(id);
    }

    public String getPrivateID() {
        return getCustomerID();
    }

    public String getLzxElementName() {
        return "customer";
    }

    public String[] getDedicated() {
        return DEDICATED;
    }

    public String getDisplayName() {
        // Both null and "" count as no display name; for example, a display name of "" with
        // customer ID "c1" yields "c1".
        if(_displayName != null && _displayName.length() != 0)
            return _displayName;
        else
            return getCustomerID();
    }
    /**
     * @return Returns the _active.
     */
    public boolean isActive() {
        return _active;
    }
    /**
     * @param active The _active to set.
     */
    public void setActive(boolean active) {
        this._active = active;
    }


}
