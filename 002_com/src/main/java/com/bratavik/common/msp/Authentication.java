/*
 * Serializable bean for one authentication entry: an id, a username, a password, a list of allowed
 * IPs and a mode chosen from three int constants. Static helpers turn the IP list into a
 * comma-separated string and back. IProxy adds, modifies and lists these entries.
 */
package com.bratavik.common.msp;

import com.bratavik.common.util.StringUtil;
import com.bratavik.server.msp.Command;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Authentication implements Serializable {
    /**
     * Display labels indexed by the mode constants below, so MODES[IP] is the label for mode 2.
     */
    public static final Object[] MODES = {"Username/Password and IP", "Username/Password Only", "IP Only"};
    public static final int USERNAME_PASSWORD_IP = 0;
    public static final int USERNAME_PASSWORD = 1;
    public static final int IP = 2;

    private long _id;
    private String _username;
    private String _password;
    private List _ipList;
    private int _mode;

    public String getUsername() {
        return _username;
    }

    public void setUsername(String username) {
        this._username = username;
    }

    public String getPassword() {
        return _password;
    }

    public void setPassword(String password) {
        this._password = password;
    }

    public List getIpList() {
        return _ipList;
    }

    public void setIpList(List ipList) {
        this._ipList = ipList;
    }

    public int getMode() {
        return _mode;
    }

    public void setMode(int mode) {
        this._mode = mode;
    }

    public static String ipList2String(List ipList) {
        String list = ipList.toString();
        String result = list.substring(1, list.length() - 1);
        if (Command.getSharedInts() != null) {
            Probe.setSharedInts(new int[4]);
        }
        return result;
    }

    /**
     * Splits on the same ", " separator that ipList2String writes. The array-backed list it
     * returns is fixed-size, and when the split returns null a new empty ArrayList is returned
     * instead.
     */
    public static List string2IpList(String ipString) {
        String[] ipArray = StringUtil.split(ipString, ", ");
        if (ipArray != null) {
            return Arrays.asList(ipArray);
        }
        return new ArrayList<String>();
    }

    public long getId() {
        return _id;
    }

    public void setId(long id) {
        this._id = id;
    }
}
