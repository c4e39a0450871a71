/*
 * Edits the alarm and rearm thresholds of one monitored metric, in a dialog with an enable
 * checkbox above two titled panels. The alarm (arm) panel is on top and the rearm (clear) panel
 * below it, and each panel has a fixed section and a statistical section. The constructor reads
 * the config element from the owning protocol dialog, builds the panels and adds listeners. It
 * then loads either the config defaults or the existing Metrics entry. While the user edits, item
 * and document listeners copy the alarm choices into the rearm panel, often as the opposite combo
 * position. On OK, check methods store validated values in each panel, and set methods rebuild the
 * Metrics' timebuckets and statistical thresholds from those values.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nornero.performance.DefaultProtocolDialog;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.ConfigThresholdElement;
import com.bratavik.common.performance.FixedThreshold;
import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.MetricsTimebucket;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.StatisticalThreshold;
import com.bratavik.common.performance.TargetFactory;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.performance.TimebucketItem;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/** metrics's custom dialog
  * it contains default Dialog and advanced dialog
  *
  */
public class DefaultThresholdDialog extends ConfirmDialog {
	/**
	 * Labels and messages are read from _bundle once, when the class is loaded, and are shared by
	 * every dialog instance.
	 */
	private static final String ENABLE_THRESHOLD = _bundle.getString("label_enablethreshold");
	private static final String REARM = _bundle.getString("panel_rearm"); 
	private static final String ARM_BREAKS_1 = _bundle.getString("label_armpermittedbreaks1");
	private static final String ARM_BREAKS_2 = _bundle.getString("label_armpermittedbreaks2");
	private static final String ARM_BREAKS_3 = _bundle.getString("message_armpermittedbreaks3");
	private static final String REARM_BREAKS_1 = _bundle.getString("label_rearmpermittedbreaks1");
	private static final String REARM_BREAKS_2 = _bundle.getString("label_rearmpermittedbreaks2");
	private static final String REARM_BREAKS_3 = _bundle.getString("message_rearmpermittedbreaks3");
	private static final String INTERVAL = _bundle.getString("label_baselineinterval");
	private static final String MESSAGE_STAT_CONDITION = _bundle.getString("message_statcondition");
	private static final String GENERATE_ALARM = _bundle.getString("label_generatealarm");
	private static final String GENERATE_REARM = _bundle.getString("label_generaterearm");
	private static final String MESSAGE_CONFLICT_THRESHOLDS  = _bundle.getString("message_conflictthresholds");
	private static final String MESSAGE_INVALID_THRESHOLDS   = _bundle.getString("message_invalidthresholds");
	private static final String MESSAGE_THRESHOLDS_FORMAT = _bundle.getString(
			"message_thresholdsformat");
	private static final String LABEL_FIXED=_bundle.getString("label_fixed"); 
	private static final String LABEL_STATISTICAL=_bundle.getString("label_statistical"); 
	private static final String LABEL_TIMES=_bundle.getString("label_times");    
	private static final String LABEL_DEV=_bundle.getString("label_stddev");
	private static final String LABEL_AVG=_bundle.getString("label_avg");
	/**
	 * The order matters because ChangedItem mirrors the alarm average choice into the rearm box as
	 * length-1-index: ABOVE at 0 maps to BELOW at 1, and BELOW maps back to ABOVE.
	 */
	private static final String[] COMBOBOX_AVG={ DialogConstants.ABOVE, //0
											  DialogConstants.BELOW,  //1
											};

	/** is enable threshold */
	private JCheckBox _isThresholdEnabledBox;

	/** the threshold panels */
	private ThresholdPanel[] _thresholds;

	/** the metrics list */
	private List _metricsList;

	/** the body panel */
	private JPanel _bodyPanel;

	/** the value of this dialog */
	private ConfigThresholdElement _configElement;

	/** the index of the monitor */
	private int _index;

	/** the metrics of the monitor */
	private Metrics _metrics;

	/** the metricsTimebucket of the monitor */
	private List _metricsTimebucketList;

	/** the locale of metrics */
	private String _localeMetrics;

	/** the unit of the metrics */
	private String _unit;

	/** if it is numeric */
	private boolean _isNumeric;

	/**
	 * These are the slots of _thresholds: the alarm panel is at 0 and the rearm panel at 1. The
	 * check methods loop i from 0 to 1 and use this layout, for example in checkMetrics, which
	 * treats i==0 as the alarm side.
	 */
	private static final int ALARM_INDEX=0;
	private static final int REARM_INDEX=1;

	/** the default dialog, call initMetrics() and initComponents() 
	  * @param owner             the owner of the dialog
	  * @param modal             the modal of the dialog
	  * @param localeMetrics     the metrics locale
	  * @param configName        the config name of the monitor
	  * @param metricsList       the metrics list
	  * @param index             the index of the metrics list
	  * @param isDefault         if use default threshold values
	  * @param isNumeric         if it is numeric type
	  */
	public DefaultThresholdDialog(Dialog owner, boolean modal, 
								  String localeMetrics, String configName, 
								  List metricsList, int index, boolean isDefault,
								  boolean isNumeric) {
		// The order of these steps is required. initMetrics sets _unit, which the ThresholdPanel
		// labels use. initComponents creates the _thresholds entries that every later step
		// indexes. The item listeners are added before the data is loaded, so the selections made
		// while loading are mirrored to the rearm panel and enable the matching sections.
		super(owner, localeMetrics, modal);
		_isNumeric=isNumeric;

		initMetrics(owner, localeMetrics, configName, metricsList, index);
		initComponents();
		
		// The same ChangedItem instance is registered by both listener steps.
		ChangedItem changedItem=new ChangedItem();
		addListenersBeforeUser(changedItem);
		initBeforeUserData(isDefault);

		initUserData();
		// The enable checkbox listener is added last so that initUserData's setSelected(false) on
		// a disabled entry does not run setThresholdEnabled. initUserData hides the body, resizes
		// the dialog and centers it itself.
		addListenersAfterUser(changedItem);
	}
	
	/** initMetrics metrics's 
	  * @param owner          the owner of the dialog
	  * @param localeMetrics     the metrics locale
	  * @param configName        the config name of the monitor
	  * @param metricsList       the metrics list
	  * @param index             the index of the metrics list
	  */
	private void initMetrics(Dialog owner, String localeMetrics, String configName,
							 List metricsList, int index) {
		_localeMetrics = localeMetrics;
		_metricsList = metricsList;
		_index = index;
		// The cast requires the owner to be a DefaultProtocolDialog. Its service element and
		// metrics name, together with configName, select the config element that supplies the
		// unit, the defaults and the fixed-only and no-threshold flags.
		DefaultProtocolDialog dialog = (DefaultProtocolDialog)owner;
		_configElement = MonitorHelper.getConfig(dialog.getServiceNameElement(), dialog.getMetricsName(), configName);
		initUnit();
	}

	/** init unit */
	private void initUnit() {
		String unitName = _configElement.getUnit();
		// A null unit becomes an empty label; any other unit name is used as a bundle key to get
		// the displayed text.
		if (unitName == null)
			_unit = "";
		else
			_unit = _bundle.getString(unitName);
	}
	
	/** init the Components of the dialog */
	private void initComponents() {
		Container container = getContentPane();
		container.add(getTitledPanel(), BorderLayout.NORTH);
		container.add(getBodyPanel(), BorderLayout.CENTER);
		container.add(getConfirmPanel(), BorderLayout.SOUTH);
		pack();
	}

	/** get titled panel
	  * @return the titled panel
	  */
	private JPanel getTitledPanel() {
		// One left-aligned column and one row, holding only the enable checkbox.
		FormLayout layout=new FormLayout("l:p","p");
	    PanelBuilder builder=new PanelBuilder(layout);    
		builder.setDefaultDialogBorder();
		CellConstraints cc=new CellConstraints();

		// The box starts ticked. initUserData unticks it only for a stored entry whose threshold
		// is disabled.
		_isThresholdEnabledBox=new JCheckBox(ENABLE_THRESHOLD, true);
		_isThresholdEnabledBox.setToolTipText(_bundle.getString("tooltip_isThresholdEnabled"));
		builder.add(_isThresholdEnabledBox, cc.xy(1,1));
		
		return builder.getPanel();
	}
	
	/** add listeners before setting user's data
	  * @param changedItem  the item listener 
	  */
	private void addListenersBeforeUser(ChangedItem changedItem) {
		// These listeners are registered before any data is loaded, so selections made by code
		// during setup also fire ChangedItem. Only the alarm combos are listened to; the rearm
		// combos are set from here.
		_thresholds[ALARM_INDEX]._fixedStatisticalBox.addItemListener(changedItem);
		_thresholds[ALARM_INDEX]._fixedBox.addItemListener(changedItem);
		_thresholds[ALARM_INDEX]._stddevStatisticalBox.addItemListener(changedItem);
		_thresholds[ALARM_INDEX]._avgStatisticalBox.addItemListener(changedItem);
		_thresholds[ALARM_INDEX]._statMode.addItemListener(changedItem);		

		// One AdvancedAction tells the three buttons apart by event source. The rearm panel's
		// statistical advanced button gets no listener.
		AdvancedAction advancedAction=new AdvancedAction();
		_thresholds[ALARM_INDEX]._fixedAdvance.addActionListener(advancedAction);
		_thresholds[ALARM_INDEX]._statAdvance.addActionListener(advancedAction);
		_thresholds[REARM_INDEX]._fixedAdvance.addActionListener(advancedAction);
	}

	/** addListenersAfterUser add listeners after setting user's data
	  * @param changedItem  the item listener 
	  */
	private void addListenersAfterUser(ChangedItem changedItem) {
		_isThresholdEnabledBox.addItemListener(changedItem);
	}
	
	/** init body panel 
	  * @return body panel
	  */
	private JPanel getBodyPanel(){
		FormLayout layout=new FormLayout("p:g","p,3dlu,p,3dlu,p:g");
		PanelBuilder builder=new PanelBuilder(layout);		
		builder.setDefaultDialogBorder();
		CellConstraints cc=new CellConstraints();
		// The array must exist before getArmPanel and getRearmPanel fill slots 0 and 1. Layout row
		// 1 is left empty, and the panels take rows 3 and 5; row 5 grows.
		_thresholds=new ThresholdPanel[2];

		builder.add(getArmPanel(), cc.xy(1,3));
		builder.add(getRearmPanel(), cc.xy(1,5));

		_bodyPanel=builder.getPanel();

		return _bodyPanel;
	}
	
	/** init arm threshold area 
	  * @return arm threshold area
	  */
	private JPanel getArmPanel(){
		//init default variables,  (alarm index, rearm index) = (0, 1)
		_thresholds[ALARM_INDEX]=new ThresholdPanel(DialogConstants.LABEL_THRESHOLD, true);
		// Fixed-only configs lock the fixed/statistical chooser at its initial selection, index 0,
		// which ChangedItem treats as fixed.
		if (_configElement.isFixedOnly())
			_thresholds[ALARM_INDEX]._fixedStatisticalBox.setEnabled(false);

		_thresholds[ALARM_INDEX]._labelSeverity.setVisible(true);
		_thresholds[ALARM_INDEX]._severityBox.setVisible(true);
		// The alarm severity defaults to index 1 of the trap severity strings. initStatThreshold
		// or initDefaultFixedThreshold may replace it later.
		_thresholds[ALARM_INDEX]._severityBox.setSelectedIndex(1);

		//init Document listeners
		ChangedDocument changedDocument=new ChangedDocument();
		// Document listeners are attached only to the alarm fields. Typing there copies the text
		// into the matching rearm field, and the copy does not fire the listener again.
		_thresholds[ALARM_INDEX]._fixedThreshold.getDocument().addDocumentListener(changedDocument);
		_thresholds[ALARM_INDEX]._statisticalThreshold.getDocument().addDocumentListener(changedDocument);
		_thresholds[ALARM_INDEX]._breaks.getDocument().addDocumentListener(changedDocument);

		// The interval controls and the statistical advanced button exist on both panels but are
		// shown only on the alarm panel. initBeforeUserData then disables the mode and interval
		// controls again through setStatisticalEnabled(false).
		_thresholds[ALARM_INDEX]._statMode.setEnabled(true);
		_thresholds[ALARM_INDEX]._labelPeriod.setVisible(true);
		_thresholds[ALARM_INDEX]._period.setVisible(true);
		_thresholds[ALARM_INDEX]._periodBox.setVisible(true);
		_thresholds[ALARM_INDEX]._statAdvance.setVisible(true);

		setSize(getPreferredSize());
		return _thresholds[ALARM_INDEX].getPanel();
	}

	/** init rearm threshold area 
	  * @return rearm threshold area
	  */
	private JPanel getRearmPanel(){
		_thresholds[REARM_INDEX]=new ThresholdPanel(REARM,false);
		
		// The rearm chooser is never enabled. ChangedItem copies the alarm chooser's index into
		// it.
		_thresholds[REARM_INDEX]._fixedStatisticalBox.setEnabled(false);
		
		// The rearm fixed condition starts at the last entry, which mirrors the alarm's initial
		// index 0. It stays disabled because ChangedItem keeps it at the mirror position of the
		// alarm choice.
		_thresholds[REARM_INDEX]._fixedBox.setSelectedIndex(_thresholds[REARM_INDEX]._fixedBox.getItemCount()-1);
		_thresholds[REARM_INDEX]._fixedBox.setEnabled(false);
		
		// Both rearm statistical condition boxes start at their last entry, the mirror of the
		// alarm boxes' initial index 0.
		_thresholds[REARM_INDEX]._stddevStatisticalBox.setSelectedIndex(DialogConstants.COMBOBOX_STATISTICAL_CONDITION.length-1);
		_thresholds[REARM_INDEX]._avgStatisticalBox.setSelectedIndex(COMBOBOX_AVG.length-1);
		// The rearm fixed advanced button starts disabled. initRearmAdvanceButton enables it once
		// at least one advanced timebucket exists.
		_thresholds[REARM_INDEX]._fixedAdvance.setEnabled(false);

		return _thresholds[REARM_INDEX].getPanel();
	}

	/**initBeforeUserData init data before setting user's data
	  * @param isDefault    if use default configuration
	  */
	private void initBeforeUserData(boolean isDefault) {
		// Statistical controls start disabled. They are enabled again only when the chooser is set
		// to index 1 or higher and ChangedItem fires.
		setStatisticalEnabled(false);

		// For no-threshold configs, or when defaults are requested, the fixed controls on both
		// panels are hidden and replaced by the no-threshold labels. The bundle's ERROR and OK
		// strings go into the hidden alarm and rearm fixed fields, and the method returns before
		// any config value or tooltip is loaded.
		if (_configElement.isNoThreshold()||isDefault){
			if (!_isNumeric)
				_thresholds[ALARM_INDEX]._fixedBox.setSelectedItem(DialogConstants.EXCLUDE);

			_thresholds[ALARM_INDEX]._fixedBox.setVisible(false);
			// The alarm text is set first, and ChangedDocument copies ERROR into the rearm field.
			// The rearm setText below then replaces it with OK, so these two steps must stay in
			// this order.
			_thresholds[ALARM_INDEX]._fixedThreshold.setText(ICommonBundle.ERROR);
			_thresholds[ALARM_INDEX]._fixedThreshold.setVisible(false);
			_thresholds[ALARM_INDEX]._fixedAdvance.setEnabled(false);
			_thresholds[ALARM_INDEX]._noThreshold.setVisible(true);

			_thresholds[REARM_INDEX]._fixedBox.setVisible(false);
			_thresholds[REARM_INDEX]._fixedThreshold.setText(ICommonBundle.OK);
			_thresholds[REARM_INDEX]._fixedThreshold.setVisible(false);
			_thresholds[REARM_INDEX]._noThreshold.setVisible(true);

			return;
		}

		// Numeric metrics default to ABOVE. Non-numeric ones take the config's localized condition
		// when it is not null; otherwise they keep the combo's current selection.
		if (_isNumeric){
			_thresholds[ALARM_INDEX]._fixedBox.setSelectedItem(DialogConstants.ABOVE);
		}
		else{
			String localeName=_configElement.getLocalizedCondition();
			if (localeName!=null)
				_thresholds[ALARM_INDEX]._fixedBox.setSelectedItem(localeName);
		}

		// A non-null config value fills the alarm field, and ChangedDocument copies it into the
		// rearm field.
		String value=_configElement.getValue();
		if (value!=null)
			_thresholds[ALARM_INDEX]._fixedThreshold.setText(value);
			
		// The config tooltip is used as a bundle key when Snippet resolves it; otherwise it is
		// shown as it stands. It is set on both fixed fields.
		String valueTooltip=_configElement.getValueTooltip();
		if (valueTooltip!=null){
			String tip=Snippet.getBundledString(valueTooltip);
			if (tip!=null)
				valueTooltip=tip;
			_thresholds[ALARM_INDEX]._fixedThreshold.setToolTipText(valueTooltip);
			_thresholds[REARM_INDEX]._fixedThreshold.setToolTipText(valueTooltip);
		}  
	}

	/** init user's data */
	private void initUserData() {
		// This is a new list for each dialog. It collects the clone() results of the Metrics'
		// timebuckets other than the all-time one. The advanced dialogs edit this list, and
		// okDialog adds it back to the Metrics after clearing.
		_metricsTimebucketList=new ArrayList();
		
		// _index -1 means a new entry. A fresh Baseline from TargetFactory is kept without stored
		// data, so the dialog shows the defaults set earlier. It joins _metricsList only when
		// setMetrics runs on OK.
		if (_index!=-1) 
			_metrics=(Metrics)_metricsList.get(_index);
		else{ 
			_metrics=TargetFactory.getBaseline();
			return;
		}
		
		// A stored entry whose threshold is disabled unticks the box and hides the body, then
		// shrinks and centers the dialog. Its threshold data is not loaded into the panels.
		if (_metrics.isThresholdEnabled())
			initBodyData();		
		else{
			_isThresholdEnabledBox.setSelected(false);
			_bodyPanel.setVisible(false);
			setSize(getPreferredSize());

			// center the dialog 
			SwingUtil.centerOnScreen(this);
		}
	}

	/** init body data */
	private void initBodyData() {
		//stat and fixed threshold
		initMetrics();
		// The chooser index is set first in initMetrics, so ChangedItem has already enabled the
		// right sections. The statistical and fixed loaders then fill the fields. The rearm
		// advanced button is set last because initFixedThreshold fills the list it checks.
		initStatThreshold();
		initFixedThreshold();		

		initRearmAdvanceButton();
	}
	
	/** init metrics */
	private void initMetrics() {
		// Selecting the stored id fires ChangedItem when the index changes. ChangedItem copies the
		// id to the rearm chooser and enables fixed only (0), statistical only (1) or both (any
		// other value). If the stored id equals the current index 0, no item event fires and the
		// setup state stays.
		_thresholds[ALARM_INDEX]._fixedStatisticalBox.setSelectedIndex(_metrics.getFixedStatisticalId());

		// The alarm breaks are set first. ChangedDocument copies that value into the rearm field,
		// and the next line overwrites it with the stored rearm count.
		_thresholds[ALARM_INDEX]._breaks.setText(String.valueOf(_metrics.getArmBreaks()));
		_thresholds[REARM_INDEX]._breaks.setText(String.valueOf(_metrics.getRearmBreaks()));
	}

	/** init statistial threshold */
	private void initStatThreshold() {
		// Only Baselines carry statistical thresholds; other Metrics skip this step.
		if (!(_metrics instanceof Baseline))
			return;

		Baseline baseline=(Baseline)_metrics;
		int size=baseline.getStatThresholdListSize();

		for (int i=0; i<size; i++){
			StatisticalThreshold threshold=baseline.getStatThreshold(i);
			// An alarm (non clear-alarm) entry sets the severity, shows the stddev box or the
			// average box to match, and picks its condition id in that box. It then sets the mode
			// to index 0 for stddev or 1 for average, and ChangedItem copies the mode to the rearm
			// panel.
			if (!threshold.isClearAlarm()){ //alarm
				_thresholds[ALARM_INDEX]._severityBox.setSelectedIndex(threshold.getSeverityId());
				setStddevOrAvgVisible(threshold.isStddev());

				if (threshold.isStddev())
					_thresholds[ALARM_INDEX]._stddevStatisticalBox.setSelectedIndex(
						 threshold.getStatisticalConditionId());
				else
					_thresholds[ALARM_INDEX]._avgStatisticalBox.setSelectedIndex(
						 threshold.getStatisticalConditionId());

				// This setText also copies the value into the rearm field through ChangedDocument.
				// A rearm entry processed later in the loop replaces it.
				_thresholds[ALARM_INDEX]._statisticalThreshold.setText(
					String.valueOf(threshold.getStatisticalThreshold()));
				_thresholds[ALARM_INDEX]._statMode.setSelectedIndex(
					threshold.isStddev()?0:1);
			}
			else{ //rearm
				if (threshold.isStddev())
					_thresholds[REARM_INDEX]._stddevStatisticalBox.setSelectedIndex(
						 threshold.getStatisticalConditionId());
				else
					_thresholds[REARM_INDEX]._avgStatisticalBox.setSelectedIndex(
						 threshold.getStatisticalConditionId());
				_thresholds[REARM_INDEX]._statisticalThreshold.setText(
					String.valueOf(threshold.getStatisticalThreshold()));
			}
		}

		// The interval fields are filled only when at least one statistical threshold exists.
		// Otherwise they keep blank text and the day unit.
		if (size>0)
			initPeriod();
	}

	/** setStddevOrAvgVisible
	  * @param visible : stddev    
	  */
	private void setStddevOrAvgVisible(boolean visible){
		_thresholds[ALARM_INDEX]._stddevStatisticalBox.setVisible(visible);
		_thresholds[ALARM_INDEX]._avgStatisticalBox.setVisible(!visible);

		_thresholds[REARM_INDEX]._stddevStatisticalBox.setVisible(visible);
		_thresholds[REARM_INDEX]._avgStatisticalBox.setVisible(!visible);
	}

	/** init period */
	private void initPeriod(){
		Baseline baseline=(Baseline)_metrics;

		// The stored unit is both the combo index (0 minute, 1 hour, 2 day, going by the combo's
		// labels) and the choice of divisor. The period is in milliseconds, so 172800000 with unit
		// 2 gives 2880 minutes and then 2 days. Integer division drops any remainder.
		short u=baseline.getUnit();
		_thresholds[ALARM_INDEX]._periodBox.setSelectedIndex(u);
		long time=baseline.getPeriod()/60000L;

		if (u==1) // hour
			time=time/60;
		else if (u==2)  // day
			time=time/1440;

		_thresholds[ALARM_INDEX]._period.setText(String.valueOf(time));
	}

	/** init fixed thresholds */
	private void initFixedThreshold() {		
		// Timebucket id -1 marks the all-time entry, which fills the main fixed fields. Every
		// other timebucket is cloned into _metricsTimebucketList for the advanced dialogs. A
		// failed clone is logged, and that timebucket is left out of the list.
		int size=_metrics.getMetricsTimebucketListSize();

		for (int j=0; j<size; j++){
			MetricsTimebucket metricsTimebucket=_metrics.getMetricsTimebucket(j);
			//init thresholds				
			if (metricsTimebucket.getTimebucketId()==-1)  // all time
				initDefaultFixedThreshold(metricsTimebucket);
			else{
				try{
					_metricsTimebucketList.add(metricsTimebucket.clone());
				}
				catch(CloneNotSupportedException exc){
					_logger.error("init error", exc);
				}
			}
		}		
	}

	/** init default fixed thresholds
	  * @param metricsTimebucket  the metricsTimebucket
	  */
	private void initDefaultFixedThreshold(MetricsTimebucket metricsTimebucket) {
		int thresholdListSize=metricsTimebucket.getThresholdListSize();

		for (int i=0;i<thresholdListSize;i++){
			FixedThreshold fixedThreshold=
					metricsTimebucket.getThreshold(i);

			// Non clear-alarm entries fill the alarm panel and clear-alarm entries fill the rearm
			// panel. Changes to the alarm combo and text are mirrored into the rearm panel, so the
			// rearm values stand only if they are applied after the alarm entry.
			if (!fixedThreshold.isClearAlarm()){
				_thresholds[ALARM_INDEX]._severityBox.setSelectedIndex(fixedThreshold.getSeverityId());
				_thresholds[ALARM_INDEX]._fixedBox.setSelectedIndex(fixedThreshold.getFixedConditionId());
				_thresholds[ALARM_INDEX]._fixedThreshold.setText(fixedThreshold.getFixedThreshold());				
			}
			else{
				_thresholds[REARM_INDEX]._severityBox.setSelectedIndex(fixedThreshold.getSeverityId());
				_thresholds[REARM_INDEX]._fixedBox.setSelectedIndex(fixedThreshold.getFixedConditionId());
				_thresholds[REARM_INDEX]._fixedThreshold.setText(fixedThreshold.getFixedThreshold());
			}
		}
	}
	
	/** initRearmAdvanceButton
	  */
	private void initRearmAdvanceButton(){
		// The rearm advanced button is usable only when there is at least one advanced timebucket.
		// This method also runs after the alarm advanced dialog returns and at the end of
		// setFixedEnabled.
		if (_metricsTimebucketList.size()==0)
			_thresholds[REARM_INDEX]._fixedAdvance.setEnabled(false);
		else
			_thresholds[REARM_INDEX]._fixedAdvance.setEnabled(true);
	}

	/**
	 * Handles the three advanced buttons by comparing the event source with each button.
	 */
	private class AdvancedAction implements ActionListener{
		public void actionPerformed(ActionEvent event){
			Object object=event.getSource();

			if (object.equals(_thresholds[ALARM_INDEX]._fixedAdvance)){
				// Opens the timebucket editor on the shared list with false, which is passed for
				// the alarm button. Once the call returns, the rearm button is re-evaluated
				// because the list size decides its state.
				DialogProvider.createMetricsTimebucketDialog(DefaultThresholdDialog.this,
								DialogConstants.LABEL_THRESHOLD, _metricsTimebucketList,
								_localeMetrics, _unit, false);
				initRearmAdvanceButton();
			}
			else if (object.equals(_thresholds[ALARM_INDEX]._statAdvance))
				DialogProvider.createBaselineDialog(DefaultThresholdDialog.this,
							   (Baseline)_metrics, _unit);
			else if (object.equals(_thresholds[REARM_INDEX]._fixedAdvance))
				DialogProvider.createMetricsTimebucketDialog(DefaultThresholdDialog.this,
								DialogConstants.LABEL_THRESHOLD, _metricsTimebucketList,
								_localeMetrics, _unit, true);
		}
	}	

	/** setThresholdEnabled
	  * @param isThresholdEnabled 
	  */
	private void setThresholdEnabled(boolean isThresholdEnabled){
		// Shows or hides the whole body. The resize and centering are queued with invokeLater, so
		// they run after the current item event has finished and use the preferred size of the
		// changed layout.
		_bodyPanel.setVisible(isThresholdEnabled);
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				setSize(getPreferredSize());

				// center the dialog after resetting size
				SwingUtil.centerOnScreen(DefaultThresholdDialog.this);
			}
		});
	}


	/**
	 * The enable box toggles the body on both select and deselect. Every other source acts only on
	 * SELECTED events, so the DESELECTED event that comes with each combo change is ignored.
	 */
	private class ChangedItem implements ItemListener{
		public void itemStateChanged(ItemEvent event){
			ItemSelectable selectable=event.getItemSelectable();

			if (selectable.equals(_isThresholdEnabledBox)){     //set thresholds enabled
				setThresholdEnabled(event.getStateChange()==ItemEvent.SELECTED);
			}
			else if (event.getStateChange()==ItemEvent.SELECTED){
				if (selectable.equals(_thresholds[ALARM_INDEX]._fixedStatisticalBox)){ //FixedStatisticalBox
					//set arm-rearm same index
					int index=_thresholds[ALARM_INDEX]._fixedStatisticalBox.getSelectedIndex();
					_thresholds[REARM_INDEX]._fixedStatisticalBox.setSelectedIndex(index);
						
					// Chooser index 0 enables fixed only, 1 enables statistical only, and any
					// other index enables both. The rearm chooser gets the same index.
					if ( index== 0 ){  //Fixed
						setFixedEnabled(true);
						setStatisticalEnabled(false);
					}
					else if (index== 1){ //Statistial
						setFixedEnabled( false);
						setStatisticalEnabled(true);
					}
					else{
						setFixedEnabled( true);
						setStatisticalEnabled(true);
					}
				}
				else if (selectable.equals(_thresholds[ALARM_INDEX]._fixedBox)){
					int index=_thresholds[ALARM_INDEX]._fixedBox.getSelectedIndex(); 
					// The rearm condition takes the mirror position: with n entries, alarm index i
					// selects n-1-i. Index 0 pairs with the last entry, and index 1 with the one
					// before it.
					int rearmIndex=DialogConstants.COMBOBOX_FIXED_CONDITION.length-1-index;
					_thresholds[REARM_INDEX]._fixedBox.setSelectedIndex(rearmIndex);
				}
				else if (selectable.equals(_thresholds[ALARM_INDEX]._stddevStatisticalBox)){
					int index=_thresholds[ALARM_INDEX]._stddevStatisticalBox.getSelectedIndex(); 
					// This uses the same mirror rule as the fixed box, applied to the stddev
					// condition list.
					int rearmIndex=DialogConstants.COMBOBOX_STATISTICAL_CONDITION.length-1-index;
					_thresholds[REARM_INDEX]._stddevStatisticalBox.setSelectedIndex(rearmIndex);
				}
				else if (selectable.equals(_thresholds[ALARM_INDEX]._avgStatisticalBox)){
					int index=_thresholds[ALARM_INDEX]._avgStatisticalBox.getSelectedIndex(); 
					// COMBOBOX_AVG has two entries, so ABOVE (0) selects BELOW (1) on the rearm
					// side, and BELOW selects ABOVE.
					int rearmIndex=COMBOBOX_AVG.length-1-index;
					_thresholds[REARM_INDEX]._avgStatisticalBox.setSelectedIndex(rearmIndex);
				}
				else if (selectable.equals(_thresholds[ALARM_INDEX]._statMode)){
					int index=_thresholds[ALARM_INDEX]._statMode.getSelectedIndex(); 
					_thresholds[REARM_INDEX]._statMode.setSelectedIndex(index);

					// The mode is compared by its label rather than its index to decide which
					// condition box both panels show.
					boolean isDev=_thresholds[ALARM_INDEX]._statMode.getSelectedItem().
										 equals(LABEL_DEV);
					setStddevOrAvgVisible(isDev);
				}
			}
		}
	}

	/** setStatisticalEnabled
	  * @param isEnabled  
	  */
	private void setStatisticalEnabled(boolean isEnabled){
		// The rearm mode, interval and interval unit are not changed here. The rearm mode follows
		// the alarm mode through ChangedItem.
		_thresholds[ALARM_INDEX]._stddevStatisticalBox.setEnabled(isEnabled);
		_thresholds[ALARM_INDEX]._avgStatisticalBox.setEnabled(isEnabled);
		_thresholds[ALARM_INDEX]._statisticalThreshold.setEnabled(isEnabled);

		_thresholds[ALARM_INDEX]._statMode.setEnabled(isEnabled);
		_thresholds[ALARM_INDEX]._period.setEnabled(isEnabled);
		_thresholds[ALARM_INDEX]._periodBox.setEnabled(isEnabled);
		_thresholds[ALARM_INDEX]._statAdvance.setEnabled(isEnabled);

		_thresholds[REARM_INDEX]._stddevStatisticalBox.setEnabled(isEnabled);
		_thresholds[REARM_INDEX]._avgStatisticalBox.setEnabled(isEnabled);
		_thresholds[REARM_INDEX]._statisticalThreshold.setEnabled(isEnabled);
		_thresholds[REARM_INDEX]._statAdvance.setEnabled(isEnabled);
	}

	/** setFixedEnabled
	  * @param isEnabled   
	  */
	private void setFixedEnabled(boolean isEnabled){
		_thresholds[ALARM_INDEX]._fixedBox.setEnabled(isEnabled);
		_thresholds[ALARM_INDEX]._fixedThreshold.setEnabled(isEnabled);
		_thresholds[ALARM_INDEX]._fixedAdvance.setEnabled(isEnabled);


		// The rearm fixed condition combo is not changed here, so it stays disabled and is set
		// only from the alarm combo.
		_thresholds[REARM_INDEX]._fixedThreshold.setEnabled(isEnabled);
		_thresholds[REARM_INDEX]._fixedAdvance.setEnabled(isEnabled);

		// This final call overrides the rearm advanced state just set, so that state depends only
		// on whether any advanced timebucket exists.
		initRearmAdvanceButton();
	}	

	/**
	 * Copies the alarm text fields into the rearm fields on every insert, remove or attribute
	 * change. Only the alarm documents are registered, so the rearm updates do not fire this
	 * listener again.
	 */
	private class ChangedDocument implements DocumentListener{
		public void insertUpdate(DocumentEvent event){
			setThresholdText(event);
		}

		public void removeUpdate(DocumentEvent event){
			setThresholdText(event);
		}

		public void changedUpdate(DocumentEvent event){
			setThresholdText(event);
		}           

		/** setThresholdText
		  * @param event 
		  */
		private void setThresholdText(DocumentEvent event){
			Document doc=event.getDocument();

			// The event's document is compared with each alarm field's document. The whole rearm
			// text is replaced each time: typing 9 after 8 leaves 89 in both fields.
			if (doc.equals(_thresholds[ALARM_INDEX]._fixedThreshold.getDocument()))
				_thresholds[REARM_INDEX]._fixedThreshold.setText(
					_thresholds[ALARM_INDEX]._fixedThreshold.getText());
			else if (doc.equals(_thresholds[ALARM_INDEX]._statisticalThreshold.getDocument()))
				_thresholds[REARM_INDEX]._statisticalThreshold.setText(
					_thresholds[ALARM_INDEX]._statisticalThreshold.getText());			
			else if (doc.equals(_thresholds[ALARM_INDEX]._breaks.getDocument()))
				_thresholds[REARM_INDEX]._breaks.setText(
					_thresholds[ALARM_INDEX]._breaks.getText());
		}
	}

	/**
	 * One titled form panel of widgets for the alarm side or the rearm side, plus the values
	 * validated for it. checkMetrics, checkFixedThreshold and checkStatThreshold fill the id and
	 * _checked fields, and the set methods read them on OK.
	 */
	private class ThresholdPanel{
		private PanelBuilder _builder;

		private JComboBox _fixedStatisticalBox;
		private JLabel _labelSeverity;
		private JComboBox _severityBox;
		private JComboBox _fixedBox;
		private JTextField _fixedThreshold;

		private JComboBox _stddevStatisticalBox;
		private JComboBox _avgStatisticalBox;
		private JTextField _statisticalThreshold;

		/** the advanced button */
		private JButton _fixedAdvance;
		private JButton _statAdvance;

		private JTextField _breaks;
		
		//dev or avg
		private JLabel _labelPeriod;
		private JComboBox _statMode;
		private JTextField _period;
		private JComboBox _periodBox;
		private JLabel _noThreshold;
		
		/**
		 * -1 marks ids and breaks that have not been validated yet. checkMetrics and
		 * checkFixedThreshold replace them.
		 */
		private short _fixedStatisticalId=-1;
		private short _severityId=-1;
		private short _fixedConditionId=-1;		
		/**
		 * The validated fixed value as text: any non-null text, a single number, or two numbers
		 * joined by ~ for the range conditions.
		 */
		private String _checkedFixedThreshold;

		private double _checkedStatisticalThreshold;
		private short _checkedBreaks=-1;
		/**
		 * The validated statistical interval in milliseconds. calculatePeriod sets it only on the
		 * alarm panel.
		 */
		private long _checkedPeriod;

		public ThresholdPanel(String title, boolean isArm){
		    // The layout has thirteen columns and fifteen rows; the even columns and rows are
		    // gaps, and column 9 grows. Widget rows are 1 for the chooser and severity, 5 for
		    // fixed, 9 for statistical, 11 for the interval and 15 for breaks, with separators in
		    // rows 3, 7 and 13.
		    FormLayout layout=new FormLayout("p,3dlu,p,3dlu,p,0dlu,p,3dlu,p:g,3dlu,p,5dlu,p",
									   //1   2  3   4  5  6  7   8   9     10  11 12   13
			"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
		   	//1    2   3    4   5    6   7   8   9     10  11   12   13   14   15
		    
		    _builder=new PanelBuilder(layout);    
		    _builder.setBorder(new TitledBorder(title));
		    
		    CellConstraints cc=new CellConstraints();

			/** add fixedStatisticalBox  -------------------------------------*/
			_fixedStatisticalBox=new JComboBox(DialogConstants.COMBOBOX_FIXED_STATISTICAL);
			_fixedStatisticalBox.setPreferredSize(DialogConstants.LONG_SIZE);
			_builder.add(_fixedStatisticalBox, cc.xy(1,1));

			/** add severityBox  -------------------------------*/
		    _labelSeverity=new JLabel(DialogConstants.LABEL_SEVERITY+":");
		    // Severity controls start hidden. getArmPanel shows them only on the alarm panel.
		    _labelSeverity.setVisible(false);
		    _builder.add(_labelSeverity, cc.xy(11,1));

		    _severityBox=new JComboBox(ITrapConstants.SEVERITY_STRINGS);	
		    _severityBox.setPreferredSize(DialogConstants.LONG_SIZE);
		    _severityBox.setVisible(false);
		    _builder.add(_severityBox, cc.xy(13,1));

		    //------------------------------------------------------------------------------
		    _builder.addSeparator("", cc.xyw(1,3,13));
		    
			/** addFixedPanel  ------------------------------*/
			_builder.addLabel(LABEL_FIXED+":", cc.xy(1, 5));

			_fixedBox=new JComboBox(DialogConstants.COMBOBOX_FIXED_CONDITION);	
			_fixedBox.setPreferredSize(DialogConstants.LONG_SIZE);
			_builder.add(_fixedBox, cc.xyw(5,5, 3));

			_fixedThreshold=new JTextField();
			_fixedThreshold.setToolTipText(_bundle.getString("fixed_threshold_tooltip"));
			_fixedThreshold.setPreferredSize(DialogConstants.SHORT_SIZE);
			_builder.add(_fixedThreshold, cc.xy(9,5));

			// _unit must be set before a panel is built; the dialog's constructor order makes sure
			// it is.
			_builder.addLabel(_unit, cc.xy(11, 5) );

			_fixedAdvance=new JButton(DialogConstants.BUTTON_ADVANCED);
			_fixedAdvance.setPreferredSize(DialogConstants.LONG_SIZE);
			_builder.add(_fixedAdvance, cc.xy(13, 5));

		    //------------------------------------------------------------------------------
			_builder.addSeparator("", cc.xyw(1, 7,13));
			
			/** addStatisticalPanel  -----------------------*/
			_builder.addLabel(LABEL_STATISTICAL+":", cc.xy(1, 9));

			_stddevStatisticalBox=new JComboBox(DialogConstants.COMBOBOX_STATISTICAL_CONDITION);	
			_stddevStatisticalBox.setPreferredSize(DialogConstants.LONG_SIZE);
			// The stddev and average condition boxes sit in neighbouring cells of row 9.
			// ChangedItem and initStatThreshold show only one of them at a time; stddev is shown
			// by default.
			_builder.add(_stddevStatisticalBox, cc.xy(5,9));

			_avgStatisticalBox=new JComboBox(COMBOBOX_AVG);	
			_avgStatisticalBox.setPreferredSize(DialogConstants.LONG_SIZE);
			_builder.add(_avgStatisticalBox, cc.xy(7,9));
			_avgStatisticalBox.setVisible(false);

			_statisticalThreshold=new JTextField();
			_statisticalThreshold.setPreferredSize(DialogConstants.LONG_SIZE);
			_statisticalThreshold.setEnabled(false);
			_builder.add(_statisticalThreshold, cc.xyw(9,9,2));

			_builder.addLabel(LABEL_TIMES, cc.xy(11, 9) );

			// Mode entry 0 is stddev and entry 1 is average. initStatThreshold selects by this
			// index, while ChangedItem and setStatThreshold compare the labels.
			_statMode=new JComboBox(new String[]{LABEL_DEV, LABEL_AVG});	
			_statMode.setToolTipText(_bundle.getString("tooltip_statMode"));
			_statMode.setPreferredSize(DialogConstants.XLONG_SIZE);
			_statMode.setEnabled(false);
			_builder.add(_statMode, cc.xy(13, 9));

			/** addStatThreshold ----------------------*/
			_labelPeriod=new JLabel(INTERVAL);
			_labelPeriod.setVisible(false);
			_builder.add(_labelPeriod, cc.xy(3,11) );

			_period=new JTextField();
			_period.setToolTipText(_bundle.getString("tooltip_statPeriod"));
			_period.setPreferredSize(DialogConstants.SHORT_SIZE);
			_period.setVisible(false);
			_builder.add(_period, cc.xyw(5,11, 3));

			_periodBox=new JComboBox(
				new String[]{DialogConstants.LABEL_MINUTE, DialogConstants.LABEL_HOUR, DialogConstants.LABEL_DAY});
			_periodBox.setPreferredSize(DialogConstants.OPERATE_SIZE);
			// The interval unit defaults to day, index 2.
			_periodBox.setSelectedIndex(2);
			_periodBox.setVisible(false);
			_builder.add(_periodBox, cc.xy(9, 11));
			// 	 add AdvancedButton ---------------------------------
			_statAdvance=new JButton(DialogConstants.BUTTON_ADVANCED);
			_statAdvance.setPreferredSize(DialogConstants.LONG_SIZE);
			_statAdvance.setVisible(false);
			_builder.add(_statAdvance, cc.xy(13, 11));
		    //------------------------------------------------------------------------------
			_builder.addSeparator("", cc.xyw(1, 13,13));
			
			// The alarm and rearm panels differ only in their texts: the generate labels, the
			// no-threshold label and the breaks sentence. The no-threshold label shares a cell
			// with the fixed condition box and is shown only by initBeforeUserData.
			if (isArm){
				_builder.addLabel(GENERATE_ALARM, cc.xy(3,5));
				_noThreshold=new JLabel(_bundle.getString("is_error"));
				_builder.add(_noThreshold, cc.xyw(5,5, 3));
				_noThreshold.setVisible(false);

				_builder.addLabel(GENERATE_ALARM, cc.xy(3,9));
				
				_builder.addLabel(ARM_BREAKS_1, cc.xy(1, 15));
				_builder.addLabel(ARM_BREAKS_2+".", cc.xyw(5,15, 5));
			}
			else{
				_builder.addLabel(GENERATE_REARM, cc.xy(3,5));
				_noThreshold=new JLabel(_bundle.getString("is_ok"));
				_builder.add(_noThreshold , cc.xyw(5, 5, 3));
				_noThreshold.setVisible(false);
				
				_builder.addLabel(GENERATE_REARM, cc.xy(3,9));					
				
				_builder.addLabel(REARM_BREAKS_1, cc.xy(1, 15));
				_builder.addLabel(REARM_BREAKS_2+".", cc.xyw(5, 15, 5));
			}
			
			// Breaks default to 1 until user data replaces the value.
			_breaks=new JTextField("1");
			_breaks.setToolTipText(_bundle.getString("tooltip_breaks"));
			_breaks.setPreferredSize(DialogConstants.LONG_SIZE); 
		    _builder.add(_breaks, cc.xy(3, 15));	
		}

		public JPanel getPanel(){
			return _builder.getPanel();
		}
	}

	/** when users click ok, it will validate input of the value, it is
	  * overriden method
	  */
	protected void okDialog() {
		// Validation runs in a fixed order. Any failure returns without closing, after the
		// validator or a message dialog has reported the problem. The checks write only to the
		// panels, and _metrics is not changed until clearMetrics, so a failed OK leaves it as it
		// was.
		if (_isThresholdEnabledBox.isSelected()){			
			if (!checkMetrics())
				return;			
			
			boolean coverAll=false, isRearmUseDefault=false;
			// Chooser 0 (fixed) skips the statistical checks, 1 (statistical) skips the fixed
			// checks, and any other value checks both.
			int index=_thresholds[ALARM_INDEX]._fixedStatisticalBox.getSelectedIndex();

			if (index!=0 && !checkStatThreshold())
				return;
			if (index!=1){
				// When the advanced timebuckets cover the whole week, the all-time fixed
				// thresholds are neither validated nor saved. Only a default rearm is kept, and
				// only if no timebucket has a rearm threshold of its own.
				coverAll=isCoverAll();
				if (!coverAll){
					if (!checkAllFixedThresholds())
						return;
				}
				else{
					isRearmUseDefault=isRearmUseDefault();				
					if (isRearmUseDefault && !checkFixedThreshold(true))	
						return;
				}
			}
			// From here on the Metrics is rewritten: the old timebuckets and statistical
			// thresholds are removed, then come the enable flag and breaks (plus list membership
			// for a new entry), the fixed thresholds, the statistical thresholds and finally the
			// advanced timebuckets.
			clearMetrics();
			setMetrics(true);

			if (!coverAll)
				setFixedThreshold();
			else if (isRearmUseDefault)
				setRearmFixedThreshold();

			setStatThreshold();
			setAdvThresholds();
		}
		else{
			// A disabled threshold keeps no thresholds. setMetrics writes the panel ids and breaks
			// as they stand, which are the -1 starting values unless an earlier OK got past
			// checkMetrics.
			clearMetrics();
			setMetrics(false);
		}
		
		dispose();
	}

	/** clear old metrics if has */
	private void clearMetrics(){
		_metrics.removeAllMetricsTimebuckets();

		if (_metrics instanceof Baseline)
			((Baseline)_metrics).removeAllThresholds();
	}

	/** is cover all time */
	private boolean isCoverAll(){
		// Collects every TimebucketItem of the named timebuckets found in MonitorBroker's map and
		// sorts them. It then checks that they chain without gaps from time 0 on day 1 to 23:59 on
		// day 7. Times are compared as seconds of the day, where 86340 is 23:59.
		int size=_metricsTimebucketList.size();
		
		if (size<=0)
			return false;
		
		Map nameToObject=MonitorBroker.getTimebucketNameToObject();		
		List itemList=new ArrayList();

		for (int i=0; i<size; i++)
			itemList.addAll(
				((Timebucket)nameToObject.get(
					((Timebucket)_metricsTimebucketList.get(i)).getTimebucketName())). 
						getTimebucketItemList());

		Collections.sort(itemList);
		
		int len=itemList.size();

		TimebucketItem firstItem=(TimebucketItem)itemList.get(0);
		if (firstItem.getStartDayId()>1 || firstItem.getStartTime()>0)
			return false;

		// the last item has to reach 23:59 of the last day
		TimebucketItem  lastItem=(TimebucketItem)itemList.get(len-1);
		if (lastItem.getEndDayId()<7 || lastItem.getEndTime()<86340)
			return false;

		// Neighbouring items connect in one of two ways. On the same day, the next start must be
		// one second after the previous end (end 43199, start 43200). Across midnight, the
		// previous end must be 23:59 or later on the previous day and the next start must be 0.
		// Any other gap or overlap returns false.
		for (int i=0; i<len-1; i++ ){
			TimebucketItem item1=(TimebucketItem)itemList.get(i);
			TimebucketItem item2=(TimebucketItem)itemList.get(i+1);
			
			if (!((item1.getEndDayId()==item2.getStartDayId() && //same day
				   item1.getEndTime()==item2.getStartTime()-1) || //continued 
				 (item1.getEndDayId()==item2.getStartDayId()-1 && //new day
				   item1.getEndTime()>=86340 && item2.getStartTime()<=0))) //continued
				return false;
		}
		
		return true;
	} 

	/** isRearmUseDefault 
	  * @return if rearm use default values
	  */
	private boolean isRearmUseDefault(){
		// Returns false as soon as any advanced timebucket holds a rearm threshold. With none, the
		// main rearm row is saved as the all-time default.
		int size=_metricsTimebucketList.size();

		for (int i=0; i<size; i++){
			MetricsTimebucket timebucket=(MetricsTimebucket)_metricsTimebucketList.get(i);

			if (timebucket.containThreshold(true))
				return false;
		}

		return true;
	}

	/** check all fixed threshold 
	  * @return all fixed thresholds validation 
	  */
	private boolean checkAllFixedThresholds(){
		// The alarm is checked before the rearm. Each check stores its validated value, which
		// isConflictThresholds then compares.
		if (!checkFixedThreshold(false))
			return false;
		if (!checkFixedThreshold(true))
			return false;
		if (isConflictThresholds()){
			JOptionPane.showMessageDialog(this, MESSAGE_CONFLICT_THRESHOLDS);
			return false;
		}
		
		return true;
	}

	/** checkFixedThreshold check fixed threshold
	  * @param isRearm 
	  * @return the fixed threshold validation
	  */
	private boolean checkFixedThreshold(boolean isRearm){
		// Validates one panel's fixed field according to its condition index and returns false at
		// the first problem. Conditions 3 and 6 accept any non-null text, 4 and 5 need a range,
		// and every other index needs a single number.
		int index=0;
		if (isRearm)
			index=1;

		Object checkedValue=null;
		int fixedCondition=_thresholds[index]._fixedBox.getSelectedIndex();
		
		if ( fixedCondition==3 || fixedCondition==6){// without ~
			checkedValue=SingletonValidator.checkAllDialog(this, 
						LABEL_FIXED, _thresholds[index]._fixedThreshold.getText(), 
						NonNullValidator.CLASS);
			if (checkedValue==null)
				return false;
		}
		else if (fixedCondition==4 || fixedCondition==5){// with ~
			// Separators are turned into ~ first, so 10 - 20 becomes 10 ~ 20 and splits into
			// exactly two parts. More or fewer parts is a format error.
			String threshold=parseThreshold(_thresholds[index]._fixedThreshold.getText());			
			String[] str=threshold.split("~");
			if (str.length!=2){
				JOptionPane.showMessageDialog(this, MESSAGE_THRESHOLDS_FORMAT);
				return false;
			}
			
			checkedValue=SingletonValidator.checkAllDialog(
				this, LABEL_FIXED, str[0].trim(), NumberValidator.CLASS);			
			if (checkedValue==null)
				return false;

			Object checkedValue2=SingletonValidator.checkAllDialog(
				this, LABEL_FIXED, str[1].trim(), NumberValidator.CLASS);			
			if (checkedValue2==null)
				return false;

			// The low end must be strictly less than the high end; 20~10 and 10~10 are both
			// rejected.
			if ((Double)checkedValue>=(Double)checkedValue2){
				JOptionPane.showMessageDialog(this, MESSAGE_INVALID_THRESHOLDS);
				return false;
			}
					
			// The value is stored as the two validated numbers joined by ~, for example 10.0~20.0
			// when the validator returns Doubles.
			checkedValue=checkedValue+"~"+checkedValue2;
		}
		else{
			checkedValue=SingletonValidator.checkAllDialog(
				this, LABEL_FIXED, _thresholds[index]._fixedThreshold.getText(), 
				NumberValidator.CLASS);			
			if (checkedValue==null)
				return false;
		}
		
		// The condition index and the checked text are recorded only after validation succeeds.
		_thresholds[index]._fixedConditionId=(short)_thresholds[index]._fixedBox.getSelectedIndex();
		_thresholds[index]._checkedFixedThreshold=String.valueOf(checkedValue);
		
		return true;
	}

	/** check stat threshold 
	  * @return the stat thresholds validation 
	  */
	private boolean checkStatThreshold(){
		// Validates both statistical numbers. The alarm pass also validates the interval as a
		// positive long and converts it to milliseconds. The rearm pass checks whether the stddev
		// condition pair is allowed. A failure on either pass returns false.
		for (int i=0; i<2; i++){
			Object checkedThreshold = SingletonValidator.checkAllDialog(
				this, LABEL_STATISTICAL,  _thresholds[i]._statisticalThreshold.getText(), 
				NumberValidator.CLASS);
			if (checkedThreshold==null)
				return false;

			if (i==ALARM_INDEX){
				Long checkedPeriod=(Long)SingletonValidator.checkAllDialog(
					this, INTERVAL, _thresholds[i]._period.getText(), 
					PositiveLongValidator.CLASS);				 
				if (checkedPeriod==null)
					return false;

				calculatePeriod(checkedPeriod.longValue());
			}
			else{
				if (!checkStatCondition()){
					JOptionPane.showMessageDialog(this, MESSAGE_STAT_CONDITION);
					return false;
				}
			}

			_thresholds[i]._checkedStatisticalThreshold=((Double)checkedThreshold).doubleValue();
		}

		return true;
	}
	
	/** checkMetrics  check metrics validation
	  * @return the metrics values validation 
	  */
	private boolean checkMetrics(){		
		// Each breaks text goes through PermittedBreaksValidator, and its result is cast to Short.
		// The chooser index, severity index and breaks of both panels are then stored for
		// setMetrics and the set methods.
		for (int i=0; i<2; i++){
			Object breaks=null;

			if (i==0) //alarm
				breaks=SingletonValidator.checkAllDialog(this, ARM_BREAKS_3, 
					_thresholds[i]._breaks.getText(), PermittedBreaksValidator.CLASS);
			else //rearm
				breaks=SingletonValidator.checkAllDialog(this, REARM_BREAKS_3, 
					_thresholds[i]._breaks.getText(), PermittedBreaksValidator.CLASS);

			if (breaks==null)
				return false;

			_thresholds[i]._fixedStatisticalId = 
				(short)_thresholds[i]._fixedStatisticalBox.getSelectedIndex();
			_thresholds[i]._severityId=(short)_thresholds[i]._severityBox.getSelectedIndex();
			_thresholds[i]._checkedBreaks=(Short)breaks;
		}

		return true;
	}

	/** is conflict between arm and rearm threshold
	  * @return confilict thresholds
	  */
	private boolean isConflictThresholds(){
		// This check applies only to conditions 0, 1, 8 and 9, which compare single numbers. For 0
		// and 1, treated as above, a rearm value greater than the alarm value conflicts (alarm 80,
		// rearm 90). For 8 and 9, a rearm value below the alarm value conflicts.
		if (_thresholds[ALARM_INDEX]._fixedConditionId==0 || 
			_thresholds[ALARM_INDEX]._fixedConditionId==1 ||
			_thresholds[ALARM_INDEX]._fixedConditionId==8 ||
			_thresholds[ALARM_INDEX]._fixedConditionId==9){
			boolean isAbove=false;

			if (_thresholds[ALARM_INDEX]._fixedConditionId==0 || 
				_thresholds[ALARM_INDEX]._fixedConditionId==1)
				isAbove=true;

			double stddev=Double.parseDouble(_thresholds[ALARM_INDEX]._checkedFixedThreshold);
			double h=Double.parseDouble(_thresholds[REARM_INDEX]._checkedFixedThreshold);

			if (isAbove){
				if (stddev<h)
					return true;
			}
			else{
				if (h<stddev)
					return true;
			}
		}

		// For condition 4 the alarm range must lie inside the rearm range, so alarm 10~50 with
		// rearm 20~40 conflicts because 10 < 20.
		if (_thresholds[ALARM_INDEX]._fixedConditionId==4){
			String[] alarmStrs=_thresholds[ALARM_INDEX]._checkedFixedThreshold.split("~");
			String[] rearmStrs=_thresholds[REARM_INDEX]._checkedFixedThreshold.split("~");

			if (Double.parseDouble(alarmStrs[0])<Double.parseDouble(rearmStrs[0]) ||
				Double.parseDouble(alarmStrs[1])>Double.parseDouble(rearmStrs[1]))
				return true;
		}

		// Condition 5 is the reverse: the alarm range must enclose the rearm range, so alarm 20~40
		// with rearm 10~50 conflicts because 20 > 10.
		if (_thresholds[ALARM_INDEX]._fixedConditionId==5){
			String[] alarmStrs=_thresholds[ALARM_INDEX]._checkedFixedThreshold.split("~");
			String[] rearmStrs=_thresholds[REARM_INDEX]._checkedFixedThreshold.split("~");

			if (Double.parseDouble(alarmStrs[0])>Double.parseDouble(rearmStrs[0]) ||
				Double.parseDouble(alarmStrs[1])<Double.parseDouble(rearmStrs[1]))
				return true;
		}

		return false;
	}

	/** checkStatCondition check statistical condition
	  * @return stat condition validation 
	  */
	private boolean checkStatCondition(){
		// Only the stddev mode is checked; in average mode any pair passes. Each alarm condition
		// limits the rearm condition: ABOVE rejects ABOVE, ABOVE_OR_WITHIN and ABOVE_OR_BELOW.
		// ABOVE_OR_WITHIN needs exactly BELOW, ABOVE_OR_BELOW needs exactly WITHIN, and
		// WITHIN_OR_BELOW needs exactly ABOVE.
		if (_thresholds[ALARM_INDEX]._statMode.getSelectedItem().equals(LABEL_DEV)){
			Object alarmItem=_thresholds[ALARM_INDEX]._stddevStatisticalBox.
								getSelectedItem();
			Object rearmItem=_thresholds[REARM_INDEX]._stddevStatisticalBox.
								getSelectedItem();

			if (alarmItem.equals(DialogConstants.ABOVE)){
				if (rearmItem.equals(DialogConstants.ABOVE) ||
					rearmItem.equals(DialogConstants.ABOVE_OR_WITHIN) ||
					rearmItem.equals(DialogConstants.ABOVE_OR_BELOW))
					return false;
			}
			else if (alarmItem.equals(DialogConstants.ABOVE_OR_WITHIN)){
				if (!rearmItem.equals(DialogConstants.BELOW))
					return false;
			}
			else if (alarmItem.equals(DialogConstants.WITHIN)){
				if (rearmItem.equals(DialogConstants.ABOVE_OR_WITHIN) ||
					rearmItem.equals(DialogConstants.WITHIN) ||
					rearmItem.equals(DialogConstants.WITHIN_OR_BELOW))
					return false;
			}
			else if (alarmItem.equals(DialogConstants.ABOVE_OR_BELOW)){
				if (!rearmItem.equals(DialogConstants.WITHIN))
					return false;
			}
			else if (alarmItem.equals(DialogConstants.BELOW)){
				if (rearmItem.equals(DialogConstants.ABOVE_OR_BELOW) ||
					rearmItem.equals(DialogConstants.BELOW) ||
					rearmItem.equals(DialogConstants.WITHIN_OR_BELOW))
					return false;
			}
			else if (alarmItem.equals(DialogConstants.WITHIN_OR_BELOW)){
				if (!rearmItem.equals(DialogConstants.ABOVE))
					return false;
			}
		}

		return true;
	}	

	/** calculate measure unit for the period */	
	private void calculatePeriod(long checkedPeriod){
		// Converts the interval from minutes to milliseconds, then multiplies by 60 for hours or
		// by 1440 for days. For example, 2 days gives 2 * 60000 * 1440 = 172800000. initPeriod
		// reverses this on load.
		long period=checkedPeriod*60000L;
		int periodIndex=_thresholds[ALARM_INDEX]._periodBox.getSelectedIndex();
			
		if (periodIndex==1) //hour
			period=period*60;
		else if (periodIndex==2) //day
			period=period*1440;
		
		_thresholds[ALARM_INDEX]._checkedPeriod=period;
	}

	/** set metrics values to the metricsList
	  * @param enable the enable value of the threshold
	  */
	private void setMetrics(boolean enable){
	    // Only the alarm panel's chooser id is stored as the metric's mode; the breaks of both
	    // panels are stored.
	    _metrics.setThresholdEnabled(enable);
		_metrics.setFixedStatisticalId(_thresholds[ALARM_INDEX]._fixedStatisticalId);
		_metrics.setArmBreaks(_thresholds[ALARM_INDEX]._checkedBreaks);
		_metrics.setRearmBreaks(_thresholds[REARM_INDEX]._checkedBreaks);

		// A new entry gets its result type id from the config name and is appended to the caller's
		// list here, so it is added only when OK completes.
		if (_index==-1){	
			_metrics.setResultTypeId(MonitorHelper.getConstantId(_configElement.getName()));
			_metricsList.add(_metrics);
		}
	}

	/** set fixed thresholds to the metrics */
	private void setFixedThreshold(){
		// Builds the single all-time timebucket, with id -1 as initFixedThreshold expects on load.
		// It holds an alarm threshold from panel 0 and a clear-alarm threshold from panel 1.
		if (_thresholds[ALARM_INDEX]._fixedStatisticalBox.getSelectedIndex()!=1){ //** is threshold
			MetricsTimebucket metricsTimebucket=TargetFactory.getMetricsTimebucket();

			for (int j=0; j<2; j++){
				FixedThreshold fixedThreshold=TargetFactory.getFixedThreshold();
				
				if (j==0)
					fixedThreshold.setClearAlarm(false);
				else
					fixedThreshold.setClearAlarm(true);			
					
				fixedThreshold.setSeverityId(_thresholds[j]._severityId);
				fixedThreshold.setFixedConditionId(_thresholds[j]._fixedConditionId);
				fixedThreshold.setFixedThreshold(_thresholds[j]._checkedFixedThreshold);
				
				metricsTimebucket.addThreshold(fixedThreshold);
			}

			metricsTimebucket.setTimebucketId(-1);  //all time
			_metrics.addMetricsTimebucket(metricsTimebucket);
		}
	}

	/** set rearm fixed thresholds to the metrics */
	private void setRearmFixedThreshold(){
		// In the cover-all case only the rearm clear-alarm threshold is saved, as an all-time
		// timebucket with id -1.
		if (_thresholds[ALARM_INDEX]._fixedStatisticalBox.getSelectedIndex()!=1){ //** is threshold
			MetricsTimebucket metricsTimebucket=TargetFactory.getMetricsTimebucket();

			FixedThreshold fixedThreshold=TargetFactory.getFixedThreshold();
		
			fixedThreshold.setClearAlarm(true);
			
			fixedThreshold.setSeverityId(_thresholds[REARM_INDEX]._severityId);
			fixedThreshold.setFixedConditionId(_thresholds[REARM_INDEX]._fixedConditionId);
			fixedThreshold.setFixedThreshold(_thresholds[REARM_INDEX]._checkedFixedThreshold);
			
			metricsTimebucket.addThreshold(fixedThreshold);
			
			metricsTimebucket.setTimebucketId(-1); //all time
			_metrics.addMetricsTimebucket(metricsTimebucket);
		}
	}

	/** set stat thresholds to the the thresholds */
	private void setStatThreshold(){
		// A chooser index other than 0 means statistical thresholds are in use, and the cast
		// requires _metrics to be a Baseline. The alarm pass also stores the interval and its unit
		// index on the Baseline.
		if (_thresholds[ALARM_INDEX]._fixedStatisticalBox.getSelectedIndex()!=0){ //** is threshold
			Baseline baseline=(Baseline)_metrics;

			for (int i=0; i<2; i++){
				StatisticalThreshold threshold=TargetFactory.getStatisticalThreshold();
				if (i==0){
					threshold.setClearAlarm(false);

					baseline.setPeriod(_thresholds[0]._checkedPeriod);
					baseline.setUnit((short)_thresholds[0]._periodBox.getSelectedIndex());
				}
				else
					threshold.setClearAlarm(true);
				
				threshold.setSeverityId(_thresholds[i]._severityId);
				threshold.setStatisticalThreshold(_thresholds[i]._checkedStatisticalThreshold);
				
				//stddev or avg-----------------------
				int index=_thresholds[i]._statMode.getSelectedIndex();

				// The mode is read from each panel's own mode combo, which ChangedItem keeps equal
				// to the alarm mode. The condition id comes from whichever box matches that mode.
				if (_thresholds[i]._statMode.getItemAt(index).equals(LABEL_DEV)){
					threshold.setStatisticalConditionId(
						(short)_thresholds[i]._stddevStatisticalBox.getSelectedIndex());
					threshold.setStddev(true);
				}
				else{
					threshold.setStatisticalConditionId(
						(short)_thresholds[i]._avgStatisticalBox.getSelectedIndex());
					threshold.setStddev(false);
				}					

				baseline.addStatThreshold(threshold);
			}
		}
	}

	/** set thresholds to the metricsTimebucketList 
	  * add all advanced metricsTimebuckets
	  */
	private void setAdvThresholds(){
		// Adds the edited advanced timebuckets after clearMetrics has removed the old ones, so
		// together with any all-time bucket they replace the Metrics' timebuckets.
		_metrics.addMetricsTimebucketList(_metricsTimebucketList);
	}
	
	/** parseThreshold 
	  * @param str the threshold
	  * @return the threshold with separators replaced by ~
	  */
	private String parseThreshold(String str){
		// Each run of one or more characters from the class (- , ~ ; | & # :) becomes a single ~,
		// so 5;;8 gives 5~8.
		String regex="[-,~,,,;,|,&,#,:]+"; //separated chars
		return str.replaceAll(regex, "~");
	}
	
}
