package com.belvario;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

import com.belvario.util.ComponentPositionComparator;

/**
 * The <code>StatusBar</code> is used to expose useful status information
 * such as the JVM's memory statistics, the system date and time, a progress
 * bar and a message pane. A status bar can contain an arbitrary set of
 * components (in the <code>JComponent</code> array passed to the constructor).
 * The status bar is fully customizable in that changes to size, position, text and
 * tooltip text, and component semantics are all available through APIs.
 * <P>
 * The Stxtus bar automatically updates the JVM memory values every second.
 * The default height for a status bar is 26 pixels.
 * <P>
 * The following code example creates a new status bar.
 *
 * <PRE>
 * JComponent[] Xs = new JComponent[2];
 * Xs[0] = StatusBar.INDICATOR_STATUS;
 * Xs[1] = StatusBar.INDICATOR_JVM;
 * StatusBar bar = new StatusBar(Xs);
 * bar.setBackground(Color.lightGray);
 *
 * bar.setStatusMessage("Ready.");
 * bar.setPreferredSize(new Dimension(200, 26));
 * panel.add(bar, BorderLayout.SOUTH);
 * panel.validate();
 * </PRE>
 */
public class StatusBar
    extends JPanel
{

  ////////////////////////////////////////////////////////////////////////////
  // Private/Static/Final Fields
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Label that contains the time information.
   */
  JLabel _time;

  /**
   * Label that contains the date information.
   */
  JLabel _date;

  /**
   * Label that contains the memory statistics.
   */
  ProgressBarLabel _jvm;

  /**
   * Label that allows for manual garbage collection.
   */
  private JLabel _garbagebin;

  /**
   * Label that describes the application or process state.
   */
  private JLabel _status;

  /**
   * Progress bar that is useful for indicating background processing.
   */
  private JProgressBar _progress;

  /**
   * Timer member that allows constant updating of time and memory functions.
   */
  private Timer timer;

  /**
   * DateFormat object for formatting the time pane.
   */
  DateFormat timeFormatter = new SimpleDateFormat("   h:mm:ss a   ");

  /**
   * DateFormat object for formatting the date pane.
   */
  DateFormat dateFormatter = new SimpleDateFormat(
      "   EEE, MMM dd, yyyy   ");

  /**
   * Variable that allows storage of the bar's height.
   */
  private int _height = 26;

  /**
   * BigComponentLayout controller for managing the status bar.
   */
  private BigComponentLayout _layout;

  /**
   * JComponent array that contains all panes to display in the status bar.
   */
  private JComponent[] _indicators;

  /**
   * Flag to display flat or beveled indicators.
   */
  private boolean _isFlat = false;

  /**
   * Color that represents the border of flat indicators.
   */
  private Color _borderColor = Color.gray;

  /**
   * Separator for the status bar.
   */
  public static final VerticalSplitDivider SEPARATOR = new VerticalSplitDivider(
      false);

  /**
   * Constant that displays a text status message.
   */
  public static final JLabel INDICATOR_STATUS = new JLabel();

  /**
   * Constant that displays a text date string.
   */
  public static final JLabel INDICATOR_DATE = new JLabel();

  /**
   * Constant that displays a text time string.
   */
  public static final JLabel INDICATOR_TIME = new JLabel();

  /**
   * Constant that displays the memory statistics for the JVM.
   */
  public static final JLabel INDICATOR_JVM = new JLabel();

  /**
   * Constant that displays a progress bar from 0 to 100.
   */
  public static final JProgressBar INDICATOR_PROGRESS_BAR = new JProgressBar();

  ////////////////////////////////////////////////////////////////////////////
  // Constructor(s)
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Creates an empty status bar, using the constant INDICATOR_STATUS for
   * a default message display.
   */
  public StatusBar()
  {
    // With no arguments the bar holds only the status message pane, which setIndicators requires.
    this(new JComponent[]
         {INDICATOR_STATUS});
  }

  /**
   * Constructs the status bar with the given indicators, using raised
   * (not flat) indicators.
   *
   * @param xindicators <CODE>JComponent</CODE> array
   *                     containing indicator objects.
   */
  public StatusBar(JComponent[] xindicators)
  {
    this(xindicators, false, null);
  }

  /**
   * Constructs the status bar with the given indicators, of the appropriate
   * type: raised or "flat".
   *
   * @param xindicators <CODE>JComponent</CODE> array
   *                     containing indicator objects.
   * @param indicatorType boolean value indicating whether to use a flat border.
   */
  public StatusBar(JComponent[] xindicators, boolean indicatorType)
  {
    this(xindicators, indicatorType, null);
  }

  /**
   * Constructs the status bar with the given indicators, of the appropriate
   * type: raised or "flat", and assigns a border color to the indicators.
   *
   * @param xindicators <CODE>JComponent</CODE> array
   *                     containing indicator objects.
   * @param indicatorType boolean value indicating whether to use a flat border.
   * @param borderColor A Color object for the border.
   */
  public StatusBar(JComponent[] xindicators, boolean indicatorType,
                   final Color borderColor)
  {
    super();
    _isFlat = indicatorType;
    // The border colour is used only for flat indicators; a null colour keeps the default gray.
    if (indicatorType)
    {
      if (borderColor != null)
      {
        try
        {
          _borderColor = borderColor;
        }
        catch (IllegalArgumentException iae)
        {
          throw iae;
        }
      }
    }
    // Order matters: initLayout hands _status to the layout, and setIndicators is what creates
    // _status.
    setIndicators(xindicators);
    initLayout();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Public Methods
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Sets the array of <CODE>JComponent</CODE> indicators.
   *
   * @param components array of <CODE>JComponent</CODE> indicators.
   *                   A custom JComponent may be used as long as it can handle
   *                   its own formatting. The predefined constants should
   *                   suffice in most cases.
   */
  public void setPanes(JComponent[] components)
  {
    // setIndicators() removes the current content and adds the given indicators
    setIndicators(components);
  }

  /**
   * Sets the tool tip text for one of the panes in the StatusBar.
   *
   * @param component A component object.
   * @param text The tooltip text for the panel.
   */
  public void setToolTipText(JComponent component, String text)
  {
    // The JVM tooltip goes on the garbage bin label, not on the memory bar. Components with no
    // match, INDICATOR_STATUS among them, are ignored.
    if (component == INDICATOR_JVM)
    {
      // This throws NullPointerException if the matching indicator was never added, since its
      // field is still null.
      _garbagebin.setToolTipText(text);
    }
    else if (component == INDICATOR_TIME)
    {
      _time.setToolTipText(text);
    }
    else if (component == INDICATOR_DATE)
    {
      _date.setToolTipText(text);
    }
    else if (component == INDICATOR_PROGRESS_BAR)
    {
      _progress.setToolTipText(text);
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Private Methods
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Called by either setPanes() or the constructor to actually
   * set the StatusBar to use the given indicators.
   */
  private void setIndicators(JComponent[] xindicators)
  {
    // All current children are removed first, so repeated calls rebuild the bar instead of adding
    // to it.
    Component[] components = this.getComponents();
    for (int i = 0; i < components.length; i++)
    {
      try
      {
        remove(components[i]);
      }
      catch (IllegalArgumentException iae)
      {
        throw iae;
      }
    }
    // The clock is stopped here and started again only by panes that need it.
    if (timer != null)
    {
      timer.stop();
      timer = null;
    }
    // The array is kept by reference, so setPane and getPane work on the caller's array.
    _indicators = xindicators;
    boolean exists = false;
    // The static INDICATOR_* constants only mark which pane to build; each bar creates its own
    // components, so one constant can serve many bars.
    for (int i = 0; i < xindicators.length; i++)
    {
      JComponent xindicator = xindicators[i];
      try
      {
        if (xindicator == INDICATOR_STATUS)
        {
          // The status label is created once and reused on each rebuild, so the layout created in
          // initLayout keeps holding the label that is shown.
          if (_status == null)
          {
            _status = new JLabel();
          }
          exists = true;
          if (_isFlat)
          {
            _status.setBorder(new LineBorder(_borderColor, 1));
          }
          add(_status);
        }
        else if (xindicator == INDICATOR_TIME)
        {
          // Time, date, JVM and progress components are reused across rebuilds and keep their
          // tooltips and values.
          if (_time == null)
          {
            _time = new JLabel();

          }
          if (_isFlat)
          {
            _time.setBorder(new LineBorder(_borderColor, 1));
          }
          add(_time);
          // Time, date and JVM each start the shared one-second timer; startClock stops and
          // restarts it, so it never runs twice.
          startClock();
        }
        else if (xindicator == INDICATOR_DATE)
        {
          if (_date == null)
          {
            _date = new JLabel();

          }
          if (_isFlat)
          {
            _date.setBorder(new LineBorder(_borderColor, 1));
          }
          add(_date);
          startClock();
        }
        else if (xindicator == INDICATOR_JVM)
        {
          if (_jvm == null)
          {
            _jvm = new SizedBarLabel(this);
          }
          if (_isFlat)
          {
            _jvm.setBorder(new LineBorder(_borderColor, 1));
          }
          _jvm.setHorizontalAlignment(SwingConstants.CENTER);

          // The memory bar fills the centre and the clickable garbage bin sits at the east edge.
          JPanel JVMpanel = new JPanel();
          try
          {
            JVMpanel.setLayout(new BorderLayout());
            _garbagebin = new JLabel(ComponentPositionComparator.getImage(
                "garbagebin.gif"));
            // A click on the bin is handled by GcClickListener, which gets this bar.
            _garbagebin.addMouseListener(new GcClickListener(this));
            JVMpanel.add(_jvm, BorderLayout.CENTER);

            try
            {
              if (_isFlat)
              {
                _garbagebin.setBorder(new TripleSideLineBorder(this,
                    _borderColor));
              }
              else
              {
                _garbagebin.setBorder(new LeftLineBorder(this,
                                                         _borderColor));
              }
            }
            catch (IllegalArgumentException iae)
            {
              throw iae;
            }

            JVMpanel.add(_garbagebin, BorderLayout.EAST);
            add(JVMpanel);
            startClock();
          }
          catch (IllegalArgumentException iae)
          {
            throw iae;
          }
        }
        else if (xindicator == INDICATOR_PROGRESS_BAR)
        {
          if (_progress == null)
          {
            _progress = new JProgressBar();
          }
          if (_isFlat)
          {
            _progress.setBorder(new LineBorder(_borderColor, 1));
          }
          add(_progress);
        }
        else if (xindicator == SEPARATOR)
        {
          addSeparator();
        }
        else
        {
          // Custom components are added as given and get a line border only when the bar is flat.
          if (_isFlat)
          {
            xindicators[i].setBorder(new LineBorder(_borderColor, 1));
          }
          add(xindicators[i]);
        }
      }

      catch (IllegalArgumentException iae)
      {
        throw iae;
      }
    }
    try
    {
      // This check runs after all panes are added, so a missing INDICATOR_STATUS leaves the bar
      // filled but throws.
      if (exists == false)
      {
        throw new IllegalArgumentException(
            "INDICATOR_STATUS must be one of the passed indicators");
      }
    }
    catch (IllegalArgumentException iae)
    {
      throw iae;
    }
  }

  /**
   * Called by the constructor to initialize the layout for the
   * StatusBar.
   */
  private void initLayout()
  {
    try
    {
      // The layout is given the status label and the height, so the bar must contain that label
      // when this runs.
      _layout = new BigComponentLayout(_status, _height);
      setLayout(_layout);
      if (!_isFlat)
      {
        // Flat bars get no outer border; their panes carry their own line borders.
        setBorder(BorderFactory.createLoweredBevelBorder());
      }
    }
    catch (IllegalArgumentException iae)
    {
      throw iae;
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Public Methods Gravy
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Sets the desired height of the status bar.
   *
   * @param height The height of the status bar.
   */
  public void setHeight(int height)
  {
    this._height = height;
    // The height also goes to the layout, which lays out the panes.
    _layout.setHeight(height);
  }

  /**
   * Returns the height of the status bar.
   */
  public int getHeight()
  {
    // This overrides Component.getHeight, so it returns the set height, default 26, not the
    // current on-screen height.
    return _height;
  }

  /**
   * Adds a separator to divide the panes in the
   * status bar into sensible segments.
   */
  public void addSeparator()
  {
    add(new VerticalSplitDivider(_isFlat));
  }

  /**
   * Sets the status message of the status bar to a
   * the given text message.
   *
   * @param message A text String used to replace the current message
   * in the status bar.
   */
  public void setStatusMessage(String message)
  {
    // Any array passed to setIndicators holds INDICATOR_STATUS, so _status is set once
    // construction finishes.
    _status.setText(message);
  }

  /**
   * Returns the actual <CODE>JProgressBar</CODE> component assocated
   * with the StatusBar.
   */
  public JProgressBar getProgressBar()
  {
    return _progress;
  }

  /**
   * Sets the indicator at the desired index to the JComponent referenced.
   *
   * @param index The chosen index to replace.
   * @param xindicator A JComponent pane for the status bar.
   */
  public void setPane(int index, JComponent xindicator)
  {
    // Replacing the status pane with something else makes setIndicators throw.
    _indicators[index] = xindicator;
    setIndicators(_indicators);
  }

  /**
   * Returns the JComponent reference for the indicator at the given index.
   *
   * @param index The chosen index to replace.
   * @return The JComponent indicator at the index.
   */
  public JComponent getPane(int index)
  {
    return _indicators[index];
  }

  /**
   * Sets the date format for the date label.
   */
  public void setDateFormat(String format)
  {
    // Formats take effect on the next timer tick; an invalid pattern throws
    // IllegalArgumentException.
    dateFormatter = new SimpleDateFormat(format);
  }

  /**
   * Sets the time format for the time label.
   */
  public void setTimeFormat(String format)
  {
    timeFormatter = new SimpleDateFormat(format);
  }

  ////////////////////////////////////////////////////////////////////////////
  // Overridden Methods
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Returns the preferred size; 100 wide by 25 high for status bars,
   * or 20 high with flat indicators.
   */
  public Dimension getPreferredSize()
  {
    // The preferred size ignores _height: 100x20 when flat, 100x25 otherwise.
    try
    {
      if (_isFlat == true)
      {
        return new Dimension(100, 20);
      }
      else
      {
        return new Dimension(100, 25);
      }
    }
    catch (IllegalArgumentException iae)
    {
      throw iae;
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // JVM Idling
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Initializes the <CODE>Timer</CODE> instance variable and starts it to
   * in order to update the JVM memory statistics and the date/time values.
   */
  private void startClock()
  {
    try
    {
      if (timer == null)
      {
        // The timer fires every 1000 ms on the event thread, so ClockActionListener can update
        // labels directly.
        timer = new Timer(1000, new ClockActionListener(this));
      }
      else
      {
        timer.stop();
      }
    }
    catch (IllegalArgumentException iae)
    {
      throw iae;
    }
    timer.start();
  }

  public void addNotify()
  {
    super.addNotify();
    if (timer != null && !timer.isRunning())
    {
      timer.start();
    }
  }

  public void removeNotify()
  {
    if (timer != null)
    {
      timer.stop();
    }
    super.removeNotify();
  }

  /**
   * Used by the ClockActionListener to update the JVM memory statistics.
   */
  final void updateMemory()
  {
    // Memory statistics are in bytes, rounded to megabytes here.
    int freeMemVar = (int) (Runtime.getRuntime().freeMemory() /
                            ( (float) 1024 * 1024) + 0.5);
    // Rounding to whole megabytes: 1.6 MB gives 2.
    int totalMemVar = (int) (Runtime.getRuntime().totalMemory() /
                             ( (float) 1024 * 1024) + 0.5);
    // Used memory comes from the rounded values, so it can differ by one from the exact value.
    int usedMemVar = totalMemVar - freeMemVar;
    // Truncated percentage, for example 45 of 128 gives 35.
    int percentage = (int) (usedMemVar * 100.0f / totalMemVar); // per 100
    _jvm.setValue(percentage);
    _jvm.setText(" " + usedMemVar + "M of " + totalMemVar + "M ");
  }

  ////////////////////////////////////////////////////////////////////////////
  // constants
  ////////////////////////////////////////////////////////////////////////////

  /**
   * Sets the color of the JVM indicator.
   * Background value Color(255, 255, 215).
   */
  static final Color JVM_COLOR = new Color(255, 255, 215);
}
