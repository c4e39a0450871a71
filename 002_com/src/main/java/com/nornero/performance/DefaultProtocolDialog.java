/*
 * Lets the user choose threshold configurations for a monitor by moving localized metric names
 * between an available list on the left and a chosen list on the right, with DialogProvider
 * dialogs to edit thresholds and optional query parameters. initProtocol runs a fixed sequence:
 * load monitor data, build the UI, fill the available list, run the subclass hooks around loading
 * stored metrics and parameters, then apply template metrics. The chosen list's model and
 * _tmpConfigList are read and changed by the same index. okDialog validates, then replaces the
 * monitor's metrics and query parameters with the working copies. Button clicks and double-clicks
 * reach add, remove and modify through two small listener classes.
 */
package com.nornero.performance;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Baseline;
import com.bratavik.common.performance.ConfigThresholdElement;
import com.bratavik.common.performance.Metrics;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.monitor.Snippet;
import com.bratavik.mainframe.performance.AbstractParameterDialog;
import com.bratavik.mainframe.performance.AbstractProtocolParametersDialog;
import com.bratavik.mainframe.performance.ContentMatchParameterDialog;
import com.bratavik.mainframe.performance.DialogConstants;
import com.bratavik.mainframe.performance.DialogProvider;
import com.bratavik.mainframe.performance.PerformanceUIUtil;
import com.bratavik.mainframe.performance.SelectionValidator;
import com.bratavik.mainframe.performance.SingletonValidator;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.openide.awt.MouseUtils;

public class DefaultProtocolDialog extends AbstractProtocolParametersDialog {


	/**
	 * Package-visible so MetricsAction can tell which button fired by comparing the event source.
	 */
	JButton _modifyConfig, _addConfig, _removeConfig;

	/**
	 * Package-visible so MouseAction can tell which list was double-clicked.
	 */
	JList _configList, _userList;

	private DefaultListModel _configListModel;

	private DefaultListModel _userListModel;

	/**
	 * Maps each displayed localized name to its ConfigThresholdElement; list entries are resolved
	 * back to configs through this map, so two configs with the same localized name would keep
	 * only the later one.
	 */
	private Map _configLocaleToElement = new HashMap();

    /**
     * Maps a raw config name to its localized name, used to turn stored metrics into list entries.
     */
    private Map _configNameToLocale = new HashMap();

	private List _configs;

	private List _parameterList;

	private int _protocol;

	private ServiceNameElement _serviceNameElement;

	private String _metricsName;

    /**
     * True when the monitor had no metrics at load time; this decides first-item selection,
     * template application and whether loading can be skipped.
     */
    protected boolean _isAdded;

    protected Monitor _schedule;
    /**
     * Working list of the chosen metrics, index-aligned with _userListModel, written to the
     * monitor only in okDialog.
     */
    protected List _tmpConfigList = new ArrayList();

    /**
     * Query parameters refilled by checkParameter and stored on the monitor by okDialog.
     */
    protected QueryParameter _tmpParameters;

    /**
     * Static, so one value is shared by every instance of this dialog.
     */
    private static int _guardValue;

    public static int getGuardValue() {
        return _guardValue;
    }

    public static void setGuardValue(int value) {
        _guardValue = value;
    }

    /**
     * Returns the same shared value as getGuardValue.
     */
    public static int getDefaultSlot() {
        return _guardValue;
    }

	public DefaultProtocolDialog() {
		super();
	}

	public DefaultProtocolDialog(JDialog dialog, String title,
			boolean modal) {
		super(dialog, title, modal);
	}

	public void initProtocol(Monitor schedule, int p, ServiceNameElement se,
			String metricsName) {
        // Order matters: layoutComponents creates the list models that populateConfigList fills,
        // and loadExistingMetrics needs the name-to-locale map that populateConfigList builds.
        loadMonitorData(schedule, p, se, metricsName);
        layoutComponents();
        populateConfigList();
        initBeforeUserData();
        loadExistingParameters();
        initAfterUserData();
        applyTemplateMetrics();
	}

    // apply the template metrics to monitor when adding a new monitor
    private void applyTemplateMetrics() {
        if(!_isAdded || MonitorHelper.isThresholdConfigOptional(_serviceNameElement)){
            return;
        }
        if(!PerformanceUIUtil.isTemplateMetrics(_configs))
        	return;

        // The template comes from the first config, and the first available entry is moved to the
        // chosen list, so it sits at index 0 in both the user list and _tmpConfigList.
        Baseline templateMetrics = PerformanceUIUtil.getTemplateMetrics((ConfigThresholdElement)_configs.get(0));
        _tmpConfigList.add(templateMetrics);
        _userListModel.addElement(_configListModel.getElementAt(0));
        _userList.setSelectedIndex(0);
        _configListModel.removeElementAt(0);

    }

	private void loadMonitorData(Monitor schedule, int p, ServiceNameElement se,
			String metricsName) {
		_schedule = schedule;
		_protocol = p;
		_serviceNameElement = se;
		_metricsName = metricsName;

		_configs = MonitorHelper.getConfigs(_serviceNameElement, _metricsName);
		_parameterList = MonitorHelper.getMetricsParameters(_serviceNameElement, _metricsName);

		// A monitor with zero stored metrics is treated as newly added.
		_isAdded = (schedule.getMetricsListSize() == 0);
        try {
            // A lookup failure is only logged; the dialog still opens without a parameter object.
            _tmpParameters = MonitorHelper.getMetricsParameterClass(_protocol);
        } catch (Exception ex) {
            _logger.error("Can't find parameter by protocol id " + _protocol, ex);
        }
    }

    private void layoutComponents() {

        Container _contentPane = this.getContentPane();

        _contentPane.add(getTitlePanel(_parameterList), BorderLayout.NORTH);
        _contentPane.add(createListPanel(), BorderLayout.CENTER);
        _contentPane.add(getConfirmPanel(), BorderLayout.SOUTH);
        // Sizes the dialog to the preferred sizes of the three panels.
        this.pack();
    }

    private void populateConfigList() {
        // populate config list
        for (int i = 0, size = _configs.size(); i < size; i++) {
            ConfigThresholdElement config = (ConfigThresholdElement) _configs.get(i);
            String metrics = config.getName();
            // Each config is listed under its bundled, localized name, and both lookup maps are
            // filled so names can be resolved in either direction.
            String metricsLocale = Snippet.getBundledString(metrics);
            _configNameToLocale.put(metrics, metricsLocale);
            _configLocaleToElement.put(metricsLocale, config);
            _configListModel.addElement(metricsLocale);
        }
        // select the 1st item in config list
        if(_isAdded){
            // Only a new monitor gets its first available config preselected.
            _configList.setSelectedIndex(0);
        }
    }

    private JPanel createListPanel() {
        // Columns are available list, gap, add/remove buttons, gap, chosen list, gap, modify
        // button; the growing first and last rows push the buttons in rows 3 and 5 toward the
        // middle while the lists span rows 1 to 7.
        FormLayout layout = new FormLayout(
                "p:g,3dlu,p,3dlu,p:g,3dlu,p",
                "p:g,3dlu,p,5dlu,p,3dlu,p:g");
        PanelBuilder builder = new PanelBuilder(layout);
        builder.setBorder(new TitledBorder(DialogConstants.LABEL_CONFIG_THRESHOLD));
        CellConstraints cc = new CellConstraints();

        _configListModel = new DefaultListModel();
        _configList = new JList(_configListModel);
        _configList
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane configScrollPane = new JScrollPane(_configList);
        configScrollPane.setBorder(BorderFactory.createEtchedBorder());
        // Both scroll panes use this one size so the two lists match.
        Dimension d = MonitorHelper.getMetricsSize(_serviceNameElement, _metricsName)
                .toDimension();
        configScrollPane.setPreferredSize(d);
        builder.add(configScrollPane, cc.xywh(1, 1, 1, 7));
        // One listener serves both lists and tells them apart by event source.
        MouseAction mouseAction = new MouseAction(this);
        _configList.addMouseListener(mouseAction);

        // One listener serves all three buttons.
        MetricsAction metricsAction = new MetricsAction(this);
        _addConfig = new JButton("=>");
        _addConfig.addActionListener(metricsAction);
        builder.add(_addConfig, cc.xy(3, 3));

        _removeConfig = new JButton("<=");
        _removeConfig.addActionListener(metricsAction);
        builder.add(_removeConfig, cc.xy(3, 5));

        _userListModel = new DefaultListModel();
        _userList = new JList(_userListModel);
        _userList
                .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane userScrollPane = new JScrollPane(_userList);
        userScrollPane.setBorder(BorderFactory.createEtchedBorder());
        userScrollPane.setPreferredSize(d);
        builder.add(userScrollPane, cc.xywh(5, 1, 1, 7));
        _userList.addMouseListener(mouseAction);

        _modifyConfig = new JButton(DialogConstants.BUTTON_MODIFY);
        _modifyConfig.addActionListener(metricsAction);
        builder.add(_modifyConfig, cc.xy(7, 5));

        return builder.getPanel();
    }

	/**
	 * Empty hook for subclasses, called before stored metrics and parameters are loaded.
	 */
	protected void initBeforeUserData(){
	}

	private void loadExistingParameters() {
        // a new monitor without stored parameters has nothing to load
        if (_isAdded && _schedule.getQueryParameters() == null)
            return;
        // Stored metrics are loaded before the stored parameters are handed to initParameterData.
        loadExistingMetrics();
        initParameterData(_schedule.getQueryParameters());
    }

	/**
	 * Empty hook for subclasses, called after stored data is loaded and before the template is
	 * applied.
	 */
	protected void initAfterUserData(){
	}

	private void loadExistingMetrics() {

        // Each stored metric's result type id is turned into a config name by
        // MonitorHelper.getConstantName, then into its localized name, and moved from the
        // available list to the chosen list while the metric itself is appended to _tmpConfigList.
        for (int i = 0, size = _schedule.getMetricsListSize(); i < size; i++) {
            Metrics m = _schedule.getMetrics(i);
            _tmpConfigList.add(m);
            String metricsLocale = _configNameToLocale.get(
            		MonitorHelper.getConstantName(m.getResultTypeId())).toString();
            _userListModel.addElement(metricsLocale);
            _configListModel.removeElement(metricsLocale);
        }

        _userList.setSelectedIndex(0);
    }

    final void removeSelectedMetric() {
        int index = _userList.getSelectedIndex();
        // A null result from the validator stops the removal and leaves both lists unchanged.
        Object o = SingletonValidator.checkAllDialog(this,
                DialogConstants.LABEL_METRICS, Integer.valueOf(index),
                SelectionValidator.CLASS);
        if (o == null)
            return;
        // The entry goes back to the end of the available list, not its earlier position; removing
        // the same index from the model and _tmpConfigList keeps them aligned.
        _configListModel.addElement(_userList.getSelectedValue());
        _userListModel.removeElementAt(index);
        _tmpConfigList.remove(index);
    }

    protected void removeMetrics(String metrics) {
        // Moves back only the first chosen entry whose text contains the given string; the break
        // also avoids walking indices that shifted after the removal.
        for (int i = 0; i < _userListModel.size(); i++) {
            String uList = _userListModel.getElementAt(i).toString();
            // matches on a substring of the localized name
            if (uList.indexOf(metrics) != -1) {
                _configListModel.addElement(uList);
                _userListModel.removeElementAt(i);
                _tmpConfigList.remove(i);
                break;
            }
        }
    }

    protected JList getConfigList(){
    	return _configList;
    }

	protected void addMetrics() {
        int index = _configList.getSelectedIndex();
        Object o = SingletonValidator
                .checkAllDialog(this, DialogConstants.LABEL_METRICS, Integer.valueOf(
                        index), SelectionValidator.CLASS);
        if (o == null)
            return;
        Object selectedMetric = _configList.getSelectedValue();
        dealMetrics(selectedMetric.toString(), -1);
    }

    protected ConfigThresholdElement getSelectedConfigElement(){
    	return (ConfigThresholdElement)_configLocaleToElement.get(_configList.getSelectedValue());
    }

    protected int getSelectedConfigIndex() {
        // Takes the digits StringUtil.extractDigits finds in the selected config's name: if it
        // yields "12" the result is 12, and an empty result gives 0.
        String digit = StringUtil.extractDigits(((ConfigThresholdElement)_configLocaleToElement.get(_configList.getSelectedValue())).getName());
        return digit.length() > 0 ? Integer.parseInt(digit) : 0;
    }

    final void modifySelectedMetric() {
        int index = _userList.getSelectedIndex();
        Object o = SingletonValidator.checkAllDialog(this,
                DialogConstants.LABEL_METRICS, Integer.valueOf(index),
                SelectionValidator.CLASS);
        if (o == null)
            return;
        Object selectedMetric = _userList.getSelectedValue();
        // Passes the chosen-list index so dealMetrics edits that entry in place.
        dealMetrics(selectedMetric.toString(), index);
    }

    /**
     * An index of -1 adds the named config as a new metric; any other index edits that entry of
     * _tmpConfigList. Configs without parameters go straight to the threshold dialog, the others
     * first through a parameter dialog.
     */
    protected void dealMetrics(final String m, final int index) {
        ConfigThresholdElement ctm = (ConfigThresholdElement)_configLocaleToElement.get(m);
        String mKey = ctm.getName();
        boolean hasParameter = ctm.metricsHasParameter();
        try {
            if (index == -1) {
                if (!hasParameter) {
                    boolean dialogVar = DialogProvider.createDefaultThresholdDialog(
                            this, m, mKey, _tmpConfigList, index, false, false);
                    // The entry moves to the chosen list only when the threshold dialog returns
                    // true.
                    if (dialogVar) {
                        _userListModel.addElement(m);
                        _configListModel.removeElement(m);
                    }
                    return;
                }
                AbstractParameterDialog paraDlg = DialogProvider
                        .createMetricsParameterDialog(this, m, _protocol, null, _serviceNameElement, _metricsName, mKey);
                if (paraDlg.isPut()) {
                	// Only a content-match parameter dialog can mark the metric as numeric; other
                	// dialogs leave it false.
                	boolean isNumeric = false;
                	if(paraDlg instanceof ContentMatchParameterDialog)
                		isNumeric = ((ContentMatchParameterDialog)paraDlg).isNumeric();
                    if(DialogProvider.createDefaultThresholdDialog(this, m, mKey, _tmpConfigList, index, paraDlg
                            .isStatus(), isNumeric)){
		                _userListModel.addElement(m);
		                _configListModel.removeElement(m);

		                // The threshold dialog has just produced the new entry, so the last
		                // element of _tmpConfigList is taken as the metric that receives the
		                // parameters.
		                Baseline metrics = (Baseline)_tmpConfigList.get(_tmpConfigList.size() - 1);
		                metrics.setParameters(paraDlg.getParameter());
                    }

                }
            } else {
                if (!hasParameter) {
                    DialogProvider.createDefaultThresholdDialog(this, m, mKey, _tmpConfigList,
                            index, false, false);
                    return;
                }
                // The existing parameters are passed in so the dialog opens with them for editing.
                QueryParameter qp = ((Metrics) _tmpConfigList.get(index))
                        .getParameters();
                AbstractParameterDialog paraDlg = DialogProvider
                        .createMetricsParameterDialog(this, m, _protocol, qp, _serviceNameElement, _metricsName, mKey);
                if (paraDlg.isPut()) {
                    ((Metrics) _tmpConfigList.get(index)).setParameters(paraDlg
                            .getParameter());
                    final boolean isNumeric = paraDlg instanceof ContentMatchParameterDialog
                            && ((ContentMatchParameterDialog) paraDlg).isNumeric();
                    // The threshold dialog is queued to run after the parameter dialog's event has
                    // finished.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            DialogProvider.createDefaultThresholdDialog(
                                    DefaultProtocolDialog.this, m, mKey, _tmpConfigList,
                                    index, paraDlg.isStatus(), isNumeric);
                        }
                    });
                }

            }
        } catch (IllegalArgumentException ex) {
            // Logged with an empty message; any other exception is logged with a generic message,
            // and neither reaches the caller.
            _logger.error("", ex);
        } catch (Exception ex) {
            _logger.error("Metrics parameter error occurs", ex);
        }
    }

	@Override
	protected void okDialog() {
        // Parameters are checked first, which also refills _tmpParameters; either check failing
        // leaves the dialog open and the monitor untouched.
        if (!checkParameter())
            return;
        if (!checkMetrics())
            return;

        // The monitor's metrics are replaced, not merged, with the working list.
        _schedule.removeAllMetrics();
        _schedule.setQueryParameters(_tmpParameters);
        if (_tmpConfigList != null)
            _schedule.addMetricsList(_tmpConfigList);

        dispose();
    }

	protected boolean checkMetrics() {
        // Passes when the model does not exist or holds at least one metric; an empty chosen list
        // shows a message and fails.
        if (_userListModel == null || _userListModel.getSize() != 0)
            return true;
        JOptionPane.showMessageDialog(this, DialogConstants.MESSAGE_METRICS);
        return false;
    }

	protected boolean checkParameter() {
        // Cleared first so stale values never survive; if validation returns null the parameters
        // stay empty and the check fails.
        _tmpParameters.clear();
        List list = getValidatedParametersValues();
        if (list == null) {
            return false;
        }
        _tmpParameters.addAll(list);

        return true;
    }

	protected List getSelectedMetricsNames(){
        // Returns raw config names in the order of the chosen list.
        List l = new ArrayList(_userListModel.getSize());
        for (int i = 0, size = _userListModel.getSize(); i < size; i++) {
            ConfigThresholdElement ctm = (ConfigThresholdElement)_configLocaleToElement.get(_userListModel.getElementAt(i));
            l.add(ctm.getName());
        }
        return l;
    }


    public ServiceNameElement getServiceNameElement() {
		return _serviceNameElement;
	}

	public String getMetricsName() {
		return _metricsName;
	}

	protected Monitor getSchedule() {
		return _schedule;
	}

	protected List getConfigBaselines() {
		return _tmpConfigList;
	}

	/**
	 * This dialog never asks to add a host first.
	 */
	public boolean isAddHostFirst() {
		return false;
	}

	/**
	 * Accepted and ignored by this dialog.
	 */
	public void setProbeID(long probeID){}

    private static class MetricsAction implements ActionListener {
        final DefaultProtocolDialog _dialog;

        MetricsAction(DefaultProtocolDialog dialog) {
            _dialog = dialog;
        }

        public void actionPerformed(ActionEvent e) {
            Object o = e.getSource();
            // modify metrics
            if (o.equals(_dialog._modifyConfig)) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        _dialog.modifySelectedMetric();
                    }
                });
                return;
            }

            // add metrics
            if (o.equals(_dialog._addConfig)) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        _dialog.addMetrics();
                    }
                });
                return;
            }

            // remove metrics
            if (o.equals(_dialog._removeConfig)) {
                _dialog.removeSelectedMetric();
                return;
            }
        }

    }

    private static class MouseAction extends MouseAdapter {
        final DefaultProtocolDialog _dialog;

        MouseAction(DefaultProtocolDialog dialog) {
            _dialog = dialog;
        }

        // Double click on list items
        public void mouseClicked(MouseEvent e) {
            // Only left-button double-clicks act; all other clicks are ignored.
            if (!(SwingUtilities.isLeftMouseButton(e) && MouseUtils
                    .isDoubleClick(e)))
                return;
            Object o = e.getSource();
            // config list
            if (o.equals(_dialog._configList)) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        _dialog.addMetrics();
                    }
                });
                return;
            }

            // user list
            if (o.equals(_dialog._userList)) {
                _dialog.removeSelectedMetric();
                return;
            }
        }
    }

}
