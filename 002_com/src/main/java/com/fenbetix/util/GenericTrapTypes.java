/*
 * Display labels for trap kinds, kept as shared constants that any implementing or importing class
 * can use.
 */
package com.fenbetix.util;

import java.io.Serializable;

public interface GenericTrapTypes extends Serializable
{
	public static final String COLD_START 		= "Cold start";
	public static final String WARM_START 		= "Warm start";
	public static final String LINK_DOWN 		= "Link down";
	public static final String LINK_UP 		    = "Link up";
	public static final String AUTH_FAILURE 	= "Auth failure";
	public static final String EGP_DOWN 		= "EGP down";
	/**
	 * Index 0 through 5 hold the six labels above in declaration order, and index 6 holds
	 * "Specific".
	 */
	public static final String GENERIC_STRINGS[] = {COLD_START, WARM_START, LINK_DOWN, 
		LINK_UP, AUTH_FAILURE, EGP_DOWN, "Specific"};
}
