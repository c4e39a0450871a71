/*
 * Shows a modal editor for the server's ping schedule. On construction it fetches the current
 * schedule through GraphScheduleProviderInvoker, turns its millisecond period and timeout into
 * minutes and seconds for the text fields, and then blocks in setVisible until the dialog closes.
 * The enable check box sets the enabled state of the three fields, both at start and as it is
 * toggled. OK validates the raw text, converts it back to milliseconds and sends a new
 * GraphScheduleBean through ClientProxy. The dialog closes only when that send succeeds, while
 * Cancel closes it without sending.
 */
package com.bratavik.mainframe.graph;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.graph.GraphScheduleBean;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.AlarmViewController;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class GraphScheduleDialog extends JDialog {
  private static final Logger _logger = Logger
      .getLogger(GraphScheduleDialog.class.getName());

  private JLabel _periodLabel = new JLabel(
      localize("graphscheduledialog_period"));

  private JLabel _enableLabel = new JLabel(
      localize("graphscheduledialog_enable"));

  private JLabel _timeoutLabel = new JLabel(localize("graphscheduledialog_timeout"));

  private JLabel _retryLabel = new JLabel(localize("graphscheduledialog_retry"));

  JTextField _periodField = SwingUtil.createTextLimitField(5);

  JCheckBox _enableBox = new JCheckBox();

  JTextField _timeoutField = SwingUtil.createTextLimitField(1);

  JTextField _retryField = SwingUtil.createTextLimitField(1);

  /**
   * Kept so the listeners' message boxes can use the dialog as their parent, since this inside an
   * anonymous class is the listener.
   */
  private JDialog _dialog;

  /**
   * The period and timeout are in milliseconds and the retries are a plain count; the OK handler
   * fills these in just before it builds the bean.
   */
  int _periodTime;

  int _timeout;

  int _retry;

  /**
   * Holds !isSuspended() of the loaded schedule. It stays false when no schedule could be read,
   * which leaves the fields disabled.
   */
  private boolean _isEnable = false;

  public GraphScheduleDialog() {
    super(Startup.getFrame(), true);
    _dialog = this;
    setTitle(localize("graphscheduledialog_title"));
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(buildContentPanel(), BorderLayout.CENTER);
    setSize(470, 280);
    SwingUtil.centerOnFrame(Startup.getFrame(), this);
    // The dialog is modal, so this call returns only after the dialog is disposed.
    setVisible(true);
  }

  private JPanel buildContentPanel() {
    // A nonzero mode overrides the displayed period with 10 below.
    int flag = NetworkGraph.getMode();
    FormLayout layout = new FormLayout(
        "FILL:9PX:NONE,FILL:8PX:NONE,FILL:50PX:NONE,FILL:50PX:NONE,FILL:70PX:NONE,FILL:10PX:NONE,"
            + "FILL:80PX:NONE,FILL:50PX:NONE,FILL:50PX:NONE,FILL:50PX:NONE",
        "CENTER:12PX:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:20PX:NONE,CENTER:DEFAULT:NONE,"
            + "CENTER:20PX:NONE,CENTER:DEFAULT:NONE,CENTER:18PX:NONE,CENTER:27PX:NONE,CENTER:30PX:NONE");
    PanelBuilder builder = new PanelBuilder(layout);
    builder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();
    // Labels span columns 3 to 8 and inputs span columns 9 to 10. Rows 2, 4, 6 and 8 hold enable,
    // period, timeout and retries, and row 10 holds the buttons.
    builder.add(_periodLabel, cc.xywh(3, 4, 6, 1));

    GraphScheduleBean scheduleBean = null;
    scheduleBean = GraphScheduleProviderInvoker.getInstance().getPingSchedule();
    if (scheduleBean != null) {
      _isEnable = !scheduleBean.isSuspended();
      // Example: a stored period of 600000 ms shows as 10 and a timeout of 3000 ms shows as 3;
      // integer division drops any remainder.
      _periodField.setText("" + scheduleBean.getPeriod() / 60000L);
      _timeoutField.setText("" + scheduleBean.getTimeout() / 1000);
      _retryField.setText("" + scheduleBean.getRetries());
      if (flag != 0) _periodField.setText("10");
    } else {
      // Without a schedule only the period gets a default; timeout and retries stay empty.
      _periodField.setText("10");
    }

    builder.add(_periodField, cc.xywh(9, 4, 2, 1));
    builder.add(_enableLabel, cc.xywh(3, 2, 6, 1));

    _periodField.setEnabled(_isEnable);
    _enableBox.setSelected(_isEnable);

    builder.add(_enableBox, cc.xywh(9, 2, 2, 1));
    builder.add(_timeoutLabel, cc.xywh(3, 6, 6, 1));
    _timeoutField.setEnabled(_isEnable);
    builder.add(_timeoutField, cc.xywh(9, 6, 2, 1));
    builder.add(_retryLabel, cc.xywh(3, 8, 6, 1));
    _retryField.setEnabled(_isEnable);
    builder.add(_retryField, cc.xywh(9, 8, 2, 1));
    // Toggling the box only enables or disables the fields; nothing is saved until OK is pressed.
    _enableBox.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        _periodField.setEnabled(_enableBox.isSelected());
        _timeoutField.setEnabled(_enableBox.isSelected());
        _retryField.setEnabled(_enableBox.isSelected());
      }
    });

    JButton okbutton = new JButton(ICommonBundle.OK);
    okbutton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        try {
          String period = _periodField.getText().trim();
          String timeout = _timeoutField.getText().trim();
          String retry = _retryField.getText().trim();

          // Disabled fields are still validated and their values still saved, so a suspended
          // schedule keeps its numbers.
          boolean fieldsValid = validateFields(period, timeout, retry);
          if (fieldsValid) {
            // Example: period 10, timeout 3 and retry 2 give 600000 ms, 3000 ms and 2.
            _periodTime = Integer.parseInt(period) * 60000;
            _timeout = Integer.parseInt(timeout) * 1000;
            _retry = Integer.parseInt(retry);
            // The last argument is the suspended flag, so an unchecked box stores a suspended
            // schedule. The first argument is always 0 here.
            GraphScheduleBean scheduleBean = new GraphScheduleBean(0,
                _periodTime, _timeout, _retry,
                !_enableBox.isSelected());
            savePingSchedule(scheduleBean);
          }
        } catch (Exception exception1) {
          _logger.warn(
              "Create new ping schedule or port schedule fail: ",
              exception1);
        }
      }

    });
    JButton cancelbutton = new JButton(ICommonBundle.CANCEL);
    cancelbutton.addActionListener(new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }
    });
    builder.add(okbutton, cc.xyw(5, 10, 1));
    builder.add(cancelbutton, cc.xyw(7, 10, 1));
    getRootPane().setDefaultButton(okbutton);
    return builder.getPanel();
  }

  /**
   * Sends the schedule, clears every ping alarm when the schedule is suspended, and then disposes
   * the dialog. Any exception skips the remaining steps and is logged, which keeps the dialog
   * open.
   */
  private void savePingSchedule(GraphScheduleBean bean) {
    try {
      ClientProxy.getInstance().updatePingSchedule(bean);
      if (bean.isSuspended())
        AlarmViewController.INSTANCE.clearAllPingAlarms();
      dispose();
    } catch (Exception e) {
      _logger.error("clearAllPingAlarms", e);
    }
  }

  /**
   * Checks each value with StringUtil.isDigit and shows one error box per bad field, so up to
   * three boxes can appear before false is returned.
   */
  final boolean validateFields(String period, String timeout, String retry) {
    boolean allValid = true;
    if (period == null || !StringUtil.isDigit(period)) {
      allValid = false;
      JOptionPane.showMessageDialog(_dialog,
          localize("graphscheduledialog_numberformat_error"),
          localize("graphscheduledialog_invalid_period"), JOptionPane.ERROR_MESSAGE);
    }
    if (timeout == null || !StringUtil.isDigit(timeout)) {
      allValid = false;
      JOptionPane.showMessageDialog(_dialog,
          localize("graphscheduledialog_numberformat_error"),
          localize("graphscheduledialog_invalid_timeout"), JOptionPane.ERROR_MESSAGE);
    }
    if (retry == null || !StringUtil.isDigit(retry)) {
      allValid = false;
      JOptionPane.showMessageDialog(_dialog,
          localize("graphscheduledialog_numberformat_error"),
          localize("graphscheduledialog_invalid_retry"), JOptionPane.ERROR_MESSAGE);
    }
    return allValid;
  }

  private static String localize(String key) {
    return NbBundle.getMessage(GraphScheduleDialog.class, key);
  }
}
