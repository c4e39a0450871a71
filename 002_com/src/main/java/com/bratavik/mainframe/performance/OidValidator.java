package com.bratavik.mainframe.performance;

import com.bratavik.common.util.StringUtil;

import java.awt.Window;

import javax.swing.JOptionPane;

/**
 * Validate the OID value.
 * <p>
 * A trailing ".n", ".s" or ".d" suffix is ignored when checking the OID.
 */
public class OidValidator implements IDialogValidator {
    public static final String CLASS = OidValidator.class.getName();

    /**
     * check the OID string
     * <p/>
     * a value whose first character is a letter is accepted as well.
     */
    public Object checkAllDialog(Window cother, String fieldName, Object value) {
        String strValue = value.toString().trim();
        String messageForOid = fieldName + " " + DialogConstants.MESSAGE_OID;
        String messageForNull = fieldName + " " + DialogConstants.MESSAGE_OID_EMPTY;
        if (strValue.length() == 0) {
            JOptionPane.showMessageDialog(cother, messageForNull);
            return null;
        } else {
            String oidValue = strValue;
            // The first character is taken before the suffix is stripped, so a leading letter
            // accepts the whole value.
            char firstCh = oidValue.charAt(0);
            if (oidValue.endsWith(".n") || oidValue.endsWith(".s")
                    || oidValue.endsWith(".d")) {
                oidValue = oidValue.substring(0, oidValue.length() - 2);
            }

            boolean isValidate = (Character.isLetter(firstCh) || StringUtil.isOid(oidValue));
            if (!isValidate) {
                JOptionPane.showMessageDialog(cother, messageForOid);
                return null;
            } else {
                // The original trimmed string is returned, suffix included.
                return strValue;
            }
        }
    }
}
