/*
 * Shared trap constants: display modes, numeric severities 0 to 4 with matching colors and
 * localized names, and localized words for time units, alarm, rearm and error. Text values are
 * read from the resource bundle when the interface is initialized.
 */
package com.bratavik.common.trapreceiver;

import com.fenbetix.util.GenericTrapTypes;

import java.awt.Color;

import org.openide.util.NbBundle;

public interface ITrapConstants extends GenericTrapTypes {
  public static final int LOG_DISPLAY_MODE = 0;
  public static final int LOG_ONLY_MODE = 1;
  public static final int IGNORE_MODE = 2;

  /**
   * Indexed by severity value, so NORMAL (0) is white and CRITCAL (4) is red.
   */
  public static final Color[] SEVERITY_COLORS =
      new Color[] {Color.white, Color.yellow, Color.orange, Color.pink, Color.red};

  public static final short NORMAL = 0, WARNING = 1, MINOR = 2, MAJOR = 3, CRITCAL = 4;

   /**
    * Ascending order matches the values, so SEVERITIES[i] equals i for all five.
    */
   public static final short[] SEVERITIES = new short[] {NORMAL, WARNING, MINOR, MAJOR, CRITCAL};

   /**
    * getString throws MissingResourceException for a missing key, which fails initialization of
    * the interface and of anything reading these constants.
    */
   public static final String NORMAL_STRING = NbBundle.getBundle(ITrapConstants.class).getString("severity_normal"),
      WARNING_STRING = NbBundle.getBundle(ITrapConstants.class).getString("severity_warning"),
      MINOR_STRING = NbBundle.getBundle(ITrapConstants.class).getString("severity_minor"),
      MAJOR_STRING = NbBundle.getBundle(ITrapConstants.class).getString("severity_major"),
      CRITICAL_STRING = NbBundle.getBundle(ITrapConstants.class).getString("severity_critical");

   /**
    * Indexed by severity value: MessageHelper looks up SEVERITY_STRINGS[severity], so MAJOR (3)
    * gives the major text.
    */
   public static final String[] SEVERITY_STRINGS = new String[] {ITrapConstants.NORMAL_STRING, ITrapConstants.WARNING_STRING,
          ITrapConstants.MINOR_STRING, ITrapConstants.MAJOR_STRING, ITrapConstants.CRITICAL_STRING};

  public static final String HOURS = NbBundle.getMessage(ITrapConstants.class, "hours");
  public static final String MINUTES = NbBundle.getMessage(ITrapConstants.class,"minutes");
  public static final String SECONDS = NbBundle.getMessage(ITrapConstants.class,"seconds");

  public static final String ALARM = NbBundle.getMessage(ITrapConstants.class,"alarm");
  public static final String REARM = NbBundle.getMessage(ITrapConstants.class,"rearm");
  public static final String ERROR = NbBundle.getMessage(ITrapConstants.class,"error");
  
}
