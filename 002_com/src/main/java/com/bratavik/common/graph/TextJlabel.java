package com.bratavik.common.graph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

import javax.swing.JLabel;

/**
 * A label whose font size is fitted to the width available for it.
 */
public class TextJlabel extends JLabel
{
    private Font _font;
    private String _str;
    private int _wordLen; //the wordlen of label

    public static final Color BKCOLOR = Color.white;

    public TextJlabel()
    {
        super();
        setBackground(BKCOLOR);
    }

    public TextJlabel(String text)
    {
        super(text);

        _str = text;
    }

    /** Set the size of label according to the size of the relative device. */
    public void setTextLabelSize(Rectangle2D rect)
    {
        // Stays 0 when font or text is unset; then the shrink below is skipped.
        _wordLen = 0;

        if (_font != null && _str != null) {
            FontRenderContext frc =
                new FontRenderContext(_font.getTransform(), false, false);
            _wordLen = _font.getStringBounds(_str, frc).getBounds().width;

            //set the size according the word's length changed after adjust the font size

            Dimension dPre = getPreferredSize();
            dPre.width = _wordLen;
            setPreferredSize(dPre);
        }

        //adjust the font size to fix the width of node
        if (rect != null && _wordLen > (int)(rect.getWidth())) {
            // Scales so the text fills 80% of the width. For example, width 100 and text 200 gives
            // a factor of 0.4.
            setFontSize(((rect.getWidth()) * 0.8) / _wordLen, rect);

            //the font size changed, reset the word length
            FontRenderContext frc =
                new FontRenderContext(_font.getTransform(), false, false);
            // setFontSize has already called this method again, so the width is measured once more
            // with the smaller font.
            _wordLen = _font.getStringBounds(_str, frc).getBounds().width;
        }
    }

    /** Set the font size. */
    public void setFontSize(double times, Rectangle2D rect)
    {
        int size = (int)(_font.getSize() * times);
        // Truncation can give 0 for a tiny factor; 1 is the least size allowed.
        if (size == 0) {
            size = 1;
        }

        boolean shrunk = size < _font.getSize();

        _font = new Font(_font.getName(), _font.getStyle(), size);

        setFont(_font);

        // This recursion goes on until the text fits the rectangle or the size stops shrinking at
        // 1.
        if (shrunk) {
            setTextLabelSize(rect);
        }
    }

    /**
     * Set Label Size according to the size of text point.
     * @param nodeWidth The width of point.
     */
    public void setTextLabelSize(int nodeWidth)
    {
        _wordLen = 0;
        _str = getText();
        _font = getFont();
        if (_str == null) {
            return;
        }

        if (_font == null) {
            return;
        }

        int size = _font.getSize();
        FontRenderContext frc =
            new FontRenderContext(_font.getTransform(), false, false);
        _wordLen = _font.getStringBounds(_str, frc).getBounds().width;

        if (nodeWidth == 0 || _wordLen == 0) {
            return;
        }

        //set right font
        size = size * nodeWidth / _wordLen;
        if (size < 10) {
            size = 10;
        }

        if (size > 10) {
            size = 10;
        }

        _font = new Font(_font.getName(), _font.getStyle(), size);
        setFont(_font);

        FontRenderContext frc2 =
            new FontRenderContext(_font.getTransform(), false, false);
        _wordLen = _font.getStringBounds(_str, frc2).getBounds().width;

    }

    public int getWordLen()
    {
        // Reports 20% more than the measured width, leaving a margin around the text.
        return (int)(_wordLen * 1.2);
    }
}
