/*
 * Holds a pair of trap-condition strings, the condition and the value it is expected to be, and
 * renders them for display through localized messages from the NetBeans resource bundle. Equality
 * compares both strings with null-safe checks.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;

import org.openide.util.NbBundle;

public class Condition implements Serializable {
    String _condition;
    String _beCondition;

    public String getBeCondition() {
        return _beCondition;
    }

    public void setBeCondition(String beCondition) {
        _beCondition = beCondition;
    }

    public String getCondition() {
        return _condition;
    }

    public void setCondition(String condition) {
        this._condition = condition;
    }

    /**
     * Prefix that marks a condition as a variable-binding reference; POS, its length (4), is where
     * the referenced name starts.
     */
    public static final String VB = "$vb.";
    private static final int POS = VB.length();

    /**
     * "$vb.linkDown" against "$vb.linkUp" uses the cleared message with linkDown and linkUp;
     * against "5" it uses the equals message with linkDown and 5; an unprefixed "a" against "b"
     * gives "a : b".
     */
    public String toString() {
        if(_condition.startsWith(VB))
        {
          String trapName = _condition.substring(POS);

          if(_beCondition.startsWith(VB))
          {
                       String beTrapName = _beCondition.substring(POS );

                      return NbBundle.getMessage(Condition.class, "MESSAGE_clear_trap_equals_to_be_cleared", trapName, beTrapName);
          }

          return NbBundle.getMessage(Condition.class, "MESSAGE_clear_trap_equals_to", trapName, _beCondition);
        }

        return _condition + " : " + _beCondition;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Condition)) return false;

        final Condition condition = (Condition) o;

        if (_beCondition != null ? !_beCondition.equals(condition._beCondition) : condition._beCondition != null)
            return false;
        if (_condition != null ? !_condition.equals(condition._condition) : condition._condition != null) return false;

        return true;
    }
}
