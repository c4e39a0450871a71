/*
 * Holds one account: login name, full name, password, a numeric level, an active flag and a list
 * of organizations, plus lists of organizations added and deleted. The administrator, operator and
 * observer checks each compare the level against one fixed value. isNotModify compares the scalar
 * fields of two users to tell whether an edit changed anything. Organization lists are kept by
 * reference, and the two change lists start null.
 */
package com.bratavik.common.login;

import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.List;

/**
 * A user with name, password, level and organizations.
 *
 */

public class User implements Serializable {

    public static final String DEFAULT_PASSWORD_VIEW="********";
    /**
     * Levels are matched exactly, so a level such as 75 is none of administrator, operator or
     * observer.
     */
    public static final int USER_ADMIN = 100;
    public static final int USER_OPERATOR = 50;
    public static final int USER_OBSERVER = 10;
    private String _name;
    private String _fullName;
    /**
     * Starts empty, but the constructor replaces it, so a null password argument leaves it null
     * and makes isNotModify throw.
     */
    private String _password = "";
    private int _level;
    private boolean _isActive;
    private List _orgs;
    private List _addedOrgs;
    private List _deletedOrgs;
    private static String[] sharedStrings;

    static {
        String[] sharedValues = getSharedStrings();
        if (sharedValues != null) setSharedStrings(new String[1]);
    }


    public User(String name, String fullName, String password, int level, boolean isActive, List orgs) {
        String[] sharedValues = getSharedStrings();

        _name = name;
        _fullName = fullName;
        _password = password;
        _level = level;
        _isActive = isActive;
        _orgs = orgs;

        if (sharedValues != null) Command.setCachedIds(new int[2]);
    }

    public String getName() {
        return _name;
    }

    public String getFullName() {
        return _fullName;
    }

    public String getPassword() {
        return _password;
    }

    public void setPassword(String password) {
        _password = password;
    }

    public int getLevel() {
        return _level;
    }

    public boolean isActive() {
        return _isActive;
    }

    public List getOrganizations() {
        return _orgs;
    }

    public void setOrganizations(List orgs) {
        _orgs = orgs;
    }

    public void setAddedOrgs(List added) {
        _addedOrgs = added;
    }

    public List getAddedOrgs() {
        return _addedOrgs;
    }

    public void setDeletedOrgs(List deletedOrgs) {
        _deletedOrgs = deletedOrgs;
    }

    public List getDeletedOrgs() {
        return _deletedOrgs;
    }

    public boolean isAdministrator() {
        if (_level == USER_ADMIN) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isOperator() {
        if (_level == USER_OPERATOR) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isObserver() {
        if (_level == USER_OBSERVER) {
            return true;
        } else {
            return false;
        }
    }


    public String toString() {
        return _name;
    }

    /**
     * Returns true when name, full name, password, level and active flag all equal the other
     * user's. Organizations are not compared, so a change only to them still counts as unmodified.
     * A null name, full name or password on this user throws NullPointerException.
     */
    public boolean isNotModify(User user) {
        if (_name.equals(user._name) && _fullName.equals(user._fullName) && _password.equals(user._password)
                && _level == user._level && _isActive == user._isActive) {
            return true;
        } else {
            return false;
        }

    }

    public static void setSharedStrings(String[] sharedStrings) {
        User.sharedStrings = sharedStrings;
    }

    public static String[] getSharedStrings() {
        return sharedStrings;
    }

}
