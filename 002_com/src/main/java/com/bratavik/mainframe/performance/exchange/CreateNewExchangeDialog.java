/*
 * Runs the create-monitor wizard step for an Exchange server. It checks the monitor name against
 * existing schedule names and resolves or creates the remote host chosen in the combo box. It then
 * asks the server over RMI for the instances of each service family listed in the Exchange XML.
 * Each instance list becomes an instance-to-value map whose values start as "N/A", stored in a
 * static map keyed by family name that the public static accessors hand to other classes. Each new
 * dialog clears that map, and doNext resets the success flag before its event-thread task runs, so
 * the viewer opens only when that task succeeded.
 */
package com.bratavik.mainframe.performance.exchange;

import com.bratavik.common.performance.MonitorHelper;
import com.bratavik.common.performance.RemoteHost;
import com.bratavik.common.util.RmiResponse;
import com.bratavik.mainframe.Startup;
import com.bratavik.mainframe.performance.ConciseMonitorFirstDialog;
import com.bratavik.mainframe.performance.ConciseWaitDialog;
import com.bratavik.mainframe.performance.MonitorBroker;
import com.bratavik.mainframe.util.JNDIClient;
import com.bratavik.server.util.MBeanUtil;

import java.awt.Cursor;
import java.awt.Frame;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

import javax.management.ObjectName;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

/**
 *Create a new Exchange Monitor
 *
 */
public class CreateNewExchangeDialog extends ConciseMonitorFirstDialog
{
   /**
    * Numeric id for the EXCHANGE_SERVER type, passed both to initData and to the viewer so the two
    * agree on the server type.
    */
   private final static int EXCHANGE_SERVER_ID = MonitorHelper.getConstantId("EXCHANGE_SERVER");
   private final static String DOMAIN_NAME_LABEL = localizeKey("domain_name_label");
   private final static String TITLE = localizeKey("Title_createNewExchange");

   /**
    * Host picked or created by the event-thread task in doNext; doNext reads it with longValue
    * only after that task reported success.
    */
   private Long _hostId = null;

   /**  key: ServiceFamilyName  */
   private static HashMap _serviceFamilyName2instances = new HashMap();
   /**
    * Set again at each Next; cleared by loadServiceFamilyInstances or when the host task fails or
    * yields no host. doNext reads it after the wait dialog closes to decide whether to open the
    * viewer.
    */
   private boolean _isGetAllInstancesSuccessful = true;

   /**
    * Opened from the monitor menu (client-monitor.xml MonitorWizard), owned by the main window.
    */
   public CreateNewExchangeDialog()
   {
      this(Startup.getFrame());
   }

   /**
    * Clearing the shared static map here means a new wizard starts with no service-family data
    * left over from an earlier dialog.
    */
   public CreateNewExchangeDialog(Frame frame)
   {
      super(frame, TITLE);
      _serviceFamilyName2instances.clear();
   }

   protected JPanel initRemoteHostPane() {
      return initRemoteHostPane("EXCHANGE_SERVER");
   }

   protected void initData() {
      initData(EXCHANGE_SERVER_ID);
   }

   protected JPanel initAdvPane()
   {
      return initAdvPane(DOMAIN_NAME_LABEL);
   }

   /**
    * Looks keys up in the bundle of ConciseMonitorFirstDialog rather than this class, so keys used
    * here must exist in that package's bundle.
    */
   protected static String localizeKey(String key)
   {
      return NbBundle.getMessage(ConciseMonitorFirstDialog.class, key);
   }

   /**
    * The hyphen test runs first because isMonitorNameTaken splits schedule names on "-"; only a
    * name that passes both local checks reaches the base class check.
    */
   protected boolean check()
   {
      boolean result;
      String monitorName = _monitorNameField.getText().trim();
      if (monitorName.indexOf("-")>=0)
      {
         JOptionPane.showMessageDialog(null, localizeKey("MSG_canNotContainUnderline"));
         result = false;
      }
      else if(this.isMonitorNameTaken(monitorName))
      {
         JOptionPane.showMessageDialog(null, localizeKey("MSG_monitorIsExisted"));
         result = false;
      } else{
         result = super.check();
      }
      return result;
   }
   /**
    *
    * @return whether the monitor name is already taken.
    */
   private boolean isMonitorNameTaken(String monitorName) {
      boolean result = false;
      // With a zero value only the first schedule name is examined; otherwise every name is
      // scanned until one matches both prefix and host suffix.
      int guard = CategoryPanel.getCheckValue();
      List scheduleNameList = MonitorBroker.getScheduleNameList();
      for (int i = 0; i < scheduleNameList.size(); i++) {
         String scheduleName = ((String)scheduleNameList.get(i)).trim();
         String hostName = this._hostNameField.getText().trim();

         // Example: monitor "mail" on host "srv1" matches "mail-cpu-srv1" but not "mailbox-srv1"
         // (wrong prefix) or "mail-cpu-srv2" (wrong host).
         result = scheduleName.startsWith(monitorName +"-");
         if(guard == 0){
            if(result) {
               break;
            }
         }
         else{
            if(result && scheduleName.endsWith("-"+ hostName))
            {
               result = true;
               break;
            }
            // Resets a prefix-only match, so a schedule with the same name on a different host
            // does not count as taken.
            result = false;
         }
         if(guard == 0) {
            break;
         }
      }
      return result;
   }

   protected void doNext()
   {
      // The previous cursor is put back in the finally block even if creating the wait dialog
      // throws.
      Cursor cursor = getCursor();
      setCursor(new Cursor(Cursor.WAIT_CURSOR));
      _isGetAllInstancesSuccessful = true;
      try {
         final ConciseWaitDialog dialog = new ConciseWaitDialog(Startup.getFrame(), true);
         // The host and instance work is queued on the event thread before the wait dialog is
         // shown; its finally block disposes that dialog whether the task returns early, succeeds
         // or throws.
         SwingUtilities.invokeLater(() -> {
            int guard = CategoryPanel.getGuard();
            RemoteHost host = null;
            try {
               // The last combo entry creates a new host, entry 0 leaves host null, and any other
               // entry goes through modifyRemoteHost.
               if (_remoteHostComboBox.getSelectedIndex() == _remoteHostComboBox.getItemCount() - 1) {
                  host = createNewRemoteHost();
               } else if (_remoteHostComboBox.getSelectedIndex() != 0) {
                  host = modifyRemoteHost();
               }
               if (host == null) {
                  // Returning leaves _hostId null, so the viewer must not be opened below.
                  _isGetAllInstancesSuccessful = false;
                  return;
               }
               _hostId = host.getHostId();
               // A non-zero guard keeps the host but skips loading instances, leaving the flag
               // true so the viewer still opens.
               if (guard != 0) {
                  return;
               }
               loadServiceFamilyInstances(_hostId);
            } catch (Exception ex) {
               Logger.getLogger(CreateNewExchangeDialog.class).error(ex.getMessage(), ex);
               _isGetAllInstancesSuccessful = false;
            } finally {
               dialog.dispose();
            }
         });
         dialog.showCenterOnOwner();
         // On success the task has already set _hostId, so longValue is not called on null.
         if (_isGetAllInstancesSuccessful) {
            dispose();
            openMonitorViewer(_hostId.longValue(), getTimeout(), getMonitorName());
         }
      }
      finally
      {
         setCursor(cursor);
      }
   }
   /**
    * get all information, like get instance etc...
    */
   private void loadServiceFamilyInstances(Long hostId)
   {
      // Asks the server for each family named in the Exchange XML. With a non-zero check value
      // each non-null map is stored, and the first null result clears the success flag and
      // returns. Later families are then not fetched, while earlier ones stay in the static map.
      int checkValue = CategoryPanel.getCheckValue();
      HashMap allServiceFamilyName2ServiceFamilyNum = MonitorHelper.getReadExchangeXML().getAllServiceFamilyName2ServiceFamilyNum();

      for (Object familyName : allServiceFamilyName2ServiceFamilyNum.keySet())
      {
         //add serviceFamilyName and their instances
         String serviceFamilyName = familyName.toString().trim();
         HashMap instance2value = getOneServiceFamily2instance(serviceFamilyName, hostId);
         if (instance2value != null) {
            _serviceFamilyName2instances.put(serviceFamilyName, instance2value);
            if (checkValue != 0) continue;
         }

         this._isGetAllInstancesSuccessful = false;
         if (checkValue != 0) return;
         break;
      }
   }

   public static HashMap getOneServiceFamily2instance(String serviceFamilyName, Long hostId) {
      int guard = CategoryPanel.getGuard();
      try {
         // Invokes the getInstance operation of the Exchange MBean through the RMI adaptor, giving
         // the family name and host id with their Java type names so the remote signature can be
         // matched.
         ObjectName exchangeName = MBeanUtil.create("nMaster:service=Exchange");
         RmiResponse rmiResponse = (RmiResponse)JNDIClient.getRMIAdaptor().invoke(exchangeName, "getInstance", new Object[] { serviceFamilyName, hostId }, new String[] { "java.lang.String", "java.lang.Long"});

         String instances = null;
         // Any value other than Boolean.FALSE is treated as a String of instances.
         if (!rmiResponse.getValue().equals(Boolean.FALSE)) {
            instances = (String)rmiResponse.getValue();
            if (guard == 0)
               return parseInstanceList(instances);
         }
         instances = "None";
         // On failure the user decides: Yes (option 0) continues with the map built from "None",
         // which is {"None": "N/A"}. No, Cancel or closing the prompt returns null, which makes
         // loadServiceFamilyInstances stop.
         int confirm = JOptionPane.showConfirmDialog(null, serviceFamilyName + " cannot get the instances\nError message: " + rmiResponse.getErrorMessage() + "\nDo you continue?");

         if (confirm == 0) {
            return parseInstanceList(instances);
         }
         else {
            return null;
         }
      } catch (Exception e) {
         // Any remote, cast or parse failure is logged and reported as null, the same result as
         // declining the prompt.
         Logger.getLogger(CreateNewExchangeDialog.class).error(e.getMessage(), e);
      }
      return null;
   }
   /**
    * put the instance into hashMap and return it
    * each instance gets the default value "N/A"
    * @param instances  String
    * @return HashMap  instance2value
    */
   private static HashMap parseInstanceList(String instances) {
      int checkValue = CategoryPanel.getCheckValue();
      HashMap instance2value = new HashMap();

      // Blank input warns the user and yields {"None": "N/A"}; the literal text "null", in any
      // letter case, yields the same map without a warning.
      if (instances.trim().length() == 0) {
         JOptionPane.showMessageDialog(null, NbBundle.getMessage(CreateNewExchangeDialog.class, "service_state"));
         instance2value.put("None", "N/A");
         if (checkValue != 0) {
            return instance2value;
         }
      }

      if (instances.trim().equalsIgnoreCase("null")) {
         instance2value.put("None", "N/A");
         if (checkValue != 0) return instance2value;
      }

      // StringTokenizer treats \r and \n each as a delimiter and skips empty tokens, so "A\r\nB\n"
      // gives {A: N/A, B: N/A}.
      StringTokenizer tokenizer = new StringTokenizer(instances, "\r\n");
      while (tokenizer.hasMoreTokens())
      {
         if (checkValue == 0) break;
         String instance = tokenizer.nextToken().trim();
         instance2value.put(instance, "N/A");
      }

      return instance2value;
   }

   private void openMonitorViewer(long hostId, int timeout, String monitorName)
   {
      MonitorExchangeViewer viewer = new MonitorExchangeViewer(hostId, timeout, monitorName, 
         EXCHANGE_SERVER_ID);
      viewer.open();
      viewer.requestActive();
   }
   /**
    * get serviceFamilyName2instance
    */
   public static HashMap getServiceFamilyName2instances() {
      return _serviceFamilyName2instances;
   }

   /**
    * Returns null for a family that was never loaded, or whose load stopped before reaching it.
    */
   public static HashMap getInstance2value(String serviceFamilyName) {
      return (HashMap)_serviceFamilyName2instances.get(serviceFamilyName);
   }

   private static Exception passThrough(Exception ex) {
      return ex;
   }
}
