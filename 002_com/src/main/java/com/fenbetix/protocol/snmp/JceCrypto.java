package com.fenbetix.protocol.snmp;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * USM privacy and key digests through the JDK's crypto providers. keyType is the privacy protocol
 * (SnmpConstants.DES, AES, AES192, AES256, TRIPLE_DES). For DES and 3DES the salt is the 8-byte
 * privacy parameter and the IV is the pre-IV at the end of the key XOR the salt; for AES the salt
 * is the whole 16-byte IV (engine boots, engine time, privacy parameter).
 */
class JceCrypto {

    /**
     * True until the first cipher is created, so that creation is logged once.
     */
    static boolean _first = true;

    private static final ThreadLocal _des = new DesNoPaddingCipherHolder();
    private static final ThreadLocal _aes = new AesCfbNoPaddingCipherHolder();

    static byte[] encryptRange(String algo, int blockSize, byte[] key, int keyType, byte[] plaintext,
            byte[] salt, int pduEncodingLen, int localSn) throws SnmpException {
        // For DES and 3DES the second half of the salt is the local serial number.
        if (keyType == SnmpConstants.DES || keyType == SnmpConstants.TRIPLE_DES) {
            for (int i = 0; i < 4; i++)
                salt[4 + i] = (byte) (localSn >>> (24 - 8 * i));
        }
        try {
            return crypt(Cipher.getInstance(algo), Cipher.ENCRYPT_MODE, blockSize, key, keyType, plaintext, 0,
                    pduEncodingLen, salt);
        } catch (Exception e) {
            throw new SnmpException("Encryption failed: " + e);
        }
    }

    static byte[] decryptRange(String algo, int blockSize, byte[] key, int keyType, byte[] ciphertext,
            byte[] salt, int offset, int len) throws UsmException {
        try {
            return crypt(Cipher.getInstance(algo), Cipher.DECRYPT_MODE, blockSize, key, keyType, ciphertext, offset,
                    len, salt);
        } catch (Exception e) {
            throw new UsmException("Decryption failed: " + e, UsmException.DECRYPTION_ERROR);
        }
    }

    static byte[] encrypt(byte[] key, int keyType, byte[] plaintext, byte[] salt) throws SnmpException {
        return encryptDirect(key, keyType, plaintext, salt, plaintext.length);
    }

    static byte[] decrypt(byte[] key, int keyType, byte[] ciphertext, byte[] salt) throws UsmException {
        return decryptDirect(key, keyType, ciphertext, salt);
    }

    static byte[] encryptDirect(byte[] key, int keyType, byte[] plaintext, byte[] salt, int pduEncodingLen)
            throws SnmpException {
        try {
            return crypt(cipher(keyType), Cipher.ENCRYPT_MODE, blockSize(keyType), key, keyType, plaintext, 0,
                    pduEncodingLen, salt);
        } catch (Exception e) {
            throw new SnmpException("Encryption failed: " + e);
        }
    }

    static byte[] decryptDirect(byte[] key, int keyType, byte[] ciphertext, byte[] salt) throws UsmException {
        try {
            return crypt(cipher(keyType), Cipher.DECRYPT_MODE, blockSize(keyType), key, keyType, ciphertext, 0,
                    ciphertext.length, salt);
        } catch (Exception e) {
            throw new UsmException("Decryption failed: " + e, UsmException.DECRYPTION_ERROR);
        }
    }

    /**
     * Digest of size bytes of keyBytes repeated (RFC 3414 A.2: one megabyte of the password gives
     * Ku). The result is also copied into out when out is not null.
     */
    static byte[] digest(String digestName, byte[] keyBytes, int size, byte[] out) throws Exception {
        MessageDigest md = MessageDigest.getInstance(digestName);
        byte[] buf = new byte[64];
        int index = 0;
        for (int count = 0; count < size; count += buf.length) {
            for (int i = 0; i < buf.length; i++)
                buf[i] = keyBytes[index++ % keyBytes.length];
            md.update(buf, 0, Math.min(buf.length, size - count));
        }
        byte[] result = md.digest();
        if (out != null)
            System.arraycopy(result, 0, out, 0, Math.min(out.length, result.length));
        return result;
    }

    private static Cipher cipher(int keyType) throws Exception {
        Cipher cipher = null;
        if (keyType == SnmpConstants.DES)
            cipher = (Cipher) _des.get();
        else if (keyType == SnmpConstants.TRIPLE_DES)
            cipher = Cipher.getInstance("DESede/CBC/NoPadding");
        else
            cipher = (Cipher) _aes.get();
        if (cipher == null)
            throw new SnmpException("No cipher for privacy protocol " + keyType);
        return cipher;
    }

    private static int blockSize(int keyType) {
        // CFB needs no padding
        return (keyType == SnmpConstants.DES || keyType == SnmpConstants.TRIPLE_DES) ? 8 : 1;
    }

    /**
     * Key lengths: DES 8, 3DES 24, AES 16, 24 or 32 bytes; the DES and 3DES pre-IV follows the
     * key.
     */
    static int keyLength(int keyType) {
        switch (keyType) {
        case SnmpConstants.DES:
            return 8;
        case SnmpConstants.TRIPLE_DES:
        case SnmpConstants.AES192:
            return 24;
        case SnmpConstants.AES256:
            return 32;
        default:
            return 16;
        }
    }

    private static byte[] crypt(Cipher cipher, int mode, int blockSize, byte[] key, int keyType, byte[] data,
            int offset, int len, byte[] salt) throws Exception {
        int keyLen = keyLength(keyType);
        byte[] iv;
        String algo;
        if (keyType == SnmpConstants.DES || keyType == SnmpConstants.TRIPLE_DES) {
            iv = new byte[8];
            for (int i = 0; i < 8; i++)
                iv[i] = (byte) (key[keyLen + i] ^ salt[i]);
            algo = keyType == SnmpConstants.DES ? "DES" : "DESede";
        } else {
            iv = salt;
            algo = "AES";
        }
        int padded = ((len + blockSize - 1) / blockSize) * blockSize;
        byte[] input = Arrays.copyOfRange(data, offset, offset + padded);
        if (offset + len < offset + padded)
            Arrays.fill(input, len, padded, (byte) 0);
        synchronized (cipher) {
            cipher.init(mode, new SecretKeySpec(key, 0, keyLen, algo), new IvParameterSpec(iv));
            return cipher.doFinal(input);
        }
    }
}
