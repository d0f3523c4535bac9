/*
 * Sample base class; subclasses supply render, which ReactDOM.render calls.
 */
package com.taldevia.react;

public abstract class ReactComponent {
	public abstract JSX render();
}
