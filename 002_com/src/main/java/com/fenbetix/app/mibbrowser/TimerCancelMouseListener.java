/*
 * A click cancels the dialog's timer if one is set, then disposes the dialog either way.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TimerCancelMouseListener extends MouseAdapter {
	final TimerDialog dialog;
	TimerCancelMouseListener(TimerDialog td) {
		this.dialog = td;
	}
  public void mouseClicked(MouseEvent me) {
    if(dialog._timer != null)
      dialog._timer.cancel();
    dialog.dispose();
  }
}
