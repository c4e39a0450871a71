package com.bratavik.mainframe.login;

import com.bratavik.mainframe.util.validation.filter.StringFilter;
import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

import org.openide.util.NbBundle;

/**
 * String check of the user dialog's fields. An empty text is an error when the field is required
 * and fine otherwise; a text shorter than the minimum length is an error; any other text goes to
 * verify.
 */
public abstract class VerifyHandler implements StringFilter {

    private final boolean _required;
    private final boolean _trim;
    private final int _minLength;

    /**
     * @param required whether an empty text is an error
     * @param trim whether the text is trimmed before it is checked
     * @param minLength the minimum length of a non-empty text
     */
    public VerifyHandler(boolean required, boolean trim, int minLength) {
        _required = required;
        _trim = trim;
        _minLength = minLength;
    }

    public VerifyInfo verifyString(String str) {
        String text = str == null ? "" : (_trim ? str.trim() : str);
        if (text.length() == 0) {
            return _required ? VerifyInfo.getErrorInfo(getMessage()) : VerifyInfo.getNormalInfo();
        }
        if (text.length() < _minLength) {
            return VerifyInfo.getErrorInfo(getMessage());
        }
        return verify(text);
    }

    private static String getMessage() {
        return NbBundle.getMessage(VerifyHandler.class, "MSG_info_dialog_lowerminlen");
    }

    public abstract VerifyInfo verify(String in);
}
