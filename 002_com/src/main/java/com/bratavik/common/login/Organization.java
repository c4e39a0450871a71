/*
 * An organization with a name, its users and the ids of its views, plus four lists of users and
 * views inserted into or deleted from it. The name, users and view ids are fixed at construction;
 * the four change lists start null and are set separately. Lists are stored and returned as given,
 * so changes made through a getter reach the organization.
 */
package com.bratavik.common.login;

import java.io.Serializable;
import java.util.List;

public class Organization implements Serializable {

    private String _name;
    private List _users;
    private List _viewIDs;

    /**
     * These change lists stay null until their setter is called, so readers must check for null.
     */
    private List _deletedUsers;
    private List _insertedUsers;

    private List _deletedViews;
    private List _insertedViews;

    public static final String DEFAULT_ORG = "Default";

    public Organization(String name, List users, List viewIDs) {
        _name = name;
        _users = users;
        _viewIDs = viewIDs;
    }

    public String getName() {
        return _name;
    }

    public List getUsers() {
        return _users;
    }

    public List getViewIDs() {
        return _viewIDs;
    }

    /**
     * String conversion gives only the name.
     */
    public String toString() {
        return _name;
    }

    public List getDeletedUsers() {
        return _deletedUsers;
    }

    public void setDeletedUsers(List deletedUsers) {
        _deletedUsers = deletedUsers;
    }

    public List getInsertedUsers() {
        return _insertedUsers;
    }

    public void setInsertedUsers(List insertedUsers) {
        _insertedUsers = insertedUsers;
    }

    public List getDeletedViews() {
        return _deletedViews;
    }

    public void setDeletedViews(List deletedViews) {
        _deletedViews = deletedViews;
    }

    public List getInsertedViews() {
        return _insertedViews;
    }

    public void setInsertedViews(List insertedViews) {
        _insertedViews = insertedViews;
    }

}
