/*
 * Opens the organization dialog seeded with the owner's current selection; only when that dialog
 * reports OK does it store the new list on the owner and show it as text in the organization
 * field.
 */
package com.bratavik.mainframe.graph.customview;

import com.bratavik.common.util.StringUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class EditOrgAction
    implements ActionListener
{
    private JDialog _parent;
    final CustomViewDialog owner;

    public EditOrgAction(CustomViewDialog dialog, JDialog parent)
    {
    	 super();
        owner = dialog;
        _parent = parent;      
    }

    public void actionPerformed(ActionEvent e)
    {
        ViewRelationOrgDialog dialog = new ViewRelationOrgDialog(_parent, owner._selectedOrgs);
        if(dialog.isOK())
        {
            owner._selectedOrgs = dialog.getSelectedList();
            owner._organizationField.setText(StringUtil.list2String(owner._selectedOrgs));
        }
    }
}
