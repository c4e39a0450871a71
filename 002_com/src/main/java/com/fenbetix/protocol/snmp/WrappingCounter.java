package com.fenbetix.protocol.snmp;

import EDU.oswego.cs.dl.util.concurrent.SynchronizedLong;

/**
 * wrapping counter garantees that value of this counter will wrapp around when
 * overflows.Behaviour of this counter is quite same as SNMP Counter type
 * variables
 */
class WrappingCounter extends SynchronizedLong {

    /**
     * The largest value of a 32-bit unsigned SNMP counter.
     */
    public final static long MAX_COUNTER = 0xFFFFFFFFL;

    String counterName;

    ObservableBean support;

    public WrappingCounter(ObservableBean support, String propertyName, long initialValue) {
        super(initialValue);
        counterName = propertyName;
        this.support = support;
    }

    /**
     * sets the value of the counter. sets overwrite old value and should be
     * used for initizlizing counter. A new value greater than MAX_COUNTER is
     * reduced by MAX_COUNTER. Returns the old value.
     */
    @Override
    public long set(long newv) {
        // Uses SynchronizedLong's lock_, so set and add are atomic with respect to each other.
        synchronized (lock_) {
            long old = value_;
            if (newv > MAX_COUNTER) {
                // Subtracts once, so the result stays in range only for inputs up to 2 *
                // MAX_COUNTER. For example, MAX_COUNTER + 5 becomes 5.
                newv -= MAX_COUNTER;
            }
            value_ = newv;
            // Listeners are notified only when the value actually changes, and the notification
            // happens while the lock is held.
            if (newv != old && support != null) {
                support.firePropertyChange(counterName, new Long(old), new Long(newv));
            }
            return old;
        }
    }

    /**
     * Returns the new value, while set returns the old one. A change event fires even when the
     * amount is 0.
     */
    public long add(long amount) {
        synchronized (lock_) {
            long old = value_;
            value_ += amount;
            if (value_ > MAX_COUNTER) {
                // Wraps by subtracting MAX_COUNTER. For example, MAX_COUNTER plus 1 gives 1, not
                // 0.
                value_ -= MAX_COUNTER;
            }
            if (support != null) {
                support.firePropertyChange(counterName, new Long(old), new Long(value_));
            }
            return value_;
        }
    }

}
