/*
 * Gives each thread its own DES SecretKeyFactory on first get(); a creation error is logged and
 * leaves that thread's value null.
 */
package com.fenbetix.protocol.snmp;

import com.fenbetix.util.Log;

import javax.crypto.SecretKeyFactory;

class DesKeyFactoryHolder extends ThreadLocal {
    protected synchronized Object initialValue() {
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (Exception ex) {
            Log.error(ex);
        }
        return keyFactory;
    }
}
