package com.fenbetix.util;

/**
 * Callbacks for link activation and popup requests of a combo box.
 */
interface LinkComboListener
{
	public void urlActivated(String urlOrText);
	/**
	 * Width and height are the size requested for the popup.
	 */
	public void comboBoxPopupRequested(int width, int height);
}
