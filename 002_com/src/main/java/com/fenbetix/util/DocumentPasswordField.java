/*
 * Masked password field whose text model is an EchoCharDocument bound to this field.
 */
package com.fenbetix.util;

import javax.swing.text.Document;

public class DocumentPasswordField extends MaskedPasswordField {
   public DocumentPasswordField() {
   }

   public DocumentPasswordField(String text) {
      this.setText(text);
   }

   protected Document createDefaultModel() {
      return new EchoCharDocument(this);
   }

   /**
    * True while setText runs, and from construction until the first setText call completes.
    */
   boolean _isSetting = true;

   public void setText(String text) {
      this._isSetting = true;
      super.setText(text);
      this._isSetting = false;
   }
}
