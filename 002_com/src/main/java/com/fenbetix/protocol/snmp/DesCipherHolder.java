/*
 * Gives each thread its own DES/CBC/PKCS5Padding cipher on first get(); a creation error is
 * logged, and that thread's cipher then stays null.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

import javax.crypto.Cipher;

class DesCipherHolder extends ThreadLocal {

    protected synchronized Object initialValue() {
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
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
