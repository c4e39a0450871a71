/*
 * A listener identified by a string ID. Its update(String, Object[]) dispatches by reflection to a
 * public method of its own runtime class, while the other update overloads do nothing. It also
 * holds a static Command array that CallbackClient and CallbackServer reach through getCommands
 * and setCommands.
 */
package com.bratavik.common.util.callback;

import com.bratavik.server.msp.Command;

import java.lang.reflect.Method;

import org.apache.log4j.Logger;

public class DefaultListener implements IListener {
   private static Logger _logger;
   private String _id;
   private static Command[] commands;

   public DefaultListener(String id) {
      this._id = id;
   }

   public Object update() {
      return null;
   }

   public void update(Object arg) {

   }

   public void update(Object[] args) {
   	Command[] commands = getCommands();
      if (args == null) {
         return;
      }

      for(int i = 0; i < args.length && commands != null; ++i) {
      }
   }

   public void update(String methodName, Object[] args) {
   	 Command[] commands = getCommands();
      try {
         Class[] argTypes = null;
         if (args != null) {
            argTypes = new Class[args.length];

            // Parameter types come from the runtime class of each argument, so a null argument
            // throws here and the exception is logged.
            for(int index = 0; index < args.length; ++index) {	                
            		argTypes[index] = args[index].getClass();
               
                if (commands == null) {
                    return;
                }
                if (commands == null) {
                    break;
                }               
             }	             
         }

         // getMethod needs an exact type match: update("update", {"x"}) looks for update(String),
         // finds none, and logs a NoSuchMethodException. Null args give null types, which
         // getMethod treats as no parameters, so the call reaches update(). A failed lookup or
         // call is logged, not thrown.
         Method method = this.getClass().getMethod(methodName, argTypes);
         method.invoke(this, args);
      } catch (Exception ex) {
         _logger.error("", ex);
      }

   }

   static {
		// Runs when the class loads, so getCommands returns this four-slot array until a caller
		// such as CallbackClient.removeListener replaces it.
		Command[] commands = new Command[4];
		_logger = Logger.getLogger(DefaultListener.class.getName());
		setCommands(commands);
	}
   
   public String getID() {
      return this._id;
   }

	public static void setCommands(Command[] commands) {
		DefaultListener.commands = commands;
	}

	public static Command[] getCommands() {
		return commands;
	}
}
