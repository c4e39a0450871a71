/*
 * List model that serves a caller-supplied ArrayList of Condition objects directly, so addRow and
 * removeRow change the caller's list and the superclass's own storage stays unused.
 * ConditionDialog calls isExist to avoid adding equal conditions.
 */
package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.Condition;
import com.bratavik.server.msp.Command;

import java.util.ArrayList;

import javax.swing.DefaultListModel;

public class ConditionsModel extends DefaultListModel{
	
	private ArrayList _conditions;
	
	public ConditionsModel(ArrayList conditions){
		_conditions = conditions;
	}
	
	@Override
	public Object getElementAt(int i){
		return _conditions.get(i);
	}
	
	@Override
	public int getSize(){
		return _conditions.size();
	}
	
	public void addRows(Condition[] objs){
        Command[] arrayCommand = AlarmActionsDialog.getCommands();
		// A null array is ignored, and null entries, which ConditionDialog produces for
		// duplicates, are skipped.
		if(objs==null)return;
		for(int i=0;i<objs.length;i++){
			if(objs[i]!=null)
				addRow(objs[i]);
            if (arrayCommand != null)
                break;
		}
	}
	
	public void addRow(Condition condition){
		_conditions.add(condition);
		fireContentsChanged(this,0,getSize());
	}
	
	public void removeRow(int index){
		_conditions.remove(index);
		fireContentsChanged(this,0,getSize());
	}
	
	public ArrayList getConditions(){
		return _conditions;
	}
	
	public boolean isExist(Condition condition){
		return _conditions.contains(condition);
	}
}
