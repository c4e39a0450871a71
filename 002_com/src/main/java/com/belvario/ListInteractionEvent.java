package com.belvario;

import java.util.EventObject;

/**
 * An event that characterizes an interaction with the model via key pressed or mouse.
 * 
 */

public class ListInteractionEvent extends EventObject {
    int _first;
    int _last;
    int _type;

    /**
     * -1 means no modifiers were recorded; no constructor sets this field.
     */
    int _modifiers = -1;
    

    /**
     * type of the action is key release
     */
    public static final int KEY_UP_EVENT = 0;
    /**
     * type of the action is key press down
     */
    public static final int KEY_DOWN_EVENT = 1;
    /**
     * type of the action is mouse click
     */
    public static final int MOUSE_CLICK_EVENT = 2;
    /**
     * type of the action is mouse double click
     */
    public static final int MOUSE_DOUBLE_CLICK_EVENT = 3;

    /**
     * Indexed by the type constants above, so they must stay 0 to 3 in this order.
     */
    final static String[] TYPE_STRING = {
        "key up event",
        "key down event",
        "mouse click event",
        "mouse double click event"
    };

    /**
     * Constructs a ListInteractionEvent of a given type for the rows at the row indices described.
     * @param source the object on which the event occurred
     * @param type the type of the event 
     * @param firstIndex the first row index 
     * @param lastIndex the last row index 
     */
    public ListInteractionEvent(Object source, int type, int firstIndex, int lastIndex) {
        super(source);
        this._type = type;
        this._first = firstIndex;
        this._last = lastIndex;
    }

    /**
     * Gets the type of the event.
     * @return the type of the event
     */
    public int getType(){
        return _type;
    }

    /**
     * Gets the type of the event as a string.
     * @return the type of the event as a string
     */
    public String getTypeString(){
        // A type outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return TYPE_STRING[_type];
    }

    public int getModifiers(){
        return _modifiers;
    }

    /**
     * Gets the index of the first row in the action.
     * @return the index of the first row in the action
     */
    public int getFirstIndex(){
        return _first;
    }

    /**
     * Gets the index of the last row in the action.
     * @return the index of the last row in the action
     */
    public int getLastIndex(){
        return _last;
    }

    /**
     * Gets a string representation of the event.
     * @return a string representation of the event
     */
    public String toString() {
        return getTypeString() + ", firstIndex=" + _first + ", lastIndex=" + _last;
    }
}
