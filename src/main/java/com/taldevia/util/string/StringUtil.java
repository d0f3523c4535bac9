package com.taldevia.util.string;

import java.util.Arrays;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * String helpers.
 */
public class StringUtil {

	/**
	 * The values in iteration order, joined by the separator.
	 */
	public static String formatAsString(Collection<?> aValues , char aSeparator) {
		return aValues.stream().map(String::valueOf).collect(Collectors.joining(String.valueOf(aSeparator)));
	}
	
	public static String formatAsString(String[] aValues , char aSeparator) {
		return formatAsString(Arrays.asList(aValues),aSeparator);
	}
}
