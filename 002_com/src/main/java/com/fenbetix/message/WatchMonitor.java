/*
 * Drives the watch alarm cycle: constructing an instance starts a WatchPoller that repeatedly
 * calls collectWatchValues, which hands each run to a new WatchSendThread. The shared static state
 * is _previousModel, seeded at class load from the last stored result; checkAlarms compares each
 * new model against it to decide whether to email, play a sound or send a trap on alarm, and to
 * email on rearm. saveResults persists a model and send pushes one through TrapServer. Whether
 * TrapdMessage.getCommands() returns null changes the loops: when null, checkAlarms looks only at
 * the first row and isStateChanged only at the first stored row.
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.MailSender;
import com.fenbetix.app.mibbrowser.TrapEntry;
import com.fenbetix.app.mibbrowser.TrapProcessor;
import com.fenbetix.app.mibbrowser.watch.WatchAlarmActions;
import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.app.mibbrowser.watch.WatchResult;
import com.fenbetix.app.mibbrowser.watch.WatchTableModel;
import com.fenbetix.protocol.snmp.SnmpErrors;
import com.fenbetix.util.Log;
import com.bratavik.server.msp.Command;

public class WatchMonitor
{
   // During startup, we populate the previous model with the last watch result
   // That way, we'll know if the alarm state is new when application starts 
   static WatchTableModel _previousModel = null;
   static
   {
      if (_previousModel == null)
      {
         _previousModel = WatchItemStore.doGetLastResultItem();
         if (_previousModel != null)
            Log.info("Already got some results in table");
      }
   } 

   /**
    * Each construction starts its own poller thread, so two instances poll twice as often.
    */
   public WatchMonitor()
   {
      // Constantly poll watched parameters
      startPolling();
   }
 
   private void startPolling()
   {
      new WatchPoller(this).start();
   }

   /**
    * While the model stays null, checkAlarms treats every row with a positive status as a new
    * alarm; a fresh collection without validation is then started.
    */
   public static void resetPreviousModel()
   {
      _previousModel = null;
      collectWatchValues(false);
   }

   /**
    * A cached model is sent first; when commands exist that ends the call, otherwise a collection
    * without validation is also started.
    */
   public static void sendLatestModel()
   {
	   Command[] objCommand_arr = TrapdMessage.getCommands();
      if (_previousModel != null)
      {
         send(_previousModel);
         if(objCommand_arr!=null)
        	return;
      } 
      collectWatchValues(false);
   }
   
   public static void send(WatchTableModel wtm)
   {
      TrapServer.getInstance().send(new WatchTableModelMessage(wtm));
   }

   /**
    * Returns at once; each call starts a separate thread, so collections can overlap.
    */
   public static void collectWatchValues(boolean doValidate)
   {
      new WatchSendThread(doValidate).start();
   }

   /**
    * The last-result slot is what the static initializer reads back at startup.
    */
   static void saveResults(WatchTableModel wtm)
   {
      WatchItemStore.doSaveLastResultItem(wtm);
      WatchItemStore.doSaveResultItem(wtm);
   }

   /**
    * Walks the rows and fires alarm actions for rows whose positive status is new, then sends
    * rearm email for changed rows.
    */
   static void checkAlarms(WatchTableModel wtm)
   {
	   Command[] objCommand_arr = TrapdMessage.getCommands();
      // if any result has error code, check alarm notification settings
	   WatchResult watchResult = null;
	   WatchAlarmActions actions = null;
	   byte valueStatusCode_byte = 0;
      for (int i=0, n = wtm.getRowCount(); i<n; i++)
      {
         // Without commands only row 0 is processed.
         if (i > 0 && objCommand_arr == null)
            break;
         watchResult = wtm.getRowObject(i);
         if (watchResult == null)
            continue;
         
         valueStatusCode_byte = watchResult.getValueStatusCode();
         
         // isStateChanged may overwrite the row's status, but valueStatusCode_byte keeps the value
         // read before; a timed-out row (51) whose actions don't alarm on timeout gets its old
         // status back and counts as unchanged.
         boolean isChanged = isStateChanged(watchResult, valueStatusCode_byte);
         if (valueStatusCode_byte > 0)
         {
            if (_previousModel == null || (_previousModel != null && isChanged))
            {
               actions = watchResult.getActions();
               // status code 50 is an alarm
               if (actions != null && (valueStatusCode_byte == 50 || actions.isAlarmOnTimeout()))
               {
                  if (actions.isSendEmailOnAlarm())
                     sendAlarmEmail(watchResult, true, actions);
                  if (actions.isPlaySound())
                  {
                     TrapProcessor.playSound();
                  }
                  TrapEntry te = actions.getTrapData();
                  if (te != null)
                  {
                     te.sendTrap();
                  }
                  
               }
               
               // With commands present an alarm row skips the rearm check below; without them it
               // falls through to it.
               if(objCommand_arr!=null)
            	   continue;
            }
         }  
         if (_previousModel != null && isChanged)
         {
            actions = watchResult.getActions();
            if (actions != null && actions.isSendEmailOnRearm())
               sendAlarmEmail(watchResult, false, actions);
                           
         }

      }
   }


   private static void sendAlarmEmail(WatchResult wr, boolean alarm, WatchAlarmActions actions)
   {
      String msg = alarm ? "In alarm state\n" : "Became normal again\n";
      msg += "Watch Name: " + wr.getName();
      // The status is read again here, so it reflects any value written back by isStateChanged.
      msg += "\nValue: " + formatStatus(wr.getValueStatusCode(), wr.getValue());
      msg += "\nAgent IP: " + wr.getAgentIP();
      
      Log.info("To send out email to :" + actions.getEmail());
      MailSender.sendMail("Watch notification", msg, actions.getEmail(), null, "text/plain");
   }
   
   /**
    * Example: status 3 gives ERR_STRINGS[2]; a negative status or one past the table length gives
    * "Unknown error".
    */
   private static String formatStatus(byte status, String value)
   {
      Log.info("PerformanceServer.getValue. Code:" + status + "; val:" + value);
      // 0: no error, 50: alarm, 51: timed out
      if (status == 0 || status == 50)
         return value;
      else if (status == 51)
         return "Timed out";
      else if (status > 0 && status <= SnmpErrors.ERR_STRINGS.length)
      {
         return SnmpErrors.ERR_STRINGS[status-1];
      }
      else
         return "Unknown error";
   }


   /**
    * Returns true when there is no previous model or no matching previous row by ID; otherwise
    * true only if the status differs, e.g. old 0 and new 50.
    */
   private static boolean isStateChanged(WatchResult wr, byte status)
   {
	  Command[] objCommand_arr = TrapdMessage.getCommands();
      if (_previousModel == null)
         return true;
      int id = wr.getID();
      WatchTableModel oldWTM = _previousModel;
      
      for (int i=0, n = oldWTM.getRowCount(); i<n; i++)
      {
         WatchResult previousWR = oldWTM.getRowObject(i);

         if (previousWR != null && previousWR.getID() == id)
         {
               byte oldStatus = previousWR.getValueStatusCode();
               
               // If last time alarm was on timeout and this time we select not to alarm on timeout
               // we will send email only if status is changed (same status will be set to TIMEOUT)
               boolean useCurrent = false;
               // A timeout with alarm-on-timeout off restores the old status on wr, so it neither
               // alarms nor rearms.
               if (wr.getActions() != null && !wr.getActions().isAlarmOnTimeout()) 
                  if (status == 51)
                     useCurrent = true;
               
               if (useCurrent)
               {
                  wr.setValueStatusCode(oldStatus);
                  return false;
               }
               
               if (oldStatus != status)
                  return true;
               else
                  return false;
         }
         // Without commands only the first previous row is compared; if its ID differs the row
         // counts as changed.
         if(objCommand_arr==null)
      	   break;
      }
      return true;
   }
}
