/*
 * A command that runs one scheduled monitor for one host at a given run time, passing the work to
 * a thread pool shared by every instance. performCommand returns as soon as the task is handed to
 * the pool. The task calls ProtocolQueryExecutorProxy.execute with the three values captured at
 * construction.
 */
package com.bratavik.server.performance;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import org.apache.log4j.Logger;

public class ScheduleCommand implements IScheduleCommand {
	protected Logger _logger = Logger.getLogger(this.getClass().getName());
    int _scheduleId;
    long _scheduleHostId;
    long _runDateTime;
    
    /**
     * Created once when the class loads, with a maximum pool size of 30; every ScheduleCommand
     * submits its task here.
     */
    private static PooledExecutor _pooledExecutor;
    private static int POOL_SIZE = 30;
    static {
         _pooledExecutor = new PooledExecutor(POOL_SIZE);
         _pooledExecutor.setKeepAliveTime(0);
    }

    public ScheduleCommand(int scheduleId, long scheduleHostId, long runDateTime) {
        super();
        _scheduleId = scheduleId;
        _scheduleHostId = scheduleHostId;
        _runDateTime = runDateTime;
    }

    @Override
    public int getScheduleId() {
        return _scheduleId;
    }

    @Override
    public long getScheduleHostId() {
        return _scheduleHostId;
    }

    @Override
    public long getRunDateTime() {
        return _runDateTime;
    }

    /**
     * The parameter is unused. Errors inside the task are logged in the pool thread and never
     * reach the caller. An InterruptedException while handing the task to the pool is logged, and
     * that run is dropped.
     */
    @Override
    public void performCommand(String parameter) {
        try {
        	// Run the monitor asynchronously on the shared pool.
        	_pooledExecutor.execute(new Runnable() {
	        	@Override
	        	public void run() {
        			try {
        				_logger.debug("Start executing monitor: " + _scheduleId);
						ProtocolQueryExecutorProxy.execute(_scheduleId, _scheduleHostId, _runDateTime);
					} catch (Exception e) {
						_logger.error("ProtocolQueryExecutor executes... " ,e);
					}
				}
        	});
        } catch (InterruptedException e) {
            _logger.error(e);
        }
    }
}
