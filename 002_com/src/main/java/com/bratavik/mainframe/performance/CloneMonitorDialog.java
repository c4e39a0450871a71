/*
 * Clones an existing monitor onto one or more new hosts. The constructor loads the monitor's
 * schedule data and switches the field labels to URL input when its protocol type is 300. It then
 * prefills the base name. doOK splits the host field with getHosts and processes each host in
 * turn. For each one it replaces the monitor's hosts, builds a unique name, resets the schedule id
 * to -1 and passes the monitor to SingletonScheduleBroker.addSchedule. isOK becomes true only
 * after every host has been handled.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.mainframe.util.FormUtils;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.util.StringUtil;
import com.bratavik.common.util.Tokenizer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class CloneMonitorDialog extends com.bratavik.mainframe.util.ConfirmDialog {

    private static final ResourceBundle _SnmpMonitorDialogBundle = NbBundle.getBundle(
            CloneMonitorDialog.class);
    private static final Logger _logger = Logger.getLogger(
            CloneMonitorDialog.class.getName());
    private Monitor _monitor = null;
    private JTextField _nameField;
    private JTextField _hostField;
    private boolean _isOK = false;
    /**
     * True when the cloned monitor's protocol type is 300. This selects comma-separated URL
     * parsing instead of IP list or range parsing.
     */
    private boolean _isHttp = false;
    private JLabel _notes;
    /**
     * Kept from createFieldPanel so the constructor can relabel the host field for URL input.
     */
    private JLabel _urlLabel;

    public CloneMonitorDialog(Dialog parent, String title, boolean isModal) {
        super(parent, title, isModal);
    }

    public CloneMonitorDialog(Dialog parent, String title, boolean isModal, Monitor monitor) {
        super(parent, title, isModal);
        _monitor = MonitorBroker.getScheduleData(monitor.getScheduleId());
        _isHttp = _monitor.getProtocolType() == 300;
        if (_isHttp) {
            _urlLabel.setText("URL(s):");
            _notes.setText("<html><i>"
                    + "Input one or more URLs (separated by comma)"
                    + "</i></html>");
        }
        initData();
    }

    @Override
    protected JPanel getCenterPane() {
        JPanel pane = new JPanel();
        pane.setLayout(new BorderLayout(3, 3));
        pane.add(createWarningPanel(), BorderLayout.NORTH);
        pane.add(createFieldPanel(), BorderLayout.CENTER);
        return pane;
    }

    private JPanel createWarningPanel() {
        JPanel pane = new JPanel(new FlowLayout(FlowLayout.CENTER, 0, 0));
        JLabel warning = new JLabel("<html>" + _SnmpMonitorDialogBundle.
                getString("clone_warning") + "</html>");
        warning.setForeground(Color.red);
        pane.add(warning);
        TitledBorder border = BorderFactory.createTitledBorder("Warning");
        border.setTitleColor(Color.red);
        pane.setBorder(border);
        return pane;
    }

    private JPanel createFieldPanel() {
        JPanel pane = new JPanel();
        // The layout has five columns and seven rows. Content sits in columns 2 and 4 and in rows
        // 2, 4 and 6, and the odd cells serve as spacing.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:120DLU:GROW,FILL:DEFAULT:NONE", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");
        CellConstraints cc = new CellConstraints();
        pane.setLayout(layout);

        JLabel nameLabel = new JLabel("Monitor Base Name:");
        pane.add(nameLabel, cc.xy(2, 2));
        JLabel urlLabel = new JLabel(_SnmpMonitorDialogBundle.
                getString("col_hostname") +":");
        _urlLabel = urlLabel;
        pane.add(urlLabel, cc.xy(2, 4));
        _nameField = new JTextField();
        pane.add(_nameField, cc.xy(4, 2));
        _hostField = new JTextField();
        pane.add(_hostField, cc.xy(4, 4));
        JLabel notes = new JLabel("<html><i>" +
                "Input IP addresses "
                + "(separated by comma) or IP range.<br>Example:<br>"
                + "192.168.1.100, 192.168.1.110<br>"
                + "192.168.1.199-192.168.1.201 (IP range)"
                + "</i></html>");
        _notes = notes;
        nameLabel.setForeground(Color.darkGray);
        pane.add(notes, cc.xywh(2, 6, 3, 1));
        pane.setBorder(BorderFactory.createTitledBorder(""));
        FormUtils.addFillComponents(pane, new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3, 4, 5, 6, 7});
        return pane;
    }

    private void initData() {
        if (_monitor != null) {
            _nameField.setText(_monitor.getScheduleName());
        }
    }

    @Override
    protected void doOK() {
        List nameList = getMonitorNameList();
        String monitorBaseName = getMonitorName();
        // A blank base name falls back to the original monitor's name.
        if (monitorBaseName == null || monitorBaseName.length() == 0) {
            monitorBaseName = _monitor.getScheduleName();
        }
        String ext = null;
        String[] hostNames = getHosts(_isHttp);
        // A null result means getHosts found the input invalid, so the dialog stays open.
        if (hostNames == null || hostNames.length == 0) {
            return;
        }
        for (String hostName : hostNames) {
            _monitor.removeAllHosts();
            if (_isHttp) {
                String host = UrlHostHandler.getHostFromUrl(hostName);
                if (host == null && !hostName.toLowerCase().startsWith(
                        "http")) {
                    host = hostName;
                    hostName = "http://" + hostName;
                }
                _monitor.addScheduleHost(host);
                // The URL is written into the first element of the first inner list of the query
                // parameters.
                QueryParameter queryParamter = _monitor.getQueryParameters();
                ((List) ((List) queryParamter.getList().get(0)).get(0)).set(0, hostName);
                ((List) ((List) queryParamter.getList().get(0)).get(0)).set(0, hostName);
            } else {
                _monitor.addScheduleHost(hostName);
            }
            // The list of names is read once before the loop. If a name is taken, suffixes are
            // added: "m @h" becomes "m @h_001", then "m @h_001_002". Because ext is shared across
            // hosts, numbering continues from the previous host.
            String name = monitorBaseName + " @" + hostName;
            while (monitorExists(name, nameList)) {
                ext = generateExtName(ext);
                name += "_" + ext;
            }
            _monitor.setScheduleName(name);
            // The id is reset to -1 before each addSchedule call.
            _monitor.setScheduleId(-1);
            SingletonScheduleBroker.addSchedule(_monitor);
        }

        _isOK = true;
        dispose();
    }

    public boolean isOK() {
        return _isOK;
    }

    /**
     * Exact, case-sensitive comparison.
     */
    private boolean monitorExists(String name, List<String> nameList) {
        for (String name1 : nameList) {
            if (name1.equals(name)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getMonitorNameList() {
        return MonitorBroker.getScheduleNameList();
    }

    /**
     * Increments the previous suffix and zero-pads it. null gives "001" and "001" gives "002". A
     * non-numeric value is logged and restarts the count at "001".
     */
    private String generateExtName(String pre) {
        int i = 0;
        try {
            if (pre != null) {
                i = Integer.parseInt(pre);
            }
        } catch (NumberFormatException e) {
            _logger.error("Numberformat Exception:", e);
        }
        i++;
        return converNumToString(i);
    }

    /**
     * Pads to three digits, so 7 becomes "007" and 42 becomes "042". Values of 100 or more are
     * left as they are.
     */
    private String converNumToString(int num) {
        String str = "";
        if (num < 10) {
            str = "00" + num;
        } else if (num < 100) {
            str = "0" + num;
        } else if (num < 1000) {
            str = String.valueOf(num);
        } else {
            str = String.valueOf(num);
        }
        return str;
    }

    public String getMonitorName() {
        return _nameField.getText().trim();
    }

    /**
     * get url or ip address
     */
    private String getHost() {
        // trim never returns null, so only the empty check matters here.
        String host = _hostField.getText().trim();
        if (host == null || host.length() == 0) {
            return "";
        } else {
            return host;
        }
    }

    /**
     *if isHttp is false, this method will comply with other monitors' format:
     *ip-range, ip1,ip2,ip3
     */
    private String[] getHosts(boolean isHttp) {
        String host = getHost();
        if (host == null || host.length() == 0) {
            showErrorMessage("Host name cannot be blank.");
            return null;
        }

        if (isHttp) {
            // In URL mode entries are only split on commas. There is no range expansion and no
            // per-entry check.
            return Tokenizer.parse(host, ',', true, true);
        } else {
            // Every run of the listed separator characters becomes "~". So both "a,b" and "a-b"
            // split the same way, and a range is recognised from the separator in the entered text.
            String[] names = host.replaceAll("[-,~,,,;,|,&,#,:]+", "~").split("\\s*~\\s*");
            // A leading separator gives an empty first entry. checkIPAddress rejects it, and the
            // method returns null without a message.
            for (String name : names) {
                if (!checkIPAddress(name)) {
                    return null;
                }
            }
            // A range needs exactly two entries that are both IPs, share the same text before
            // their last dot, and a "~" or "-" in the raw input. "p.5,p.7" therefore stays a
            // two-entry list.
            boolean isRange = names.length == 2
                    && StringUtil.isIp(names[0])
                    && StringUtil.isIp(names[1])
                    && inSameSubnet(names)
                    && (host.indexOf("~") > 0 || host.indexOf("-") > 0);
            if (names.length != 2) {
                return names;
            } else if (!isRange) {
                return names;
            }
            String begin = names[0];
            String end = names[1];

            int beginInt = Integer.parseInt(begin.substring(begin.lastIndexOf(
                    ".") + 1));
            int endInt = Integer.parseInt(end.substring(end.lastIndexOf(
                    ".") + 1));
            String ipPrefix = begin.substring(0, begin.lastIndexOf("."));

            // A range whose end is not above its start is returned as its two endpoints.
            if (beginInt >= endInt) {
                return names;
            }

            // The last octets are expanded inclusively: "p.5-p.7" gives p.5, p.6 and p.7.
            String[] hostNames = new String[endInt - beginInt + 1];
            int k = 0;
            for (int j = beginInt; j <= endInt; j++) {
                hostNames[k++] = ipPrefix + "." + j;
            }
            return hostNames;
        }
    }

    /**
     * @param names
     * @return true if names is a 2-element array and the first and last elements
     * of names are in same subnet.
     */
    private boolean inSameSubnet(String[] names) {
        if (names.length != 2) {
            return false;
        }
        String begin = names[0];
        String end = names[1];
        if (!checkIPAddress(begin) || !checkIPAddress(end)) {
            return false;
        }
        // The subnet test compares the text before the last dot. "p.5" and "p.200" match, but
        // "p.5" and "q.5" do not.
        return begin.substring(0, begin.lastIndexOf(".")).equals(
                end.substring(0, end.lastIndexOf(".")));
    }

    private void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(this, message,
                "Error",
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Accepts any string that is not blank. The IP format itself is checked only in getHosts
     * through StringUtil.isIp.
     */
    public boolean checkIPAddress(String ipAddress) {
        if (ipAddress == null || ipAddress.trim().length() == 0) {
            return false;
        }

        return true;
    }
}
