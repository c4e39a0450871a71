package com.bratavik.mainframe.discovery;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Table model for mediation entries with five fixed, localized columns; every cell is read-only.
 */
class MediationManagerDialog$MediationTableModel extends DefaultTableModel
{
    /**
     * Column order matters: callers read sysObjectId from column 0 and sysDescr from column 1.
     */
    public static final String[] COLUMN_NAMES = new String[]{NbBundle.getMessage(MediationManagerDialog$MediationTableModel.class,"mediationTableModel_column_sysObjectIdValue"),NbBundle.getMessage(MediationManagerDialog$MediationTableModel.class,"mediationTableModel_column_sysDescr"),NbBundle.getMessage(MediationManagerDialog$MediationTableModel.class,"mediationTableModel_column_deviceType"),NbBundle.getMessage(MediationManagerDialog$MediationTableModel.class,"mediationTableModel_column_model"),NbBundle.getMessage(MediationManagerDialog$MediationTableModel.class,"mediationTableModel_column_vendor")};
    @Override
    public int getColumnCount()
    {
        return COLUMN_NAMES.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return COLUMN_NAMES[column];

    }

    @Override
    public boolean isCellEditable(int row,int column)
    {
        return false;
    }
}
