package com.bratavik.mainframe.trapreceiver;

import com.bratavik.common.trapreceiver.HttpAction;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.util.ConfirmDialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.hc.client5.http.classic.methods.HttpGet;
import org.apache.hc.client5.http.classic.methods.HttpPost;
import org.apache.hc.client5.http.classic.methods.HttpUriRequestBase;
import org.apache.hc.client5.http.entity.UrlEncodedFormEntity;
import org.apache.hc.core5.http.NameValuePair;
import org.apache.hc.core5.http.io.entity.EntityUtils;
import org.apache.hc.core5.http.message.BasicNameValuePair;
import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * Edits the HTTP request of an action: the URL, GET or POST, and for POST the form parameters.
 * Read getHttpMethod() only when isOK() is true.
 */
public class TrapEventHttpDialog extends ConfirmDialog {

    private static final Logger _logger = Logger.getLogger(TrapEventHttpDialog.class.getName());

    private JTextField _urlField;
    private JComboBox _methodCombo;
    private DefaultTableModel _paramModel;
    private JTable _paramTable;

    private HttpUriRequestBase _httpMethod;
    private boolean _isOK;

    public TrapEventHttpDialog(Dialog owner, String title, boolean modal, HttpUriRequestBase method) {
        super(owner, title, modal);
        if (method != null) {
            _urlField.setText(HttpAction.toString(method));
            _methodCombo.setSelectedItem(method.getMethod());
            if (method instanceof HttpPost) {
                try {
                    for (NameValuePair pair : EntityUtils.parse(method.getEntity())) {
                        _paramModel.addRow(new Object[]{pair.getName(), pair.getValue()});
                    }
                } catch (Exception e) {
                    _logger.error("", e);
                }
            }
        }
    }

    protected JPanel getCenterPane() {
        _urlField = new JTextField(30);
        _methodCombo = new JComboBox(new String[]{HttpAction.GET, HttpAction.POST});
        _paramModel = new DefaultTableModel(new Object[]{ICommonBundle.NAME, ICommonBundle.VALUE}, 0);
        _paramTable = new JTable(_paramModel);

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(getLocalizedText("TrapEventHttpDialog_url")));
        top.add(_urlField);
        top.add(_methodCombo);

        JButton addButton = new JButton(ICommonBundle.ADD);
        addButton.addActionListener(e -> _paramModel.addRow(new Object[]{"", ""}));
        JButton deleteButton = new JButton(ICommonBundle.DELETE);
        deleteButton.addActionListener(e -> deleteSelectedParam());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JLabel(getLocalizedText("TrapEventHttpDialog_params")));
        buttons.add(addButton);
        buttons.add(deleteButton);

        JPanel center = new JPanel(new BorderLayout());
        center.add(top, BorderLayout.NORTH);
        center.add(new JScrollPane(_paramTable), BorderLayout.CENTER);
        center.add(buttons, BorderLayout.SOUTH);
        return center;
    }

    private void deleteSelectedParam() {
        int row = _paramTable.getSelectedRow();
        if (row == -1) {
            JOptionPane.showMessageDialog(this, getLocalizedText("TrapEventHttpDialog_msg_selectPrompt"));
            return;
        }
        _paramModel.removeRow(row);
    }

    /**
     * Only an absolute http or https URL is taken; POST sends the named rows as a form.
     */
    protected void doOK() {
        if (_paramTable.isEditing()) {
            _paramTable.getCellEditor().stopCellEditing();
        }
        String url = _urlField.getText().trim();
        String scheme = null;
        try {
            scheme = new URI(url).getScheme();
        } catch (Exception e) {
            _logger.debug(url, e);
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            JOptionPane.showMessageDialog(this, getLocalizedText("TrapEventHttpDialog_msg_badUrl"),
                    ICommonBundle.ERROR, JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (HttpAction.POST.equals(_methodCombo.getSelectedItem())) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            for (int i = 0; i < _paramModel.getRowCount(); i++) {
                String name = String.valueOf(_paramModel.getValueAt(i, 0)).trim();
                if (name.length() > 0) {
                    params.add(new BasicNameValuePair(name, String.valueOf(_paramModel.getValueAt(i, 1))));
                }
            }
            _httpMethod = new HttpPost(url);
            _httpMethod.setEntity(new UrlEncodedFormEntity(params));
        } else {
            _httpMethod = new HttpGet(url);
        }
        _isOK = true;
        dispose();
    }

    public boolean isOK() {
        return _isOK;
    }

    public HttpUriRequestBase getHttpMethod() {
        return _httpMethod;
    }

    private static String getLocalizedText(String key) {
        return NbBundle.getMessage(TrapEventHttpDialog.class, key);
    }
}
