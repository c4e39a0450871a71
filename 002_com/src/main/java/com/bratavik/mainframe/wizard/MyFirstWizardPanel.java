package com.bratavik.mainframe.wizard;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.event.ChangeListener;

import org.openide.WizardDescriptor;
import org.openide.util.HelpCtx;

/**
 * First wizard step; always valid and fires no change events.
 */
public final class MyFirstWizardPanel implements WizardDescriptor.Panel {

    /**
     * The visual component that displays this panel. If you need to access the
     * component from this class, just use getComponent().
     */
    private MyFirstPanel panelUI;

    /**
     * Get the visual component for the panel. The component is created
     * lazily on first request.
     *
     * @return component the UI component of this wizard panel
     */
    public Component getComponent() {
        return getOrCreatePanel();
    }

    public HelpCtx getHelp() {
        new HelpCtx("");
        // Show no Help button for this panel:
        return HelpCtx.DEFAULT_HELP;
    }

    /**
     * Nothing is read from the wizard settings.
     */
    public void readSettings(Object settings) {
    }

    public void storeSettings(Object settings) {
        System.out.println(".......................storeSettings of myfirstwizardpanel");
    }

    public boolean isValid() {
        // It is always OK to press Next or Finish
        return true;
    }

    /**
     * No listeners are kept because isValid never changes.
     */
    public void addChangeListener(ChangeListener l) {}

    public void removeChangeListener(ChangeListener l) {}

    /**
     * The wizard asks for the component repeatedly, so it is built once and reused.
     */
    private JComponent getOrCreatePanel() {
        if (panelUI == null) {
            panelUI = new MyFirstPanel();
                              
        }
        return panelUI;
    }

}
