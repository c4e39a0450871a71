package com.bratavik.common.util;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

import org.apache.log4j.Logger;

/**
 * once all threads terminated, then it will quit its operation
 */
public class SyncEndThreadPool {

	private static Logger _logger = Logger.getLogger(SyncEndThreadPool.class
			.getName());

	private PooledExecutor _executor;

	public SyncEndThreadPool() {
		_executor = new PooledExecutor();
	}

	/**
	 * A submission that throws is logged and the task is not run.
	 */
	public void execute(Runnable task) {
		try {
			_executor.execute(task);
		} catch (Exception e) {
			_logger.error("", e);
		}
	}

	/**
	 * once all threads terminated, then it will quit its operation
	 */
	public void waitForThreadsEnd() {
		// After this no new tasks are accepted; queued tasks still run and the next call blocks
		// until they finish.
		_executor.shutdownAfterProcessingCurrentlyQueuedTasks();
		try {
			// If interrupted, logs and returns before every task has finished.
			_executor.awaitTerminationAfterShutdown();
		} catch (InterruptedException e) {
			_logger.error("", e);
		}
	}
}
