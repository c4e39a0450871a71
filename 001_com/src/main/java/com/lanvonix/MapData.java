/*
 * Builds and maintains the in-memory model of a map: items with position, weight, score, cluster
 * and labels, plus the links between them, all derived from a FileData source. init fills
 * everything once by building items before links, because each link refers to items by their file
 * index. The update methods then recompute single aspects in place (weights, scores, colours,
 * strokes, label sizes) after the visualization settings change. Several flags summarising the
 * data (integer weights, integer scores, score sign and spread, unweighted links) are recomputed
 * alongside and exposed through getters.
 */
package com.lanvonix;

import com.lanvonix.networkanalysis.Network;

import java.awt.Color;
import java.awt.Graphics2D;
import java.net.URL;
import java.util.Collections;
import java.util.Random;
import java.util.TreeMap;
import java.util.Vector;

public class MapData
{
    /**
     * Holds only the cluster numbers that actually occur in the data, in ascending number order,
     * so a position in this vector is not the cluster number itself.
     */
    private Vector<Cluster> clusters;
    private Vector<Item> itemsWithoutCluster;
    /**
     * Items in file order, so index i here is item i in FileData and in the network's edge arrays;
     * initItemLinks relies on this.
     */
    private Vector<Item> items;
    /**
     * A shallow copy of items in comparator order; both vectors share the same Item objects, and
     * label scaling walks this order.
     */
    private Vector<Item> itemsSorted;
    /**
     * Only items with a non-null id are entered; for a repeated id, put replaces the entry, so the
     * last such item wins.
     */
    private TreeMap<String, Item> itemIdMapping;
    private boolean itemWeightsAreInteger;
    private boolean itemScoresAreInteger;
    private boolean itemScoresAreNonNegativeOrNonPositiveAndMeanIsNotZero;
    private boolean itemScoresStDevIsNotZero;

    private Vector<ItemLink> unnormalizedItemLinks;
    private boolean unnormalizedItemLinksAreUnweighted;
    private boolean unnormalizedItemLinkStrengthsAreInteger;

    /**
     * Starts with empty collections and all flags true, so the getters return sensible values
     * before init is called.
     */
    public MapData()
    {
        clusters = new Vector();
        itemsWithoutCluster = new Vector();
        items = new Vector();
        itemsSorted = new Vector();
        itemIdMapping = new TreeMap();
        itemWeightsAreInteger = true;
        itemScoresAreInteger = true;
        itemScoresAreNonNegativeOrNonPositiveAndMeanIsNotZero = true;
        itemScoresStDevIsNotZero = true;

        unnormalizedItemLinks = new Vector();
        unnormalizedItemLinksAreUnweighted = true;
        unnormalizedItemLinkStrengthsAreInteger = true;
    }

      public void init(FileData fileData,
                       Graphics2D G2,
                       ItemVisualization itemVisualization,
                       ItemLinkVisualization itemLinkVisualization,
                       ClusterColors clusterColors,
                       OverlayColors scoreColors)
    {
        // Items must exist first, since the link step looks them up by index in items.
        initItems(fileData,
                  G2,
                  itemVisualization,
                  clusterColors,
                  scoreColors);

        initItemLinks(fileData,
                      itemLinkVisualization,
                      itemVisualization);
    }
    
    /**
     * Label frame sizes feed calcLabelScalingFactor, so the scaling factors are recomputed only
     * after every item has resized its label and circle.
     */
    public void updateItemLabelAndCircleSizes(Graphics2D G2,
                                              ItemVisualization itemVisualization)
    {
        for (int i = 0; i < getNItems(); i++)
        {
            items.get(i).updateLabelAndCircleSize(G2,
                                                  itemVisualization);
        }

        updateItemLabelScalingFactors(itemVisualization);
    }
    
   /**
    * Chooses the same three weight sources as initItems: precomputed normalized weights, weights
    * divided by their mean, or 1.0 for all.
    */
   public void updateItemWeights(FileData fileData,
                                 Graphics2D G2,
                                 ItemVisualization itemVisualization)
    {
        if (fileData.normalizedWeightsAreAvailable())
        {
            for (int i = 0; i < getNItems(); i++)
            {
                double weight = (fileData.weightsAreAvailable() ? fileData.getWeights().getAttributeValue(itemVisualization.getItemWeight(), i) : 1.0);
                double normalizedWeight = fileData.getNormalizedWeight(i);
                items.get(i).updateWeight(weight,
                                          normalizedWeight);

                items.get(i).updateLabelAndCircleSize(G2,
                                                      itemVisualization);
            }
        }
        else if (fileData.weightsAreAvailable())
        {
            double meanWeight = 0.0;
            for (int i = 0; i < getNItems(); i++)
            {
               meanWeight += fileData.getWeights().getAttributeValue(itemVisualization.getItemWeight(), i);
            }
            // Example: weights 2, 4 and 6 give a mean of 4, so the item with weight 6 gets a
            // normalized weight of 1.5.
            meanWeight /= fileData.getNItems();

            for (int i = 0; i < getNItems(); i++)
            {
                double weight = fileData.getWeights().getAttributeValue(itemVisualization.getItemWeight(), i);
                // A mean that is not positive would make the ratio meaningless or change its sign,
                // so every item then falls back to 1.0.
                double normalizedWeight = (meanWeight > 0 ? weight / meanWeight : 1.0);
                items.get(i).updateWeight(weight,
                                          normalizedWeight);

                items.get(i).updateLabelAndCircleSize(G2,
                                                      itemVisualization);
            }
        }
        else
        {
            for (int i = 0; i < getNItems(); i++)
            {
                double weight = 1.0;
                double normalizedWeight = 1.0;
                items.get(i).updateWeight(weight,
                                          normalizedWeight);

                items.get(i).updateLabelAndCircleSize(G2,
                                                      itemVisualization);
            }
        }

        // Weights drive the sort, so the sorted copy is rebuilt before the scaling factors that
        // walk it.
        itemsSorted = (Vector<Item>)items.clone();
        Collections.sort(itemsSorted, new ItemWeightComparator());

        updateItemLabelScalingFactors(itemVisualization);

        itemWeightsAreInteger = true;
        for (int i = 0; itemWeightsAreInteger && i < getNItems(); i++)
        {
            // Rounds to ten decimal places before the integer test; a weight of 2.5 stays 2.5 and
            // clears the flag, while 3.0 passes.
            double value = Math.rint(1e10 * items.get(i).getWeight()) * 1e-10;
            if (value != Math.rint(value))
            {
               itemWeightsAreInteger = false;
            }
        }
    }

    /**
     * Recomputes mean and population standard deviation over the non-NaN scores, then rebuilds
     * every item's Score from the newly selected score attribute.
     */
    public void updateItemScores(FileData fileData,
                                 ItemVisualization itemVisualization,
                                 OverlayColors scoreColors)
    {
        if (fileData.scoresAreAvailable())
        {
            double meanScore = 0.0;
            double stDevScore = 0.0;
            if (fileData.scoresAreAvailable())
            {
                int nItems = 0;
                for (int i = 0; i < fileData.getNItems(); i++)
                {
                    double score = fileData.getScores().getAttributeValue(itemVisualization.getItemScore(), i);
                    if (!Double.isNaN(score))
                    {
                        meanScore += score;
                        nItems++;
                    }
                }

                // If every score is NaN, the mean and deviation stay 0.0, which clears both the
                // mean and the deviation flags below.
                if (nItems > 0)
                {
                    meanScore /= nItems;

                    for (int i = 0; i < fileData.getNItems(); i++)
                    {
                        double score = fileData.getScores().getAttributeValue(itemVisualization.getItemScore(), i);
                        if (!Double.isNaN(score))
                        {
                            stDevScore += (score - meanScore) * (score - meanScore);
                        }
                    }

                    stDevScore = Math.sqrt(stDevScore / nItems);
                }
            }

            // The 1e-10 margins treat tiny floating values as zero, so the divisions below never
            // use a mean or spread of practically zero.
            itemScoresStDevIsNotZero = (stDevScore > 1e-10);
            boolean itemScoresMeanIsNotZero = (meanScore < -1e-10 || meanScore > 1e-10);
            boolean itemScoresAreNonNegative = true;
            boolean itemScoresAreNonPositive = true;
            for (int i = 0; i < getNItems(); i++)
            {
                // Four views of one score: raw, ratio to the mean, difference from the mean, and
                // standardized. Example: scores 2, 4 and 6 have mean 4 and deviation about 1.633,
                // so score 6 becomes 6, 1.5, 2 and about 1.225.
                double[] scoreValues = new double[4];
                scoreValues[0] = fileData.getScores().getAttributeValue(itemVisualization.getItemScore(), i);
                scoreValues[1] = (!Double.isNaN(scoreValues[0]) ? ((itemScoresMeanIsNotZero) ? scoreValues[0] / meanScore : scoreValues[0]) : Double.NaN);
                scoreValues[2] = (!Double.isNaN(scoreValues[0]) ? (scoreValues[0] - meanScore) : Double.NaN);
                scoreValues[3] = (!Double.isNaN(scoreValues[0]) ? ((itemScoresStDevIsNotZero) ? (scoreValues[0] - meanScore) / stDevScore : (scoreValues[0] - meanScore)) : Double.NaN);

                items.get(i).updateScore(new Score(scoreValues,
                                                   scoreColors));

                // NaN fails both comparisons and zero clears neither flag, so missing or zero
                // scores leave the sign test as it is.
                if (scoreValues[0] < 0)
                {
                    itemScoresAreNonNegative = false;
                }
                else if (scoreValues[0] > 0)
                {
                    itemScoresAreNonPositive = false;
                }
            }

            // True only when all scores share one sign (zeros allowed) and their mean is not near
            // zero, which is the case where the ratio view in slot 1 keeps its sign.
            itemScoresAreNonNegativeOrNonPositiveAndMeanIsNotZero = ((itemScoresAreNonNegative || itemScoresAreNonPositive) && itemScoresMeanIsNotZero);

            itemScoresAreInteger = true;
            for (int i = 0; itemScoresAreInteger && i < getNItems(); i++)
            {
                double value = Math.rint(1e10 * items.get(i).getScore().getScore()) * 1e-10;
                // A NaN score is skipped here, so items without a score do not clear the integer
                // flag.
                if (!Double.isNaN(value) && value != Math.rint(value))
                {
                    itemScoresAreInteger = false;
                }
            }
        }
        else
        {
          for (int i = 0; i < getNItems(); i++)
          {
              // With no score data each item's score is set to null.
              items.get(i).updateScore(null);
          }
        }
    }

    /**
     * Asks every existing Score to refresh itself, then re-checks the integer flag on the value
     * each Score now reports.
     */
    public void updateItemScoreColors(OverlayColors scoreColors)
    {
          for (int i = 0; i < getNItems(); i++)
          {
              items.get(i).getScore().update();
          }

          itemScoresAreInteger = true;
          for (int i = 0; itemScoresAreInteger && i < getNItems(); i++)
          {
              double value = Math.rint(1e10 * items.get(i).getScore().getScore()) * 1e-10;
              if (!Double.isNaN(value) && value != Math.rint(value))
              {
                  itemScoresAreInteger = false;
              }
          }
    }

    /**
     * Only the stored, pruned links are visited; links dropped during pruning get no stroke.
     */
    public void updateItemLinkLineStrokes(ItemVisualization itemVisualization,
                                          ItemLinkVisualization itemLinkVisualization)
    {
        for (int i = 0; i < getNItemLinks(); i++)
        {
            unnormalizedItemLinks.get(i).updateLineStroke(itemVisualization,
                                                          itemLinkVisualization);
        }
    }

    public void updateClusterColors(ClusterColors clusterColors)
    {
        for (int i = 0; i < getNClusters(); i++)
        {
            Cluster cluster = getCluster(i);
            // Colours are looked up by the cluster's own number, not by its position in clusters.
            cluster.setClusterColor(clusterColors.getColor(cluster.getClusterNo()));
        }
    }

    public int getNClusters()
    {
        return clusters.size();
    }

    public Cluster getCluster(int cluster)
    {
        return clusters.get(cluster);
    }

    /**
     * The argument is a position in clusters, not a cluster number.
     */
    public int getNItems(int cluster)
    {
        return clusters.get(cluster).getSize();
    }

    public int getNItemsWithoutCluster()
    {
        return itemsWithoutCluster.size();
    }

    /**
     * Counts the sorted copy, which holds the same items as items once init has run.
     */
    public int getNItems()
    {
        return itemsSorted.size();
    }

    /**
     * Returns null for an id that was never entered or for items loaded without ids.
     */
    public Item getItem(String id)
    {
        return itemIdMapping.get(id);
    }

    public Item getItem(int cluster,
                        int item)
    {
        return clusters.get(cluster).getItem(item);
    }

    public Item getItemWithoutCluster(int item)
    {
        return itemsWithoutCluster.get(item);
    }

    public Item getItemSorted(int item)
    {
        return itemsSorted.get(item);
    }

    public boolean getItemWeightsAreInteger()
    {
        return itemWeightsAreInteger;
    }

    public boolean getItemScoresAreInteger()
    {
        return itemScoresAreInteger;
    }

    public boolean getItemScoresAreNonNegativeOrNonPositiveAndMeanIsNotZero()
    {
        return itemScoresAreNonNegativeOrNonPositiveAndMeanIsNotZero;
    }

    public boolean getItemScoresStDevIsNotZero()
    {
        return itemScoresStDevIsNotZero;
    }

    public int getNItemLinks()
    {
        return unnormalizedItemLinks.size();
    }

    public ItemLink getUnnormalizedItemLink(int itemLink)
    {
        return unnormalizedItemLinks.get(itemLink);
    }

    public boolean getUnnormalizedItemLinksAreUnweighted()
    {
        return unnormalizedItemLinksAreUnweighted;
    }

    public boolean getUnnormalizedItemLinkStrengthsAreInteger()
    {
        return unnormalizedItemLinkStrengthsAreInteger;
    }

    /**
     * Creates clusters, items and the id map from scratch, computing weight and score statistics
     * first because each item needs them at construction.
     */
    private void initItems(FileData fileData,
                           Graphics2D G2,
                           ItemVisualization itemVisualization,
                           ClusterColors clusterColors,
                           OverlayColors scoreColors)
    {
        clusters = new Vector();
        int[] clusterIndices = null;
        if (fileData.clustersAreAvailable())
        {
            // Sized by the colour table, so every cluster number in the data must be below
            // clusterColors.size() or this array is indexed out of range.
            clusterIndices = new int[clusterColors.size()];

            for (int i = 0; i < fileData.getNItems(); i++)
            {
                Integer cluster = fileData.getCluster(i);
                if (null != cluster)
                {
                    // First pass marks each cluster number that occurs with a 1.
                    clusterIndices[cluster.intValue()] = 1;
                }
            }

            int nClusters = 0;
            for (int i = 0; i < clusterIndices.length; i++)
            {
                if (clusterIndices[i] == 1)
                {
                    clusters.add(new Cluster(i,
                                             clusterColors.getColor(i)));
                    // Second pass overwrites each mark with the cluster's compact position.
                    // Example: if only numbers 0 and 3 occur, clusterIndices[3] becomes 1 and
                    // clusters holds clusters 0 and 3 at positions 0 and 1.
                    clusterIndices[i] = nClusters;
                    nClusters++;
                }
            }
        }

        itemsWithoutCluster = new Vector();

        items = new Vector(fileData.getNItems());
        itemIdMapping = new TreeMap();

        double meanWeight = 0.0;
        if (fileData.weightsAreAvailable())
        {
            for (int i = 0; i < fileData.getNItems(); i++)
            {
                meanWeight += fileData.getWeights().getAttributeValue(itemVisualization.getItemWeight(), i);
            }
            // Divides by the full item count, so the mean matches the one used in
            // updateItemWeights.
            meanWeight /= fileData.getNItems();
        }

        double meanScore = 0.0;
        double stDevScore = 0.0;
        if (fileData.scoresAreAvailable())
        {
            // NaN scores are left out of both the sum and the count, so the mean and deviation
            // cover only items that have a score.
            int nItems = 0;
            for (int i = 0; i < fileData.getNItems(); i++)
            {
                double score = fileData.getScores().getAttributeValue(itemVisualization.getItemScore(), i);
                if (!Double.isNaN(score))
                {
                    meanScore += score;
                    nItems++;
                }
            }

            if (nItems > 0)
            {
                meanScore /= nItems;

                for (int i = 0; i < fileData.getNItems(); i++)
                {
                    double score = fileData.getScores().getAttributeValue(itemVisualization.getItemScore(), i);
                    if (!Double.isNaN(score))
                    {
                        stDevScore += (score - meanScore) * (score - meanScore);
                    }
                }

                // Divides by n rather than n minus 1, giving the population standard deviation.
                stDevScore = Math.sqrt(stDevScore / nItems);
            }
        }

        itemScoresStDevIsNotZero = (stDevScore > 1e-10);
        boolean itemScoresMeanIsNotZero = (meanScore < -1e-10 || meanScore > 1e-10);
        boolean itemScoresAreNonNegative = true;
        boolean itemScoresAreNonPositive = true;
        for (int i = 0; i < fileData.getNItems(); i++)
        {
            String id = (fileData.idsAreAvailable() ? fileData.getId(i) : null);
            // When no labels exist, the id is used as the label.
            String label = (fileData.labelsAreAvailable() ? fileData.getLabel(i) : fileData.getId(i));
            String sublabel = (fileData.sublabelsAreAvailable() ? fileData.getSublabel(i) : null);
            String description = (fileData.descriptionsAreAvailable() ? fileData.getDescription(i) : null);
            URL URL = (fileData.URLsAreAvailable() ? fileData.getURL(i) : null);
            double[] coordinates = fileData.getLayout().getCoordinates(i);
            double x = coordinates[0];
            // The layout's y coordinate is negated here, so every later getY and the label scaling
            // work in the flipped frame.
            double y = -1.0 * coordinates[1];
            double weight = (fileData.weightsAreAvailable() ? fileData.getWeights().getAttributeValue(itemVisualization.getItemWeight(), i) : 1.0);
            double normalizedWeight;
            // Precomputed normalized weights take priority; otherwise the weight is divided by the
            // mean, or 1.0 when no positive mean exists.
            if (fileData.normalizedWeightsAreAvailable())
            {
                normalizedWeight = fileData.getNormalizedWeight(i);
            }
            else if (fileData.weightsAreAvailable() && meanWeight > 0)
            {
                normalizedWeight = weight / meanWeight;
            }
            else
            {
                normalizedWeight = 1.0;
            }

            // Translates the item's cluster number through clusterIndices to the compact position
            // in clusters; items without a cluster get null.
            Cluster cluster = (fileData.clustersAreAvailable() && null != fileData.getCluster(i) ? clusters.get(clusterIndices[fileData.getCluster(i).intValue()]) : null);

            Score score = null;
            if (fileData.scoresAreAvailable())
            {
                double[] scoreValues = new double[4];
                scoreValues[0] = fileData.getScores().getAttributeValue(itemVisualization.getItemScore(), i);
                scoreValues[1] = (!Double.isNaN(scoreValues[0]) ? ((itemScoresMeanIsNotZero) ? scoreValues[0] / meanScore : scoreValues[0]) : Double.NaN);
                scoreValues[2] = (!Double.isNaN(scoreValues[0]) ? (scoreValues[0] - meanScore) : Double.NaN);
                scoreValues[3] = (!Double.isNaN(scoreValues[0]) ? ((itemScoresStDevIsNotZero) ? (scoreValues[0] - meanScore) / stDevScore : (scoreValues[0] - meanScore)) : Double.NaN);

                score = new Score(scoreValues,
                                  scoreColors);

                if (scoreValues[0] < 0)
                {
                    itemScoresAreNonNegative = false;
                }
                else if (scoreValues[0] > 0)
                {
                    itemScoresAreNonPositive = false;
                }
            }

            Color itemColor = (fileData.colorsAreAvailable() ? fileData.getColor(i) : null);
            // These two values are read from weight attributes with those exact names and are NaN
            // when the file has no weights.
            double nLinks = (fileData.weightsAreAvailable() ? fileData.getWeights().getAttributeValue("Links", i) : Double.NaN);
            double totalLinkStrength = (fileData.weightsAreAvailable() ? fileData.getWeights().getAttributeValue("Total link strength", i) : Double.NaN);
            Item item = new Item(id,
                                 label,
                                 sublabel,
                                 description,
                                 URL,
                                 x,
                                 y,
                                 cluster,
                                 normalizedWeight,
                                 weight,
                                 score,
                                 itemColor,
                                 nLinks,
                                 totalLinkStrength,
                                 G2,
                                 itemVisualization);
            items.add(item);
            if (id != null)
            {
               itemIdMapping.put(id, item);
            }

            // Each item goes into exactly one of its cluster or itemsWithoutCluster.
            if (null != cluster)
            {
                cluster.addItem(item);
            }
            else
            {
                itemsWithoutCluster.add(item);
            }
        }

        itemScoresAreNonNegativeOrNonPositiveAndMeanIsNotZero = ((itemScoresAreNonNegative || itemScoresAreNonPositive) && itemScoresMeanIsNotZero);

        // Sorted only after every item has its final weight and label size, since label scaling
        // depends on both.
        itemsSorted = (Vector<Item>)items.clone();
        Collections.sort(itemsSorted, new ItemWeightComparator());

        updateItemLabelScalingFactors(itemVisualization);

        itemWeightsAreInteger = true;
        for (int i = 0; itemWeightsAreInteger && i < getNItems(); i++)
        {
            double value = Math.rint(1e10 * items.get(i).getWeight()) * 1e-10;
            if (value != Math.rint(value))
            {
               itemWeightsAreInteger = false;
            }
        }

        itemScoresAreInteger = true;
        // Without scores no Score objects exist, so the integer flag simply stays true.
        if (fileData.scoresAreAvailable())
        {
            for (int i = 0; itemScoresAreInteger && i < getNItems(); i++)
            {
                double value = Math.rint(1e10 * items.get(i).getScore().getScore()) * 1e-10;
                if (!Double.isNaN(value) && value != Math.rint(value))
                {
                    itemScoresAreInteger = false;
                }
            }
        }
    }

    private void initItemLinks(FileData fileData,
                               ItemLinkVisualization itemLinkVisualization,
                               ItemVisualization itemVisualization)
    {
        // The flags are measured on the full network, before pruning, so they describe all links
        // rather than only the displayed ones.
        unnormalizedItemLinksAreUnweighted = true;
        unnormalizedItemLinkStrengthsAreInteger = true;
        if (fileData.unnormalizedNetworkIsAvailable())
        {
            Network unnormalizedNetwork = fileData.getUnnormalizedNetwork();
            int[][] unnormalizedItemLinks = unnormalizedNetwork.getEdges();
            double[] unnormalizedItemLinkStrengths = fileData.getUnnormalizedNetwork().getEdgeWeights();
            // The loop ends once a non-integer strength appears; such a strength is not 1.0, so
            // the unweighted flag has already been cleared by then.
            for (int i = 0; unnormalizedItemLinkStrengthsAreInteger && i < unnormalizedItemLinkStrengths.length; i++)
            {
                // Only edges whose first item index is lower than the second are examined, so each
                // pair is taken in one orientation only.
                if (unnormalizedItemLinks[0][i] < unnormalizedItemLinks[1][i])
                {
                    if (unnormalizedItemLinkStrengths[i] != 1.0)
                    {
                        unnormalizedItemLinksAreUnweighted = false;
                    }

                    double value = Math.rint(1e10 * unnormalizedItemLinkStrengths[i]) * 1e-10;
                    if (value != Math.rint(value))
                    {
                        unnormalizedItemLinkStrengthsAreInteger = false;
                    }
                }
            }
        }

        // Reset before the check, so without a network there are no links at all.
        unnormalizedItemLinks = new Vector();
        if (fileData.unnormalizedNetworkIsAvailable())
        {
            // The fixed seed makes the pruning repeat the same result on every run for the same
            // input.
            Network prunedUnnormalizedNetwork = fileData.getUnnormalizedNetwork().createPrunedNetwork(10000,
                                                                                                     new Random(0));
            // This local array has the same name as the field and hides it, so the field is
            // reached through this below.
            int[][] unnormalizedItemLinks = prunedUnnormalizedNetwork.getEdges();
            double[] unnormalizedItemLinkStrengths = prunedUnnormalizedNetwork.getEdgeWeights();

            // Link strengths are rescaled by the mean strength of the (at most) 1000 strongest links
            double meanUnnormalizedItemLinkStrength = 0.0;
            Vector<Double> unnormalizedItemLinkStrengths2 = new Vector();
            for (int i = 0; i < unnormalizedItemLinkStrengths.length; i++)
            {
                if (unnormalizedItemLinks[0][i] < unnormalizedItemLinks[1][i])
                {
                    unnormalizedItemLinkStrengths2.add(unnormalizedItemLinkStrengths[i]);
                }
            }
            Collections.sort(unnormalizedItemLinkStrengths2,
                             Collections.reverseOrder());
            int n = (unnormalizedItemLinkStrengths2.size() < 1000 ? unnormalizedItemLinkStrengths2.size() : 1000);
            for (int i = 0; i < n; i++)
            {
                meanUnnormalizedItemLinkStrength += unnormalizedItemLinkStrengths2.get(i);
            }
            // Example: with only three kept strengths 8, 4 and 2, the mean is 14/3, about 4.667,
            // and the link of strength 8 is rescaled to about 1.714.
            meanUnnormalizedItemLinkStrength /= n;

            this.unnormalizedItemLinks = new Vector(prunedUnnormalizedNetwork.getNEdges());
            for (int i = 0; i < unnormalizedItemLinkStrengths.length; i++)
            {
                if (unnormalizedItemLinks[0][i] < unnormalizedItemLinks[1][i])
                {
                    double rescaledUnnormalizedItemLinkStrength = unnormalizedItemLinkStrengths[i] / meanUnnormalizedItemLinkStrength;
                    // Curvature alternates with edge index parity, so links drawn between nearby
                    // items do not all bend the same way.
                    boolean outerCurved = (i % 2 == 0);
                    this.unnormalizedItemLinks.add(new ItemLink(items.get(unnormalizedItemLinks[0][i]),
                                                                items.get(unnormalizedItemLinks[1][i]),
                                                                unnormalizedItemLinkStrengths[i],
                                                                rescaledUnnormalizedItemLinkStrength,
                                                                outerCurved,
                                                                itemVisualization,
                                                                itemLinkVisualization));
                }
            }

            // Sorted only after every link exists, so the stored order depends on
            // ItemLinkStrengthComparator alone and not on edge order.
            Collections.sort(this.unnormalizedItemLinks, new ItemLinkStrengthComparator());
        }
    }

    /**
     * Walks items in sorted order; each item starts at the smallest positive double and compares
     * itself only with items earlier in the order.
     */
    private void updateItemLabelScalingFactors(ItemVisualization itemVisualization)
    {
        for (int i = 0; i < itemsSorted.size(); i++)
        {
            Item item1 = itemsSorted.get(i);
            item1.setLabelScalingFactor(Double.MIN_VALUE);
            for (int j = 0; j < i; j++)
            {
                Item item2 = itemsSorted.get(j);
                double labelScalingFactor = MapData.calcLabelScalingFactor(item1,
                                                                           item2,
                                                                           itemVisualization);
                // A pair's factor is taken only if it beats the item's current value and the
                // earlier item's own factor, so an earlier item that already has a larger factor
                // sets no limit on later ones.
                if (labelScalingFactor > item1.getLabelScalingFactor() && labelScalingFactor > item2.getLabelScalingFactor())
                {
                    item1.setLabelScalingFactor(labelScalingFactor);
                }
            }
        }
    }

    /**
     * Finds, per axis, the factor at which the two label frames plus a margin of one on each side
     * would just meet, given the items' distance. Example: widths 10 and 6 at x-distance 3 give
     * 0.5 times 18 divided by 3, so 3; heights 4 and 4 at y-distance 10 give 0.5; the result is
     * 0.5.
     */
    public static double calcLabelScalingFactor(Item item1,
                                                Item item2,
                                                ItemVisualization itemVisualization)
    {
        // Items sharing an x coordinate divide by zero, giving infinity for this axis, so Math.min
        // then returns the other axis.
        double xLabelScalingFactor = 0.5 * (item1.getLabelTextFrameWidth() + item2.getLabelTextFrameWidth() + 2) / Math.abs(item1.getX() - item2.getX());
        double yLabelScalingFactor = 0.5 * (item1.getLabelTextFrameHeight() + item2.getLabelTextFrameHeight() + 2) / Math.abs(item1.getY() - item2.getY());
        return Math.min(xLabelScalingFactor, yLabelScalingFactor);
    }
}
