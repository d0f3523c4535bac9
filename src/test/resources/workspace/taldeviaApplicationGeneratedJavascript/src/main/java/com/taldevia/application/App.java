/*
 * A sample child class built on the parent's React classes; its render chain becomes markup in
 * App.tsx.
 */
package com.taldevia.application;

import com.taldevia.react.JSX;
import com.taldevia.react.React;
import com.taldevia.react.ReactComponent;
import com.taldevia.react.ReactDOM;

public class App extends ReactComponent {
	public JSX render() {
		return React.jsx().jsx("<div>").jsx("Hello").jsx("</div>");
	}
	
	public static JSX start() {
		return ReactDOM.render(new App());
	}
}
