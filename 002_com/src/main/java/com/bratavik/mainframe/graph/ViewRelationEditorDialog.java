/*
 * Edits which organizations are granted a view. loadView fetches the full organization list over
 * LoginMBeanInvoker, preselects the view's current organizations and saves that selection as a
 * snapshot. On OK a new GrantedView is built when none was given, and for an existing view the
 * differences from the snapshot are stored as deleted and inserted organizations. The dialog then
 * closes with isOK set, so the caller can read getGrantedView.
 */
package com.bratavik.mainframe.graph;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.graph.GrantedView;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.login.LoginMBeanInvoker;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.MultiSelectionPane;

import java.awt.Dialog;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ViewRelationEditorDialog extends ConfirmDialog {
    private GrantedView _grantedView;
    private JTextField _viewField;
    private MultiSelectionPane _orgSelector;
    private List _oldOrgs;
    private boolean _isOK;

    public ViewRelationEditorDialog(Frame parent, String title, boolean modal,
	    GrantedView view) {
	super(parent, title, modal);
	// Needs the fields created by getCenterPane to exist already.
	loadView(view);
    }

    public ViewRelationEditorDialog(Dialog parent, String title, boolean modal,
	    GrantedView view) {
	super(parent, title, modal);
	loadView(view);
    }

    protected JPanel getCenterPane() {
	createFields();
	return buildPanel();
    }

    private void createFields() {
	_viewField = new JTextField();
	_orgSelector = new MultiSelectionPane("Organization Selector");
    }

    private JPanel buildPanel() {
	JPanel panel = new JPanel();
	FormLayout layout = new FormLayout(
		"FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:150PX:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
		"CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
	    CellConstraints cc = new CellConstraints();
	panel.setLayout(layout);

	JLabel label = new JLabel();
	label.setText("View");
	panel.add(label, cc.xy(3, 3));
	panel.add(_viewField, cc.xy(5, 3));

	panel.add(_orgSelector, cc.xywh(3, 5, 3, 1));

	FormUtils.addFillComponents(panel, new int[] { 1, 2, 3, 4, 5, 6, 7 },
		new int[] { 1, 2, 3, 4, 5, 6, 7 });
	return panel;
    }

    /**
     * When a view is given, its ID becomes read-only. _oldOrgs holds the selection at load time
     * and is the baseline that both diff methods compare against.
     */
    private void loadView(GrantedView view) {
	_grantedView = view;
	RmiResponse rp = LoginMBeanInvoker.getOrganizations();
	List orgs = (List) rp.getValue();
	_orgSelector.setAllItems(StringUtil.toStringList(orgs));

	if (view != null) {
	    _viewField.setText(view.getViewID());
	    _viewField.setEditable(false);
	    _orgSelector.setSelectedItems(view.getOrgs());
	}
	_oldOrgs = _orgSelector.getSelectedItems();
    }

    protected void doOK() {
	int statusCode = NetworkGraph.getModeFlag();
	if (!validateInput()) {
	    return;
	}
	// A new view is built from the typed ID and the current selection; its change lists are filled
	// only when the mode flag is 0.
	if (_grantedView == null) {
	    _grantedView = new GrantedView(_viewField.getText(), _orgSelector
		    .getSelectedItems());
	    if (statusCode == 0) {
		_grantedView.setDeletedOrgs(getDeletedOrgs());
		_grantedView.setInsertedOrgs(getInsertedOrgs());
	    }
	} else {
	    _grantedView.setDeletedOrgs(getDeletedOrgs());
	    _grantedView.setInsertedOrgs(getInsertedOrgs());
	}
	// _isOK is set only here, so a dialog closed any other way reports false.
	_isOK = true;
	dispose();
    }

    private boolean validateInput() {
	// Only an empty ID is refused; an ID of spaces alone passes.
	if (_viewField.getText().length() == 0) {
	    JOptionPane.showMessageDialog(this, "View ID required. ");
	    return false;
	}
	return true;
    }

    /**
     * Old minus new, e.g. old [A, B] and new [B, C] give [A].
     */
    private List getDeletedOrgs() { // organizations to be deleted
	List newList = new ArrayList(_orgSelector.getSelectedItems());
	List list = new ArrayList(_oldOrgs);
	list.removeAll(newList);
	return list;
    }

    /**
     * New minus old, worked on a copy of the selection, so the same example gives [C].
     */
    private List getInsertedOrgs() { // organizations to be inserted
	List newList = new ArrayList(_orgSelector.getSelectedItems());
	List list = newList;
	list.removeAll(_oldOrgs);
	return list;
    }

    public boolean isOK() {
	return _isOK;
    }

    public GrantedView getGrantedView() {
	return _grantedView;
    }
}
