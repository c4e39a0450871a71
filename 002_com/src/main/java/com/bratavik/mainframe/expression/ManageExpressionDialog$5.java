package com.bratavik.mainframe.expression;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the manage dialog without any further action.
 */
class ManageExpressionDialog$5 implements ActionListener {

    final ManageExpressionDialog this$0;

    ManageExpressionDialog$5(ManageExpressionDialog manageexpressiondialog)
    {
        this$0 = manageexpressiondialog;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        this$0.dispose();
    }
}
