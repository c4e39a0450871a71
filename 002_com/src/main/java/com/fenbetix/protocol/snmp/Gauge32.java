package com.fenbetix.protocol.snmp;

/**
 * Gauge32 class encapsulates the SMI high-level data type 32-bit gauge.
 */

public class Gauge32 extends UnsignedInteger {

    /**
     * Set to true only for MAX_VALUE, so the shared maximum cannot be changed.
     */
    boolean _isImmutable = false;

    public final static Gauge32 MAX_VALUE = new Gauge32(0xFFFFFFFFL);

    static {
        MAX_VALUE._isImmutable = true;
    }

    /**
     * Constructor an Gauge32 instance.
     */
    public Gauge32() {
        super();
    }

    /**
     * Constructor an Gauge32 instance.
     * 
     * @param value the initial value in range of [0, 0xFFFFFFFF]
     */
    public Gauge32(String value) {
        super(value);
    }

    /**
     * Constructor an Gauge32 instance.
     * 
     * @param value the initial value in range of [0, 0xFFFFFFFF].
     */
    public Gauge32(long value) {
        super(value);
    }

    public Gauge32(Gauge32 other) {
        super(other);
    }

    public Gauge32(UnsignedInteger other) {
        super(other);
    }

    /**
     * Returns the ASN.1 BER encoding type identifier.
     * 
     * @return value of this data type encoding identifier(0x42).
     */
    public int getType() {
        // 66 is 0x42, the BER tag written for Gauge32.
        return 66;
    }

    /**
     * Returns the string representation of the SNMP SMI data type.
     * 
     * @return "Gauge".
     */
    public String getTypeString() {
        return "Gauge";
    }

    /**
     * Increase the gauge.
     * 
     * @param increment how much to add.
     */
    public void inc(long increment) {
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        // A negative increment is not checked here. The value can drop below 0 and is not clamped.
        _value += increment;
        if (_value > 0xFFFFFFFFL) {
            // A gauge saturates at 0xFFFFFFFF instead of wrapping. For example, 0xFFFFFFF0 plus
            // 0x20 gives 0xFFFFFFFF.
            _value = 0xFFFFFFFFL;
        }
    }

    /**
     * Increase the gauge by 1.
     */
    public void inc() {
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        _value++;
        if (_value > 0xFFFFFFFFL) {
            _value = 0xFFFFFFFFL;
        }
    }

    /**
     * Decrease the gauge by 1.
     */
    public void dec() {
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        _value--;
        // Clamps at 0, so decrementing from 0 leaves the gauge at 0.
        if (_value < 0) {
            _value = 0;
        }
    }

    /**
     * Decrease the gauge.
     * 
     * @param decrement how much to decrease.
     */
    public void dec(int decrement) {
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        // The int decrement is widened to long. A negative decrement raises the value without the
        // upper clamp.
        _value -= decrement;
        if (_value < 0) {
            _value = 0;
        }
    }

    /**
     * Sets the value for this gauge.
     * 
     * @param val the new value in range of [0, 0xFFFFFFFF].
     */
    public void setValue(long val) {
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpGauge32.MAX_VALUE");
        }
        super.setValue(val);
    }

    /**
     * Returns the value of this gauge as a <code>String</code>.
     */
    public String toString() {
        return "" + getValue();
    }

    public SnmpDataType copy() {
        // The copy is always mutable, even when copying MAX_VALUE.
        return new Gauge32(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException {
        return encoder.encodeGauge32(this);
    }
}
