package com.belvario;

import java.awt.event.MouseEvent;

class DropDownMainButton extends ToolBarButton {
	final DropDownButton dropDownButton;

	DropDownMainButton(DropDownButton button) {
		super();
		dropDownButton = button;
	}

	/**
	 * After a click on the main part, the separate arrow button is set back to flat.
	 */
	public void mouseClicked(MouseEvent evt) {
		super.mouseClicked(evt);
		if (dropDownButton._isSeparateButton)
			dropDownButton._btnArrow.setFlat();
	}

}
