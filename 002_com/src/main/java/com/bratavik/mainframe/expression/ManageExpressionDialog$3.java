package com.bratavik.mainframe.expression;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Double-clicking opens the selected entry for editing; single clicks are ignored.
 */
class ManageExpressionDialog$3 extends MouseAdapter {

    final ManageExpressionDialog this$0;

    ManageExpressionDialog$3(ManageExpressionDialog manageexpressiondialog)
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
