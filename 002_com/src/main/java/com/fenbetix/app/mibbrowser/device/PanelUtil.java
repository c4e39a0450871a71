/*
 * Static helpers for the device panels: a color table loaded from a properties file, Graphics2D
 * setup for text antialiasing, and the UI font size. getColor reads the table that setProperties
 * fills, so every color is white until a load succeeds.
 */
package com.fenbetix.app.mibbrowser.device;

import com.fenbetix.util.MibBrowserUtil;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.Properties;

import javax.swing.UIManager;

/**
 * <p>Title: SystemInfo</p>
 * <p> panel 工具类 </p>
 */

public class PanelUtil {
    /**
     * This is public and not final, so the file name can be changed before setProperties first
     * loads.
     */
    public static  String PANEL_PROPERTIES = "panel.properties";
    private static Properties _properties = new Properties();
    public static void setProperties(){
        // Loading happens only while the table is empty. After one successful load, later calls do
        // nothing; a missing or empty file leaves the table empty, so the next call tries again.
        if (_properties.size() == 0) {
          String fullpath= MibBrowserUtil.getAppHomeDirectory()+
                  File.separator+"config"+File.separator+PANEL_PROPERTIES;
          File file = new File(fullpath);
          FileInputStream in;
         try {
          in = new FileInputStream(file);
          _properties.load(in);
          in.close();
          }
          catch (Exception e) {
            System.err.println("in the getColor the exception="+e);
          }
       }
    }
    /**
     * 绘图技巧
     * @param graphics Graphics
     * @return Graphics2D
     */
    @SuppressWarnings("unchecked")
	public static Graphics2D prepareGraphics(Graphics graphics) {
       int[] result =  ChartHelper.getSentinel();
       Graphics2D g = (Graphics2D) graphics;
       int[] sentinel = result;

       // When the toolkit offers desktop font hints, they are copied onto g. Otherwise text
       // antialiasing is turned on only if the swing.aatext system property is true.
       Map hints = (Map) java.awt.Toolkit.getDefaultToolkit().getDesktopProperty(
               "awt.font.desktophints");
       if (hints == null)
       {

           // check if the Swing 1.x system property that enables text antialiasing is set...
           if (Boolean.getBoolean("swing.aatext"))
           {
               g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                       RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

               if (sentinel != null)
            	   return g;
           }

       }

       if (hints != null)
           g.addRenderingHints(hints);
       return g;

   }
   /**
    * 字体大小
    * @return int
    */
    static int getFontSize() {

      // A customFontSize UI default takes priority, then the size of the text field font, and 12
      // if neither is set.
      Integer customSize = (Integer) UIManager.get("customFontSize");
      if (customSize != null) {
          return customSize.intValue();
      }

      Font f = UIManager.getFont("TextField.font");
      return f != null ? f.getSize() : 12;
    }

    static String getNullValue() {
        return null;
    }

    /**
     * 获取指定颜色值
     * @param name
     * @return
     */
    public static Color getColor(String name){
    	try {
            String colorStr = _properties.getProperty(name);
            if (colorStr == null)
                return Color.WHITE;
            
            // Integer.decode accepts decimal, 0x or # hex, and leading-zero octal. For example,
            // "0xFF0000" becomes 16711680, which new Color reads as opaque red; text that cannot
            // be parsed reaches the catch and yields white.
            Integer colorValue = Integer.decode(colorStr);
            
            return new Color(colorValue.intValue());
            
        } catch (Exception e) {
             return Color.WHITE;
        }
    }
}
