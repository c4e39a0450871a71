package com.bratavik.mainframe.login;

import org.openide.util.NbBundle;

/**
 * The organization dialog opened from the user dialog: once it closes, the user dialog's
 * organization lists and the user table are brought up to date.
 */
public class ManageOrganizationsDialog extends ManageOrganizationDialog {

    public ManageOrganizationsDialog(UserInfoDialog userInfoDialog, UserAdminDialog userAdminDialog) {
        super(userInfoDialog, NbBundle.getMessage(ManageOrganizationsDialog.class, "BUTTON_info_manage_organization"), true);
        setSize(400, 400);
        showCenterOnOwner();
        userInfoDialog.updateMultiSelectionPane();
    }
}
