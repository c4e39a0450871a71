/*
 * Rewrites the OIDs in column 0 of the suffix dialog's table model using the entered suffix, then
 * disposes the dialog.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SuffixApplyListener implements ActionListener {
	final SuffixDialog dialog;
	SuffixApplyListener(SuffixDialog suffixDialog) {
		this.dialog = suffixDialog;
	}
  public void actionPerformed(ActionEvent event) {
    boolean guard = FlowGuard.isTripped();
    // The trimmed text is normalized before the emptiness and numeric checks, and the same
    // normalization is applied again when appending.
    String suffix = SuffixDialog.normalizeSuffix(dialog._suffixField.getText().trim());
    // An empty suffix or a missing model skips straight to the field reset at the end.
    if(suffix.length() > 0 && dialog._model != null) {
    	 // A non-numeric suffix shows a message and keeps the dialog open with focus on the field;
    	 // no rows are changed.
    	 if(!SuffixDialog.isNumericSuffix(suffix)){
          JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Suffix is illeagal."));
           dialog._suffixField.requestFocus();
           return;
        }
      for(int i = 0; i < dialog._model.getRowCount(); i++) {
        String oid = dialog._model.getValueAt(i, 0).toString();
        if(guard) {
          dialog._suffixField.setText("");
          dialog._suffixField.requestFocus();
          return;
        }
        // Everything from the first '.' onward is cut, so "ifDescr.3" keeps only "ifDescr" before
        // the normalized suffix is appended; an OID without that suffix gets it added at its end.
        if(SuffixDialog.hasDottedSuffix(oid))
          oid = oid.substring(0, oid.indexOf(".")) + SuffixDialog.normalizeSuffix(suffix);
        else
          oid = oid + SuffixDialog.normalizeSuffix(suffix);
        dialog._model.setValueAt(oid, i, 0);
      }
      // After every row is rewritten the dialog closes, and the following return skips the field
      // reset.
      dialog.dispose();
      if(!guard)
        return;
    }
    // Nothing to apply: clear the field and let the user retry
    dialog._suffixField.setText("");
    dialog._suffixField.requestFocus();
  }
}
