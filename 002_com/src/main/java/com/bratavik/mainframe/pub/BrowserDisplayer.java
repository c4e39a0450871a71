package com.bratavik.mainframe.pub;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Font;
import java.net.URI;

import javax.swing.JButton;

import org.apache.log4j.Logger;

/**
 * A link in a help page (a JavaHelp object): it shows its text and opens its content, a URL, in
 * the system's web browser when clicked. The font and colour properties style the text.
 */
public class BrowserDisplayer extends JButton {
    private static final Logger _logger = Logger.getLogger(BrowserDisplayer.class.getName());

    private String _content = "";
    private String _fontFamily = "Dialog";
    private String _fontSize = "12";
    private String _fontWeight = "plain";
    private String _fontStyle = "plain";

    public BrowserDisplayer() {
        setBorderPainted(false);
        setContentAreaFilled(false);
        setForeground(Color.blue);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        addActionListener(e -> openContent());
    }

    private void openContent() {
        try {
            Desktop.getDesktop().browse(URI.create(_content));
        } catch (Exception ex) {
            _logger.error("open " + _content, ex);
        }
    }

    public String getContent() {
        return _content;
    }

    public void setContent(String content) {
        _content = content;
    }

    public String getTextFontFamily() {
        return _fontFamily;
    }

    public void setTextFontFamily(String family) {
        _fontFamily = family;
        updateFont();
    }

    public String getTextFontSize() {
        return _fontSize;
    }

    public void setTextFontSize(String size) {
        _fontSize = size;
        updateFont();
    }

    public String getTextFontWeight() {
        return _fontWeight;
    }

    public void setTextFontWeight(String weight) {
        _fontWeight = weight;
        updateFont();
    }

    public String getTextFontStyle() {
        return _fontStyle;
    }

    public void setTextFontStyle(String style) {
        _fontStyle = style;
        updateFont();
    }

    public Color getTextColor() {
        return getForeground();
    }

    public void setTextColor(Color color) {
        setForeground(color);
    }

    private void updateFont() {
        int style = ("bold".equalsIgnoreCase(_fontWeight) ? Font.BOLD : Font.PLAIN)
                | ("italic".equalsIgnoreCase(_fontStyle) ? Font.ITALIC : Font.PLAIN);
        int size = 12;
        try {
            size = Integer.parseInt(_fontSize.trim());
        } catch (NumberFormatException e) {
            // keep the default size
        }
        setFont(new Font(_fontFamily, style, size));
    }
}
