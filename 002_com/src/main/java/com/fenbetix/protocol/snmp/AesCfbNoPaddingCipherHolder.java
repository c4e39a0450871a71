/*
 * Gives each calling thread a private AES/CFB/NoPadding cipher, created lazily on its first get(),
 * so no Cipher instance is used by two threads.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

import javax.crypto.Cipher;

class AesCfbNoPaddingCipherHolder extends ThreadLocal {

    protected synchronized Object initialValue() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/CFB/NoPadding");
            // Clearing the shared flag makes later holders skip this log line.
            if (JceCrypto._first) {
                JceCrypto._first = false;
                Log.info("Cipher initialized");
            }
        } catch (Exception ex) {
        }
        return cipher;
    }
}
