package com.belvario;

/**
 *  Permite indicar el tipo de orientacion de un componente
 */
public interface Orientable {
    /**
     * Returned value is an orientation code defined by the implementing component.
     */
    public int getOrientation();
}
