/*
 * Marker type, serializable, shared by access entries and views.
 */
package com.fenbetix.protocol.snmp;

import java.io.Serializable;

interface VacmEntry
    extends Serializable {}
