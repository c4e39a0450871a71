package com.fenbetix.app.mibbrowser;

import com.belvario.ToolBarButton;
import com.belvario.ToolBarToggleButton;
import com.fenbetix.app.mibbrowser.chart.SessionContainer;
import com.fenbetix.util.AgentProperties;
import com.fenbetix.util.CloseOperationListener;
import com.fenbetix.util.EditableComboBox;
import com.fenbetix.util.Log;
import com.fenbetix.util.MibBrowserUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.jfree.chart.ChartUtilities;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;

/**
 * A graph tab of the browser: the chart of the polled OIDs, a table of their current, smallest,
 * largest and average values, and a toolbar to pause, plot counter rates, show the points and save
 * the chart as PNG or the polled values as CSV. The values are written to a temporary CSV file as
 * they come.
 */
public class GraphPane extends JPanel implements SessionContainer {
	/** Time stamps of the CSV files. */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	private static int _paneCount = 0;

	private String _paneName;
	private EditableComboBox _addressCombo;
	private AgentProperties _agentProp;
	MibChartPanel _chartPanel;
	ChartDataPoller _update;
	private CsvFileWriter _writer;
	private ChartDataTableModel _tableModel;
	private JTable _table = new JTable();
	private ToolBarToggleButton _rateButton;
	private ToolBarButton _pauseButton;
	private boolean _paused;

	/**
	 * A graph of the OIDs polled from the agent; with no agent the graph is empty until doImport.
	 */
	public GraphPane(EditableComboBox addressCombo, AgentProperties agentProp, List oids) throws Exception {
		this(addressCombo, agentProp, new MibChartPanel(agentProp, oids));
	}

	/** A graph of one OID; isScalarNode adds the instance ".0". */
	public GraphPane(AgentProperties agentProp, String oid, boolean isScalarNode) throws Exception {
		this(null, agentProp, new MibChartPanel(agentProp, new ArrayList(Arrays.asList(new String[] { oid })), isScalarNode));
	}

	private GraphPane(EditableComboBox addressCombo, AgentProperties agentProp, MibChartPanel chartPanel) {
		super(new BorderLayout());
		_addressCombo = addressCombo;
		_agentProp = agentProp;
		_chartPanel = chartPanel;
		_paneName = (agentProp == null ? "" : agentProp.getIpAddress() + " - ") + MibBrowserUtil.getString("Graph") + " "
				+ (++_paneCount);
		SnmpConnector connector = _chartPanel.getConnector();
		setModel(new ChartDataTableModel(connector == null ? new ArrayList() : connector.getNames(), _chartPanel));
		add(createToolBar(), BorderLayout.NORTH);
		JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _chartPanel, new JScrollPane(_table));
		split.setResizeWeight(0.8);
		add(split, BorderLayout.CENTER);
		if (connector != null) {
			initFileWriter();
			setUpdateGo();
		}
	}

	private JToolBar createToolBar() {
		JToolBar bar = new JToolBar();
		bar.setFloatable(false);
		_pauseButton = new ToolBarButton(PAUSE, MibBrowserUtil.getImage("pause.gif"));
		_pauseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPaused(!_paused);
			}
		});
		bar.add(_pauseButton);
		_rateButton = new ToolBarToggleButton(MibBrowserUtil.getString("Rate"), MibBrowserUtil.getImage("chart.png"));
		_rateButton.setToolTipText(MibBrowserUtil.getString("Plot the rate of counters per second"));
		_rateButton.addActionListener(new ToggleUpdateAction(this, _rateButton));
		bar.add(_rateButton);
		ToolBarButton save = new ToolBarButton(MibBrowserUtil.getString("Save"), MibBrowserUtil.getImage("save.gif"));
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveImage();
			}
		});
		bar.add(save);
		ToolBarButton export = new ToolBarButton(MibBrowserUtil.getString("Export"), MibBrowserUtil.getImage("export.gif"));
		export.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exportData();
			}
		});
		bar.add(export);
		JCheckBox showShape = new JCheckBox(MibBrowserUtil.getString("Show Points"), true);
		showShape.addActionListener(new GraphShapeToggleListener(this, showShape));
		bar.add(showShape);
		return bar;
	}

	private static final String PAUSE = MibBrowserUtil.getString("Pause");

	void setPaused(boolean paused) {
		_paused = paused;
		_pauseButton.setText(MibBrowserUtil.getString(paused ? "Continue" : "Pause"));
		_pauseButton.setIcon(MibBrowserUtil.getImage(paused ? "continue.gif" : "pause.gif"));
		if (_update == null)
			return;
		if (paused)
			_update.pause();
		else
			_update.go();
	}

	public String getPaneName() {
		return _paneName;
	}

	public MibChartPanel getChartPane() {
		return _chartPanel;
	}

	public SnmpConnector getConnector() {
		return _chartPanel.getConnector();
	}

	public ChartDataTableModel getTableModel() {
		return _tableModel;
	}

	public void setModel(ChartDataTableModel model) {
		_tableModel = model;
		_table.setModel(model);
	}

	/** The polled values go to a new temporary CSV file. */
	public void initFileWriter() {
		if (_writer != null)
			_writer.close();
		_writer = new CsvFileWriter(getConnector(), null);
	}

	public void writeName() throws IOException {
		_writer.writeName();
	}

	/** Starts polling anew, in the rate mode of the toolbar. */
	public void setUpdateGo() {
		if (_update != null)
			_update.end();
		_update = new ChartDataPoller(this, _chartPanel, getConnector(), _writer);
		_update.setRate(!_rateButton.getState());
		_update.start();
		setPaused(false);
	}

	/** Values and rates are not plotted on one chart: the plotted data starts again. */
	public void toggleUpdate() {
		_chartPanel.clear();
		_tableModel.clear();
	}

	public void endAllSessions() {
		if (_update != null)
			_update.end();
		if (getConnector() != null)
			getConnector().stopAction();
	}

	/** Stops polling, deletes the temporary file and forgets the pane. */
	public void removeData() {
		endAllSessions();
		if (_writer != null)
			_writer.close();
		GraphPaneRegistry.removeGraphPane(this);
	}

	public CloseOperationListener getCloseListener() {
		return new GraphCloseListener(this);
	}

	/**
	 * Plots a CSV file written by the graph ("Date-Time" and the names in the first line, then a
	 * time and the values in each line).
	 */
	public void doImport(File file) throws Exception {
		BufferedReader in = new BufferedReader(new FileReader(file));
		try {
			String line = in.readLine();
			if (line == null)
				throw new IOException(MibBrowserUtil.getString("Invalid data file."));
			String[] names = line.split(",");
			TimeSeries[] series = new TimeSeries[names.length];
			List nameList = new ArrayList();
			for (int i = 1; i < names.length; i++) {
				series[i] = new TimeSeries(names[i], Millisecond.class);
				_chartPanel.getDataset().addSeries(series[i]);
				_chartPanel.getTimeSeriesMap().put(names[i], series[i]);
				nameList.add(names[i]);
			}
			setModel(new ChartDataTableModel(nameList, _chartPanel));
			while ((line = in.readLine()) != null) {
				String[] cells = line.split(",");
				if (cells.length < 2)
					continue;
				Millisecond time = new Millisecond(DATE_FORMAT.parse(cells[0]));
				for (int i = 1; i < cells.length && i < names.length; i++) {
					Double value = Double.valueOf(cells[i]);
					series[i].addOrUpdate(time, value);
					_tableModel.update(names[i], value, true);
				}
			}
			_tableModel.fireTableDataChanged();
		} finally {
			in.close();
		}
	}

	private File chooseFile(javax.swing.filechooser.FileFilter filter, String suffix) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(filter);
		if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		if (!file.getName().endsWith(suffix))
			file = new File(file.getPath() + suffix);
		return file;
	}

	private void saveImage() {
		File file = chooseFile(new PngFileFilter(this), ".png");
		if (file == null)
			return;
		try {
			ChartUtilities.saveChartAsPNG(file, _chartPanel.getChart(), _chartPanel.getWidth(), _chartPanel.getHeight());
		} catch (IOException e) {
			Log.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void exportData() {
		if (_writer == null || !_writer.tempFileExists())
			return;
		File file = chooseFile(new CsvWildcardFileFilter(this), ".csv");
		if (file == null)
			return;
		try {
			Files.copy(new File(_writer.getTempFilePath()).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			Log.error(e);
			JOptionPane.showMessageDialog(this, e.getMessage(), MibBrowserUtil.getString("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
