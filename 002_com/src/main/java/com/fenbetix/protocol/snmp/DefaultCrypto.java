package com.fenbetix.protocol.snmp;

/**
 * The crypto CryptoDispatcher uses when the JCE path is switched off; it hands on to JceCrypto
 * with the cipher and block size of the privacy protocol.
 */
class DefaultCrypto {

    static byte[] encryptRange(byte[] key, int keyType, byte[] plaintext, byte[] salt, int pduEncodingLen,
            int localSn) throws SnmpException {
        return JceCrypto.encryptRange(algorithm(keyType), blockSize(keyType), key, keyType, plaintext, salt,
                pduEncodingLen, localSn);
    }

    static byte[] decryptRange(byte[] key, int keyType, byte[] ciphertext, byte[] salt, int offset, int len)
            throws UsmException {
        return JceCrypto.decryptRange(algorithm(keyType), blockSize(keyType), key, keyType, ciphertext, salt,
                offset, len);
    }

    static byte[] encrypt(byte[] key, int keyType, byte[] plaintext, byte[] salt) throws SnmpException {
        return encryptRange(key, keyType, plaintext, salt, plaintext.length, localSn(salt));
    }

    static byte[] decrypt(byte[] key, int keyType, byte[] ciphertext, byte[] salt) throws UsmException {
        return decryptRange(key, keyType, ciphertext, salt, 0, ciphertext.length);
    }

    static byte[] digest(String digestName, byte[] keyBytes, int size, byte[] out) throws Exception {
        return JceCrypto.digest(digestName, keyBytes, size, out);
    }

    private static String algorithm(int keyType) {
        if (keyType == SnmpConstants.DES)
            return "DES/CBC/NoPadding";
        if (keyType == SnmpConstants.TRIPLE_DES)
            return "DESede/CBC/NoPadding";
        return "AES/CFB/NoPadding";
    }

    private static int blockSize(int keyType) {
        return (keyType == SnmpConstants.DES || keyType == SnmpConstants.TRIPLE_DES) ? 8 : 1;
    }

    private static int localSn(byte[] salt) {
        return ((salt[4] & 0xFF) << 24) | ((salt[5] & 0xFF) << 16) | ((salt[6] & 0xFF) << 8) | (salt[7] & 0xFF);
    }
}
