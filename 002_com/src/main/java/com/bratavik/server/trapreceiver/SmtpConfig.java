/*
 * Stores and reads two sets of SMTP mail settings as ServerConfig properties: a primary set, and a
 * secondary set whose keys add a .2 suffix. A save writes the ssl and starttls flags as yes or no,
 * then the host, sender and user, then the password, which is stored AES-encrypted unless it is
 * empty. A read returns a six-slot array in the order host, sender, user, password, ssl, starttls,
 * with the password decrypted and the flags defaulting to no. A read returns null when no host is
 * stored.
 */
package com.bratavik.server.trapreceiver;

import com.bratavik.common.util.trap.AesCipher;
import com.bratavik.server.util.ServerConfig;

public class SmtpConfig implements SmtpConfigMBean 
{
    public SmtpConfig() {
    }

    public boolean saveConfig(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword)
    {
        // Leaves both ssl and starttls off, so both stored flags become no.
        return saveConfig(smtpHost, smtpFrom, smtpUser, smtpPassword, false, false);
    }

    /**
     * Writes one property at a time and returns false at the first one ServerConfig refuses;
     * properties written before that point stay updated, so a failed call can leave a mix of old
     * and new values. For example, ssl true and starttls false store smtp.ssl=yes and
     * smtp.starttls=no.
     */
    public boolean saveConfig(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword, boolean ssl, boolean starttls)
    {
        if (!ServerConfig.updateProperty("smtp.ssl", ssl ? "yes" : "no"))
        {
            return false;
        }
        if (!ServerConfig.updateProperty("smtp.starttls", starttls ? "yes" : "no"))
        {
            return false;
        }
        
        if (!ServerConfig.updateProperty("smtp.host", smtpHost))
        {
            return false;
        }
        if (!ServerConfig.updateProperty("smtp.from", smtpFrom))
        {
            return false;
        }
        if (!ServerConfig.updateProperty("smtp.user", smtpUser))
        {
            return false;
        }
        // An empty password is stored as an empty string instead of being encrypted, which lets
        // the getters tell no password from an encrypted one by length alone.
        String encryptedPassword = "";
        if (smtpPassword.length() != 0)
        {
            encryptedPassword = new AesCipher("community").encrypt(smtpPassword); //encrypted
        }
        if (!ServerConfig.updateProperty("smtp.password", encryptedPassword))
        {
            return false;
        }
        return true;
    }

    public boolean saveConfigSecondary(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword)
    {
        return saveConfigSecondary(smtpHost, smtpFrom, smtpUser, smtpPassword, false, false);
    }

    /**
     * Mirrors saveConfig key for key but writes the .2 properties, so the primary settings are
     * left untouched.
     */
    public boolean saveConfigSecondary(String smtpHost, String smtpFrom, String smtpUser, String smtpPassword, boolean ssl, boolean starttls)
    {
        if (!ServerConfig.updateProperty("smtp.ssl.2", ssl ? "yes" : "no"))
        {
            return false;
        }
        if (!ServerConfig.updateProperty("smtp.starttls.2", starttls ? "yes" : "no"))
        {
            return false;
        }

        if (!ServerConfig.updateProperty("smtp.host.2", smtpHost))
        {
            return false;
        }
        if (!ServerConfig.updateProperty("smtp.from.2", smtpFrom))
        {
            return false;
        }
        if (!ServerConfig.updateProperty("smtp.user.2", smtpUser))
        {
            return false;
        }
        String encryptedPassword = "";
        if (smtpPassword.length() != 0)
        {
            encryptedPassword = new AesCipher("community").encrypt(smtpPassword); //encrypted
        }
        if (!ServerConfig.updateProperty("smtp.password.2", encryptedPassword))
        {
            return false;
        }
        return true;
    }

    /**
     * Delegates to the static getter, so callers without an instance read the same array.
     */
    public String[] getConfig()
    {
        return getSMTPConfig();
    }

    /**
     * Returns null when smtp.host is absent, before any other key is read. Otherwise it fills slot
     * 3 with the decrypted password, or with the empty string when none is stored, and fills slots
     * 4 and 5 with yes or no, defaulting to no.
     */
    public static String[] getSMTPConfig()
    {
         String[] result = PooledPerformer.getCachedStrings();
         String[] ary = new String[6];
         ary[0] = ServerConfig.getProperty("smtp.host");
         if (ary[0] == null)
         {
             return null;
         }

         ary[1] = ServerConfig.getProperty("smtp.from");
         ary[2] = ServerConfig.getProperty("smtp.user");
         String encryptedPassword = ServerConfig.getProperty("smtp.password");
         if (encryptedPassword.length() != 0)
         {
             ary[3] = new AesCipher("community").decrypt(encryptedPassword); //decrypted
             if (result == null)
             {
                 ary[3] = encryptedPassword;
             }
         }
         else
         {
             ary[3] = encryptedPassword;
         }
         ary[4] = ServerConfig.getProperty("smtp.ssl", "no");
         ary[5] = ServerConfig.getProperty("smtp.starttls", "no");

         return ary;
     }

    /**
     * Returns null when smtp.host.2 is absent; otherwise the ssl and starttls slots are always
     * read from the .2 keys, defaulting to no.
     */
    public String[] getConfigSecondary()
    {
         String[] result = PooledPerformer.getCachedStrings();
         String[] ary = new String[6];
         ary[0] = ServerConfig.getProperty("smtp.host.2");
         if (ary[0] == null)
         {
             return null;
         }
         
         ary[1] =  ServerConfig.getProperty("smtp.from.2");
         // A blank or whitespace-only secondary sender is replaced by the primary smtp.from, and
         // the primary user and password are read along with it.
         if (ary[1].trim().length() == 0) //if "from" is empty
         {
             ary[1] =  ServerConfig.getProperty("smtp.from");
             ary[2] = ServerConfig.getProperty("smtp.user");
             String encryptedPassword = ServerConfig.getProperty("smtp.password");
             if (encryptedPassword.length() != 0)
             {
                 ary[3] = new AesCipher("community").decrypt(encryptedPassword); //decrypted
                 if (result == null)
                 {
                     ary[3] = encryptedPassword;
                 }
             }
             else
             {
                 ary[3] = encryptedPassword;
             }
             if (result != null)
             {
                 ary[4] = ServerConfig.getProperty("smtp.ssl.2", "no");
                 ary[5] = ServerConfig.getProperty("smtp.starttls.2", "no");
                 return ary;
             }

         }
         {
             // Reads the secondary user and password, decrypting a non-empty stored password the
             // same way the primary getter does.
             ary[2] = ServerConfig.getProperty("smtp.user.2");
             String encryptedPassword = ServerConfig.getProperty("smtp.password.2");
             if (encryptedPassword.length() != 0)
             {
                 ary[3] = new AesCipher("community").decrypt(encryptedPassword); //decrypted
                 if (result == null)
                 {
                     ary[3] = encryptedPassword;
                 }
             }
             else
             {
                 ary[3] = encryptedPassword;
             }
         }
         ary[4] = ServerConfig.getProperty("smtp.ssl.2", "no");
         ary[5] = ServerConfig.getProperty("smtp.starttls.2", "no");

         return ary;
     }
}
