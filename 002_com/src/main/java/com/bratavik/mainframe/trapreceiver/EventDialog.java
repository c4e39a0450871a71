/*
 * Lets a user create or edit one trap event definition inside an enterprise (event folder) and
 * returns the result to the caller. Construction runs initialize, then buildLayout, which loads
 * the categories, applies defaults and, when an event was passed in, copies that event into the
 * fields. Buttons and combo boxes report to actionPerformed through action command strings, and
 * caretUpdate enables OK only while the name and OID look usable. On OK, saveEvent validates the
 * input, writes into `_event` (creating it if absent), sets `_flag` and disposes; the caller then
 * reads getFlag and getEvent. Categories live on a server-side helper reached over RMI, and the
 * inner CategoryActionDialog adds and deletes them while keeping this dialog's category combo in
 * step.
 */
package com.bratavik.mainframe.trapreceiver;

import com.fenbetix.protocol.snmp.SnmpOID;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.common.trapreceiver.CategoryObject;
import com.bratavik.common.trapreceiver.EnterpriseObject;
import com.bratavik.common.trapreceiver.ITrapConstants;
import com.bratavik.common.trapreceiver.MessageHelper;
import com.bratavik.common.trapreceiver.TrapEventObject;
import com.bratavik.common.util.ICommonBundle;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.common.util.StringUtil;
import com.bratavik.mainframe.MainClient;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.msp.ClientProxy;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.util.FormUtils;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.mainframe.util.RMIAdaptor;
import com.bratavik.mainframe.util.SwingUtil;
import com.bratavik.server.util.MBeanUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.ObjectName;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 * The dialog is its own caret and action listener; setupComponent gives each control a command
 * string, and actionPerformed branches on that string.
 */
public class EventDialog extends javax.swing.JDialog implements CaretListener,
    ActionListener {

  static final Logger _logger = Logger.getLogger(EventDialog.class.getName());

  /**
   * JMX name of the server-side helper that every direct RMI invoke in this dialog targets:
   * addCategory, getCategoryNameToId and deleteCategory.
   */
  public static final ObjectName OBJECT_NAME = MBeanUtil
      .create("nMaster:service=TrapReceiverHelper");
  /**
   * Localized text appended as the last entry of the category combo; the combo listener opens the
   * category dialog when this entry is chosen, and saveEvent ignores it because it is not a
   * CategoryObject.
   */
  static final String ADD_CATEGORY = NbBundle
      .getMessage(EventDialog.class,
          "EventDialog_comboBox_Categoryoperation");

  /**
   * Shown in the forward field when the event has no forwards; saveEvent treats this exact text
   * like an empty field.
   */
  private static final String NONE = NbBundle.getMessage(
      EventDialog.class,
      "MESSAGE_event_dialog_none");
  static String CATEGORYTITLE = NbBundle.getMessage(EventDialog.class,
      "CategoryActionDialog_title");
  /**
   * Index 0 means all sources and index 1 means specified sources; loadEvent, saveEvent and the
   * "source" handler all depend on that order.
   */
  private final Object[] _SOURCE = {
      NbBundle.getMessage(EventDialog.class,
          "MESSAGE_event_dialog_all_source"),
      NbBundle.getMessage(EventDialog.class,
          "MESSAGE_event_dialog_specify_source") };
  /**
   * The selected index is stored on the event as its mode, and only index 0 shows the category
   * combo.
   */
  private final Object[] _MODE = {
      NbBundle.getMessage(EventDialog.class,
          "MESSAGE_event_dialog_log_display"),
      NbBundle.getMessage(EventDialog.class,
          "MESSAGE_event_dialog_log_only"),
      NbBundle.getMessage(EventDialog.class,
          "MESSAGE_event_dialog_ignore") };
  /**
   * Index 0 selects a fixed severity taken from `_index`; index 1 selects a varbind-driven
   * severity, stored as `_varbind` + 10.
   */
  private final Object[] _SEVERITY = {
      NbBundle.getMessage(EventDialog.class,
          "MESSAGE_event_dialog_by_severity"),
      NbBundle.getMessage(EventDialog.class,
          "MESSAGE_event_dialog_by_varbind") };
  /**
   * Null while a new event is being created; either the actions Configure button or saveEvent
   * creates the object on first need.
   */
  TrapEventObject _event;
  private EnterpriseObject _enterprise;
  private JTextField _eventName = new JTextField();
  private JTextField _enterpriseName = new JTextField();
  private JTextField _eventOid = new JTextField();
  private JTextField _message = new JTextField();
  private JTextField _command = new JTextField();
  /**
   * Visible only while specified sources are selected; it opens ListOperatorDialog on `_sources`.
   */
  private JButton _specify = new JButton(
      NbBundle.getMessage(EventDialog.class, "BUTTON_<<_view")); //NOI18N
  /**
   * Its label shows the current fixed severity name, or the view label in varbind mode; clicking
   * it runs showSeverityDialog.
   */
  private JButton _view = new JButton(
      ITrapConstants.SEVERITY_STRINGS[0]);
  private JButton _ok = new JButton(ICommonBundle.OK);
  private JButton _cancel = new JButton(ICommonBundle.CANCEL);
  private JComboBox _source = new JComboBox(_SOURCE);
  private JComboBox _mode = new JComboBox(_MODE);
  private JComboBox _severity = new JComboBox(_SEVERITY);
  /**
   * The source list that ListOperatorDialog edits in place and saveEvent reads back; loadEvent
   * replaces it with the event's sources.
   */
  private JComboBox _sources = new JComboBox();
  /**
   * Set only by loadEvent; it stays null when the loaded event has no forwards, and repaintForward
   * reads it.
   */
  private ArrayList _forwardsList;
  /**
   * Built by loadCategories; real CategoryObject entries come first and ADD_CATEGORY is kept as
   * the last item.
   */
  JComboBox _categoriesCombo;
  private JTextArea _description = new JTextArea();
  private boolean _flag = false;
  /**
   * `_name` and `_oid` hold the edited event's original values, so validateEntries skips the
   * duplicate checks when they are unchanged; `_severityConfig` comes from SeverityDialog.
   */
  private String _name, _oid, _severityConfig;
  /**
   * `_index` is the fixed severity as an index into SEVERITY_STRINGS; `_varbind` is the varbind
   * number used in severity mode 1.
   */
  private short _varbind, _index;
  private JTextField _forwardField = new JTextField();
  /**
   * Index of the last real category the user picked; CategoryActionDialog.cancel restores it so
   * the combo does not stay on the add entry.
   */
  int _preSelectedIndex = 0;
  private ArrayList<EnterpriseObject> _enterprises;
  /**
   * Opens AlarmActionsDialog preloaded with the event's actions parsed from XML; if parsing fails,
   * the error is logged and the dialog opens with null actions. On OK the actions are serialized
   * back onto `_event`, which may create the event object before saveEvent runs.
   */
  private JButton _actionsCofigButton = new JButton(
      new AbstractAction(ICommonBundle.CONFIGURE) {
        @Override
        public void actionPerformed(ActionEvent aIE) {
          AlarmActions actions = null;
          if (_event != null) {
            try {
              actions = AlarmActions.fromXML(
                  _event.getActions(),
                  MonitorBroker
                      .getID2TimebucketMap());
            } catch (Exception e) {
              _logger.error("", e);
            }
          }
          AlarmActionsDialog ad = new AlarmActionsDialog(
              EventDialog.this, getLocalizedString(
                  "AlarmActionsDialog_title"), true,
              actions,
              true,
              ClientProxy.getInstance()
                  .getProbe()
                  .getId());
          ad.pack();
          ad.showCenterOnOwner();
          if (ad.isOK()) {
            actions = ad.getAlarmActions();
            if (_event == null) {
              _event = new TrapEventObject();
            }
            _event.setActions(actions.toXML());
          }
        }
      });

  /**
   * Passes a null enterprise list, so validateEntries performs no cross-enterprise OID duplicate
   * check for dialogs built this way.
   */
  public EventDialog(Dialog parent, boolean modal, String title,
      EnterpriseObject enterprise, TrapEventObject event) {
    this(parent, modal, title, enterprise, event, null);
  }

  public EventDialog(Dialog parent, boolean modal, String title,
      EnterpriseObject enterprise, TrapEventObject event,
      ArrayList<EnterpriseObject> en) {
    super(parent, modal);
    initialize(modal, title, enterprise, event, en);
  }

  public EventDialog(Frame parent, boolean modal, String title,
      EnterpriseObject enterprise, TrapEventObject event,
      ArrayList<EnterpriseObject> en) {
    super(parent, modal);
    initialize(modal, title, enterprise, event, en);
  }

  /**
   * The fields must be assigned before buildLayout, because the layout code reads `_enterprise`
   * and `_event`.
   */
  private void initialize(boolean modal, String title,
      EnterpriseObject enterprise, TrapEventObject event,
      ArrayList<EnterpriseObject> en) {
    setTitle(title);
    _event = event;
    _enterprise = enterprise;
    _enterprises = en;
    buildLayout();
    pack();
  }

  /**
   * Replaces the OID that initDefaults or loadEvent put in the field; call it after construction.
   */
  public void setEventOid(String oid) {
    _eventOid.setText(oid);
  }

  public void setEventName(String name) {
    _eventName.setText(name);
  }

  /**
   * Stops one short of the item count to skip the trailing ADD_CATEGORY string, which would fail
   * the CategoryObject cast; names are compared exactly, case included.
   */
  private boolean isCategoryExists(String categoryName) {
    for (int i = 0, len = _categoriesCombo.getItemCount() - 1; i < len; i++) {
      if (categoryName
          .equals(((CategoryObject) _categoriesCombo.getItemAt(i))
              .getCategoryName())) {
        return true;
      }
    }
    return false;
  }

  /**
   * Rejects a name already in the combo, then asks the server to add it and asks again for its id.
   * The new entry goes just before the add marker and becomes `_preSelectedIndex`. Any exception
   * shows a failure message and yields false. CategoryActionDialog.addCategory calls this method.
   */
  final boolean addCategory(String argname) {
    if (isCategoryExists(argname)) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(
          EventDialog.class,
          "EventDialog_msg_categoryExists"));
      return false;
    }

    boolean result = false;

    try {
      RMIAdaptor rmisvr = JNDIClient.getRMIAdaptor();
      // Parameter type names that the JMX-style invoke uses to pick the server operation's
      // signature.
      String[] methods = { String.class.getName() };
      Object[] args = { argname };
      result = (Boolean) rmisvr.invoke(OBJECT_NAME, "addCategory",
          args, methods);

      if (result) {
        rmisvr = JNDIClient.getRMIAdaptor();
        methods = new String[] { "java.lang.String" };
        args = new Object[] { argname };
        int categoryID = (Integer) rmisvr.invoke(OBJECT_NAME,
            "getCategoryNameToId", args, methods);
        CategoryObject co = new CategoryObject(categoryID,
            argname);
        // Inserting before the last index keeps ADD_CATEGORY last, which isCategoryExists,
        // indexOfCategory and the combo listener all assume.
        _categoriesCombo.insertItemAt(co,
            _categoriesCombo.getItemCount() - 1);

        // Example: with A, B and the marker (3 items), the insert makes 4 items, and 4 - 2 = 2 is
        // the new category's index.
        _preSelectedIndex = _categoriesCombo.getItemCount() - 2;

        TrapReceiverFrame fr = TrapReceiverFrame
            .getInstance();
        // Alarm tabs are refreshed only when the trap receiver frame is currently showing its UI.
        if (fr.isOnUI()) {
          fr.addCategoryTab(argname); // update alarm tabs on page
        }
      }
    } catch (Exception ex) {
      _logger.error("addCategory", ex);
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(
          EventDialog.class,
          "EventDialog_msg_addCategoryFailed"));
      result = false;
    }
    return result;
  }

  /**
   * Resets the category list and fills it with the categories returned by
   * the server, followed by the entry for adding a category.
   */
  final void loadCategories() {
    // `created` records whether the combo was built here, so the selection listener is attached
    // only on the first call.
    boolean created = false;
    if (_categoriesCombo == null) {
      _categoriesCombo = new JComboBox();
      created = true;
    } else {
      _categoriesCombo.removeAllItems();
    }

    RmiResponse cs = RmiHelper.rmiHelperForTrapReceiverHelper(
        "getAlarmCatalogs", null, null);
    // The server returns Boolean false on failure and otherwise a list of CategoryObject; on
    // failure the combo ends up holding only the add marker.
    if (!cs.getValue().equals(new Boolean(false))) {
      ArrayList cats = (ArrayList) cs.getValue();
      for (int i = 0, len = cats.size(); i < len; i++) {
        CategoryObject c = (CategoryObject) cats.get(i);
        _categoriesCombo.addItem(c);
      }
    } else {
      _logger.error(cs.getErrorMessage());
      JOptionPane.showMessageDialog(this, cs.getErrorMessage());
    }

    // The marker is added after all categories so that it is always the last item.
    _categoriesCombo.addItem(ADD_CATEGORY);
    // the listener is registered once; reloads keep the existing one
    if (!created) {
      return;
    }
    // Choosing any entry other than the last one records it as `_preSelectedIndex`; choosing the
    // last entry opens CategoryActionDialog modally over the main client frame. A null selection,
    // which occurs while the items are being cleared, is ignored.
    _categoriesCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        JComboBox box = (JComboBox) e.getSource();
        Object select = box.getSelectedItem();
        int lasterIndex = _categoriesCombo.getItemCount() - 1;
        if (select == null) {
          return;
        }
        if (lasterIndex != _categoriesCombo.getSelectedIndex()) {
          _preSelectedIndex = _categoriesCombo.getSelectedIndex();
          return;
        }

        if (select.equals(ADD_CATEGORY)) {
          JDialog dialog = new CategoryActionDialog(
              MainClient.getInstance(),
              true);
          SwingUtil.centerOnFrame(Startup.getFrame(),
              dialog);
          dialog.setVisible(true);
        }
      }
    });
  }

  /**
   * Construct the global layout attribute.
   */
  private void buildLayout() {
    // loadCategories runs first because the layout places `_categoriesCombo`, and initDefaults
    // runs before loadEvent so that the loaded values overwrite the defaults.
    loadCategories();
    initDefaults();
    _forwardField.setEditable(true);
    _forwardField.setToolTipText(NbBundle.getMessage(EventDialog.class,
        "MESSAGE_event_input_ip"));
    // Rows 1 to 28 alternate 10px gap rows with default-height content rows, so each field sits on
    // an even row and `labely` advances by 2. Row 29 (47px) holds the buttons after the two-row
    // description area.
    FormLayout layout = new FormLayout(
        "FILL:DEFAULT:NONE,FILL:160PX:NONE,FILL:8DLU:NONE,FILL:80PX:NONE,FILL:40PX:NONE,FILL:80PX:NONE,FILL:8DLU:NONE,FILL:120PX:NONE,FILL:DEFAULT:NONE",
        "CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:47PX:NONE,CENTER:10PX:NONE,CENTER:DEFAULT:NONE,CENTER:10PX:NONE");

    PanelBuilder panelBuilder = new PanelBuilder(layout);
    panelBuilder.setDefaultDialogBorder();
    CellConstraints cc = new CellConstraints();

    // add GUI component for panel
    int labelx = 2;
    int labely = 4;
    panelBuilder
        .addLabel(
            NbBundle.getMessage(
                EventDialog.class,
                "LABEL_event_dialog_event_name"),
            cc.xy(labelx, labely));
    panelBuilder.add(_eventName, cc.xyw(4, 4, 5));

    panelBuilder.addLabel("Event Folder Name",
        cc.xy(labelx, 2));
    panelBuilder.add(_enterpriseName, cc.xyw(4, 2, 5));

    labely += 2;
    panelBuilder.addSeparator("Conditions:", cc.xyw(labelx, labely, 7));
    labely += 2;

    panelBuilder.addLabel("When trap OID matches ", cc.xy(
        labelx,
        labely));

    String enterpriseName = _enterprise.getEnterpriseOid() != null
        && _enterprise.getEnterpriseOid().contains(".") ? _enterprise
        .getEnterpriseOid() : ".1.3.6.1.";
    JLabel enterpriseOid = new JLabel(enterpriseName);
    enterpriseOid.setBackground(Color.white);
    // Row 8 matches `labely` at this point: it starts at 4, then advances twice by 2 around the
    // Conditions separator.
    panelBuilder.add(_eventOid, cc.xyw(4, 8, 5));

    labely++;
    labely++;
    panelBuilder
        .addLabel(
            NbBundle.getMessage(
                EventDialog.class,
                "LABEL_event_dialog_source"),
            cc.xy(labelx, labely));
    panelBuilder.add(_source, cc.xyw(4, 10, 3));
    panelBuilder.add(_specify, cc.xy(8, 10));
    labely += 2;
    panelBuilder.addSeparator("Properties and Actions:", cc.xyw(labelx, labely,
        7));
    labely += 2;

    panelBuilder.addLabel("Message Format", cc.xy(labelx, labely));
    panelBuilder.add(_message, cc.xyw(4, 14, 5));

    labely += 2;
    panelBuilder.addLabel(ICommonBundle.SEVERITY_COLON, cc.xy(
        labelx,
        labely));
    panelBuilder.add(_severity, cc.xyw(4, 16, 3));
    panelBuilder.add(_view, cc.xy(8, 16));

    labely += 2;
    panelBuilder
        .addLabel(
            NbBundle.getMessage(
                EventDialog.class,
                "LABEL_event_dialog_forward"),
            cc.xy(labelx, labely));
    panelBuilder.add(_forwardField, cc.xyw(4, 18, 5));

    labely+=2;
    panelBuilder.addLabel(NbBundle.getMessage(EventDialog.class, "EventDialog_label_actions"), cc.xy(labelx,
        labely));
    panelBuilder.add(_actionsCofigButton, cc.xyw(4, labely, 3));

    labely += 2;
    panelBuilder.addLabel(
        NbBundle.getMessage(EventDialog.class,
            "LABEL_event_dialog_execute_command") + ":",
        cc.xy(labelx, labely));
    panelBuilder.add(_command, cc.xyw(4, 22, 5));

    labely += 2;
    panelBuilder
        .addLabel(
            NbBundle.getMessage(
                EventDialog.class,
                "LABEL_event_dialog_mode"),
            cc.xy(labelx, labely));
    panelBuilder.add(_mode, cc.xyw(4, 24, 3));
    panelBuilder.add(_categoriesCombo, cc.xy(8, 24));

    labely += 2;
    panelBuilder.addLabel(ICommonBundle.DESCRIPTION_COLON,
        cc.xy(labelx, labely));
    JScrollPane scrollPane = new JScrollPane(_description);
    scrollPane.setBorder(BorderFactory.createEtchedBorder());
    panelBuilder.add(scrollPane, cc.xywh(4, labely, 5, 2));

    labely += 3;
    panelBuilder.add(_ok, cc.xy(4, labely));
    panelBuilder.add(_cancel, cc.xy(6, labely));

    final JPanel dialogPanel = panelBuilder.getPanel();
    this.getContentPane().add(dialogPanel);

    // load event
    if (_event != null) {
      loadEvent();
    }
    // The folder name can be edited only when the displayed folder name, trimmed, is exactly "My
    // Events".
    _enterpriseName.setEditable("My Events".equals(_enterpriseName.getText()
        .trim()));
  }

  /**
   * The "mode" handler shows or hides `_categoriesCombo`, which is why buildLayout loads the
   * categories before this method runs.
   */
  private void initDefaults() {
    setupComponent(_view, "view");
    setupComponent(_specify, "specify");
    setupComponent(_ok, "ok");
    setupComponent(_cancel, "cancel");
    setupComponent(_mode, "mode");
    setupComponent(_source, "source");
    setupComponent(_severity, "severity");
    _eventName.addCaretListener(this);
    _eventOid.addCaretListener(this);
    _forwardField.setBackground(Color.white);

    _enterpriseName.setText(_enterprise.getEnterpriseName());
    // Uses the enterprise OID when it contains a dot and otherwise the ".1.3.6.1." prefix;
    // caretUpdate keeps OK disabled while the text ends with ".".
    String oid = (_enterprise.getEnterpriseOid() != null && _enterprise
        .getEnterpriseOid().contains(".")) ? _enterprise.getEnterpriseOid()
        : ".1.3.6.1.";
    _eventOid.setText(oid);

    // $oid is a placeholder in the message format; saveEvent falls back to "$oid" alone when the
    // message is blank.
    _message.setText("Event with OID being $oid");
    // OK stays disabled until caretUpdate finds both a name and an OID that does not end with a
    // dot.
    _ok.setEnabled(false);
  }

  /**
   * Remembering the original name and OID in `_name` and `_oid` lets validateEntries accept an
   * unchanged event without reporting it as its own duplicate.
   */
  private void loadEvent() {
    _name = _event.getEventName();
    _oid = _event.getEventOid();
    _eventName.setText(_name);
    _enterpriseName.setText(_enterprise.getEnterpriseName());
    _eventOid.setText(_oid);
    _message.setText(_event.getLogMessage());
    _message.setCaretPosition(0);
    _command.setText(_event.getCommandLine());
    _command.setCaretPosition(0);
    _description.setText(_event.getDescription());
    _description.setCaretPosition(0);
    _description.setLineWrap(true);
    _description.setWrapStyleWord(true);
    // a severity above 10 stands for a varbind index plus 10
    _index = _event.getSeverity();

    // Example: a stored 13 selects varbind mode with `_varbind` 3 and reads the severity config; a
    // stored 2 selects fixed mode, and `_index` stays 2.
    if (_index > 10) {
      _severity.setSelectedIndex(1);
      _varbind = (short) (_index - 10);
      _severityConfig = _event.getSeverityConfig();
    } else {
      _severity.setSelectedIndex(0);
    }

    // load _mode
    int mode = _event.getEventModeInInt();
    // The stored mode number is used directly as the combo index, matching how saveEvent stores
    // the index.
    _mode.setSelectedIndex(mode);
    // load categories list
    if (mode == 0) {
      int categoryID = _event.getCategoryId();
      _categoriesCombo.setSelectedIndex(indexOfCategory(categoryID));
    }
    // load source
    _source.setSelectedIndex(_event.getSources() == null ? 0 : 1);
    _sources = new JComboBox(_event.getList(_event.getSources()).toArray());
    // load forward
    if (_event.getForwards() == null) {
      _forwardsList = null;
      _forwardField.setText(NONE);
      return;
    }
    // Forwards are shown joined with ", ", for example a list of a and b displays as "a, b";
    // saveEvent later splits on commas or semicolons and rejoins with ";".
    ArrayList temp = _event.getList(_event.getForwards());
    _forwardsList = temp;
    StringBuffer buffer = new StringBuffer();
    if (temp.size() > 0) {
      buffer.append(temp.get(0));
    }
    for (int i = 1; i < temp.size(); i++) {
      buffer.append(", ").append(temp.get(i));
    }
    _forwardField.setText(buffer.toString());
  }

  /**
   * Getting the event information.
   * 
   * @return TrapEventObject
   */
  public TrapEventObject getEvent() {
    return _event;
  }

  public String getFolderName() {
    return _enterpriseName.getText().trim();
  }

  /**
   * Example: name "x" with OID ".1.3.6.1." keeps OK disabled because of the trailing dot;
   * ".1.3.6.1.4" enables it.
   */
  @Override
  public void caretUpdate(CaretEvent e) {
    _ok.setEnabled((_eventName.getText().length() == 0
        || _eventOid.getText().length() == 0 || (_eventOid.getText()
        .endsWith("."))) ? false : true);
  }

  /**
   * Buttons get a command and this listener; combo boxes additionally select their first item and
   * get a white background.
   */
  private void setupComponent(Object component, String actionCommand) {
    if (component instanceof AbstractButton) {
      ((AbstractButton) component).setActionCommand(actionCommand);
      ((AbstractButton) component).addActionListener(this);
    }
    if (component instanceof JComboBox) {
      ((JComboBox) component).setActionCommand(actionCommand);
      ((JComboBox) component).addActionListener(this);
      ((JComboBox) component).setSelectedIndex(0);
      ((JComboBox) component).setBackground(Color.white);
    }
  }

  /**
   * The branches are independent ifs keyed on the command string, and at most one of them matches
   * a given event.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();
    if (action.equals("source")) // The specify button is shown only for
    // specified sources.
    {
      _specify.setVisible(!(_source.getSelectedIndex() == 0));
    }
    if (action.equals("mode")) // Categories are shown only for the first
    // mode.
    {
      _categoriesCombo.setVisible(!(_mode.getSelectedIndex() != 0));
    }
    if (action.equals("cancel")) // Distinct action is cancel.
    {
      // Cancel only disposes, so `_flag` stays false and the caller can tell that nothing was
      // saved.
      dispose();
    }
    if (action.equals("severity")) // Distinct action is severity.
    {
      // In fixed mode the label shows the severity name for `_index`, and an out-of-range `_index`
      // is reset to 0 first; in varbind mode it shows the view label.
      String text = null;
      if (_severity.getSelectedIndex() == 0) {
        if (_index >= ITrapConstants.SEVERITY_STRINGS.length) {
          _index = 0;
        }
        text = ITrapConstants.SEVERITY_STRINGS[_index];
      } else {
        text = NbBundle.getMessage(EventDialog.class, "BUTTON_<<_view");
      }
      _view.setText(text);
    }
    if (action.equals("ok")) // Distinct action is ok.
    {
      saveEvent();
    }
    if (action.equals("specify")) // Pops up a dialog box to edit the
    // sources.
    {
      // ListOperatorDialog edits the `_sources` combo directly, so saveEvent sees the changes
      // without copying them back.
      ListOperatorDialog dialog = new ListOperatorDialog(
          this,
          true,
          NbBundle.getMessage(
              EventDialog.class,
              "TITLE_event_dialog_source"),
          NbBundle.getMessage(
              EventDialog.class,
              "TITLE_event_dialog_source_add"),
          _sources, false, null);
      SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dialog);
      dialog.setVisible(true);
    }
    if (action.equals("view")) {
      showSeverityDialog();
      // select the serverity dialog
    }
  }

  /**
   * Depending on the user choices whether display serverity dialog.
   */
  private void showSeverityDialog() {
    // Varbind mode opens SeverityDialog with the current config and varbind and keeps its values
    // only when that dialog reports OK.
    if (_severity.getSelectedIndex() == 1) {
      SeverityDialog dialog = new SeverityDialog(
          SwingUtil.getParentFrame(this), true, _severityConfig, _varbind);
      SwingUtil.centerOnFrame(SwingUtil.getParentFrame(this), dialog);
      dialog.setVisible(true);
      if (dialog.getFlag()) {
        _varbind = dialog.getVarbind();
        _severityConfig = dialog.getServerityConfig();
      }
      return;
    }
    // Fixed mode offers the severity names with the current one preselected; closing the chooser
    // returns null and changes nothing.
    String selectedValue = (String) JOptionPane.showInputDialog(this,
        "",
        NbBundle.getMessage(EventDialog.class, "TITLE_severity_config"),
        JOptionPane.PLAIN_MESSAGE, null,
        ITrapConstants.SEVERITY_STRINGS,
        ITrapConstants.SEVERITY_STRINGS[_index]);
    if (selectedValue == null) {
      return;
    }
    int i;
    // Maps the chosen name back to its index; if nothing matches, the loop ends at the array
    // length and `_index` is left as it was.
    for (i = 0; i < ITrapConstants.SEVERITY_STRINGS.length; i++) {
      if (ITrapConstants.SEVERITY_STRINGS[i].equals(selectedValue)) {
        break;
      }
    }
    if (i != ITrapConstants.SEVERITY_STRINGS.length) // remember the chosen
    // severity
    {
      _index = (short) i;
    }
    // reselect to refresh the severity button text
    _severity.setSelectedIndex(0);
  }

  /**
   * Saves the Event information.
   */
  private void saveEvent() {
    // Returns without feedback while the current probe is not active; the dialog stays open and
    // `_flag` stays false.
    if (!ClientProxy.getInstance().isActive(
        ClientProxy.getInstance().getProbe().getId())) {
      return;
    }

    // Performs the trimming operation to eliminate the workless space.
    String eventName = _eventName.getText().trim();
    String eventOid = _eventOid.getText().trim();
    // Example: "1.3.6.1.4" becomes ".1.3.6.1.4" before validation and is stored in that form.
    if (!eventOid.startsWith(".")) {
      eventOid = "." + eventOid;
    }
    if (!isValidOid(eventOid)) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(
          EventDialog.class,
          "MESSAGE_invalid_oid"), NbBundle.getMessage(
          EventDialog.class,
          "TITLE_error_information"),
          JOptionPane.ERROR_MESSAGE);
      // The rejected OID is cleared and focus returned to the field so the user can retype it.
      _eventOid.setText("");
      _eventOid.requestFocus(true);
      return;
    }
    // Checks the input data whether right.
    if (!validateEntries(eventName, eventOid)) {
      return;
    }
    String message = _message.getText().trim();
    // forwards: max length is 120
    if (_forwardField.getText().length() > 120) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(
          EventDialog.class,
          "MESSAGE_forwards_too_long"), NbBundle.getMessage(
          EventDialog.class,
          "TITLE_messae_too_long"),
          JOptionPane.WARNING_MESSAGE);
      return;
    }
    // Makes sure that all items are filled out respectively
    if (!Util.isEmptyNoSpace(message) && !checkLogMessage(message)) {
      return;
    }
    // Specified sources require at least one entry in `_sources`.
    if (_source.getSelectedIndex() == 1 && _sources.getItemCount() < 1) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(
          EventDialog.class,
          "MESSAGE_event_dialog_source"),
          NbBundle.getMessage(EventDialog.class,
              "TITLE_error_information"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    // Varbind mode requires a config, which only SeverityDialog supplies or loadEvent restores.
    if (_severity.getSelectedIndex() == 1 && _severityConfig == null) {
      JOptionPane.showMessageDialog(this, NbBundle.getMessage(
          EventDialog.class,
          "MESSAGE_event_dialog_seveity"), NbBundle.getMessage(
          EventDialog.class,
          "TITLE_error_information"),
          JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (_event == null) {
      _event = new TrapEventObject();
    }
    // Setup _event member variable.
    _event.setEventName(eventName);
    _event.setEventOid(eventOid);
    _event.setEnterpriseOid(_enterprise.getEnterpriseOid());
    // Example: varbind mode with `_varbind` 3 stores 13, which loadEvent decodes back to varbind
    // 3.
    _event
        .setSeverity(_severity.getSelectedIndex() == 0 ? _index
            : (short) (_varbind + 10));
    _event.setSeverityConfig(_severity.getSelectedIndex() == 0 ? null
        : _severityConfig);
    // Emptiness is tested before trimming, so whitespace-only text is stored as an empty string
    // rather than null.
    _event.setDescription(_description.getText().length() > 0 ? _description
        .getText().trim() : null);
    String ev = _command.getText().trim();
    _event.setCommandLine(ev.length() > 0 ? ev : null);

    // load sources into the vector
    if (_source.getSelectedIndex() == 1) {
      // Sources are joined with ":" after every item, for example a and b become "a:b:".
      StringBuffer buffer = new StringBuffer();
      for (int i = 0; i < _sources.getItemCount(); i++) {
        buffer.append((String) _sources.getItemAt(i)).append(":");
      }
      _event.setSources(buffer.toString());
    } else {
      _event.setSources(null);
    }
    _event.setEventMode(String.valueOf(_mode.getSelectedIndex()));
    // The category is stored only while a real category is selected, not the add-category marker.
    Object co = _categoriesCombo.getSelectedItem();
    // When the add marker is selected, the event keeps whatever category id it already had.
    if (co instanceof CategoryObject) {
      _event.setCategoryId(((CategoryObject) co).getCategoryID());
    }

    // retrieval forwardField's text
    String text = _forwardField.getText().trim();
    // Checking the text whether legal. and then set up into vector
    if (text.length() > 0 && !text.equals(NONE)) {
      StringBuffer buffer = new StringBuffer();
      StringTokenizer tokenizer = new StringTokenizer(text, ",;");
      while (tokenizer.hasMoreTokens()) {
        buffer.append(tokenizer.nextToken().trim());
        if (tokenizer.hasMoreTokens()) {
          buffer.append(";");
        }
      }
      _event.setForwards(buffer.toString());
    } else {
      _event.setForwards(null);
    }
    // Setup message
    message = (!Util.isEmptyNoSpace(message.trim())) ? message.trim() : "$oid";

    // Set the log message and mark the dialog as confirmed.
    _event.setLogMessage(message);
    // `_flag` is set before dispose so that a caller returning from a modal setVisible sees the
    // saved state.
    _flag = true;
    dispose();
    return;
  }

  /**
   * Checks whether the OID is valid.
   * 
   * @param eventOid
   *          the event OID
   * @return boolean
   */
  private boolean isValidOid(String eventOid) {
    String e = null;
    if (eventOid.endsWith("*")) {
      e = eventOid.replaceFirst("\\*", "0");
    } else
      e = eventOid;
    return StringUtil.isOid(e);
  }

  /**
   * Checks the input data whether right, such as the event name whether
   * exists and the event oid whether used.
   * 
   * @return boolean
   */
  private boolean validateEntries(String na, String oid) {
    if (_name == null || !_name.equals(na)) {
      Object[] events = _enterprise.getEvents();
      if (events != null) {
        for (int i = 0; i < events.length; i++) {
          TrapEventObject event = (TrapEventObject) events[i];
          if (event.getEventName().equals(na)) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(
                EventDialog.class,
                "MESSAGE_name_existeds"),
                NbBundle.getMessage(EventDialog.class,
                    "TITLE_error_information"),
                JOptionPane.ERROR_MESSAGE);
            return false;
          }
        }
      }
    }

    // check if OID is valid
    try {
      // Building an SnmpOID is used only to see whether it throws; the object is discarded.
      new SnmpOID(oid);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this,
          "Not a valid OID", NbBundle
              .getMessage(EventDialog.class,
                  "TITLE_error_information"),
          JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (_oid == null || !_oid.equals(oid)) {
      // Without an enterprise list there is nothing to compare against, so a changed OID is
      // accepted.
      if (_enterprises == null) {
        return true;
      }
      Iterator ite = _enterprises.iterator();
      while (ite.hasNext()) {
        EnterpriseObject e = (EnterpriseObject) ite.next();
        Object[] oids = e.getEvents();
        if (oids == null) {
          continue;
        }
        for (int a = 0; a < oids.length; a++) {

          if (((TrapEventObject) oids[a]).getEventOid()
              .equals(oid)) {
            JOptionPane.showMessageDialog(this,
                NbBundle.getMessage(
                    EventDialog.class,
                    "MESSAGE_oid_existed"),
                NbBundle.getMessage(
                    EventDialog.class,
                    "TITLE_error_information"),
                JOptionPane.ERROR_MESSAGE);
            return false;
          }
        }
      }

    }

    return true;
  }

  /**
   * Checks the LogMessage whether wrong.
   * 
   * @param message
   *          the log message
   * @return boolean
   */
  private boolean checkLogMessage(String message) {
    String msg = MessageHelper.examineLogMessage(message);
    if (msg == null) {
      return true;
    }

    JOptionPane.showMessageDialog(this, msg, NbBundle.getMessage(
        EventDialog.class,
        "TITLE_error_information"),
        JOptionPane.ERROR_MESSAGE);
    return false;
  }

  /**
   * Returns whether the event was saved.
   * 
   * @return boolean
   */
  public boolean getFlag() {
    return _flag;
  }

  /**
   * Refreshes the forward field from the forwards list.
   */
  public void repaintForward() {
    StringBuffer buffer = new StringBuffer();
    if (_forwardsList.size() == 0) {
      _forwardField.setText(NONE);
      _forwardField.repaint();
      return;
    }
    buffer.append(_forwardsList.get(0));
    for (int i = 1; i < _forwardsList.size(); ++i) {
      buffer.append(", ").append(_forwardsList.get(i));
    }
    _forwardField.setText(buffer.toString());
    _forwardField.repaint();
  }

  /**
   * Scans every item except the trailing marker and returns 0 when the id is absent, so a stale id
   * selects the first category.
   */
  private int indexOfCategory(int categoryID) {
    int i = 0;
    for (int len = _categoriesCombo.getItemCount() - 1; i < len; i++) {
      if (((CategoryObject) _categoriesCombo.getItemAt(i)).getCategoryID() == categoryID) {
        return i;
      }
    }
    return 0;
  }

  /**
   * Lists the server's categories for adding and deleting; Delete is disabled for categories the
   * server reports as in use.
   */
  class CategoryActionDialog extends JDialog implements ActionListener,
      ListSelectionListener {

    private JButton _addBtn;
    private JButton _deleteBtn;
    private JList _itemList;
    private JButton _cancelBtn;
    private List _usedCategoryIdList;

    /**
     * The used-id list is loaded after the layout but before the user can select anything, which
     * valueChanged depends on.
     */
    public CategoryActionDialog(Frame owner, boolean modal) {
      super(owner, CATEGORYTITLE, modal);
      layoutDialog();
      _usedCategoryIdList = loadUsedCategoryIds();
      pack();
    }

    private void layoutDialog() {
      getContentPane().add(getBodyPanel(), BorderLayout.CENTER);
    }

    public JPanel getBodyPanel() {
      FormLayout layout = new FormLayout(
          "FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:NONE,FILL:6DLU:NONE,FILL:DEFAULT:NONE",
          "FILL:203PX:GROW(1.0),CENTER:35PX:NONE,CENTER:DEFAULT:NONE");

      PanelBuilder pb = new PanelBuilder(layout);
      CellConstraints cc = new CellConstraints();

      _itemList = new JList(buildListModel());
      _itemList.addListSelectionListener(this);
      JScrollPane scrollPane = new JScrollPane(_itemList);
      scrollPane
          .setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

      pb.add(scrollPane, cc.xywh(1, 1, 9, 1));

      _addBtn = new JButton(ICommonBundle.ADD);
      pb.add(_addBtn, cc.xy(1, 2));
      _addBtn.addActionListener(this);

      _deleteBtn = new JButton(ICommonBundle.DELETE);
      pb.add(_deleteBtn, cc.xy(5, 2));
      _deleteBtn.addActionListener(this);

      _cancelBtn = new JButton(ICommonBundle.CLOSE);
      pb.add(_cancelBtn, cc.xy(9, 2));
      _cancelBtn.addActionListener(this);

      // Fills the empty cells of columns 2 to 9 and row 3 so the form keeps its spacing.
      FormUtils.addFillComponents(pb.getPanel(), new int[] { 2, 3, 4, 5, 6, 7,
          8,
          9 }, new int[] { 3 });

      return pb.getPanel();
    }

    /**
     * A fresh server query fills the list, so it can include categories added elsewhere; on
     * failure an error is shown and null is returned.
     */
    private DefaultListModel buildListModel() {
      DefaultListModel argModel = new DefaultListModel();

      RmiResponse cs = RmiHelper.rmiHelperForTrapReceiverHelper(
          "getAlarmCatalogs", null, null);
      if (!cs.getValue().equals(new Boolean(false))) {
        ArrayList cats = (ArrayList) cs.getValue();
        for (int i = 0, len = cats.size(); i < len; i++) {
          CategoryObject c = (CategoryObject) cats.get(i);
          argModel.addElement(c);
        }

        return argModel;
      } else {
        _logger.error(cs.getErrorMessage());
        JOptionPane.showMessageDialog(this, cs.getErrorMessage());
        return null;
      }

    }

    @Override
    public void actionPerformed(ActionEvent e) {

      if (e.getSource().equals(_addBtn)) {
        addCategory();
      }
      if (e.getSource().equals(_deleteBtn)) {
        deleteCategory();
      }
      if (e.getSource().equals(_cancelBtn)) {
        cancel();
      }
    }

    /**
     * A null input means the prompt was cancelled. The outer addCategory updates the combo and
     * reports success. This method then asks for the id again to add the entry to the list; a
     * failure in that lookup is only logged, so the combo gains the category but the list does
     * not.
     */
    private void addCategory() {
      final String appDialogTitle = NbBundle
          .getMessage(CategoryActionDialog.class,
              "EventDialog_msg_inputCategoryPrompt");
      String inputText = JOptionPane.showInputDialog(this, appDialogTitle);
      boolean result = false;
      if (inputText == null) {
        return;
      }
      if (EventDialog.this.addCategory(inputText)) {
        result = true;
      }
      if (result) {
        DefaultListModel listModel = (DefaultListModel) _itemList.getModel();
        try {
          RMIAdaptor rmisvr = JNDIClient.getRMIAdaptor();
          String[] methods = new String[] { "java.lang.String" };
          Object[] args = new Object[] { inputText };
          int categoryID = (Integer) rmisvr.invoke(OBJECT_NAME,
              "getCategoryNameToId", args, methods);
          CategoryObject co = new CategoryObject(categoryID, inputText);
          listModel.addElement(co);
        } catch (Exception ex) {
          _logger.error("getCategoryId", ex);
        }
      }

    }

    /**
     * With nothing selected, a warning is shown; otherwise the user confirms and the server
     * deletes the category by id. On success the entry leaves the list, the combo is reloaded from
     * the server through loadCategories, and the alarm tab is removed when the frame shows its UI.
     * Exceptions are logged only.
     */
    private void deleteCategory() {
      CategoryObject co = (CategoryObject) _itemList.getSelectedValue();
      if (co == null) {

        final String title = NbBundle
            .getMessage(CategoryActionDialog.class,
                "CategoryActionDialog_msg_delete_title");
        final String message = NbBundle
            .getMessage(CategoryActionDialog.class,
                "CategoryActionDialog_msg_error");
        JOptionPane.showMessageDialog(this, message, title,
            JOptionPane.WARNING_MESSAGE);
        return;
      }
      final String title = NbBundle
          .getMessage(CategoryActionDialog.class,
              "CategoryActionDialog_msg_delete_title");
      final String message = NbBundle
          .getMessage(CategoryActionDialog.class,
              "CategoryActionDialog_msg_delete");
      final int dialogResult = JOptionPane.showConfirmDialog(this, message,
          title, JOptionPane.YES_NO_OPTION);
      if (dialogResult == JOptionPane.YES_OPTION) {

        boolean result = false;
        try {
          RMIAdaptor rmisvr = JNDIClient.getRMIAdaptor();
          String[] methods = { "java.lang.Integer" };
          Integer categoryID = co.getCategoryID();
          Object[] args = { categoryID };
          result = (Boolean) rmisvr.invoke(OBJECT_NAME, "deleteCategory",
              args, methods);
          if (result) {

            DefaultListModel listModel = (DefaultListModel) _itemList
                .getModel();
            listModel.removeElement(co);
            EventDialog.this._categoriesCombo.removeItem(co);
            loadCategories();

            TrapReceiverFrame fr = TrapReceiverFrame
                .getInstance();
            if (fr.isOnUI()) {
              fr.deleteCategoryTab(co
                  .getCategoryName()); // update alarm tabs on page
            }
          }
        } catch (Exception ex) {
          _logger.error("deleteCategory", ex);
          ex.printStackTrace();
        }
      }

    }

    /**
     * Restores the last real category so the combo does not stay on the add marker. Example: with
     * A, B and the marker (last = 2), a `_preSelectedIndex` of 2 is reset to 0 and A is selected.
     * A combo holding only the marker gets no new selection.
     */
    private void cancel() {
      int last = EventDialog.this._categoriesCombo.getItemCount() - 1;
      if (_preSelectedIndex >= last) {
        _preSelectedIndex = 0;
      }
      if (_preSelectedIndex < last) {
        EventDialog.this._categoriesCombo
            .setSelectedIndex(_preSelectedIndex);
      }
      dispose();
    }

    /**
     * Returns an empty list when the server answers false or the call throws, which leaves Delete
     * enabled for every category.
     */
    private List loadUsedCategoryIds() {
      List idList = new ArrayList();
      try {
        RmiResponse rmiResp = RmiHelper.rmiHelperForTrapReceiverHelper(
            "getUsedCategoryId", null, null);
        if (!rmiResp.getValue().equals(new Boolean(false))) {
          idList = (ArrayList) rmiResp.getValue();
        }
      } catch (Exception e) {
        _logger.error("", e);
      }
      return idList;
    }

    /**
     * Delete is enabled only when the selected category's id is absent from the used list;
     * clearing the selection leaves the button's state unchanged.
     */
    @Override
    public void valueChanged(ListSelectionEvent e) {
      CategoryObject selectedValue = (CategoryObject) _itemList
          .getSelectedValue();
      if (selectedValue != null) {
        _deleteBtn.setEnabled(!_usedCategoryIdList.contains(selectedValue
            .getCategoryID()));
      }
    }
  }

  /**
   * Looks up messages from this class's bundle; the Configure button uses it for the alarm actions
   * dialog title.
   */
  static String getLocalizedString(String key) {
    return NbBundle.getMessage(EventDialog.class, key);
  }
}
