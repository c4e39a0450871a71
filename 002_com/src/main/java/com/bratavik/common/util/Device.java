package com.bratavik.common.util;

import java.awt.Component;
import java.awt.GraphicsConfiguration;

/**
 * Facts about the display a component is shown on.
 */
public class Device
{
   /** True when the component's screen draws two or more device pixels per user-space pixel. */
   public static boolean isOnRetinaDisplay(Component component)
   {
      GraphicsConfiguration config = component.getGraphicsConfiguration();
      return config != null && config.getDefaultTransform().getScaleX() >= 2;
   }
}
