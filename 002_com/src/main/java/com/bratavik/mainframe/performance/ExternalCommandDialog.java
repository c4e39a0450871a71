/*
 * Adds optional masking of the external command. Checking the encrypted box stores the typed
 * command, shows asterisks and locks the field, while clearing it asks for confirmation before
 * wiping the field. getValidatedParametersValues then puts the stored command back in place of the
 * mask. The _manualSelect flag lets the dialog undo a checkbox change without the listener acting
 * on its own reversal.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class ExternalCommandDialog 
		extends DefaultProtocolDialog
{
	private final static String COMMAND="command";
	private JTextField _commandComponent;
	private JCheckBox _isEncrypted;
	private String _EncryptedCommand;
	/**
	 * This flag is set just before a programmatic setSelected, so the listener skips exactly the
	 * one event that call fires and then resets the flag.
	 */
	private boolean _manualSelect;
	
	public ExternalCommandDialog( JDialog parent,String title,boolean modal )
	{
		super( parent,title,modal );		
	}	
	
	protected int appendParameterCompenent(DefaultFormBuilder builder,
										   CellConstraints cc,
										   QueryParameterElement parameterEle,
										   int nameIndex)										   
	{
		super.appendParameterCompenent(builder, cc, parameterEle, nameIndex);
		
		String name=parameterEle.getName();
		
		if(name.equalsIgnoreCase(COMMAND))
		{
			_commandComponent=(JTextField)getComponent(name);
		}
		else if(name.equalsIgnoreCase("isencrypted"))
		{
			_isEncrypted=(JCheckBox)getComponent(name);
			_isEncrypted.addItemListener(new CommandItem());
		}

		return nameIndex;
	}
	
	protected List getValidatedParametersValues()
	{				
        List parametersValues=super.getValidatedParametersValues();
        if(parametersValues!=null ){
            // The first value is treated as the command and replaced with the stored text, so the
            // asterisks are never returned. The other values keep their order.
            if(this._isEncrypted.isSelected()){
			    List tmp=new ArrayList();
			    tmp.add(this._EncryptedCommand);
			
			    for(int i=1,size=parametersValues.size();i<size;i++)
			    {
				    tmp.add(parametersValues.get(i));
			    }
				
			    return tmp;
            }
		}
		return parametersValues;
	}
	
	private class CommandItem implements ItemListener
		{
			public void itemStateChanged( ItemEvent e )
			{				
				Object source=e.getSource();
				
				if(source.equals( _isEncrypted ))
				{
					if(!_manualSelect)
					{					
						boolean isEncrypted=e.getStateChange()==ItemEvent.SELECTED;
						encrypted(isEncrypted);
					}
					else
					{
						_manualSelect=false;
					}
				}
			}
		}	
		
		private void encrypted(boolean isEncrypted)
		{
			if(isEncrypted)
			{
				// A null rule means the non-null check failed on the command text, so the box is
				// unchecked again and nothing is stored.
				String rule=(String)SingletonValidator.checkAllDialog( this,
												   Snippet.getBundledString(COMMAND),
												   _commandComponent.getText(),
												   NonNullValidator.CLASS );
				if( rule==null )
				{
					_manualSelect=true;
					_isEncrypted.setSelected(false);
					return;
				}
				
				_EncryptedCommand=_commandComponent.getText();
				_commandComponent.setText("********");
				_commandComponent.setEnabled(false);
			}
			else
			{
				// Answering no checks the box again, which keeps both the stored command and the
				// locked field.
				int option=JOptionPane.showConfirmDialog(this,_bundle.getString("message_clearcommand"),"",JOptionPane.YES_NO_OPTION);
			
				if( option==JOptionPane.YES_OPTION )
				{
					_commandComponent.setEnabled(true);
					_commandComponent.setText("");
					_EncryptedCommand=null;
				}
				else
				{
					_manualSelect=true;
					_isEncrypted.setSelected(true);
				}
			}
		}
}
