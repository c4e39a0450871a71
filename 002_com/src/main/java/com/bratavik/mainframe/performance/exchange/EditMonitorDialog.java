/*
 * Edits an existing monitor schedule with its name locked. After a successful save, it reloads
 * that monitor's stored settings and writes them back into one metric row of the caller's panel.
 * That row is a JPanel whose child components are read by position. The row's action button name
 * is the key into both the instance map and the action map given to the constructor. The static
 * instance map is replaced by each new dialog, so putSchedule always uses the map given to the
 * most recent one.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.ServiceNameElement;
import com.bratavik.common.trapreceiver.AlarmActions;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.performance.MonitorDialog;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class EditMonitorDialog extends MonitorDialog
{
   private JPanel _metricComponent;
   /**
    * Holds -1 until the constructor copies the monitor's schedule id.
    */
   private int _scheduleId = -1;
   private HashMap _actionButtonName2action;
   private static HashMap _allInstance2value;

    public EditMonitorDialog(JDialog parent, String title, ServiceNameElement element, Monitor monitor, JPanel metricComponent, HashMap actionButtonName2action, HashMap allInstance2value)
   {
      super(parent, title, true, element, null, 1, monitor);
      // The schedule name stays visible but read-only, in line with isNameChangeAllowed returning
      // false.
      _scheduleName.setEditable(false);
      _metricComponent = metricComponent;
      _scheduleId = monitor.getScheduleId();
      _actionButtonName2action = actionButtonName2action;
      _allInstance2value = allInstance2value;
   }

    protected boolean isNameChangeAllowed()
   {
      return false;
   }

    protected boolean putSchedule()
   {
      boolean result = super.putSchedule();
      // The row is refreshed and the confirmation shown only when the save succeeds; the return value
      // comes from super.putSchedule regardless.
      if (result && synchronizeMetricComponent(_scheduleId, _metricComponent, _actionButtonName2action, _allInstance2value)) {
         JOptionPane.showMessageDialog(null, localizeKey("MSG_modifySuccessfully"));
      }

      return result;
   }

   public static boolean synchronizeMetricComponent(int scheduleId, JPanel metricComponent, HashMap actionButtonName2action, HashMap allInstance2value)
   {
      // Fetches the saved settings for the schedule. Any return value of periodConvertToInterval
      // is ignored, so the fields below read the map as that call leaves it, including "interval".
      HashMap map = ViewExchangeMonitorDialog.getMonitorInformation(scheduleId);
      ViewExchangeMonitorPanel.periodConvertToInterval(map);
      // The child order of metricComponent is fixed: 2 status label, 3 instance combo, 4 interval,
      // 5 unit combo, 6 threshold, 7 action button. A row laid out differently fails these casts.
      JComboBox cmb = (JComboBox)metricComponent.getComponent(3);
      int guard = CategoryPanel.getGuard();
      JTextField interval = (JTextField)metricComponent.getComponent(4);
      JTextField threshold = (JTextField)metricComponent.getComponent(6);
      JComboBox unit = (JComboBox)metricComponent.getComponent(5);
      JLabel state = (JLabel)metricComponent.getComponent(2);
      JButton button = (JButton)metricComponent.getComponent(7);
      String buttonName = button.getName();

      MetricPanel.setStatusLabel(state, (String)map.get("status"));

      String currentValue = (String)map.get("currentValue");
      String instance = (String)map.get("instance");
      // allInstance2value must already hold a map under the button's name; the saved instance's
      // entry is set to its latest value, and added if absent.
      HashMap inst2value = (HashMap)allInstance2value.get(buttonName);
      inst2value.put(instance, currentValue);
      interval.setText((String)map.get("interval"));
      threshold.setText((String)map.get("threshold"));
      unit.setSelectedItem((String)map.get("unit"));

      // The combo is rebuilt from the instance map's keys; once the iterator is exhausted, the
      // saved instance is selected and the action XML is read from the settings.
      cmb.removeAllItems();
      Iterator it = inst2value.keySet().iterator();
      String action;
      while (true)
      {
         if (!it.hasNext()) {
            cmb.setSelectedItem(instance);
            action = (String)map.get("action");
            break;
         }
         String inst = it.next().toString().trim();
         cmb.addItem(inst);
         if (guard != 0) {
            action = inst;
            break;
         }
      }

      try
      {
         // The action XML is parsed against the current timebucket map. On success the parsed
         // actions replace the button's entry. Any parse failure returns false, so putSchedule
         // shows no confirmation.
         AlarmActions actions = AlarmActions.fromXML(action, MonitorBroker.getID2TimebucketMap());
         actionButtonName2action.put(buttonName, actions);
         return true;
      } catch (Exception e1) {
      }
      return false;
   }

   private String localizeKey(String key)
   {
      // Uses the ConciseMonitorFirstDialog bundle, where MSG_modifySuccessfully is looked up.
      return NbBundle.getMessage(ConciseMonitorFirstDialog.class, key);
   }

   private static Exception passThrough(Exception ex) {
      return ex;
   }
}
