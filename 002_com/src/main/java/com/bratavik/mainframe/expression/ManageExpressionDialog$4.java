package com.bratavik.mainframe.expression;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Same double-click-to-edit behaviour as the other mouse listener, for a second component.
 */
class ManageExpressionDialog$4 extends MouseAdapter {

    final ManageExpressionDialog this$0;

    ManageExpressionDialog$4(ManageExpressionDialog manageexpressiondialog)
    {
        this$0 = manageexpressiondialog;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2)
            this$0.editSelected();
    }
}
