/*
 * Password field that shows an asterisk for every typed character, set explicitly in both
 * constructors.
 */
package com.fenbetix.util;

import javax.swing.JPasswordField;

public class MaskedPasswordField extends JPasswordField {
   public MaskedPasswordField() {
      this.setEchoChar('*');
   }

   public MaskedPasswordField(String text) {
      super(text);
      this.setEchoChar('*');
   }
}
