/*
 * Builds a horizontal row holding an optional text label and a help icon whose tooltip carries the
 * help text. With fixed width on, the tooltip text is wrapped in HTML that lays it out as a
 * justified block 250 pixels wide. The icon image is loaded as a resource relative to this class's
 * package.
 */
package com.lanvonix.ui;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class HelpLabel extends JPanel {
	public final static int SMALL_GAP = 3, LARGE_GAP = 6;
	public final static int HELP_TEXT_WIDTH = 250;

	private JLabel label, helpLabel;
	private boolean fixedWidth;

	public HelpLabel(String labelText, String helpText, boolean fixedWidth) {
		label = new JLabel(labelText);
		initHelpLabel(helpText, fixedWidth);

		setAlignmentX(JComponent.LEFT_ALIGNMENT);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(label);
		add(Box.createHorizontalStrut(LARGE_GAP));
		add(helpLabel);
	}

	public HelpLabel(String helpText, boolean fixedWidth) {
		initHelpLabel(helpText, fixedWidth);

		setAlignmentX(JComponent.LEFT_ALIGNMENT);
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		add(helpLabel);
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The text label exists only when the two-text constructor was used, so here it may be
		// null.
		if (label != null)
			label.setEnabled(enabled);
		helpLabel.setEnabled(enabled);
	}

	public void setHelpText(String helpText) {
		if (fixedWidth)
			helpText = new StringBuilder().append("<html><div style=\"width: ").append(HELP_TEXT_WIDTH).append("px; text-align: justify;\">").append(helpText).append("</div></html>").toString();

		helpLabel.setToolTipText(helpText);
	}

	/**
	 * Must run before the help label is added or enabled, because it creates that label. It also
	 * stores the fixed-width flag that setHelpText reuses.
	 */
	private void initHelpLabel(String helpText, boolean fixedWidth) {
		if (fixedWidth)
			helpText = new StringBuilder().append("<html><div style=\"width: ").append(HELP_TEXT_WIDTH).append("px; text-align: justify;\">").append(helpText).append("</div></html>").toString();

		helpLabel = new JLabel(new ImageIcon(getClass().getResource("help.png")));
		helpLabel.setToolTipText(helpText);

		this.fixedWidth = fixedWidth;
	}
}
