/*
 * Protocol dialog for URL monitoring that keeps a map from URL strings to parameter sets. The
 * "url" parameter is shown as a text field followed by an "Advanced..." button that opens the HTTP
 * server item dialog. checkParameter puts exactly one parameter set into _tmpParameters when the
 * text field is set: the stored set for the trimmed field text, or a default set built by
 * UrlItemDialog.createParameter. setData connects an instance to an outside dialog, field,
 * schedule and protocol, then loads the schedule's existing parameters. setScheduleParameter
 * instead applies defaults through a throwaway instance.
 */
package com.bratavik.mainframe.performance;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.nornero.performance.DefaultProtocolDialog;
import com.nornero.performance.QueryParameterElement;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.monitor.Snippet;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class UrlAction extends DefaultProtocolDialog implements ActionListener, WithData {
    private static final Logger _logger = Logger.getLogger(UrlAction.class.getName());

    /**
     * This text field may be built in appendParameterCompenent or handed in by setData or
     * setScheduleParameter, so methods that use it either check it for null or assume one of those
     * ran first.
     */
    protected JTextField _urlList;
    private DefaultListModel _urlListModel = new DefaultListModel();
    /**
     * Lookups always use the trimmed field text, while keys are stored exactly as given.
     */
    protected Map _urlNameToPara = new HashMap(); // <String, List>
    private String _localeUrlName;
    private JButton _advanced = new JButton("Advanced...");
    JDialog _parent;

    /**
     * Both this listener and the Advanced button lead to createEditDialog.
     */
    public void actionPerformed(ActionEvent e) {
        modifyItem();
    }

    public UrlAction() {
        super();
    }

    public UrlAction(JDialog owner, String title, boolean modal) {
        super(owner, title, modal);
    }
    
    protected int appendParameterCompenent(DefaultFormBuilder builder, CellConstraints cc,
            QueryParameterElement ele, int parameterRow) {
        String name = ele.getName();
        String label = Snippet.getBundledString(name);
        // Only a parameter named "url", compared case-insensitively, gets the text field and the
        // Advanced button; every other parameter uses the generic component and line end.
        if (name.equalsIgnoreCase("url")) {
            _localeUrlName = label;
            _urlList = new JTextField("http://");
            _urlList.setPreferredSize(new Dimension(300, 25));
            builder.append(label, _urlList);
            
            _urlListModel = new DefaultListModel();
            builder.append(_advanced);
            _advanced.addActionListener(e -> modifyItem());
        } else {
            builder.append(label, getParameterComponent(ele, label));
            builder.append(getLineEnd(ele));
        }
        // The row counter is returned unchanged in both branches.
        return parameterRow;
    }

    protected void initParameterData(final QueryParameter parameters) {
        if (parameters == null) {
            return;
        }

        List parameterList = parameters.getList();
        int size = parameterList.size();
        for (int i = 0; i < size; ++ i) {
            List oneParameterSet = (List)parameterList.get(i);
            
            // Each parameter set's first element is a list whose first entry is the URL. With sets
            // for URLs A and then B, the map holds both and the field ends up showing B.
            String url = ((List)oneParameterSet.get(0)).get(0).toString();
            // The field can still be null if setData runs before any form has been built.
            if (_urlList != null) {
                _urlList.setText(url);
            }
            _urlNameToPara.put(url, oneParameterSet);
        }
    }

    /**
     * Stores the parameters for the given url, shows the url and applies
     * the parameters to the schedule.
     */
    public boolean operateComboParameter(final String url, final Object metricParameters,
            final boolean isModify) {
        // Adding and editing both put into the map, so an existing URL key is simply overwritten.
        if (isModify) {
            editComboParameter(url, metricParameters);
        } else {
            addComboParameter(url, metricParameters);
        }
        // _urlList must be non-null here. Because checkParameter always returns true, the schedule
        // is always updated and the dialog disposed.
        _urlList.setText(url);
        
        if (checkParameter()) {
            _schedule.setQueryParameters(_tmpParameters);
            dispose();
        }
        
        return true;
    }

    /**
     * When editing, passing the field's current URL counts as not existing. Otherwise the result
     * is true only when the map already has an entry for newIp.
     */
    private boolean isComboParameterExisted(final boolean add, final String newIp) {
        String oldIp = _urlList.getText().trim();

        if (false == add) { // edit
            if (newIp.equals(oldIp)) { // first one has the same ip
                return false;
            }
        }
        if (null == _urlNameToPara.get(newIp)) {
            return false;
        }

        return true;
    }

    private void addComboParameter(final String url, final Object metricParameters) {
        _urlNameToPara.put(url, metricParameters);
    }

    /**
     * Drops the last list entry and its map entry, then removes metrics keyed by the cell id plus
     * one. For example, a cell id of 2 gives removeMetrics("3"). Entries must be
     * LongIdNameByNameCell.
     */
    private void removeParaFromLast() {
        int size = _urlListModel.getSize();
        if (size <= 0) {
            return;
        }
        LongIdNameByNameCell cell = (LongIdNameByNameCell)
            _urlListModel.getElementAt(size - 1);

        _urlNameToPara.remove(cell.getName());
        _urlListModel.removeElementAt(size - 1);
        removeMetrics(String.valueOf(cell.getId() + 1));        
    }

    private void editComboParameter(final String url, final Object metricParameters) {
        _urlNameToPara.put(url, metricParameters);
    }

    protected void modifyItem() {
        createEditDialog();
    }

    /**
     * The new instance has an empty map, so checkParameter always falls back to default parameters
     * built from the field text. Any exception, including a failed protocol lookup, is logged and
     * the schedule is left unchanged.
     */
    public static void setScheduleParameter(final Monitor schedule, JTextField urlList, int remoteProtocol) {
        UrlAction perObject = new UrlAction();
        perObject._urlList = urlList;
        perObject._schedule = schedule;

        try {
            perObject._tmpParameters = MonitorHelper.getMetricsParameterClass(remoteProtocol);
            if (perObject.checkParameter()) {
                schedule.setQueryParameters(perObject._tmpParameters);
            }
        } catch (Exception e) {
            _logger.error(e);
        }
    }

    /**
     * Get the parameters of the url in the text field, or default ones if none are stored.
     *
     * @return Object url parameters
     */
    public Object getSelectedComboParameter() {
        Object originalObject = _urlNameToPara.get(
                _urlList.getText().trim());
        // The fallback set is built from the trimmed field text plus fixed default arguments.
        if (null == originalObject) {
            originalObject = UrlItemDialog.createParameter(
                    _urlList.getText().trim(), 10000,
                    (short)0, 0, null, null, null); 
        }
        
        return originalObject;
    }
    
    protected void createEditDialog() {
        DialogProvider.createHttpServerItemDialog(this,
                DialogConstants.BUTTON_MODIFY, false);        
    }

    protected boolean checkParameter() {
        // Clearing first keeps at most one set in _tmpParameters. With no field, the list stays
        // empty and the result is still true.
        _tmpParameters.clear();
        if (_urlList != null) {
            Object one = _urlNameToPara.get(_urlList.getText().trim());
            if (null == one) {
                one = getSelectedComboParameter();
            }
            _tmpParameters.add(one);
        }         
        return true;
    }

    /**
     * data must hold, in order, the parent dialog, the URL field, the schedule and a Short protocol
     * id; other types throw ClassCastException.
     */
    public void setData(Object[] data) {
        // If the protocol lookup throws, the error is logged, the existing parameters are not
        // loaded and _tmpParameters keeps its previous value.
        _parent = (JDialog) data[0];
        _urlList = (JTextField) data[1];
        _schedule = (Monitor) data[2];
        try {
            _tmpParameters = MonitorHelper.
                getMetricsParameterClass(((Short) data[3]).shortValue());
            initParameterData(_schedule.getQueryParameters());
        } catch (Exception e) {
            _logger.error("Can't find parameter by protocol id ", e);
        }
    }
    
    /**
     * Returns the stored URL string of the first parameter set as it is, without extracting a
     * host. The loop returns on its first pass, and a null or empty parameter list gives "".
     */
    public String getHost() {
       QueryParameter parameters = _schedule.getQueryParameters();

        if (null == parameters) {
            return "";
        }
        
        List parameterList = parameters.getList();
        for (int ii = 0, size = parameterList.size(); ii < size; ++ ii) {
            return ((List) ((List) parameterList.get(ii)).get(0)).get(0).toString();
        }
        
        return "";
    }
}
