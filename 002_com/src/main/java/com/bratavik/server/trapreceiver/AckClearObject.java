/*
 * Carries a record made of a numeric id, a boolean status, a comment and a user name, which the
 * constructor fills through the setters. Both equals and hashCode depend on the id alone, so
 * hash-based collections key or deduplicate these records by id.
 */
package com.bratavik.server.trapreceiver;

public class AckClearObject {
    private double _id;
    private boolean _status;
    private String _comment = "";
    private String _user = "";

    /**
     * 
     * @param id 
     * @param stats 
     * @param comment 
     * @param user 
     * @param time not stored
     */
    public AckClearObject(double id, boolean stats, String comment, String user, long time) {
        setId(id);
        setStatus(stats);
        setComment(comment);
        setUser(user);
    }

    /**
     * Compares only the ids with ==. Status, comment and user play no part.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }

        AckClearObject ackClearObj = (AckClearObject) o;

        if (this.getId() == ackClearObj.getId()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the id's decimal text, e.g. id 5.0 hashes as "5.0", so records with equal ids
        // share a hash code as equals requires.
        return ("" + getId()).hashCode();
    }

    public double getId()
    {
        return _id;
    }

    public void setId(double id) {
        this._id = id;
    }

    public boolean isStatus() {
        return _status;
    }

    public void setStatus(boolean status) {
        this._status = status;
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        this._comment = comment;
    }

    public String getUser() {
        return _user;
    }

    public void setUser(String user) {
        this._user = user;
    }
}
