/*
 * Runs a modal Swing form for creating or editing one performance monitor: its hosts, name,
 * polling interval, frequency multiple, metrics, alarm actions, dependency on another monitor and
 * group. Each constructor calls initMonitor, which loads the schedule-name and group lookup maps,
 * builds the form, fills it from the Monitor, then attaches combo listeners and applies template
 * defaults. The dialog is in add mode when _nonComparedIndex is -1 and in edit mode otherwise, and
 * most steps branch on that. On OK or Test run, checkSchedule validates the form and caches the
 * results in _checkedHosts, _checkedScheduleName and _checkedPeriod. setSchedule copies those
 * values into the shared _schedule, and putSchedule sends it to the server through ClientProxy and
 * updates the table model.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nornero.performance.DefaultProtocolDialog;
import com.bratavik.common.discovery.ReadCommunity;
import com.bratavik.common.msp.Probe;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.ConfigThresholdElement;
import com.bratavik.common.performance.Group;
import com.bratavik.common.performance.IProtocolHost;
import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.performance.SnapShotTypeData;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.util.CommonUtil;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.trapreceiver.AlarmActionsDialog;
import com.bratavik.mainframe.util.MonitorTypeComboBox;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * _ok, getOkButton, getCancelButton and _bundle are inherited from OperationDialog, and okDialog
 * is the OK handler that saves the monitor.
 */
public class MonitorDialog extends OperationDialog {

	private static final Logger _logger = Logger.getLogger(MonitorDialog.class.getName());

	/**
	 * Maximum schedule-name length that checkSchedule passes to LengthValidator.
	 */
	private static final int SCHEDULE_LENGTH = 100;

	private static final String MESSAGE_ADD_HOST_FIRST = _bundle.getString("message_addhostfirst");

	private static final String MESSAGE_SAVE_RESULT = _bundle.getString("message_saveresult");

	private static final String LABEL_SCHEDULE_NAME = _bundle.getString("label_schedulename");

	private static final String LABEL_INTERVAL = _bundle.getString("label_interval");

	private static final String LABEL_MODE = _bundle.getString("label_mode");

	private static final String LABEL_FREQUENCY = _bundle.getString("label_frequency");

	private static final String LABEL_MULTIPLE = _bundle.getString("label_multiple");

	private static final String LABEL_DEPENDENCY = _bundle.getString("label_dependency");

	private static final String LABEL_DEPENDENCY_CONDITION = _bundle.getString("label_dependencycondition");

	private static final String LABEL_NEW_GROUP = _bundle.getString("label_newgroup");

	private static final String LABEL_SNAPSHOT = _bundle.getString("label_snapshot");

	private static final String MESSAGE_PUT_SCHEDULE = _bundle.getString("message_putschedule");

	private static final String MESSAGE_MULTIPLE = _bundle.getString("message_invalidmultiple");

	/**
	 * Two bundle strings joined with a newline, shown as one warning before a modify that deletes
	 * stored results.
	 */
	private static final String MESSAGE_MODIFY_SCHEDULE = _bundle.getString("message_modifyschedule1")
			+ "\n" + _bundle.getString("message_modifyschedule2");

	private static final String MESSAGE_RESTART_GRAPH = _bundle.getString("message_restartgraph");

	private static final String CONDITION_OK = _bundle.getString("condition_ok");

	private static final String CONDITION_ERROR = ICommonBundle.ERROR;

	private static final String CONDITION_NONE = _bundle.getString("condition_none");

	/**
	 * Order matters: setDependency and initUserData treat index 0 as "condition OK" and index 1 as
	 * "condition error".
	 */
	private static final String[] COMBOBOX_CONDITION = new String[]
	{ CONDITION_OK, CONDITION_ERROR };

	private static final String LABEL_MONITOR_TYPE = _bundle.getString("label_monitor_type");

	/**
	 * Keeps the type of an edited monitor whose type is 1000000 or 2000000. The type box is
	 * disabled for those, so setSchedule writes this value back instead of the box's selection.
	 */
	private int _monitorType = 0;

	// handle host
	protected JTextField _hostField;

	protected HostHandler _hostHandler;

	/**
	 * Set only when the "hostMore" class loads; initUserData then takes the initial host from it
	 * instead of from the schedule's host list.
	 */
	protected WithData _hostData;

	// basic
	protected JTextField _scheduleName;

	protected JTextField _period;

	protected SpinnerNumberModel _multipleModel;

	protected JComboBox _periodBox;

	protected JCheckBox _isSavedBox;

	protected JButton _advance;

	// customed snapshot
	protected JButton _configSnapshot;

	// config metrics
	protected JButton _configMetrics;

	// config actions
	protected JButton _actionsBtn;

	// test run
	protected JButton _isTestRunBox;

	// Table model
	protected MonitorTableModel _scheduleListModel;

	// Changed index
	protected int _nonComparedIndex;

	// depend
	protected JComboBox _dependencyBox;

	protected JLabel _conditionLabel;

	protected JComboBox _dependencyConditionBox;

	// group
	protected DefaultComboBoxModel _groupModel;

	protected JComboBox _groupBox;

	private MonitorTypeComboBox _monitorTypeBox = new MonitorTypeComboBox();

	// Configuration
	private Monitor _schedule;

	private ServiceNameElement _serviceNameElement;

	private String _firstMetricsName;

	/**
	 * Filled by checkSchedule and read by setSchedule, so checkSchedule must succeed before
	 * setSchedule runs.
	 */
	private String _checkedScheduleName;

	/**
	 * Interval in milliseconds, set by checkPeriod and then read by checkMultiple and setSchedule.
	 */
	private long _checkedPeriod;

	private boolean _isDisableHost;

	private boolean _isSingleHost;

	private boolean _isLocalSingleHost;

	/**
	 * Maps the names of the other monitors on the same probe to their ids. This monitor and any
	 * monitor in its inverse-dependency list are removed, and the map feeds the dependency combo.
	 */
	private Map _scheduleNameToId;

	/**
	 * Server group names mapped to ids, plus "Default" mapped to -1 by getBodyPanel.
	 */
	private Map _groupNameToId;

	/**
	 * Index of the last real group selection, restored when creating a new group is cancelled or
	 * rejected.
	 */
	private int _preGroup;

	// Graph
	private ReadCommunity _community;

	// snapshot
	private SnapShotTypeData _snapData = new SnapShotTypeData();

	private DefaultComboBoxModel _snapshotModel;

	// Old data
	private List<MonitorHost> _oldHosts;

	/**
	 * Metrics of the monitor as loaded; putSchedule passes them to remainBaselines to choose
	 * between a plain modify and a modify that removes results.
	 */
	private List _oldBaselines;

	/**
	 * Period as loaded, in milliseconds, compared with the new period in putSchedule.
	 */
	private long _oldInterval;

	/**
	 * Result of the advanced dialog; when true, resetStartTime leaves the user's start time alone.
	 */
	private boolean _isUserSetStartTime;

	// protocol
	private DefaultProtocolDialog _protocolDialog;

	/**
	 * Normalized hosts from the last checkSchedule call; setAllHosts copies them into the
	 * schedule.
	 */
	private List _checkedHosts = new ArrayList();

	public MonitorDialog(JDialog parent, String title, boolean modal,
			ServiceNameElement serviceNameElement, MonitorTableModel scheduleListModel,
			int nonComparedIndex, Monitor schedule) {
		super(parent, title, modal);
		initMonitor(serviceNameElement, scheduleListModel, nonComparedIndex, schedule);
	}

	public MonitorDialog(Frame parent, String title, boolean modal,
			ServiceNameElement serviceNameElement, MonitorTableModel scheduleListModel,
			int nonComparedIndex, Monitor schedule) {
		super(parent, title, modal);
		initMonitor(serviceNameElement, scheduleListModel, nonComparedIndex, schedule);
	}

	/**
	 * Graph entry point: always add mode, with no table model and modal over the main frame. The
	 * host is applied after initialization so it overrides any default host.
	 */
	public MonitorDialog(String title, ServiceNameElement serviceNameElement, Monitor schedule,
			String host, ReadCommunity community) {
		super(Startup.getFrame(), title, true);
		initMonitor(serviceNameElement, null, -1, schedule);
		initGraphMonitor(host, community);
	}

	/**
	 * The order is required. initSchedule builds the maps that getBodyPanel turns into combos, and
	 * initComponent creates the widgets that initUserData fills. addListeners comes after
	 * initUserData so the programmatic selections made there fire no ItemListener.
	 */
	private void initMonitor(ServiceNameElement serviceNameElement,
			MonitorTableModel scheduleListModel, int nonComparedIndex, Monitor schedule) {
		initSchedule(serviceNameElement, scheduleListModel, nonComparedIndex, schedule);
		initComponent();
		initUserData(); // User data and default data
		addListeners();
		initTemplateData();
	}

	/**
	 * The host text is skipped for a local single-host service, whose host field is hidden.
	 */
	private void initGraphMonitor(String host, ReadCommunity community) {
		if (!_isLocalSingleHost) {
			_hostField.setText(host);
		}
		_community = community;
	}

	/**
	 * Add mode only. When the service's threshold config is optional, it applies the service's
	 * defaultThreshold attribute as a fixed threshold for the first config's type and installs the
	 * template query parameters. It expects getConfigs to return at least one entry. A failure
	 * while setting the threshold is ignored, and the query parameters are still set.
	 */
	private void initTemplateData() {
		if (!isAdded()) {
			return;
		}

		List configs = MonitorHelper.getConfigs(_serviceNameElement, _firstMetricsName);

		if (MonitorHelper.isThresholdConfigOptional(_serviceNameElement)) {
			int type = MonitorHelper.getConstantId(((ConfigThresholdElement) configs.get(0))
					.getName());
			try {
				ServiceElement service = MonitorHelper.getService(_serviceNameElement);
				String defaultThreshold = service.getAttributeValue("defaultThreshold");

				ConciseMonitorSecondDialog.setFixedThreshold(_schedule, defaultThreshold, type,
						(short) 1, (short) 0);
			} catch (Exception ex) {
			}

			QueryParameter qParameter = PerformanceUIUtil.getTemplateProtocolParameter(
					_serviceNameElement, _firstMetricsName);
			_schedule.setQueryParameters(qParameter);
		}
	}

	public ReadCommunity getCommunity() {
		return _community;
	}

	/**
	 * Records the inputs and service flags, then builds both lookup maps, which getBodyPanel
	 * needs.
	 */
	private void initSchedule(ServiceNameElement serviceNameElement,
			MonitorTableModel scheduleListModel, int nonComparedIndex, Monitor schedule) {
		_serviceNameElement = serviceNameElement;
		_nonComparedIndex = nonComparedIndex;
		_scheduleListModel = scheduleListModel;
		_schedule = schedule;
		_isDisableHost = MonitorHelper.isDisableHost(_serviceNameElement);
		_isSingleHost = MonitorHelper.isSingleHost(_serviceNameElement);
		_firstMetricsName = MonitorHelper.getFirstMetricsName(_serviceNameElement);

		initScheduleNameToId();
		initGroupNameToId();
	}

	private boolean isAdded() {
		return _nonComparedIndex == -1;
	}

	/**
	 * A new monitor belongs to the probe the client is connected to; an existing monitor's probe
	 * is derived from its schedule id.
	 */
	private long getProbeID() {
		if (isAdded()) {
			return ClientProxy.getInstance().getProbe().getId();
		}
		return Probe.getProbeID(_schedule.getScheduleId());
	}

	/**
	 * Dependency candidates come from every monitor on this probe. The monitor's own name is
	 * removed so it cannot depend on itself. For a saved monitor (id > 0), entries whose id
	 * appears in getInverseDependencies are also dropped.
	 */
	private void initScheduleNameToId() {
		_scheduleNameToId = MonitorBroker.getScheduleNameToIdFromProbe((int) getProbeID());
		if (_schedule.getScheduleName() != null) {
			_scheduleNameToId.remove(_schedule.getScheduleName());
		}

		int scheduleId = _schedule.getScheduleId();
		if (scheduleId > 0) {
			List inverseDependList = MonitorBroker.getInverseDependencies(scheduleId);
			int size = inverseDependList.size();

			Iterator iter = _scheduleNameToId.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				for (int i = 0; i < size; i++) {
					if (inverseDependList.get(i).equals(entry.getValue())) {
						iter.remove();
					}
				}
			}
		}
	}

	private void initGroupNameToId() {
		_groupNameToId = MonitorBroker.getGroupNameToId();
	}

	/**
	 * The dialog is not resizable, so pack here and setDependencyConditionPanel decide its size.
	 */
	private void initComponent() {
		setResizable(false);
		Container cp = getContentPane();
		cp.add(getBodyPanel(), BorderLayout.CENTER);
		cp.add(getConfirmPanel(), BorderLayout.SOUTH);

		pack();
	}

	protected JPanel getBodyPanel() {
		// Column 1 holds labels, 3 the 230px fields, 5 buttons or unit boxes, 7 grows, and 9 holds
		// the dependency condition box. Content sits in odd rows, separated by 3dlu gap rows.
		FormLayout layout = new FormLayout("p,3dlu,230px,3dlu,p,3dlu,p:g,3dlu,p",
				"p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p,3dlu,p");
		PanelBuilder pb = new PanelBuilder(layout);
		pb.setDefaultDialogBorder();
		CellConstraints cc = new CellConstraints();

		// Host
		JLabel hostLabel = new JLabel(DialogConstants.LABEL_HOST);
		pb.add(hostLabel, cc.xy(1, 1));
		_hostField = new JTextField();
		// The service definition supplies the default host, an optional label override, and the
		// optional "hostMore" and "hostHandler" class names.
		ServiceElement serviceElement = MonitorHelper.getService(_serviceNameElement);
		String defaultHost = serviceElement.getDefaultHost();
		if (defaultHost != null) {
			_hostField.setText(defaultHost);
		}
		String hostLabelString = serviceElement.getAttributeValue("hostLabel");
		if (hostLabelString != null) {
			hostLabel.setText(hostLabelString);
		}

		_isLocalSingleHost = MonitorHelper.isLocalSingleHost(_serviceNameElement);
		// When the host field is hidden, setAllHosts gets the host from the protocol dialog or
		// from this field's default text.
		if (_isDisableHost || _isLocalSingleHost) {
			hostLabel.setVisible(false);
			_hostField.setVisible(false);
		} else {
			_hostField.setToolTipText(_isSingleHost ? _bundle.getString("tooltip_singleHost")
					: _bundle.getString("tooltip_multiHosts"));
		}
		_hostField.setPreferredSize(DialogConstants.LONG_SIZE);
		pb.add(_hostField, cc.xy(3, 1));

		// Optional "More..." button backed by a class named in the service definition
		JButton hostBtn = new JButton("More...");
		hostBtn.setVisible(false);
		pb.add(hostBtn, cc.xy(5, 1));

		// The named class is created reflectively and must be both an ActionListener and a
		// WithData. It receives the dialog, host field, schedule and protocol type through
		// setData. Any exception is logged, and the button then stays hidden.
		String hostMoreClass = serviceElement.getAttributeValue("hostMore");
		if (hostMoreClass != null) {
			ActionListener listener = null;
			try {
				listener = (ActionListener) Class.forName(hostMoreClass).newInstance();
				_hostData = (WithData) listener;
				hostBtn.addActionListener(listener);
				WithData data = (WithData) listener;
                short protocolType = MonitorHelper.getProtocolType(_serviceNameElement,
                        _firstMetricsName);
                data.setData(new Object[]
            	{ this, _hostField, _schedule, protocolType});
			} catch (Exception ex) {
				_logger.error(ex);
				listener = null;
			}

			if (listener != null) {
				hostBtn.setVisible(true);
			}
		}

		// Host handler
		String hostHandlerClass = serviceElement.getAttributeValue("hostHandler");
		// The optional handler later rewrites the schedule in setSchedule and each host in
		// setAllHosts. If it fails to load, it is logged and stays null.
		if (hostHandlerClass != null) {
			try {
				_hostHandler = (HostHandler) Class.forName(hostHandlerClass).newInstance();
			} catch (Exception ex) {
				_logger.error(ex);
			}
		}

		// Schedule set
		pb.addLabel(LABEL_SCHEDULE_NAME, cc.xy(1, 3));
		_scheduleName = new JTextField();
		_scheduleName.setPreferredSize(DialogConstants.LONG_SIZE);
		pb.add(_scheduleName, cc.xy(3, 3));

		// Minimum time period
		pb.addLabel(LABEL_INTERVAL, cc.xy(1, 5));
		// Default is 5 at unit index 1. checkPeriod maps index 0..3 to seconds, minutes, hours and
		// days, so this means 5 minutes, or 300000 ms.
		_period = new JTextField("5");
		_period.setToolTipText(_bundle.getString("tooltip_period"));
		_period.setPreferredSize(DialogConstants.SHORT_SIZE);
		pb.add(_period, cc.xy(3, 5));
		_periodBox = new JComboBox(DialogConstants.COMBOBOX_UNIT);
		_periodBox.setSelectedIndex(1);
		_periodBox.setPreferredSize(DialogConstants.CONFIRM_SIZE);
		pb.add(_periodBox, cc.xy(5, 5));

		// Multiple
		pb.addLabel(LABEL_FREQUENCY, cc.xy(1, 7));
		// The frequency multiple ranges from 1 to 10. With the text editor read-only, only the
		// arrows change it, so the value stays in range and is never zero for checkMultiple.
		_multipleModel = new SpinnerNumberModel(1, 1, 10, 1);
		JSpinner multiple = new JSpinner(_multipleModel);

		((JSpinner.DefaultEditor) multiple.getEditor()).getTextField().setEditable(false);
		pb.add(multiple, cc.xy(3, 7));
		pb.addLabel(LABEL_MULTIPLE, cc.xyw(5, 7, 5));

		// One listener is shared by the metrics, actions and advanced buttons; it dispatches on
		// the event source.
		MonitorAction op = new MonitorAction();

		// configure metrics
		pb.addLabel(DialogConstants.LABEL_METRICS, cc.xy(1, 9));
		_configMetrics = new JButton(DialogConstants.BUTTON_CONFIGURE);
		_configMetrics.addActionListener(op);
		pb.add(_configMetrics, cc.xy(3, 9));

		// configure actions
		_actionsBtn = new JButton(DialogConstants.BUTTON_CONFIGURE);
		pb.addLabel(_bundle.getString("MonitorDialog_label_actions"), cc.xy(1, 11));
		_actionsBtn.addActionListener(op);
		pb.add(_actionsBtn, cc.xy(3, 11));

		// dependency
		pb.addLabel(LABEL_DEPENDENCY, cc.xy(1, 13));
		// CONDITION_NONE is always index 0, followed by the candidate names sorted
		// case-insensitively. NONE is not a key of _scheduleNameToId, so setDependency maps it to
		// -1.
		List list = new ArrayList();
		list.add(CONDITION_NONE);
		Set ss = _scheduleNameToId.keySet();
		ArrayList ssList = new ArrayList(ss.size());
		ssList.addAll(ss);
		CommonUtil.sortIgnoreCase(ssList);
		list.addAll(ssList);
		_dependencyBox = new JComboBox(list.toArray());
		_dependencyBox.setToolTipText(_bundle.getString("tooltip_dependency"));
		_dependencyBox.setPreferredSize(DialogConstants.XLONG_SIZE);
		pb.add(_dependencyBox, cc.xy(3, 13));

		_conditionLabel = new JLabel(LABEL_DEPENDENCY_CONDITION);
		String tooltip = _bundle.getString("depend_condition_tooltip");
		_conditionLabel.setToolTipText(tooltip);
		pb.add(_conditionLabel, cc.xyw(5, 13, 3));

		_dependencyConditionBox = new JComboBox(COMBOBOX_CONDITION);
		_dependencyConditionBox.setToolTipText(tooltip);
		_dependencyConditionBox.setPreferredSize(DialogConstants.OPERATE_SIZE);
		pb.add(_dependencyConditionBox, cc.xy(9, 13));
		// The condition controls stay hidden until a real dependency is selected (see ProtocolItem
		// and initUserData).
		_conditionLabel.setVisible(false);
		_dependencyConditionBox.setVisible(false);

		// group
		pb.addLabel(DialogConstants.LABEL_GROUP, cc.xy(1, 15));
		// The list is "Default" first, then the server groups, then LABEL_NEW_GROUP last.
		// Selecting the last entry starts addGroup. "Default" is removed before the keys are
		// copied so it appears once, then re-added with id -1, which setGroup stores.
		list = new ArrayList();
		list.add("Default");
		_groupNameToId.remove("Default");
		list.addAll(_groupNameToId.keySet());
		list.add(LABEL_NEW_GROUP);
		_groupNameToId.put("Default", -1L);
		_groupModel = new DefaultComboBoxModel(list.toArray());
		_groupBox = new JComboBox(_groupModel);
		_groupBox.setToolTipText(_bundle.getString("tooltip_group"));
		_groupBox.setRenderer(new DefaultNameRenderer("Default"));
		_groupBox.setPreferredSize(DialogConstants.XLONG_SIZE);
		pb.add(_groupBox, cc.xy(3, 15));

		// Is save
		_isSavedBox = new JCheckBox(LABEL_MODE, true);
		_isSavedBox.setToolTipText(_bundle.getString("tooltip_isSaved"));
		pb.add(_isSavedBox, cc.xyw(1, 21, 3));

		_isTestRunBox = new JButton(DialogConstants.BUTTON_TEST_RUN);
		_isTestRunBox.setToolTipText(_bundle.getString("tooltip_isTestrun"));
		// Test run validates the form and writes it into _schedule before running, so the shared
		// Monitor is changed even if the dialog is later cancelled.
		_isTestRunBox.addActionListener(e -> testRun());
		pb.add(_isTestRunBox, cc.xy(5, 21));

		// Advance
		_advance = new JButton(DialogConstants.BUTTON_ADVANCED);
		_advance.addActionListener(op);
		pb.add(_advance, cc.xy(7, 21));

		return pb.getPanel();
	}

	private void initSnapshotModel() {
		if (MonitorHelper.isPercentage(_serviceNameElement)) {
			_snapData.setChartType((short) 0);
			_snapData.setTimeType((short) 0);
			_snapData.setMax(100);
		}

		String str = _snapData.toString();
		_snapshotModel.removeAllElements();
		_snapshotModel.addElement(str);
		_snapshotModel.setSelectedItem(str);
	}

	/**
	 * Hosts come from the hostMore helper if it reports a non-empty host. Otherwise they come from
	 * the schedule's host list, unless the host field is hidden. In edit mode every field is
	 * loaded from the Monitor; in add mode only the start time is set, to now.
	 */
	private void initUserData() {
		_schedule.getQueryParameters();

		if (_hostData != null) {
			String currentHost = _hostData.getHost();
			if (currentHost != null && currentHost.length() > 0) {
				_hostField.setText(_hostData.getHost());
			}
		} else {
			if (_schedule.getScheduleHostListSize() > 0 && !_isLocalSingleHost) {
				initScheduleHost();
			}
		}
		if(!isAdded()){
			_scheduleName.setText(_schedule.getScheduleName());
			initPeriod();
			_multipleModel.setValue((int) _schedule.getMultiple());

			_isSavedBox.setSelected(_schedule.isSaved());
			// Returns null when there is no dependency or the dependency was filtered out of the
			// candidates, and the combo then stays on NONE. The condition panel is shown directly
			// because listeners are not attached yet.
			Object key = getDependencyName(_schedule.getDirectDependency());
			if (key != null) {
				setDependencyConditionPanel(true);
				_dependencyBox.setSelectedItem(key);
				int selectedIndex = 0;
				if (!_schedule.isConditionOk()) {
					selectedIndex = 1;
				}
				_dependencyConditionBox.setSelectedIndex(selectedIndex);
			}

			// Group id -1 resolves to "Default". _preGroup records the index so a cancelled
			// new-group prompt can return to it.
			Object group = getGroupName(_schedule.getGroupId());
			if (group != null) {
				_groupBox.setSelectedItem(group);
				_preGroup = _groupBox.getSelectedIndex();
			}
			_monitorTypeBox.selectMonitorType(_schedule.getMonitorType());
			// These two types lock both the monitor type and the schedule name against editing.
			if (_schedule.getMonitorType() == 1000000
					|| _schedule.getMonitorType() == 2000000) {
				_monitorType = _schedule.getMonitorType();
				_monitorTypeBox.setEnabled(false);
				_scheduleName.setEnabled(false);
			}
			initUserSnapshot();
			initOldData();
		}else{
			_schedule.setStartDateTime(System.currentTimeMillis());
		}
	}

	/**
	 * Snapshots the metrics list, the period and cloned hosts before the user edits anything. A
	 * clone failure is logged and can leave _oldHosts partly filled.
	 */
	private void initOldData() {
		_oldBaselines = new ArrayList(_schedule.getMetricsListSize());
		for (int i = 0, size = _schedule.getMetricsListSize(); i < size; i++) {
			Metrics metrics = _schedule.getMetrics(i);
			_oldBaselines.add(metrics);
		}
		_oldInterval = _schedule.getPeriod();

		_oldHosts = new ArrayList(_schedule.getScheduleHostListSize());
		try {
			for (int i = 0, size = _schedule.getScheduleHostListSize(); i < size; i++) {
				_oldHosts.add((MonitorHost) _schedule.getScheduleHost(i).clone());
			}
		} catch (Exception ex) {
			_logger.error(ex);
		}
	}

	/**
	 * Reverse lookup by value. Values are parsed through toString, so any numeric type works.
	 * Returns the first matching name or null; -1 matches only if some entry maps to -1.
	 */
	private Object getDependencyName(int directDependency) {
		Iterator iter = _scheduleNameToId.entrySet().iterator();
		Map.Entry entry;
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			if (directDependency == Integer.parseInt(entry.getValue().toString())) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Same reverse lookup for groups; -1 yields "Default" because getBodyPanel maps it to -1.
	 */
	private Object getGroupName(long groupId) {
		Iterator iter = _groupNameToId.entrySet().iterator();
		Map.Entry entry;
		while (iter.hasNext()) {
			entry = (Map.Entry) iter.next();
			if (groupId == Long.parseLong(entry.getValue().toString())) {
				return entry.getKey();
			}
		}
		return null;
	}

	/**
	 * Inverse of checkPeriod. For example, 300000 ms at unit 1 becomes 300 s, then 300 / 60 = 5.
	 * Integer division truncates a period that is not a whole number of units.
	 */
	private void initPeriod() {
		short unit = _schedule.getUnit();
		_periodBox.setSelectedIndex(unit);

		long period = _schedule.getPeriod() / 1000;
		if (unit == 3) {
			period /= 24 * 3600;
		} else if (unit == 2) {
			period /= 3600;
		} else if (unit == 1) {
			period /= 60;
		}

		_period.setText(String.valueOf(period));
	}

	/**
	 * Joins the IP addresses with ", ", which getHosts splits back on spaces and commas. For
	 * example, two hosts give "a, b". The length >= 0 guard covers an empty host list.
	 */
	private void initScheduleHost() {
		// Get host only
		StringBuffer buf = new StringBuffer();
		int length = _schedule.getScheduleHostListSize() - 1;
		for (int i = 0; i < length; i++) {
			buf.append(_schedule.getScheduleHost(i).getIpAddress()).append(", ");
		}
		if (length >= 0) {
			buf.append(_schedule.getScheduleHost(length).getIpAddress());
		}

		_hostField.setText(buf.toString());
	}

	private void initUserSnapshot() {
		_snapData.setTimeType(_schedule.getChartTimeType());
		_snapData.setChartType(_schedule.getChartType());
		_snapData.setParameters(_schedule.getChartParameters());
	}

	/**
	 * The same listener serves both combos and tells them apart by the event source.
	 */
	private void addListeners() {
		ProtocolItem item = new ProtocolItem();
		_dependencyBox.addItemListener(item);
		_groupBox.addItemListener(item);
	}

	/**
	 * A new protocol dialog is created on each click and kept in _protocolDialog, which
	 * setAllHosts checks later. If that dialog needs hosts first and the host field has none, only
	 * a message is shown.
	 */
	private void modifyProtocol() throws Exception {
		short protocolType = MonitorHelper.getProtocolType(_serviceNameElement, _firstMetricsName);

		long probeId = getProbeID();
		_protocolDialog = DialogProvider.createProtocolDialog(this, DialogConstants.BUTTON_MODIFY, protocolType,
				probeId);

		if (_protocolDialog.isAddHostFirst()) {
			if (getHosts().length == 0) {
				JOptionPane.showMessageDialog(this, MESSAGE_ADD_HOST_FIRST);
				return;
			} else {
				_protocolDialog.setProbeID(probeId);
			}
		}
		showProtocolDialog(_schedule, protocolType, _serviceNameElement, _firstMetricsName);
	}

	/**
	 * If the stored XML cannot be parsed, the error is logged and the dialog opens with null
	 * actions. The schedule's actions are replaced only when the user confirms with OK.
	 */
	private void modifyAlarmActions() {
		AlarmActions oldAlarmActions = null;
		try {
			oldAlarmActions = AlarmActions.fromXML(_schedule.getActions(),
					MonitorBroker.getID2TimebucketMap());
		} catch (Exception e) {
			_logger.error("modify alarm actions", e);
		}

		AlarmActionsDialog dlg = new AlarmActionsDialog(this, _bundle
				.getString("title_alarm_actions"), true, oldAlarmActions, false, getProbeID());
		dlg.pack();
		dlg.showCenterOnOwner();
		if (dlg.isOK()) {
			AlarmActions alarmActions = dlg.getAlarmActions();
			_schedule.setActions(alarmActions.toXML());
		}
	}

	private void showProtocolDialog(Monitor schedule, short protocolType,
			ServiceNameElement serviceNameElement, String firstMetricsName) throws Exception {

		_protocolDialog.initProtocol(schedule, protocolType, serviceNameElement, firstMetricsName);
		SwingUtil.centerOnFrame(Startup.getFrame(), _protocolDialog);
		_protocolDialog.setVisible(true);
	}

	/**
	 * Reacts only to SELECTED events. The work is deferred with invokeLater so it runs after the
	 * combo has finished dispatching its own selection change.
	 */
	private class ProtocolItem implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			ItemSelectable item = e.getItemSelectable();
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (item.equals(_dependencyBox)) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							try {
								// Index 0 is NONE, so only a real dependency shows the condition
								// controls.
								if (_dependencyBox.getSelectedIndex() != 0) {
									setDependencyConditionPanel(true);
								} else {
									setDependencyConditionPanel(false);
								}
							} catch (Exception ex) {
								_logger.error(ex);
							}
						}
					});
				} else if (item.equals(_groupBox)) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							int index = _groupBox.getSelectedIndex();
							// Any entry except the last one, the new-group label, becomes the
							// remembered selection; choosing the last entry prompts for a group
							// name.
							if (index != _groupModel.getSize() - 1) {
								_preGroup = index;
								return;
							}
							try {
								addGroup();
							} catch (Exception ex) {
								_logger.error(ex);
							}
						}
					});
				}
			}

		}

	}

	/**
	 * A cancelled or empty name, a name already in the combo (compared case-insensitively), or a
	 * server id of -1 all restore the previous selection. If storing through ClientProxy fails,
	 * the error is only logged and the group is still added locally.
	 */
	private void addGroup() {

		String groupName = JOptionPane.showInputDialog(this, DialogConstants.MESSAGE_ADD_GROUP);
		if (groupName == null || groupName.length() == 0) {
			_groupBox.setSelectedIndex(_preGroup);
			return;
		}

		if (isLapped(groupName)) {
			JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NAME_LAP);
			_groupBox.setSelectedIndex(_preGroup);
			return;
		}

		long groupId = SingletonScheduleBroker.storeGroup(groupName);

		if (groupId == -1) {
			JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NAME_LAP);
			_groupBox.setSelectedIndex(_preGroup);
			return;
		} else {
			try {
				ClientProxy.getInstance().storeGroup(new Group(groupId, groupName));
			} catch (Exception ex) {
				_logger.error("store group", ex);
			}
		}
		// insert the group name to second last position
		int index = _groupModel.getSize() - 1;
		_groupModel.insertElementAt(groupName, index);
		_groupBox.setSelectedIndex(index);
		_preGroup = index;
		_groupNameToId.put(groupName, groupId);
		if (_scheduleListModel != null) {
			_scheduleListModel.addGroupId2Name(groupId, groupName);
		}
	}

	/**
	 * Compares against every combo entry, including "Default" and the new-group label, ignoring
	 * case.
	 */
	private boolean isLapped(String name) {
		int size = _groupModel.getSize();
		for (int i = 0; i < size; i++) {
			String item = _groupModel.getElementAt(i).toString();
			if (name.equalsIgnoreCase(item)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The dialog is not resizable, so it must be resized by hand when the condition row appears or
	 * disappears.
	 */
	private void setDependencyConditionPanel(boolean visible) {
		_conditionLabel.setVisible(visible);
		_dependencyConditionBox.setVisible(visible);
		setSize(getPreferredSize());
	}

	private class MonitorAction implements ActionListener {

		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source.equals(_advance)) {
				// The advanced dialog edits _schedule directly and reports whether the user set
				// the start time.
				_isUserSetStartTime = DialogProvider.createScheduleAdvanceDialog(
						MonitorDialog.this, DialogConstants.BUTTON_ADVANCED, _schedule);
			} else if (source.equals(_configMetrics)) {
				try {
					modifyProtocol();
				} catch (Exception ex) {
					_logger.error("Can't find protocolDialog in the protocolDialog.xml ", ex);
				}
			} else if (source.equals(_configSnapshot)) {
				performSnapshot();
			} else if (source.equals(_actionsBtn)) {
				modifyAlarmActions();
			}
		}

	}

	private void performSnapshot() {
		SnapShotTypeDialog d = new SnapShotTypeDialog(this, _snapData);
		SwingUtil.centerOnFrame(this, d);
		d.setVisible(true);
		_snapshotModel.removeAllElements();
		_snapshotModel.addElement(_snapData.toString());
		_snapshotModel.setSelectedItem(_snapData.toString());
	}

	/**
	 * In multi-host mode it returns the first host token, or "" if there is none. In single-host
	 * mode it returns the whole trimmed text without splitting it.
	 */
	public String getHost() {
		if (!_isSingleHost) {
			String[] hosts = getHosts();
			return hosts.length == 0 ? "" : hosts[0];
		}

		return _hostField.getText().trim();
	}

	/**
	 * OK and Cancel are disabled while the test runs. If the test fails, choice 2 or closing the
	 * prompt disposes the whole dialog, choice 0 re-enables OK, and any other choice does nothing
	 * more.
	 */
	private void testRun() {

		if (!checkSchedule()) {
			return;
		}
		setSchedule();
		setEnabledButtons(false);
		TestRunDialog dialog = DialogProvider.createTestRunDialog();
		dialog.splashProgress(this, _schedule);
		setEnabledButtons(true);
		if (dialog.isError()) {
			int selectedIndex = dialog.showNewScheduleErrorDialog(this);
			if (selectedIndex == 2
					|| selectedIndex == JOptionPane.CLOSED_OPTION) {
				MonitorDialog.this.dispose();
				return;
			} else if (selectedIndex == 0) {
				_ok.setEnabled(true);
				return;
			}
		} else {
			dialog.showTestRunResultDialog(this);
		}

	}

	protected void okDialog() {
		// Returns silently when the probe is not active.
		long probeId = getProbeID();
		boolean active = ClientProxy.getInstance().isActive(probeId);
		if (!active) {
			return;
		}

		// OK stays disabled while saving, so a second click cannot start another save, and every
		// failure path re-enables it.
		_ok.setEnabled(false);
		if (!checkSchedule()) {
			_ok.setEnabled(true);
			return;
		}

		// A host-less service counts as one host against the license.
		if (MonitorBroker.isExceedLicense(_isDisableHost ? 1 : getHosts().length)) {
			JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_EXCEED);
			_ok.setEnabled(true);
			return;
		}

		setSchedule();
		boolean result = putSchedule();
		// The graph-restart notice appears whether or not the save succeeded.
		showGraphMessage();
		if (result) {
			dispose();
		} else {
			_ok.setEnabled(true);
		}
	}

	private void setEnabledButtons(boolean enabled) {
		getOkButton().setEnabled(enabled);
		getCancelButton().setEnabled(enabled);
	}

	private void showGraphMessage() {
		if (!isAdded() && MonitorGraphComponent.opened(_schedule.getScheduleId())) {
			JOptionPane.showMessageDialog(this, MESSAGE_RESTART_GRAPH);
		}
	}

	// Communication with server
	protected boolean putSchedule() {
		int id = -1;
		String errorMessage = null;
		boolean result = false;

		if (!isAdded()) {
			if ((_schedule.isFixed() || _schedule.getPeriod() == _oldInterval)
					&& _schedule.remainBaselines(_oldBaselines)) {
				RmiResponse response = null;
				try {
					response = ClientProxy.getInstance().modifyMonitor(_schedule);
				} catch (Exception ex) {
					_logger.error("modify monitor", ex);
				}

				// The instanceof test also handles a null response left by a failed call.
				if (response instanceof RmiResponse) {
					RmiResponse otherResp = response;
					if (otherResp.getErrorMessage() == null) {
						_schedule = (Monitor) otherResp.getValue();
						result = true;
					} else {
						errorMessage = otherResp.getErrorMessage();
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				resetStartTime();
				// Returns 0 only for the first YES_NO_OPTION button; the default is the second
				// button, and any other answer cancels without saving.
				int confirm = JOptionPane.showOptionDialog(this, MESSAGE_MODIFY_SCHEDULE, "",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null,
						DialogConstants.YES_NO_OPTION, DialogConstants.YES_NO_OPTION[1]);
				if (confirm == 0) {
					try {
						result = ClientProxy.getInstance().modifyMonitorAndRemoveResults(_schedule);
					} catch (Exception ex) {
						_logger.error("modify monitor and remove results", ex);
					}
				} else {
					return false;
				}

			}

			if (result) {
				id = _schedule.getScheduleId();
			}
		} else {
			Monitor freshSchedule = null;
			try {
				freshSchedule = ClientProxy.getInstance().addMonitor(_schedule);
				result = true;
			} catch (Exception ex) {
				_logger.error("add monitor", ex);
			}
			if (freshSchedule != null) {
				id = freshSchedule.getScheduleId();
			}
		}

		if (id == -1) {
			if (errorMessage == null) {
				JOptionPane.showMessageDialog(this, MESSAGE_PUT_SCHEDULE);
			} else {
				JOptionPane.showMessageDialog(this, errorMessage);
			}
			return false;
		}

		// The table is updated only after the server has returned a valid id.
		_schedule.setScheduleId(id);

		operateSchedule();
		return result;
	}

	private void resetStartTime() {
		if (!_isUserSetStartTime)
			_schedule.setStartDateTime(System.currentTimeMillis());
	}

	/**
	 * Rejects blank input, then asks StringUtil.checkIpAddress for a normalized host, where null
	 * means invalid. Each rejection shows its own message.
	 */
	private HostStatus checkSingleHost(String host) {
		if (host.trim().length() == 0) {
			JOptionPane.showMessageDialog(this, _bundle.getString("message_nullhost"));
			return new HostStatus(false, null);
		}
		String checkedHost = StringUtil.checkIpAddress(host);
		if (checkedHost == null) {
			JOptionPane.showMessageDialog(this,
					host + ": " + DialogConstants.MESSAGE_INVALID_HOST);
			return new HostStatus(false, null);
		}
		return new HostStatus(true, checkedHost);
	}

	/**
	 * Pairs the validation result with the normalized host that checkSingleHost produced.
	 */
	private class HostStatus {

		boolean _isok;

		String _host;

		public HostStatus(boolean isok, String host) {
			_isok = isok;
			_host = host;
		}
	}

	private boolean checkSchedule() {
		// Cleared first so repeated OK or Test run clicks do not pile up hosts. The checks run in
		// order: hosts, name, period, metrics, unique name, period vs baselines, multiple, saved
		// flag. The first failure shows a message and stops.
		_checkedHosts.clear();

		if (!_isDisableHost) {
			String[] hosts = getHosts();
			if (hosts == null || hosts.length == 0) {
				JOptionPane.showMessageDialog(this, _bundle.getString("message_nullhost"));
				return false;
			}
			// Multi-host mode validates every token and stops at the first bad one; single-host
			// mode rejects more than one token.
			if (!_isSingleHost) {
				for (String host : hosts) {
					HostStatus status = checkSingleHost(host);
					if (!status._isok) {
						return false;
					}
					_checkedHosts.add(status._host);
				}
			} else {
				if (hosts.length > 1) {
					JOptionPane.showMessageDialog(this, _bundle.getString("message_singlehost"));
					return false;
				}
				HostStatus status = checkSingleHost(hosts[0]);
				if (!status._isok) {
					return false;
				}
				_checkedHosts.add(status._host);
			}
		}

		String scheduleName = (String) SingletonValidator.checkAllDialog(this, LABEL_SCHEDULE_NAME,
				_scheduleName.getText(), LengthValidator.CLASS, SCHEDULE_LENGTH);
		if (scheduleName == null) {
			return false;
		}

		// Monitor period
		Long period = (Long) SingletonValidator.checkAllDialog(this, LABEL_INTERVAL, _period
				.getText(), PositiveLongValidator.CLASS);
		if (period == null) {
			return false;
		}

		if (_schedule.getMetricsListSize() == 0) {
			JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_METRICS);
			return false;
		}

		// Must be set before monitorExists, which reads it.
		_checkedScheduleName = scheduleName;

		// Old && current will *not* be tested when edit
		if (monitorExists()) {
			JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_NAME_LAP);
			return false;
		}

		// checkPeriod also sets _checkedPeriod, which checkMultiple reads next, so these two
		// checks must stay in this order.
		if (!checkPeriod(period)) {
			JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_PERIOD);
			return false;
		}

		if (!checkMultiple()) {
			JOptionPane.showMessageDialog(this, MESSAGE_MULTIPLE);
			return false;
		}

		// Statistical
		if (!_isSavedBox.isSelected() && isExistedStatistical()) {
			JOptionPane.showMessageDialog(this, MESSAGE_SAVE_RESULT);
			return false;
		}

		return true;
	}

	private boolean isExistedStatistical() {
		for (int i = 0, size = _schedule.getMetricsListSize(); i < size; i++) {
			Metrics metrics = _schedule.getMetrics(i);
			if (metrics.getFixedStatisticalId() != 0) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Converts to milliseconds using the unit box. For example, 5 at index 1 gives 5 * 1000 * 60 =
	 * 300000. Index 0 leaves the value in seconds times 1000.
	 */
	private boolean checkPeriod(long period) {
		period *= 1000;
		int indexInComboBox = _periodBox.getSelectedIndex();
		if (indexInComboBox == 1) {
			period *= 60;
		} else if (indexInComboBox == 2) {
			period *= 3600;
		} else if (indexInComboBox == 3) {
			period *= 24 * 3600;
		}

		
		if (!isMultiple(period)) {
			return false;
		}

		_checkedPeriod = period;
		return true;
	}

	/**
	 * The interval in milliseconds must divide evenly by the multiple. For example, 300000 passes
	 * with 3 (100000 each) and fails with 7 (remainder 4).
	 */
	private boolean checkMultiple() {
		Integer value = _multipleModel.getNumber().intValue();

		// value > 0
		if (_checkedPeriod % value == 0) {
			return true;
		}

		return false;
	}

	/**
	 * Each Baseline that has statistical thresholds must have a period at least this long and
	 * divisible by it. For example, 3600000 with 300000 passes (12 times), while 420000 fails
	 * because the remainder is 240000.
	 */
	private boolean isMultiple(long period) {
		for (int i = 0, size = _schedule.getMetricsListSize(); i < size; i++) {
			Metrics metrics = _schedule.getMetrics(i);
			if (metrics instanceof Baseline) {
				Baseline baseline = (Baseline) metrics;
				if (baseline.getStatThresholdListSize() > 0) {
					long metricsPeriod = baseline.getPeriod();
					if (period > metricsPeriod || metricsPeriod % period != 0) {
						return false;
					}
				}
			}
		}

		return true;
	}

	/**
	 * An edit that keeps the monitor's old name (ignoring case) is not a clash, and an edit
	 * without a table model skips the check. Otherwise the name is compared case-insensitively
	 * with every schedule name on the probe.
	 */
	private boolean monitorExists() {
		if (!isAdded()) {
			if (_scheduleListModel == null) {
				return false;
			}

			Monitor oldSchedule = _scheduleListModel.getMonitor(_nonComparedIndex);
			String oldScheduleName = oldSchedule.getScheduleName();
			if (_checkedScheduleName.equalsIgnoreCase(oldScheduleName)) {
				return false;
			}
		}
		List nameList = MonitorBroker.getScheduleNameList(getProbeID());

		int size = nameList.size();
		String scheduleName;
		for (int i = 0; i < size; i++) {
			scheduleName = nameList.get(i).toString();
			if (_checkedScheduleName.equalsIgnoreCase(scheduleName)) {
				return true;
			}
		}

		return false;
	}

	private void setSchedule() {
		// The host handler gets the first chance to adjust the schedule from the raw host field.
		if (_hostHandler != null) {
			short protocolType = MonitorHelper.getProtocolType(_serviceNameElement,
                    _firstMetricsName);
            _hostHandler.setSchedule(_schedule, _hostField, protocolType);
		}

		_schedule.setScheduleName(_checkedScheduleName);
		_schedule.setMonitorType(_monitorTypeBox.isEnabled() ? _monitorTypeBox.getMonitorType()
				: _monitorType);
		_schedule.setPeriod(_checkedPeriod);
		_schedule.setUnit((short) _periodBox.getSelectedIndex());
		// Only a new monitor is forced to unsuspended; an edit keeps its suspended state.
		if (isAdded()) {
			_schedule.setSuspended(false);
		}
		_schedule.setMultiple((short) _multipleModel.getNumber().intValue());

		short protocolType = MonitorHelper.getProtocolType(_serviceNameElement, _firstMetricsName);
		setProtocol(protocolType);
		setDefaultTimebucketList();
		setAllHosts(protocolType);
		setDependency();
		setGroup();
		setSnapshot();

		// An end time of 0 means no end. Any end time at or before now marks the monitor expired.
		if (_schedule.getEndDateTime() != 0 && _schedule.getEndDateTime() <= System.currentTimeMillis()) {
			_schedule.setExpired(true);
		} else {
			_schedule.setExpired(false);
		}
	}

	private void setProtocol(short protocolType) {
		_schedule.setProtocolType(protocolType);
		_schedule.setSaved(_isSavedBox.isSelected());

		_schedule.setTargetType(_serviceNameElement);
	}

	/**
	 * -1 means no timebucket; the broker's weekday timebucket id is used instead.
	 */
	private void setDefaultTimebucketList() {
		if (_schedule.getTimebucketId() == -1) {
			_schedule.setTimebucketId(MonitorBroker.getWeekDayId());
		}
	}

	/**
	 * Host list is rebuilt from scratch on every save. For a host-less service, the host comes
	 * from the protocol-specific class once the protocol dialog has been put, falling back to
	 * "localhost" on error, and otherwise from the raw field text. Other services use the
	 * validated hosts, passed through the handler if present.
	 */
	private void setAllHosts(short protocolType) {
		_schedule.removeAllHosts();
		if (_isDisableHost) {
			if (_protocolDialog != null && _protocolDialog.isPut()) {
				try {
					IProtocolHost isolateHost = MonitorHelper.getDisableHostClass(protocolType);
					_schedule
							.addScheduleHost(isolateHost.getHost(_schedule.getQueryParameters(),
									getProbeID()));
				} catch (Exception ex) {
					_logger.error(ex);
					_schedule.addScheduleHost("localhost");
				}
			} else {
				_schedule.addScheduleHost(_hostField.getText());
			}
		} else {
			String host;
			for (int i = 0, size = _checkedHosts.size(); i < size; i++) {
				host = (String) _checkedHosts.get(i);
				if (_hostHandler != null) {
					host = _hostHandler.processHost(host);
				}
				_schedule.addScheduleHost(host);
			}
		}
	}

	private String[] getHosts() {
		return StringUtil.tokenize(_hostField.getText().trim(), " ;,");
	}

	/**
	 * NONE has no id in the map, so it clears the dependency to -1, and the condition is then left
	 * unchanged. Index 0 of the condition box means OK.
	 */
	private void setDependency() {
		Number value = (Number) _scheduleNameToId.get(_dependencyBox.getSelectedItem());
		if (value != null) {
			_schedule.setDirectDependency(value.intValue());
			boolean ok = _dependencyConditionBox.getSelectedIndex() == 0 ? true : false;
			_schedule.setConditionOk(ok);
		} else {
			_schedule.setDirectDependency(-1);
		}
	}

	/**
	 * Every group entry except the new-group label has an id in _groupNameToId, with "Default"
	 * mapped to -1.
	 */
	private void setGroup() {
		Number value = (Number) _groupNameToId.get(_groupBox.getSelectedItem());
		long groupId = value.longValue();
		_schedule.setGroupId(groupId);
	}

	private void setSnapshot() {
		_schedule.setChartTimeType(_snapData.getTimeType());
		_schedule.setChartType(_snapData.getChartType());
		_schedule.setChartParameters(_snapData.getParameters());
	}

	/**
	 * Replaces the edited row in the table, or appends the new monitor; with no table model it
	 * does nothing.
	 */
	private void operateSchedule() {
		if (_scheduleListModel != null) {
			if (!isAdded()) {
				_scheduleListModel.setMonitor(_nonComparedIndex, _schedule);
			} else {
				_scheduleListModel.addMonitor(_schedule);
			}
		}
	}
}
