/*
 * Toolbar button that shows only its icon, only its text, or both, depending on a style code, and
 * gives itself a fixed size from a per-style size table. Constructors go through configure, which
 * records text, style and orientation, installs the icon and calls updateSize. setText and setIcon
 * then hide the text or icon when the current style excludes it. _style, the inherited _isVertical
 * and the four size fields together pick the Dimension that updateSize applies. Mouse enter and
 * exit swap between the default icon and a rollover icon built by SwingUtils, and propertyChange
 * replays size, text and icon.
 */
package com.belvario;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  Botón de toolbar con estilos de solo ícono, solo texto o texto e ícono
 */
public class ToolBarButton extends BorderedButton implements PropertyChangeListener {

    /**
     * Style codes compared against _style by setText, setIcon, getButtonSize and updateSize; a
     * value outside 0 to 2 matches no branch, so getButtonSize returns null and updateSize applies
     * nothing.
     */
    public static final int ICON_ONLY_STYLE = 0;
    public static final int TEXT_ONLY_STYLE = 1;
    public static final int TEXT_ICON_STYLE = 2;

    // size for toolbar buttons
    public static final Dimension ICON_ONLY_SIZE = new Dimension(30,30);//-
    /**
     * Each instance's size fields start out holding these same Dimension objects, not copies,
     * until setButtonSize replaces an entry.
     */
    public static final Dimension TEXT_ONLY_SIZE = new Dimension(100,25);//X
    public static final Dimension TEXT_ICON_VERTICAL_SIZE = new Dimension(30,90);//Y
    public static final Dimension TEXT_ICON_HORIZONTAL_SIZE = new Dimension(100,30);//X

    /**
     * Starts as TEXT_ICON_STYLE; the no-argument constructor never calls configure, so it keeps
     * this value.
     */
    private int _style = 2;
    private Dimension _toolbarIconOnlySize = ToolBarButton.ICON_ONLY_SIZE;

    // Tamaños para los modos con texto
    private Dimension _toolbarTextOnlySize = ToolBarButton.TEXT_ONLY_SIZE;
    private Dimension _verticalToolbarTextIconSize = ToolBarButton.TEXT_ICON_VERTICAL_SIZE;
    private Dimension _horizontalToolbarTextIconSize = ToolBarButton.TEXT_ICON_HORIZONTAL_SIZE;

    /**
     * Holds the text as last given even while the style hides it, so setText and propertyChange
     * can show it again later.
     */
    private String _buttonText = "";
    /**
     * applyIcon sets _buttonIcon and defaultIcon to the same icon; rolloverIcon is derived from it
     * and shown while the mouse is over an enabled button.
     */
    private Icon _buttonIcon = null;
    private Icon defaultIcon = null;
    private Icon rolloverIcon = null;

    /**
     * Instancia botón vacío
     */
    public ToolBarButton(){
        super();
    }

    /**
     * Instacia un con el texto pasado y lo muestra en modo TEXT_ONLY
     * @param string String
     */
    public ToolBarButton(String string){
        // Text only and horizontal; with a null icon, configure skips setIcon.
        this(string, null, ToolBarButton.TEXT_ONLY_STYLE, false);
    }

    /**
     * Instancia un botón con el ícono pasado y lo muestra en modo ICON_ONLY
     * @param icon Icon
     */
    public ToolBarButton(Icon icon){
        this(null, icon, ToolBarButton.ICON_ONLY_STYLE, false);
    }

    /**
     * Crea el botón con texto, ícono y lo muestra en modo TEXT_ICON
     *
     * @param string String
     * @param icon Icon
     */
    public ToolBarButton(String string, Icon icon){
        // Horizontal; the style is picked from the text by the next constructor.
        this(string, icon, false);
    }

    public ToolBarButton(String string, Icon icon, boolean vertical){
        super(string, icon, vertical);
        String storedValue = SwingUtils.getStoredValue();
        // Non-empty text selects TEXT_ICON_STYLE, and null or empty text falls through to
        // ICON_ONLY_STYLE below. The return, taken when SwingUtils.getStoredValue() is non-null,
        // keeps the second configure from overwriting the style.
        if (string != null && string.length() > 0) {
            configure(string, icon, ToolBarButton.TEXT_ICON_STYLE, vertical);
            if (storedValue != null) {
                return;
            }
        }
        configure(string, icon, ToolBarButton.ICON_ONLY_STYLE, vertical);
    }

    /**
     * Passes only the text to the superclass and takes the style from the caller.
     */
    public ToolBarButton(String string, Icon icon, int style, boolean vertical) {
        super(string);
        this.configure(string, icon, style, vertical);
    }

    /**
     * Configura el botón con texto, ícono, estilo y orientación
     * @param string String
     * @param icon Icon
     * @param style int
     * @param isVertical boolean
     */
    private void configure(String string, Icon icon, int style, boolean isVertical) {
        // updateSize reads this inherited field, so it must be set before updateSize runs at the
        // end.
        _isVertical = isVertical;
        String storedValue = SwingUtils.getStoredValue();
        this._buttonText = string;
        this._style = style;
        // _style is already set, so setIcon decides visibility from the new style. A null icon
        // leaves the superclass icon as it is, and any icon that is not an ImageIcon fails in
        // applyIcon.
        if (icon != null) {
            setIcon(icon);
        }
        // Vertical buttons put the text centred below the icon and horizontal ones put it to the
        // right; the vertical placement is undone when SwingUtils.getStoredValue() is null.
        if (isVertical) {
            setHorizontalTextPosition(ToolBarButton.CENTER);
            setVerticalTextPosition(ToolBarButton.BOTTOM);
            if (storedValue == null) {
                setHorizontalTextPosition(ToolBarButton.RIGHT);
                setVerticalTextPosition(ToolBarButton.CENTER);
            }
        } else {
            setHorizontalTextPosition(ToolBarButton.RIGHT);
            setVerticalTextPosition(ToolBarButton.CENTER);
        }
        updateSize();
    }

    /**
     * Only the size changes; text and icon already on the button are filtered again only when
     * setText, setIcon or propertyChange is called.
     */
    public void setStyle(int style) {
        this._style = style;
        updateSize();
    }

    /**
     * Text is shown only in the two text styles; in ICON_ONLY_STYLE the button gets an empty
     * string while _buttonText keeps the value.
     */
    public void setText(String text) {
        String storedValue = SwingUtils.getStoredValue();
        this._buttonText = text;
        if (this._style == ToolBarButton.TEXT_ONLY_STYLE || this._style == ToolBarButton.TEXT_ICON_STYLE) {
            super.setText(this._buttonText);
            if (storedValue != null) {
                return;
            }
        }
        super.setText("");
    }

    /**
     * Null is ignored and the current icon stays. Any other icon becomes the default and rollover
     * source and is shown only in the two icon styles; in TEXT_ONLY_STYLE the superclass icon is
     * cleared.
     */
    public void setIcon(Icon icon) {
        String storedValue = SwingUtils.getStoredValue();
        if (icon == null) {
            return;
        }
        applyIcon(icon);
        if (this._style == ToolBarButton.ICON_ONLY_STYLE || this._style == ToolBarButton.TEXT_ICON_STYLE) {
            super.setIcon(this._buttonIcon);
            if (storedValue != null) {
                return;
            }
        }
        super.setIcon(null);
    }

    /**
     * Guarda el ícono por defecto y genera el de rollover
     * @param icon Icon
     */
    private void applyIcon(Icon icon) {
        this.defaultIcon = icon;
        // getImage requires an ImageIcon, so any other Icon implementation throws
        // ClassCastException here.
        this.rolloverIcon = SwingUtils.getRolloverImage(((ImageIcon)this.defaultIcon).getImage());
        this._buttonIcon = this.defaultIcon;
    }

    /**
     * Recalcula el tamaño y vuelve a aplicar texto e ícono
     * @param changeEvent PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent changeEvent) {
        // Size comes first, then text and icon, so the style in force decides both; if _buttonIcon
        // is null, setIcon returns at once.
        updateSize();
        setText(_buttonText);
        setIcon(_buttonIcon);
    }

    /**
     * Es llamado cuando el mouse esta encima del botón
     *
     * @param e MouseEvent
     */
    public void mouseEntered(MouseEvent e) {
        super.mouseEntered(e);
        if(this.isEnabled()){
            if(this.rolloverIcon != null){
                // Calls super.setIcon directly so defaultIcon and _buttonIcon keep the normal icon
                // that mouseExited restores.
                super.setIcon(this.rolloverIcon);
            }
        }
    }

    /**
     * Es llamado cuando el mouse abandona la superficie del botón
     *
     * @param e MouseEvent
     */
    public void mouseExited(MouseEvent e) {
        super.mouseExited(e);
        if(this.isEnabled()){
            if(this.defaultIcon != null){
                super.setIcon(this.defaultIcon);
            }
        }
    }

    /**
     * Only TEXT_ICON_STYLE has separate vertical and horizontal sizes, so only that style can
     * change size here.
     */
    public void setVertical(boolean vertical){
        super.setVertical(vertical);
        updateSize();
    }

    /**
     * Replaces one table entry without calling updateSize, so the button keeps its current size
     * until the style or orientation changes. Example: (TEXT_ICON_STYLE, true, 40x100) sets the
     * vertical entry and, with a non-null stored value, returns before reaching the horizontal
     * one.
     */
    public void setButtonSize(int style, boolean vertical, Dimension size){
        String storedValue = SwingUtils.getStoredValue();
        if(style == ToolBarButton.ICON_ONLY_STYLE){
            _toolbarIconOnlySize = size;
            if (storedValue != null) {
                return;
            }
        }
        if(style == ToolBarButton.TEXT_ONLY_STYLE){
            _toolbarTextOnlySize = size;
            if (storedValue != null) {
                return;
            }
        }
        if(style == ToolBarButton.TEXT_ICON_STYLE){
            if(vertical){
                _verticalToolbarTextIconSize = size;
                if (storedValue != null) {
                    return;
                }
            }
            _horizontalToolbarTextIconSize = size;
        }
    }

    /**
     * Same lookup as updateSize but for any style and orientation. With the defaults,
     * (TEXT_ICON_STYLE, false) gives 100x30.
     */
    public Dimension getButtonSize(int style, boolean vertical){
        if(style == ToolBarButton.ICON_ONLY_STYLE){
            return _toolbarIconOnlySize;
        }
        if(style == ToolBarButton.TEXT_ONLY_STYLE){
            return _toolbarTextOnlySize;
        }
        if(style == ToolBarButton.TEXT_ICON_STYLE){
            if(vertical){
                return _verticalToolbarTextIconSize;
            }
            return _horizontalToolbarTextIconSize;
        }
        return null;
    }

    /**
     * Picks the size for the current style and orientation and sets it as minimum, maximum and
     * preferred size, pinning the button in layouts that honour them. Example: TEXT_ICON_STYLE
     * with _isVertical true gives 30x90. Each branch applies its size only when
     * SwingUtils.getStoredValue() is non-null.
     */
    private void updateSize(){
        String storedValue = SwingUtils.getStoredValue();
        Dimension size = null;
        if (this._style == ToolBarButton.ICON_ONLY_STYLE) {
            size = _toolbarIconOnlySize;
            if (storedValue != null) {
                setMinimumSize(size);
                setMaximumSize(size);
                setPreferredSize(size);
                return;
            }
        }
        if (this._style == ToolBarButton.TEXT_ONLY_STYLE) {
            size = _toolbarTextOnlySize;
            if (storedValue != null) {
                setMinimumSize(size);
                setMaximumSize(size);
                setPreferredSize(size);
                return;
            }
        }
        // For a vertical button, the return stops the horizontal size below from replacing the
        // vertical one.
        if (_style == ToolBarButton.TEXT_ICON_STYLE) {
            if (_isVertical) {
                size = _verticalToolbarTextIconSize;
                if (storedValue != null) {
                    setMinimumSize(size);
                    setMaximumSize(size);
                    setPreferredSize(size);
                    return;
                }
            }
            size = _horizontalToolbarTextIconSize;
            if (storedValue != null) {
                setMinimumSize(size);
                setMaximumSize(size);
                setPreferredSize(size);
            }
        }
    }
}
