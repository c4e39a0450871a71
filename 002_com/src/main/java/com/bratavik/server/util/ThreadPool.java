package com.bratavik.server.util;

import EDU.oswego.cs.dl.util.concurrent.PooledExecutor;

/**
 * Shared singleton, so every caller uses one pool with the default PooledExecutor settings.
 */
public class ThreadPool extends PooledExecutor {
	public static final ThreadPool INSTANCE = new ThreadPool();
	
	private ThreadPool(){
	}
}
