package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.ReadCommunity;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

/**
 * Table model that keeps a parallel Vector of ReadCommunity objects; row i of the table matches
 * element i of the Vector.
 */
public class ReadCommunitiesTableModel extends DefaultTableModel
{

    private static final String[] COLUMNS={
                                      getBundleText("ReadCommunityTableModel_column_ipAddress"),
                                      getBundleText("ReadCommunityTableModel_column_readCommunity"),
                                      getBundleText("ReadCommunityTableModel_column_version"),
                                      getBundleText("ReadCommunityTableModel_column_userName")
                                      };
    /** The read communities associated with the model */
    private Vector _readCommunities;

    /**
     * Constructs a read communities table model from a array of read communities.
     */
    public ReadCommunitiesTableModel(ReadCommunity[] communitys)
    {
        _readCommunities = new Vector();
        addRows(communitys);
    }

    /**
     * Return the number of columns in the model.
     * @return the number of columns in the model
     */
    @Override
    public int getColumnCount()
    {return COLUMNS.length;}

    /**
     * Return the name of the column at columnIndex.
     * @return the name of the column at columnIndex
     */
    @Override
    public String getColumnName(int columnIndex)
    {return COLUMNS[columnIndex];}

    /**
     * Return true if the cell is editable; false otherwise.
     * @return true if the cell is editable; false otherwise
     */
    @Override
    public boolean isCellEditable(int rowIndex,int columnIndex)
    {return false;}

    /**
     * Add rows to table model by readcommunities.
     */
    public void addRows(ReadCommunity[] communitys)
    {
        // When MediationDialog mode is 0, only the first community is added.
        int i=MediationDialog.getMode();
        // A null array adds no rows.
        if (communitys != null)
        {
            for (int j = 0; j < communitys.length; j++)
            {
                addRow(communitys[j]);
               if(i==0){break;}
            }
        }
    }

    /**
    * Add row to table model by readcommunity.
    *
    * @param readCommunity the ReadCommunity
    */
    public void addRow(ReadCommunity readCommunity)
    {
       _readCommunities.addElement(readCommunity);
       String ipAddress=readCommunity.getIpAddress();
       String readCommunityName=readCommunity.getCommunity();
       String versionName=readCommunity.getVersionString();
       String v3userName=null;
       // Only version 3 entries show a user name; for other versions the cell is null.
       if(readCommunity.getVersion()== 3)
       v3userName=readCommunity.getV3Params().getUserName();
       Object[] values={ipAddress,readCommunityName,versionName,v3userName};
       // Calls DefaultTableModel.addRow(Object[]), not the ReadCommunity overload.
       addRow(values);
    }
    /**
    * Remove specified rows.
    */
    @Override
    public void removeRow(int i)
    {
      // Removes the row from both the table and the Vector so the two stay aligned by index.
      super.removeRow(i);
      _readCommunities.remove(i);
    }
    /**
    * Modify specified rows.
    */
    public void modifyRow(ReadCommunity readCommunity, int row)
    {
        // Replaces the stored object and rewrites all four cells, so the user-name cell is cleared
        // when the version is no longer 3.
        _readCommunities.set(row,readCommunity);
        String ipAddress=readCommunity.getIpAddress();
        String readCommunityName=readCommunity.getCommunity();
        String versionName=readCommunity.getVersionString();
        int versionValue=readCommunity.getVersion();
        setValueAt(ipAddress,row, 0);
        setValueAt(readCommunityName,row, 1);
        setValueAt(versionName,row, 2);
        String v3userName=null;
        if(versionValue== 3)
         v3userName=readCommunity.getV3Params().getUserName();
        setValueAt(v3userName,row, 3);

    }

    public ReadCommunity getReadCommunity( int index){
        return (ReadCommunity) _readCommunities.get(index);
    }
    /**
     * Return the string in the bundle for key.
     */
    private static String getBundleText(String key)
    {return NbBundle.getMessage(ReadCommunitiesTableModel.class,key);}

}
