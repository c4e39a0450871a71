/*
 * Selectable toolbar button, built on ToggleBorderButton, with three display styles and a
 * per-style size table. Constructors go through configure, which records text, style and
 * orientation, stores the icon through applyIcon and calls updateSize. setText and setIcon later
 * show or hide the text and icon according to _style. getIcon returns the stored _buttonIcon, so
 * the rollover swap on mouse enter and exit does not change what callers of getIcon read.
 * propertyChange replays size, text and icon.
 */
package com.belvario;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 *  Botón de toolbar seleccionable con estilos de solo ícono, solo texto o texto e ícono
 */
public class ToolBarToggleButton extends ToggleBorderButton implements PropertyChangeListener {

    /**
     * Style codes tested against _style; a value outside 0 to 2 makes getButtonSize return null
     * and makes updateSize apply nothing.
     */
    public static final int ICON_ONLY_STYLE = 0;
    public static final int TEXT_ONLY_STYLE = 1;
    public static final int TEXT_ICON_STYLE = 2;

    // size for toolbar buttons
    public static final Dimension ICON_ONLY_SIZE = new Dimension(30,30);//-
    /**
     * Text styles are 70 wide here against 30 for icon only, and instances share these Dimension
     * objects until setButtonSize replaces one.
     */
    public static final Dimension TEXT_ONLY_SIZE = new Dimension(70,25);//X
    public static final Dimension TEXT_ICON_VERTICAL_SIZE = new Dimension(30,90);//Y
    public static final Dimension TEXT_ICON_HORIZONTAL_SIZE = new Dimension(70,30);//X

    /**
     * The no-argument constructor skips configure, so it keeps TEXT_ICON_STYLE.
     */
    private int _style = 2;
    private Dimension _toolbarIconOnlySize = ToolBarToggleButton.ICON_ONLY_SIZE;

    // Tamaños para los modos con texto
    private Dimension _toolbarTextOnlySize = ToolBarToggleButton.TEXT_ONLY_SIZE;
    private Dimension _verticalToolbarTextIconSize = ToolBarToggleButton.TEXT_ICON_VERTICAL_SIZE;
    private Dimension _horizontalToolbarTextIconSize = ToolBarToggleButton.TEXT_ICON_HORIZONTAL_SIZE;

    /**
     * Keeps the last text given even while the style hides it, so setText and propertyChange can
     * show it again.
     */
    private String _buttonText = "";
    private Icon _buttonIcon = null;
    /**
     * defaultIcon and _buttonIcon hold the same icon after applyIcon; rolloverIcon is derived from
     * it for hover.
     */
    private Icon defaultIcon = null;
    private Icon rolloverIcon = null;

    /**
     * Instancia botón vacío
     */
    public ToolBarToggleButton(){
        super();
    }

    /**
     * Instacia un con el texto pasado y lo muestra en modo TEXT_ONLY
     * @param string String
     */
    public ToolBarToggleButton(String string){
        // Text only and horizontal, with no icon.
        this(string, null, ToolBarToggleButton.TEXT_ONLY_STYLE, false);
    }

    /**
     * Crea el botón con texto, ícono y lo muestra en modo TEXT_ICON
     *
     * @param string String
     * @param icon Icon
     */
    public ToolBarToggleButton(String string, Icon icon){
        this(string, icon, false);
    }

    public ToolBarToggleButton(String string, Icon icon, boolean vertical){
        super(string, icon, vertical);
        String storedValue = SwingUtils.getStoredValue();
        // Non-empty text gives TEXT_ICON_STYLE and null or empty text gives ICON_ONLY_STYLE. The
        // return, taken when SwingUtils.getStoredValue() is non-null, keeps the second configure
        // from overriding the first.
        if (string != null && string.length() > 0) {
            configure(string, icon, ToolBarToggleButton.TEXT_ICON_STYLE, vertical);
            if (storedValue != null) {
                return;
            }
        }
        configure(string, icon, ToolBarToggleButton.ICON_ONLY_STYLE, vertical);
    }

    /**
     * Only the text reaches the superclass; the style comes from the caller.
     */
    public ToolBarToggleButton(String string, Icon icon, int style, boolean vertical) {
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
        // Set before updateSize runs, which reads this inherited field.
        _isVertical = isVertical;
        String storedValue = SwingUtils.getStoredValue();
        this._buttonText = string;
        this._style = style;
        // Unlike setIcon, applyIcon only records the icon and its rollover and never calls
        // super.setIcon, so what the superclass constructor showed stays on screen.
        applyIcon(icon);
        // Vertical places text centred below the icon and horizontal places it to the right; the
        // vertical placement is replaced when SwingUtils.getStoredValue() is null.
        if (isVertical) {
            setHorizontalTextPosition(ToolBarToggleButton.CENTER);
            setVerticalTextPosition(ToolBarToggleButton.BOTTOM);
            if (storedValue == null) {
                setHorizontalTextPosition(ToolBarToggleButton.RIGHT);
                setVerticalTextPosition(ToolBarToggleButton.CENTER);
            }
        } else {
            setHorizontalTextPosition(ToolBarToggleButton.RIGHT);
            setVerticalTextPosition(ToolBarToggleButton.CENTER);
        }
        updateSize();
    }

    /**
     * Resizes only; text and icon are filtered again only on the next setText, setIcon or
     * propertyChange.
     */
    public void setStyle(int style) {
        this._style = style;
        updateSize();
    }

    /**
     * Text styles show the text, and ICON_ONLY_STYLE gets an empty string while _buttonText keeps
     * the value.
     */
    public void setText(String text) {
        String storedValue = SwingUtils.getStoredValue();
        this._buttonText = text;
        if (this._style == ToolBarToggleButton.TEXT_ONLY_STYLE || this._style == ToolBarToggleButton.TEXT_ICON_STYLE) {
            super.setText(this._buttonText);
            if (storedValue != null) {
                return;
            }
        }
        super.setText("");
    }

    /**
     * Null keeps the current icon. Any other icon is stored and shown only in the two icon styles,
     * and TEXT_ONLY_STYLE clears the superclass icon.
     */
    public void setIcon(Icon icon) {
        String storedValue = SwingUtils.getStoredValue();
        if (icon == null) {
            return;
        }
        applyIcon(icon);
        if (this._style == ToolBarToggleButton.ICON_ONLY_STYLE || this._style == ToolBarToggleButton.TEXT_ICON_STYLE) {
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
        // Lets configure pass a missing icon without touching the stored icons.
        if (icon == null) {
            return;
        }
        this.defaultIcon = icon;
        // Only an ImageIcon works here; other Icon types throw ClassCastException.
        this.rolloverIcon = SwingUtils.getRolloverImage(((ImageIcon)this.defaultIcon).getImage());
        this._buttonIcon = this.defaultIcon;
    }

    /**
     * Returns the stored icon, not the rollover icon that mouseEntered puts on the superclass.
     */
    public Icon getIcon(){
        return this._buttonIcon;
    }

    /**
     * Recalcula el tamaño y vuelve a aplicar texto e ícono
     * @param changeEvent PropertyChangeEvent
     */
    public void propertyChange(PropertyChangeEvent changeEvent) {
        // Size first so the current style decides text and icon visibility; a null _buttonIcon
        // makes setIcon return at once.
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
                // Bypasses this class's setIcon so the stored icons stay, and mouseExited can put
                // defaultIcon back.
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
     * Only TEXT_ICON_STYLE has orientation-dependent sizes, so only that style can change size
     * here.
     */
    public void setVertical(boolean vertical){
        super.setVertical(vertical);
        updateSize();
    }

    /**
     * Changes one table entry without calling updateSize. Example: (TEXT_ONLY_STYLE, false, 80x25)
     * replaces the 70x25 entry, and the button keeps its old size until setStyle or setVertical
     * runs.
     */
    public void setButtonSize(int style, boolean vertical, Dimension size){
        String storedValue = SwingUtils.getStoredValue();
        if(style == ToolBarToggleButton.ICON_ONLY_STYLE){
            _toolbarIconOnlySize = size;
            if (storedValue != null) {
                return;
            }
        }
        if(style == ToolBarToggleButton.TEXT_ONLY_STYLE){
            _toolbarTextOnlySize = size;
            if (storedValue != null) {
                return;
            }
        }
        if(style == ToolBarToggleButton.TEXT_ICON_STYLE){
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
     * Mirrors the lookup in updateSize; with the defaults, (TEXT_ICON_STYLE, true) returns 30x90.
     */
    public Dimension getButtonSize(int style, boolean vertical){
        if(style == ToolBarToggleButton.ICON_ONLY_STYLE){
            return _toolbarIconOnlySize;
        }
        if(style == ToolBarToggleButton.TEXT_ONLY_STYLE){
            return _toolbarTextOnlySize;
        }
        if(style == ToolBarToggleButton.TEXT_ICON_STYLE){
            if(vertical){
                return _verticalToolbarTextIconSize;
            }
            return _horizontalToolbarTextIconSize;
        }
        return null;
    }

    /**
     * Sets the size for the current style and orientation as minimum, maximum and preferred size.
     * Example: TEXT_ONLY_STYLE gives 70x25. Each branch applies its size only when
     * SwingUtils.getStoredValue() is non-null.
     */
    private void updateSize(){
        String storedValue = SwingUtils.getStoredValue();
        Dimension size = null;
        if (this._style == ToolBarToggleButton.ICON_ONLY_STYLE) {
            size = _toolbarIconOnlySize;
            if (storedValue != null) {
                setMinimumSize(size);
                setMaximumSize(size);
                setPreferredSize(size);
                return;
            }
        }
        if (this._style == ToolBarToggleButton.TEXT_ONLY_STYLE) {
            size = _toolbarTextOnlySize;
            if (storedValue != null) {
                setMinimumSize(size);
                setMaximumSize(size);
                setPreferredSize(size);
                return;
            }
        }
        // A vertical button returns after taking the vertical size, so the horizontal size below
        // never replaces it.
        if (_style == ToolBarToggleButton.TEXT_ICON_STYLE) {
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
