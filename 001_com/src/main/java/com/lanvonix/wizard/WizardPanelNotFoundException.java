/*
 * Unchecked; Wizard.getPanel throws it for a null or unknown identifier.
 */
package com.lanvonix.wizard;

public class WizardPanelNotFoundException extends RuntimeException
{
}
