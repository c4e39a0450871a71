package com.lanvonix.mappreprocessor.termmap;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.lanvonix.CreateMapWizardDataTermMap;
import com.lanvonix.FileSettings;
import com.lanvonix.TermMapTest;
import com.lanvonix.mappreprocessor.Thesaurus;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TermMapPreprocessorTest
{
	@TempDir
	Path dir;

	static TermMapPreprocessor extract(String... documents) throws Exception
	{
		TermMapPreprocessor termMapPreprocessor = new TermMapPreprocessor();
		for (String document : documents)
			termMapPreprocessor.extractNPsFromDocument(document, null);
		return termMapPreprocessor;
	}

	@Test
	void countsOccurrencesAndCoOccurrencesWithBinaryOrFullCounting() throws Exception
	{
		TermMapPreprocessor termMapPreprocessor = extract("The neural network beats another neural network on image data.", "Image data helps the neural network.");

		assertArrayEquals(new String[] { "neural network", "image data" }, termMapPreprocessor.getNPs());
		assertArrayEquals(new int[] { 3, 2 }, termMapPreprocessor.getNPTotalOccurrenceFrequencies(false));
		assertArrayEquals(new int[] { 2, 2 }, termMapPreprocessor.getNPTotalOccurrenceFrequencies(true));
		assertEquals(2 * 1 + 1 * 1, termMapPreprocessor.getNetwork(false).getTotalEdgeWeight());
		assertEquals(2, termMapPreprocessor.getNetwork(true).getTotalEdgeWeight());

		// A term that meets the threshold stays
		TermMapPreprocessor full = termMapPreprocessor.clone();
		full.removeInfrequentNPs(3, false);
		assertArrayEquals(new String[] { "neural network" }, full.getNPs());
		termMapPreprocessor.removeInfrequentNPs(3, true);
		assertEquals(0, termMapPreprocessor.getNNPs());
	}

	@Test
	void removesTheLeastRelevantTerms() throws Exception
	{
		TermMapPreprocessor termMapPreprocessor = extract(TermMapTest.CORPUS.split("\n"));

		// "new method" co-occurs once with each of neural network, image classification, citation
		// analysis (3 documents each) and research impact (2), of 13 occurrences of other terms:
		// (3 ln(13/12) + ln(13/8)) / 4.
		assertEquals((3 * Math.log(13 / 12.0) + Math.log(13 / 8.0)) / 4, termMapPreprocessor.getRelevanceScores(true)[3], 1e-12);
		termMapPreprocessor.removeIrrelevantNPs(1, 2, true);
		assertArrayEquals(new String[] { "neural network", "image classification", "image feature", "citation analysis", "research impact", "research funding" },
				termMapPreprocessor.getNPs());
	}

	@Test
	void appliesAThesaurusAndLeavesOutLabelsAndCopyrightStatements() throws Exception
	{
		TermMapPreprocessor termMapPreprocessor = extract(TermMapTest.CORPUS.split("\n"));
		Thesaurus thesaurus = new Thesaurus(new FileSettings());
		thesaurus.importThesaurusFile(Files.writeString(dir.resolve("thesaurus.txt"), "label\treplace by\nimage feature\timage classification\nnew method\t\n").toUri().toString());
		termMapPreprocessor.applyThesaurus(thesaurus);
		assertArrayEquals(new String[] { "neural network", "image classification", "citation analysis", "research impact", "research funding" }, termMapPreprocessor.getNPs());
		assertArrayEquals(new int[] { 3, 4, 3, 2, 1 }, termMapPreprocessor.getNPTotalOccurrenceFrequencies(false));
		assertArrayEquals(new int[] { 3, 3, 3, 2, 1 }, termMapPreprocessor.getNPTotalOccurrenceFrequencies(true));

		termMapPreprocessor = extract("Background: We map science. Results: Maps of science are useful.");
		CreateMapWizardDataTermMap.removeStructuredAbstractLabels(termMapPreprocessor);
		assertArrayEquals(new String[] { "science", "map" }, termMapPreprocessor.getNPs());
		assertEquals("We map science.", CreateMapWizardDataTermMap.removeCopyrightStatement("We map science. \u00a9 2020 Elsevier Ltd. All rights reserved."));
		assertEquals("We map science.", CreateMapWizardDataTermMap.removeCopyrightStatement("We map science. Copyright (c) 2019 Wiley"));
		assertEquals("Copyright law matters.", CreateMapWizardDataTermMap.removeCopyrightStatement("Copyright law matters."));
	}
}
