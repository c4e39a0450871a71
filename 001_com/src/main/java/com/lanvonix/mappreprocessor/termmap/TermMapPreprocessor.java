package com.lanvonix.mappreprocessor.termmap;

import com.lanvonix.mappreprocessor.Thesaurus;
import com.lanvonix.networkanalysis.Network;
import com.lanvonix.networkhelper.NetworkHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;

import opennlp.tools.postag.POSModel;
import opennlp.tools.postag.POSTagFormat;
import opennlp.tools.postag.POSTaggerME;
import opennlp.tools.tokenize.TokenizerME;
import opennlp.tools.tokenize.TokenizerModel;

/**
 * Extracts the noun phrases (the terms of a term map) from the documents of a corpus and counts
 * their occurrences. A noun phrase is a run of adjectives and nouns that ends with a noun, in
 * lower case and with a plural last noun made singular. Tokens and part-of-speech tags come from
 * OpenNLP's English models (en-token.bin, en-pos-maxent.bin on the class path).
 *
 * With binary counting a noun phrase counts once per document it occurs in, with full counting
 * every occurrence counts; two noun phrases co-occur in a document with the product of their
 * counts there.
 */
public class TermMapPreprocessor implements Cloneable
{
	private static TokenizerModel tokenizerModel;
	private static POSModel posModel;

	private TokenizerME tokenizer;
	private POSTaggerME tagger;

	private ArrayList<String> NPs; // the noun phrases, in the order they were first found
	private ArrayList<int[]> documentNPs; // per document, the noun phrases that occur in it
	private ArrayList<int[]> documentNOccurrences; // per document, how often each of them occurs
	private ArrayList<double[]> documentScores; // per document, its scores, or null
	private HashMap<String, Integer> index; // the number of each noun phrase, null until needed

	public TermMapPreprocessor() throws IOException
	{
		NPs = new ArrayList<String>();
		documentNPs = new ArrayList<int[]>();
		documentNOccurrences = new ArrayList<int[]>();
		documentScores = new ArrayList<double[]>();
		loadModels();
		tokenizer = new TokenizerME(tokenizerModel);
		tagger = new POSTaggerME(posModel, POSTagFormat.PENN);
	}

	private static synchronized void loadModels() throws IOException
	{
		if (tokenizerModel == null)
			try (InputStream inputStream = TermMapPreprocessor.class.getResourceAsStream("/en-token.bin"))
			{
				tokenizerModel = new TokenizerModel(inputStream);
			}
		if (posModel == null)
			try (InputStream inputStream = TermMapPreprocessor.class.getResourceAsStream("/en-pos-maxent.bin"))
			{
				posModel = new POSModel(inputStream);
			}
	}

	/**
	 * The copy shares the tagger but none of the counts.
	 */
	@Override
	public TermMapPreprocessor clone()
	{
		try
		{
			TermMapPreprocessor clone = (TermMapPreprocessor)super.clone();
			clone.NPs = new ArrayList<String>(NPs);
			clone.documentNPs = new ArrayList<int[]>(documentNPs);
			clone.documentNOccurrences = new ArrayList<int[]>(documentNOccurrences);
			clone.documentScores = new ArrayList<double[]>(documentScores);
			clone.index = null;
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}

	/**
	 * Adds a document: its noun phrases and its scores (null if it has none).
	 */
	public void extractNPsFromDocument(String document, double[] scores)
	{
		if (index == null)
		{
			index = new HashMap<String, Integer>();
			for (int i = 0; i < NPs.size(); i++)
				index.put(NPs.get(i), i);
		}
		LinkedHashMap<Integer, Integer> nOccurrences = new LinkedHashMap<Integer, Integer>();
		String[] tokens = tokenizer.tokenize((document != null) ? document : "");
		String[] tags = tagger.tag(tokens);
		int start = -1, lastNoun = -1;
		for (int i = 0; i <= tokens.length; i++)
		{
			boolean noun = (i < tokens.length) && tags[i].startsWith("NN") && tokens[i].matches(".*\\p{L}.*");
			boolean adjective = (i < tokens.length) && tags[i].startsWith("JJ") && tokens[i].matches(".*\\p{L}.*");
			if (noun || adjective)
			{
				if (start == -1)
					start = i;
				if (noun)
					lastNoun = i;
				continue;
			}
			if (lastNoun != -1)
			{
				StringBuilder NP = new StringBuilder();
				for (int j = start; j < lastNoun; j++)
					NP.append(tokens[j].toLowerCase()).append(' ');
				NP.append(tags[lastNoun].endsWith("S") ? toSingular(tokens[lastNoun].toLowerCase()) : tokens[lastNoun].toLowerCase());
				Integer NPIndex = index.get(NP.toString());
				if (NPIndex == null)
				{
					NPIndex = NPs.size();
					NPs.add(NP.toString());
					index.put(NP.toString(), NPIndex);
				}
				nOccurrences.merge(NPIndex, 1, Integer::sum);
			}
			start = -1;
			lastNoun = -1;
		}
		documentNPs.add(nOccurrences.keySet().stream().mapToInt(Integer::intValue).toArray());
		documentNOccurrences.add(nOccurrences.values().stream().mapToInt(Integer::intValue).toArray());
		documentScores.add((scores != null) ? scores.clone() : null);
	}

	private static String toSingular(String word)
	{
		if (word.endsWith("ies") && (word.length() > 4))
			return word.substring(0, word.length() - 3) + "y";
		if (word.endsWith("sses") || word.endsWith("xes") || word.endsWith("ches") || word.endsWith("shes"))
			return word.substring(0, word.length() - 2);
		if (word.endsWith("s") && !word.endsWith("ss") && !word.endsWith("us") && !word.endsWith("is") && (word.length() > 3))
			return word.substring(0, word.length() - 1);
		return word;
	}

	public int getNNPs()
	{
		return NPs.size();
	}

	public String[] getNPs()
	{
		return NPs.toArray(new String[0]);
	}

	public int[] getNPTotalOccurrenceFrequencies(boolean binaryCounting)
	{
		int[] frequencies = new int[NPs.size()];
		for (int d = 0; d < documentNPs.size(); d++)
			for (int k = 0; k < documentNPs.get(d).length; k++)
				frequencies[documentNPs.get(d)[k]] += binaryCounting ? 1 : documentNOccurrences.get(d)[k];
		return frequencies;
	}

	/**
	 * Per score attribute, the mean score of the documents each noun phrase occurs in (NaN where
	 * none of them has that score).
	 */
	public double[][] getNPAvgScores()
	{
		int nAttributes = 0;
		for (double[] scores : documentScores)
			if (scores != null)
				nAttributes = Math.max(nAttributes, scores.length);
		double[][] sum = new double[nAttributes][NPs.size()], n = new double[nAttributes][NPs.size()];
		for (int d = 0; d < documentNPs.size(); d++)
			if (documentScores.get(d) != null)
				for (int a = 0; a < documentScores.get(d).length; a++)
					if (!Double.isNaN(documentScores.get(d)[a]))
						for (int i : documentNPs.get(d))
						{
							sum[a][i] += documentScores.get(d)[a];
							n[a][i]++;
						}
		for (int a = 0; a < nAttributes; a++)
			for (int i = 0; i < NPs.size(); i++)
				sum[a][i] = (n[a][i] > 0) ? sum[a][i] / n[a][i] : Double.NaN;
		return sum;
	}

	/**
	 * The co-occurrence network of the noun phrases, numbered as in getNPs.
	 */
	public Network getNetwork(boolean binaryCounting)
	{
		NetworkHelper networkHelper = new NetworkHelper(NPs.size());
		for (int d = 0; d < documentNPs.size(); d++)
		{
			int[] NPs = documentNPs.get(d), nOccurrences = documentNOccurrences.get(d);
			for (int k = 0; k < NPs.length; k++)
				for (int l = k + 1; l < NPs.length; l++)
					networkHelper.addEdge(NPs[k], NPs[l], binaryCounting ? 1 : nOccurrences[k] * nOccurrences[l]);
		}
		return networkHelper.getNetwork();
	}

	/**
	 * Replaces each noun phrase by the thesaurus; noun phrases that it maps to the same label
	 * merge, and those it ignores are removed.
	 */
	public void applyThesaurus(Thesaurus thesaurus)
	{
		ArrayList<String> newNPs = new ArrayList<String>();
		HashMap<String, Integer> replacementIndex = new HashMap<String, Integer>();
		int[] newIndex = new int[NPs.size()];
		for (int i = 0; i < NPs.size(); i++)
		{
			String NP = thesaurus.replace(NPs.get(i));
			if (NP == null)
			{
				newIndex[i] = -1;
				continue;
			}
			NP = NP.toLowerCase();
			if (!replacementIndex.containsKey(NP))
			{
				replacementIndex.put(NP, newNPs.size());
				newNPs.add(NP);
			}
			newIndex[i] = replacementIndex.get(NP);
		}
		renumberNPs(newIndex, newNPs);
	}

	public void removeNPs(Collection<String> NPsToRemove)
	{
		boolean[] remove = new boolean[NPs.size()];
		for (int i = 0; i < NPs.size(); i++)
			remove[i] = NPsToRemove.contains(NPs.get(i));
		removeNPs(remove);
	}

	public void removeInfrequentNPs(int minNOccurrences, boolean binaryCounting)
	{
		int[] frequencies = getNPTotalOccurrenceFrequencies(binaryCounting);
		boolean[] remove = new boolean[NPs.size()];
		for (int i = 0; i < NPs.size(); i++)
			remove[i] = frequencies[i] < minNOccurrences;
		removeNPs(remove);
	}

	/**
	 * Removes the nNPsToRemove least relevant noun phrases, in nSteps rounds that each take an
	 * equal share and compute the relevance anew on the noun phrases left.
	 */
	public void removeIrrelevantNPs(int nNPsToRemove, int nSteps, boolean binaryCounting)
	{
		for (int step = nSteps; (step > 0) && (nNPsToRemove > 0); step--)
		{
			int n = (nNPsToRemove + step - 1) / step;
			double[] relevance = getRelevanceScores(binaryCounting);
			int[] frequencies = getNPTotalOccurrenceFrequencies(binaryCounting);
			Integer[] order = new Integer[NPs.size()];
			for (int i = 0; i < order.length; i++)
				order[i] = i;
			Arrays.sort(order, (i, j) -> (relevance[i] != relevance[j]) ? Double.compare(relevance[i], relevance[j]) : Integer.compare(frequencies[i], frequencies[j]));
			boolean[] remove = new boolean[NPs.size()];
			for (int k = 0; k < Math.min(n, order.length); k++)
				remove[order[k]] = true;
			removeNPs(remove);
			nNPsToRemove -= n;
		}
	}

	/**
	 * The relevance of a noun phrase is the Kullback-Leibler divergence of the distribution of its
	 * co-occurrences over the other noun phrases from the distribution of their occurrences: a
	 * noun phrase that co-occurs with all others in proportion to how often they occur has
	 * relevance 0, one that co-occurs with only a few has a high relevance. A noun phrase without
	 * co-occurrences has relevance 0.
	 */
	public double[] getRelevanceScores(boolean binaryCounting)
	{
		Network network = getNetwork(binaryCounting);
		int[] frequencies = getNPTotalOccurrenceFrequencies(binaryCounting);
		double totalFrequency = 0;
		for (int frequency : frequencies)
			totalFrequency += frequency;
		double[] relevance = new double[NPs.size()];
		for (int i = 0; i < NPs.size(); i++)
		{
			int[] neighbors = network.getNeighbors(i);
			double[] weights = network.getEdgeWeights(i);
			double totalWeight = 0;
			for (double weight : weights)
				totalWeight += weight;
			for (int k = 0; k < neighbors.length; k++)
			{
				double p = weights[k] / totalWeight, q = frequencies[neighbors[k]] / (totalFrequency - frequencies[i]);
				relevance[i] += p * Math.log(p / q);
			}
		}
		return relevance;
	}

	private void removeNPs(boolean[] remove)
	{
		ArrayList<String> newNPs = new ArrayList<String>();
		int[] newIndex = new int[NPs.size()];
		for (int i = 0; i < NPs.size(); i++)
		{
			newIndex[i] = remove[i] ? -1 : newNPs.size();
			if (!remove[i])
				newNPs.add(NPs.get(i));
		}
		renumberNPs(newIndex, newNPs);
	}

	/**
	 * Gives noun phrase i the number newIndex[i] (-1: removed) and adds up the counts of those
	 * that get the same number.
	 */
	private void renumberNPs(int[] newIndex, ArrayList<String> newNPs)
	{
		for (int d = 0; d < documentNPs.size(); d++)
		{
			LinkedHashMap<Integer, Integer> nOccurrences = new LinkedHashMap<Integer, Integer>();
			for (int k = 0; k < documentNPs.get(d).length; k++)
				if (newIndex[documentNPs.get(d)[k]] != -1)
					nOccurrences.merge(newIndex[documentNPs.get(d)[k]], documentNOccurrences.get(d)[k], Integer::sum);
			documentNPs.set(d, nOccurrences.keySet().stream().mapToInt(Integer::intValue).toArray());
			documentNOccurrences.set(d, nOccurrences.values().stream().mapToInt(Integer::intValue).toArray());
		}
		NPs = newNPs;
		index = null;
	}
}
