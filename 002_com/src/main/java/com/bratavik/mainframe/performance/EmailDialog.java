/*
 * Builds an email check dialog whose parameter rows are split into an action selector, a send
 * section and a receive section, and keeps those sections in step with the chosen action. As rows
 * are appended, appendParameterCompenent captures the action combo, the SSL boxes, the receive
 * combo and the port fields, adds the section separators and records the index where the receive
 * section starts. The shared ChangesItem listener uses these fields to enable or disable whole
 * sections and to fill in default ports. That recorded index also decides which ranges
 * initParameterData loads and checkParameter validates, so the rows must be appended before either
 * of them runs.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.QueryParameter;

import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

public class EmailDialog 
extends DefaultProtocolDialog
{				    
	/**
	 * Holds the index passed in with the sending_ssl row. Parameters from 1 up to this index count
	 * as send settings, and those from this index onward count as receive settings.
	 */
	private int _recvIndex;
	
	private JComboBox _actionBox;	
	private JComboBox _recvBox;
	private JCheckBox _sendSSL;
	private JCheckBox _recvSSL;
	private JTextField _sendPort;
	private JTextField _recvPort;
	/**
	 * One listener instance is shared by the action combo, the receive combo and both SSL boxes,
	 * and it tells them apart by event source.
	 */
	private ChangesItem _item=new ChangesItem();
	
	public EmailDialog( JDialog parent,String title,boolean modal )
	{		
		super( parent,title,modal );		
	}	
	
	protected JComponent getTitlePanel(List metrics)
	{
		return getTitlePanel(metrics,true);
	}
	
	protected void initBeforeUserData()
	{	    
		// The dialog starts with the rows at positions 14 and 15 disabled, which matches what the
		// listener does when the action combo selects index 0.
		setOptionEnabled(false);		  
	}
		
	protected int appendParameterCompenent(DefaultFormBuilder builder,
										   CellConstraints cc,
										   QueryParameterElement parameterEle,
										   int nameIndex)
	{	    
		super.appendParameterCompenent(builder, cc, parameterEle, nameIndex);
		
		String name=parameterEle.getName();
		
		// The first row is taken to be the action combo. The send separator follows it, and the
		// returned index is advanced by one.
		if(nameIndex==0)
		{			
			_actionBox=(JComboBox)getComponent(name);
			_actionBox.addItemListener(_item);				
			nameIndex++;
			builder.nextLine();
			builder.appendSeparator(_bundle.getString("title_sendemail"));
		}
		else
		{		
			// The receive separator goes right after the sending SSL row, so that row closes the
			// send section.
			if(name.equalsIgnoreCase("sending_ssl"))
			{
				builder.nextLine();
				builder.appendSeparator(_bundle.getString("title_receiveemail"));
				_sendSSL=(JCheckBox)getComponent(name);
				_sendSSL.addItemListener(_item);
				// Both setSendEnabled and setRecvEnabled split the parameter list at this index.
				_recvIndex=nameIndex;
				nameIndex++;
			}	
			else if(name.equalsIgnoreCase("recving_protocol"))
			{
				_recvBox=(JComboBox)getComponent(name);
				_recvBox.addItemListener(_item);
				
			}
			else if(name.equalsIgnoreCase("recving_ssl"))
			{			
				_recvSSL=(JCheckBox)getComponent(name);
				_recvSSL.addItemListener(_item);			
			}	 
			else if(name.equalsIgnoreCase("sending_port"))
			{			
				_sendPort=(JTextField)getComponent(name);
			}
			else if(name.equalsIgnoreCase("recving_port"))
			{			
				_recvPort=(JTextField)getComponent(name);
			}							
			
		}		
		return nameIndex;	    
	}
	
	private class ChangesItem 
	implements ItemListener 
	{
		
		public void itemStateChanged(ItemEvent e) 
		{
			ItemSelectable source=e.getItemSelectable();
			
			// The SSL boxes rewrite their port fields only when _isAdded is set, while the receive
			// combo always rewrites its port field.
			if(e.getStateChange()==ItemEvent.SELECTED){						

				if(source.equals(_actionBox))
				{
					
					int selectedIndex=_actionBox.getSelectedIndex();
					
					// Index 0 enables both sections and disables rows 14 to 15. Index 1 disables
					// the send section and row 22. Any other index enables the send section and
					// disables the receive section.
					if(selectedIndex==0)
					{		
						setSendEnabled(true);
						setRecvEnabled(true);
						setOptionEnabled(false);
					}
					else if(selectedIndex==1)
					{
						setSendEnabled(false);
						setRecvEnabled(true); 
						setDelayEnabled(false);
					}
					else
					{
						setSendEnabled(true);
						setRecvEnabled(false);
					}					
				}
				else if(source.equals(_recvBox))
				{
					int selectedIndex=_recvBox.getSelectedIndex();
					JTextField recvTextField=(JTextField)getComponent("recving_port");
					// Receive combo index 0 gives 110, or 995 when receive SSL is checked. Any
					// other index gives 143, or 993 when SSL is checked.
					if(selectedIndex==0)
					{						
						recvTextField.setText(_recvSSL != null && _recvSSL.isSelected()?"995":"110");
					}					
					else
					{
						recvTextField.setText( _recvSSL != null && _recvSSL.isSelected()?"993":"143");
					}	
				}
				else if( _sendSSL != null && source.equals(_sendSSL) )
				{
					if(_isAdded){
						String tmp;
						if(_sendSSL.isSelected())
							tmp="465";
						else
							tmp="25";
						_sendPort.setText(tmp);
					}
				}
				else if(_recvSSL != null && source.equals(_recvSSL) )
				{
					if(_isAdded){
						String tmp=null;
						
						if(_recvSSL.isSelected()){
							if(_recvBox.getSelectedIndex()==0) tmp="995";
							else tmp="993";
						}
						else{
							if(_recvBox.getSelectedIndex()==0) tmp="110";
							else tmp="143";
						}
						
						_recvPort.setText(tmp);
					}
				}
			}
			else{
				// When a box is cleared, isSelected already reports false, so these branches write
				// the unchecked ports: 25 for sending, and 110 or 143 for receiving depending on
				// the receive combo.
				if(_sendSSL != null && source.equals(_sendSSL) )
				{
					if(_isAdded){
						String tmp;
						if(_sendSSL.isSelected())
							tmp="995";
						else
							tmp="25";
						_sendPort.setText(tmp);	
					}					
				}
				else if( _recvSSL != null && source.equals(_recvSSL))
				{
					if(_isAdded){
						String tmp=null;
						
						if(_recvSSL.isSelected()){
							if(_recvBox.getSelectedIndex()==0) tmp="995";
							else tmp="993";
						}
						else{
							if(_recvBox.getSelectedIndex()==0) tmp="110";
							else tmp="143";
						}
						
						_recvPort.setText(tmp);						
					}											
				}
			}			
		}
	}
	
	private void setSendEnabled( boolean isEnable )
	{
		List parameters=getParameterValue();
		// The loop covers positions 1 up to but not including _recvIndex, and position 0 is left
		// alone.
		for( int index=1;index<_recvIndex;index++ )
		{			
			((ComponentElement)parameters.get( index )).getComponent().setEnabled( isEnable );			
		}
	}
	
	private void setRecvEnabled( boolean isEnable )
	{
		List parameters=getParameterValue();
		for( int index=_recvIndex,size=parameters.size();index<size;index++ )
		{			
			((ComponentElement)parameters.get( index )).getComponent().setEnabled( isEnable );			
		}
	}
	
	private void setOptionEnabled( boolean isEnable )
	{
		List parameters=getParameterValue();
		// These are fixed positions, so the list must hold at least 16 entries or get throws.
		for( int index=14;index<=15;index++ )
		{			
			((ComponentElement)parameters.get( index )).getComponent().setEnabled( isEnable );			
		}
	}
	
	private void setDelayEnabled( boolean isEnable )
	{
		// This is a fixed position, so the list must hold at least 23 entries.
		List parameters=getParameterValue();		
		((ComponentElement)parameters.get( 22 )).getComponent().setEnabled( isEnable );			
		
	}
	
	/**
	 * Initialize the dialog's data.
	 */
	protected void initParameterData(QueryParameter parameters)
	{		
		int size=parameters.size();
		// Stored lists of 12 or 22 entries get a false inserted at position 12. A 22-entry list
		// then reaches 23 and gets a second false appended, ending at 24, while a 12-entry list
		// ends at 13.
		if(size ==12 || size==22){
			List ll=parameters.getList();
			//flag.
			ll.add(12,"false");
			
			if(ll.size()==23) ll.add("false");
		
		}
				
		// For a stored RECEIVE_ONLY action, only the action value and the range from _recvIndex
		// are loaded, and the send rows are left untouched.
		if(parameters.get(0).toString().equalsIgnoreCase("RECEIVE_ONLY"))
		{			
			initParameterData(parameters,0,1);
			initParameterData(parameters,_recvIndex, parameters.size());		
		}
		else
		{						
			initParameterData(parameters,0, parameters.size());
		}	
	}
	
	/**
	 * Validate the parameters in dialog.
	 *
	 * @return true if there is no error, other false.
	 */
	protected boolean checkParameter()
	{		
				
		List sendParametersValues;
		List recvParametersValues;
		Object order=null;
		_tmpParameters.clear();
		// Position 0 is validated first, and a null result means validation failed, which ends the
		// check.
		sendParametersValues=getValidatedParametersValues(0,1);
		if(sendParametersValues==null)		
			return false;	
		
			// Index 0 validates everything from 1, index 1 validates only the range from
			// _recvIndex, and other indexes validate only the send range from 1 to _recvIndex.
			int comboIndex=_actionBox.getSelectedIndex();		
			if(comboIndex==0)
			{			
				recvParametersValues=getValidatedParametersValues(1);
			}
			else if(comboIndex==1) {
				recvParametersValues=getValidatedParametersValues(_recvIndex);
			}
			else{
				recvParametersValues=getValidatedParametersValues(1,_recvIndex);
			}
			
			if(recvParametersValues==null)
				return false;
			_tmpParameters.addAll(sendParametersValues );
			// With index 1 the send values are still added, unvalidated, between the first value
			// and the receive values, so each later value keeps its position.
			if( comboIndex== 1 )
			{
				_tmpParameters.addAll(getUnValidatedParametersValues(1,_recvIndex));
			}
			_tmpParameters.addAll(recvParametersValues);
									
		return true;
	}
	
	/**
	 * Validate the metrics in dialog.
	 *
	 * @return true if there is no error, other false.
	 */
	protected boolean checkMetrics()
	{
		if(!super.checkMetrics())
			return false;
		  						
		// Index 1 rejects send metrics and index 2 rejects receive metrics. EMAIL_RTT appears in
		// both checks, so selecting it alone under index 1 shows the send-and-receive message
		// rather than the send message.
		int index=_actionBox.getSelectedIndex();
		List selected= getSelectedMetricsNames();
		
		if(index==1)
		{
			if(selected.contains("SEND_TIME")
			   	|| selected.contains("EMAIL_RTT"))
			{
				if(selected.contains("RECEIVE_TIME")
					|| selected.contains("EMAIL_RTT")
					|| selected.contains("EMAIL_CONTENT_MATCH"))
				{					
					JOptionPane.showMessageDialog(this,
												  _bundle.getString("message_selectsendandrecv"));
				}
				else
				{
					JOptionPane.showMessageDialog(this,
							  _bundle.getString("message_selectsend"));
				}
				return false;
			}
		}
		else if(index==2)
		{
			if(	selected.contains("RECEIVE_TIME") ||
				selected.contains("EMAIL_RTT") ||
				selected.contains("EMAIL_CONTENT_MATCH") )
			{
				if(selected.contains("SEND_TIME")
				   	|| selected.contains("EMAIL_RTT")){
					JOptionPane.showMessageDialog(this,
												  _bundle.getString("message_selectsendandrecv"));				
				}
				else{
					JOptionPane.showMessageDialog(this,
												  _bundle.getString("message_selectreceive"));
				}
				return false;
			}
		}
		
		return true;
	}

}
