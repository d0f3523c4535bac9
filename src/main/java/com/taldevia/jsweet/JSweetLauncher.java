package com.taldevia.jsweet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsweet.JSweetCommandLineLauncher;

/**
 * Runs the JSweet command line in this JVM, so that the caller goes on after it.
 */
public class JSweetLauncher {

	/**
	 * Hands the arguments to JSweet, less the pair "--jdkHome <dir>": JSweet compiles with the
	 * running JDK and refuses that option.
	 * 
	 * @throws Exception
	 *           if the transpiler reports errors.
	 */
	public static void main(String[] args) throws Exception {
		List<String> anArguments = new ArrayList<String>(Arrays.asList(args));
		int anIndex = anArguments.indexOf("--jdkHome");
		if(anIndex >= 0) {
			anArguments.subList(anIndex, anIndex+2).clear();
		}
		if(JSweetCommandLineLauncher.transpileWithArgs(anArguments.toArray(new String[anArguments.size()])) != 0) {
			throw new Exception("JSweet failed on: "+String.join(" ", anArguments));
		}
	}
}
