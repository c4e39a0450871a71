/*
 * Edits an email notification template made of an enable checkbox, a subject that can be replaced
 * by a default, a free-text body and an Apply button. setValues loads saved settings and leaves
 * Apply disabled. Each caret update in the body re-enables Apply through updateApplyButton, unless
 * the template is enabled and the body is blank. The checkboxes and Apply are wired to helper
 * listeners that receive this panel. The protected fields and methods let subclasses change the
 * token list, the sample text and the reaction to changed values.
 */
package com.fenbetix.app.mibbrowser;

import com.fenbetix.util.Log;

import java.awt.BorderLayout;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * EmailTemplatePanel class
 */
public class EmailTemplatePanel extends JPanel implements Serializable, CaretListener {
    /**
     * Protected, so subclasses and other classes in this package can read and toggle the widgets
     * directly.
     */
    protected JButton _applyBtn;
    protected JCheckBox _enabled;
    protected JCheckBox _defaultSubject;
    protected JEditorPane _template;
    protected JTextField _subjectTemplate;
    protected JPanel _subjectPanel;

    public EmailTemplatePanel() {
        super();
        this._applyBtn = new JButton("Apply");
        this._enabled = new JCheckBox("Enable Email Template (If enabled, all trap email notification messages will use this template.)");
        this._defaultSubject = new JCheckBox("Use default email subject");
        this._template = new JEditorPane();
        this._subjectPanel = new JPanel();
        this._subjectTemplate = new JTextField();

        this.setBorder(new EmptyBorder(4, 8, 4, 8));

        // Only the body reports caret events; typing in the subject field does not reach
        // updateApplyButton through this listener.
        this._template.addCaretListener(this);
        this._defaultSubject.addActionListener(new SubjectPanelToggleListener(this));
        this._enabled.addActionListener(new RefreshActionListener(this));
        this._applyBtn.addActionListener(new ReloadActionListener(this));
        setLayout(new BorderLayout());
        JPanel northPanel = new JPanel();
        JPanel subPanel1 = new JPanel();
        northPanel.setLayout(new BorderLayout());
        subPanel1.setLayout(new BorderLayout());
        northPanel.add(new JLabel("<html>&nbsp;"), BorderLayout.NORTH);
        northPanel.add(_enabled, BorderLayout.CENTER);
        // getAllowedTokens is overridable and is called while the constructor is still running, so
        // an override runs before the subclass's own fields are initialised.
        northPanel.add(new JLabel("<html>&nbsp; (Allowed tokens are: " + getAllowedTokens() + ")<br>"), BorderLayout.SOUTH);
        add(northPanel, BorderLayout.NORTH);

        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BorderLayout());
        subPanel1.add(new JLabel("<html><br><b>Subject:</b>"), BorderLayout.NORTH);
        subPanel1.add(_defaultSubject, BorderLayout.CENTER);
        _subjectPanel.setLayout(new BorderLayout());
        _subjectPanel.add(_subjectTemplate, BorderLayout.NORTH);
        subPanel1.add(_subjectPanel, BorderLayout.SOUTH);
        centerPanel.add(subPanel1, BorderLayout.NORTH);
        JPanel subPanel2 = new JPanel();
        subPanel2.setLayout(new BorderLayout());
        subPanel2.add(new JLabel("<html><br><b>Body:</b></html>"), BorderLayout.NORTH);
        subPanel2.add(new JScrollPane(this._template), BorderLayout.CENTER);
        centerPanel.add(subPanel2, BorderLayout.CENTER);
        add(centerPanel, BorderLayout.CENTER);
        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BorderLayout());
        JPanel subPanel3 = new JPanel();
        subPanel3.add(this._applyBtn);
        subPanel3.add(new JLabel(" "));
        southPanel.add(subPanel3, BorderLayout.EAST);
        add(southPanel, BorderLayout.SOUTH);
        add(new JLabel("<html>&nbsp;&nbsp;"), BorderLayout.WEST);
        add(new JLabel("<html>&nbsp;&nbsp;"), BorderLayout.EAST);
    }

    protected String getAllowedTokens() {
        return "$ip, $val, $oid, $ts, $sp, $ge, $trap, $#, $vb.all, $vb.1, $vb.2, $vb.3 ...";
    }

    /**
     * org must not be null: its trim runs inside the try, so a null org is logged and the subject
     * and later state are left unchanged. A blank or whitespace-only org loads the sample template
     * instead.
     */
    public void setValues(boolean enabled, boolean defaultSubject, String subjectTemplate, String org) {
        try {
            this._enabled.setSelected(enabled);
            this._defaultSubject.setSelected(defaultSubject);
            String template = org;
            if (org.trim().length() == 0)
                template = getSampleTemplate();
            this._template.setText(template);
            this._subjectTemplate.setText(subjectTemplate);
            // This only hides the subject panel; its visibility is never set back to true here.
            if (this._defaultSubject.isSelected())
                this._subjectPanel.setVisible(false);
            // With the template disabled, the subject field is disabled only when a custom subject
            // is in use, because with the default subject it is already hidden.
            if (!this._enabled.isSelected()) {
                this._defaultSubject.setEnabled(false);
                if (!this._defaultSubject.isSelected())
                    this._subjectTemplate.setEnabled(false);
                this._template.setEnabled(false);
            }
            // Runs last, after setText has loaded the body, so freshly loaded values always start
            // with Apply disabled.
            this._applyBtn.setEnabled(false);
        } catch (Exception ex) {
            Log.error("", ex);
        }
    }

    protected String getSampleTemplate() {
        String sampleTemplate = "A sample:\n\nSource: $ip\nSeverity: $severity\nTime: $ts\nOID: $oid\nVarbinds: $vb.*";
        return sampleTemplate;
    }

    /**
     * Empty by default, so subclasses may override it.
     */
    protected void onValuesChanged() {
    }

    @Override
    public void caretUpdate(CaretEvent e) {
        updateApplyButton();
    }

    /**
     * Makes the body editable exactly when the template is enabled; it is package-private and
     * final, so subclasses cannot change this behaviour.
     */
    final void updateTemplateState() {
        boolean value = this._enabled.isSelected();
        this._template.setEnabled(value);
    }

    /**
     * Apply starts enabled and is turned off only when the template is enabled and the body is
     * blank: a body of "   " with the box ticked disables it, while the same body with the box
     * cleared leaves it enabled.
     */
    final void updateApplyButton() {
        this._applyBtn.setEnabled(true);
        if (this._enabled.isSelected() &&
                this._template.getText().trim().length() == 0)
            this._applyBtn.setEnabled(false);
    }
}
