package com.fenbetix.protocol.snmp;

/**
 * <P>
 * Counter32 class encapsulates the SMI high-level data type 32-bit counter.
 * </P>
 */

public class Counter32 extends UnsignedInteger {
    /**
     * Set to true only for the shared MAX_VALUE instance, so the mutators below refuse to change
     * that constant.
     */
    boolean _isImmutable = false;

    /**
     * Counter32 maximum value
     **/
    public final static Counter32 MAX_VALUE = new Counter32(0xFFFFFFFFL);

    static {
        // The flag is set after construction because the constructors give no way to pass it in.
        MAX_VALUE._isImmutable = true;
    }

    /**
     * Constructs a Counter32 instance.
     */
    public Counter32() {
        super();
    }

    /**
     * Constructs a Counter32 instance, and sets the initial value.
     * 
     * @param value the initial value in range of [0, 0xFFFFFFFF]
     */
    public Counter32(String value) {
        super(value);
    }

    /**
     * Constructs a Counter32 instance, and sets the initial value.
     * 
     * @param value the initial value in range of [0, 0xFFFFFFFF]
     */
    public Counter32(long value) {
        super(value);
    }

    /**
     * Constructs a new Counter32 instance that contains exactly the same value
     * as the specified Counter32 object.
     * 
     * @param other the counter to copy
     */
    public Counter32(Counter32 other) {
        super(other);
    }

    public Counter32(UnsignedInteger other) {
        super(other);
    }

    /**
     * Returns the ASN.1 BER encoding type identifier.
     * 
     * @return value of this data type encoding identifier(0x41).
     */
    public int getType() {
        // 65 is 0x41, the BER tag written for Counter32.
        return 65;
    }

    /**
     * Returns the string representation of the SNMP SMI data type.
     * 
     * @return Counter32
     */
    public String getTypeString() {
        return "Counter32";
    }

    /**
     * Increase the counter.
     * 
     * @param increment how much to add.
     */
    public synchronized void inc(long increment) {
        // Every caller shares MAX_VALUE, so changing it would change the maximum for all of them.
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
        }
        // The sum is formed in a long before the range check, so an increment that passes
        // 0xFFFFFFFF does not overflow the long.
        _value += increment;
        if (_value > 0xFFFFFFFFL) {
            // Wraps by subtracting 0xFFFFFFFF, not 2^32. For example, 0xFFFFFFFF plus 2 gives
            // 0x100000001, which becomes 2, while plain modulo 2^32 would give 1.
            _value -= 0xFFFFFFFFL;
        }
    }

    /**
     * Increase the counter by 1.
     */
    public synchronized void inc() {
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
        }
        _value++;
        // Wraps to 0 after 0xFFFFFFFF, unlike inc(long), where the same step gives 1.
        if (_value > 0xFFFFFFFFL) {
            _value = 0;
        }
    }

    /**
     * Sets the value for this counter.
     * 
     * @param val the new value in range of [0, 0xFFFFFFFF].
     */
    public synchronized void setValue(long val) {
        if (_isImmutable) {
            throw new UnsupportedOperationException("This method is not supported for SnmpCounter32.MAX_VALUE");
        }
        super.setValue(val);
    }

    /**
     * <p>
     * Returns the value of this counter as a <code>String</code>.
     * </p>
     * <p>
     * Equivalent to <code>String.valueOf(Counter32.getValue())</code>
     * </p>
     * 
     * @return the string representation of this Counter32.
     */
    public String toString() {
        return "" + getValue();
    }

    /**
     * Creates a copy of this Counter32.
     */
    public SnmpDataType copy() {
        // Returns a new mutable counter, even when copying MAX_VALUE, because the copy constructor
        // does not carry _isImmutable.
        return new Counter32(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException {
        return encoder.encodeCounter32(this);
    }
}
