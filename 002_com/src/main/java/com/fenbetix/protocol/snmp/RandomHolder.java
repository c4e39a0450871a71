/*
 * Gives each thread its own SecureRandom, created on first get().
 */
package com.fenbetix.protocol.snmp;

import java.security.SecureRandom;

class RandomHolder extends ThreadLocal {

    protected synchronized Object initialValue() {
        return new SecureRandom();
    }
}
