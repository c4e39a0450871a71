/*
 * Loads, generates, stores and Base64-converts DSA keys from the "SUN" provider. Key files hold
 * Base64 text: saveKey and saveBinFile encode a key's getEncoded bytes, and loadBinFile decodes
 * them back, so the two form a matched pair. loadKey(String, boolean) chooses the raw bytes,
 * either from a Base64 literal embedded in the class for public keys or from a file for private
 * keys. It then passes them to loadKey(byte[], boolean), which builds the key object; both
 * overloads return null on any failure.
 */
package com.bratavik.common.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.log4j.Logger;

import com.migcomponents.migbase64.Base64;

class KeyUtil
{
    private static Logger _logger = Logger.getLogger(KeyUtil.class.getName());

    public final static String ISO = "ISO-8859-1";
    public final static String DELIMITER_STR = "<!--NEXT-->";
    /**
     * The delimiter marker plus a newline as ISO-8859-1 bytes, set once by the static block below;
     * it stays null only if that encoding step throws.
     */
    public static byte[] DELIMITER;

    static
    {
        byte[] b = null;

        try
        {
            b = (DELIMITER_STR + "\n").getBytes(ISO);
        }
        catch (Exception e)
        {
        }

        DELIMITER = b;
    }

    public static Key loadKey(String fileName, boolean isPublic)
    {
        try
        {
            byte[] data = null;

            // For public keys fileName is ignored and the embedded key is always used.
            if (isPublic)
            {
                data = KeyUtil.base64Decode("MIIBuDCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZp\nRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fn\nxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuE\nC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+ZxBxCBgLRJ\nFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6ASQ7zKTxvqhRkImo\ng9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYUAAoGBAMa+Ssk5NkWwEi60xSuMOwR/UVo6GcE+fLYk\n8IZmN3clIZ45RY50zYBdrDp5SeFzSEo4qNG8Ii13JeOK65LtmG6HduyYdoxbWV7EyH5/KRdwEnf5\nf2xxWuw5qtM2LXa0cEKerJRnWPsuH3ex6HExQ3vm9oxKFYzmiDuUDiwckQQg".getBytes(ISO));
            }
            else
            {
                data = KeyUtil.loadBinFile(fileName);
            }

            // Failures in reading or decoding are swallowed here without logging and end in null,
            // whereas the byte[] overload logs its own failures.
            Key key = KeyUtil.loadKey(data, isPublic);
            return key;
        }
        catch (Exception e)
        {
        }

        return null;
    }

    public static Key loadKey(byte[] data, boolean isPublic)
    {
        try
        {
            EncodedKeySpec keySpec = null;

            // Public keys are read as X.509 SubjectPublicKeyInfo and private keys as PKCS#8, the
            // same encodings Key.getEncoded yields for DSA keys, so bytes written by saveKey load
            // back unchanged.
            if (isPublic)
            {
                keySpec = new X509EncodedKeySpec(data);
            }
            else
            {
                keySpec = new PKCS8EncodedKeySpec(data);
            }

            KeyFactory keyFactory = KeyFactory.getInstance("DSA", "SUN");
            Key key = null;

            if (isPublic)
            {
                key = keyFactory.generatePublic(keySpec);
            }
            else
            {
                key = keyFactory.generatePrivate(keySpec);
            }

            return key;
        }
        catch (Exception e)
        {
            _logger.error("", e);
        }

        return null;
    }

    public static KeyPair generateKeys()
    {
        try
        {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA", "SUN");
            SecureRandom random = SecureRandom.getInstance("SHA1PRNG", "SUN");
            // A 1024-bit key size, with the SHA1PRNG generator seeding itself on first use.
            final int nBits = 1024;
            generator.initialize(nBits, random);
            KeyPair pair = generator.generateKeyPair();
            return pair;
        }
        catch (Exception e)
        {
            _logger.error("", e);
        }

        return null;
    }

    public static byte[] base64Encode(byte[] data)
    {
        // The true flag makes MiGBase64 insert line breaks into the output, which base64Decode
        // accepts again on reading.
        byte[] encodedData = Base64.encodeToByte(data, true);
        return encodedData;
    }

    public static byte[] base64Decode(byte[] encodedData)
    {
        byte[] data = Base64.decode(encodedData);
        return data;
    }

    public static void saveBinFile(String fileName, byte[] data)
        throws IOException
    {
        FileOutputStream fos = new FileOutputStream(fileName);
        byte[] encodedData = KeyUtil.base64Encode(data);
        fos.write(encodedData, 0, encodedData.length);
        fos.close();
    }

    public static byte[] loadBinFile(String fileName)
        throws IOException
    {
        FileInputStream fis = new FileInputStream(fileName);
        // The stream's available() count is taken as the whole file size, and one read call fills
        // the array.
        byte[] encodedData = new byte[fis.available()];
        fis.read(encodedData);
        fis.close();
        byte[] data = KeyUtil.base64Decode(encodedData);
        return data;
    }

    public static void saveKey(Key key, String fileName)
        throws IOException
    {
        KeyUtil.saveBinFile(fileName, key.getEncoded());
    }
}
