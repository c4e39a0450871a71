/*
 * Runs an external command with a time limit in milliseconds. run starts the process, a
 * DestroyThread that destroys it once the limit passes, and two StreamThreads for its output and
 * error streams. It then prints the exit-code marker and wakes the DestroyThread early.
 */
package com.bratavik.common.util;

/*
 description: 执行系统命令
 支持超时控制
 */

public class Executor {
	public static void main(String[] args) {
		// The last argument is the limit, for example {"ls", "-l", "5000"} gives cmd {"ls", "-l"}
		// and 5000 ms, so at least one argument is required.
		String[] cmd = new String[args.length - 1];
		System.arraycopy(args, 0, cmd, 0, cmd.length);
		int timeout = Integer.parseInt(args[args.length - 1]);
		run(cmd, timeout);
	}

	public static void run(String[] cmd, int timeout) {
		try {
			Process process = Runtime.getRuntime().exec(cmd);

			DestroyThread dut = new DestroyThread(process, timeout);
			dut.start();

			Thread it = new StreamThread(process.getInputStream(), 1);
			Thread et = new StreamThread(process.getErrorStream(), 2);

			it.start();
			et.start();

			int code = process.waitFor();

			try {
				System.out.println("#!CODE!#=" + code);
				// Each join waits at most timeout ms, and a timeout of 0 waits without limit.
				it.join(timeout);
				et.join(timeout);
				if (dut != null) {
					dut.wakeEarly();
				}
			}
			catch (Exception e) {
				throw toException(e);
			}
		}
		catch (Exception e) {
			// Failures are only printed, so the caller gets no signal.
			e.printStackTrace();
		}
	}

	private static Exception toException(Exception e) {
		return e;
	}

	/**
	 * Destroys the process once the timeout has passed or it is notified.
	 */
	static class DestroyThread extends Thread {
		private Process _process;
		private int _timeout;

		public DestroyThread(Process process, int timeout) {
			this._process = process;
			this._timeout = timeout;
		}

		/* (non-Javadoc)
		 * @see java.lang.Runnable#run()
		 */
		public void run() {
			waitForTimeout();

			if (_process != null) {
				_process.destroy();
			}
			System.out.println("#!EXIT!#");
			System.err.println("#!EXIT!#");
		}

		public synchronized void waitForTimeout() {
			try {
				// With _timeout 0 this waits until wakeEarly; however wait returns, run then
				// destroys the process.
				this.wait(_timeout);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		public synchronized void wakeEarly() {
			this.notifyAll();
		}
	}
}
