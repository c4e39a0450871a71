package com.bratavik.common.util;

import java.io.InputStream;

public class StreamThread extends Thread {

	public static final String CODE = "#!CODE!#=";
	public static final String EXIT = "#!EXIT!#";
	public static final int OUT = 1;
	public static final int ERROR = 2;
	
	protected InputStream _in;
	protected int _type;
	
	private boolean _isDone = false;
	
	public StreamThread(InputStream in, int type) {
		_in = in;
		_type = type;
	}

	/**
	 * Reads the stream to its end, echoing it to stdout or stderr by type; any other type is read
	 * but not printed.
	 */
	public void run() {
		try {
			readStream(_in);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// Set even when reading throws, so isFinished turns true either way.
		_isDone = true;
	}
	
	public boolean isFinished()
	{
		return _isDone;
	}

    /**
     * Read the stream and print the data following into console
     *
     * @return The data in the stream
     */
    protected String readStream(InputStream in) throws Exception {
        // Read the results
		String input = StreamUtils.getInput(in);

		if (_type == OUT)
			System.out.println(input);
		else if (_type == ERROR)
			System.err.println(input);

		return input;
    }
}
