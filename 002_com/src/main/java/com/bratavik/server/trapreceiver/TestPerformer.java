/*
 * Base for the test performers: it holds the shared report buffer and the event flag, a static id
 * generator common to all of them, and helpers for the dashed section separator and NbBundle
 * message lookup.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.server.util.SimpleIDGenerator;

import org.openide.util.NbBundle;

public abstract class TestPerformer extends PooledPerformer
{
    protected static SimpleIDGenerator _idProvider = new SimpleIDGenerator();
    protected StringBuffer _buffer;
    protected boolean _isEvent;
    
    public TestPerformer(PooledExecutor pool, StringBuffer buffer, boolean isEvent)
    {
        super(pool);
        _buffer = buffer;
        _isEvent = isEvent;
    }

    public void addSeparator()
    {
        _buffer.append("\n")
            .append("----------------------------------------------------")
            .append("\n");

    }
	
    /**
     * Looks keys up in the message bundle of this class's package, so every subclass reads the
     * same bundle.
     */
    protected static String localize(String key)
    {
        return NbBundle.getMessage(TestPerformer.class, key);
    }
}
