/*
 * Base for performers that run an alarm action asynchronously: perform submits performAction to
 * the given PooledExecutor and returns at once. It also holds one static string array shared by
 * all performers.
 */
package com.bratavik.server.trapreceiver;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import com.bratavik.common.trapreceiver.AlarmAction;
import com.bratavik.common.trapreceiver.Performer;

import org.apache.log4j.Logger;

public abstract class PooledPerformer implements Performer {

    private static final Logger _logger = Logger.getLogger(PooledPerformer.class.getName());
    protected PooledExecutor _pool;

    public PooledPerformer(PooledExecutor pool) {
        this._pool = pool;
    }

    @Override
    public final void perform(final AlarmAction action) {
        // A null action is ignored, and failures while submitting are logged, not passed on;
        // exceptions inside performAction happen on the pool thread and are not caught here.
        if (action != null) {
            try {
                _pool.execute(new Runnable() {

                    @Override
                    public void run() {
                        performAction(action);
                    }
                });
            } catch (Throwable e) {
                _logger.error("", e);
            }
        }
    }

    protected abstract void performAction(AlarmAction action);

    public static void setCachedStrings(String[] cache) {
        _cachedStrings = cache;
    }

    public static String[] getCachedStrings() {
        return _cachedStrings;
    }

    /**
     * The static block below runs after this null initializer because it comes later in the
     * source; moving the block above this line would leave the cache null.
     */
    private static String[] _cachedStrings = null;

    static {
        setCachedStrings(new String[3]);
    }
}
