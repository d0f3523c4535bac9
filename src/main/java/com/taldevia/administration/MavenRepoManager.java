/*
 * Scans a local Maven repository directory and keeps an index of its artifacts. process() first
 * deletes leftover files ending in "-in-progress" or ".lastupdated". It then registers every pom
 * file found as a MavenItem, built from its repository-relative path, and writes a .gitignore into
 * each item directory. Poms not named artifactId-version.pom are deleted together with same-prefix
 * files instead of being registered. generatePOM and getItems read itemMap, so they reflect only
 * what process() has registered.
 */
package com.taldevia.administration;

import com.taldevia.util.file.FileUtil;

import java.io.File;
import java.io.FileFilter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;

/**
 * MavenRepoManager is the controller class to manage a maven repository.
 */
public class MavenRepoManager {

	public MavenRepoManager(String aMavenRepoPath) {
		mavenRepoPath = aMavenRepoPath;
	}
	
	public Collection<MavenItem> getItems() {
		return itemMap.values();
	}
	
	public void process() throws Exception {
		clean();
		
		Set<String> aPomFilePathList = FileUtil.getFilePathList(mavenRepoPath,FileUtil.getFileFilter("pom"),true);
		for(String aPomFilePath : aPomFilePathList) {
			registerItem(aPomFilePath);
		}
		
		generateIgnoreFiles();
	}
	
	public void generatePOM() throws Exception {
		Map<String,Object> aContext = new HashMap<String,Object>();
		aContext.put("manager",this);
		
		// The context is rendered with the template pom.vm beside this class into pom.xml at the
		// repository root.
		String aTemplate = new String(MavenRepoManager.class.getResourceAsStream("pom.vm").readAllBytes(),StandardCharsets.UTF_8);
		StringWriter aWriter = new StringWriter();
		Velocity.evaluate(new VelocityContext(aContext),aWriter,"pom.vm",aTemplate);
		FileUtil.setContent(mavenRepoPath+File.separatorChar+"pom.xml", aWriter.toString());
	}
	
	private void clean() throws Exception {
		
		Set<String> aFilePathList = FileUtil.getFilePathList(mavenRepoPath,new FileFilter(){
			public boolean accept(File aFile) {
				if(aFile.isFile()) {
					if (aFile.getName().toLowerCase().endsWith("-in-progress") ||
						aFile.getName().toLowerCase().endsWith(".lastupdated")) {
						return true;
					}
				} 
				return false;
			}
		},true);
		
		for(String aFilePath : aFilePathList) FileUtil.deleteFile(aFilePath);
		
	}
	
	private void generateIgnoreFiles() throws Exception {
		
		for(MavenItem anItem : itemMap.values()) {
			
			// getDirectoryPath is relative here, because items are built from repository-relative
			// paths, so it is joined to mavenRepoPath.
			String aTargetFile = mavenRepoPath+File.separatorChar+anItem.getDirectoryPath()+File.separatorChar+".gitignore";
			FileUtil.setContent(aTargetFile, "*.sha1\n*.repositories\n");
			System.out.println(aTargetFile);
		}
	}
	
	private void registerItem(String aPomFilePath) throws Exception {
		
		String aRelativePomFilePath = FileUtil.getRelativePath(aPomFilePath,mavenRepoPath);
		// Drops the first character of the relative path, so buildFromPath receives a path that
		// begins with the group directory.
		aRelativePomFilePath = aRelativePomFilePath.substring(1, aRelativePomFilePath.length());
		System.out.println("=======================================================================================");
		System.out.println(mavenRepoPath+File.separatorChar+aRelativePomFilePath);
		
		MavenItem anItem = MavenItem.buildFromPath(aRelativePomFilePath);
		File aRelativePomFile = new File(aRelativePomFilePath);
		
		// "org/foo/bar/1.0/bar-1.0.pom" matches and is registered, and the comparison ignores
		// case. Any other pom name in that directory is removed.
		if(!aRelativePomFile.getName().equalsIgnoreCase(anItem.getArtifactId()+"-"+anItem.getVersion()+".pom")) {
			// Not the item's own pom: delete it and the files sharing its name
			String anItemName = aRelativePomFile.getName().substring(0, aRelativePomFile.getName().lastIndexOf('.'));
			Set<String> aGarbageFilePathList = FileUtil.getFilePathList(new File(aPomFilePath).getParent(),new FileFilter() {
				@Override
				public boolean accept(File aFile) {
					if(aFile.isFile() && aFile.getName().startsWith(anItemName)) {
						return true;
					}
					return false;
				}
			}, true);
			for(String aGarbageFilePath : aGarbageFilePathList)  FileUtil.deleteFile(aGarbageFilePath);
			return;
		}
		
		// itemMap is never cleared, so a key already present, including one left from an earlier
		// process() call, throws and stops the scan.
		if (itemMap.containsKey(anItem.getKey())) {
			throw new Exception("Duplicate item: item("+anItem.getKey()+") has already been registered from path("+anItem.getPath()+")");
		}
		
		itemMap.put(anItem.getKey(), anItem);
		System.out.println("Item registered: "+anItem);
	}
	
	/**
	 * Writes the same .gitignore content as generateIgnoreFiles for the items already registered,
	 * without rescanning.
	 */
	public void generateIniFile() throws Exception {
		for(MavenItem anItem : itemMap.values()) {
			
			String aTargetFile = mavenRepoPath+File.separatorChar+anItem.getDirectoryPath()+File.separatorChar+".gitignore";
			FileUtil.setContent(aTargetFile, "*.sha1\n*.repositories\n");
			System.out.println(aTargetFile);
		}
	}
	
	private final String mavenRepoPath;
	/**
	 * Sorted by key, so getItems returns items in key order.
	 */
	private final TreeMap<String,MavenItem> itemMap = new TreeMap<String,MavenItem>();
}
