package com.lanvonix.util;

/**
 * Fast approximations of some math functions.
 */
public class Math
{
    /**
     * Fast approximation of e^x.
     * @param x exponent
     * @return approximation of e^x
     */
    public static double fastexp(double x)
    {
        // Below -256 the base 1 + x/256 would go negative and squaring would make the result grow
        // again, so 0 is returned.
        if (x < -256)
        {
            return 0;
        }
        // Uses (1 + x/256)^256: eight squarings raise the base to the 256th power. Error grows
        // with |x|; x = 1 gives about 2.713 against e = 2.718.
        x = 1 + x / 256;
        x *= x; x *= x; x *= x; x *= x;
        x *= x; x *= x; x *= x; x *= x;
        return x;
    }

    /**
     * Fast implementation of base^exponent for integer exponents.
     * @param base base
     * @param exponent exponent
     * @return base^exponent
     */
    public static double fastpow(double base, int exponent)
    {
        double power;
        // Repeated multiplication, so cost is linear in |exponent|. A base of 0 with a negative
        // exponent yields Infinity.
        if (exponent > 0)
        {
            power = base;
            for (int i = 1; i < exponent; i++)
                power *= base;
        }
        else if (exponent < 0)
        {
            power = 1 / base;
            for (int i = -1; i > exponent; i--)
                power /= base;
        }
        else
        {
            power = 1;
        }
        return power;
    }
}
