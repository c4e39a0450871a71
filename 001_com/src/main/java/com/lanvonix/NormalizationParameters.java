package com.lanvonix;

/**
 * This class contains normalization parameters.
 */
public class NormalizationParameters implements Cloneable {

	
	/**
	 * Constant for no normalization.
	 */
	public static final int NO_NORMALIZATION = 0;
	
	
	/**
	 * Constant for association strength normalization.
	 */
	public static final int ASSOCIATION_STRENGTH = 1;
	
	
	/**
	 * Constant for fractionalization.
	 */
	public static final int FRACTIONALIZATION = 2;
	
	
	/**
	 * Constant for LinLog/modularity normalization.
	 */
	public static final int LINLOG_MODULARITY = 3;
	
	
	/**
	 * Default normalization method.
	 */
	public static final int NORMALIZATION_METHOD = ASSOCIATION_STRENGTH;
	
	
	/**
	 * Normalization method.
	 */
	private int normalizationMethod;

	
	/**
	 * Creates a set of normalization parameters.
	 */
	public NormalizationParameters() {
        // The default is ASSOCIATION_STRENGTH (1), not NO_NORMALIZATION (0).
        normalizationMethod = NORMALIZATION_METHOD;
	}

	
	/**
	 * Returns a clone of this set of normalization parameters.
	 * 
	 * @return clone
	 */
	public NormalizationParameters clone() {
		try {
	        // The only state is an int, so the shallow copy is fully independent.
	        NormalizationParameters clone = (NormalizationParameters)super.clone();
	        return clone;
		} catch (CloneNotSupportedException e) {
		}
		return null;
	}

	
	/**
	 * Returns the normalization method.
	 * 
	 * @return normalization method
	 */
	public int getNormalizationMethod() {
		return normalizationMethod;
	}

	
	/**
	 * Sets the normalization method.
	 * 
	 * @param normalizationMethod normalization method
	 */
	public void setNormalizationMethod(int normalizationMethod) {
		// The value is not checked against the four method constants, so any int is stored.
		this.normalizationMethod = normalizationMethod;
	}


}
