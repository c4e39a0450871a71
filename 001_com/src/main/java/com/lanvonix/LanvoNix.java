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
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Vector;

/**
 * The start: makes a map from the files named on the command line or, without any, from the
 * Create Map wizard, lays it out and clusters it, and prints it in the map file format that
 * FileData reads (id, label, x, y, cluster, weights and scores). The map window itself is not part
 * of this program, so its switches are read and left.
 */
public class LanvoNix
{
	public static final int MAX_N_CLUSTERS = 1000;
	public static final int PROGRESS_DIALOG_WIDTH = 400;

	public static void main(String[] args) throws Throwable
	{
		try
		{
			System.exit(run(args));
		}
		catch (IOException e)
		{
			System.err.println(e.getMessage());
			System.exit(1);
		}
	}

	/**
	 * Makes the map of the files on the command line, or else of the wizard, and prints it to the
	 * file of -save_map or to standard output. Returns the exit status: 1 if an argument is
	 * invalid (each is reported on standard error), else 0.
	 */
	public static int run(String[] args) throws Throwable
	{
		DirectorySettings directorySettings = new DirectorySettings();
		FileSettings fileSettings = new FileSettings();
		// Bounds from the code: any integer exponents for VOSLayout (the attraction must exceed the
		// repulsion, see below), a resolution from 0 and clusters of at least one item for
		// VOSClustering, ItemVisualization's three item colourings, ItemLinkVisualization's line
		// limits, OverlayColors' score normalizations and the three visualizations among the switches.
		// The map viewer's other switches take any value from 0.
		Arguments arguments = new Arguments(args, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, Integer.MAX_VALUE - 1, 0, 2, 0, Integer.MAX_VALUE - 1,
				0, Double.MAX_VALUE, 0, Double.MAX_VALUE, 0, Double.MAX_VALUE, 0, Integer.MAX_VALUE, 0, ItemLinkVisualization.MAX_N_ITEM_LINKS,
				1, Integer.MAX_VALUE, 0, ItemLinkVisualization.MAX_MIN_LINE_STRENGTH, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE,
				Integer.MIN_VALUE, Integer.MAX_VALUE, 0, Double.MAX_VALUE, 0, Double.MAX_VALUE, OverlayColors.NO_SCORES_NORMALIZATION,
				OverlayColors.SUBSTRACT_MEAN_AND_DIVIDE_BY_ST_DEV_SCORES_NORMALIZATION, 0, Integer.MAX_VALUE - 1, 0, 2, 0);
		Vector<String> invalid = new Vector<String>();
		for (String argument : arguments.getInvalidArguments())
			invalid.add("Invalid argument: " + argument);
		for (int a = 0; a < Arguments.ARGUMENT.length; a++)
			if (arguments.argumentExists(a) && !arguments.argumentValueIsValid(a))
				invalid.add("Invalid or missing value: " + Arguments.getArgumentLabel(a));
		VOSLayoutParameters layoutParameters = new VOSLayoutParameters();
		VOSClusteringParameters clusteringParameters = new VOSClusteringParameters();
		if (arguments.argumentExistsAndValueIsValid(Arguments.ATTRACTION))
			layoutParameters.setAttraction((Integer)arguments.getArgumentValue(Arguments.ATTRACTION));
		if (arguments.argumentExistsAndValueIsValid(Arguments.REPULSION))
			layoutParameters.setRepulsion((Integer)arguments.getArgumentValue(Arguments.REPULSION));
		if (layoutParameters.getAttraction() <= layoutParameters.getRepulsion())
			invalid.add("The attraction must exceed the repulsion.");
		if (arguments.argumentExistsAndValueIsValid(Arguments.RESOLUTION))
			clusteringParameters.setResolution((Double)arguments.getArgumentValue(Arguments.RESOLUTION));
		if (arguments.argumentExistsAndValueIsValid(Arguments.MIN_CLUSTER_SIZE))
			clusteringParameters.setMinClusterSize((Integer)arguments.getArgumentValue(Arguments.MIN_CLUSTER_SIZE));
		if (arguments.argumentExistsAndValueIsValid(Arguments.MERGE_SMALL_CLUSTERS))
			clusteringParameters.setMergeSmallClusters((Boolean)arguments.getArgumentValue(Arguments.MERGE_SMALL_CLUSTERS));
		for (String argument : invalid)
			System.err.println(argument);
		if (!invalid.isEmpty())
			return 1;
		if (arguments.argumentExists(Arguments.ENCODING))
		{
			fileSettings.setCharset((Charset)arguments.getArgumentValue(Arguments.ENCODING));
			fileSettings.setIsUserDefinedCharset(true);
		}
		if (arguments.argumentExists(Arguments.FILE_LOCATION))
			directorySettings.setCurrentDirectory((File)arguments.getArgumentValue(Arguments.FILE_LOCATION));

		FileData fileData = null;
		boolean performLayout = true, performClustering = true;
		boolean mapSource = arguments.argumentExists(Arguments.MAP) || arguments.argumentExists(Arguments.NETWORK) || arguments.argumentExists(Arguments.GML)
				|| arguments.argumentExists(Arguments.PAJEK_NETWORK) || arguments.argumentExists(Arguments.CORPUS);
		Wizard wizard = mapSource ? null : createWizard(directorySettings, fileSettings);
		if (mapSource)
		{
			// Coordinates and clusters of the files are kept, as in the wizard when its questions are
			// answered with Yes, unless -run_layout or -run_clustering asks for new ones.
			fileData = openFiles(arguments, fileSettings);
			if (fileData != null)
			{
				performLayout = arguments.argumentExists(Arguments.RUN_LAYOUT) || !fileData.layoutIsAvailable();
				performClustering = arguments.argumentExists(Arguments.RUN_CLUSTERING) || !fileData.clustersAreAvailable();
			}
		}
		else if (wizard.showDialog() == Wizard.FINISH_OPTION)
		{
			Object results = wizard.getResults();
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
		}
		performClustering &= !arguments.argumentExists(Arguments.SKIP_CLUSTERING) && !arguments.argumentExists(Arguments.NO_CLUSTERING);
		if (fileData != null)
		{
			MapData mapData = createMap(null, fileData, performLayout, performClustering, layoutParameters, clusteringParameters, fileSettings);
			if (mapData != null)
				try (PrintStream out = arguments.argumentExists(Arguments.SAVE_MAP)
						? new PrintStream(new File(URI.create((String)arguments.getArgumentValue(Arguments.SAVE_MAP))), fileSettings.getCharset().name()) : null)
				{
					printMap(mapData, fileData, (out != null) ? out : System.out);
				}
		}
		return 0;
	}

	/**
	 * The map of the files on the command line, opened as the wizard's panels open them, or null if
	 * the term extraction is cancelled.
	 */
	public static FileData openFiles(Arguments arguments, FileSettings fileSettings) throws Throwable
	{
		FileData fileData = new FileData(fileSettings, MAX_N_CLUSTERS);
		if (arguments.argumentExists(Arguments.MAP) || arguments.argumentExists(Arguments.NETWORK))
			fileData.openLanvoNixFilesToCreateMap((String)arguments.getArgumentValue(Arguments.MAP), (String)arguments.getArgumentValue(Arguments.NETWORK));
		else if (arguments.argumentExists(Arguments.GML))
			fileData.openGMLFileToCreateMap((String)arguments.getArgumentValue(Arguments.GML));
		else if (arguments.argumentExists(Arguments.PAJEK_NETWORK))
			fileData.openPajekFilesToCreateMap((String)arguments.getArgumentValue(Arguments.PAJEK_NETWORK), (String)arguments.getArgumentValue(Arguments.PAJEK_PARTITION),
					(String)arguments.getArgumentValue(Arguments.PAJEK_VECTOR));
		else
		{
			// Counting method 1 is full counting and 2 binary counting, in the order of panel 6c;
			// without a threshold or number of terms, the dialog takes the wizard's defaults.
			CreateMapWizardDataTermMap data = new TermMapProgressDialog(null, PROGRESS_DIALOG_WIDTH).showTermMapDialog((String)arguments.getArgumentValue(Arguments.CORPUS),
					(String)arguments.getArgumentValue(Arguments.SCORES), (String)arguments.getArgumentValue(Arguments.THESAURUS),
					arguments.argumentExists(Arguments.COUNTING_METHOD) ? arguments.getArgumentValue(Arguments.COUNTING_METHOD).equals(2) : CreateMapWizardDataTermMap.DEFAULT_BINARY_COUNTING,
					arguments.argumentExists(Arguments.MIN_N_OCCURRENCES) ? (Integer)arguments.getArgumentValue(Arguments.MIN_N_OCCURRENCES) : 0,
					arguments.argumentExists(Arguments.N_TERMS) ? (Integer)arguments.getArgumentValue(Arguments.N_TERMS) : 0, fileSettings);
			return (data != null) ? openTermMapData(data, fileSettings) : null;
		}
		return fileData;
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
	 * Runs the layout and clustering asked for on the map's network, with progress dialogs and the
	 * given parameters, and builds the map model. Returns null if a dialog is cancelled.
	 */
	public static MapData createMap(Component parent, FileData fileData, boolean performLayout, boolean performClustering, VOSLayoutParameters layoutParameters,
			VOSClusteringParameters clusteringParameters, FileSettings fileSettings) throws Throwable
	{
		Network network = fileData.getUnnormalizedNetwork();
		if (performLayout)
		{
			VOSLayout layout = new VOSProgressDialog(parent, PROGRESS_DIALOG_WIDTH).showLayoutDialog(network, layoutParameters);
			if (layout == null)
				return null;
			fileData.setLayout(layout.getLayout());
		}
		if (performClustering)
		{
			boolean useLinLogModularityNormalization = new NormalizationParameters().getNormalizationMethod() == NormalizationParameters.LINLOG_MODULARITY;
			VOSClustering clustering = new VOSProgressDialog(parent, PROGRESS_DIALOG_WIDTH).showClusteringDialog(network, clusteringParameters, useLinLogModularityNormalization);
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
	 * Prints one tab-delimited line per item, in file order, under a header line: id, label, x, y,
	 * cluster and every weight and score attribute of the file data, as the map file reader reads them.
	 */
	public static void printMap(MapData mapData, FileData fileData, PrintStream out)
	{
		FileDataValues[] attributes = { fileData.getWeights(), fileData.scoresAreAvailable() ? fileData.getScores() : new FileDataValues(FileData.SCORE_COLUMN_HEADER) };
		StringBuilder header = new StringBuilder(FileData.ID_COLUMN_HEADER + "\t" + FileData.LABEL_COLUMN_HEADER + "\t" + FileData.X_COLUMN_HEADER + "\t"
				+ FileData.Y_COLUMN_HEADER + "\t" + FileData.CLUSTER_COLUMN_HEADER);
		for (FileDataValues values : attributes)
			for (int a = 0; a < values.getNAttributes(); a++)
				header.append("\t").append(FileParser.formatString(values.getAttributeHeader(a)));
		out.println(header);
		for (int i = 0; i < fileData.getNItems(); i++)
		{
			Item item = mapData.getItem(fileData.getId(i));
			StringBuilder line = new StringBuilder(FileParser.formatString(item.getId()) + "\t" + FileParser.formatString(item.getLabelMainText()) + "\t"
					+ FileParser.formatDouble(item.getX()) + "\t" + FileParser.formatDouble(0 - item.getY()) + "\t"
					+ ((item.getCluster() != null) ? FileParser.formatInt(item.getCluster().getClusterNo() + 1) : ""));
			for (FileDataValues values : attributes)
				for (int a = 0; a < values.getNAttributes(); a++)
					line.append("\t").append(FileParser.formatDouble(values.getAttributeValue(a, i)));
			out.println(line);
		}
	}
}
