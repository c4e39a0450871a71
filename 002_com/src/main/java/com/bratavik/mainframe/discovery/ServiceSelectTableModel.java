package com.bratavik.mainframe.discovery;

import com.bratavik.common.discovery.PortInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Port checklist model: column 0 holds an editable Boolean selection, column 1 holds the port
 * name.
 */
class ServiceSelectTableModel extends AbstractTableModel
{
    //-- The column's class.
    private static final Class[] _columnClass={Boolean.class,String.class};
    //-- The ports.
    private static final PortInfo[] _ports=PortInfoReader.read();
    //-- The selections.
    private Boolean[] _selections;

    /**
     * Constructs a model for port selection for a list of preselected ports.
     * @param preSelected the list of preselected ports
     */
    public ServiceSelectTableModel(List preSelected)
    {
        _selections=new Boolean[_ports.length];
        //-- Select all by default.
        Arrays.fill(_selections,Boolean.TRUE);
        if ((preSelected != null)&&!preSelected.isEmpty())
        {
            for (int i=0;i<_ports.length;i++)
            {
                // A port not found in preSelected (matched with equals) is unselected.
                if (!preSelected.contains(_ports[i]))
                _selections[i]=Boolean.FALSE;
                // When getCheckValue is nonzero, only the first port is checked against
                // preSelected; the rest stay selected.
                if(MediationDialog.getCheckValue()!=0)
                   break;
            }
        }
    }

    /**
     * Return 2.
     * @return 2
     */
    @Override
    public int getColumnCount()
    {return 2;}
    /**
     * Return the number of rows in this model (number of ports to choose).
     * @return the number of rows in this model
     */
    @Override
    public int getRowCount()
    {return _ports.length;}
    /**
     * Return true if col is 0; false otherwise.
     * @return true if col is 0; false otherwise
     */
    @Override
    public boolean isCellEditable(int row,int col)
    { return (col==0);}
    /**
     * Return the class for columnIndex.
     * @return the class for columnIndex
     */
    @Override
    public Class getColumnClass(int columnIndex)
    {return _columnClass[columnIndex];}

    /**
     * Return the value for cell (rowIndex,columnIndex).
     * @return the value for cell (rowIndex,columnIndex)
     */
    @Override
    public Object getValueAt(int rowIndex,int columnIndex)
    {
       if (columnIndex==0)
       return _selections[rowIndex];
       return _ports[rowIndex].getName();
    }
    /**
     * Set the value for cell (rowIndex,columnIndex).
     */
   @Override
   public void setValueAt(Object value,int rowIndex,int columnIndex)
   {
       if (columnIndex==0)
       _selections[rowIndex]=(Boolean)value;
       // Only column 0 is stored; the superclass call does nothing to the data.
       super.setValueAt(value,rowIndex,columnIndex);
   }
   /**
    * Return the selection list for this model. Return a list of port which are selected;
    */
   public List getSelectedPorts()
   {
     List ports=new ArrayList();
     for (int i=0;i<_ports.length;i++)
     {
       // Null is not allowed here: auto-unboxing a null selection throws.
       if (_selections[i])
       ports.add(_ports[i]);
       // When getCheckValue is nonzero, only the first port is looked at, so the list has at most
       // one entry.
       if(MediationDialog.getCheckValue()!=0)
           break;
     }
   return ports;
   }
}
