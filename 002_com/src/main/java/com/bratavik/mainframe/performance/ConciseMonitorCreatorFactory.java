/*
 * Opens a quick monitor dialog whose class is chosen by name at runtime, through one shared
 * factory instance. The named class must be a JDialog with a public constructor that takes a
 * NetworkNodeBean or a public no-argument constructor.
 */
package com.bratavik.mainframe.performance;

import com.bratavik.common.model.NetworkNodeBean;

import java.io.Serializable;
import java.lang.reflect.Constructor;

import javax.swing.JDialog;

import org.apache.log4j.Logger;

public class ConciseMonitorCreatorFactory implements Serializable {
	public static ConciseMonitorCreatorFactory _instance = null;

	public static ConciseMonitorCreatorFactory getInstance() {
		// The instance is created on the first call and reused after that.
		if (_instance == null)
			_instance = new ConciseMonitorCreatorFactory();
		return _instance;
	}

	public void createConciseMonitor(NetworkNodeBean newTarget,
			String conciseMonitorClassName) throws Exception {
		// A class that cannot be loaded throws out of the method before any dialog is built.
		Class cls = Class.forName(conciseMonitorClassName);
		JDialog conciseDialog = null;
		try {
			// The node constructor is tried first so that the dialog starts with the target node.
			Constructor nodeCtor = cls
					.getConstructor(new Class[] { NetworkNodeBean.class });
			conciseDialog = (JDialog) nodeCtor.newInstance(new Object[] { newTarget });
			conciseDialog.setVisible(true);

		} catch (Exception e) {
			// fall back to the no-argument constructor
			Constructor ctor = cls.getConstructor(new Class[] {});
			// Any exception from looking up, constructing or showing the first dialog ends up
			// here. If the no-argument constructor is also missing, that exception leaves the
			// method.
			conciseDialog = (JDialog) ctor.newInstance(new Object[] {});
			conciseDialog.setVisible(true);
			// The first failure's message is logged only after the fallback dialog has been shown.
			Logger.getLogger(ConciseMonitorCreatorFactory.class).info(
					e.getMessage());
		}

	}
}
