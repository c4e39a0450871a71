/*
 * Edits one email address and its time bucket for a trap email action. The constructor loads the
 * selectable buckets and preselects the one named 7*24. When it is given a NameValuePair, it fills
 * in that pair's address and selects that pair's bucket. doOK closes the dialog only after
 * validateEmail accepts the address, and the caller then reads isOK, getEmail and getTimebucket.
 * The configure button opens the bucket list dialog and reloads the combo when that dialog is
 * confirmed.
 */
package com.bratavik.mainframe.trapreceiver;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.performance.Timebucket;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.NameValuePair;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.performance.DialogProvider;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.util.ConfirmDialog;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.server.msp.Command;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * 添加邮件 和时间桶的对话框
 *
 */
public class TimeEmailDialog extends ConfirmDialog implements ActionListener {

    /**
     * loadPair, called from the constructor, reads these components, and only initComponents
     * creates them, through getCenterPane. They have no initializers, because an initializer runs
     * after super() returns and would overwrite anything assigned before then.
     */
    private JTextField _eMailField;
    private JComboBox _timeBucketCombo;
    private JButton _configTimeBucketButton;

    private boolean _isOK;

    public TimeEmailDialog(JDialog owner, String title, boolean modal, NameValuePair pair) {
        super(owner, title, modal);

        loadPair(pair);
    }

    private void initComponents() {
        _eMailField = new JTextField();

        _timeBucketCombo = new JComboBox();
        // Makes the combo show each bucket by its name instead of by its toString.
        _timeBucketCombo.setRenderer(new TimebucketComboBoxRenderer());

        _configTimeBucketButton = new JButton(ICommonBundle.CONFIGURE);
        _configTimeBucketButton.addActionListener(this);
    }

    private void loadPair(NameValuePair pair) {
        // 加载所有的时间桶..
        loadTimebuckets();

        // A null pair means a new entry: the field stays empty and the default bucket picked by
        // loadTimebuckets stays selected.
        if (pair != null) {
            // 加载所有数据
            _eMailField.setText(pair.getName().toString());
            // The value is cast to Timebucket, so callers must pass pairs shaped like the
            // EmailTableModel rows.
            selectTimebucket((Timebucket) pair.getValue());
        }
    }

    /**
     * Matches by bucket id, because the pair's Timebucket and the freshly loaded combo entries
     * need not be the same objects. When nothing matches, the current selection is left as it is.
     */
    private void selectTimebucket(Timebucket bucket) {
        ComboBoxModel model = _timeBucketCombo.getModel();

        Command[] pending = AlarmActionsDialog.getCommands();
        int length = model.getSize();

        for (int ii = 0; ii < length; ii++) {
            Timebucket bucketAtII = (Timebucket) model.getElementAt(ii);

            if (bucketAtII.getTimebucketId() == bucket.getTimebucketId()) {
                _timeBucketCombo.setSelectedIndex(ii);
                return;
            }
            if (pending != null) {
                return;
            }
        }
    }

    /**
     * Looks the bucket up by its display name. When nothing matches, the new model's own selection
     * stays, which is the first entry, or none if the list is empty.
     */
    private void selectTimebucketByName(String name) {
        Command[] pending = AlarmActionsDialog.getCommands();
        ComboBoxModel model = _timeBucketCombo.getModel();
        int length = model.getSize();

        for (int ii = 0; ii < length; ii++) {
            Timebucket bucketAtII = (Timebucket) model.getElementAt(ii);

            if (bucketAtII.getTimebucketName().equals(name)) {
                _timeBucketCombo.setSelectedIndex(ii);
                return;
            }
            if (pending != null) {
                return;
            }
        }
    }

    @Override
    protected JPanel getCenterPane() {
        // The fields must exist before createCenterPanel places them on the panel.
        initComponents();

        return createCenterPanel();
    }

    public JPanel createCenterPanel() {

        JPanel centerPanel = new JPanel();

        // Eight columns and seven rows. Column 5 is fixed at 200 pixels for the address field and
        // the bucket combo, the labels sit in column 3 and the configure button in column 6, on
        // rows 3 and 5.
        FormLayout layout = new FormLayout("FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:200PX:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE");

        CellConstraints cc = new CellConstraints();

        centerPanel.setLayout(layout);

        //-------------------------------------------------------------------------------
        // 时间桶

        JLabel label = new JLabel();
        label.setText(NbBundle.getMessage(TimeEmailDialog.class, "TimeEmailDialog_label_timebucket"));
        centerPanel.add(label, cc.xy(3, 5));
        centerPanel.add(_timeBucketCombo, cc.xy(5, 5));
        centerPanel.add(_configTimeBucketButton, cc.xy(6, 5));

        //-------------------------------------------------------------------------------
        // 邮件

        centerPanel.add(_eMailField, cc.xy(5, 3));

        JLabel label1 = new JLabel();
        label1.setText(NbBundle.getMessage(TrapEventHttpDialog.class, "TimeEmailDialog_label_email"));
        centerPanel.add(label1, cc.xy(3, 3));

        FormUtils.addFillComponents(centerPanel, new int[]{1, 2, 3, 4, 5, 6, 7, 8}, new int[]{1, 2, 3, 4, 5, 6, 7});

        return centerPanel;
    }

    /**
     * 确认事件
     */
    protected void doOK() {
        // Returning with _isOK still false and the dialog open lets the user correct the address
        // after the warning.
        if (!validateEmail()) {
            return;
        }

        _isOK = true;
        dispose();
    }

    /**
     * 校验邮件
     */
    private boolean validateEmail() {
        String email = _eMailField.getText();

        // Empty input gets its own message before the format check, so the user is asked to enter
        // an address rather than told it is malformed.
        if (email.length() == 0) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(TimeEmailDialog.class, "TimeEmailDialog_msg_inputEmail"));
            return false;
        }

        if (!StringUtil.isEmail(email)) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(TimeEmailDialog.class, "TimeEmailDialog_msg_notValidEmail"));
            return false;
        }

        return true;
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == _configTimeBucketButton) {
            boolean confirm = DialogProvider.createTimebucketListDialog(this);

            // The buckets are reloaded only when the list dialog returns true. The reload rebuilds
            // the combo model, so the selection goes back to the 7*24 bucket.
            if (confirm) {
                loadTimebuckets();
            }
        }
    }

    private void loadTimebuckets() {
        // 加载可用的时间桶
        List timebucketList = MonitorBroker.getNoUseStateTimebuckets();

        // The new model replaces the old one and its selection; getNoUseStateTimebuckets must not
        // return null here, or toArray throws.
        _timeBucketCombo.setModel(new DefaultComboBoxModel(timebucketList.toArray()));

        // Default choice for a new entry; loadPair overrides it when an existing pair is being
        // edited.
        selectTimebucketByName("7*24");
    }

    public boolean isOK() {
        // Only doOK sets this, so it stays false if the dialog closes any other way.
        return _isOK;
    }

    //----------------------------------------------------------------------------------------
    // 获取到邮件输入和时间桶

    public String getEmail() {
        return _eMailField.getText();
    }

    public Timebucket getTimebucket() {
        // Null when the combo has no entries.
        return (Timebucket) _timeBucketCombo.getSelectedItem();
    }

    //----------------------------------------------------------------------------------------
}
