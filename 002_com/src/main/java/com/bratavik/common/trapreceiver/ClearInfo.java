package com.bratavik.common.trapreceiver;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Holds how a trap was cleared: the trap id, the clearing text, a comment, the user, the time and
 * the probe id. The trap id is a double while the probe id is a long.
 */
public class ClearInfo implements Serializable
{

    private double _trapID;

    private String _clearing;

    private String _comment;

    private String _user;

    private Timestamp _time;

    private long _probeID;
    
    /**
     * @return Returns the trapID.
     */
    public double getTrapID()
    {
        return _trapID;
    }

    /**
     * @param trapID
     *            The trapID to set.
     */
    public void setTrapID(double trapID)
    {
        this._trapID = trapID;
    }

    /**
     * @return Returns the clearing.
     */
    public String getClearing()
    {
        return _clearing;
    }

    /**
     * @param clearing
     *            The clearing to set.
     */
    public void setClearing(String clearing)
    {
        this._clearing = clearing;
    }

    /**
     * @return Returns the comment.
     */
    public String getComment()
    {
        return _comment;
    }

    /**
     * @param comment
     *            The comment to set.
     */
    public void setComment(String comment)
    {
        this._comment = comment;
    }

    /**
     * @return Returns the user.
     */
    public String getUser()
    {
        return _user;
    }

    /**
     * @param user
     *            The user to set.
     */
    public void setUser(String user)
    {
        this._user = user;
    }

    /**
     * @return Returns the time.
     */
    public Timestamp getTime()
    {
        return _time;
    }

    /**
     * @param time
     *            The time to set.
     */
    public void setTime(Timestamp time)
    {
        this._time = time;
    }

    /**
     * @return Returns the probeID.
     */
    public long getProbeID()
    {
        return _probeID;
    }

    /**
     * @param probeID The probeID to set.
     */
    public void setProbeID(long probeID)
    {
        this._probeID = probeID;
    }
}
