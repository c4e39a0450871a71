/*
 * Popup menu listener that resets the drop-down button's look when its popup closes. It picks the
 * arrow and main button borders from the enabled state, the mouse-over flag and the arrow's
 * selection. It then clears the selection on both parts and switches their icons to rollover or
 * default images. Events for opening and cancelling the popup are ignored.
 */
package com.belvario;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupVisibilityListener implements PopupMenuListener
	{
	final DropDownButton button;

	PopupVisibilityListener(DropDownButton button)
		{
		this.button = button;
		}

	public void popupMenuWillBecomeVisible(PopupMenuEvent event)
		{
		}

	public void popupMenuWillBecomeInvisible(PopupMenuEvent event)
		{
		String stored = SwingUtils.getStoredValue();

		// reset border
		if ( !button.isEnabled() || !button._mouseOver)
			{
			button._btnArrow.setBorder(button._inactiveBorder);
			if (stored == null)
				button._btnArrow.setBorder((button._btnArrow.isSelected()) ? button._loweredBorder : button._raisedBorder);
			}
		else
			button._btnArrow.setBorder((button._btnArrow.isSelected()) ? button._loweredBorder : button._raisedBorder);

		// The main part gets the raised border only when the button is enabled and the pointer is
		// over it, and the inactive border otherwise.
		button._btnMain.setBorder(button.isEnabled() && button._mouseOver ? button._raisedBorder : button._inactiveBorder);
		// Selection is cleared only after the arrow border has been chosen from it, so a selected
		// arrow closes with the lowered border.
		button._btnArrow.setSelected(false);
		button._btnMain.setSelected(false);

		if (button._mouseOver)
			{ // mouse is over the button
			if (button._mainRolloverIcon != null)
				button._btnMain.setIcon(button._mainRolloverIcon);
			// Without an arrow rollover icon the method stops here, so the main part keeps its
			// rollover icon and the default icons are not applied.
			if (button._arrowRolloverIcon == null)
				return;
			button._btnArrow.setIcon(button._arrowRolloverIcon);
			if (stored != null)
				return;
			}
		// A null default icon leaves the current icon in place.
		if (button._mainDefaultIcon != null)
			button._btnMain.setIcon(button._mainDefaultIcon);
		if (button._arrowDefaultIcon != null)
			button._btnArrow.setIcon(button._arrowDefaultIcon);
		}

	public void popupMenuCanceled(PopupMenuEvent event)
		{
		}
	}
