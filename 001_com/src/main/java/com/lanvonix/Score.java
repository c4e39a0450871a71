package com.lanvonix;

import java.awt.Color;

/**
 * This class contains a score of an item, and determines the color of the item based on its score.
 */
public class Score {
	
	/**
	 * The score(s) that are associated with the item.
	 */ 
	private double[] scores;
	
	
	/**
	 * Information about how the score of an item is used to determine the color of the item.
	 */
	private OverlayColors scoreColors;

    
    /**
     * The color that is used to represent the score of the item.
     */
    private ItemColors itemColors;

    
    /**
     * Creates a score with information about how the score of an item is used to determine the color of the item.
     * 
     * @param scores the score(s) that are associated with the item
     * @param scoreColors information about how the score of an item is used to determine the color of the item
     */
	public Score(double[] scores, OverlayColors scoreColors) {
        // The array is kept by reference. It needs an entry for every normalization constant,
        // because the method value is used as an index.
        this.scores = scores;
		this.scoreColors = scoreColors;
        // The color is computed once here. After the overlay colors or the normalization change,
        // update must be called again.
        update();
        
	}

	
    /**
     * Returns the score.
     * 
     * @return score
     */
	public double getScore() {
		// The normalization method selects the entry. For example,
		// DIVIDE_BY_MEAN_SCORES_NORMALIZATION (1) reads scores[1].
		return scores[scoreColors.getScoresNormalization()];
	}
	
	
    /**
     * Returns the color that is used to represent the score of the item.
     * 
     * @return color
     */
    public Color getScoreColor() {
        return itemColors.getColor();
    }

    
    /**
     * Returns the color of the item.
     * 
     * @return color
     */
	public ItemColors getItemColors() {
		return itemColors;
	}
	
	
	/**
	 * Updates the score color.
	 */
	public void update() {
		// A NaN entry yields the no-score grey.
		itemColors = new ItemColors((scoreColors.getColorScore(scores[scoreColors.getScoresNormalization()])));
	}


}
