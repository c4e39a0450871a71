/*
 * Holds a non-negative value in a BigInteger, bounded above by the shared MAX_VALUE instance, and
 * encodes and labels itself as a Counter64. The BigInteger and String constructors reject values
 * below zero or above MAX_VALUE, and the long constructor rejects negatives. The long setter and
 * inc(long) mask off the sign bit instead of rejecting. Both inc methods reset to zero once the
 * sum passes MAX_VALUE, and MAX_VALUE is flagged immutable, so each mutator throws
 * UnsupportedOperationException on it.
 */
package com.fenbetix.protocol.snmp;

import java.math.BigInteger;

public class SnmpTimeTicks implements SnmpDataType {

    /**
     * Set only for MAX_VALUE, in the static block; every mutator checks it first.
     */
    boolean _isImmutable = false;
    public final static SnmpTimeTicks MAX_VALUE = new SnmpTimeTicks();
    BigInteger _value;

    static {
        // This static block runs after MAX_VALUE is constructed with zero. It replaces that zero
        // before any other constructor compares against MAX_VALUE.
        MAX_VALUE._value = new BigInteger("18446744073709551615");
        MAX_VALUE._isImmutable = true;
    }

    public SnmpTimeTicks() {
        _value = BigInteger.valueOf(0);
        _value.clearBit(65);
    }

    public SnmpTimeTicks(long l) {
        if (l < 0) {
            throw new IllegalArgumentException("Negative number");
        }
        // Clear sign bit
        long l2 = l & 0x7fffffffffffffffL;
        _value = BigInteger.valueOf(l2);
        _value.clearBit(65);
    }

    public SnmpTimeTicks(BigInteger bi) {
        _value = bi;

        int comp = _value.compareTo(BigInteger.valueOf(0));
        if (comp < 0) {
            throw new IllegalArgumentException("Negative number: " + bi);
        }

        try {
            // compareTo does not throw IllegalArgumentException. The catch therefore only receives
            // the Too big exception thrown inside the try and rethrows it through unwrap.
            comp = _value.compareTo(MAX_VALUE._value);
            if (comp > 0) {
                throw new IllegalArgumentException("Too big: " + bi);
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }

        _value.clearBit(65);
    }

    public SnmpTimeTicks(String text) {
        this(new BigInteger(text));
    }

    public SnmpTimeTicks(SnmpTimeTicks ct) {
        // Copies through the byte array, so the new value equals the source's value.
        _value = new BigInteger(ct._value.toByteArray());
        _value.clearBit(65);
    }

    public BigInteger getValue() {
        return _value;
    }

    public void inc(long l) {
        try {
            if (_isImmutable) {
                throw new UnsupportedOperationException("This method is not supported for SnmpCounter64.MAX_VALUE");
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        // Clear sign bit
        long l2 = l;
        // Masking adds a negative argument as its low 63 bits. For example, -1 becomes
        // Long.MAX_VALUE instead of being rejected.
        l2 = l2 & 0x7fffffffffffffffL;
        BigInteger bi = BigInteger.valueOf(l2);
        int comp;
        try {
            _value = _value.add(bi);
            comp = _value.compareTo(MAX_VALUE._value);
            // Example: starting 2 below MAX_VALUE, inc(5) passes the bound by 3, yet the value
            // becomes 0 and the excess is dropped.
            if (comp > 0) {
                _value = BigInteger.ZERO;
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        _value.clearBit(65);
    }

    public void inc() {
        try {
            if (_isImmutable) {
                throw new UnsupportedOperationException("This method is not supported for SnmpCounter64.MAX_VALUE");
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        try {
            int comp;
            _value = _value.add(BigInteger.ONE);
            comp = _value.compareTo(MAX_VALUE._value);
            if (comp > 0) {
                _value = BigInteger.ZERO;
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        _value.clearBit(65);
    }

    public void setValue(long l) {
        try {
            if (_isImmutable) {
                throw new UnsupportedOperationException("This method is not supported for SnmpCounter64.MAX_VALUE");
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        // Clear sign bit
        long l2 = l;
        l2 = l2 & 0x7fffffffffffffffL;
        _value = BigInteger.valueOf(l2);
        _value.clearBit(65);
    }

    public void setValue(BigInteger v) {
        try {
            if (_isImmutable) {
                throw new UnsupportedOperationException("This method is not supported for SnmpCounter64.MAX_VALUE");
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        // Stores a BigInteger equal to v; unlike the BigInteger constructor, this setter applies
        // no range check.
        _value = new BigInteger(v.toByteArray());
        _value.clearBit(65);
    }

    public String toString() {
        return "" + getValue();
    }

    public int getType() {
        return 70;
    }

    public String getTypeString() {
        return "Counter64";
    }

    public SnmpDataType copy() {
        return new SnmpTimeTicks(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException {
        return encoder.encodeCounter64Value(this);
    }

    public boolean equals(Object obj) {
        try {
            if (obj == this) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        try {
            if (obj == null || !(obj instanceof SnmpTimeTicks)) {
                return false;
            }
        } catch (IllegalArgumentException e) {
            throw unwrap(e);
        }
        // equals and hashCode both rest only on the BigInteger value, so they stay consistent.
        return _value.equals(((SnmpTimeTicks) obj)._value);
    }

    public int hashCode() {
        return _value.hashCode();
    }

    /**
     * Returns its argument unchanged, so each catch block rethrows the same exception.
     */
    private static IllegalArgumentException unwrap(IllegalArgumentException illegalArgumentException) {
        return illegalArgumentException;
    }
}
