/*
 * Adapts MySecondPanel to the wizard's panel contract: the view is built lazily, input is always
 * valid, and the settings calls only print a trace line.
 */
package com.bratavik.mainframe.wizard;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

public final class MySecondWizardPanel implements WizardDescriptor.Panel {

    /**
     * Null until getComponent is first called; after that the same panel is reused.
     */
    private MySecondPanel panelUI;

    public Component getComponent() {
        return getOrCreatePanel();
    }

    public HelpCtx getHelp() {
        new HelpCtx("");
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    public void readSettings(Object settings) {
        System.out.println("---------------------readSettings of myfirstwizardpanel");

    }

    public void storeSettings(Object settings) {
        System.out.println("////////////////////storeSettings of myfirstwizardpanel");

    }

    public boolean isValid() {
        // It is always OK to press Next or Finish
        return true;
    }

    /**
     * Listeners are not kept, so no change event is ever sent, which matches isValid never
     * changing.
     */
    public void addChangeListener(ChangeListener l) {}

    public void removeChangeListener(ChangeListener l) {}

    
    private JComponent getOrCreatePanel() {
        if (panelUI == null) {
            panelUI= new MySecondPanel();
        }
        return panelUI;
    }

}
