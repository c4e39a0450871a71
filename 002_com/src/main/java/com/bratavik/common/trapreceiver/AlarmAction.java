/*
 * Holds whether an action runs when an alarm is raised or when it is rearmed. A class-wide flag is
 * set true as the class loads and can be changed through the static setters; other classes read it
 * to choose between branches.
 */
package com.bratavik.common.trapreceiver;

import java.io.Serializable;

public class AlarmAction implements Serializable
{
    protected boolean _isWhenAlarm;
    private static boolean initialized =
        false;

    // set once when the class is loaded
    static{
        if(!isInitialized())
            setInitialized(true);
    }

    public AlarmAction(boolean isWhenAlarm)
    {
        super();
        _isWhenAlarm = isWhenAlarm;
    }

    /**
     * True exactly when the event matches the mode: alarmed with a when-alarm action, or not
     * alarmed with a rearm action. For example, isAlarmed=false with _isWhenAlarm=false gives
     * true.
     */
    public boolean shouldPerform(boolean isAlarmed)
    {
        return (isAlarmed && isWhenAlarm()) ||
            (!isAlarmed && !isWhenAlarm());
    }

    public boolean isWhenAlarm()
    {
        return _isWhenAlarm;
    }

    public void setWhenAlarm(boolean whenAlarm)
    {
        _isWhenAlarm = whenAlarm;
    }
    
    public static void setInitialized(boolean isInitialized){
        initialized = isInitialized;
    }
    
    public static boolean isInitialized(){
        return initialized;
    }
    
    public static boolean isUninitialized(){
        return !isInitialized();
    }
}
