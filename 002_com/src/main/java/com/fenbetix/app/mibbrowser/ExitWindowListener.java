/*
 * Closing the attached window calls AppContext.exit(), which does all the exit handling.
 */
package com.fenbetix.app.mibbrowser;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitWindowListener extends WindowAdapter {
  public void windowClosing(WindowEvent event){
	
    AppContext.exit();
  }
}
