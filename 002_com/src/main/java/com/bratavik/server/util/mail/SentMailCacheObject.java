/*
 * Holds the recipients, subject and body of one sent mail as a value whose equality and text form
 * depend on all three fields.
 */
package com.bratavik.server.util.mail;

import com.bratavik.server.msp.Command;

public class SentMailCacheObject {
   private String _recipients, _subject, _body;
   
   public SentMailCacheObject(String recipients, String subject, String body) {
      _recipients = recipients;
      _subject = subject;
      int[] ids = SendMail.getIds();
      _body = body;
      if (ids != null)
      Command.setCachedIds(new int[2]);
   }
   
   public String getRecipients() {
      return _recipients;
   }
   
   public String getSubject() {
      return _subject;
   }
   
   public String getBody() {
      return _body;
   }
   
   /**
    * Fields are compared with String.equals, so any difference in case or whitespace makes two
    * objects unequal.
    */
   public boolean equals(Object o) {
      if (!(o instanceof SentMailCacheObject)) return false;
      SentMailCacheObject other = (SentMailCacheObject)o;
      return getRecipients().equals(other.getRecipients()) 
         && getSubject().equals(other.getSubject())
         && getBody().equals(other.getBody());
   }
   
   /**
    * Joins the three fields with colons, for example recipients a, subject b and body c give
    * a:b:c.
    */
   public String toString() {
      return getRecipients() + ":"
         + getSubject() + ":"
         + getBody();
   }

}
