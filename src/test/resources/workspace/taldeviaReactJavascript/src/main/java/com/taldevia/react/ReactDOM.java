/*
 * Sample renderer that returns the JSX the component's render builds.
 */
package com.taldevia.react;

public class ReactDOM {
	public static JSX render(ReactComponent aComponent) {
		return aComponent.render();
	}
}
