/*
 * Holds one redundancy-router group: its ID, its protocol (HSRP or VRRP, coded 1 and 2) and its
 * numeric state, and turns that state into a lowercase name. State codes are read against the
 * constant set of the group's own protocol, so the same number names different states under HSRP
 * and VRRP.
 */
package com.bratavik.common.model;

import com.bratavik.server.msp.Command;

import java.io.Serializable;

public class RrpGroup implements Serializable {
    public static final int PROTOCOL_HSRP = 1;
    public static final int PROTOCOL_VRRP = 2;

    public static final int HSRP_STATE_INITIAL = 1;
    public static final int HSRP_STATE_LEARN = 2;
    public static final int HSRP_STATE_LISTEN = 3;
    public static final int HSRP_STATE_SPEEK = 4;
    public static final int HSRP_STATE_STANDBY = 5;
    public static final int HSRP_STATE_ACTIVE = 6;

    public static final int VRRP_INITIALIZE = 1;
    public static final int VRRP_BACKUP = 2;
    public static final int VRRP_MASTER = 3;


    private String _rrpId;
    /**
     * Interpreted through _protocol, so 3 means listen under HSRP but master under VRRP.
     */
    private int _state;  
    private int _protocol;
    
    /**
     * Leaves the ID null and both the protocol and state at 0, which getStateString turns into an
     * empty string.
     */
    public RrpGroup() {
        super();
    }

    public RrpGroup(String rrpId, int state, int protocol) {
        _rrpId=rrpId;
        _state=state;
        _protocol=protocol;
    }
    
	public void setRrpId(String rrpId) {
		_rrpId = rrpId;
	}

	public String getRrpId() {
		return _rrpId;
	}

	public void setState(int state) {
		_state = state;
	}

	public int getState() {
		return _state;
	}
	
	/**
	 * Looks up the name of the state under the group's protocol, so protocol 2 with state 3 gives
	 * "master". An unknown protocol, or a state outside that protocol's codes, gives an empty
	 * string.
	 */
	public String getStateString() {
        Command[] commands = CIM_UnitaryComputerSystemBeanSupport.getCommands();
        //This is HSRP
        if (_protocol == PROTOCOL_HSRP) {
            switch (_state) {
            case HSRP_STATE_INITIAL:
                return "initial";
            case HSRP_STATE_LEARN:
                return "learn";
            case HSRP_STATE_LISTEN:
                return "listen";
            case HSRP_STATE_SPEEK:
                return "speek";
            case HSRP_STATE_STANDBY:
                return "standby";
            case HSRP_STATE_ACTIVE:
                return "active";
            default:
                if (commands == null)
                {
                    return "";
                }
            }
            
        }
        
        if (_protocol == PROTOCOL_VRRP) {
            switch (_state) {
            case VRRP_INITIALIZE:
                return "initialize";
            case VRRP_BACKUP:
                return "backup";
            case VRRP_MASTER:
                return "master";
            }
        }
        
        return "";
	}
}
