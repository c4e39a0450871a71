package com.bratavik.mainframe.util.validation;

import com.bratavik.mainframe.util.validation.filter.VerifyInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jgoodies.validation.view.ValidationResultViewFactory;

/**
 * A restricted field with a label beside it that shows the error or warning icon of the field's
 * check, with the message as tooltip.
 */
public class IconFeedbackComponent extends JPanel {

    private final RestrictedTextField _field;
    private final JLabel _iconLabel = new JLabel();
    private boolean _showFeedback;

    public IconFeedbackComponent(RestrictedTextField field, boolean showFeedback) {
        super(new BorderLayout());
        _field = field;
        _showFeedback = showFeedback;
        Icon icon = ValidationResultViewFactory.getSmallErrorIcon();
        _iconLabel.setPreferredSize(new Dimension(icon.getIconWidth() + 2, icon.getIconHeight()));
        add(field, BorderLayout.CENTER);
        add(_iconLabel, BorderLayout.EAST);
    }

    /**
     * Shows the icon for the field's current check result.
     *
     * @param show true turns the feedback on again after removeAllFeedbackComponents
     */
    public void updateFeedbackComponents(boolean show) {
        if (show) {
            _showFeedback = true;
        }
        VerifyInfo info = _showFeedback ? _field.getVerifyInfo() : null;
        int code = info == null ? VerifyInfo.NORMAL : info.getInfoCode();
        if (code == VerifyInfo.ERROR) {
            _iconLabel.setIcon(ValidationResultViewFactory.getSmallErrorIcon());
        } else if (code == VerifyInfo.WARNING) {
            _iconLabel.setIcon(ValidationResultViewFactory.getSmallWarningIcon());
        } else {
            _iconLabel.setIcon(null);
        }
        _iconLabel.setToolTipText(code == VerifyInfo.NORMAL ? null : info.getInfo());
    }

    /**
     * Hides the icon until updateFeedbackComponents(true) is called.
     */
    public void removeAllFeedbackComponents() {
        _showFeedback = false;
        _iconLabel.setIcon(null);
        _iconLabel.setToolTipText(null);
    }
}
