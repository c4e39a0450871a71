package com.lanvonix;

import com.lanvonix.mappreprocessor.bibmap.BibliographicFileReader;
import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;
import com.lanvonix.mappreprocessor.termmap.TermMapPreprocessor;
import com.lanvonix.networkanalysis.Network;
import com.lanvonix.vos.VOSClustering;
import com.lanvonix.vos.VOSClusteringParameters;
import com.lanvonix.vos.VOSLayout;
import com.lanvonix.vos.VOSLayoutParameters;
import com.lanvonix.wizard.Wizard;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * The start: shows the Create Map wizard and, on Finish, lays out and clusters the map it asks
 * for and prints the map in the map file format that FileData reads (id, label, x, y, cluster and
 * the weight shown) to standard output. The map window itself is not part of this program.
 */
public class LanvoNix
{
	public static final int MAX_N_CLUSTERS = 1000;
	public static final int PROGRESS_DIALOG_WIDTH = 400;

	public static void main(String[] args) throws Throwable
	{
		DirectorySettings directorySettings = new DirectorySettings();
		FileSettings fileSettings = new FileSettings();
		Wizard wizard = createWizard(directorySettings, fileSettings);
		if (wizard.showDialog() == Wizard.FINISH_OPTION)
		{
			Object results = wizard.getResults();
			FileData fileData = null;
			boolean performLayout = true, performClustering = true;
			if (results instanceof CreateMapWizardDataNetworkMap)
			{
				CreateMapWizardDataNetworkMap data = (CreateMapWizardDataNetworkMap)results;
				fileData = data.fileData;
				performLayout = data.performLayout;
				performClustering = data.performClustering;
			}
			else if (results instanceof CreateMapWizardDataBibliographicMap)
			{
				BibliographicMapPreprocessor preprocessor = ((CreateMapWizardDataBibliographicMap)results).getBibMapPreprocessor();
				fileData = new FileData(fileSettings, MAX_N_CLUSTERS);
				fileData.openMapData(preprocessor.getIds(), preprocessor.getLabels(), preprocessor.getDescriptions(), preprocessor.getURLs(), null, null, preprocessor.getNetwork());
			}
			else if (results instanceof CreateMapWizardDataTermMap)
				fileData = openTermMapData((CreateMapWizardDataTermMap)results, fileSettings);
			if (fileData != null)
			{
				MapData mapData = createMap(null, fileData, performLayout, performClustering, fileSettings);
				if (mapData != null)
					printMap(mapData, fileData, System.out);
			}
		}
		System.exit(0);
	}

	/**
	 * Builds the wizard with all its panels, starting at panel 1.
	 */
	public static Wizard createWizard(DirectorySettings directorySettings, FileSettings fileSettings)
	{
		Wizard wizard = new Wizard(null, "Create Map", 640, 500, null);
		wizard.addPanel(new CreateMapWizardPanel1());
		wizard.addPanel(new CreateMapWizardPanel2a(directorySettings, fileSettings, MAX_N_CLUSTERS));
		wizard.addPanel(new CreateMapWizardPanel2b());
		wizard.addPanel(new CreateMapWizardPanel2c());
		wizard.addPanel(new CreateMapWizardPanel3ba(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel3bb(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel3bc(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel4b(fileSettings));
		wizard.addPanel(new CreateMapWizardPanel5b(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel6b());
		wizard.addPanel(new CreateMapWizardPanel3ca(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel3cb(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel3cc(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel3cd(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel4c(fileSettings));
		wizard.addPanel(new CreateMapWizardPanel5c());
		wizard.addPanel(new CreateMapWizardPanel6c(directorySettings, fileSettings));
		wizard.addPanel(new CreateMapWizardPanel3a(NumberFormat.getNumberInstance()));
		wizard.addPanel(new CreateMapWizardPanel4a(new DecimalFormat("#,##0"), new DecimalFormat("#,##0.00")));
		wizard.setCurrentPanel(CreateMapWizardPanel1.IDENTIFIER);
		return wizard;
	}

	/**
	 * The terms of a term map, weighted by their occurrences and scored by the mean scores of the
	 * documents they occur in, with their co-occurrences as links.
	 */
	public static FileData openTermMapData(CreateMapWizardDataTermMap data, FileSettings fileSettings)
	{
		TermMapPreprocessor preprocessor = data.getTermMapPreprocessor();
		int[] ids = new int[preprocessor.getNNPs()], nOccurrences = preprocessor.getNPTotalOccurrenceFrequencies(data.getBinaryCounting());
		Vector<Double> occurrences = new Vector<Double>();
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = i + 1;
			occurrences.add((double)nOccurrences[i]);
		}
		FileDataValues scores = new FileDataValues(FileData.SCORE_COLUMN_HEADER);
		double[][] avgScores = preprocessor.getNPAvgScores();
		BibliographicFileReader reader = data.getBibFileReader();
		for (int a = 0; a < avgScores.length; a++)
			if (data.getDataSource() == CreateMapWizardDataTermMap.LANVONIX)
				scores.addAttribute(data.getTermMapFileReader().getScores().getAttributeLabel(a), toVector(avgScores[a]));
			else if ((a == 0) ? reader.hasPublicationYearField() : (reader.hasTimesCitedField() && ((a == 1) || reader.hasPublicationYearField())))
				scores.addAttribute(new String[] { "Avg. pub. year", "Avg. citations", "Avg. norm. citations" }[a], toVector(avgScores[a]));
		FileData fileData = new FileData(fileSettings, MAX_N_CLUSTERS);
		fileData.openMapData(ids, preprocessor.getNPs(), null, null, new FileDataValues(FileData.WEIGHT_COLUMN_HEADER, "Occurrences", occurrences),
				(scores.getNAttributes() > 0) ? scores : null, preprocessor.getNetwork(data.getBinaryCounting()));
		return fileData;
	}

	private static Vector<Double> toVector(double[] values)
	{
		Vector<Double> vector = new Vector<Double>(values.length);
		for (double value : values)
			vector.add(value);
		return vector;
	}

	/**
	 * Runs the layout and clustering asked for on the map's network, with progress dialogs, and
	 * builds the map model. Returns null if a dialog is cancelled.
	 */
	public static MapData createMap(Component parent, FileData fileData, boolean performLayout, boolean performClustering, FileSettings fileSettings) throws Throwable
	{
		Network network = fileData.getUnnormalizedNetwork();
		if (performLayout)
		{
			VOSLayout layout = new VOSProgressDialog(parent, PROGRESS_DIALOG_WIDTH).showLayoutDialog(network, new VOSLayoutParameters());
			if (layout == null)
				return null;
			fileData.setLayout(layout.getLayout());
		}
		if (performClustering)
		{
			boolean useLinLogModularityNormalization = new NormalizationParameters().getNormalizationMethod() == NormalizationParameters.LINLOG_MODULARITY;
			VOSClustering clustering = new VOSProgressDialog(parent, PROGRESS_DIALOG_WIDTH).showClusteringDialog(network, new VOSClusteringParameters(), useLinLogModularityNormalization);
			if (clustering == null)
				return null;
			fileData.setClustering(clustering.getClustering());
		}

		ItemVisualization itemVisualization = new ItemVisualization();
		int totalLinkStrength = fileData.getWeights().getAttributeIndex(FileData.TOTAL_LINK_STRENGTH_ATTRIBUTE);
		if (totalLinkStrength >= 0)
			itemVisualization.setItemWeight(totalLinkStrength);
		MapData mapData = new MapData();
		mapData.init(fileData, new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics(), itemVisualization, new ItemLinkVisualization(),
				new ClusterColors(fileSettings, MAX_N_CLUSTERS), new OverlayColors(fileSettings));
		return mapData;
	}

	/**
	 * Prints one tab-delimited line per item, in file order, under a header line.
	 */
	public static void printMap(MapData mapData, FileData fileData, PrintStream out)
	{
		int itemWeight = Math.max(0, fileData.getWeights().getAttributeIndex(FileData.TOTAL_LINK_STRENGTH_ATTRIBUTE));
		out.println(FileData.ID_COLUMN_HEADER + "\t" + FileData.LABEL_COLUMN_HEADER + "\t" + FileData.X_COLUMN_HEADER + "\t" + FileData.Y_COLUMN_HEADER + "\t"
				+ FileData.CLUSTER_COLUMN_HEADER + "\t" + FileParser.formatString(fileData.getWeights().getAttributeHeader(itemWeight)));
		for (int i = 0; i < fileData.getNItems(); i++)
		{
			Item item = mapData.getItem(fileData.getId(i));
			out.println(FileParser.formatString(item.getId()) + "\t" + FileParser.formatString(item.getLabelMainText()) + "\t" + FileParser.formatDouble(item.getX()) + "\t"
					+ FileParser.formatDouble(0 - item.getY()) + "\t" + ((item.getCluster() != null) ? FileParser.formatInt(item.getCluster().getClusterNo() + 1) : "") + "\t"
					+ FileParser.formatDouble(item.getWeight()));
		}
	}
}
