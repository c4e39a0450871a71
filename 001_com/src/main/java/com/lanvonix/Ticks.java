/*
 * Picks evenly spaced axis tick values whose spacing is 1, 2 or 5 times a power of ten, and
 * formats them as plain decimals or as mantissa-e-exponent labels. The constructor rounds the data
 * range up to a nice value, divides it by desiredNTicks - 1, rounds that to a nice spacing, and
 * keeps the multiples of the spacing that lie inside [minValue, maxValue]. Values are held as
 * BigDecimal, so stepping by the spacing adds no binary rounding error. The static helpers let
 * callers widen an axis to nice ends and format any value with the same digit counts.
 */
package com.lanvonix;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

public class Ticks {

    private static double EPSILON = 0.00000001d;

    private BigDecimal[] tickValue;
    private int nFractionDigitsNormal;
    private int nFractionDigitsScientific;
    private int exponent;

    /**
     * Rounds minValue to the nearest multiple of the spacing the constructor would use, so the
     * result may lie above or below minValue. With 0.3, 9.7 and 5 ticks the spacing is 2, and
     * round(0.15) = 0 gives 0.
     */
    public static BigDecimal getNiceMinValue(double minValue, double maxValue, int desiredNTicks) {
        if (minValue == maxValue) {
            return BigDecimal.valueOf(minValue);
        }
        BigDecimal range = getNiceValue(maxValue-minValue, false);
        BigDecimal distance = getNiceValue(range.doubleValue()/(desiredNTicks-1), true);
        return BigDecimal.valueOf(Math.round(minValue/distance.doubleValue())).multiply(distance);
    }

    /**
     * Uses the same spacing as the constructor; with 0.3, 9.7 and 5 ticks, round(4.85) = 5 gives
     * 10.
     */
    public static BigDecimal getNiceMaxValue(double minValue, double maxValue, int desiredNTicks) {
        if (minValue == maxValue) {
            return BigDecimal.valueOf(maxValue);
        }
        BigDecimal range = getNiceValue(maxValue-minValue, false);
        BigDecimal distance = getNiceValue(range.doubleValue()/(desiredNTicks-1), true);
        return BigDecimal.valueOf(Math.round(maxValue/distance.doubleValue())).multiply(distance);
    }

    public static String getLabelNormal(BigDecimal value, int nFractionDigitsNormal) {

        // decimal format
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getNumberInstance();
        decimalFormat.setMinimumFractionDigits(nFractionDigitsNormal);
        decimalFormat.setMaximumFractionDigits(nFractionDigitsNormal);
        decimalFormat.setGroupingUsed(false);
        // US symbols keep '.' as the decimal separator in every default locale; DecimalFormat
        // treats a negative digit count as zero.
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

        return decimalFormat.format(value.doubleValue());

    }

    public static String getLabelScientific(BigDecimal value, int nFractionDigitsScientific, int exponent) {

        // decimal format
        DecimalFormat decimalFormat = (DecimalFormat)NumberFormat.getNumberInstance();
        decimalFormat.setMinimumFractionDigits(nFractionDigitsScientific);
        decimalFormat.setMaximumFractionDigits(nFractionDigitsScientific);
        decimalFormat.setGroupingUsed(false);
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

        // Divides by 10^exponent and appends e and the exponent: 0.004 with exponent -3 and 0
        // digits gives 4e-3.
        return decimalFormat.format(value.doubleValue()/Math.pow(10.0, exponent))+"e"+exponent;

    }

    /**
     * When the range is not empty, expects minValue below maxValue and desiredNTicks of at least
     * 2, since desiredNTicks - 1 is a divisor.
     */
    public Ticks(double minValue, double maxValue, int desiredNTicks) {

        // single tick when the range is empty
        if (minValue == maxValue) {
            tickValue = new BigDecimal[] {BigDecimal.valueOf(minValue)};
            // The stripped scale is the number of decimals and can be negative. 1200 strips to
            // 1.2E+3 with scale -2 and exponent 3, so the scientific label keeps 1 digit and reads
            // 1.2e3.
            nFractionDigitsNormal = tickValue[0].stripTrailingZeros().scale();
            exponent = minValue == 0 ? 0 : (int)floor(Math.log10(Math.abs(minValue)));
            nFractionDigitsScientific = nFractionDigitsNormal+exponent;
            return;
        }

        // round
        BigDecimal range = getNiceValue(maxValue-minValue, false);
        BigDecimal distance = getNiceValue(range.doubleValue()/(desiredNTicks-1), true);

        // ticks
        BigDecimal minTickValue = BigDecimal.valueOf((long)ceil(minValue/distance.doubleValue())).multiply(distance);
        BigDecimal maxTickValue = BigDecimal.valueOf((long)floor(maxValue/distance.doubleValue())).multiply(distance);

        // Both ends are multiples of distance, so the BigDecimal divide is exact: (8 - 2) / 2 + 1
        // = 4 ticks.
        int nTicks = maxTickValue.subtract(minTickValue).divide(distance).intValue()+1;
        tickValue = new BigDecimal[nTicks];

        // tick value
        tickValue[0] = minTickValue;
        // Each tick is the previous one plus distance, added in BigDecimal so no error
        // accumulates.
        for (int tickId = 1; tickId < nTicks; tickId++) {
            tickValue[tickId] = tickValue[tickId-1].add(distance);
        }

        // number of fraction digits
        nFractionDigitsNormal = -(int)floor(Math.log10(distance.doubleValue()));

        // exponent
        exponent = (int)floor(Math.log10(minTickValue.abs().max(maxTickValue.abs()).doubleValue()));

        // number of fraction digits for scientific notation
        nFractionDigitsScientific = nFractionDigitsNormal+exponent;

    }

    public int getNTicks() {
        return tickValue.length;
    }

    public BigDecimal getTickValue(int tickIndex) {
        return tickValue[tickIndex];
    }

    public String getTickLabelNormal(int tickIndex) {
        return getLabelNormal(tickValue[tickIndex], nFractionDigitsNormal);
    }

    public String getTickLabelScientific(int tickIndex) {
        return getLabelScientific(tickValue[tickIndex], nFractionDigitsScientific, exponent);
    }

    public int getNFractionDigitsNormal() {
        return nFractionDigitsNormal;
    }

    public int getNFractionDigitsScientific() {
        return nFractionDigitsScientific;
    }

    public int getExponent() {
        return exponent;
    }

    /**
     * Returns value as 1, 2, 5 or 10 times a power of ten; value must be positive, since the power
     * is floor(log10(value)).
     */
    private static BigDecimal getNiceValue(double value, boolean round) {

        // split into power of ten and fraction
        int exponent = (int)floor(Math.log10(value));
        double fraction = value/Math.pow(10, exponent);

        // round or ceil
        int exponentiallyNicedFraction;
        // round picks the nearest nice step, so 2.5 becomes 2 and 3.7 becomes 5. Otherwise the
        // smallest nice step not below the fraction is used, with EPSILON absorbing floating
        // error, so 9.4 becomes 10 and 2.0000000001 stays 2.
        if (round) {
            if (fraction < 1.5) {
                exponentiallyNicedFraction = 1;
            } else if (fraction < 3) {
                exponentiallyNicedFraction = 2;
            } else if (fraction < 7) {
                exponentiallyNicedFraction = 5;
            } else {
                exponentiallyNicedFraction = 10;
            }
        } else {
            if (fraction <= 1+EPSILON) {
                exponentiallyNicedFraction = 1;
            } else if (fraction <= 2+EPSILON) {
                exponentiallyNicedFraction = 2;
            } else if (fraction <= 5+EPSILON) {
                exponentiallyNicedFraction = 5;
            } else {
                exponentiallyNicedFraction = 10;
            }
        }

        // scaling
        return BigDecimal.valueOf(exponentiallyNicedFraction, -exponent);

    }

    // workaround to avoid unexpected rounding errors
    private static double ceil(double value) {
        // Subtracts EPSILON*|value| before rounding up, so a quotient such as 3.0000000000000004
        // that should be 3 stays 3.
        return Math.ceil((1-EPSILON*Math.signum(value))*value);
    }

    // workaround to avoid unexpected rounding errors
    private static double floor(double value) {
        // Adds EPSILON*|value| before rounding down, so 0.3/0.1 = 2.9999999999999996 floors to 3,
        // not 2.
        return Math.floor((1+EPSILON*Math.signum(value))*value);
    }

}
