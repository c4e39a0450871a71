/*
 * Loads testData/ping.properties, resolved against the working directory, once when the class is
 * initialised, and serves its values as strings to the simulator.
 */
package com.bratavik.server.performance;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class SimulatorHelper {

	private static Logger _logger = Logger.getLogger(SimulatorHelper.class.getName());
	
	private static Properties _testHelper = new Properties();
	
	static {
		FileInputStream fis = null;
		try {
			// A missing or unreadable file is only logged, leaving the properties empty.
			fis = new FileInputStream("testData/ping.properties");
			_testHelper.load(fis);
		} catch (FileNotFoundException e) {
			_logger.error("Test file ping.properties does not exist.", e);
		} catch (IOException e) {
			_logger.error("Load test file failed.", e);
		} finally{
			if(fis != null){
				try {
					fis.close();
				} catch (IOException e) {
					_logger.error(e);
				}
			}
		}
	}
	
	public static String getValue(Object key){
		// An absent key makes get return null, so toString throws NullPointerException.
		return _testHelper.get(key).toString();
	}
	
}
