package com.bratavik.mainframe.performance;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.openide.util.NbBundle;

/**
 * List cell renderer that shows the localized text for the default entry
 * and the plain text for all other entries.
 * 
 */
public class DefaultNameRenderer extends JLabel implements ListCellRenderer {

	/** 
	 * Hosts ResourceBundle to work with locale-dependent resources.
	 */
	private static final ResourceBundle _bundle = NbBundle
			.getBundle(DefaultNameRenderer.class);

	/** 
	 * Hosts the parameter, which will be localized.
	 */
	private String _default;

	/**
	 * Constructs new DefaultNameRenderer.
	 * 
	 * @param sign
	 *            the localized parameter
	 */
	public DefaultNameRenderer(String sign) {
		super();
		// A JLabel is transparent by default, so opaque is needed for the selection background to
		// show.
		setOpaque(true);
		_default = sign;
	}

	/* (non-Javadoc)
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {

		// The match ignores case, and the bundle key is the stored sign, not the list value. A
		// null value throws NullPointerException here.
		if (_default != null && _default.equalsIgnoreCase(value.toString())) {
			setText(_bundle.getString(_default));
		} else {
			setText(value.toString());
		}
		// The single label is reused for every cell, so both colors must be reset on each call.
		if (isSelected) {
			setForeground(list.getSelectionForeground());
			setBackground(list.getSelectionBackground());
		} else {
			setForeground(list.getForeground());
			setBackground(list.getBackground());
		}

		return this;
	}
}
