/*
 * Swing panel that can fill its area with a diagonal two-colour gradient or a tiled image instead
 * of the plain background. Calling setGradientBackground turns this mode on and setBackground
 * turns it off. The fill is drawn from paintBorder, which Swing calls after paintComponent and
 * before paintChildren, so child components still appear on top. Resize events are passed to an
 * empty onResized hook for subclasses.
 */
package com.belvario;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;
import javax.swing.border.Border;

public class GradientPanel extends JPanel
{
    public GradientPanel()
{
    initColors();
}

public GradientPanel(boolean isDoubleBufered)
{
    super (isDoubleBufered);
    initColors();
}

public GradientPanel(LayoutManager layout)
{
    super (layout);
    initColors();
}

public GradientPanel(LayoutManager layout, boolean isDoubleBufered)
{
    super (layout, isDoubleBufered);
    initColors();
}

private void initColors()
{
    // These colours apply only after setGradientBackground turns gradient mode on; until then the
    // panel paints normally.
    _startingColor = (Color.black);
    _endingColor = (Color.white);
}

public void setBackground(Color c)
{
    super.setBackground(c);
    // Any plain colour switches gradient mode off, so paintBorder falls back to drawing only the
    // normal border.
    _isGradientBackground = false;
}

/**
 * Used just to paint border but is also used for background
 */
public void paintBorder(Graphics g)
{
    if (!_isGradientBackground)
    {
        super.paintBorder(g);
        return;
    }
    Border b = super.getBorder();
    // Insets stay zero when there is no border, so the fill starts at the panel's corner.
    Insets insets = new Insets (0,0,0,0);
    if (b != null)
        insets = b.getBorderInsets(this);
    // When an image is set, it is drawn instead of the gradient colours.
    if (_backgroundImage != null)
    {
        paintBackgroundImage(_startingColor, _endingColor, insets.left, insets.top, super.getWidth()  - insets.left, super.getHeight() - insets.top, g);
        // The border is drawn after the fill so the fill does not cover it.
        super.paintBorder(g);
        return;
    }
    paintGradient(_startingColor, _endingColor, insets.left, insets.top, super.getWidth()  - insets.left, super.getHeight() - insets.top, g);
    super.paintBorder(g);
}

private void paintGradient(Color sc, Color ec, int x, int y, int w, int h, Graphics g)
{
    if (sc == null || ec == null)
        return;
    // The gradient runs diagonally from the inner top-left corner in the start colour to the
    // bottom-right corner in the end colour.
    GradientPaint gradient = new GradientPaint(x, y, sc, x + w, y + h, ec);
    Graphics2D g2d = (Graphics2D) g;
    g2d.setPaint(gradient);
    g2d.fill(new Rectangle (x, y, w, h));
}

private void paintBackgroundImage(Color sc, Color ec, int x, int y, int w, int h, Graphics g)
{
    int i, j;
    int iStep = _backgroundImage.getHeight(this);
    int jStep = _backgroundImage.getWidth (this);
    // One extra tile per axis covers the remainder: a height of 130 with a 50-pixel image gives
    // 130/50+1 = 3 rows, which reach 150.
    int iLimit = h/iStep + 1;
    int jLimit = w/jStep + 1;
    for (i = 0; i < iLimit; i++)
    {
        for (j = 0; j < jLimit; j++)
        {
            // Tiles are placed from the component origin, not from x and y.
            g.drawImage(_backgroundImage, j * jStep, i * iStep, this);
        }
    }
}

public Dimension getPrefferedSize()
{
    return new Dimension (50, 50);
}

public void setGradientBackground(Color startingColor, Color endingColor, boolean removeImage)
{
    // Only records the colours and enables the mode; no repaint is requested here.
    _isGradientBackground = true;
    _startingColor = startingColor;
    _endingColor = endingColor;
}

public void setBackgroundImage(Image img)
{
    _backgroundImage = img;
}

/**
 * Checks only direct children, and compares them by identity.
 */
public boolean contains(Component child)
{
    Component comps[] = getComponents();
    for (int i = 0 ; i < comps.length ; i++)
    {
       if(comps[i] == child)
           return true;
    }
    return false;
}
    protected void processComponentEvent(ComponentEvent e)
       {
           // Normal event processing runs first, then the resize hook.
           super.processComponentEvent(e);
           if(e.getID() == ComponentEvent.COMPONENT_RESIZED)
           {
            onResized();
           }
       }

    /**
     * Empty hook called on each resize; subclasses override it.
     */
    protected  void onResized()
    {
    }
private boolean _isGradientBackground = false;
private Color _startingColor;
private Color _endingColor;
private Image _backgroundImage;

}
