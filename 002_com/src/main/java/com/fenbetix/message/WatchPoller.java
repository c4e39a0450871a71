/*
 * Endless thread that starts a validating collection through WatchMonitor.collectWatchValues, then
 * sleeps for the "interval" property in seconds (default 60), re-read on every cycle.
 */
package com.fenbetix.message;

import com.fenbetix.app.mibbrowser.watch.WatchItemStore;

class WatchPoller extends Thread
{
   final WatchMonitor owner;
   
   WatchPoller(WatchMonitor owner)
   {
      super();
      this.owner = owner;
   }

   @Override
   public void run()
   {
      while (true)
      {
         WatchMonitor.collectWatchValues(true);
         String interval = WatchItemStore.doGetProperties().getProperty("interval", "60");

         try
         {
            Thread.sleep(1000 * Integer.parseInt(interval));
         }
         catch (InterruptedException ex) { }
      }
   }}
