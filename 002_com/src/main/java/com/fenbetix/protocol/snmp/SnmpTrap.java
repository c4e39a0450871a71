package com.fenbetix.protocol.snmp;

import com.fenbetix.util.StringUtil2;

import java.util.Hashtable;

/**
 * Abstract base class for snmp trap packets. 
 */
public abstract class SnmpTrap extends SnmpPdu
{
    //////////////////////////////////////////
    /////// "well-known" oid constants ///////
    //////////////////////////////////////////
    
    /** 
     * oid of sysUpTime:  ".1.3.6.1.2.1.1.3.0" 
     */
    public static final SnmpOID SYS_UP_TIME_OID                    = new SnmpOID(".1.3.6.1.2.1.1.3.0");
    
    /** 
     * oid of snmpTrapOID.0 : ".1.3.6.1.6.3.1.1.4.1.0" 
     */
    public static final SnmpOID SNMP_TRAP_OID                      = new SnmpOID(".1.3.6.1.6.3.1.1.4.1.0");
    
    /** 
     * oid of snmpTrapEnterprise.0 : ".1.3.6.1.6.3.1.1.4.3.0"
     */
    public static final SnmpOID SNMP_TRAP_ENTERPRISE_OID            = new SnmpOID(".1.3.6.1.6.3.1.1.4.3.0");
    
    /** 
     * Well-known oid of coldStart trap: ".1.3.6.1.6.3.1.1.5.1"
     */
    public static final SnmpOID COLD_START_TRAP_OID                = new SnmpOID(".1.3.6.1.6.3.1.1.5.1");
    
    /** 
     * Well-known oid of warmStart trap: ".1.3.6.1.6.3.1.1.5.2" 
     */
    public static final SnmpOID WARM_START_TRAP_OID                = new SnmpOID(".1.3.6.1.6.3.1.1.5.2");
    
    /** 
     * Well-known oid of linkDown trap: ".1.3.6.1.6.3.1.1.5.3" 
     */
    public static final SnmpOID LINK_DOWN_TRAP_OID                 = new SnmpOID(".1.3.6.1.6.3.1.1.5.3");
    
    /** 
     * Well-known oid of linkUp trap: ".1.3.6.1.6.3.1.1.5.4" 
     */
    public static final SnmpOID LINK_UP_TRAP_OID                   = new SnmpOID(".1.3.6.1.6.3.1.1.5.4");
    
    /** 
     * Well-known oid of authenticationFailure trap: ".1.3.6.1.6.3.1.1.5.5" 
     */
    public static final SnmpOID AUTHENTICATION_FAILURE_TRAP_OID    = new SnmpOID(".1.3.6.1.6.3.1.1.5.5");
    
    /** 
     * Well-known oid of egpNeighborLoss trap: ".1.3.6.1.6.3.1.1.5.6" 
     */
    public static final SnmpOID EGPNEIGHBOR_LOSS_OID               = new SnmpOID(".1.3.6.1.6.3.1.1.5.6");

    /**
     * Constructor
     */
    SnmpTrap()
    {
    }
    
    /**
     * Constructor
     * 
     * @param sysUpTime sysUpTime
     * @param snmpTrapOID snmpTrapOID
     * @param objects the objects to add
     */
    public SnmpTrap(long sysUpTime, SnmpOID snmpTrapOID, SnmpVarBind[] objects)
    {
        // The first two VarBinds must be sysUpTime and snmpTrapOID in that order; getSysUpTime,
        // getSnmpTrapOID and getObjects read them by position 0 and 1.
        this();
        removeAllVarBinds();
        TimeTicks time = new TimeTicks(sysUpTime);
        
        SnmpVarBind varBind = new SnmpVarBind(SYS_UP_TIME_OID, time);
        addVarBind(varBind);
        
        varBind = new SnmpVarBind(SNMP_TRAP_OID, snmpTrapOID);
        addVarBind(varBind);
        
        addVarBinds(objects);
    }

    /**
     * Constructor
     * 
     * @param sysUpTime sysUpTime
     * @param snmpTrapOID snmpTrapOID
     */
    public SnmpTrap(long sysUpTime, SnmpOID snmpTrapOID)
    {
        this(sysUpTime, snmpTrapOID, null);
    }

    /**
     * Copy Constructor
     * 
     * @param toCopy SnmpTrap object to be copied with a deep copy.
     */
    public SnmpTrap(SnmpTrap toCopy)
    {
        super(toCopy);
    }


    /**
     * Get the sysUpTime value. Throws <code>SnmpErrorException</code>
     * if unable to get the value as long.
     * 
     * @return the sysUpTime value as long.
     * @throws SnmpErrorException
     */
    public long getSysUpTime()
    {
        SnmpDataType val = _varbinds.get(0).getValue();
        int type = val.getType();
        try{
	        // Types 67 and 66 are both read as UnsignedInteger and type 2 as SnmpInteger; any
	        // other value must print as digits.
	        if((type==67)||(type==66)){
	            return ((UnsignedInteger)val).getValue();
	        }
	        else if(type==2){
	            return ((SnmpInteger)val).getValue();
	        }
	        else{
		        String s=val.toString();
	        	if(StringUtil2.isDigit(s)){
	        		return Long.parseLong(s);
	        	}
	        	else{
		            throw new SnmpErrorException("Unknown sysUpTime object");
	        	}
	        }
		}
        catch(SnmpErrorException se){
			throw wrapSnmpException(se);
        }
    }

    /**
     * Set the sysUpTime value. 
     * 
     * @param sysUpTime the sysUpTime value.
     */
    public void setSysUpTime(long sysUpTime)
    {
        SnmpVarBind vb = _varbinds.get(0);
        vb.setValue(new TimeTicks(sysUpTime));
    }
    
    /**
     * Get the sysUpTime as a string.
     * 
     * @return the sysUpTime as a string.
     */
    public String getSysUpTimeString()
    {
        return TimeTicks.getTimeString(getSysUpTime());
    }

    /**
     * Get value of OID snmpTrapOID.0.
     * 
     * @return value of OID snmpTrapOID.0, or <code>null</code> if the packet
     *         has fewer than two VarBind objects.
     */
    public SnmpOID getSnmpTrapOID()
    {
    	if (_varbinds.size() > 1){
        
	        SnmpVarBind vb = _varbinds.get(1);
	        SnmpDataType val = vb.getValue();
	        
	        try{
		        // A value of type 6 is already an SnmpOID; otherwise its text is parsed as one.
		        if(val.getType()==6)
		        {
		            return (SnmpOID)val;
		        }
		        String s=val.toString();
	            
	            return new SnmpOID(s);
	        } catch (SnmpErrorException se) {
				throw wrapSnmpException(se);
	        }
    	}
    	return null;
    }
    
    /**
     * Get the objects of the trap. this method removes the first two objects of
     * each packet (sysUpTimem and snmpTrapOID).
     * 
     * @return SnmpVarBind objects of the trap.
     * @see #getSysUpTime
     * @see #getSnmpTrapOID
     */
    public SnmpVarBind[] getObjects()
    {
        // Assumes at least two VarBinds; with fewer the array size is negative and creation
        // throws.
        int cnt = _varbinds.size()-2;
        SnmpVarBind[] vbs = new SnmpVarBind[cnt];
        for(int i = 0; i < cnt; i++){
        	try{
            // Begin from 2
        		vbs[i] = _varbinds.get(i+2);
            } catch (SnmpErrorException se) { 
    			throw wrapSnmpException(se);
            }
        }
        return vbs;
    }

    /**
     * Get the address from where the the packet was sent.
     * 
     * @return the address from where the the packet was sent.
     */
    public String getIpAddress()
    {
        return _senderAddress;
    }

    /**
     * Set the address from where the the packet was sent.
     * 
     * @param ip sender's IP address.
     */
    public void setIpAddress(String ip)
    {
        _senderAddress = ip;
    }

    /**
     * Set the InetAddress from where the packet was sent.
     * 
     * @param addr the java.net.InetAddress object from where the packet was sent.
     */
    public void setIpAddress(java.net.InetAddress addr)
    {
        _senderAddress = addr.getHostAddress();
    }

    /**
     * Returns a string describing this SnmpTrap object
     */
    public String toString()
    {
        String rv="";
        rv += "Community:\t\t" + StringUtil2.convertNull(this._community) + "\r\n";
        rv += "sysUpTime.0:\t\t" + getSysUpTimeString() + "\r\n";
        rv += "snmpTrapOID.0:\t\t" + getSnmpTrapOID() + "\r\n";
        // Objects are listed only beyond the two leading VarBinds.
        if (getVarBindCount() > 2)
        {
            SnmpVarBind[] objects = getObjects();
            for (int i = 0; i < objects.length; i++)
            {
                rv += objects[i].toString() + "\r\n";
            }
        }
        return rv;
    }
    
	/**
     * Maps the well-known v2 trap OIDs to v1 generic trap numbers.
     */
    static final Hashtable _genericTraps = new Hashtable();
    static final SnmpOID SNMP_TRAPS;
    static
    {
        _genericTraps.put(COLD_START_TRAP_OID, new Integer(0));
        _genericTraps.put(WARM_START_TRAP_OID, new Integer(1));
        _genericTraps.put(LINK_DOWN_TRAP_OID, new Integer(2));
        _genericTraps.put(LINK_UP_TRAP_OID, new Integer(3));
        _genericTraps.put(AUTHENTICATION_FAILURE_TRAP_OID, new Integer(4));
        _genericTraps.put(EGPNEIGHBOR_LOSS_OID, new Integer(5));
        
        SNMP_TRAPS = new SnmpOID(".1.3.6.1.6.3.1.1.5");
    }
    /**
     * Convert this trap into a v1 trap with the same community and the
     * sender's ip address.
     * 
     * @return A SnmpV1Trap object that contains info of current trap.
     */
    public SnmpV1Trap toV1Trap()
    {
        return toV1Trap(getIpAddress());
    }
    
    /**
     * Convert this trap into a v1 trap with the same community and a given ip address.
     * <p>
     * Note: the <code>SNMP_TRAP_ENTERPRISE_OID</code> object used as the
     * enterprise will be removed from the converted trap.
     * 
     * @param ipAddress node's IP address
     * @return A SnmpV1Trap object that contains info of current trap.
     */
    public SnmpV1Trap toV1Trap(String ipAddress)
    {
        SnmpV1Trap v1trap = null;
        SnmpVarBind[] objs = getObjects();
        /*
         * find a match for the standard v2 traps
         */
        int specific = 0;
        Integer g = null;
                
        boolean[] removed = new boolean[objs.length];

        // Index 1 must hold an SnmpOID here; other value types fail the cast.
        SnmpOID trapOID = (SnmpOID)_varbinds.get(1).getValue();
        
        g = (Integer)_genericTraps.get(trapOID);
        if (g == null)
        {
            // its enterprise specific
            if (trapOID.get(trapOID.getLength()-2) == 0)
            {
                v1trap = new SnmpV1Trap(trapOID.suboid(0, trapOID.getLength()-2));
            }
            else
            {
                v1trap = new SnmpV1Trap(trapOID.suboid(0, trapOID.getLength()-1));
            }
            specific = trapOID.get(trapOID.getLength()-1);
        }
        
        for (int i = 0; i < objs.length; i ++)
        {
            // check if we have snmpTrapEnterPrise.0 
            if (v1trap == null && objs[i].getName().equals(SNMP_TRAP_ENTERPRISE_OID))
            {
                v1trap = new SnmpV1Trap((SnmpOID)objs[i].getValue());
                removed[i] = true;
            }
            // objects of type 70 are left out of the v1 trap
            else if (objs[i].getValue().getType() == 70)
            {
                removed[i] = true;
            }
        }
        
        if (v1trap == null)
        {
            // fall back to the snmpTraps enterprise
            v1trap = new SnmpV1Trap(SNMP_TRAPS);
        }
        
        // copy the trap objects
        for (int i = 0; i < objs.length; i ++)
        {
            if (!removed[i])
            {
                v1trap.addVarBind(objs[i]);
            }
        }
        
        // add time stamp
        String upTime = _varbinds.get(0).getValue().toString();
        // The time stamp is set only when sysUpTime prints as a number.
        if(StringUtil2.isNumeric(upTime)){
            long sysupTime=Long.parseLong(upTime);
            v1trap.setTimestamp(sysupTime);
        }
        
        try{
        	v1trap.setIpAddress(ipAddress);
        } catch (SnmpErrorException se) {
			throw wrapSnmpException(se);
        }

       	// Enterprise specific traps use generic number 6 with the specific number from the trap
       	// OID.
       	if (g == null){
        	try{
           		v1trap.setSpecific(specific);
           		g = new Integer(6);
        	} catch (SnmpErrorException se) { 
				throw wrapSnmpException(se);
        	}
       	}
       	try{
        	v1trap.setGeneric(g.intValue());
        	v1trap.setCommunity(getCommunity());
        } catch (SnmpErrorException se) { 
			throw wrapSnmpException(se);
        }
        
        return v1trap;    
    }
    
    /**
     * Returns the given exception unchanged.
     */
    private static SnmpErrorException wrapSnmpException(SnmpErrorException se){
    	SnmpErrorException res = se;
    	return res;
    }    
}
