/*
 * Holds the settings for building a map from network data: whether to run layout and clustering, a
 * minimum total co-occurrence threshold, and the file data. Its clone copies the primitive
 * settings and gives the copy its own clone of fileData, when fileData is not null.
 */
package com.lanvonix;

public class CreateMapWizardDataNetworkMap implements Cloneable {

	public static final boolean DEFAULT_PERFORM_LAYOUT = true;
	public static final boolean DEFAULT_PERFORM_CLUSTERING = true;
	public static final double DEFAULT_MIN_TOTAL_N_COOCCURRENCES = 0D;
	
	public FileData fileData;
	public boolean performLayout;
	public boolean performClustering;
	public double minTotalNCooccurrences;
	
	public CreateMapWizardDataNetworkMap()
	{ // constructor
	
		// initialize fields
		performLayout = DEFAULT_PERFORM_LAYOUT;
		performClustering = DEFAULT_PERFORM_CLUSTERING;
		minTotalNCooccurrences = DEFAULT_MIN_TOTAL_N_COOCCURRENCES;
	}
	
	@Override
	public CreateMapWizardDataNetworkMap clone()
	{ // clone method
	
		CreateMapWizardDataNetworkMap clone;
		
		// The class implements Cloneable, so super.clone() should not throw here and the null
		// return is only a fallback.
		try {
		
			// clone
			clone = (CreateMapWizardDataNetworkMap) super.clone();
			
		} catch (CloneNotSupportedException e) { // if cloning is not supported
		
			// return
			return null;
		}
		
		// clone non-primitive objects
		clone.fileData = fileData != null ? fileData.clone() : null;
		
		// return
		return clone;
	}
}
