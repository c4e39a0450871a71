package com.fenbetix.protocol.snmp;

import java.io.IOException;
import java.io.Serializable;

/**
 * Session of a sub agent with the master agent.
 */
public interface SubAgent extends Serializable
{
    /**
     * Register a single MIB Tree node.
     */
    int register(String oid) throws IOException;

    /**
     * Register a subtree.
     */
	int register(String oid,
                 int subTreeId,
                 long timeoutMillisec,
                 int registrationPriority) throws IOException;

    /**
     * Unregister the specified oid.
     */
	boolean unregister(String oid) throws IOException;

    /**
     * Unregister the specified subtree.
     */
	boolean unregister(String oid,
                       int subTreeId,
                       long timeoutMillisec) throws IOException;

    /** Unregister the specified subtree. */
	boolean unregister(int regId) throws IOException;

	/** Unregister all the oids. */
	void unregister() throws IOException;

	/** Sends a trap with the given variable bindings. */
	boolean sendTrap(SnmpVarBind vb[]) throws IOException;

    /**
     * Sends the given trap.
     */
    boolean sendTrap(SnmpV2Trap trap) throws IOException;

	/** Allocate table indices. */
	PduError allocateTableIndices(SnmpVarBind vbs[]) throws IOException;

	/** Allocate table indices. */
	PduError allocateTableIndices(SnmpVarBind vbs[], int int_maxNumberAllocationTries) throws IOException;

	/** Deallocate table indices.*/
	PduError deallocateTableIndices(SnmpVarBind vbs[]) throws IOException;

	/**
     * Sets master agent context to the specified string.
     */
	void setContext(String oidStr);

    /**
     * Gets master agent context.
     */
	String getContext();

	/**
     * Sends ping PDU to the master agent. Returns <tt>true</tt>
     *  if master agent returned ping response.
     */
	boolean pingMasterAgent() throws IOException;

	/**
     * Closes this subagent session.
     */
	void close();

    /**
     * Returns true if session to the master agent is active.
     */
    boolean isActive();
}
