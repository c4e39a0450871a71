package com.fenbetix.agent;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;
import EDU.oswego.cs.dl.util.concurrent.ThreadFactory;

/**
 * A pool of at most maxThreads threads named after the pool; a task given while all are busy runs
 * in the caller's thread.
 */
public class AgentThreadPool extends PooledExecutor {
	public AgentThreadPool(final String name, int maxThreads) {
		super(maxThreads);
		setThreadFactory(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, name);
				t.setDaemon(true);
				return t;
			}
		});
	}
}
