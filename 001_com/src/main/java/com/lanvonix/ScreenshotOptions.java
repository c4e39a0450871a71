package com.lanvonix;

/**
 * This class contains options that are used for saving screenshots.
 */
public class ScreenshotOptions implements Cloneable {

    
    /**
     * Constant for scaling to 50%.
     */
    public static final int SCALING_50_PERCENT = 0;

    
    /**
     * Constant for scaling to 100%.
     */
    public static final int SCALING_100_PERCENT = 1;

	
    /**
     * Constant for scaling to 200%.
     */
    public static final int SCALING_200_PERCENT = 2;
    
    
    /**
     * Constant for scaling to 300%.
     */
    public static final int SCALING_300_PERCENT = 3;
    
    
    /**
     * Constant for scaling to 400%.
     */
    public static final int SCALING_400_PERCENT = 4;
    
    
	/**
	 * Default scaling.
	 */
	public static final int SCALING = SCALING_200_PERCENT;
	
	
	/**
	 * Default optimize labeling.
	 */
	public static final boolean OPTIMIZE_LABELING = true;

	
	/**
	 * Default include border.
	 */
	public static final boolean INCLUDE_BORDER = false;

	
    /**
     * Default transparent background.
     */
	public static final boolean TRANSPARENT_BACKGROUND = false;
	

    /**
     * Scaling.
     */
	private int scaling;

	
	/**
	 * Indicates whether the labels are optimized.
	 */
	private boolean optimizeLabeling;
	
	
    /**
     * Indicates whether a thin black border is included.
     */
	private boolean includeBorder;
	
	
    /**
     * Indicates whether the background is transparent.
     */
	private boolean transparentBackground;
	

	/**
	 * Creates options that are used for saving screenshots.
	 */
	public ScreenshotOptions() {
		// The defaults are 200% scaling, optimized labeling, no border and an opaque background.
		scaling = SCALING;
		optimizeLabeling = OPTIMIZE_LABELING;
		includeBorder = INCLUDE_BORDER;
		transparentBackground = TRANSPARENT_BACKGROUND;
	}

	
	/**
	 * Returns a clone of these options.
	 * 
	 * @return clone
	 */
	public ScreenshotOptions clone() {
		try {
	        // All fields are primitives, so the shallow copy from super.clone is fully independent
	        // of this object.
	        ScreenshotOptions clone = (ScreenshotOptions)super.clone();
	        return clone;
		} catch (CloneNotSupportedException e) {
		}
		// Reached only if super.clone throws, which Object.clone does not do for a class
		// implementing Cloneable.
		return null;
	}

	
	/**
	 * Sets the scaling.
	 * 
	 * @param scaling scaling
	 */
	public void setScaling(int scaling) {
	    // Scaling is one of the SCALING_* codes 0 to 4, not a percentage; for example, 2 means
	    // 200%. The value is not range-checked.
	    this.scaling = scaling;
	}

	
	/**
	 * Returns the scaling.
	 * 
	 * @return scaling
	 */
	public int getScaling() {
	    // Returns the code, not the scale factor; callers must map it, for example 3 to 300%.
	    return scaling;
	}

	
	/**
	 * Sets whether the labeling is optimized.
	 * 
	 * @param optimizeLabeling true to optimize labeling, or false to not optimize labeling
	 */
	public void setOptimizeLabeling(boolean optimizeLabeling) {
	    // The value is stored as given, with no side effects.
	    this.optimizeLabeling = optimizeLabeling;
	}

	
	/**
	 * Indicates whether the labeling is optimized.
	 * 
	 * @return true if the labeling is optimized, false otherwise
	 */
	public boolean getOptimizeLabeling() {
	    return optimizeLabeling;
	}

	
	/**
	 * Sets whether a thin black border is included.
	 * 
	 * @param includeBorder true to include a thin black border, or false to not include a thin black border
	 */
	public void setIncludeBorder(boolean includeBorder) {
	    // The value is stored as given, with no side effects.
	    this.includeBorder = includeBorder;
	}

	
	/**
	 * Indicates whether a thin black border is included.
	 * 
	 * @return true if a thin black border is included, false otherwise
	 */
	public boolean getIncludeBorder() {
	    return includeBorder;
	}

	
	/**
	 * Sets whether the background is transparent.
	 * 
	 * @param transparentBackground true if the background is transparent, false otherwise
	 */
	public void setTransparentBackground(boolean transparentBackground) {
	    // The value is stored as given, with no side effects.
	    this.transparentBackground = transparentBackground;
	}

	
	/**
	 * Indicates whether the background is transparent.
	 * 
	 * @return true if the background is transparent, false otherwise
	 */
	public boolean getTransparentBackground() {
	    return transparentBackground;
	}


}
