/*
 * Tests the Maven jobs of the project administrator on the sample projects: installing in
 * dependency order, uninstalling jars, passing over folders without a pom, and reading
 * com.taldevia dependencies from a pom.
 */
package com.taldevia.administration.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.taldevia.administration.TestLayout;
import com.taldevia.util.file.FileUtil;

class TaldeviaProjectAdministratorTest {

	@BeforeEach
	void setUp() throws Exception {
		TestLayout.create();
	}
	
	@Test
	void mainInstallsEachProjectOnceAfterItsDependencies() throws Exception {
		// With the com.taldevia jars deleted, both jars can only come from this run of main.
		FileUtil.deleteDirectory(TestLayout.REPOSITORY+"/com/taldevia");
		
		String anOutput = TestLayout.captureOutput(() -> TaldeviaProjectAdministrator.main(new String[0]));
		
		assertTrue(TestLayout.jar("reactjavascript").isFile());
		assertTrue(TestLayout.jar("applicationgeneratedjavascript").isFile());
		// The parent's install line must come before the child's, and lastIndexOf equal to indexOf
		// means it appears once.
		int aParent = anOutput.indexOf("/reactjavascript-last.jar to ");
		assertTrue(aParent >= 0 && aParent < anOutput.indexOf("/applicationgeneratedjavascript-last.jar to "));
		assertEquals(aParent, anOutput.lastIndexOf("/reactjavascript-last.jar to "));
	}
	
	@Test
	void mvnUninstallDeletesTheInstalledJars() throws Exception {
		for(String anArtifactId : new String[] {"reactjavascript", "applicationgeneratedjavascript"}) {
			// Empty files at the installed jar paths are enough for mvnUninstall to delete.
			TestLayout.jar(anArtifactId).getParentFile().mkdirs();
			FileUtil.setContent(TestLayout.jar(anArtifactId).getPath(), "");
		}
		
		new TaldeviaProjectAdministrator().mvnUninstall();
		
		assertFalse(TestLayout.jar("reactjavascript").exists());
		assertFalse(TestLayout.jar("applicationgeneratedjavascript").exists());
	}
	
	@Test
	void mvnPassesOverAFolderWithoutPom() throws Exception {
		new File(TestLayout.PROJECTS+"/taldeviaNotes").mkdir();
		TaldeviaProjectAdministrator anAdministrator = new TaldeviaProjectAdministrator();
		
		anAdministrator.mvn("taldeviaNotes", new String[] {"install"});
		
		// The artifact id notes is the folder name less taldevia; without a pom the job is not
		// recorded as done.
		assertFalse(anAdministrator.isMvnDone("notes", new String[] {"install"}));
	}
	
	@Test
	void dependenciesAreTheDirectComTaldeviaOnesAndRecursiveAddsTheirs() throws Exception {
		FileUtil.createDirectory(TestLayout.PROJECTS+"/taldeviaMix");
		// Only the direct com.taldevia dependency counts; the managed one and the org.other one
		// are left out.
		FileUtil.setContent(TestLayout.PROJECTS+"/taldeviaMix/pom.xml", "<project>"
			+"<dependencyManagement><dependencies><dependency><groupId>com.taldevia</groupId><artifactId>managed</artifactId></dependency></dependencies></dependencyManagement>"
			+"<dependencies><dependency><groupId>org.other</groupId><artifactId>other</artifactId></dependency>"
			+"<dependency><groupId>com.taldevia</groupId><artifactId>applicationgeneratedjavascript</artifactId></dependency></dependencies></project>");
		// The lower-cased link lets the artifact id reach its project folder as taldevia plus the
		// id.
		TestLayout.link(TestLayout.PROJECTS+"/taldeviaapplicationgeneratedjavascript", "taldeviaApplicationGeneratedJavascript");
		TaldeviaProjectAdministrator anAdministrator = new TaldeviaProjectAdministrator();
		
		assertEquals(Set.of("applicationgeneratedjavascript"), anAdministrator.getDependencies("taldeviaMix"));
		assertEquals(Set.of("applicationgeneratedjavascript", "reactjavascript"), anAdministrator.getRecursiveDependencies("taldeviaMix"));
		// taldeviaMix less its taldevia prefix, lower-cased, gives mix.
		assertEquals("mix", TaldeviaProjectAdministrator.getArtifactId("taldeviaMix"));
	}
}
