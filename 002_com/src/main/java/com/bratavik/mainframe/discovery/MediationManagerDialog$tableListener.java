package com.bratavik.mainframe.discovery;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Enables the modify and delete buttons only for rows that are not listed in the dialog's model
 * arrays.
 */
class MediationManagerDialog$tableListener extends MouseAdapter
{
    private int row;
    final MediationManagerDialog _dialog;

    MediationManagerDialog$tableListener(MediationManagerDialog dialog)
    {
        _dialog=dialog;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // Remembers the selected row on press so that release works on the same row.
        row=_dialog._table.getSelectedRow();
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // The table's model is expected to be the sorter; any other model causes a
        // ClassCastException here.
        MediationManagerDialog$MediationTableSorter ts= (MediationManagerDialog$MediationTableSorter) _dialog._table.getModel();

        Object sysObjectValue=ts.getValueAt(row,0);
        Object sysDesc=ts.getValueAt(row,1);

        boolean bool= false;
        try {
            // The loop runs over _mediationModifyLength entries, which can be longer than the
            // arrays; the resulting exception is caught and logged.
            for(int i=0;i<_dialog._mediationModifyLength;i++)
            {
                if(_dialog._sysObjectIdValueInModel[i].equals(sysObjectValue)&&_dialog._sysDescrInModel[i].equals(sysDesc))
                {
                   bool= true;
                }

            }
        } catch (ArrayIndexOutOfBoundsException ex) {
            MediationManagerDialog._logger.info(ex);
        }
        // A matching entry disables modify and delete; any other row enables both.
        if(bool==true)
        {
            _dialog._modifyButton.setEnabled(false);
            _dialog._deleteButton.setEnabled(false);
        }
        else
        {
            _dialog._modifyButton.setEnabled(true);
            _dialog._deleteButton.setEnabled(true);
        }
    }
}
