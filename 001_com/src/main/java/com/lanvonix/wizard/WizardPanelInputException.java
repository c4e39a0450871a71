/*
 * A checked exception; the wizard shows its message and stays on the same page.
 */
package com.lanvonix.wizard;

public class WizardPanelInputException extends Exception
{
    public WizardPanelInputException(String s)
    {
        super(s);
    }
}
