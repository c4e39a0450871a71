package com.fenbetix.protocol.snmp;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

/**
 * A bean whose property changes go to its PropertyChangeListeners.
 */
public class ObservableBean implements Serializable
{
    private final PropertyChangeSupport _support = new PropertyChangeSupport(this);

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        _support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        _support.removePropertyChangeListener(listener);
    }

    public void firePropertyChange(String name, Object oldValue, Object newValue)
    {
        _support.firePropertyChange(name, oldValue, newValue);
    }
}
