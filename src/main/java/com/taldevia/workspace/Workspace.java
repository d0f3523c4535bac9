package com.taldevia.workspace;

/**
 * The settings of the machine the tools run on, read from the environment.
 */
public class Workspace {

	public static Workspace getInstance() {
		return instance;
	}
	
	/**
	 * The Maven home, whose bin folder holds mvn.cmd: the environment variable WORKSPACE__MAVEN_HOME.
	 */
	public String getWORKSPACE__MAVEN_HOME() {
		return System.getenv("WORKSPACE__MAVEN_HOME");
	}
	
	private static final Workspace instance = new Workspace();
}
