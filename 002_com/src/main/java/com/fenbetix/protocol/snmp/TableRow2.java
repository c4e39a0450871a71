/*
 * Groups one row's suffix string, its row-status OID and integer value, and a list of nodes that
 * starts empty.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;
import java.util.ArrayList;

class TableRow2
        implements Serializable {

    TableRow2(SnmpConfig config) {
        this.config = config;
        nodes = new ArrayList();
    }

    final SnmpConfig config;
    String suffix;
    SnmpOID rowStatusOID;
    int rowStatusValue;
    ArrayList nodes;
}
