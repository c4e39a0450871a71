package com.bratavik.mainframe.util.validation;

import com.bratavik.mainframe.util.validation.filter.CharFilter;
import com.bratavik.mainframe.util.validation.filter.StringFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

import javax.swing.JComponent;

import org.openide.util.NbBundle;

/**
 * Restricted field for a whole number between a minimum and a maximum: only digits can be typed,
 * and an empty or out-of-range value is an error.
 */
public class PositiveNumberTextField extends RestrictedTextField {

    public PositiveNumberTextField(long min, long max, int value, JComponent bindingComponent) {
        this(min, max, value, false, true, bindingComponent);
    }

    public PositiveNumberTextField(long min, long max, int value, boolean toUppercase,
            boolean showFeedback, JComponent bindingComponent) {
        super(String.valueOf(max).length(), toUppercase, showFeedback, String.valueOf(value),
                new CharFilter() {
                    public boolean isInvalidChar(char c) {
                        return !Character.isDigit(c);
                    }
                }, new RangeFilter(min, max), bindingComponent);
    }

    private static class RangeFilter implements StringFilter {
        private final long _min;
        private final long _max;

        RangeFilter(long min, long max) {
            _min = min;
            _max = max;
        }

        public VerifyInfo verifyString(String str) {
            try {
                long value = Long.parseLong(str.trim());
                if (value >= _min && value <= _max) {
                    return VerifyInfo.getNormalInfo();
                }
            } catch (NumberFormatException e) {
            }
            return VerifyInfo.getErrorInfo(NbBundle.getMessage(PositiveNumberTextField.class,
                    "MSG_number_out_of_range", String.valueOf(_min), String.valueOf(_max)));
        }
    }
}
