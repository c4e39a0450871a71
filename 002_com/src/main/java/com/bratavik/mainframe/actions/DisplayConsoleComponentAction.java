/*
 * Brings the console window to the front. When the console singleton is not yet showing,
 * actionPerformed looks up the window mode registered under the key "consolecomponent", creates
 * that mode in the current workspace if it is missing, docks the console into it and opens it.
 * Whether or not it was showing, the console is then opened and made the active window.
 */
package com.bratavik.mainframe.actions;

import com.bratavik.mainframe.ConsoleComponent;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.event.ActionEvent;

import org.openide.util.HelpCtx;
import org.openide.util.actions.SystemAction;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class DisplayConsoleComponentAction extends SystemAction {

    public String getName() {
        return ConsoleComponent.CONSOLE_NAME;
    }

    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    public void actionPerformed(ActionEvent event) {
        TopComponent component = ConsoleComponent.getInstance();
        if (! component.isShowing()) {
            Mode mode = WindowManager.getDefault().findMode("consolecomponent");
            if (mode == null) {
                // create ConsoleComponent mode
              String csc = ConsoleComponent.CONSOLE_NAME;
                // The new mode uses the console name as its display name and has no icon, and it
                // is reused on later calls because findMode returns it by the same key.
                mode = WindowManager.getDefault().getCurrentWorkspace().createMode(
                    "consolecomponent", csc, null
                );
            }
            // Docking has to happen before open so the console appears inside this mode.
            mode.dockInto(component);

            component.open();
        }
        component.open();
        component.requestActive();
    }

    @Override
    protected String iconResource() {
        return SwingUtil.getImageAbsoluteFileName("actions/consolecomponent.gif"); //NOI18N
    }

}
