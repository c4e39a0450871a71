package com.bratavik.mainframe.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyDescriptor;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.bratavik.common.util.ICommonBundle;
import com.bratavik.mainframe.javahelp.BrowserDisplayerBeanInfo;

/** Needs a display (DISPLAY=:99). */
class ConfirmDialogTest
{
	@Test
	void okAndCancelCloseTheReportDialog() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			ReportErrorDialog ok = new ReportErrorDialog(null);
			find(ok, JTextArea.class, null).setText("the map is empty");
			ok.getRootPane().getDefaultButton().doClick();
			assertTrue(ok.isOk());
			assertEquals("the map is empty", ok.getDescription());
			assertFalse(ok.isDisplayable());

			ReportErrorDialog cancelled = new ReportErrorDialog(null);
			find(cancelled, JButton.class, ICommonBundle.CANCEL).doClick();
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

	private static <T extends Component> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
