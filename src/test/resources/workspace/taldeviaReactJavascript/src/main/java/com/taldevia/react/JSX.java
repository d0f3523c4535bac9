/*
 * Sample builder: each jsx call appends its text and returns the same object.
 */
package com.taldevia.react;

public class JSX {
	public JSX jsx(String aText) {
		text = text + aText;
		return this;
	}
	
	private String text = "";
}
