package com.taldevia.util.collection;

import java.util.Arrays;
import java.util.Collection;

/**
 * Collection helpers.
 */
public class CollectionUtil {

	public static boolean isEmptyOrNull(Collection<?> aCollection) {
		return aCollection == null || aCollection.isEmpty();
	}
	
	/**
	 * Whether the value equals one of the array's values.
	 */
	public static <T> boolean paramContained(T aValue , T[] aValues) {
		return Arrays.asList(aValues).contains(aValue);
	}
}
