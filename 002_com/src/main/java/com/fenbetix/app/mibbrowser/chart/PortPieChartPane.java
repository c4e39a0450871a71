package com.fenbetix.app.mibbrowser.chart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DefaultPieDataset;

/**
 * The pie of one port: the used part of 360 degrees, drawn in the colour the port chart settings
 * give its percentage, a check box that shows or hides the port's curves and the value as text.
 */
public class PortPieChartPane extends JPanel implements DatasetChangeListener {
	private JFreeChart _chart;
	private IfIndexCheckBox _checkBox;
	private JLabel _resultLabel = new JLabel(" ", SwingConstants.CENTER);

	public PortPieChartPane(Integer ifIndex, String title) {
		super(new BorderLayout());
		DefaultPieDataset dataset = new DefaultPieDataset();
		dataset.setValue("Used", 0.0D);
		dataset.setValue("Unused", 360.0D);
		_chart = ChartFactory.createPieChart(null, dataset, false, true, false);
		PiePlot plot = (PiePlot) _chart.getPlot();
		plot.setLabelGenerator(null);
		plot.setSectionPaint("Unused", Color.LIGHT_GRAY);
		plot.setSectionPaint("Used", PortUtilConfig.getColor(0));
		dataset.addChangeListener(this);
		ChartPanel chartPanel = new ChartPanel(_chart);
		chartPanel.setPreferredSize(new Dimension(120, 120));
		_checkBox = new IfIndexCheckBox(title, ifIndex);
		_checkBox.setSelected(true);
		add(_checkBox, BorderLayout.NORTH);
		add(chartPanel, BorderLayout.CENTER);
		add(_resultLabel, BorderLayout.SOUTH);
	}

	/** The used part changed: its colour follows the percentage. */
	public void datasetChanged(DatasetChangeEvent event) {
		DefaultPieDataset dataset = (DefaultPieDataset) event.getDataset();
		if (dataset.getIndex("Used") < 0)
			return;
		double percent = dataset.getValue("Used").doubleValue() / 360.0D * 100.0D;
		((PiePlot) _chart.getPlot()).setSectionPaint("Used", PortUtilConfig.getColor(percent));
	}

	public JFreeChart getChart() {
		return _chart;
	}

	IfIndexCheckBox getCheckBox() {
		return _checkBox;
	}

	public boolean isCheckBoxSelected() {
		return _checkBox.isSelected();
	}

	/** Checks or unchecks the box as a click does, so the curves follow. */
	public void setCheckBoxStatus(boolean selected) {
		if (_checkBox.isSelected() != selected)
			_checkBox.doClick();
	}

	public void setResultLabeText(String text) {
		_resultLabel.setText(text == null ? " " : text);
	}
}
