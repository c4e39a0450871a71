package com.fenbetix.protocol.snmp;

/**
 * Bean of USM drop counters; each counter is paired with a public constant giving its OID
 * instance.
 */
public class UsmStatistics extends ObservableBean
{
    /**
     * The total number of packets received by the SNMP engine which were
     * dropped because they requested a securityLevel that was unknown to
     * the SNMP engine or otherwise unavailable.
     */
    WrappingCounter usmStatsUnsupportedSecLevels = new WrappingCounter(this, "usmStatsUnsupportedSecLevels", 0L);
    /**
     * Every OID ends in ".0", the scalar instance suffix, under the shared prefix
     * .1.3.6.1.6.3.15.1.1; only the next-to-last arc differs, running 1 to 6.
     */
    public static final SnmpOID USM_STATS_UNSUPPORTED_SEC_LEVELS = new SnmpOID(".1.3.6.1.6.3.15.1.1.1.0");

    /**
     * The total number of packets received by the SNMP engine which were
     * dropped because they appeared outside of the authoritative SNMP
     * engine's window.
     */
    WrappingCounter usmStatsNotInTimeWindows = new WrappingCounter(this, "usmStatsNotInTimeWindows", 0L);
    public static final SnmpOID USM_STATS_NOT_IN_TIMEWINDOWS = new SnmpOID(".1.3.6.1.6.3.15.1.1.2.0");

    /**
     * The total number of packets received by the SNMP engine which were
     * dropped because they referenced a user that was not known to the
     * SNMP engine.
     */
    WrappingCounter usmStatsUnknownUserNames = new WrappingCounter(this, "usmStatsUnknownUserNames", 0L);
    public static final SnmpOID USM_STATS_UNKNOWN_USER_NAMES = new SnmpOID(".1.3.6.1.6.3.15.1.1.3.0");

    /**
     * The total number of packets received by the SNMP engine which were
     * dropped because they referenced an snmpEngineID that was not known
     * to the SNMP engine.
     */
    WrappingCounter usmStatsUnknownEngineIDs = new WrappingCounter(this, "usmStatsUnknownEngineIDs", 0L);
    public static final SnmpOID USM_STATS_UNKNOWN_ENGINE_IDS = new SnmpOID(".1.3.6.1.6.3.15.1.1.4.0");

    /**
     * The total number of packets received by the SNMP engine which were
     * dropped because they didn't contain the expected digest value.
     */
    WrappingCounter usmStatsWrongDigests = new WrappingCounter(this, "usmStatsWrongDigests", 0L);
    public static final SnmpOID USM_STATS_WRONG_DIGESTS = new SnmpOID(".1.3.6.1.6.3.15.1.1.5.0");

    /**
     * The total number of packets received by the SNMP engine which were
     * dropped because they could not be decrypted.
     */
    WrappingCounter usmStatsDecryptionErrors = new WrappingCounter(this, "usmStatsDecryptionErrors", 0L);
    public static final SnmpOID USM_STATS_DECRYPTION_ERRORS = new SnmpOID(".1.3.6.1.6.3.15.1.1.6.0");

    /**
     * Each counter is read through get, replaced through set and raised through add; the counter's
     * property name is what observers receive.
     */
    public long getUsmStatsUnsupportedSecLevels(){return usmStatsUnsupportedSecLevels.get();}
    public void setUsmStatsUnsupportedSecLevels(long value){usmStatsUnsupportedSecLevels.set(value);}
    public void addUsmStatsUnsupportedSecLevels(long delta){usmStatsUnsupportedSecLevels.add(delta);}

    /**
     * Packets rejected for timeliness are counted here, apart from the digest and decryption
     * failures below.
     */
    public long getUsmStatsNotInTimeWindows(){return usmStatsNotInTimeWindows.get();}
    public void setUsmStatsNotInTimeWindows(long value){usmStatsNotInTimeWindows.set(value);}
    public void addUsmStatsNotInTimeWindows(long delta){usmStatsNotInTimeWindows.add(delta);}

    public long getUsmStatsUnknownUserNames(){return usmStatsUnknownUserNames.get();}
    public void setUsmStatsUnknownUserNames(long value){usmStatsUnknownUserNames.set(value);}
    public void addUsmStatsUnknownUserNames(long delta){usmStatsUnknownUserNames.add(delta);}

    public long getUsmStatsUnknownEngineIDs(){return usmStatsUnknownEngineIDs.get();}
    public void setUsmStatsUnknownEngineIDs(long value){usmStatsUnknownEngineIDs.set(value);}
    public void addUsmStatsUnknownEngineIDs(long delta){usmStatsUnknownEngineIDs.add(delta);}

    /**
     * Wrong digest and decryption failure are counted apart, so one packet is not expected to
     * raise both.
     */
    public long getUsmStatsWrongDigests(){return usmStatsWrongDigests.get();}
    public void setUsmStatsWrongDigests(long value){usmStatsWrongDigests.set(value);}
    public void addUsmStatsWrongDigests(long delta){usmStatsWrongDigests.add(delta);}

    public long getUsmStatsDecryptionErrors(){return usmStatsDecryptionErrors.get();}
    public void setUsmStatsDecryptionErrors(long value){usmStatsDecryptionErrors.set(value);}
    public void addUsmStatsDecryptionErrors(long delta){usmStatsDecryptionErrors.add(delta);}
}
