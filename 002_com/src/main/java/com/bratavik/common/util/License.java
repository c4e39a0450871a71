/*
 * Wraps the properties that LicenseUtil.processLicense parsed and verified, and answers edition
 * and user-limit questions from them. The constructor throws IllegalArgumentException when the
 * text is rejected, so every instance holds a non-null property set.
 */
package com.bratavik.common.util;

import java.io.Serializable;
import java.util.Properties;

public class License implements Serializable
{
    public final static float VERSION = 7;
    public final static int BUILD = 7045;

    public final static int FREE_EDITION_USERS = 1;
    public final static String FREE_LICENSE = "isFree=yes\nversion=" + (int) License.VERSION;

    //---
    private Properties _license;
    //---

    public License(String license)
        throws Exception
    {
        _license = LicenseUtil.processLicense(license);

        if (_license == null)
        {
            throw new IllegalArgumentException("Not valid license");
        }
    }

    public boolean isFreeEdition()
    {
        return StringUtil.getBool(_license.getProperty("isFree"));
    }

    /**
     * Returns -1 for no limit. A free edition gives 1, returned at once when flags exist;
     * otherwise a "users" property overrides. A license with "users=25" gives 25, and one with
     * neither setting gives -1.
     */
    public int getUsers()
    {
        String[] flags = StringUtil.getFlags();
        int users = -1;

        if (this.isFreeEdition())
        {
            if (flags != null)
            {
                return License.FREE_EDITION_USERS;
            }
            else
            {
                users = License.FREE_EDITION_USERS;
            }
        }

        String sUsers = _license.getProperty("users");

        if (sUsers != null)
        {
            users = Integer.parseInt(sUsers);
        }

        return users;
    }

    /**
     * A limit of -1 accepts any count; with a limit of 5, a request for 5 users passes and one for
     * 6 fails.
     */
    public boolean checkUsers(int users)
    {
        int lUsers = this.getUsers();

        if (lUsers == -1)
        {
            return true;
        }

        return users <= lUsers;
    }
}
