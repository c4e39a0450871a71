/*
 * Routes SNMP encryption, decryption and digest calls to either JceCrypto or DefaultCrypto, chosen
 * by one static flag. The flag starts false; the static block sets it when the specification name
 * contains J2ME or JdkVersionFlags.isJDK14 holds, and setToUseJCE can change it afterwards.
 * encryptJce and decryptJce ignore the flag and always call JceCrypto's direct methods.
 */
package com.fenbetix.protocol.snmp;

class CryptoDispatcher {

    /**
     * Read on every dispatching call, so changing it switches the backend for all later calls in
     * every thread.
     */
    private static boolean _toUseJCE = false;
    static {
        // phone
        String j2me = System.getProperty("java.specification.name");
        // The property can be absent, hence the null check; upper-casing makes the J2ME match
        // case-insensitive.
        if ((j2me != null) && (j2me.toUpperCase().indexOf("J2ME") >= 0))
            _toUseJCE = true;
        // 1.4
        else if (com.fenbetix.transport.JdkVersionFlags.isJDK14)
            _toUseJCE = true;
    }

    public static void setToUseJCE(boolean toUseJCE) {
        _toUseJCE = toUseJCE;
    }

    /**
     * The DefaultCrypto branch receives neither algo nor blockSize; those two arguments only reach
     * JceCrypto.
     */
    static byte[] encryptWithJce(String algo, int blockSize, byte[] key, int keyType, byte[] plaintext,
            byte[] salt, int pduEncodingLen, int localSn) throws SnmpException {
        if (_toUseJCE)
            return JceCrypto.encryptRange(algo, blockSize, key, keyType, plaintext, salt, pduEncodingLen,
                    localSn);
        else
            return DefaultCrypto.encryptRange(key, keyType, plaintext, salt, pduEncodingLen, localSn);
    }

    static byte[] decryptWithJce(String algo, int blockSize, byte[] key, int keyType, byte[] ciphertext,
            byte[] salt, int offset, int len) throws UsmException {
        if (_toUseJCE)
            return JceCrypto.decryptRange(algo, blockSize, key, keyType, ciphertext, salt, offset, len);
        else
            return DefaultCrypto.decryptRange(key, keyType, ciphertext, salt, offset, len);
    }

    static byte[] encrypt(byte[] key, int keyType, byte[] plaintext, byte[] salt) throws SnmpException {
        if (_toUseJCE)
            return JceCrypto.encrypt(key, keyType, plaintext, salt);
        else
            return DefaultCrypto.encrypt(key, keyType, plaintext, salt);
    }

    static byte[] decrypt(byte[] key, int keyType, byte[] ciphertext, byte[] salt) throws UsmException {
        if (_toUseJCE)
            return JceCrypto.decrypt(key, keyType, ciphertext, salt);
        else
            return DefaultCrypto.decrypt(key, keyType, ciphertext, salt);
    }

    static byte[] encryptJce(byte[] key, int keyType, byte[] plaintext, byte[] salt, int pduEncodingLen) throws SnmpException {
        return JceCrypto.encryptDirect(key, keyType, plaintext, salt, pduEncodingLen);
    }

    static byte[] decryptJce(byte[] key, int keyType, byte[] ciphertext, byte[] salt) throws UsmException {
        return JceCrypto.decryptDirect(key, keyType, ciphertext, salt);
    }

    static byte[] digest(String digestName, byte[] keyBytes, int size, byte[] out) throws Exception {
        if (_toUseJCE)
            return JceCrypto.digest(digestName, keyBytes, size, out);
        else
            return DefaultCrypto.digest(digestName, keyBytes, size, out);
    }

    /**
     * Empty body; calling it forces class initialization, which runs the static block that sets
     * the flag.
     */
    static void touch() {
    }
}
