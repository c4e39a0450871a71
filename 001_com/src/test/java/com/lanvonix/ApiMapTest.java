package com.lanvonix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;
import com.lanvonix.ui.ComboBoxFileChooser;
import com.lanvonix.wizard.Wizard;
import com.lanvonix.wizard.WizardPanel;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * Bibliographic maps from the web APIs through the start's wizard panels 3bc, 4b and 5b, against
 * the stand-in API server (stubs/bibapi, started by .ci/hosts/bibapi.sh on 127.0.0.1:8471 with the
 * five records of stubs/bibapi/records.json: map.2018.1 to map.2021.4 have "network" in their
 * titles, bio.2017.5 not). Needs a display.
 */
class ApiMapTest
{
	static final String DOIS = "10.5555/map.2018.1\n10.5555/map.2019.2\n10.5555/map.2020.3\n10.5555/map.2021.4\n";

	static
	{
		String[][] apis = { { "crossref", "crossref" }, { "occ", "occ" }, { "coci", "coci" }, { "wikidata", "wikidata" },
				{ "europepmc", "europepmc" }, { "microsoftacademic", "academic" }, { "semanticscholar", "semanticscholar" } };
		for (String[] api : apis)
			System.setProperty("lanvonix." + api[0] + ".uri", "http://127.0.0.1:8471/" + api[1]);
	}

	@TempDir
	Path dir;

	Wizard wizard = LanvoNix.createWizard(new DirectorySettings(), new FileSettings());
	WizardPanel panel3bc = wizard.getPanel("3bc");

	// Crossref keeps only titles containing the text in any case, which keeps "Network maps ..." and
	// "Network layout ...". Co-authorship items with their total link strength.
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"Crossref | Brown, Dora 5.0; Jones, Carl 4.0; Smith, Anna B. 5.0",
			"Europe PMC | Brown, Dora 5.0; Jones, Carl 4.0; Smith, Anna B. 5.0",
			"Microsoft Academic | Anna B. Smith 5.0; Carl Jones 4.0; Dora Brown 5.0" })
	void makesACoAuthorshipMapFromASearchQuery(String api, String map) throws Throwable
	{
		search(api, "network");
		assertEquals(map, map(finish(null)));
	}

	@ParameterizedTest
	@CsvSource({ "Crossref, Brown", "Europe PMC, Brown", "Microsoft Academic, Dora Brown", "Semantic Scholar, Dora Brown", "OCC, Brown", "COCI, Brown",
			"Wikidata, Brown" })
	void makesACoAuthorshipMapFromADOIFile(String api, String brown) throws Throwable
	{
		openDOIs(api, DOIS);
		BibliographicMapPreprocessor map = finish(null);
		assertEquals(3, map.getNItems());
		assertEquals(1, Arrays.stream(map.getLabels()).filter(label -> label.startsWith(brown)).count());
	}

	// The four documents cite each other: 2019 cites 2018; 2020 cites 2018 and 2019; 2021 cites
	// 2018 and 2020. Each API keys its references differently (DOI, OCC id, entity id, paper id).
	@ParameterizedTest
	@CsvSource({ "Crossref", "Microsoft Academic", "Semantic Scholar", "OCC", "COCI", "Wikidata" })
	void makesACitationMapOfTheDocumentsOfADOIFile(String api) throws Throwable
	{
		openDOIs(api, DOIS);
		BibliographicMapPreprocessor map = finish("citRadioButton");
		assertArrayEquals(new double[] { 3, 2, 3, 2 }, map.getTotalLinkStrength());
	}

	@ParameterizedTest
	@CsvSource({ "Crossref", "Europe PMC", "Microsoft Academic", "Semantic Scholar", "OCC", "COCI", "Wikidata" })
	void savesTheDownloadedDataAndMakesTheMapAgainFromTheJSONFile(String api) throws Throwable
	{
		openDOIs(api, DOIS);
		Path json = dir.resolve("data.json");
		field("DOISaveJSONComboBoxFileChooser", ComboBoxFileChooser.class).saveText(json.toString());
		String downloaded = map(finish(null));

		wizard = LanvoNix.createWizard(new DirectorySettings(), new FileSettings());
		panel3bc = wizard.getPanel("3bc");
		field("fileTabbedPane", JTabbedPane.class).setSelectedIndex(CreateMapWizardPanel3bc.JSON_FILE_FORMAT);
		field("JSONAPIComboBox", JComboBox.class).setSelectedItem(api);
		field("JSONOpenJSONComboBoxFileChooser", ComboBoxFileChooser.class).saveText(json.toString());
		assertEquals(downloaded, map(finish(null)));
	}

	@Test
	void reportsAQueryThatMatchesNothingAndDOIsThatAreNotFound() throws Throwable
	{
		search("Crossref", "quantum");
		assertEquals("There are no documents that match the search criteria.", assertThrows(IOException.class, this::next).getMessage());

		openDOIs("Semantic Scholar", "10.5555/none\n");
		assertEquals("Error while downloading data through the Semantic Scholar API: DOIs have not been found.",
				assertThrows(IOException.class, this::next).getMessage());
	}

	void search(String api, String text) throws Exception
	{
		field("fileTabbedPane", JTabbedPane.class).setSelectedIndex(CreateMapWizardPanel3bc.SEARCH_FILE_FORMAT);
		field("searchAPIComboBox", JComboBox.class).setSelectedItem(api);
		field("searchAPIKeyField", JTextField.class).setText("key");
		field("searchTextField", JTextField.class).setText(text);
	}

	void openDOIs(String api, String DOIs) throws Exception
	{
		field("fileTabbedPane", JTabbedPane.class).setSelectedIndex(CreateMapWizardPanel3bc.DOI_FILE_FORMAT);
		field("DOIAPIComboBox", JComboBox.class).setSelectedItem(api);
		field("DOIAPIKeyField", JTextField.class).setText("key");
		field("DOIOpenDOIComboBoxFileChooser", ComboBoxFileChooser.class).saveText(Files.writeString(dir.resolve("dois.txt"), DOIs).toString());
	}

	/**
	 * Next on 3bc and 4b, then Finish on 5b with its defaults (co-authorship of authors) or with
	 * the analysis button given.
	 */
	BibliographicMapPreprocessor finish(String analysisButton) throws Throwable
	{
		next();
		WizardPanel panel4b = wizard.getPanel("4b"), panel5b = wizard.getPanel("5b");
		panel4b.setBackPanelIdentifier("3bc");
		panel4b.enterPanelNext();
		SwingUtilities.invokeAndWait(() -> { });
		panel4b.exitPanelNext();
		panel5b.setBackPanelIdentifier("4b");
		panel5b.enterPanelNext();
		SwingUtilities.invokeAndWait(() -> { });
		if (analysisButton != null)
		{
			Field field = CreateMapWizardPanel5b.class.getDeclaredField(analysisButton);
			field.setAccessible(true);
			((JRadioButton)field.get(panel5b)).setSelected(true);
		}
		SwingUtilities.invokeAndWait(() -> { });
		panel5b.exitPanelFinish();
		return ((CreateMapWizardDataBibliographicMap)wizard.getResults()).getBibMapPreprocessor();
	}

	void next() throws Throwable
	{
		SwingUtilities.invokeAndWait(() -> { });
		panel3bc.exitPanelNext();
	}

	static String map(BibliographicMapPreprocessor map)
	{
		String[] items = new String[map.getNItems()];
		for (int i = 0; i < items.length; i++)
			items[i] = map.getLabels()[i] + " " + map.getTotalLinkStrength()[i];
		Arrays.sort(items);
		return String.join("; ", items);
	}

	<T> T field(String name, Class<T> type) throws Exception
	{
		Field field = CreateMapWizardPanel3bc.class.getDeclaredField(name);
		field.setAccessible(true);
		return type.cast(field.get(panel3bc));
	}
}
