/*
 * Base class for one wizard page. It holds the page's identifier, title, finishable flag, back
 * link and owning Wizard. Subclasses supply the next identifier and the hooks that Wizard calls:
 * the Next/Finish hooks run on its worker thread and may throw, while exitPanelCancel runs on the
 * event thread.
 */
package com.lanvonix.wizard;

import javax.swing.JPanel;

public abstract class WizardPanel extends JPanel
{
    public static final int LARGE_GAP = 6, SMALL_GAP = 3;

    private Wizard wizard;
    private Object identifier;
    private String title;
    private boolean isFinishable;
    /**
     * Starts null, so the first page shows Back disabled. Wizard sets it on each successful Next.
     */
    private Object backPanelIdentifier;


    public WizardPanel(Object identifier)
    {
        this(identifier, "");
    }

    public WizardPanel(Object identifier, String title)
    {
        setIdentifier(identifier);
        setTitle(title);
        setFinishable(false);
        setBackPanelIdentifier(null);
    }


    public Wizard getWizard()
    {
        return wizard;
    }

    public void setWizard(Wizard wizard)
    {
        this.wizard = wizard;
    }

    public Object getIdentifier()
    {
        return identifier;
    }

    public void setIdentifier(Object identifier)
    {
        this.identifier = identifier;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public boolean isFinishable()
    {
        return isFinishable;
    }
    
    public void setFinishable(boolean finishable)
    {
        isFinishable = finishable;
    }

    public void setBackPanelIdentifier(Object backPanelIdentifier)
    {
        this.backPanelIdentifier = backPanelIdentifier;
    }

    public Object getBackPanelIdentifier()
    {
        return backPanelIdentifier;
    }

    /**
     * Returning null marks the last page: Next is disabled and Finish enabled.
     */
    public abstract Object getNextPanelIdentifier();
    
    /**
     * Runs only after the previous page's exitPanelNext succeeded and the back link was set.
     */
    public abstract void enterPanelNext() throws Throwable;

    /**
     * Throwing WizardPanelInputException keeps the user on this page and shows the message.
     */
    public abstract void exitPanelNext() throws Throwable;

    public abstract void exitPanelFinish() throws Throwable;

    public abstract void exitPanelCancel();

    /**
     * Wizard.reset calls this on every added panel.
     */
    public abstract void resetPanel();
}
