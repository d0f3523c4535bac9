/*
 * Sample entry point that starts each chain with a fresh, empty JSX.
 */
package com.taldevia.react;

public class React {
	public static JSX jsx() {
		return new JSX();
	}
}
