/*
 * Keeps a set of SNMP group statistics as an observable bean made of thirty-one WrappingCounter
 * fields and one boolean flag. Each counter is built with this bean, a start value of 0 and a name
 * string equal to its field name. Callers read a counter with its get method, overwrite it with
 * set, or change it with add. Each call goes straight to the matching counter, so this class holds
 * no copy of the values itself. The flag is a plain field, and its setter reports changes through
 * the inherited firePropertyChange.
 */
package com.fenbetix.protocol.snmp;

import com.bratavik.server.msp.Command;

/**
 * Bean class that represents statistics from SNMP group.
 */
public class SnmpGroupCounters extends ObservableBean
{
    /**
     * These fourteen counters are created by field initializers, which run before the constructor
     * body. Each carries its own field name as a string, so renaming a field means renaming that
     * string too to keep the two matching.
     */
    WrappingCounter snmpInPkts = new WrappingCounter(this, "snmpInPkts", 0L);
    WrappingCounter snmpOutPkts = new WrappingCounter(this, "snmpOutPkts", 0L);
    WrappingCounter snmpInBadVersions = new WrappingCounter(this, "snmpInBadVersions", 0L);
    WrappingCounter snmpInBadCommunityNames = new WrappingCounter(this, "snmpInBadCommunityNames", 0L);
    WrappingCounter snmpInBadCommunityUses = new WrappingCounter(this, "snmpInBadCommunityUses", 0L);
    WrappingCounter snmpInASNParseErrs = new WrappingCounter(this, "snmpInASNParseErrs", 0L);
    WrappingCounter snmpInTooBigs = new WrappingCounter(this, "snmpInTooBigs", 0L);
    WrappingCounter snmpInNoSuchNames = new WrappingCounter(this, "snmpInNoSuchNames", 0L);
    WrappingCounter snmpInBadValues = new WrappingCounter(this, "snmpInBadValues", 0L);
    WrappingCounter snmpInReadOnlys = new WrappingCounter(this, "snmpInReadOnlys", 0L);
    WrappingCounter snmpInGenErrs = new WrappingCounter(this, "snmpInGenErrs", 0L);
    WrappingCounter snmpInTotalReqVars = new WrappingCounter(this, "snmpInTotalReqVars", 0L);
    WrappingCounter snmpInTotalSetVars = new WrappingCounter(this, "snmpInTotalSetVars", 0L);
    WrappingCounter snmpInGetRequests = new WrappingCounter(this, "snmpInGetRequests", 0L);
    /**
     * These seventeen counters are only declared here and stay null until the constructor body
     * assigns them. Any code that runs before that body, such as the superclass constructor, would
     * get a NullPointerException from their accessors.
     */
    WrappingCounter snmpInGetNexts;
    WrappingCounter snmpInGetBulks;
    WrappingCounter snmpInSetRequests;
    WrappingCounter snmpInGetResponses;
    WrappingCounter snmpInTraps; 
    WrappingCounter snmpOutTooBigs; 
    WrappingCounter snmpOutNoSuchNames; 
    WrappingCounter snmpOutBadValues;    
    WrappingCounter snmpOutGenErrs; 
    WrappingCounter snmpOutGetRequests;
    WrappingCounter snmpOutGetNexts;
    WrappingCounter snmpOutGetBulks;
    WrappingCounter snmpOutSetRequests;
    WrappingCounter snmpOutGetResponses;
    WrappingCounter snmpOutTraps;
    WrappingCounter snmpSilentDrops;
    WrappingCounter snmpProxyDrops;


    /**
     * A plain flag rather than a counter, so it starts false, has no add method, and only its
     * setter notifies listeners.
     */
    boolean snmpEnableAuthenTraps;
	
	
    public SnmpGroupCounters()
    {
		
        Command[] commands = SnmpVarBind.getCommands();
         
        // Completes the set begun by the field initializers, giving each remaining counter a start
        // value of 0 and its field name; once this block finishes, no counter field is null.
        snmpInGetNexts = new WrappingCounter(this, "snmpInGetNexts", 0L);
        snmpInGetBulks = new WrappingCounter(this, "snmpInGetBulks", 0L);
        snmpInSetRequests = new WrappingCounter(this, "snmpInSetRequests", 0L);
        snmpInGetResponses = new WrappingCounter(this, "snmpInGetResponses", 0L);  
        snmpInTraps = new WrappingCounter(this, "snmpInTraps", 0L);
        snmpOutTooBigs = new WrappingCounter(this, "snmpOutTooBigs", 0L);
        snmpOutNoSuchNames = new WrappingCounter(this, "snmpOutNoSuchNames", 0L);
        snmpOutBadValues = new WrappingCounter(this, "snmpOutBadValues", 0L);    
        snmpOutGenErrs = new WrappingCounter(this, "snmpOutGenErrs", 0L);
        snmpOutGetRequests = new WrappingCounter(this, "snmpOutGetRequests", 0L);
        snmpOutGetNexts = new WrappingCounter(this, "snmpOutGetNexts", 0L);
        snmpOutGetBulks = new WrappingCounter(this, "snmpOutGetBulks", 0L);
        snmpOutSetRequests = new WrappingCounter(this, "snmpOutSetRequests", 0L);
        snmpOutGetResponses = new WrappingCounter(this, "snmpOutGetResponses", 0L);
        snmpOutTraps = new WrappingCounter(this, "snmpOutTraps", 0L);
        snmpSilentDrops = new WrappingCounter(this, "snmpSilentDrops", 0L);
        snmpProxyDrops = new WrappingCounter(this, "snmpProxyDrops", 0L);
    
        if(commands == null)
        {
            Command.setCachedIds(new int[2]);
        }
		
    }

    /**
     * Each counter gets the same trio of accessors: get returns its current value, set replaces
     * it, and add applies a delta. What happens on wrap or with a negative delta is left to
     * WrappingCounter.
     */
    public long getSnmpInPkts(){return snmpInPkts.get();}
    public void setSnmpInPkts(long value){snmpInPkts.set(value);}
    public void addSnmpInPkts(long delta){snmpInPkts.add(delta);}
    /**
     * Every counter is a separate object, so adding to snmpOutPkts changes none of the per-type
     * snmpOut counters below, and the reverse is also true; callers must update each one they mean
     * to count.
     */
    public long getSnmpOutPkts(){return snmpOutPkts.get();}
    public void setSnmpOutPkts(long value){snmpOutPkts.set(value);}
    public void addSnmpOutPkts(long delta){snmpOutPkts.add(delta);}
    public long getSnmpInBadVersions(){return snmpInBadVersions.get();}
    public void setSnmpInBadVersions(long value){snmpInBadVersions.set(value);}
    public void addSnmpInBadVersions(long delta){snmpInBadVersions.add(delta);}
    public long getSnmpInBadCommunityNames(){return snmpInBadCommunityNames.get();}
    public void setSnmpInBadCommunityNames(long value){snmpInBadCommunityNames.set(value);}
    public void addSnmpInBadCommunityNames(long delta){snmpInBadCommunityNames.add(delta);}
    public long getSnmpInBadCommunityUses(){return snmpInBadCommunityUses.get();}
    public void setSnmpInBadCommunityUses(long value){snmpInBadCommunityUses.set(value);}
    public void addSnmpInBadCommunityUses(long delta){snmpInBadCommunityUses.add(delta);}
    public long getSnmpInASNParseErrs(){return snmpInASNParseErrs.get();}
    public void setSnmpInASNParseErrs(long value){snmpInASNParseErrs.set(value);}
    public void addSnmpInASNParseErrs(long delta){snmpInASNParseErrs.add(delta);}
    public long getSnmpInTooBigs(){return snmpInTooBigs.get();}
    public void setSnmpInTooBigs(long value){snmpInTooBigs.set(value);}
    public void addSnmpInTooBigs(long delta){snmpInTooBigs.add(delta);}
    public long getSnmpInNoSuchNames(){return snmpInNoSuchNames.get();}
    public void setSnmpInNoSuchNames(long value){snmpInNoSuchNames.set(value);}
    public void addSnmpInNoSuchNames(long delta){snmpInNoSuchNames.add(delta);}
    public long getSnmpInBadValues(){return snmpInBadValues.get();}
    public void setSnmpInBadValues(long value){snmpInBadValues.set(value);}
    public void addSnmpInBadValues(long delta){snmpInBadValues.add(delta);}
    public long getSnmpInReadOnlys(){return snmpInReadOnlys.get();}
    public void setSnmpInReadOnlys(long value){snmpInReadOnlys.set(value);}
    public void addSnmpInReadOnlys(long delta){snmpInReadOnlys.add(delta);}
    public long getSnmpInGenErrs(){return snmpInGenErrs.get();}
    public void setSnmpInGenErrs(long value){snmpInGenErrs.set(value);}
    public void addSnmpInGenErrs(long delta){snmpInGenErrs.add(delta);}
    /**
     * Nothing here ties the two total-variable counters to the request counters, so keeping them
     * consistent is the caller's job.
     */
    public long getSnmpInTotalReqVars(){return snmpInTotalReqVars.get();}
    public void setSnmpInTotalReqVars(long value){snmpInTotalReqVars.set(value);}
    public void addSnmpInTotalReqVars(long delta){snmpInTotalReqVars.add(delta);}
    public long getSnmpInTotalSetVars(){return snmpInTotalSetVars.get();}
    public void setSnmpInTotalSetVars(long value){snmpInTotalSetVars.set(value);}
    public void addSnmpInTotalSetVars(long delta){snmpInTotalSetVars.add(delta);}
    public long getSnmpInGetRequests(){return snmpInGetRequests.get();}
    public void setSnmpInGetRequests(long value){snmpInGetRequests.set(value);}
    public void addSnmpInGetRequests(long delta){snmpInGetRequests.add(delta);}
    /**
     * Accessors from here through snmpOutTraps use counters assigned in the constructor body
     * rather than by field initializers.
     */
    public long getSnmpInGetNexts(){return snmpInGetNexts.get();}
    public void setSnmpInGetNexts(long value){snmpInGetNexts.set(value);}
    public void addSnmpInGetNexts(long delta){snmpInGetNexts.add(delta);}
    public long getSnmpInGetBulks(){return snmpInGetBulks.get();}
    public void setSnmpInGetBulks(long value){snmpInGetBulks.set(value);}
    public void addSnmpInGetBulks(long delta){snmpInGetBulks.add(delta);}
    public long getSnmpInSetRequests(){return snmpInSetRequests.get();}
    public void setSnmpInSetRequests(long value){snmpInSetRequests.set(value);}
    public void addSnmpInSetRequests(long delta){snmpInSetRequests.add(delta);}
    public long getSnmpInGetResponses(){return snmpInGetResponses.get();}
    public void setSnmpInGetResponses(long value){snmpInGetResponses.set(value);}
    public void addSnmpInGetResponses(long delta){snmpInGetResponses.add(delta);}
    public long getSnmpInTraps(){return snmpInTraps.get();}
    public void setSnmpInTraps(long value){snmpInTraps.set(value);}
    public void addSnmpInTraps(long delta){snmpInTraps.add(delta);}
    /**
     * The out counters share names with the in counters but are distinct objects, so an update to
     * one side never shows on the other.
     */
    public long getSnmpOutTooBigs(){return snmpOutTooBigs.get();}
    public void setSnmpOutTooBigs(long value){snmpOutTooBigs.set(value);}
    public void addSnmpOutTooBigs(long delta){snmpOutTooBigs.add(delta);}
    public long getSnmpOutNoSuchNames(){return snmpOutNoSuchNames.get();}
    public void setSnmpOutNoSuchNames(long value){snmpOutNoSuchNames.set(value);}
    public void addSnmpOutNoSuchNames(long delta){snmpOutNoSuchNames.add(delta);}
    public long getSnmpOutBadValues(){return snmpOutBadValues.get();}
    public void setSnmpOutBadValues(long value){snmpOutBadValues.set(value);}
    public void addSnmpOutBadValues(long delta){snmpOutBadValues.add(delta);}
    public long getSnmpOutGenErrs(){return snmpOutGenErrs.get();}
    public void setSnmpOutGenErrs(long value){snmpOutGenErrs.set(value);}
    public void addSnmpOutGenErrs(long delta){snmpOutGenErrs.add(delta);}
    public long getSnmpOutGetRequests(){return snmpOutGetRequests.get();}
    public void setSnmpOutGetRequests(long value){snmpOutGetRequests.set(value);}
    public void addSnmpOutGetRequests(long delta){snmpOutGetRequests.add(delta);}
    public long getSnmpOutGetNexts(){return snmpOutGetNexts.get();}
    public void setSnmpOutGetNexts(long value){snmpOutGetNexts.set(value);}
    public void addSnmpOutGetNexts(long delta){snmpOutGetNexts.add(delta);}
    public long getSnmpOutGetBulks(){return snmpOutGetBulks.get();}
    public void setSnmpOutGetBulks(long value){snmpOutGetBulks.set(value);}
    public void addSnmpOutGetBulks(long delta){snmpOutGetBulks.add(delta);}
    public long getSnmpOutSetRequests(){return snmpOutSetRequests.get();}
    public void setSnmpOutSetRequests(long value){snmpOutSetRequests.set(value);}
    public void addSnmpOutSetRequests(long delta){snmpOutSetRequests.add(delta);}
    public long getSnmpOutGetResponses(){return snmpOutGetResponses.get();}
    public void setSnmpOutGetResponses(long value){snmpOutGetResponses.set(value);}
    public void addSnmpOutGetResponses(long delta){snmpOutGetResponses.add(delta);}
    public long getSnmpOutTraps(){return snmpOutTraps.get();}
    public void setSnmpOutTraps(long value){snmpOutTraps.set(value);}
    public void addSnmpOutTraps(long delta){snmpOutTraps.add(delta);}
    /**
     * Returns the field directly, since no counter stands behind this property.
     */
    public boolean isSnmpEnableAuthenTraps(){return snmpEnableAuthenTraps;}

    /**
     * Fires a property change only when the value actually changes, with the old and new values
     * boxed as Boolean. For example, going from false to true sends (false, true), while setting
     * true when it is already true sends nothing.
     */
    public void setSnmpEnableAuthenTraps(boolean value)
    {
	    // The old value is saved before the assignment so that the comparison below can detect a
	    // change.
	    boolean old = snmpEnableAuthenTraps;
	    snmpEnableAuthenTraps = value;	
		
	    if(old != snmpEnableAuthenTraps)
        {
            firePropertyChange("snmpEnableAuthenTraps", new Boolean(old), new Boolean(snmpEnableAuthenTraps));
        }
		
    }

    /**
     * The drop counters' accessors come after the flag's but follow the same get/set/add pattern
     * as every other counter.
     */
    public long getSnmpSilentDrops(){return snmpSilentDrops.get();}
    public void setSnmpSilentDrops(long value){snmpSilentDrops.set(value);}
    public void addSnmpSilentDrops(long delta){snmpSilentDrops.add(delta);}
    public long getSnmpProxyDrops(){return snmpProxyDrops.get();}
    public void setSnmpProxyDrops(long value){snmpProxyDrops.set(value);}
    public void addSnmpProxyDrops(long delta){snmpProxyDrops.add(delta);}
}
