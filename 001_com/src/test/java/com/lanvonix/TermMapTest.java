package com.lanvonix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.ui.NumberSpinner;
import com.lanvonix.wizard.Wizard;
import com.lanvonix.wizard.WizardPanel;
import com.lanvonix.wizard.WizardPanelInputException;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Term maps made by the start's wizard panels from a corpus file (3ca, 6c) and from bibliographic
 * data (3cc, 5c, 6c), laid out, clustered and printed. Needs a display.
 */
public class TermMapTest
{
	// Noun phrases by hand (each occurs at most once a document): neural network 3, image
	// classification 3, image feature 1, new method 2, citation analysis 3, research impact 2,
	// research funding 1.
	public static final String CORPUS = "Neural networks improve image classification.\n"
			+ "Neural networks learn image features for image classification.\n"
			+ "The image classification uses neural networks and a new method.\n"
			+ "Citation analysis reveals the research impact.\n"
			+ "The research impact depends on citation analysis and a new method.\n"
			+ "Citation analysis supports research funding.\n";

	@TempDir
	Path dir;

	Wizard wizard = LanvoNix.createWizard(new DirectorySettings(), new FileSettings());

	@Test
	void makesATermMapFromACorpusFile() throws Throwable
	{
		CreateMapWizardDataTermMap data = fromCorpus(null);

		// Threshold 2 keeps five terms; of those the four most relevant stay: new method, which
		// co-occurs with all four others, goes.
		assertArrayEquals(new String[] { "neural network", "image classification", "citation analysis", "research impact" }, data.getTermMapPreprocessor().getNPs());
		FileData fileData = LanvoNix.openTermMapData(data, new FileSettings());
		assertEquals(null, fileData.getScores());
		List<String[]> map = NetworkMapTest.createAndPrintMap(fileData, true, true, new FileSettings());
		assertArrayEquals(new String[] { "id", "label", "x", "y", "cluster", "weight<Occurrences>" }, map.get(0));
		assertArrayEquals(new String[] { "image classification", "3" }, new String[] { map.get(2)[1], map.get(2)[5] });
		assertArrayEquals(new String[] { "research impact", "2" }, new String[] { map.get(4)[1], map.get(4)[5] });
		NetworkMapTest.assertGroups(map, Set.of("1", "2"));
		assertEquals(3.0, fileData.getUnnormalizedNetwork().getTotalEdgeWeightPerNode()[0]);
	}

	@Test
	void makesATermMapFromACorpusFileWithScores() throws Throwable
	{
		CreateMapWizardDataTermMap data = fromCorpus("score<Year>\n2018\n2018\n2019\n2020\n2021\n2022\n");

		FileDataValues scores = LanvoNix.openTermMapData(data, new FileSettings()).getScores();
		assertEquals("score<Year>", scores.getAttributeHeader(0));
		assertEquals((2018 + 2018 + 2019) / 3.0, scores.getAttributeValue(0, 0), 1e-9); // neural network
		assertEquals((2020 + 2021) / 2.0, scores.getAttributeValue(0, 3), 1e-9); // research impact
	}

	@Test
	void makesATermMapWithScoresFromTheCommandLine() throws Throwable
	{
		Path out = dir.resolve("out.txt");
		assertEquals(0, LanvoNix.run(new String[] { "-corpus", write("corpus.txt", CORPUS).toString(), "-scores", write("scores.txt", "score<Year>\n2018\n2018\n2019\n2020\n2021\n2022\n").toString(),
				"-min_n_occurrences", "2", "-n_terms", "4", "-save_map", out.toString() }));

		List<String> map = Files.readAllLines(out);
		assertEquals("id\tlabel\tx\ty\tcluster\tweight<Occurrences>\tscore<Year>", map.get(0));
		assertTrue(map.get(1).matches("1\tneural network\t.*\t3\t2018\\.3333"), map.get(1));
		FileData fileData = new FileData(new FileSettings(), LanvoNix.MAX_N_CLUSTERS);
		fileData.openLanvoNixFilesToCreateMap(out.toUri().toString(), null);
		assertEquals("score<Year>", fileData.getScores().getAttributeHeader(0));
		assertEquals(2020.5, fileData.getScores().getAttributeValue(0, 3));
	}

	@Test
	void makesATermMapFromTitlesAndAbstractsOfRISFiles() throws Throwable
	{
		String ris = record("Neural networks improve image classification", "Background: Neural networks learn image features. \u00a9 2020 Elsevier Ltd. All rights reserved.", 2018)
				+ record("Image classification with neural networks", "Results: The image classification uses a new method.", 2019)
				+ record("Citation analysis reveals the research impact", "Conclusions: Citation analysis is a new method. Copyright 2021 Wiley.", 2020)
				+ record("The research impact of citation analysis", null, 2021);
		WizardPanel panel3cc = wizard.getPanel("3cc");
		NetworkMapTest.find(panel3cc, ComboBoxFileChooser.class).get(0).saveText(write("data.ris", ris).toString());
		SwingUtilities.invokeAndWait(() -> { });
		next(panel3cc, "5c");
		next(wizard.getPanel("5c"), "6c");
		// By hand, labels and copyright statements left out, in documents: neural network 2, image
		// classification 2, image feature 1, new method 2, citation analysis 2, research impact 2.
		// The threshold (at most the third-highest count) keeps five; of those four stay.
		assertEquals("Of the 6 terms, 5 meet the threshold.", label("6c"));
		SwingUtilities.invokeAndWait(() -> NetworkMapTest.find(wizard.getPanel("6c"), NumberSpinner.class).get(1).setValue(4));
		wizard.getPanel("6c").exitPanelFinish();

		CreateMapWizardDataTermMap data = (CreateMapWizardDataTermMap)wizard.getResults();
		assertArrayEquals(new String[] { "neural network", "image classification", "citation analysis", "research impact" }, data.getTermMapPreprocessor().getNPs());
		FileData fileData = LanvoNix.openTermMapData(data, new FileSettings());
		assertEquals("score<Avg. pub. year>", fileData.getScores().getAttributeHeader(0));
		assertEquals(1, fileData.getScores().getNAttributes());
		assertEquals(2020.5, fileData.getScores().getAttributeValue(0, 2));
		assertEquals(2018.5, fileData.getScores().getAttributeValue(0, 0));
		assertEquals(5, NetworkMapTest.createAndPrintMap(fileData, true, true, new FileSettings()).size());
	}

	/**
	 * From the stand-in API server (.ci/hosts/bibapi.sh): four Crossref records by DOI, the 2021 one
	 * deselected in panel 4c.
	 */
	@Test
	void makesATermMapFromDocumentsDownloadedThroughAnAPI() throws Throwable
	{
		System.setProperty("lanvonix.crossref.uri", "http://127.0.0.1:8471/crossref");
		WizardPanel panel3cd = wizard.getPanel("3cd"), panel4c = wizard.getPanel("4c");
		((JTabbedPane)field(panel3cd, "fileTabbedPane")).setSelectedIndex(CreateMapWizardPanel3cd.DOI_FILE_FORMAT);
		((JComboBox<?>)field(panel3cd, "DOIAPIComboBox")).setSelectedItem("Crossref");
		((ComboBoxFileChooser)field(panel3cd, "DOIOpenDOIComboBoxFileChooser")).saveText(write("dois.txt", ApiMapTest.DOIS).toString());
		SwingUtilities.invokeAndWait(() -> { });
		next(panel3cd, "4c");
		TableModel documents = NetworkMapTest.find(panel4c, JTable.class).get(0).getModel();
		for (int i = 0; i < documents.getRowCount(); i++)
			documents.setValueAt(!documents.getValueAt(i, 2).equals("Network layout methods"), i, 0);
		next(panel4c, "5c");
		next(wizard.getPanel("5c"), "6c");
		SwingUtilities.invokeAndWait(() -> NetworkMapTest.find(wizard.getPanel("6c"), NumberSpinner.class).get(1).setValue(7));
		wizard.getPanel("6c").exitPanelFinish();

		// "Network maps of science. We draw network maps of science.", "Citation network analysis.
		// Citation networks are analysed.", "Mapping network clusters. Clusters in networks are
		// mapped.": each term in one document.
		CreateMapWizardDataTermMap data = (CreateMapWizardDataTermMap)wizard.getResults();
		assertArrayEquals(new String[] { "network map", "science", "citation network analysis", "citation network", "mapping network cluster", "cluster", "network" },
				data.getTermMapPreprocessor().getNPs());
		assertArrayEquals(new int[] { 2, 2, 1, 1, 1, 1, 1 }, data.getTermMapPreprocessor().getNPTotalOccurrenceFrequencies(false));
		assertEquals(2020.0, LanvoNix.openTermMapData(data, new FileSettings()).getScores().getAttributeValue(0, 6));
	}

	@Test
	void refusesACorpusWithoutText() throws Throwable
	{
		WizardPanel panel3ca = wizard.getPanel("3ca");
		NetworkMapTest.find(panel3ca, ComboBoxFileChooser.class).get(0).saveText(write("corpus.txt", "\n1999\n").toString());
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Error while reading LanvoNix corpus file: There must be at least three terms.",
				assertThrows(WizardPanelInputException.class, () -> panel3ca.exitPanelNext()).getMessage());
	}

	/**
	 * Through panels 3ca and 6c, with a threshold of 2 occurrences and 4 terms.
	 */
	CreateMapWizardDataTermMap fromCorpus(String scores) throws Throwable
	{
		WizardPanel panel3ca = wizard.getPanel("3ca"), panel6c = wizard.getPanel("6c");
		List<ComboBoxFileChooser> choosers = NetworkMapTest.find(panel3ca, ComboBoxFileChooser.class);
		choosers.get(0).saveText(write("corpus.txt", CORPUS).toString());
		if (scores != null)
			choosers.get(1).saveText(write("scores.txt", scores).toString());
		SwingUtilities.invokeAndWait(() -> { });
		next(panel3ca, "6c");
		assertEquals("Of the 7 terms, 3 meet the threshold.", label("6c")); // the default 10 lowered to 3
		SwingUtilities.invokeAndWait(() -> NetworkMapTest.find(panel6c, NumberSpinner.class).get(0).setValue(2));
		assertEquals("Of the 7 terms, 5 meet the threshold.", label("6c"));
		SwingUtilities.invokeAndWait(() -> NetworkMapTest.find(panel6c, NumberSpinner.class).get(1).setValue(4));
		panel6c.exitPanelFinish();
		return (CreateMapWizardDataTermMap)wizard.getResults();
	}

	void next(WizardPanel panel, String nextPanel) throws Throwable
	{
		panel.exitPanelNext();
		wizard.getPanel(nextPanel).setBackPanelIdentifier(panel.getIdentifier());
		wizard.getPanel(nextPanel).enterPanelNext();
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
	}

	static Object field(WizardPanel panel, String name) throws Exception
	{
		Field field = panel.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(panel);
	}

	String label(String panel)
	{
		List<JLabel> labels = NetworkMapTest.find(wizard.getPanel(panel), JLabel.class);
		return labels.get(labels.size() - 1).getText();
	}

	static String record(String title, String docAbstract, int year)
	{
		return "TY  - JOUR\nTI  - " + title + "\n" + ((docAbstract != null) ? "AB  - " + docAbstract + "\n" : "") + "PY  - " + year + "\nER  - \n\n";
	}

	Path write(String name, String text) throws Exception
	{
		return Files.writeString(dir.resolve(name), text);
	}
}
