/*
 * Carries one received trap: its identity, source, OID, varbinds, severity, acknowledgement and
 * clear state, and a link to the matching TrapEventObject. Several setters derive display text as
 * they store a value: setTrapId formats the id as a receive time, setTimestamp renders the
 * timestamp as hours, minutes and seconds, and setSeverity looks up the severity label.
 * getTrapIpInfo builds a TrapIpInfo from the IP, series and severity held at its first call and
 * keeps it, so later changes to those fields reach it only if setTrapIpInfo replaces it. Equality
 * depends on the trap id and probe id.
 */
package com.bratavik.common.trapreceiver;

import com.fenbetix.util.MessageContext;
import com.bratavik.common.util.StringUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TrapObject implements Serializable {

    /**
     * Holds a millisecond time kept as a double; setTrapId formats it as the receive time, and
     * getOccurTime truncates it to a long.
     */
    private double _trapId;
    private String _beanId;

    private String _receiveTimeText = "";
    private String _customerName;
    private String _ipAddress;
    private String _trapOid;
    private String _enterprise;
    private Timestamp _ackTime;
    private boolean _isAcked;
    private String _ackUser;
    private String _message;
    private int _correlation;
    private boolean _isCleared;
    private Timestamp _clearTime;
    private String _clearUser;
    private long _timestamp;
    private String _timestampText;
    private int _specific;
    private String _generic;
    private List<MessageContext> _varbinds;
    private String _versionNumber;
    private short _severity;
    private String _severityText;
    private String _ackComment;
    private String _clearComment;

    private TrapEventObject _event;

    private int _series;
    private TrapIpInfo _tii;

    private long _probeID;

    public void setSeries(int series) {
        _series = series;
    }

    public String getEnterprise() {
        return _enterprise;
    }

    public void setEnterprise(String enterprise) {
        this._enterprise = enterprise;
    }

    public String getVersionNumber() {
        return _versionNumber;
    }

    /**
     * Created once from the values current at first call and cached; later calls to setIpAddress,
     * setSeries or setSeverity do not update it.
     */
    public TrapIpInfo getTrapIpInfo() {
        if (_tii == null) {
            _tii = new TrapIpInfo(_ipAddress, _series, _severity);
        }
        return _tii;
    }

    public void setTrapIpInfo(TrapIpInfo tii) {
        _tii = tii;
    }

    public void setVersionNumber(String versionNumber) {
        this._versionNumber = versionNumber;
    }

    public short getSeverity() {
        return _severity;
    }

    /**
     * Values at or beyond the label count fall back to 0, which keeps the label lookup in bounds;
     * if SEVERITY_STRINGS had five entries, 7 would be stored as 0.
     */
    public void setSeverity(short severity) {
        if (severity >= ITrapConstants.SEVERITY_STRINGS.length) {
            severity = 0;
        }
        this._severity = severity;
        this._severityText = ITrapConstants.SEVERITY_STRINGS[severity];
    }

    public String getSeverityText() {
        return _severityText;
    }

    public Integer getSeverityInInteger() {
        return (int) _severity;
    }

    public String getAckComment() {
        return _ackComment;
    }

    public void setAckComment(String ackComm) {
        _ackComment = ackComm;
    }

    public String getClearComment() {
        return _clearComment;
    }

    public void setClearComment(String clearComm) {
        _clearComment = clearComm;
    }

    public List<MessageContext> getVarbinds() {
        return _varbinds;
    }

    /**
     * Takes a raw List, but TrapEventObject.getSeverity reads its elements as MessageContext, so
     * callers must pass MessageContext instances.
     */
    public void setVarbinds(List l) {
        _varbinds = l;
    }

    public TrapEventObject getEvent() {
        return _event;
    }

    public void setEvent(TrapEventObject event) {
        _event = event;
    }

    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * A zero id leaves the receive text at its empty default; any other id is truncated to whole
     * milliseconds and formatted with the pattern above.
     */
    public void setTrapId(double value) {
        this._trapId = value;
        if (value != 0) {
            _receiveTimeText = FORMAT.format(new Date((long) value));
        }
    }

    public double getTrapId() {
        return _trapId;
    }

    public void setCustomerName(String customer) {
        this._customerName = customer;
    }

    public String getCustomerName() {
        return _customerName;
    }

    public void setIpAddress(String ip) {
        this._ipAddress = ip;
    }

    public String getIpAddress() {
        return _ipAddress;
    }

    public void setTrapOid(String oid) {
        this._trapOid = oid;
    }

    public String getTrapOid() {
        return _trapOid;
    }

    public long getOccurTime() {
        return (long) _trapId;
    }

    public void setAckTime(Timestamp ackTime) {
        this._ackTime = ackTime;
    }

    public Timestamp getAckTime() {
        return _ackTime;
    }

    public void setAcked(String acknowledged) {
        this._isAcked = StringUtil.getBool(acknowledged);
    }

    public void setAcked(boolean acknowledged) {
        this._isAcked = acknowledged;
    }

    public Boolean getAcked() {
        return _isAcked;
    }

    public void setAckUser(String ackUser) {
        this._ackUser = ackUser;
    }

    public String getAckUser() {
        return _ackUser;
    }

    public void setMessage(String message) {
        this._message = message;
    }

    public String getMessage() {
        return _message;
    }

    public void setCorrelation(int value) {
        this._correlation = value;
    }

    public int getCorrelation() {
        return _correlation;
    }

    public void setClearing(String cleared) {
        _isCleared = StringUtil.getBool(cleared);
    }

    public Boolean getClearing() {
        return _isCleared;
    }

    public void setClearTime(Timestamp clearTime) {
        _clearTime = clearTime;
    }

    public Timestamp getClearTime() {
        return _clearTime;
    }

    public void setClearUser(String clearUser) {
        this._clearUser = clearUser;
    }

    public String getClearUser() {
        return _clearUser;
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, leaving out hours when zero and minutes
     * when both are zero; 3725000 gives 3725 seconds, written as 1 hour, 2 minutes and 5 seconds
     * with unit labels and trailing spaces. Zero leaves the previous text unchanged, which is null
     * until a non-zero value is set.
     */
    public void setTimestamp(long value) {
        this._timestamp = value;
        if (_timestamp != 0) {
            long seconds = _timestamp / 1000;
            long hours = seconds / 3600;
            long minutes = seconds % 3600 / 60;
            seconds = seconds%60;

            StringBuffer buff = new StringBuffer();
            if (hours != 0) {
                buff.append(hours).append(" ").append(ITrapConstants.HOURS).append(" ");
            }
            if (hours != 0 || minutes != 0) {
                buff.append(minutes).append(" ").append(ITrapConstants.MINUTES).append(" ");
            }
            buff.append(seconds).append(" ").append(ITrapConstants.SECONDS).append(" ");
            _timestampText = buff.toString();
        }
    }

    public String getTimeStampText() {
        return _timestampText;
    }

    public String getReceiveTimeText() {
        return _receiveTimeText;
    }

    public long getTimestamp() {
        return _timestamp;
    }

    public void setSpecific(int value) {
        this._specific = value;
    }

    /**
     * Reads the stored int as an unsigned 32-bit value, so a stored -1 returns 4294967295;
     * TrapEventObject.getMessage compares against this result.
     */
    public long getSpecific() {
        long value = _specific & 0x00000000FFFFFFFFL;
        return value;
    }

    public void setBeanId(String beanId) {
        this._beanId = beanId;
    }

    public String getBeanId() {
        return _beanId;
    }

    public void setGeneric(String value) {
        this._generic = value;
    }

    public String getGeneric() {
        return _generic;
    }

    /**
     * Two traps are equal only when both the trap id and the probe id match; no other field takes
     * part.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TrapObject)) {
            return false;
        }
        TrapObject that = (TrapObject) other;
        if (this._trapId != that._trapId || this._probeID != that.getProbeID()) {
            return false;
        }
        return true;
    }

    /**
     * A constant always agrees with equals for any pair of ids, so hash-based collections fall
     * back to equals for every lookup.
     */
    public int hashCode() {
        return 0;
    }

    public long getProbeID() {
        return _probeID;
    }

    public void setProbeID(long probeID) {
        this._probeID = probeID;
    }

}
