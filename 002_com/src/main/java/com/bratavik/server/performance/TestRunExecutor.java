/*
 * Runs one monitor test run by starting a worker thread per scheduled host, each running the
 * monitor's query against its host and appending a MonitorTestRun to a shared result vector. The
 * calling thread blocks on a Lock until a Counter reaches zero or a timeout from the query
 * executor expires; every worker decrements the Counter once, in its finally block. It then raises
 * a shared stop flag so that workers finishing later drop their results. On timeout it adds one
 * result that carries a timeout error text. startTestRun must be called before getTestRunResults,
 * which returns the same vector the workers append to.
 */
package com.bratavik.server.performance;

import EDU.oswego.cs.dl.util.concurrent.SynchronizedBoolean;
import EDU.oswego.cs.dl.util.concurrent.SynchronizedInt;

import com.nornero.performance.IQueryExecutor;
import com.bratavik.common.performance.Monitor;
import com.bratavik.common.performance.MonitorHost;
import com.bratavik.common.performance.MonitorTestRun;
import com.bratavik.common.performance.QueryParameter;
import com.bratavik.common.performance.ResultValue;
import com.bratavik.common.performance.TargetFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.openide.util.NbBundle;

public class TestRunExecutor implements ITestRunExecutor
{
	protected Logger _logger = Logger.getLogger(getClass().getName());

	
	Monitor _monitor;
	/**
	 * A Vector, so that worker threads can append to it at the same time; startTestRun replaces it
	 * for each run.
	 */
	Vector _results;
	
	public TestRunExecutor()
	{
	}

	public void startTestRun(Monitor monitor)
	{
		// Both fields are set before any worker starts, because workers read _monitor and _results
		// through this executor instance.
		_monitor = monitor;
		_results = new Vector();
		
		executeTestRun();
	}

	public List getTestRunResults()
	{
		return _results;
	}

	private void executeTestRun()
	{
		int keepMode0 = ExecutorHelper.getMode();
		QueryParameter queryParameter = _monitor.getQueryParameters();
		List resultTypeValues = PerformanceServerUtil.getResultTypeValues(_monitor.getMetricsList());
		int runSize = _monitor.getScheduleHostListSize();
		int keepMode = keepMode0;
		
		Lock lock = new Lock();

		// The count starts at the number of scheduled hosts, so it reaches zero only after that
		// many decrements. For example, with 3 hosts the third worker to finish brings it to zero.
		Counter runCounter = new Counter(runSize, lock);
		SynchronizedBoolean stop = new SynchronizedBoolean(false);
		
		// 120 * 1000 ms is 120 seconds, kept when the executor cannot be created or cannot report
		// its timeout.
		int timeoutBase = 120 * 1000;
		
		try
		{	
			IQueryExecutor queryExecutor = QueryFactory.makeQueryExecutor(_monitor.getProtocolType());
		
			// Used as milliseconds by Object.wait below.
			timeoutBase = queryExecutor.getTestrunTimeout(queryParameter);
		}
		catch(Exception e)
		{
			_logger.error("set timeout", e);
		}
		
		for(int i = 0; i < runSize; i++)
		{
			MonitorHost monitorHost = _monitor.getScheduleHost(i);
			
			_logger.info("Test run host: " + monitorHost.getIpAddress());
			Worker worker = 
				new Worker(runCounter, stop, 
								  monitorHost.getIpAddress(), 
								  _monitor.getProtocolType(), 
								  queryParameter,
								  resultTypeValues.toArray());
			
			worker.start();
			
			// in mode 0 only the first host is started
			if(keepMode == 0)
			{
				break;
			}
		}

		try
		{
			// The flag is read and the wait begins under the Lock monitor, which Counter.decrement
			// also takes before notifying. A final decrement therefore either clears the flag
			// before this check or wakes the wait; it cannot fall between the two.
			synchronized(lock)
			{
				// Waits until the last worker's decrement notifies the lock or the timeout passes,
				// unless every worker has already finished.
				if (lock.isTimeout) {
					lock.wait(timeoutBase);
				}
			}
		
			// Set whether the wait timed out or not, so workers still querying see it after
			// startExecuting returns and add nothing.
			stop.set(true);	
					
			// Still true here means the last decrement never ran before the wait ended.
			if(lock.isTimeout)
			{
				// The timeout result has an empty result map and is named after the first
				// scheduled host, if there is one.
				MonitorTestRun result = TargetFactory.getTestRun();

				try
				{
					if(_monitor.getScheduleHostList().size() > 0)
					{
						result.setHostName(_monitor.getScheduleHost(0).getIpAddress());
					}
				}
				catch(Exception e)
				{
					throw e;
				}
				result.setResultMap(new HashMap());
				result.setErrorText(
						NbBundle.getMessage(
								TestRunExecutor.class, "msg_testrun_timeout"));
				_results.add(result);
			}
		}		
		catch(InterruptedException e)
		{
			// An interrupted wait is only logged, and this path reaches neither the stop flag nor
			// the timeout result.
			_logger.error("", e);
		}
	}

	/**
	 * Monitor object the calling thread waits on, shared with the Counter that wakes it.
	 */
	static class Lock	
	{
		// stays true until all workers have finished
		boolean isTimeout = true;
	}

	static class Counter extends SynchronizedInt
	{
		Lock _toBeNotified;
		public Counter(int initialValue, Lock toBeNotified)
		{
			super(initialValue);
			_toBeNotified = toBeNotified;
		}
		
		/**
		 * Decrements value_ under SynchronizedInt's own lock_. When the count reaches zero it
		 * takes the Lock monitor, clears isTimeout and wakes the waiter. The main thread holds
		 * only the Lock, so the two monitors are always taken in the same order.
		 */
		public int decrement()
		 {
		   synchronized(lock_) 
		   {
		     --value_;

			if(value_ == 0)
			{
		    	   synchronized(_toBeNotified)
			   {
					 _toBeNotified.isTimeout =  false;
					 _toBeNotified.notifyAll();
			   }
			}

		     return value_;
		   }
		 }
	}

	/**
	 * An inner class, so each worker reads _monitor and _results and uses _logger from the
	 * executor that created it.
	 */
	class Worker extends Thread
	{
		private String _hostName; 
		private short _protocol;
		private QueryParameter _parameter;
		private List _resultTypeValues;
		private Counter _counter;
		private SynchronizedBoolean _stop;
		
		public Worker(Counter counter, SynchronizedBoolean stop, 
							 String hostName, short protocol, QueryParameter parameter,					  
						     Object[] resultTypeValues)
		{
			super();
			_resultTypeValues  = new ArrayList();
			_counter = counter;
			_hostName = hostName;
			_protocol = protocol; 
			_parameter = parameter;
			_stop = stop;

			// The shared result-type array is copied into this worker's own list.
			_resultTypeValues.addAll(Arrays.asList(resultTypeValues));
		}
		public void run()
		{
			try
			{
				// Each worker creates its own query executor, so getErrorText below reports only
				// this host's run.
				IQueryExecutor queryExecutor = QueryFactory.makeQueryExecutor(_protocol);

				int[] resultTypes = PerformanceServerUtil.getResultTypes(_resultTypeValues);
				ResultValue[] values = 
					queryExecutor.startExecuting(QueryFactory.makeExecutorParameter(
							                    _hostName, _parameter, 
							                    _resultTypeValues, _monitor.getScheduleName(), _monitor.getScheduleId()));

				// Results that arrive after the main thread has stopped waiting are dropped.
				if(_stop.get())
				{
					return;
				}
				
		        	MonitorTestRun monitorTestRun = TargetFactory.getTestRun();
				monitorTestRun.setHostName(_hostName);

				HashMap resultMap = new HashMap();
				PerformanceServerUtil.putErrorUnknownResults(
					_monitor.getMetricsList(), resultTypes, values, resultMap);
				
				monitorTestRun.setResultMap(resultMap);
				monitorTestRun.setErrorText(queryExecutor.getErrorText());

				_results.add(monitorTestRun);
			}
			catch(Exception e)
			{
				// A failing host is logged and contributes no result.
				_logger.error("Test run ", e);
			}
			finally
			{
				// Decrementing in finally lets the count reach zero even when a query throws or
				// the result is dropped.
				_counter.decrement();
			}
		}
	}

}
