/*
 * Shows a modal form where the user picks how a performance snapshot is displayed: a current value
 * (table or meter chart) or a time span (pie or line chart), plus a title and settings for that
 * type. The two top radio buttons set _timeType, and each one drives its own sub group of chart
 * buttons. RadioButtonHandler updates _timeType and _chartType, then calls active, deActive and
 * the active*ChartType methods, which unlock or lock the matching fields and fill them from
 * _snapData. On OK, getSnapShotData checks the fields, builds a colon-separated parameter string
 * and writes it with both types into _resultData. Cancel closes without writing anything.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.SnapShotTypeData;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

@SuppressWarnings("serial")
public class SnapShotTypeDialog extends JDialog{
	
	/**
	 * Each constant is both the action command of one radio button and the bundle key of its
	 * label, so renaming a constant also needs a matching bundle entry.
	 */
	private static final String CURRENTVALUE = "current_value";
	private static final String TIMESPAN = "time_span";
	private static final String TABLECHART = "table";
	private static final String PIECHART = "pie_chart";
	private static final String METERCHART = "meter_chart";
	private static final String LINECHART = "line_chart";
	private static final ResourceBundle _bundle = NbBundle.getBundle(SnapShotTypeDialog.class);

	private final JLabel _cmaxLabel = new JLabel(_bundle.getString("snapshottypedialog_max"));
	
	private final JLabel _timeSpanLabel = new JLabel( _bundle.getString("snapshottypedialog_timespan"));
	private final JLabel _tagLabel = new JLabel( _bundle.getString("snapshottypedialog_ytag"));
	private final JLabel _cunitLabel = new JLabel( _bundle.getString("snapshottypedialog_unit"));
	private final JLabel _sunitLabel = new JLabel( _bundle.getString("snapshottypedialog_unit"));
	
	private final JLabel _titleLabel = new JLabel(_bundle.getString("snapshottype_data_title"));

	private JTextField _timeField;
	private JTextField _cmaxField;
	private JTextField _ytagField;
	private JTextField _cunitField;
	private JTextField _sunitField;
	private JTextField _titleField;
	/**
	 * _resultData keeps the object given to the constructor and receives the result. _snapData
	 * starts as the same object, but active() may swap it for a fresh one holding only the title,
	 * which then supplies the values shown in the fields.
	 */
	private SnapShotTypeData _snapData;
	private SnapShotTypeData _resultData;
	
	private ButtonGroup _topGroup;
	private ButtonGroup _subGroup1;
	private ButtonGroup _subGroup2;
	
	// time type: 0 = current value, 1 = time span
	private short _timeType = -1;
	// chart type: 0 = table / pie chart, 1 = meter chart / line chart
	private short _chartType = -1;

	
	/**
	 * A null snapData is replaced by a new object, so later code never reads a null. The types are
	 * copied before init() because createRadioButton and activeTimeType read them while the panel
	 * is built.
	 */
	public SnapShotTypeDialog(JDialog parent,SnapShotTypeData snapData){
		super(parent,true);
		setTitle(_bundle.getString("snapshottypedialog_dialog_title"));
		if (snapData==null){
			snapData = new SnapShotTypeData();
		}
		this._snapData = snapData;
		this._resultData = snapData;
		_timeType = snapData.getTimeType();
		_chartType = snapData.getChartType();
		init();
	}
	
	private void init()
	{
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(getPanel(), BorderLayout.CENTER);
		pack();
	}
	
	

	private JPanel getPanel() {
		
		RadioButtonHandler _handler = new RadioButtonHandler();
		
		// page column setting
		String col = "FILL:20PX:NONE,"; // 0 column space
		col += "FILL:30PX:NONE,"; // 1 top radio buttons
		col += "FILL:120PX:NONE,"; // 2 sub radio buttons and labels
		col += "FILL:25PX:NONE,";
		col += "FILL:95PX:NONE,"; // 4 second labels
		col += "FILL:30PX:NONE,";
		col += "FILL:95PX:NONE,"; // 6 value fields
		col += "FILL:DEFAULT:NONE";

		// page row setting
		String row = "CENTER:20PX:NONE,"; //0 space
		row += "CENTER:30PX:NONE,"; // 1 title row
		row += "CENTER:15PX:NONE,";
		row += "CENTER:30PX:NONE,"; // 3 current value button row
		row += "CENTER:15PX:NONE,";
		row += "CENTER:30PX:NONE,";
		row += "CENTER:30PX:NONE,";
		row += "CENTER:29PX:NONE,";
		row += "CENTER:15PX:NONE,";
		row += "CENTER:30PX:NONE,"; // 9 time span button row
		row += "CENTER:15PX:NONE,";
		row += "CENTER:30PX:NONE,";
		row += "CENTER:30PX:NONE,";
		row += "CENTER:30PX:NONE,";
		row += "CENTER:30PX:NONE,";
		row += "CENTER:20PX:NONE,";
		row += "CENTER:30PX:NONE,"; // 16 ok / cancel button row
		row += "CENTER:15PX:NONE";

		// The numbers in the trailing comments above count from 0 while CellConstraints counts
		// from 1, so the row commented as the title row is row 2 in cc.xywh(2,2,2,1).
		FormLayout layout = new FormLayout(col,row);
		PanelBuilder builder = new PanelBuilder(layout);
		builder.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();
		
		_titleField = new JTextField();
		_titleField.setDocument(SwingUtil.getTextLimit(50));
		builder.add(_titleLabel, cc.xywh(2,2,2,1));
		builder.add(_titleField, cc.xywh(5,2,3,1));
		
		
		/** first level radio buttons **/
		JRadioButton button1 = createRadioButton(CURRENTVALUE,_handler);
		JRadioButton button2 = createRadioButton(TIMESPAN,_handler);
		_topGroup = new ButtonGroup();
		_topGroup.add(button1);
		_topGroup.add(button2);
		builder.add(button1, cc.xywh(2,4,2,1));
		builder.add(button2, cc.xywh(2,10,2,1));
		
		/** button group 1 for current value **/
		JRadioButton subButton1_1 = createRadioButton(TABLECHART,_handler);
		JRadioButton subButton1_2 = createRadioButton(METERCHART,_handler);
		_subGroup1 = new ButtonGroup();
		_subGroup1.add(subButton1_1);
		_subGroup1.add(subButton1_2);
		builder.add(subButton1_1, cc.xywh(3,7,1,1));
		builder.add(subButton1_2, cc.xywh(3,8,1,1));
		builder.add(_cunitLabel, cc.xywh(3,6,1,1));
		_cunitField = createField(10);
		builder.add(_cunitField,cc.xywh(5,6,3,1));
		_cmaxField = createField(32);
		builder.add(_cmaxLabel, cc.xywh(5,8,1,1));
		builder.add(_cmaxField, cc.xywh(7,8,1,1));
		
		
		/** button group 2 for time span   **/
		JRadioButton subButton2_1 = createRadioButton(LINECHART,_handler);
		JRadioButton subButton2_2 = createRadioButton(PIECHART,_handler);
		_subGroup2 = new ButtonGroup();
		_subGroup2.add(subButton2_1);
		_subGroup2.add(subButton2_2);
		_timeField = createField(3);
		_ytagField = createField(10);
		_sunitField = createField(10);
		builder.add(subButton2_2, cc.xywh(3,13,1,1));
		builder.add(subButton2_1, cc.xywh(3,14,1,1));
		builder.add(_timeSpanLabel,cc.xywh(3,12,1,1));
		builder.add(_timeField, cc.xywh(5,12,3,1));
		builder.add(_tagLabel, cc.xywh(5,14,1,1));
		builder.add(_ytagField, cc.xywh(7,14,1,1));
		builder.add(_sunitLabel, cc.xywh(5,15,1,1));
		builder.add(_sunitField, cc.xywh(7,15,1,1));
		
		final JButton okButton = new JButton(ICommonBundle.OK);
		okButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				boolean succeed;
				// The dialog closes only when the input is accepted; on a check failure a warning
				// is shown and the dialog stays open.
				succeed = getSnapShotData();
				if(succeed)
					dispose();
			}

		});
		builder.add(okButton,cc.xywh(5,17,1,1));
		
		final JButton cancelButton = new JButton(ICommonBundle.CANCEL);
		cancelButton.addActionListener(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}

		});
		builder.add(cancelButton, cc.xywh(7,17,1,1));
		
		
		// This must run after every component exists, since it fills and unlocks fields and may
		// select a sub button, which fires RadioButtonHandler.
		activeTimeType();
		
		getRootPane().setDefaultButton(okButton);
		return builder.getPanel();
		
	}

	/**
	 * Only the two time-type buttons start enabled. The top button matching _timeType is selected
	 * before the listener is attached, so this preselection triggers no handler call.
	 */
	private JRadioButton createRadioButton(String name, RadioButtonHandler handler) {
		JRadioButton button = new JRadioButton(_bundle.getString(name));
		button.setActionCommand(name);
		if(!name.equals(CURRENTVALUE)&&!name.equals(TIMESPAN))
			button.setEnabled(false);
		if(_timeType==0){
			if(name.equals(CURRENTVALUE)){
				button.setSelected(true);
			}
		}
		else if(_timeType==1){
			if(name.equals(TIMESPAN))
				button.setSelected(true);
		}
		button.addItemListener(handler);
		return button;
	}

	/**
	 * Fields start read-only and become editable only when their time type or chart type is
	 * activated.
	 */
	private JTextField createField(int i) {
		final JTextField field = SwingUtil.createTextLimitField(i);
		field.setEditable(false);
		return field;
	}
	
	/**
	 * Builds key=value pairs, each ending in ':', except max and ytag, which come last without
	 * one. For example, current value, meter, title CPU, unit %, max 100 gives
	 * "title=CPU:unit=%:max=100"; time span, line, time 5, unit ms, ytag load gives
	 * "time=5:unit=ms:ytag=load".
	 */
	private boolean getSnapShotData()
	{
		// -1 means no button has set that type yet.
		if(_timeType==-1|| _chartType==-1 ){
			showException("snapshottypedialog_no_parameter");
			return false;
		}
		
		String params ="";
		String title = _titleField.getText();
		if(title!=null && title.length()>0){
			params+="title="+title+":";
		}
		
		if(_timeType==0){
			
			String txt =_cunitField.getText();
			// An empty unit field still adds "unit=:", because the text is empty rather than null.
			if(txt!=null)
				params += "unit="+txt+":";
			if(_chartType==1)
			{
				txt = _cmaxField.getText();
				// parseInt returns -1 for text that Integer.parseInt cannot read, such as a number
				// beyond int range, so that input is rejected here.
				if(txt==null || !StringUtil.isDigit(txt) || parseInt(txt)==-1){
					showException("snapshottypedialog_maxvalue_error");
					return false;
				}
				params+= "max="+ txt;
			}
		}
		else if(_timeType==1)
		{
			String txt = _timeField.getText();
			if(txt==null || !StringUtil.isDigit(txt) || parseInt(txt)==-1){
				showException("snapshottypedialog_timevalue_error");
				return false;
			}
			params += "time="+txt+":";
			
			if(_chartType==1){
				txt =_sunitField.getText();
				if(txt!=null)
					params += "unit="+txt+":";
				txt= _ytagField.getText();
				if(txt==null){
					showException("snapshottypedialog_ytag_error");
					return false;
				}
				params+= "ytag=" + txt;
			}
		}
		// Reached only when every check passed, so a failed OK leaves _resultData unchanged.
		_resultData.setTimeType(_timeType);
		_resultData.setChartType(_chartType);
		_resultData.setParameters(params);
		return true;
	}

	/**
	 * Returns -1 both for null and for text that still fails to parse after trimming; callers
	 * treat -1 as invalid.
	 */
	private int parseInt(String value) {
		if(value!=null){
			value = value.trim();
		}
		else{
			return -1;
		}
		try{
			return Integer.parseInt(value);
		}catch(Exception e){
			return -1;
		}
		
	}

	private void showException(String key) {
		// Both the message and the title are read from the bundle, so each key must exist or
		// getString throws MissingResourceException.
		JOptionPane.showMessageDialog(
				SnapShotTypeDialog.this,  _bundle.getString(key), 
				_bundle.getString("snapshottypedialog_error_message_title"), JOptionPane.WARNING_MESSAGE);
		
	}

	/**
	 * itemStateChanged runs on every state change, deselection as well as selection, so a button
	 * that gets deselected also reruns its branch and resets the types.
	 */
	private class RadioButtonHandler implements ItemListener{

		public void itemStateChanged(ItemEvent e) {
			String actionCommand = ((JRadioButton)e.getSource()).getActionCommand();
			if(actionCommand.equals(CURRENTVALUE)){
				_timeType = 0;
				active(CURRENTVALUE);
			}
			else if(actionCommand.equals(TIMESPAN))
			{
				_timeType = 1;
				active(TIMESPAN);
			}
			else if( actionCommand.equals(METERCHART)){
				_chartType = 1;
				activeCurrentChartType();
			}
			else if( actionCommand.equals(PIECHART)){
				_chartType = 0;
				activeSpanTimeChartType();
			}
			else if(actionCommand.equals(TABLECHART)){
				_chartType = 0;
				activeCurrentChartType();
			}
			else if(actionCommand.equals(LINECHART)){
				_chartType = 1;
				activeSpanTimeChartType();
			}
		}

	}

	/**
	 * parseChartType must run first: it reads _chartType from the selected button of the group
	 * that is now active, before activeTimeType uses it to pick a sub button. A non-empty title
	 * replaces _snapData with a new object holding only that title, so the other fields show that
	 * object's values. The other group is then cleared and locked.
	 */
	private void active(String name) {
		parseChartType();
		if(_titleField!=null && _titleField.getText().length()>0){
			String params ="title="+_titleField.getText()+":";
			SnapShotTypeData scratch = new SnapShotTypeData();
			scratch.setParameters(params);
			_snapData = scratch;
		}
		
		if(name.equals(CURRENTVALUE))
		{
			deActive(TIMESPAN);
		}
		else{
			deActive(CURRENTVALUE);
		}
		activeTimeType();
		this.repaint();
	}
	
	
	/**
	 * Any _timeType other than 0 reads the time-span group. Every button in the group is enabled,
	 * and _chartType changes only if one of them is selected; otherwise the earlier value stays.
	 */
	private void parseChartType(){
		Enumeration ens = null;
		if(_timeType == 0)
			ens = _subGroup1.getElements();
		else
			ens = _subGroup2.getElements();
		while(ens.hasMoreElements()){
			JRadioButton button = (JRadioButton)ens.nextElement();
			button.setEnabled(true);
			if(button.isSelected()){
				String name = button.getActionCommand();
				if(name.equals(METERCHART))
					_chartType = 1;
				else if(name.equals(PIECHART))
					_chartType = 0;
				else if(name.equals(TABLECHART))
					_chartType = 0;
				else if(name.equals(LINECHART))
					_chartType = 1;
				else
					_chartType = 0;
			}
		}
	}

	/**
	 * Clears and locks the named group's fields, then unselects and disables its buttons.
	 * setSelected(false) notifies RadioButtonHandler only for a button whose state actually
	 * changes.
	 */
	private void deActive(String name) {
		Enumeration ens = null;
		if(name.equals(CURRENTVALUE)){
			ens = _subGroup1.getElements();
			disableField(_cunitField);
			disableField(_cmaxField);
		}
		else
		{
			ens = _subGroup2.getElements();
			disableField(_timeField);
			disableField(_sunitField);
			disableField(_ytagField);
		}
		while(ens!=null && ens.hasMoreElements()){
			JRadioButton button = (JRadioButton)ens.nextElement();
			button.setSelected(false);
			button.setEnabled(false);
		}
	}
	
	/**
	 * Because the text is cleared, values typed into a group are lost once that group is
	 * deactivated.
	 */
	private void disableField(JTextField field) {
		field.setText("");
		field.setEditable(false);
	}

	/**
	 * Any _timeType other than 0, including -1 when nothing is chosen yet, takes the time-span
	 * branch. The time field always gets a number from Integer.toString, so it never starts empty
	 * in that branch.
	 */
	private void activeTimeType() {
		_titleField.setText(_snapData.getTitle());
		if(_timeType == 0 )
		{
			_cunitField.setEditable(true);
			_cunitField.setText(_snapData.getUnit());
			activeChartButtonGroup(_subGroup1);
		}
		else
		{
			_timeField.setText(Integer.toString(_snapData.getTime()));
			_timeField.setEditable(true);
			activeChartButtonGroup(_subGroup2);
		}
		this.repaint();
	}
	
	/**
	 * Chart type 0 (table) clears and locks the max field; any other value unlocks it and fills it
	 * with _snapData.getMax().
	 */
	private void activeCurrentChartType(){
		if( _chartType == 0){
			disableField(_cmaxField);
		}
		else{
			_cmaxField.setEditable(true);
			_cmaxField.setText(Integer.toString(_snapData.getMax()));
		}
	}
	
	/**
	 * Chart type 1 (line) unlocks the unit and y-tag fields and fills them from _snapData; any
	 * other value (pie) clears and locks both.
	 */
	private void activeSpanTimeChartType(){
		if(_chartType == 1){
			_sunitField.setText(_snapData.getUnit());
			_sunitField.setEditable(true);
			_ytagField.setEditable(true);
			_ytagField.setText(_snapData.getYtag());
		}
		else{
			disableField(_ytagField);
			disableField(_sunitField);
		}
	}
	
	/**
	 * Enables every button in the group and looks for the one matching getActionCommand. If that
	 * button is already selected, no item event will follow, so the chart fields are filled
	 * directly. Otherwise, selecting it fires RadioButtonHandler, which sets _chartType and fills
	 * the fields.
	 */
	private void activeChartButtonGroup(ButtonGroup group)
	{
		Enumeration ens = group.getElements();
		String action = getActionCommand();
		while(ens.hasMoreElements()){
			JRadioButton button = (JRadioButton)ens.nextElement();
			button.setEnabled(true);
			if(action.equals(button.getActionCommand())){
				if(button.isSelected()){
					if(_timeType==0)
						activeCurrentChartType();
					else
						activeSpanTimeChartType();
				}
				else{
					button.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Maps the two types to a sub button: 0/0 gives table, 0/other gives meter, other/0 gives pie,
	 * and other/other gives line. An unset _chartType of -1 therefore picks meter or line.
	 */
	private String getActionCommand(){
		String command ="";
		if(_timeType==0){
			command = _chartType==0? TABLECHART:METERCHART;
		}
		else{
			command = _chartType==0? PIECHART:LINECHART;
		}
		return command;
	}
}
