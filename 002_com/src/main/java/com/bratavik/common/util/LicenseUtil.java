/*
 * Parses license text into properties and checks its SHA1withDSA signature against the embedded
 * public key. Blank and "#" lines are skipped. Lines before the first delimiter line are key=value
 * settings and also, trimmed and newline-terminated, form the signed canonical text. Lines after
 * it accumulate into the Base64 signature. Returns the settings on success, and null on rejection
 * or on any exception.
 */
package com.bratavik.common.util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Properties;

public class LicenseUtil
{
    private LicenseUtil()
    {
    }

    public static Properties processLicense(String license)
    {
        Properties settings = new Properties();
        BufferedReader r = new BufferedReader(new StringReader(license));

        try
        {
            String line;
            StringBuffer data = new StringBuffer();
            byte[] signing = null;
            byte[] canonical = null;
            // Counts delimiter lines seen; 0 means the reader is still in the settings section.
            int index = 0;

            while ((line = r.readLine()) != null)
            {
                line = line.trim();

                if (line.length() == 0)
                {
                    continue;
                }

                if (line.startsWith("#"))
                {
                    continue;
                }

                if (line.startsWith(KeyUtil.DELIMITER_STR))
                {
                    // Only the first delimiter captures the canonical text, while later ones
                    // merely clear the buffer, so the signature is whatever follows the last
                    // delimiter.
                    if (index == 0)
                    {
                        canonical = data.toString().getBytes(KeyUtil.ISO);
                    }

                    data.setLength(0);
                    index++;
                    continue;
                }

                if (index == 0)
                {
                    // A setting line without "=" gives -1 here, substring then throws, and the
                    // method ends in null through the catch.
                    int row = line.indexOf("=");
                    String key = line.substring(0, row).trim();
                    String value = line.substring(row + 1).trim();

                    // A license whose company setting equals this one literal value is rejected
                    // before any signature check.
                    if (key.equals("company") && "Example.Ltd".equals(value))
                    {
                        return null;
                    }

                    settings.put(key, value);
                }

                data.append(line).append("\n");
            }

            // Free licenses skip verification entirely, so text like FREE_LICENSE ("isFree=yes"
            // and "version=7") needs no delimiter or signature.
            if ("yes".equals(settings.getProperty("isFree")))
            {
                return settings;
            }

            signing = KeyUtil.base64Decode(data.toString().getBytes(KeyUtil.ISO));
            r.close();
            PublicKey key = (PublicKey) KeyUtil.loadKey(KeyUtil.base64Decode("MIIBuDCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZp\nRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fn\nxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuE\nC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+ZxBxCBgLRJ\nFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6ASQ7zKTxvqhRkImo\ng9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYUAAoGBAMa+Ssk5NkWwEi60xSuMOwR/UVo6GcE+fLYk\n8IZmN3clIZ45RY50zYBdrDp5SeFzSEo4qNG8Ii13JeOK65LtmG6HduyYdoxbWV7EyH5/KRdwEnf5\nf2xxWuw5qtM2LXa0cEKerJRnWPsuH3ex6HExQ3vm9oxKFYzmiDuUDiwckQQg".getBytes(KeyUtil.ISO)), true);
            Signature signer = Signature.getInstance("SHA1withDSA", "SUN");
            signer.initVerify(key);
            // With no delimiter line, canonical is still null, this throws, and the catch turns it
            // into null.
            signer.update(canonical, 0, canonical.length);
            boolean verified = signer.verify(signing);

            if (!verified)
            {
                return null;
            }

            return settings;
        }
        catch (Exception e)
        {
        }

        return null;
    }
}
