/*
 * Lays out a file check dialog with a file path field, a changes combo, and a saved-file path row
 * that appears only when the combo's last item is chosen. appendParameterCompenent places each row
 * and adds check-path buttons that share one ValidatorAction. That action expands command
 * variables in the typed path and reports whether the file exists on this machine. The saved path
 * travels as the last parameter: checkParameter always appends it, and initParameterData reads it
 * back.
 */
package com.bratavik.mainframe.performance;

import com.fenbetix.util.MessageParser;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.CommandVarProcessor;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.FlowLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileDialog 	
		extends DefaultProtocolDialog
{
	private JTextField _fileComponent;
	private JButton _fileValidator;
	private JButton _savedFileValidator;
	private JComboBox _changes;
	private JLabel _filePath;
	private JPanel _panel;
	private JTextField _saved;
	/**
	 * This listener is shared by both check-path buttons, and actionPerformed tells them apart by
	 * event source.
	 */
	private ValidatorAction _action=new ValidatorAction();
	
	public FileDialog( JDialog parent,String title,boolean modal )
	{
		super( parent,title,modal );
	}	
		
	protected int appendParameterCompenent(DefaultFormBuilder builder,
										   CellConstraints cc,
										   QueryParameterElement parameterEle,
										   int nameIndex)										   
	{	   
		String name=parameterEle.getName();		
		String nlsName=Snippet.getBundledString(name);  

		// The component for each row is built here and the base appender is never called, so this
		// method lays out every row itself.
		JComponent component=getParameterComponent(parameterEle,nlsName); 		 
		
			   		if(name.equalsIgnoreCase("file"))
					{					
						appendFileValdator(builder,component,nlsName );
					}		
					else if(name.equalsIgnoreCase("check_changes"))
					{
						appendSavedFileValidator(builder,component,nlsName);
					}
					else
					{
						builder.append(nlsName,component);					
						// Other rows get their label, their component, and whatever getLineEnd
						// returns for that parameter.
						builder.append(getLineEnd(parameterEle));
					}

		return nameIndex;
	}
		
	protected void initParameterData(QueryParameter parameters)
	{
		super.initParameterData(parameters);			
		
		// The saved path is loaded from the last stored value only when the last combo item is
		// selected. The caret is moved to 0 so that a long path shows its start.
		if(_changes.getSelectedIndex()==_changes.getModel().getSize()-1){
			_saved.setText(parameters.get(parameters.size()-1).toString());
			_saved.setCaretPosition(0);
			_saved.setToolTipText(_bundle.getString("tooltip_file"));
		}				
		
	}
	
	private void appendSavedFileValidator( DefaultFormBuilder builder,
						JComponent component,
						String nlsName )
	{
		builder.append(nlsName);			
		_changes=(JComboBox)component;				
		builder.append( _changes );
		
		_filePath=new JLabel( _bundle.getString("file_path"));
		builder.append( _filePath );
		
		_panel=new JPanel( new FlowLayout() );
		_saved=new JTextField();
		_saved.setPreferredSize(DialogConstants.LONG_SIZE);				
		_panel.add(_saved);
		
		_savedFileValidator=new JButton( _bundle.getString("checkpath") );
		_savedFileValidator.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_savedFileValidator.addActionListener( _action );
		_panel.add(_savedFileValidator);
		
		builder.append( _panel );
        
        // The saved-file row starts hidden, and ChangesItem reveals it when the last combo item is
        // selected.
        setVisibleChanges( false );
		_changes.addItemListener( new ChangesItem());
				
	}
	
	private void appendFileValdator( DefaultFormBuilder builder,
					  		  JComponent component,
					  		  String nlsName )
	{ 
		_fileComponent=(JTextField)component;
		builder.append( nlsName );
		builder.append( _fileComponent );
		
		_fileValidator=new JButton( _bundle.getString("checkpath") );
		_fileValidator.setPreferredSize(DialogConstants.OPERATE_SIZE);
		_fileValidator.addActionListener( _action );
		builder.append( _fileValidator );
	}
		
		/**
		 * Validate the protocol parameters in dialog.
		 *
		 * @return true if there is no error, other false.
		 */
		protected boolean checkParameter()
		{
			_tmpParameters.clear();
			
			List protocolParametersValues=getValidatedParametersValues();
			if(protocolParametersValues==null)
				return false;
				
			int index =_changes.getSelectedIndex();
			
			// The last combo item requires a saved path, while with any other item the field may
			// stay empty.
			if(index==_changes.getModel().getSize()-1 && 
					_saved.getText().length()==0)
			{
				JOptionPane.showMessageDialog(this,
										  	  _bundle.getString("message_importsavedfile"));
				return false;
			}
			
			_tmpParameters.addAll( protocolParametersValues );
			
			// The saved text is appended even when it is empty, so that initParameterData can read
			// the path from the last position.
			_tmpParameters.add(_saved.getText());
			
			return true;
		}
		
		private class ChangesItem 
			implements ItemListener 
		{
			public void itemStateChanged(ItemEvent e) 
			{                
				ItemSelectable source=e.getItemSelectable();
				if(e.getStateChange()==ItemEvent.SELECTED && source.equals(_changes)){				
					
					if(_changes.getSelectedIndex()==_changes.getModel().getSize()-1)					
						setVisibleChanges(true);
					else
						setVisibleChanges(false);
				}
			}
		}	 
		
		private void setVisibleChanges(boolean isShow)
		{			
			_filePath.setVisible(isShow);
            _panel.setVisible(isShow);
            // Resizing to the preferred size makes the window grow or shrink as the saved-file row
            // is shown or hidden.
            this.setSize( this.getPreferredSize() );
		}
		
		/**
		 * Listen the validator actions, and execute 
		 * validating action.
		 */
		private class ValidatorAction implements ActionListener {
			public void actionPerformed(ActionEvent e) 
			{
				Object source=e.getSource();
				
				if(source.equals( _fileValidator ))
				{
					doFileValidator();					
				}
				else if(source.equals(_savedFileValidator))
				{
					doSavedValidator();
				}				
			}
		}
		
		private void doSavedValidator()
		{			
						
			// Command variables are expanded first, so the path that gets tested is the expanded
			// one, and it is checked on the local file system.
			String path=MessageParser.parseMessage(_saved.getText(),CommandVarProcessor.getVars());
			File file=new File(path);
			
			if(file.exists())
			{
				JOptionPane.showMessageDialog( this,
						                       _bundle.getString("message_comparedfileexist"));
			}
			else
			{
				// Message type 2 is JOptionPane.WARNING_MESSAGE, which is used for the not-found
				// case.
				JOptionPane.showMessageDialog( this,
						                       _bundle.getString("message_comparedfilenotexist"),
						                       "",2 );
			}
		}
				
		private void doFileValidator()
		{ 			
			String path=MessageParser.parseMessage( _fileComponent.getText(),CommandVarProcessor.getVars());
					   		
			File file=new File(path);
			
			if(file.exists()){
				JOptionPane.showMessageDialog( this,
						                       _bundle.getString("message_fileexist"));
			}
			else
			{
				JOptionPane.showMessageDialog( this,
						                       _bundle.getString("message_filenotexist"),
						                       "",2 );
			}		
		}
}
