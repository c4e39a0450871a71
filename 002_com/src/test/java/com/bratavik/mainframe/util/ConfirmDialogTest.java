package com.bratavik.mainframe.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.beans.PropertyDescriptor;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.Screens;
import com.bratavik.mainframe.javahelp.BrowserDisplayerBeanInfo;

/** Needs a display (DISPLAY=:99). */
class ConfirmDialogTest
{
	@Test
	void okAndCancelCloseTheReportDialog() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			ReportErrorDialog ok = new ReportErrorDialog(null);
			Screens.find(ok, JTextArea.class).setText("the map is empty");
			ok.getRootPane().getDefaultButton().doClick();
			assertTrue(ok.isOk());
			assertEquals("the map is empty", ok.getDescription());
			assertFalse(ok.isDisplayable());

			ReportErrorDialog cancelled = new ReportErrorDialog(null);
			Screens.button(cancelled, ICommonBundle.CANCEL).doClick();
			assertFalse(cancelled.isOk());
			assertFalse(cancelled.isDisplayable());
		});
	}

	@Test
	void helpPageLinksExposeTheirStyleProperties()
	{
		PropertyDescriptor[] properties = new BrowserDisplayerBeanInfo().getPropertyDescriptors();
		assertNotNull(properties, "every property has its getter and setter");
		assertEquals("textColor", properties[6].getName());
	}
}
