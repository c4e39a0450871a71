package com.lanvonix;

import java.util.regex.Pattern;

/**
 * This class contains a pattern used for transforming strings.
 */
public class PatternMatcher {

	
	/**
	 * Pattern.
	 */
	private Pattern pattern;
	
	
	/**
	 * Replacement.
	 */
	private String replacement;

	
	/**
	 * Creates a matcher for the specified pattern, without replacement.
	 * 
	 * @param pattern pattern
	 */
	public PatternMatcher(String pattern) {
		// The pattern is compiled once, and an invalid pattern throws PatternSyntaxException here.
		// The replacement stays null, so replace returns null.
		this.pattern = Pattern.compile(pattern);
	}

	
	/**
	 * Creates a matcher with the specified pattern and replacement.
	 * 
	 * @param pattern pattern
	 * @param replacement replacement
	 */
	public PatternMatcher(String pattern, String replacement) {
		this.pattern = Pattern.compile(pattern);
		this.replacement = replacement;
	}

	
	/**
	 * Indicates whether the specific string matches the pattern.
	 * 
	 * @param string string
	 * @return true if the string matches the pattern, false otherwise
	 */
	public boolean isMatch(String string) {
		// find succeeds if the pattern occurs anywhere in the string. For example, "ab" matches
		// "cabd".
		return pattern.matcher(string).find();
	}

	
	/**
	 * Replaces all occurrences of the pattern in the specified string with the replacement.
	 * 
	 * @param string string
	 * @return result, or null if there is no replacement
	 */
	public String replace(String string) {
		if(replacement != null) {
			// In the replacement, $ refers to a group and \ escapes the next character.
			return pattern.matcher(string).replaceAll(replacement);
		} else {
			return null;
		}
	}
	
	
	/**
	 * Splits the specified string around matches of the pattern.
	 * 
	 * @param string string
	 * @return result
	 */
	public String[] split(String string) {
		// Pattern.split drops trailing empty strings.
		return pattern.split(string);
	}


}
