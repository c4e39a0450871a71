package com.fenbetix.protocol.snmp;

import com.fenbetix.util.TimeSpan;

/**
 * TimeTicks class encapsulates the SMI high-level data type 32-bit TimeTicks.
 */

public class TimeTicks extends UnsignedInteger {

    /**
     * Constructor an TimeTicks instance.
     */
    public TimeTicks() {
        super();
    }

    /**
     * Constructor an TimeTicks instance.
     * 
     * @param value the initial value in range of [0, 0xFFFFFFFF].
     */
    public TimeTicks(long value) {
        super(value);
    }

    /**
     * Constructor an TimeTicks instance.
     * 
     * @param value the initial value in range of [0, 0xFFFFFFFF].
     */
    public TimeTicks(String value) {
        super(value);
    }

    /**
     * Constructs a new TimeTicks instance that contains exactly the same value
     * as the specified TimeTicks object.
     * 
     * @param other the time ticks to copy
     */
    public TimeTicks(TimeTicks other) {
        super(other);
    }

    /**
     * Returns the ASN.1 BER encoding type identifier (0x43).
     */
    public int getType() {
        // 67 is 0x43, the BER tag written for TimeTicks.
        return 67;
    }

    /**
     * Returns the value of this time ticks as a <code>String</code>.
     * 
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "" + getValue();
    }

    /**
     * Returns this time ticks as a time interval string.
     */
    public String getTimeString() {
        return getTimeString(getValue());
    }

    /**
     * Converts the given time ticks to a time interval string.
     */
    public static String getTimeString(long ticks) {
        // Ticks are hundredths of a second, and TimeSpan is given the value times 10. For example,
        // 100 ticks becomes 1000, which is one second if TimeSpan counts milliseconds.
        return "" + new TimeSpan(ticks * 10);
    }

    /**
     * Returns "TimeTicks".
     */
    public String getTypeString() {
        return "TimeTicks";
    }

    public SnmpDataType copy() {
        return new TimeTicks(this);
    }

    public int encode(PduEncoder encoder) throws SnmpException {
        return encoder.encodeTimeTicks(this);
    }
}
