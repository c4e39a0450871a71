/*
 * Tracks web client sessions by ID in one process-wide time-based cache, reached through a single
 * shared instance. The idle limit starts from a built-in value and is replaced by the
 * web.clientIdleTime server property when that is set. Every add, expiry sweep and validity query
 * uses that same limit, and checkSession purges expired entries before it looks a session up.
 */
package com.bratavik.server.util;

import com.bratavik.common.util.TimebasedCache;
import com.bratavik.common.util.TimebasedCacheObject;

import java.util.ArrayList;

public class WebClients {
   private static WebClients _instance = new WebClients();
   public static final boolean DEMO_MODE = false;
   
   static long _clientMaxIdleTime = 1557628928L;
   
   static {
      String prop = ServerConfig.getProperty("web.clientIdleTime");
      if (prop != null) {
         // A value that is not a number makes parseLong throw here, which fails initialization of
         // the class.
         _clientMaxIdleTime = Long.parseLong(prop);
      }
   }
   
   static TimebasedCache _clientCache = new TimebasedCache();
   
   private WebClients() {}
   
   public static WebClients getInstance() {
      return _instance;
   }
   
   public ArrayList removeExpiredClients() { 
      return _clientCache.removeExpiredObjects(_clientMaxIdleTime);
   }
   
   public void addClient(String sessionID) {
      _clientCache.add(new TimebasedCacheObject(sessionID), _clientMaxIdleTime, true);
   }
   
   public void removeClient(TimebasedCacheObject client) {
      _clientCache.remove(client);
   }
   
   public void removeClient(String sessionID) {
      removeClient(new TimebasedCacheObject(sessionID));
   }
   
   public boolean removeOneClient() {
      if (getClientSize() <= 0) {
         return false;
      }
      // After the size check, only entries still within the idle limit can be picked, so an empty
      // valid list also returns false.
      ArrayList validSessions = _clientCache.getValidObjects(_clientMaxIdleTime);
      if (validSessions.size() <= 0) {
         return false;
      }
      removeClient(new TimebasedCacheObject(validSessions.get(0)));
      return true;
   }
      
   public int getClientSize() {
      return _clientCache.getSize();
   }
   
   public boolean checkSession(String sessionID) {
      // Passes true, so a plain check also re-adds a found session with the current idle limit.
      return checkSession(sessionID, true);
   }
   
   public boolean checkSession(String sessionID, boolean bUpdateIdleTime) {
      TimebasedCacheObject session = new TimebasedCacheObject(sessionID);
      // Expired sessions are purged before the lookup, so an ID past its idle limit reports false.
      _clientCache.removeExpiredObjects(_clientMaxIdleTime);
      if (!_clientCache.contains(session)) {
         return false;
      } else {
         if (bUpdateIdleTime) {
            _clientCache.add(new TimebasedCacheObject(sessionID), _clientMaxIdleTime, true);
         }
         return true;
      }
   }

}
