package com.lanvonix;

import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;
import com.lanvonix.networkanalysis.Network;
import com.lanvonix.wizard.Wizard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: drives the program's Create Map wizard (built by LanvoNix.createWizard, not shown)
 * through its own buttons and widgets, and reads its results.
 */
class WizardDriver
{
	final Wizard wizard = LanvoNix.createWizard(new DirectorySettings(), new FileSettings());

	WizardDriver() throws Exception
	{
		settle();
	}

	/** Selects the radio button or check box with the given text among the visible widgets of a panel. */
	void select(String panel, String text) throws Exception
	{
		onEdt(() -> ((AbstractButton)find(wizard.getPanel(panel), AbstractButton.class, text)).setSelected(true));
	}

	void selectTab(String panel, String title) throws Exception
	{
		onEdt(() -> {
			JTabbedPane tabs = (JTabbedPane)find(wizard.getPanel(panel), JTabbedPane.class, null);
			tabs.setSelectedIndex(tabs.indexOfTab(title));
		});
	}

	/** Types the text into the (first) file chooser of a panel, on its selected tab if it has tabs. */
	void enterFile(String panel, String path) throws Exception
	{
		onEdt(() -> {
			JTabbedPane tabs = (JTabbedPane)find(wizard.getPanel(panel), JTabbedPane.class, null);
			Container container = (tabs != null) ? (Container)tabs.getSelectedComponent() : wizard.getPanel(panel);
			((JTextComponent)find(container, JTextComponent.class, null)).setText(path);
		});
	}

	/** Sets the value of the n-th visible number spinner of a panel. */
	void setSpinner(String panel, int n, int value) throws Exception
	{
		onEdt(() -> {
			int[] i = {0};
			Component spinner = find(wizard.getPanel(panel), com.lanvonix.ui.NumberSpinner.class, null, i, n);
			((com.lanvonix.ui.NumberSpinner)spinner).setValue(value);
		});
	}

	/** Presses a wizard button ("Next >", "Finish", "< Back") and waits until its work is done; returns the error message shown, or null. */
	String press(String button) throws Exception
	{
		onEdt(() -> ((AbstractButton)find(wizard.getContentPane(), AbstractButton.class, button)).doClick());
		Field field = Wizard.class.getDeclaredField("wizardThread");
		field.setAccessible(true);
		Thread thread = (Thread)field.get(wizard);
		if (thread != null)
			thread.join();
		settle();
		for (Window window : Window.getWindows())
		{
			if (window.isShowing() && window instanceof JDialog && ((JDialog)window).getContentPane().getComponent(0) instanceof JOptionPane)
			{
				String message = String.valueOf(((JOptionPane)((JDialog)window).getContentPane().getComponent(0)).getMessage());
				onEdt(() -> window.dispose());
				settle();
				return message;
			}
		}
		return null;
	}

	CreateMapWizardDataBibliographicMap results()
	{
		return (CreateMapWizardDataBibliographicMap)wizard.getResults();
	}

	/** The links of the map as "label1 | label2" (labels in ascending order) to link strength. */
	static TreeMap<String, Double> links(BibliographicMapPreprocessor preprocessor)
	{
		String[] labels = preprocessor.getLabels();
		Network network = preprocessor.getNetwork();
		int[][] edges = network.getEdges();
		double[] weights = network.getEdgeWeights();
		TreeMap<String, Double> links = new TreeMap<String, Double>();
		for (int i = 0; i < weights.length; i++)
			if (labels[edges[0][i]].compareTo(labels[edges[1][i]]) < 0)
				links.put(labels[edges[0][i]] + " | " + labels[edges[1][i]], weights[i]);
		return links;
	}

	private void settle() throws Exception
	{
		// Panels queue their widget updates, and those queue more; three rounds let them finish.
		for (int i = 0; i < 3; i++)
			onEdt(() -> {});
	}

	private static void onEdt(Runnable runnable) throws Exception
	{
		SwingUtilities.invokeAndWait(runnable);
	}

	private static Component find(Container container, Class<?> type, String text)
	{
		return find(container, type, text, new int[]{0}, 0);
	}

	private static Component find(Container container, Class<?> type, String text, int[] count, int n)
	{
		for (Component component : container.getComponents())
		{
			if (!component.isVisible())
				continue;
			if (type.isInstance(component) && (text == null || text.equals(((AbstractButton)component).getText())) && count[0]++ == n)
				return component;
			if (component instanceof Container)
			{
				Component found = find((Container)component, type, text, count, n);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
