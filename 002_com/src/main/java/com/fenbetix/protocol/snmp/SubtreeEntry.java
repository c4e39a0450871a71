/*
 * Records a registered OID subtree together with its priority, the owning session handler and a
 * socket string.
 */
package com.fenbetix.protocol.snmp;

class SubtreeEntry
        implements Comparable {

    /**
     * This class represents a Subtree entry
     */

    SubtreeEntry(SnmpServer server, SnmpOID subtree, int priority, SessionHandler handler, String socket) {
        this.server = server;
        this.subtree = subtree;
        this.handler = handler;
        this.priority = priority;
        this.socket = socket;
    }

    /**
     * Ordering uses the subtree OID alone, so two entries for the same subtree with different
     * priorities compare as 0.
     */
    public int compareTo(Object o) {
        SubtreeEntry e = (SubtreeEntry) o;
        return this.subtree.compareTo(e.subtree);
    }

    final SnmpServer server;
    SnmpOID subtree;
    int priority;
    SessionHandler handler;
    String socket;
}
