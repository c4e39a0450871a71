package com.bratavik.mainframe.discovery;

import com.fenbetix.util.TableSorter2;

class MediationManagerDialog$MediationTableSorter extends TableSorter2
{
    final MediationManagerDialog _dialog;

    public MediationManagerDialog$MediationTableSorter(MediationManagerDialog dialog,MediationManagerDialog$MediationTableModel model)
    {
        _dialog=dialog;
        setTableModel(model);
    }


    /**
     * Removes only the first row whose column 0 and column 1 both match; a row is removed at most
     * once because of the break.
     */
    public void removeRow(String sysObjectIdValue,String sysDescr)
    {
        // The model is taken from the dialog's sorter, not from the field set in the constructor.
        MediationManagerDialog$MediationTableModel model=(MediationManagerDialog$MediationTableModel)_dialog._sorter.getTableModel();
        for(int i=0;i<model.getRowCount();i++)
        if(model.getValueAt(i,0).equals(sysObjectIdValue)&&(model.getValueAt(i,1).equals(sysDescr)))
       {
           model.removeRow(i);
           break;
       }

    }
}
