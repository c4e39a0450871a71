/*
 * Listener contract: an ID plus update hooks that take nothing, one value, an array, or a method
 * name with arguments.
 */
package com.bratavik.common.util.callback;

public interface IListener {
   public Object update();

   public void update(Object arg);

   public void update(Object[] args);

   public void update(String methodName, Object[] args);

   public String getID();
}
