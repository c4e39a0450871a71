/*
 * Background thread that reads the "cleanup" property as days (default 7), stops at once when it
 * is 0, and otherwise passes that span in milliseconds to WatchItemStore.doDeleteData every 30
 * minutes.
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.watch.WatchItemStore;
import com.fenbetix.util.Log;

/**
 * This class periodically removes old data
 */
public class DataCleaner extends Thread
{


   @Override
   public void run()
   {
      long time = Long.parseLong(WatchItemStore.doGetProperties().getProperty("cleanup", "7"));
      if (time == 0) //never clean up
      {
         return;
      }
      
      // Days to milliseconds: 7 becomes 7*86,400,000 = 604,800,000.
      time = time * 24*60*60*1000;
      
      while (true)
      {
         try
         {
            WatchItemStore.doDeleteData(time);
            Thread.sleep(30 * 60 * 1000); // sleep for 30 minutes
         }
         catch (Exception ex)
         {
            // After a failure the loop retries straight away, without the sleep.
            Log.error(ex);
         }
      }
   }   
}
