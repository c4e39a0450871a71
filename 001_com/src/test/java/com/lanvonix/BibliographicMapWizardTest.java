package com.lanvonix;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.lanvonix.mappreprocessor.bibmap.BibliographicMapPreprocessor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The bibliographic map jobs, run through the wizard of the program's start (1, 2b, 3ba or 3bb,
 * 5b, 6b) on four-record export files in each format. The files hold the same four documents:
 * D1 (Smith, Doe; 2010), D2 (Smith, Brown; 2011, cites D1), D3 (Doe, Brown, Smith; 2012, cites D1
 * and D2) and D4 (Smith; 2012, cites D2), with shared keywords and two cited references outside
 * the set. The expected items and link strengths are counted by hand from that.
 */
class BibliographicMapWizardTest
{
	static final String BIBLIOGRAPHIC = "<html><b>Create a map based on bibliographic data</b></html>";
	static final String DATABASE_FILES = "<html><b>Read data from bibliographic database files</b></html>";
	static final String REFERENCE_MANAGER_FILES = "<html><b>Read data from reference manager files</b></html>";

	@TempDir
	Path directory;

	static String file(String name) throws Exception
	{
		return new File(BibliographicMapWizardTest.class.getResource("bibmap/" + name).toURI()).getPath();
	}

	/** Goes from panel 1 to the file panel, enters the file on the given tab and goes on to 5b. */
	static WizardDriver readFile(String sourceButton, String filePanel, String tab, String path) throws Exception
	{
		WizardDriver driver = new WizardDriver();
		driver.select("1", BIBLIOGRAPHIC);
		assertNull(driver.press("Next >"));
		driver.select("2b", sourceButton);
		assertNull(driver.press("Next >"));
		driver.selectTab(filePanel, tab);
		driver.enterFile(filePanel, path);
		return driver;
	}

	/** Chooses the analysis on 5b, goes to 6b and finishes with its thresholds. */
	static BibliographicMapPreprocessor analyse(WizardDriver driver, String analysis, String unit, boolean fractional) throws Exception
	{
		driver.select("5b", analysis);
		driver.select("5b", unit);
		driver.select("5b", fractional ? "Fractional counting" : "Full counting");
		assertNull(driver.press("Next >"));
		assertNull(driver.press("Finish"));
		return driver.results().getBibMapPreprocessor();
	}

	static void assertMap(BibliographicMapPreprocessor map, String[] labels, double[] totalLinkStrengths, Map<String, Double> links)
	{
		assertArrayEquals(labels, map.getLabels());
		assertArrayEquals(totalLinkStrengths, map.getTotalLinkStrength());
		assertEquals(links, WizardDriver.links(map));
	}

	@Test
	void webOfScienceFileGivesEveryTypeOfAnalysis() throws Exception
	{
		WizardDriver driver = readFile(DATABASE_FILES, "3ba", "Web of Science", file("wos.txt"));
		assertNull(driver.press("Next >"));

		// Co-authorship: Smith-Doe in D1 and D3, Smith-Brown in D2 and D3, Doe-Brown in D3; with
		// fractional counting D3's three authors give links of 1/2.
		assertMap(analyse(driver, "Co-authorship", "Authors", false), new String[]{"Brown, Bob", "Doe, Jane", "Smith, John"}, new double[]{3, 3, 4},
			Map.of("Brown, Bob | Doe, Jane", 1.0, "Brown, Bob | Smith, John", 2.0, "Doe, Jane | Smith, John", 2.0));
		assertEquals(4, driver.results().getBibMapPreprocessor().getNOccurrences()[2]);
		assertNull(driver.press("< Back"));
		assertMap(analyse(driver, "Co-authorship", "Authors", true), new String[]{"Brown, Bob", "Doe, Jane", "Smith, John"}, new double[]{2, 2, 3},
			Map.of("Brown, Bob | Doe, Jane", 0.5, "Brown, Bob | Smith, John", 1.5, "Doe, Jane | Smith, John", 1.5));
		assertNull(driver.press("< Back"));
		assertMap(analyse(driver, "Co-authorship", "Countries", false), new String[]{"Germany", "Netherlands", "USA"}, new double[]{2, 2, 2},
			Map.of("Germany | Netherlands", 1.0, "Germany | USA", 1.0, "Netherlands | USA", 1.0));
		assertNull(driver.press("< Back"));

		// Each pair of keywords shares two documents.
		assertMap(analyse(driver, "Co-occurrence", "Author keywords", false), new String[]{"bibliometrics", "citation analysis", "science mapping"}, new double[]{4, 4, 4},
			Map.of("bibliometrics | citation analysis", 2.0, "bibliometrics | science mapping", 2.0, "citation analysis | science mapping", 2.0));
		assertNull(driver.press("< Back"));

		// Citations D2-D1, D3-D1, D3-D2 and D4-D2; the labels get a letter where first author and
		// year repeat.
		assertMap(analyse(driver, "Citation", "Documents", false), new String[]{"smith (2010)", "smith (2011)", "doe (2012)", "smith (2012)"}, new double[]{2, 3, 2, 1},
			Map.of("smith (2010) | smith (2011)", 1.0, "doe (2012) | smith (2010)", 1.0, "doe (2012) | smith (2011)", 1.0, "smith (2011) | smith (2012)", 1.0));
		assertNull(driver.press("< Back"));

		// Shared references: D1-D2 two (both outside references), D2-D3 two (Garfield, D1), the
		// other pairs one.
		assertMap(analyse(driver, "Bibliographic coupling", "Documents", false), new String[]{"smith (2010)", "smith (2011)", "doe (2012)", "smith (2012)"}, new double[]{4, 5, 4, 3},
			Map.of("smith (2010) | smith (2011)", 2.0, "doe (2012) | smith (2010)", 1.0, "smith (2010) | smith (2012)", 1.0, "doe (2012) | smith (2011)", 2.0, "smith (2011) | smith (2012)", 1.0, "doe (2012) | smith (2012)", 1.0));
		assertNull(driver.press("< Back"));

		// Cited together: Garfield-Price by D1 and D2, Garfield-D1 by D2 and D3, the others once.
		String garfield = "GARFIELD E, 1955, SCIENCE, V122, P108", price = "PRICE DJD, 1965, SCIENCE, V149, P510";
		String d1 = "SMITH J, 2010, SCIENTOMETRICS, V10, P1", d2 = "SMITH J, 2011, SCIENTOMETRICS, V11, P5";
		assertMap(analyse(driver, "Co-citation", "Cited references", false), new String[]{garfield, price, d1, d2}, new double[]{5, 4, 4, 3},
			Map.of(garfield + " | " + price, 2.0, garfield + " | " + d1, 2.0, garfield + " | " + d2, 1.0, price + " | " + d1, 1.0, price + " | " + d2, 1.0, d1 + " | " + d2, 1.0));
	}

	@Test
	void thresholdsAndNumberOfItemsOfPanel6bSelectTheItems() throws Exception
	{
		WizardDriver driver = readFile(DATABASE_FILES, "3ba", "Web of Science", file("wos.txt"));
		assertNull(driver.press("Next >"));
		driver.select("5b", "Co-citation");
		assertNull(driver.press("Next >"));
		// The cited references have 3, 3, 2 and 2 citations; at least 3 leaves two of them.
		driver.setSpinner("6b", 0, 3);
		assertEquals("Insufficient number of cited references. There must be at least three cited references.", driver.press("Finish"));
		// Three items keep those with the largest total link strength, dropping D2 (3).
		driver.setSpinner("6b", 0, 2);
		driver.setSpinner("6b", 1, 3);
		assertNull(driver.press("Finish"));
		assertArrayEquals(new double[]{5, 4, 4}, driver.results().getBibMapPreprocessor().getTotalLinkStrength());
		assertEquals(3, driver.results().getNItems());
	}

	@Test
	void thesaurusFileOfPanel5bMergesCitedReferences() throws Exception
	{
		String garfield = "GARFIELD E, 1955, SCIENCE, V122, P108", price = "PRICE DJD, 1965, SCIENCE, V149, P510";
		Path thesaurus = Files.writeString(directory.resolve("thesaurus.txt"), "label\treplace by\n" + price + "\t" + garfield + "\n");
		WizardDriver driver = readFile(DATABASE_FILES, "3ba", "Web of Science", file("wos.txt"));
		assertNull(driver.press("Next >"));
		driver.enterFile("5b", thesaurus.toString());
		// Price joins Garfield, which D1 and D2 now cite twice: D1 is co-cited with it twice by D2
		// and once by D3, D2 once by D3 and once by D4.
		String d1 = "SMITH J, 2010, SCIENTOMETRICS, V10, P1", d2 = "SMITH J, 2011, SCIENTOMETRICS, V11, P5";
		assertMap(analyse(driver, "Co-citation", "Cited references", false), new String[]{garfield, d1, d2}, new double[]{5, 4, 3},
			Map.of(garfield + " | " + d1, 3.0, garfield + " | " + d2, 2.0, d1 + " | " + d2, 1.0));
		assertEquals(6, driver.results().getBibMapPreprocessor().getNOccurrences()[0]);

		Files.writeString(thesaurus, "label\n" + price + "\n");
		driver.press("< Back");
		assertEquals("Error while reading LanvoNix thesaurus file 'thesaurus.txt' (line 1): Cannot find label and replace by columns.", driver.press("Next >"));
		// Cancel after the steps have run (their thread has ended)
		assertNull(driver.press("Cancel"));
	}

	@Test
	void otherDatabaseFilesGiveTheirMaps() throws Exception
	{
		// Scopus: citations between sources, Journal of Informetrics (D3) cites Scientometrics
		// twice and Research Policy (D4) once.
		WizardDriver driver = readFile(DATABASE_FILES, "3ba", "Scopus", file("scopus.csv"));
		assertNull(driver.press("Next >"));
		assertMap(analyse(driver, "Citation", "Sources", false), new String[]{"Journal of Informetrics", "Research Policy", "Scientometrics"}, new double[]{2, 1, 3},
			Map.of("Journal of Informetrics | Scientometrics", 2.0, "Research Policy | Scientometrics", 1.0));

		// Dimensions: the documents cite each other by publication id.
		driver = readFile(DATABASE_FILES, "3ba", "Dimensions", file("dimensions.csv"));
		assertNull(driver.press("Next >"));
		assertMap(analyse(driver, "Citation", "Documents", false), new String[]{"smith (2010)", "smith (2011)", "doe (2012)", "smith (2012)"}, new double[]{2, 3, 2, 1},
			Map.of("smith (2010) | smith (2011)", 1.0, "doe (2012) | smith (2010)", 1.0, "doe (2012) | smith (2011)", 1.0, "smith (2011) | smith (2012)", 1.0));

		// PubMed: MeSH terms, with qualifiers and stars removed.
		driver = readFile(DATABASE_FILES, "3ba", "PubMed", file("pubmed.txt"));
		assertNull(driver.press("Next >"));
		assertMap(analyse(driver, "Co-occurrence", "MeSH keywords", false), new String[]{"bibliometrics", "citation analysis", "science mapping"}, new double[]{4, 4, 4},
			Map.of("bibliometrics | citation analysis", 2.0, "bibliometrics | science mapping", 2.0, "citation analysis | science mapping", 2.0));
	}

	@Test
	void referenceManagerFilesGiveTheirMaps() throws Exception
	{
		// RIS, finished on 5b with its default threshold; EndNote and RefWorks through 6b.
		WizardDriver driver = readFile(REFERENCE_MANAGER_FILES, "3bb", "RIS", file("ris.ris"));
		assertNull(driver.press("Next >"));
		driver.select("5b", "Co-authorship");
		assertNull(driver.press("Finish"));
		assertMap(driver.results().getBibMapPreprocessor(), new String[]{"Brown, Bob", "Doe, Jane", "Smith, John"}, new double[]{3, 3, 4},
			Map.of("Brown, Bob | Doe, Jane", 1.0, "Brown, Bob | Smith, John", 2.0, "Doe, Jane | Smith, John", 2.0));

		driver = readFile(REFERENCE_MANAGER_FILES, "3bb", "EndNote", file("endnote.enw"));
		assertNull(driver.press("Next >"));
		assertMap(analyse(driver, "Co-occurrence", "Keywords", false), new String[]{"bibliometrics", "citation analysis", "science mapping"}, new double[]{4, 4, 4},
			Map.of("bibliometrics | citation analysis", 2.0, "bibliometrics | science mapping", 2.0, "citation analysis | science mapping", 2.0));

		// In the RefWorks file D4 has one keyword, so only D1 and D2 pair bibliometrics.
		driver = readFile(REFERENCE_MANAGER_FILES, "3bb", "RefWorks", file("refworks.txt"));
		assertNull(driver.press("Next >"));
		assertMap(analyse(driver, "Co-occurrence", "Keywords", false), new String[]{"bibliometrics", "citation analysis", "science mapping"}, new double[]{2, 2, 2},
			Map.of("bibliometrics | citation analysis", 1.0, "bibliometrics | science mapping", 1.0, "citation analysis | science mapping", 1.0));
	}

	@Test
	void emptyOrForeignFilesGiveTheReadersMessages() throws Exception
	{
		String empty = Files.createFile(directory.resolve("empty.txt")).toString();
		WizardDriver driver = readFile(DATABASE_FILES, "3ba", "Web of Science", empty);
		assertEquals("Error while reading Web of Science file 'empty.txt': File is empty.", driver.press("Next >"));
		// Files of another format: a RIS file repeats its AU tag per author, a Scopus file has
		// lines of other lengths, and a RIS file read as a PubMed file gives a record without any
		// of the fields needed.
		driver.enterFile("3ba", file("ris.ris"));
		assertEquals("Error while reading Web of Science file 'ris.ris' (line 3): Multiple AU fields.", driver.press("Next >"));
		driver.selectTab("3ba", "Scopus");
		driver.enterFile("3ba", file("wos.txt"));
		assertEquals("Error while reading Scopus file 'wos.txt' (line 4): Incorrect number of columns.", driver.press("Next >"));
		driver.selectTab("3ba", "PubMed");
		driver.enterFile("3ba", file("ris.ris"));
		assertEquals("Error while reading PubMed file: Cannot find author (FAU), affiliation (AD), or keyword (MH/OT) field.", driver.press("Next >"));

		driver = readFile(REFERENCE_MANAGER_FILES, "3bb", "EndNote", file("ris.ris"));
		assertEquals("Error while reading EndNote file 'ris.ris': File is invalid.", driver.press("Next >"));
	}
}
