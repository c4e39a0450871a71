package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

class SuffixApplyListener implements ActionListener {
	final SuffixDialog dialog;
	SuffixApplyListener(SuffixDialog sd) {
		this.dialog = sd;
	}
  public void actionPerformed(ActionEvent actionevent) {
    boolean guard = FlowGuard.isTripped();
    // Suffix is normalised first; an empty result or no model skips to clearing the field.
    String s = SuffixDialog.normalizeSuffix(dialog._suffixField.getText().trim());
    if(s.length() > 0 && dialog._model != null) {
    	 if(!SuffixDialog.isNumericSuffix(s)){
          JOptionPane.showMessageDialog(AppContext.getFrame(), MibBrowserUtil.getString("Suffix is illeagal."));
           dialog._suffixField.requestFocus();
           return;
        }
      // Each row's first column gets the suffix: any existing part from the first dot on is
      // replaced, otherwise it is appended.
      for(int i = 0; i < dialog._model.getRowCount(); i++) {
        String s1 = dialog._model.getValueAt(i, 0).toString();
        if(guard) {
          dialog._suffixField.setText("");
          dialog._suffixField.requestFocus();
          return;
        }
        if(SuffixDialog.hasDottedSuffix(s1))
          s1 = s1.substring(0, s1.indexOf(".")) + SuffixDialog.normalizeSuffix(s);
        else
          s1 = s1 + SuffixDialog.normalizeSuffix(s);
        dialog._model.setValueAt(s1, i, 0);
      }
      dialog.dispose();
      // On the normal path the dialog is closed and the method returns without touching the field.
      if(!guard)
        return;
    }
    // Nothing to apply: clear the field and let the user retry
    dialog._suffixField.setText("");
    dialog._suffixField.requestFocus();
  }
}
