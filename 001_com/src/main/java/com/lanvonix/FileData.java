package com.lanvonix;

import com.lanvonix.networkanalysis.Clustering;
import com.lanvonix.networkanalysis.Layout;
import com.lanvonix.networkanalysis.Network;
import com.lanvonix.networkhelper.NetworkHelper;

import java.awt.Color;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

/**
 * The items of a map and the network of links between them, read from a LanvoNix map file and
 * network file, from a GML file, or from Pajek files. Items keep file order, and item i is node i
 * of the network. Data a file does not give is not available (its getter must not be called),
 * except the layout, which is all zeros until one is read or set. Without weights in the files,
 * every item gets the weights "Links" and "Total link strength" from the network.
 *
 * A map file has a header line and one line per item, delimited by tabs, semicolons or commas.
 * Its columns (in any order, headers ignoring case): id (required), label, sublabel, description,
 * url, x, y, cluster, weight or weight<name> (any number), normalized weight, score or
 * score<name> (any number), red, green, blue. A network file has no header; each line holds two
 * item ids and an optional link strength (default 1).
 */
public class FileData implements Cloneable
{
	public static final String ID_COLUMN_HEADER = "id";
	public static final String LABEL_COLUMN_HEADER = "label";
	public static final String SUBLABEL_COLUMN_HEADER = "sublabel";
	public static final String DESCRIPTION_COLUMN_HEADER = "description";
	public static final String URL_COLUMN_HEADER = "url";
	public static final String X_COLUMN_HEADER = "x";
	public static final String Y_COLUMN_HEADER = "y";
	public static final String CLUSTER_COLUMN_HEADER = "cluster";
	public static final String WEIGHT_COLUMN_HEADER = "weight";
	public static final String NORMALIZED_WEIGHT_COLUMN_HEADER = "normalized weight";
	public static final String SCORE_COLUMN_HEADER = "score";
	public static final String RED_COLUMN_HEADER = "red";
	public static final String GREEN_COLUMN_HEADER = "green";
	public static final String BLUE_COLUMN_HEADER = "blue";
	public static final String LINKS_ATTRIBUTE = "Links";
	public static final String TOTAL_LINK_STRENGTH_ATTRIBUTE = "Total link strength";

	private static final String[] COLUMN_HEADERS = { ID_COLUMN_HEADER, LABEL_COLUMN_HEADER, SUBLABEL_COLUMN_HEADER, DESCRIPTION_COLUMN_HEADER, URL_COLUMN_HEADER, X_COLUMN_HEADER,
			Y_COLUMN_HEADER, CLUSTER_COLUMN_HEADER, NORMALIZED_WEIGHT_COLUMN_HEADER, RED_COLUMN_HEADER, GREEN_COLUMN_HEADER, BLUE_COLUMN_HEADER };
	private static final int ID = 0, LABEL = 1, SUBLABEL = 2, DESCRIPTION = 3, URL_ = 4, X = 5, Y = 6, CLUSTER = 7, NORMALIZED_WEIGHT = 8, RED = 9, GREEN = 10, BLUE = 11;

	private FileSettings fileSettings;
	private int maxNClusters;

	private int nItems;
	private Vector<String> ids, labels, sublabels, descriptions;
	private Vector<URL> URLs;
	private Vector<Color> colors;
	private Vector<Integer> clusters;
	private Vector<Double> normalizedWeights;
	private FileDataValues weights, scores;
	private Layout layout;
	private boolean layoutIsAvailable;
	private Network unnormalizedNetwork;
	private boolean networkWeights; // weights are Links and Total link strength from the network

	public FileData(FileSettings fileSettings, int maxNClusters)
	{
		this.fileSettings = fileSettings;
		this.maxNClusters = maxNClusters;
	}

	@Override
	public FileData clone()
	{
		try
		{
			FileData clone = (FileData)super.clone();
			clone.ids = copy(ids);
			clone.labels = copy(labels);
			clone.sublabels = copy(sublabels);
			clone.descriptions = copy(descriptions);
			clone.URLs = copy(URLs);
			clone.colors = copy(colors);
			clone.clusters = copy(clusters);
			clone.normalizedWeights = copy(normalizedWeights);
			clone.weights = (weights != null) ? weights.clone() : null;
			clone.scores = (scores != null) ? scores.clone() : null;
			clone.layout = (layout != null) ? layout.clone() : null;
			clone.unnormalizedNetwork = (unnormalizedNetwork != null) ? unnormalizedNetwork.clone() : null;
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * Reads a map file and a network file, given as URIs; either may be null. Without a network
	 * file the map file's items have no links.
	 */
	public void openLanvoNixFilesToCreateMap(String mapFile, String networkFile) throws IOException
	{
		if (mapFile != null)
		{
			try
			{
				readMapFile(new URI(mapFile));
			}
			catch (Exception e)
			{
				throw readError("LanvoNix map file", e);
			}
		}
		try
		{
			if (networkFile != null)
				readNetworkFile(new URI(networkFile), mapFile != null);
			else
				unnormalizedNetwork = createNetwork(new ArrayList<int[]>(), new ArrayList<Double>());
		}
		catch (Exception e)
		{
			throw readError("LanvoNix network file", e);
		}
		finishReading();
	}

	public void openGMLFileToCreateMap(String GMLFile) throws IOException
	{
		try
		{
			readGMLFile(new URI(GMLFile));
		}
		catch (Exception e)
		{
			throw readError("GML file", e);
		}
		finishReading();
	}

	/**
	 * Reads a Pajek network file (.net or .mat) and optionally a partition file (.clu, the
	 * clusters) and a vector file (.vec, the weights), all given as URIs.
	 */
	public void openPajekFilesToCreateMap(String networkFile, String partitionFile, String vectorFile) throws IOException
	{
		try
		{
			readPajekNetworkFile(new URI(networkFile));
		}
		catch (Exception e)
		{
			throw readError("Pajek network file", e);
		}
		if (partitionFile != null)
		{
			try
			{
				Vector<String> values = readPajekValues(new URI(partitionFile));
				clusters = new Vector<Integer>(nItems);
				for (int i = 0; i < nItems; i++)
					clusters.add(FileParser.parseCluster(values.get(2 * i), false, 0, maxNClusters, Integer.parseInt(values.get(2 * i + 1))));
			}
			catch (Exception e)
			{
				throw readError("Pajek partition file", e);
			}
		}
		if (vectorFile != null)
		{
			try
			{
				Vector<String> values = readPajekValues(new URI(vectorFile));
				Vector<Double> weight = new Vector<Double>(nItems);
				for (int i = 0; i < nItems; i++)
					weight.add(FileParser.parseWeight(values.get(2 * i), Integer.parseInt(values.get(2 * i + 1))));
				weights = new FileDataValues(WEIGHT_COLUMN_HEADER, weight);
			}
			catch (Exception e)
			{
				throw readError("Pajek vector file", e);
			}
		}
		finishReading();
	}

	/**
	 * Takes the items and network of a bibliographic or term map. Any of labels, descriptions,
	 * URLs, weights and scores may be null.
	 */
	public void openMapData(int[] ids, String[] labels, String[] descriptions, URL[] URLs, FileDataValues weights, FileDataValues scores, Network network)
	{
		nItems = ids.length;
		this.ids = new Vector<String>(nItems);
		for (int id : ids)
			this.ids.add(Integer.toString(id));
		this.labels = (labels != null) ? toVector(labels) : null;
		this.descriptions = (descriptions != null) ? toVector(descriptions) : null;
		this.URLs = (URLs != null) ? toVector(URLs) : null;
		this.weights = weights;
		this.scores = scores;
		unnormalizedNetwork = network;
		finishReading();
	}

	/**
	 * Keeps only the items in the given cluster of the clustering, with the links among them.
	 */
	public void removeItems(Clustering clustering, int cluster)
	{
		int nKept = 0;
		for (int i = 0; i < nItems; i++)
			if (clustering.getCluster(i) == cluster)
				nKept++;
		int[] kept = new int[nKept];
		nKept = 0;
		for (int i = 0; i < nItems; i++)
			if (clustering.getCluster(i) == cluster)
				kept[nKept++] = i;

		ids = keep(ids, kept);
		labels = keep(labels, kept);
		sublabels = keep(sublabels, kept);
		descriptions = keep(descriptions, kept);
		URLs = keep(URLs, kept);
		colors = keep(colors, kept);
		clusters = keep(clusters, kept);
		normalizedWeights = keep(normalizedWeights, kept);
		if (scores != null)
			scores.removeAttributeValues(kept);
		Layout newLayout = new Layout(nKept);
		for (int i = 0; i < nKept; i++)
			newLayout.setCoordinates(i, layout.getCoordinates(kept[i])[0], layout.getCoordinates(kept[i])[1]);
		layout = newLayout;
		unnormalizedNetwork = unnormalizedNetwork.createSubnetwork(clustering, cluster);
		nItems = nKept;
		if (networkWeights)
			weights = null;
		else if (weights != null)
			weights.removeAttributeValues(kept);
		finishReading();
	}

	public void setLayout(Layout layout)
	{
		this.layout = layout;
		layoutIsAvailable = true;
	}

	/**
	 * Clusters numbered maxNClusters or higher are left without a cluster.
	 */
	public void setClustering(Clustering clustering)
	{
		clusters = new Vector<Integer>(nItems);
		for (int i = 0; i < nItems; i++)
			clusters.add((clustering.getCluster(i) < maxNClusters) ? Integer.valueOf(clustering.getCluster(i)) : null);
	}

	public int getNItems() { return nItems; }

	public boolean idsAreAvailable() { return ids != null; }
	public boolean labelsAreAvailable() { return labels != null; }
	public boolean sublabelsAreAvailable() { return sublabels != null; }
	public boolean descriptionsAreAvailable() { return descriptions != null; }
	public boolean URLsAreAvailable() { return URLs != null; }
	public boolean colorsAreAvailable() { return colors != null; }
	public boolean clustersAreAvailable() { return clusters != null; }
	public boolean layoutIsAvailable() { return layoutIsAvailable; }
	public boolean weightsAreAvailable() { return (weights != null) && (weights.getNAttributes() > 0); }
	public boolean normalizedWeightsAreAvailable() { return normalizedWeights != null; }
	public boolean scoresAreAvailable() { return (scores != null) && (scores.getNAttributes() > 0); }
	public boolean unnormalizedNetworkIsAvailable() { return unnormalizedNetwork != null; }

	public String getId(int i) { return ids.get(i); }
	public String getLabel(int i) { return labels.get(i); }
	public String getSublabel(int i) { return sublabels.get(i); }
	public String getDescription(int i) { return descriptions.get(i); }
	public URL getURL(int i) { return URLs.get(i); }
	public Color getColor(int i) { return colors.get(i); }
	public Integer getCluster(int i) { return clusters.get(i); }
	public double getNormalizedWeight(int i) { return normalizedWeights.get(i); }
	public FileDataValues getWeights() { return weights; }
	public FileDataValues getScores() { return scores; }
	public Layout getLayout() { return layout; }
	public Network getUnnormalizedNetwork() { return unnormalizedNetwork; }

	private void finishReading()
	{
		if (layout == null)
			layout = new Layout(nItems);
		if (weights == null)
		{
			double[] totalLinkStrength = unnormalizedNetwork.getTotalEdgeWeightPerNode();
			Vector<Double> nLinks = new Vector<Double>(nItems), strength = new Vector<Double>(nItems);
			for (int i = 0; i < nItems; i++)
			{
				nLinks.add((double)unnormalizedNetwork.getNNeighbors(i));
				strength.add(totalLinkStrength[i]);
			}
			weights = new FileDataValues(WEIGHT_COLUMN_HEADER, LINKS_ATTRIBUTE, nLinks);
			weights.addAttribute(TOTAL_LINK_STRENGTH_ATTRIBUTE, strength);
			networkWeights = true;
		}
	}

	private void readMapFile(URI uri) throws IOException
	{
		Vector<Vector<String>> lines = new Vector<Vector<String>>();
		Vector<Integer> lineNumbers = new Vector<Integer>();
		int[] column = new int[COLUMN_HEADERS.length];
		Arrays.fill(column, -1);
		Vector<Integer> weightColumns = new Vector<Integer>(), scoreColumns = new Vector<Integer>();
		Vector<String> weightLabels = new Vector<String>(), scoreLabels = new Vector<String>();

		try (LineNumberReader reader = openReader(uri, fileSettings))
		{
			String headerLine = reader.readLine();
			if (headerLine == null)
				throw new FileReadException("File is empty.");
			char delimiter = FileParser.detectHeaderLineDelimiter(headerLine);
			Vector<String> header = FileParser.parseDelimitedLine(headerLine, delimiter, reader.getLineNumber());
			for (int i = 0; i < header.size(); i++)
			{
				String h = header.get(i).toLowerCase();
				int c = List.of(COLUMN_HEADERS).indexOf(h);
				if (h.isEmpty())
					throw new FileReadException("Column header is empty.", reader.getLineNumber());
				else if (c >= 0)
				{
					if (column[c] != -1)
						throw new FileReadException("Multiple " + h.toUpperCase() + " columns.", reader.getLineNumber());
					column[c] = i;
				}
				else if (isAttributeHeader(h, WEIGHT_COLUMN_HEADER))
				{
					weightColumns.add(i);
					weightLabels.add(getAttributeLabel(header.get(i), WEIGHT_COLUMN_HEADER));
				}
				else if (isAttributeHeader(h, SCORE_COLUMN_HEADER))
				{
					scoreColumns.add(i);
					scoreLabels.add(getAttributeLabel(header.get(i), SCORE_COLUMN_HEADER));
				}
				else
					throw new FileReadException(FileParser.formatFileNameForErrorMessage(h.toUpperCase()) + " is not a valid column header.", reader.getLineNumber());
			}
			if (column[ID] == -1)
				throw new FileReadException("There must be an ID column.", reader.getLineNumber());
			for (int[] pair : new int[][] { { X, Y }, { Y, X }, { RED, GREEN }, { GREEN, BLUE }, { BLUE, RED } })
				if ((column[pair[0]] != -1) && (column[pair[1]] == -1))
					throw new FileReadException("There must be a " + COLUMN_HEADERS[pair[1]].toUpperCase() + " column.", reader.getLineNumber());

			String line;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().isEmpty())
					continue;
				Vector<String> parsedLine = FileParser.parseDelimitedLine(line, delimiter, reader.getLineNumber());
				if (parsedLine.size() != header.size())
					throw new FileReadException("Incorrect number of columns.", reader.getLineNumber());
				lines.add(parsedLine);
				lineNumbers.add(reader.getLineNumber());
			}
		}

		nItems = lines.size();
		ids = new Vector<String>(nItems);
		labels = (column[LABEL] != -1) ? new Vector<String>(nItems) : null;
		sublabels = (column[SUBLABEL] != -1) ? new Vector<String>(nItems) : null;
		descriptions = (column[DESCRIPTION] != -1) ? new Vector<String>(nItems) : null;
		URLs = (column[URL_] != -1) ? new Vector<URL>(nItems) : null;
		clusters = (column[CLUSTER] != -1) ? new Vector<Integer>(nItems) : null;
		normalizedWeights = (column[NORMALIZED_WEIGHT] != -1) ? new Vector<Double>(nItems) : null;
		colors = (column[RED] != -1) ? new Vector<Color>(nItems) : null;
		layoutIsAvailable = column[X] != -1;
		layout = new Layout(nItems);
		Vector<Vector<Double>> weightValues = new Vector<Vector<Double>>(), scoreValues = new Vector<Vector<Double>>();
		for (int j = 0; j < weightColumns.size(); j++)
			weightValues.add(new Vector<Double>(nItems));
		for (int j = 0; j < scoreColumns.size(); j++)
			scoreValues.add(new Vector<Double>(nItems));
		HashSet<String> idSet = new HashSet<String>();

		for (int i = 0; i < nItems; i++)
		{
			Vector<String> l = lines.get(i);
			int n = lineNumbers.get(i);
			String id = FileParser.parseId(l.get(column[ID]), n);
			if (!idSet.add(id))
				throw new FileReadException("ID " + FileParser.formatFileNameForErrorMessage(id) + " occurs more than once.", n);
			ids.add(id);
			if (labels != null)
				labels.add(l.get(column[LABEL]));
			if (sublabels != null)
				sublabels.add(l.get(column[SUBLABEL]));
			if (descriptions != null)
				descriptions.add(l.get(column[DESCRIPTION]));
			if (URLs != null)
				URLs.add(FileParser.parseURL(l.get(column[URL_]), n));
			if (clusters != null)
				clusters.add(FileParser.parseCluster(l.get(column[CLUSTER]), true, 0, maxNClusters, n));
			if (normalizedWeights != null)
				normalizedWeights.add(FileParser.parseNormalizedWeight(l.get(column[NORMALIZED_WEIGHT]), n));
			if (colors != null)
				colors.add(FileParser.parseColor(l.get(column[RED]), l.get(column[GREEN]), l.get(column[BLUE]), n));
			if (layoutIsAvailable)
				layout.setCoordinates(i, FileParser.parseCoordinate(l.get(column[X]), n), FileParser.parseCoordinate(l.get(column[Y]), n));
			for (int j = 0; j < weightColumns.size(); j++)
				weightValues.get(j).add(FileParser.parseWeight(l.get(weightColumns.get(j)), n));
			for (int j = 0; j < scoreColumns.size(); j++)
				scoreValues.get(j).add(FileParser.parseScore(l.get(scoreColumns.get(j)), true, n));
		}
		weights = toValues(WEIGHT_COLUMN_HEADER, weightLabels, weightValues);
		scores = toValues(SCORE_COLUMN_HEADER, scoreLabels, scoreValues);
	}

	/**
	 * With itemsAreKnown, every id must be one of the map file's; otherwise the items are the ids
	 * in the order they first occur.
	 */
	private void readNetworkFile(URI uri, boolean itemsAreKnown) throws IOException
	{
		SortedItemIds sortedIds = itemsAreKnown ? new SortedItemIds(ids) : null;
		HashMap<String, Integer> newIds = new HashMap<String, Integer>();
		if (!itemsAreKnown)
			ids = new Vector<String>();
		List<int[]> links = new ArrayList<int[]>();
		List<Double> strengths = new ArrayList<Double>();

		try (LineNumberReader reader = openReader(uri, fileSettings))
		{
			String line;
			char delimiter = 0;
			while ((line = reader.readLine()) != null)
			{
				if (line.trim().isEmpty())
					continue;
				if (delimiter == 0)
					delimiter = FileParser.detectLineDelimiter(line);
				int n = reader.getLineNumber();
				Vector<String> parsedLine = FileParser.parseDelimitedLine(line, delimiter, n);
				if ((parsedLine.size() != 2) && (parsedLine.size() != 3))
					throw new FileReadException("Incorrect number of columns.", n);
				int[] link = new int[2];
				for (int j = 0; j < 2; j++)
				{
					String id = FileParser.parseId(parsedLine.get(j), n);
					if (itemsAreKnown)
					{
						link[j] = sortedIds.getIndex(id);
						if (link[j] < 0)
							throw new FileReadException("ID " + FileParser.formatFileNameForErrorMessage(id) + " does not occur in the map file.", n);
					}
					else
					{
						Integer index = newIds.get(id);
						if (index == null)
						{
							index = ids.size();
							newIds.put(id, index);
							ids.add(id);
						}
						link[j] = index;
					}
				}
				links.add(link);
				strengths.add((parsedLine.size() == 3) ? FileParser.parseCooccurrence(parsedLine.get(2), n) : 1.0);
			}
		}
		if (!itemsAreKnown)
			nItems = ids.size();
		unnormalizedNetwork = createNetwork(links, strengths);
	}

	private void readGMLFile(URI uri) throws IOException
	{
		StringBuilder text = new StringBuilder();
		try (LineNumberReader reader = openReader(uri, fileSettings))
		{
			String line;
			while ((line = reader.readLine()) != null)
				text.append(line.trim().startsWith("#") ? "" : line).append('\n');
		}
		GMLTokenizer tokenizer = new GMLTokenizer(text.toString());
		List<Object[]> graph = null;
		for (Object[] entry : tokenizer.readList(false))
			if (entry[0].equals("graph") && (entry[1] instanceof List))
				graph = (List<Object[]>)entry[1];
		if (graph == null)
			throw new FileReadException("File has no graph.");

		List<List<Object[]>> nodes = new ArrayList<List<Object[]>>(), edges = new ArrayList<List<Object[]>>();
		List<Integer> nodeLines = new ArrayList<Integer>();
		for (Object[] entry : graph)
			if (entry[1] instanceof List)
			{
				if (entry[0].equals("node"))
				{
					nodes.add((List<Object[]>)entry[1]);
					nodeLines.add((Integer)entry[2]);
				}
				else if (entry[0].equals("edge"))
					edges.add((List<Object[]>)entry[1]);
			}

		nItems = nodes.size();
		ids = new Vector<String>(nItems);
		labels = new Vector<String>(nItems);
		descriptions = new Vector<String>(nItems);
		URLs = new Vector<URL>(nItems);
		clusters = new Vector<Integer>(nItems);
		Vector<String> weightLabels = new Vector<String>(), scoreLabels = new Vector<String>();
		for (List<Object[]> node : nodes)
			for (Object[] entry : node)
			{
				String key = ((String)entry[0]).toLowerCase();
				String header = isAttributeHeader(key, WEIGHT_COLUMN_HEADER) ? WEIGHT_COLUMN_HEADER : (isAttributeHeader(key, SCORE_COLUMN_HEADER) ? SCORE_COLUMN_HEADER : null);
				String label = (header != null) ? getAttributeLabel((String)entry[0], header) : null;
				label = (label != null) ? label.replace('_', ' ') : null;
				Vector<String> attributeLabels = WEIGHT_COLUMN_HEADER.equals(header) ? weightLabels : scoreLabels;
				if ((header != null) && !attributeLabels.contains(label))
					attributeLabels.add(label);
			}
		Vector<Vector<Double>> weightValues = new Vector<Vector<Double>>(), scoreValues = new Vector<Vector<Double>>();
		for (int j = 0; j < weightLabels.size(); j++)
			weightValues.add(new Vector<Double>(nItems));
		for (int j = 0; j < scoreLabels.size(); j++)
			scoreValues.add(new Vector<Double>(nItems));
		layout = new Layout(nItems);
		layoutIsAvailable = nItems > 0;
		boolean hasLabels = false, hasDescriptions = false, hasURLs = false, hasClusters = false;
		HashMap<String, Integer> index = new HashMap<String, Integer>();

		for (int i = 0; i < nItems; i++)
		{
			List<Object[]> node = nodes.get(i);
			int n = nodeLines.get(i);
			String id = getGMLValue(node, "id");
			if (id == null)
				throw new FileReadException("Node without ID.", n);
			if (index.put(id, i) != null)
				throw new FileReadException("ID " + FileParser.formatFileNameForErrorMessage(id) + " occurs more than once.", n);
			ids.add(id);
			String label = getGMLValue(node, "label");
			hasLabels |= label != null;
			labels.add((label != null) ? label : id);
			String description = getGMLValue(node, "description");
			hasDescriptions |= description != null;
			descriptions.add(description);
			String url = getGMLValue(node, "url");
			hasURLs |= url != null;
			URLs.add((url != null) ? FileParser.parseURL(url, n) : null);
			String cluster = getGMLValue(node, "cluster");
			hasClusters |= cluster != null;
			clusters.add((cluster != null) ? FileParser.parseCluster(cluster, true, 0, maxNClusters, n) : null);
			List<Object[]> graphics = null;
			for (Object[] entry : node)
				if (entry[0].equals("graphics") && (entry[1] instanceof List))
					graphics = (List<Object[]>)entry[1];
			String x = getGMLValue((graphics != null) ? graphics : node, "x");
			String y = getGMLValue((graphics != null) ? graphics : node, "y");
			if ((x != null) && (y != null))
				layout.setCoordinates(i, FileParser.parseCoordinate(x, n), FileParser.parseCoordinate(y, n));
			else
				layoutIsAvailable = false;
			for (int j = 0; j < weightLabels.size(); j++)
			{
				String value = getGMLValue(node, WEIGHT_COLUMN_HEADER + ((weightLabels.get(j) != null) ? "<" + weightLabels.get(j).replace(' ', '_') + ">" : ""));
				weightValues.get(j).add((value != null) ? FileParser.parseWeight(value, n) : 0.0);
			}
			for (int j = 0; j < scoreLabels.size(); j++)
			{
				String value = getGMLValue(node, SCORE_COLUMN_HEADER + ((scoreLabels.get(j) != null) ? "<" + scoreLabels.get(j).replace(' ', '_') + ">" : ""));
				scoreValues.get(j).add((value != null) ? FileParser.parseScore(value, true, n) : Double.NaN);
			}
		}
		labels = hasLabels ? labels : null;
		descriptions = hasDescriptions ? descriptions : null;
		URLs = hasURLs ? URLs : null;
		clusters = hasClusters ? clusters : null;
		weights = toValues(WEIGHT_COLUMN_HEADER, weightLabels, weightValues);
		scores = toValues(SCORE_COLUMN_HEADER, scoreLabels, scoreValues);

		List<int[]> links = new ArrayList<int[]>();
		List<Double> strengths = new ArrayList<Double>();
		for (List<Object[]> edge : edges)
		{
			int[] link = new int[2];
			String[] keys = { "source", "target" };
			for (int j = 0; j < 2; j++)
			{
				String id = getGMLValue(edge, keys[j]);
				Integer i = (id != null) ? index.get(id) : null;
				if (i == null)
					throw new FileReadException("Edge " + keys[j] + " " + FileParser.formatFileNameForErrorMessage(String.valueOf(id)) + " is not the ID of a node.");
				link[j] = i;
			}
			String strength = getGMLValue(edge, "value");
			if (strength == null)
				strength = getGMLValue(edge, "weight");
			links.add(link);
			strengths.add((strength != null) ? FileParser.parseCooccurrence(strength, -1) : 1.0);
		}
		unnormalizedNetwork = createNetwork(links, strengths);
	}

	private void readPajekNetworkFile(URI uri) throws IOException
	{
		List<int[]> links = new ArrayList<int[]>();
		List<Double> strengths = new ArrayList<Double>();
		try (LineNumberReader reader = openReader(uri, fileSettings))
		{
			String line = FileParser.skipLinesPajekFile(reader, FileParser.skipEmptyLinesPajekFile(reader), "*vertices");
			nItems = readNVertices(line, reader.getLineNumber());
			ids = new Vector<String>(nItems);
			labels = new Vector<String>(nItems);
			for (int i = 1; i <= nItems; i++)
			{
				ids.add(Integer.toString(i));
				labels.add(Integer.toString(i));
			}
			layout = new Layout(nItems);
			boolean[] hasCoordinates = new boolean[nItems];
			boolean hasLabels = false;

			line = FileParser.skipEmptyLinesPajekFile(reader);
			while ((line != null) && !line.trim().startsWith("*"))
			{
				int n = reader.getLineNumber();
				Vector<String> parsedLine = FileParser.parseDelimitedLinePajekFile(line);
				int i = parseVertex(parsedLine.get(0), n);
				if (parsedLine.size() > 1)
				{
					labels.set(i, parsedLine.get(1));
					hasLabels = true;
				}
				if (parsedLine.size() > 3)
				{
					layout.setCoordinates(i, FileParser.parseCoordinate(parsedLine.get(2), n), FileParser.parseCoordinate(parsedLine.get(3), n));
					hasCoordinates[i] = true;
				}
				line = FileParser.skipEmptyLinesPajekFile(reader);
			}
			layoutIsAvailable = nItems > 0;
			for (boolean b : hasCoordinates)
				layoutIsAvailable &= b;
			if (!hasLabels)
				labels = null;

			while (line != null)
			{
				String section = line.trim().toLowerCase();
				line = FileParser.skipEmptyLinesPajekFile(reader);
				if (section.startsWith("*matrix"))
				{
					double[][] matrix = new double[nItems][];
					for (int i = 0; i < nItems; i++)
					{
						if ((line == null) || line.trim().startsWith("*"))
							throw new FileReadException("Matrix has too few rows.", reader.getLineNumber());
						Vector<String> parsedLine = FileParser.parseDelimitedLinePajekFile(line);
						if (parsedLine.size() != nItems)
							throw new FileReadException("Incorrect number of columns.", reader.getLineNumber());
						matrix[i] = new double[nItems];
						for (int j = 0; j < nItems; j++)
							matrix[i][j] = FileParser.parseCooccurrence(parsedLine.get(j), reader.getLineNumber());
						line = FileParser.skipEmptyLinesPajekFile(reader);
					}
					// A symmetric matrix holds each link twice, an asymmetric one holds arcs.
					for (int i = 0; i < nItems; i++)
						for (int j = i + 1; j < nItems; j++)
						{
							links.add(new int[] { i, j });
							strengths.add((matrix[i][j] == matrix[j][i]) ? matrix[i][j] : matrix[i][j] + matrix[j][i]);
						}
				}
				else
				{
					boolean list = section.startsWith("*edgeslist") || section.startsWith("*arcslist");
					boolean pairs = !list && (section.startsWith("*edges") || section.startsWith("*arcs"));
					while ((line != null) && !line.trim().startsWith("*"))
					{
						int n = reader.getLineNumber();
						Vector<String> parsedLine = FileParser.parseDelimitedLinePajekFile(line);
						if (pairs)
						{
							if ((parsedLine.size() < 2))
								throw new FileReadException("Incorrect number of columns.", n);
							links.add(new int[] { parseVertex(parsedLine.get(0), n), parseVertex(parsedLine.get(1), n) });
							strengths.add((parsedLine.size() > 2) ? FileParser.parseCooccurrence(parsedLine.get(2), n) : 1.0);
						}
						else if (list)
							for (int j = 1; j < parsedLine.size(); j++)
							{
								links.add(new int[] { parseVertex(parsedLine.get(0), n), parseVertex(parsedLine.get(j), n) });
								strengths.add(1.0);
							}
						line = FileParser.skipEmptyLinesPajekFile(reader);
					}
				}
			}
		}
		unnormalizedNetwork = createNetwork(links, strengths);
	}

	/**
	 * Reads a Pajek partition or vector file; returns for each vertex its value and line number.
	 */
	private Vector<String> readPajekValues(URI uri) throws IOException
	{
		Vector<String> values = new Vector<String>();
		try (LineNumberReader reader = openReader(uri, fileSettings))
		{
			String line = FileParser.skipLinesPajekFile(reader, FileParser.skipEmptyLinesPajekFile(reader), "*vertices");
			if (readNVertices(line, reader.getLineNumber()) != nItems)
				throw new FileReadException("The number of vertices differs from that in the network file.", reader.getLineNumber());
			for (int i = 0; i < nItems; i++)
			{
				line = FileParser.skipEmptyLinesPajekFile(reader);
				if ((line == null) || line.trim().startsWith("*"))
					throw new FileReadException("File has fewer values than vertices.", reader.getLineNumber());
				values.add(line.trim());
				values.add(Integer.toString(reader.getLineNumber()));
			}
		}
		return values;
	}

	private int readNVertices(String line, int lineNumber) throws IOException
	{
		if (line == null)
			throw new FileReadException("There must be a *Vertices line.");
		Vector<String> parsedLine = FileParser.parseDelimitedLinePajekFile(line);
		if ((parsedLine.size() < 2) || !FileParser.isInt(parsedLine.get(1)) || (Integer.parseInt(parsedLine.get(1)) < 0))
			throw new FileReadException("The number of vertices must be a non-negative integer.", lineNumber);
		return Integer.parseInt(parsedLine.get(1));
	}

	private int parseVertex(String s, int lineNumber) throws FileReadException
	{
		if (!FileParser.isInt(s) || (Integer.parseInt(s) < 1) || (Integer.parseInt(s) > nItems))
			throw new FileReadException("Vertex numbers must be integers between 1 and " + nItems + ".", lineNumber);
		return Integer.parseInt(s) - 1;
	}

	private Network createNetwork(List<int[]> links, List<Double> strengths)
	{
		NetworkHelper networkHelper = new NetworkHelper(nItems);
		for (int k = 0; k < links.size(); k++)
			networkHelper.addEdge(links.get(k)[0], links.get(k)[1], strengths.get(k));
		return networkHelper.getNetwork();
	}

	/**
	 * Opens a text file in the user's charset or, if none was chosen, the one detected.
	 */
	public static LineNumberReader openReader(URI uri, FileSettings fileSettings) throws IOException
	{
		Charset charset = fileSettings.getCharset();
		if (!fileSettings.isUserDefinedCharset())
			try (InputStream inputStream = FileParser.getInputStream(uri))
			{
				charset = fileSettings.detectCharset(inputStream);
			}
		return new LineNumberReader(new CharsetInputStreamReader(FileParser.getInputStream(uri), charset));
	}

	public static IOException readError(String file, Exception e)
	{
		if ((e instanceof FileReadException) && (((FileReadException)e).getLineNumber() != -1))
			return new IOException("Error while reading " + file + " (line " + ((FileReadException)e).getLineNumber() + "): " + e.getMessage());
		return new IOException("Error while reading " + file + ": " + e.getMessage());
	}

	/**
	 * True for the header itself and for header<label>; header is lower case.
	 */
	private static boolean isAttributeHeader(String columnHeader, String header)
	{
		return columnHeader.equals(header) || (columnHeader.startsWith(header + "<") && columnHeader.endsWith(">"));
	}

	private static String getAttributeLabel(String columnHeader, String header)
	{
		return (columnHeader.length() > header.length() + 1) ? columnHeader.substring(header.length() + 1, columnHeader.length() - 1) : null;
	}

	private static FileDataValues toValues(String header, Vector<String> labels, Vector<Vector<Double>> values)
	{
		if (labels.isEmpty())
			return null;
		FileDataValues fileDataValues = new FileDataValues(header);
		for (int j = 0; j < labels.size(); j++)
			fileDataValues.addAttribute(labels.get(j), values.get(j));
		return fileDataValues;
	}

	private static String getGMLValue(List<Object[]> list, String key)
	{
		for (Object[] entry : list)
			if (((String)entry[0]).equalsIgnoreCase(key) && (entry[1] instanceof String))
				return (String)entry[1];
		return null;
	}

	private static <T> Vector<T> toVector(T[] values)
	{
		Vector<T> vector = new Vector<T>(values.length);
		for (T value : values)
			vector.add(value);
		return vector;
	}

	private static <T> Vector<T> copy(Vector<T> vector)
	{
		return (vector != null) ? new Vector<T>(vector) : null;
	}

	private static <T> Vector<T> keep(Vector<T> vector, int[] kept)
	{
		if (vector == null)
			return null;
		Vector<T> newVector = new Vector<T>(kept.length);
		for (int i : kept)
			newVector.add(vector.get(i));
		return newVector;
	}

	/**
	 * Splits GML text into keys and values; a value is a number, a quoted string or a list in
	 * square brackets. Each entry is {key, value (String or List), line number}.
	 */
	private static class GMLTokenizer
	{
		private String text;
		private int position = 0;
		private int lineNumber = 1;

		GMLTokenizer(String text)
		{
			this.text = text;
		}

		List<Object[]> readList(boolean nested) throws FileReadException
		{
			List<Object[]> list = new ArrayList<Object[]>();
			while (true)
			{
				String key = next(false);
				if (key == null)
				{
					if (nested)
						throw new FileReadException("Missing ].", lineNumber);
					return list;
				}
				if (key.equals("]"))
				{
					if (!nested)
						throw new FileReadException("Unexpected ].", lineNumber);
					return list;
				}
				int keyLineNumber = lineNumber;
				String value = next(true);
				if ((value == null) || value.equals("]"))
					throw new FileReadException("Key " + FileParser.formatFileNameForErrorMessage(key) + " has no value.", keyLineNumber);
				list.add(new Object[] { key, value.equals("[") ? readList(true) : value, keyLineNumber });
			}
		}

		/**
		 * Returns the next token, with quotes removed from a string, or null at the end.
		 */
		private String next(boolean value) throws FileReadException
		{
			while ((position < text.length()) && Character.isWhitespace(text.charAt(position)))
				if (text.charAt(position++) == '\n')
					lineNumber++;
			if (position >= text.length())
				return null;
			char c = text.charAt(position);
			if ((c == '[') || (c == ']'))
			{
				position++;
				return String.valueOf(c);
			}
			if (value && (c == '"'))
			{
				int end = text.indexOf('"', position + 1);
				if (end < 0)
					throw new FileReadException("Incorrect use of quotes.", lineNumber);
				String s = text.substring(position + 1, end);
				for (char d : s.toCharArray())
					if (d == '\n')
						lineNumber++;
				position = end + 1;
				return s;
			}
			int start = position;
			while ((position < text.length()) && !Character.isWhitespace(text.charAt(position)) && (text.charAt(position) != '[') && (text.charAt(position) != ']'))
				position++;
			return text.substring(start, position);
		}
	}
}
