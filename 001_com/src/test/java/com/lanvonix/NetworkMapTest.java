package com.lanvonix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.ui.NumberSpinner;
import com.lanvonix.vos.VOSClusteringParameters;
import com.lanvonix.vos.VOSLayoutParameters;
import com.lanvonix.wizard.Wizard;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Network maps from map + network files, GML and Pajek files, made by the start's wizard panels
 * and layout and clustering. Needs a display.
 */
class NetworkMapTest
{
	static final String MAP = "id\tlabel\n1\talpha\n2\tbeta\n3\tgamma\n4\tdelta\n5\tepsilon\n6\tzeta\n7\teta\n8\ttheta\n";
	// Two groups, 1-4 and 5-8, joined by one weak link; item 8 has a total link strength of 3.
	static final String NETWORK = "1\t2\t3\n1\t3\t2\n2\t3\t2\n1\t4\t1\n3\t4\t2\n5\t6\t3\n5\t7\t2\n6\t7\t2\n7\t8\t1\n6\t8\t2\n4\t5\t1\n";

	@TempDir
	Path dir;

	@Test
	void createsAMapFromMapAndNetworkFilesThroughTheWizard() throws Throwable
	{
		FileSettings fileSettings = new FileSettings();
		Wizard wizard = LanvoNix.createWizard(new DirectorySettings(), fileSettings);
		WizardPanel panel2a = wizard.getPanel("2a"), panel3a = wizard.getPanel("3a"), panel4a = wizard.getPanel("4a");
		List<ComboBoxFileChooser> choosers = find(panel2a, ComboBoxFileChooser.class);
		choosers.get(0).saveText(Path.of(new java.net.URI(write("map.txt", MAP))).toString());
		choosers.get(1).saveText(Path.of(new java.net.URI(write("network.txt", NETWORK))).toString());
		SwingUtilities.invokeAndWait(() -> { });

		panel2a.exitPanelNext();
		panel3a.enterPanelNext();
		SwingUtilities.invokeAndWait(() -> find(panel3a, NumberSpinner.class).get(0).setValue(4.0));
		panel3a.exitPanelNext();
		panel4a.enterPanelNext();
		SwingUtilities.invokeAndWait(() -> { });
		panel4a.exitPanelFinish();

		CreateMapWizardDataNetworkMap data = (CreateMapWizardDataNetworkMap)wizard.getResults();
		assertEquals(7, data.fileData.getNItems()); // theta is below the threshold
		List<String[]> map = createAndPrintMap(data.fileData, data.performLayout, data.performClustering, fileSettings);
		assertArrayEquals(new String[] { "id", "label", "x", "y", "cluster", "weight<Links>", "weight<Total link strength>" }, map.get(0));
		assertEquals(8, map.size());
		assertEquals("alpha", map.get(1)[1]);
		assertEquals("5", map.get(6)[6]); // zeta lost its link of 2 to theta
		assertGroups(map, Set.of("1", "2", "3", "4"));
	}

	@Test
	void makesAndSavesAMapFromTheCommandLine() throws Throwable
	{
		write("map.txt", MAP);
		write("network.txt", NETWORK);
		Path out = dir.resolve("out.txt");
		assertEquals(0, LanvoNix.run(new String[] { "-map", dir.resolve("map.txt").toString(), "-network", dir.resolve("network.txt").toString(), "-save_map", out.toString() }));

		List<String[]> map = new ArrayList<String[]>();
		for (String line : Files.readAllLines(out))
			map.add(line.split("\t", -1));
		assertArrayEquals(new String[] { "id", "label", "x", "y", "cluster", "weight<Links>", "weight<Total link strength>" }, map.get(0));
		assertArrayEquals(new String[] { "theta", "2", "3" }, new String[] { map.get(8)[1], map.get(8)[5], map.get(8)[6] });
		assertGroups(map, Set.of("1", "2", "3", "4"));
	}

	@Test
	void reportsInvalidCommandLineArguments() throws Throwable
	{
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream systemErr = System.err;
		System.setErr(new PrintStream(err, true, "UTF-8"));
		try
		{
			assertEquals(1, LanvoNix.run(new String[] { "-network", write("network.txt", NETWORK), "-n_terms", "1", "-run_layout", "yes", "-attraction", "1", "-save_map", dir.resolve("out.txt").toString() }));
		}
		finally
		{
			System.setErr(systemErr);
		}
		assertEquals("Invalid argument: yes\nInvalid or missing value: -n_terms\nThe attraction must exceed the repulsion.\n", err.toString("UTF-8").replace("\r", ""));
		assertFalse(Files.exists(dir.resolve("out.txt")));
	}

	@Test
	void createsAMapFromAGMLFile() throws Throwable
	{
		FileData fileData = new FileData(new FileSettings(), LanvoNix.MAX_N_CLUSTERS);
		StringBuilder gml = new StringBuilder("graph [\n");
		for (int i = 1; i <= 8; i++)
			gml.append("  node [ id ").append(i).append(" label \"item ").append(i).append("\" weight<Documents> ").append(i).append(" ]\n");
		for (String line : NETWORK.split("\n"))
		{
			String[] f = line.split("\t");
			gml.append("  edge [ source ").append(f[0]).append(" target ").append(f[1]).append(" value ").append(f[2]).append(" ]\n");
		}
		fileData.openGMLFileToCreateMap(write("map.gml", gml.append("]\n").toString()));

		assertFalse(fileData.layoutIsAvailable());
		List<String[]> map = createAndPrintMap(fileData, true, true, new FileSettings());
		assertEquals("weight<Documents>", map.get(0)[5]);
		assertArrayEquals(new String[] { "item 3", "3" }, new String[] { map.get(3)[1], map.get(3)[5] });
		assertGroups(map, Set.of("1", "2", "3", "4"));
	}

	@Test
	void createsAMapFromPajekFilesKeepingTheirCoordinatesAndClusters() throws Throwable
	{
		FileData fileData = new FileData(new FileSettings(), LanvoNix.MAX_N_CLUSTERS);
		String network = "*Network test\n*Vertices 4\n1 \"one\" 0.1 0.2 0.5\n2 \"two\" 0.3 0.2 0.5\n3 \"three\" 0.5 0.5 0.5\n4 \"four\" 0.9 0.8 0.5\n"
				+ "*Edges\n1 2 2\n2 3\n*Arcs\n3 4 1.5\n4 3 1\n";
		fileData.openPajekFilesToCreateMap(write("map.net", network), write("map.clu", "*Vertices 4\n1\n1\n2\n0\n"), write("map.vec", "*Vertices 4\n1\n2\n3\n4.5\n"));

		assertTrue(fileData.layoutIsAvailable());
		List<String[]> map = createAndPrintMap(fileData, false, false, new FileSettings());
		assertArrayEquals(new String[] { "4", "four", "0.9", "0.8", "", "4.5" }, map.get(4));
		assertArrayEquals(new String[] { "3", "three", "0.5", "0.5", "2", "3" }, map.get(3));
		assertEquals(2.5, fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode()[3]); // the two arcs add up
	}

	@Test
	void readsAPajekMatrix() throws Throwable
	{
		FileData fileData = new FileData(new FileSettings(), LanvoNix.MAX_N_CLUSTERS);
		fileData.openPajekFilesToCreateMap(write("map.mat", "*Vertices 3\n*Matrix\n0 2 1\n2 0 0\n1 0 0\n"), null, null);
		assertEquals(2, fileData.getUnnormalizedNetwork().getNEdges());
		assertArrayEquals(new double[] { 3, 2, 1 }, fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode());
	}

	@Test
	void reportsWrongInputFiles() throws Exception
	{
		String map = write("map.txt", MAP);
		assertEquals("Error while reading LanvoNix network file (line 2): ID 9 does not occur in the map file.",
				assertThrows(IOException.class, () -> new FileData(new FileSettings(), 10).openLanvoNixFilesToCreateMap(map, write("n.txt", "1\t2\n1\t9\n"))).getMessage());
		assertEquals("Error while reading LanvoNix network file (line 1): The strength of the link between two items must be a non-negative number.",
				assertThrows(IOException.class, () -> new FileData(new FileSettings(), 10).openLanvoNixFilesToCreateMap(map, write("n.txt", "1\t2\t-1\n"))).getMessage());
		assertEquals("Error while reading LanvoNix map file (line 1): There must be an ID column.",
				assertThrows(IOException.class, () -> new FileData(new FileSettings(), 10).openLanvoNixFilesToCreateMap(write("m.txt", "label\nx\n"), write("n.txt", "1\t2\n"))).getMessage());
		assertEquals("Error while reading LanvoNix map file (line 3): Cluster numbers must be integers between 0 and 10.",
				assertThrows(IOException.class, () -> new FileData(new FileSettings(), 10).openLanvoNixFilesToCreateMap(write("m.txt", "id;cluster\n1;1\n2;11\n"), write("n.txt", "1\t2\n"))).getMessage());
		assertEquals("Error while reading Pajek network file (line 4): Vertex numbers must be integers between 1 and 2.",
				assertThrows(IOException.class, () -> new FileData(new FileSettings(), 10).openPajekFilesToCreateMap(write("p.net", "*Vertices 2\n1 \"a\"\n*Edges\n1 3\n"), null, null)).getMessage());
		assertEquals("Error while reading GML file (line 2): Key label has no value.",
				assertThrows(IOException.class, () -> new FileData(new FileSettings(), 10).openGMLFileToCreateMap(write("g.gml", "graph [\n node [ id 1 label ]\n]\n"))).getMessage());
	}

	@Test
	void refusesFewerThanThreeSelectedItems() throws Throwable
	{
		Wizard wizard = LanvoNix.createWizard(new DirectorySettings(), new FileSettings());
		List<ComboBoxFileChooser> choosers = find(wizard.getPanel("2a"), ComboBoxFileChooser.class);
		choosers.get(1).saveText(Path.of(new java.net.URI(write("network.txt", NETWORK))).toString());
		SwingUtilities.invokeAndWait(() -> { });
		wizard.getPanel("2a").exitPanelNext();
		wizard.getPanel("3a").enterPanelNext();
		wizard.getPanel("4a").enterPanelNext();
		SwingUtilities.invokeAndWait(() -> {
			javax.swing.JTable table = find(wizard.getPanel("4a"), javax.swing.JTable.class).get(0);
			for (int i = 2; i < table.getModel().getRowCount(); i++)
				table.getModel().setValueAt(false, i, 0);
		});
		assertEquals("At least three items must be selected.", assertThrows(WizardPanelInputException.class, () -> wizard.getPanel("4a").exitPanelFinish()).getMessage());
	}

	/**
	 * Items of the given ids share one cluster, the others another, and the two groups lie on
	 * either side of the map's vertical axis.
	 */
	static void assertGroups(List<String[]> map, Set<String> group)
	{
		Set<String> clusters = new HashSet<String>(), otherClusters = new HashSet<String>();
		Set<Boolean> sides = new HashSet<Boolean>(), otherSides = new HashSet<Boolean>();
		for (String[] item : map.subList(1, map.size()))
		{
			boolean inGroup = group.contains(item[0]);
			(inGroup ? clusters : otherClusters).add(item[4]);
			(inGroup ? sides : otherSides).add(Double.parseDouble(item[2]) > 0);
		}
		assertEquals(1, clusters.size());
		assertEquals(1, otherClusters.size());
		assertFalse(clusters.equals(otherClusters));
		assertEquals(1, sides.size());
		assertFalse(sides.equals(otherSides));
	}

	static List<String[]> createAndPrintMap(FileData fileData, boolean performLayout, boolean performClustering, FileSettings fileSettings) throws Throwable
	{
		MapData mapData = LanvoNix.createMap(null, fileData, performLayout, performClustering, new VOSLayoutParameters(), new VOSClusteringParameters(), fileSettings);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		LanvoNix.printMap(mapData, fileData, new PrintStream(out, true, "UTF-8"));
		List<String[]> lines = new ArrayList<String[]>();
		for (String line : out.toString("UTF-8").split("\n"))
			lines.add(line.split("\t", -1));
		return lines;
	}

	String write(String name, String text) throws IOException
	{
		return Files.writeString(dir.resolve(name), text).toUri().toString();
	}

	static <T> List<T> find(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents())
		{
			if (type.isInstance(component))
				found.add(type.cast(component));
			else if (component instanceof Container)
				found.addAll(find((Container)component, type));
		}
		return found;
	}
}
