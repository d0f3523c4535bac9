/*
 * Tests MavenRepoManager on a temporary repository of empty files: process is expected to clean
 * it, register each artifact folder once and write a .gitignore for each item, and generateIniFile
 * and generatePOM then rewrite their files from the registered items.
 */
package com.taldevia.administration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.taldevia.util.file.FileUtil;

class MavenRepoManagerTest {

	@TempDir
	Path repository;
	
	private MavenRepoManager manager;
	
	@BeforeEach
	void setUp() throws Exception {
		// Each path is group folders, artifact, version, then file, and copying /dev/null creates
		// it empty along with its folders; the other-2.0 files, the .lastUpdated marker and the
		// -in-progress file are the ones process is expected to remove.
		for(String aFile : new String[] {"a/b/c/1.0/c-1.0.pom", "a/b/c/1.0/c-1.0.jar", "a/b/c/1.0/c-1.0.jar.lastUpdated", "a/b/c/1.0/other-2.0.pom", "a/b/c/1.0/other-2.0.jar",
				                         "d/e/2.1/e-2.1.pom", "d/e/2.1/e-2.1.jar-in-progress"}) {
			FileUtil.copyFile("/dev/null", repository.resolve(aFile).toString());
		}
		manager = new MavenRepoManager(repository.toString());
	}
	
	@Test
	void processCleansTheRepositoryAndRegistersEachItemOnce() throws Exception {
		manager.process();
		
		// A key joins the dotted group, the artifact and the version with underscores: a/b/c/1.0
		// gives group a.b, artifact c and version 1.0, so a.b_c_1.0.
		assertEquals("[a.b_c_1.0, d_e_2.1]", manager.getItems().stream().map(MavenItem::getKey).toList().toString());
		assertTrue(new File(repository+"/a/b/c/1.0/c-1.0.jar").exists());
		for(String aFile : new String[] {"a/b/c/1.0/c-1.0.jar.lastUpdated", "a/b/c/1.0/other-2.0.pom", "a/b/c/1.0/other-2.0.jar", "d/e/2.1/e-2.1.jar-in-progress"}) {
			assertFalse(new File(repository+"/"+aFile).exists(), aFile);
		}
		assertEquals("*.sha1\n*.repositories\n", FileUtil.getContent(repository+"/d/e/2.1/.gitignore"));
		// A second process on the same manager is expected to fail.
		assertThrows(Exception.class, () -> manager.process());
	}
	
	@Test
	void generateIniFileWritesTheIgnoreFileOfEachItem() throws Exception {
		manager.process();
		// Deleting one ignore file shows that generateIniFile writes it back from the registered
		// items.
		FileUtil.deleteFile(repository+"/a/b/c/1.0/.gitignore");
		
		manager.generateIniFile();
		
		assertEquals("*.sha1\n*.repositories\n", FileUtil.getContent(repository+"/a/b/c/1.0/.gitignore"));
	}
	
	@Test
	void generatePOMListsEveryItem() throws Exception {
		manager.process();
		
		manager.generatePOM();
		
		String aPOM = FileUtil.getContent(repository+"/pom.xml");
		assertTrue(aPOM.contains("<dependency><groupId>a.b</groupId><artifactId>c</artifactId><version>1.0</version></dependency>"), aPOM);
		assertTrue(aPOM.contains("<dependency><groupId>d</groupId><artifactId>e</artifactId><version>2.1</version></dependency>"), aPOM);
	}
	
	@Test
	void taldeviaItemExportsASystemDependency() {
		// The constructor takes group, artifact, version and system path, which appear in that
		// order in the dependency.
		assertEquals("<dependency><groupId>com.taldevia</groupId><artifactId>core</artifactId><version>last</version><scope>system</scope><systemPath>lib/core.jar</systemPath></dependency>",
			new TaldeviaItem("com.taldevia", "core", "last", "lib/core.jar").exportPOM());
	}
}
