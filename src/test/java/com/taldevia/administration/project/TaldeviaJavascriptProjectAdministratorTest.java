/*
 * Runs the JavaScript administrator on the sample parent and child projects. packageJavascript is
 * expected to write TypeScript, JavaScript and definitions under each project's src/main, and
 * generateJava to gather Java sources. main is expected to write React TypeScript, and the Maven
 * jobs to install and uninstall the jars.
 */
package com.taldevia.administration.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.taldevia.administration.TestLayout;
import com.taldevia.util.file.FileUtil;

/**
 * On the sample projects, the parent installed first with the Maven job, as JSweet reads it from
 * the repository.
 */
class TaldeviaJavascriptProjectAdministratorTest {

	/**
	 * PARENT and CHILD are relative to the working directory, where TestLayout.create copies the
	 * samples.
	 */
	private static final String PARENT = TestLayout.PROJECTS+"/taldeviaReactJavascript/src/main/";
	private static final String CHILD  = TestLayout.PROJECTS+"/taldeviaApplicationGeneratedJavascript/src/main/";
	/**
	 * The folder where main is expected to write the React TypeScript, named as the tools name it.
	 */
	private static final String REACT  = "C:\\neptuneo\\dev\\react\\react-typescript-master\\src\\neptuneo/com/taldevia/";
	
	private final TaldeviaJavascriptProjectAdministrator administrator = new TaldeviaJavascriptProjectAdministrator();
	
	@BeforeAll
	static void install() throws Exception {
		TestLayout.create();
		new TaldeviaProjectAdministrator().mvn(new String[] {"install"});
	}
	
	@BeforeEach
	void setUp() throws Exception {
		// Gives each test a fresh copy of the samples, dropping what earlier tests wrote.
		TestLayout.create();
	}
	
	@Test
	void packageJavascriptWritesTypescriptJavascriptAndDefinitionsParentsFirst() throws Exception {
		administrator.packageJavascript();
		
		// The child's ts-module is expected to hold the parent's React.ts beside its own files.
		for(String aFile : new String[] {PARENT+"ts-module/com/taldevia/react/React.ts", PARENT+"js-module/com/taldevia/react/React.js", PARENT+"dts-module/com/taldevia/react/React.d.ts",
				                         CHILD+"ts-module/com/taldevia/react/React.ts", CHILD+"js-module/com/taldevia/application/App.js", CHILD+"dts-module/com/taldevia/application/App.d.ts"}) {
			assertTrue(new File(aFile).isFile(), aFile);
		}
		assertFalse(new File(CHILD+"js-module/com/taldevia/application/App.d.ts").exists());
		// The import names the parent class by its path from the source root, in double quotes.
		assertTrue(FileUtil.getContent(CHILD+"ts-module/com/taldevia/application/App.ts").contains("import { ReactComponent } from \"com/taldevia/react/ReactComponent\";"));
	}
	
	@Test
	void packageJavascriptBundlesAProjectWithBowerJson() throws Exception {
		// PARENT+"../../" is the project folder; an empty bower.json there is expected to make the
		// project bundled.
		FileUtil.setContent(PARENT+"../../bower.json", "{}");
		
		administrator.packageJavascript("taldeviaReactJavascript");
		
		assertTrue(new File(PARENT+"ts-module/bundle.ts").isFile());
		assertTrue(new File(PARENT+"ts-module/react.d.ts").isFile());
		// The bundle's definitions are expected in dts-module only.
		assertFalse(new File(PARENT+"ts-module/bundle.d.ts").exists());
		assertTrue(new File(PARENT+"js-module/bundle.js").isFile());
		assertTrue(new File(PARENT+"dts-module/bundle.d.ts").isFile());
	}
	
	@Test
	void generateJSListCompilesTheFilesOnItsCommandLine() throws Exception {
		// generateJSList compiles the TypeScript that generateTS writes, so it runs second.
		administrator.generateTS("taldeviaReactJavascript");
		
		administrator.generateJSList("taldeviaReactJavascript");
		
		assertTrue(new File(PARENT+"js-module/com/taldevia/react/JSX.js").isFile());
		assertTrue(new File(PARENT+"dts-module/com/taldevia/react/JSX.d.ts").isFile());
	}
	
	@Test
	void generateJavaGathersTheJavaOfTheProjectAndItsAncestors() throws Exception {
		administrator.generateJava("taldeviaTarget", "taldeviaApplicationGeneratedJavascript");
		
		String aTarget = TestLayout.PROJECTS+"/taldeviaTarget/src/main/java/com/taldevia/";
		assertTrue(new File(aTarget+"application/App.java").isFile());
		assertTrue(new File(aTarget+"react/ReactComponent.java").isFile());
	}
	
	@Test
	void mainDeploysAndConvertsTheChildToReactTypescript() throws Exception {
		administrator.packageJavascript("taldeviaApplicationGeneratedJavascript");
		
		// main is expected to convert the child's packaged TypeScript: the JSX chain becomes lines
		// of markup, React comes from the react module, the JSX import is dropped, and JSX.ts is
		// the only parent file left.
		TaldeviaJavascriptProjectAdministrator.main(new String[0]);
		
		String anApp = FileUtil.getContent(REACT+"application/App.tsx");
		assertTrue(anApp.contains("import { Component } from 'react';"), anApp);
		assertTrue(anApp.contains("import * as React from 'react';"), anApp);
		assertTrue(anApp.contains("import { ReactDOM } from \"@taldevia/com/taldevia/react/ReactDOM\";"), anApp);
		assertTrue(anApp.contains("return (\n<div>\nHello\n</div>\n)"), anApp);
		assertFalse(anApp.contains("JSX }"), anApp);
		assertFalse(new File(REACT+"application/App.ts").exists());
		assertFalse(new File(REACT+"react/React.ts").exists());
		assertFalse(new File(REACT+"react/ReactDOM.ts").exists());
		assertTrue(new File(REACT+"react/JSX.ts").isFile());
	}
	
	@Test
	void mavenJobsRunOverTheJavascriptProjects() throws Exception {
		administrator.mvnUninstall();
		assertFalse(TestLayout.jar("reactjavascript").exists());
		assertFalse(TestLayout.jar("applicationgeneratedjavascript").exists());
		
		administrator.mvn(new String[] {"install"});
		assertTrue(TestLayout.jar("reactjavascript").isFile());
		assertTrue(TestLayout.jar("applicationgeneratedjavascript").isFile());
		
		// Without a done-set, the parent is installed for the child and again for itself.
		String anOutput = TestLayout.captureOutput(() -> administrator.runTargets(new String[] {"install"}));
		// A split with limit -1 gives the number of matches plus one, so 3 means the parent was
		// installed twice.
		assertEquals(3, anOutput.split("/reactjavascript-last.jar to ", -1).length);
	}
}
