/*
 * Gives each thread its own DES/CBC cipher without padding, so input must fill whole 8-byte
 * blocks; creation errors are logged and yield null.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

import javax.crypto.Cipher;

class DesNoPaddingCipherHolder extends ThreadLocal {

    protected synchronized Object initialValue() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("DES/CBC/NoPadding");
            if (JceCrypto._first) {
                JceCrypto._first = false;
                Log.info("Cipher initialized");
            }
        } catch (Exception ex) {
            Log.error(ex);
        }
        return cipher;
    }
}
