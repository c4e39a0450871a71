/*
 * Wraps a Drawable so that report exporters can paint it into whatever area they pass in. Both
 * render overloads end in the same draw call, and a null drawable leaves the area blank.
 */
package com.bratavik.server.reportschedule;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import net.sf.jasperreports.engine.JRAbstractSvgRenderer;
import net.sf.jasperreports.engine.JasperReportsContext;
import net.sf.jasperreports.renderers.Graphics2DRenderable;

import org.jfree.ui.Drawable;

/**
 * Adapts any JFreeChart Drawable to a JasperReports SVG renderer; the exporters draw it through
 * Graphics2DRenderable.
 */
public class CommonDrawableRenderer extends JRAbstractSvgRenderer implements Graphics2DRenderable, Serializable
{

    private Drawable drawable = null;

    public CommonDrawableRenderer(Drawable drawable)
    {
        this.drawable = drawable;
    }

    @Override
    public void render(Graphics2D g2, Rectangle2D rctngl2d)
    {
        if (drawable != null)
        {
            drawable.draw(g2, rctngl2d);
        }
    }

    /**
     * The context-aware overload ignores the context and reuses the two-argument path.
     */
    public void render(JasperReportsContext context, Graphics2D g2, Rectangle2D rctngl2d)
    {
        render(g2, rctngl2d);
    }
}
