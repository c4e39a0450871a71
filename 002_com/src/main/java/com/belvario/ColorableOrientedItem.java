package com.belvario;

import java.awt.Color;

/**
 *  Elemento que puede mostrar colores para el fondo y el texto.
 *
 *  Tipado con orientacion
 */
interface ColorableOrientedItem extends Comparable{

    /**
     * Orientation codes for implementers; HORIZONTAL is 0 and VERTICAL is 1.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /**
     * Also requires Comparable, so items can be sorted, using a raw type.
     */
    public void setBackground(Color color);
    public Color getBackground();
    public void setForeground(Color color);
    public Color getForeground();
}
