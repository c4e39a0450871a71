package com.belvario;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Window;

/**
 * A class that may be used as a splashscreen for an application It offers a progress-bar.
 */
public class ProgressSplash extends Canvas
{
  // The parent containing window
  private Window _window;

  // The image to display
  private Image _moImage;

  // OffSceen Image for double buffering
  private Image _moOffScreenImage;

  // OffSceen Graphics for double buffering
  private Graphics _moOffScreenGraphics;

  // Value of the progress bar
  private int _miProgress;

  // Number of steps to increase the progress bar
  private int _miProgressSteps = 100;

  // Color of the Progress Bar
  private Color _moBarColor;

  // Color of the Tray for the Progress Bar
  private Color _moTrayColor;

  // Height of the Progress Bar
  private int _miH;

  // Width of the Progress Bar
  private int _miW;

  // Left edge of the Progress Bar
  private int _miX;

  // Top of the Progress Bar
  private int _miY;

  // Show or hide the progress bar
  private boolean _showProgressBar = true;

  // Image Size
  private Dimension _imgSize;

  /**
   * Create the splasher displaying the image specified by the resource name. Optionally, don't display the progress bar.
   * 
   * @param pImage --
   *            The image to display
   */
  public ProgressSplash(String pImage, boolean showProgressBar)
  {
    _showProgressBar = showProgressBar;

    // Change the cursor so the user knows that something is happening
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Load the auto image. Use the MediaTracker to wait until it really is loaded
    _moImage = getToolkit().getImage(getClass().getResource(pImage));
    MediaTracker mt = new MediaTracker(this);
    mt.addImage(_moImage, 0);
    try
    {
      // An interruption or failure is ignored, so the size below may be -1 if the image has not
      // loaded.
      mt.waitForAll();
    } catch (Exception e)
    {
    }

    // Figure out the size of the image and screen
    Dimension screenSize = getToolkit().getScreenSize();
    _imgSize = new Dimension(_moImage.getWidth(this), _moImage.getHeight(this));

    // Set the default values for the progress bar location
    _miH = 10;
    // Default bar for a 500x300 image: width 400, x 50, y 300-10-30 = 260.
    _miW = (int) (_imgSize.width * 0.8);
    _miX = (int) (_imgSize.width * 0.10f);
    _miY = _imgSize.height - _miH - (int) (_imgSize.height * 0.10f);

    // Set the default colors for the progress bar
    _moBarColor = Color.blue;
    _moTrayColor = Color.gray.darker();

    // Create a borderless window, display the image, and show the window
    _window = new Window(new Frame());
    _window.setLayout(new BorderLayout());
    _window.add("Center", this);
    _window.setSize(_imgSize);
    _window.setLocation((screenSize.width - _imgSize.width) / 2, (screenSize.height - _imgSize.height) / 2);
    _window.validate();
  }

  /**
   * Get the image size
   * 
   * @return Dimension
   */
  public Dimension getImageSize()
  {
    return _imgSize;
  }

  /**
   * Sets the Bounds of the Progress Bar
   * 
   * @param px --
   *            The left edge of the Progress Bar
   * @param py --
   *            The top of the Progress Bar
   * @param pw --
   *            The width of the Progress Bar
   * @param ph --
   *            The height of the Progress Bar
   */
  public void setProgressBarBounds(int px, int py, int pw, int ph)
  {
    // Only positive values are applied; zero or negative keep the current setting.
    if (px > 0)
      _miX = px;
    if (py > 0)
      _miY = py;
    if (pw > 0)
      _miW = pw;
    if (ph > 0)
      _miH = ph;
  }

  /**
   * Set the Colors of the Progress Bar
   * 
   * @param pTray
   *            --The color of the tray
   * @param pBar
   *            --The color of the bar
   */
  public void setProgressBarColor(Color pTray, Color pBar)
  {
    // A null color keeps the current one.
    if (pTray != null)
      _moTrayColor = pTray;
    if (pBar != null)
      _moBarColor = pBar;
  }

  /*
   * Start the display of the splash screen by showing the parent window to the user.
   */
  public void start()
  {
    _window.show();
  }

  /*
   * Closes the Splasher.
   */
  public void close()
  {
    _window.dispose();
    _window = null;
  }

  /**
   * Advances the Progress Bar by the specified number of steps and waits until it has been painted
   * 
   * @param piProgress --
   *            The number of steps to add to the progress bar
   */
  public synchronized void setProgress(int piProgress)
  {
    // Progress is cumulative over steps out of _miProgressSteps (100). Values over 100 draw as a
    // full bar.
    _miProgress += piProgress;
    repaint();
    try
    {
      // Blocks until paint calls notify. It must not be called from the thread that runs paint, or
      // it never returns.
      wait();
    } catch (InterruptedException e)
    {
    }
  }

  /**
   * Returns the current progress
   * 
   * @return int
   */
  public int getProgress()
  {
    return _miProgress;
  }

  /**
   * Avoids blinking when updating
   */
  public void update(Graphics g)
  {
    // Skips the background clear done by the default update, which would flash before the image is
    // redrawn.
    paint(g);
  }

  /**
   * Overrides Canvas.paint.
   * 
   * @param g
   *            The graphics context.
   */
  public synchronized void paint(Graphics g)
  {
    Dimension d = getSize();

    // Use doubleBuffering
    if (_moOffScreenImage == null)
    {
      // The buffer is created once at the first paint size. Later resizes keep the old buffer.
      _moOffScreenImage = createImage(d.width, d.height);
      _moOffScreenGraphics = _moOffScreenImage.getGraphics();
    }
    Graphics2D g2 = (Graphics2D) _moOffScreenGraphics;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    // Draw the image
    g2.drawImage(_moImage, 0, 0, this);

    // Draw the Progress Bar
    if (_showProgressBar)
    {
      g2.setColor(_moTrayColor);
      g2.fillRoundRect(_miX, _miY, _miW, _miH, _miH, _miH);
      g2.setColor(_moBarColor);
      float percentDone = ((float) _miProgress * 1.0f) / ((float) _miProgressSteps * 1.0f);
      if (percentDone > 1.0f)
        percentDone = 1.0f;
      // With _miW 400 and _miH 10, 50% gives 195 + 10 = 205 pixels. At 0% the bar is _miH wide,
      // one rounded cap.
      g2.fillRoundRect(_miX, _miY, (int) ((float) (_miW - _miH) * percentDone) + _miH, _miH, _miH, _miH);
    }

    // Show the off screen image
    g.drawImage(_moOffScreenImage, 0, 0, this);

    // Notify that we are all done
    notify();
  }
}
