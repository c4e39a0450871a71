package com.belvario;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.border.Border;

/**
 * Drives borders, rollover icons and the popup of a drop-down button, either as one combined
 * button or as separate main and arrow buttons.
 */
class DropDownButtonMouseListener extends MouseAdapter {

	private final DropDownButton 	button;
	/**
	 * Popup visibility captured on press, since the popup may already have closed itself by
	 * release.
	 */
	private boolean					_isPopupMenuVisible 	= false;

	DropDownButtonMouseListener(DropDownButton button) {
		super();
		this.button = button;
	}

	 @Override
	 public void mouseEntered(MouseEvent event)
	 {
		if (!button._isSeparateButton) 
		{
			button.setBorder(button._raisedBorder);
		} 
		else 
		{
			// Get the location of the event source.
			Point dropDownButtonCord = ((Component) event.getSource()).getLocation();

			// See if mouse cords are over the whole button.
			if (!button.contains(dropDownButtonCord.x + event.getX(), dropDownButtonCord.y + event.getY()))
				return;

			button._mouseOver = true;
			// Check to see if the popup menu is visible.
			if (button.isPopupMenuVisible()) 
			{
				button._btnMain.setBorder(button._raisedBorder);
				button._btnArrow.setBorder(button._inactiveBorder);
			} 
			else 
			{
				if (button.isEnabled()) 
				{
					if (button._btnMain.isSelected())
						button._btnMain.setBorder(button._loweredBorder);
					else
						button._btnMain.setBorder(button._raisedBorder);

					// The arrow stays lowered whenever either part is pressed so both read as one
					// control.
					if (button._btnMain.isSelected() || button._btnArrow.isSelected())
						button._btnArrow.setBorder(button._loweredBorder);
					else
						button._btnArrow.setBorder(button._raisedBorder);

					if (button._mainRolloverIcon != null)
						button._btnMain.setIcon(button._mainRolloverIcon);

					if (button._arrowRolloverIcon != null)
						button._btnArrow.setIcon(button._arrowRolloverIcon);
					return;
				}

				button._btnMain.setBorder(button._inactiveBorder);
				button._btnArrow.setBorder(button._inactiveBorder);
			}
		}
	}

	@Override
	public void mouseExited(MouseEvent event) {

		if (!button._isSeparateButton) {
			button.setBorder(button._inactiveBorder);

		} else {
			// Get the location of the event source.
			Point dropDownButtonCord = ((Component) event.getSource()).getLocation();

			// See if mouse cords are over the button.
			if (button.contains(dropDownButtonCord.x + event.getX(), dropDownButtonCord.y + event.getY())) {
				// Check to see if the popup menu is visible.
				if (button.isPopupMenuVisible()) {
					button._btnMain.setBorder(button._raisedBorder);
					button._btnArrow.setBorder(button._inactiveBorder);
				}
				return;
			}

			button._mouseOver = false;

			// Check to see if the popup menu is not visible.
			if (!button.isPopupMenuVisible()) {
				button._btnMain.setBorder(button._inactiveBorder);
				button._btnArrow.setBorder(button._inactiveBorder);

				// Disabled buttons keep their current icons; only the borders are reset.
				if (!button.isEnabled()) {
					return;
				}

				if (button._mainDefaultIcon != null)
					button._btnMain.setIcon(button._mainDefaultIcon);

				if (button._arrowDefaultIcon != null)
					button._btnArrow.setIcon(button._arrowDefaultIcon);
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent event) {
		// Only handle the mouse events when the arrow is a separate button.
		if (!button._isSeparateButton)
			return;

		_isPopupMenuVisible = button.isPopupMenuVisible();

		if (button.isEnabled()) 
		{
			// A press on the main part lowers both parts; a press on the arrow lowers only the
			// arrow.
			if (event.getSource() == button._btnMain) 
			{
				// Main button was pressed so set the main button to the
				// pressed state and its border to loweredBorder.
				button._btnMain.setSelected(true);
				button._btnMain.setBorder(button._loweredBorder);

				// Set the arrow button to the pressed state as well
				// and its border to loweredBorder.
				button._btnArrow.setSelected(true);
				button._btnArrow.setBorder(button._loweredBorder);

			} else {
				// Main button was unpressed so set the main button to the
				// unpressed state and its border to raisedBorder.
				button._btnMain.setSelected(false);
				button._btnMain.setBorder(button._raisedBorder);

				// Arrow button was pressed so set the arrow button to the
				// pressed state and its border to loweredBorder.
				button._btnArrow.setSelected(true);
				button._btnArrow.setBorder(button._loweredBorder);
			}
		}
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		// With separate buttons only the main part fires the action; the arrow only opens the
		// popup.
		if (button._isSeparateButton && event.getSource() != button._btnMain)
			return;

		button.fireActionPerformed(new java.awt.event.ActionEvent(this, event.getID(), "mouse clicked"));
	}

	@Override
	public void mouseReleased(MouseEvent event) {
	    Object 				object 						= event.getSource();

	    // For a combined button any release on either part opens the popup and skips the border
	    // reset.
	    if (!button._isSeparateButton && (object == button._btnArrow || object == button._btnMain)) 
	    {
	        button.showPopup();
	        return;
	    }

	    // The release must still be inside the arrow, so dragging off cancels.
	    if (object == button._btnArrow && button._btnArrow.contains(event.getX(), event.getY())) 
	    {
	        // If the popup was open at press time the click closes it instead of reopening it.
	        if (_isPopupMenuVisible) 
	        {
	            button._popupMenu.setVisible(false);
	            return;
	        }
	        else 
	        {
	            button.showPopup();
	            return;
	        }
	    }

	    Border bdr;
	    // Hovered enabled buttons return to raised; otherwise inactive.
	    if (button.isEnabled() && button._mouseOver)
	        bdr = button._raisedBorder;
	    else
	        bdr = button._inactiveBorder;

	    button._btnArrow.setSelected(false);
	    button._btnMain.setSelected(false);

	    if (!button._isSeparateButton)
	        button.setBorder(bdr);
	    
        button._btnArrow.setBorder(bdr);
	    button._btnMain.setBorder(bdr);
	}
}
