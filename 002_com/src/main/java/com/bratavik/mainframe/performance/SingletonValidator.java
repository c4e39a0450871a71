package com.bratavik.mainframe.performance;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>
 * Description: single factory class,which is used for Validate components.
 * </p>
 */
public class SingletonValidator
{
  private final static Logger _logger = Logger.getLogger(SingletonValidator.class.getName());
  /**
   * Cache of validator instances keyed by class name; each class is created once and shared by
   * later callers. The HashMap is not synchronized.
   */
  private static Map _nameToClass = new HashMap();

  /**
   * Validate the dialog component
   * 
   * @param window which contain the component
   * @param componentName displayed at the window
   * @param component
   * @param className
   * @return return the component is validated
   */
  public static Object checkAllDialog(Window window, String componentName, Object component,
      String className)
  {
    IDialogValidator dv = getValidator(className);
    if (dv != null)
      // do the validate action
      return dv.checkAllDialog(window, componentName, component);
    else
      return null;
  }

  /**
   * Validate the dialog component and check the length
   * 
   * @param window
   * @param componentName
   * @param component
   * @param className
   * @param length defined for the component
   * @return return the component is validated
   */
  public static Object checkAllDialog(Window window, String componentName, Object component,
      String className, int length)
  {
    // The cast throws ClassCastException if the named validator does not implement
    // ILengthValidator; this is not caught.
    ILengthValidator dv = (ILengthValidator) getValidator(className);
    if (dv != null)
      // do the validate action and check length
      return dv.checkAllDialog(window, componentName, component, length);
    else
      return null;
  }

  /**
   * get the validator by the className
   * @param className
   */
  private static IDialogValidator getValidator(String className)
  {
    IDialogValidator dv = null;
    try
    {
      // On a cache miss the class is loaded by reflection and needs a public no-argument
      // constructor. A failed load is logged and returns null, so checkAllDialog returns null,
      // which is the same result as a failed validation.
      if (_nameToClass.get(className) == null)
      {
        // A class that is not an IDialogValidator throws ClassCastException, which none of the
        // catch blocks handle.
        dv = (IDialogValidator) Class.forName(className).newInstance();
        _nameToClass.put(className, dv);
      }
      else
        dv = (IDialogValidator) _nameToClass.get(className);
    }
    catch (ClassNotFoundException e)
    {
      _logger.error(e);
    }
    catch (IllegalAccessException e)
    {
      _logger.error(e);
    }
    catch (InstantiationException e)
    {
      _logger.error(e);
    }
    return dv;
  }
}
