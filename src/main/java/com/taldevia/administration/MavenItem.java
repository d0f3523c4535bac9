/*
 * Describes one Maven artifact by group id, artifact id and version, plus a path and a string key
 * that alone decides ordering, equality and hashing. The three-argument constructor derives a
 * repository-layout path without a file extension. The four-argument one takes the path as given
 * and adds it to the key. buildFromPath reverses the layout from a file path, and exportPOM writes
 * the coordinates as a dependency element.
 */
package com.taldevia.administration;

import java.io.File;

public class MavenItem implements Comparable<MavenItem>  {

	public MavenItem(String aGroupId , String anArtifactId , String aVersion) {
		groupId    = aGroupId;
		artifactId = anArtifactId;
		version    = aVersion;
		// With groupId "org.foo", artifactId "bar" and version "1.0", the key is
		// "org.foo_bar_1.0".
		key        = groupId+"_"+artifactId+"_"+version;
		// The same item gives "org/foo/bar/1.0/bar-1.0" with '/' as separator, so getDirectoryPath
		// yields "org/foo/bar/1.0".
		path       = groupId.replace('.', File.separatorChar)+File.separatorChar+
				     artifactId+File.separatorChar+
				     version+File.separatorChar+
					 artifactId+"-"+version;
	}
	
	public MavenItem(String aGroupId , String anArtifactId , String aVersion , String aSystemPath) {
		groupId    = aGroupId;
		artifactId = anArtifactId;
		version    = aVersion;
		path       = aSystemPath;
		// Because the path is part of the key, the same coordinates with different paths are
		// distinct items.
		key        = groupId+"_"+artifactId+"_"+version+"_"+path;
	}
	
	public static MavenItem buildFromPath(String aFilePath) {
		
		File   aFile       = new File(aFilePath);
		// "org/foo/bar/1.0/bar-1.0.pom" gives version "1.0" and artifact "bar". A path with fewer
		// than two parent directories makes getParentFile return null and throws.
		String aVersion     = aFile.getParentFile().getName();
		String anArtifactId = aFile.getParentFile().getParentFile().getName();
		// The first "/bar/1.0" occurrence is cut off, leaving "org/foo", which becomes "org.foo"
		// below.
		String aGroupId     = aFilePath.substring(0,aFilePath.indexOf(File.separatorChar+anArtifactId+File.separatorChar+aVersion));
		
		aGroupId = aGroupId.replace(File.separatorChar, '.');
		
		return new MavenItem(aGroupId,anArtifactId,aVersion);
	}
	
	public String getGroupId () { return groupId    ; }
	public String getArtifactId () { return artifactId ; }
	public String getVersion () { return version    ; }
	public String getKey() { return key; }
	public String getPath() { return path; }
	public String getDirectoryPath() { 
		return new File(path).getParent();
	}
	
	/**
	 * compareTo, equals and hashCode all use only the key, so they stay consistent with each
	 * other.
	 */
	public int compareTo(MavenItem aMavenItem) {
		return getKey().compareTo(aMavenItem.getKey());
	}
	
	public boolean equals(Object anObject) {
		if(anObject instanceof MavenItem) {
			MavenItem aMavenItem = (MavenItem) anObject;
			return key.equals(aMavenItem.getKey());
		}
		return false;
	}
	
	public int hashCode() {
		return key.hashCode();
	}
	
	public String toString() {
		return "MavenItem[groupId={"+groupId+"}, artifactId={"+artifactId+"}, version={"+version+"}, key={"+key+"}, path={"+path+"}]";
	}
	
	public String exportPOM() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<dependency>");
		buffer.append("<groupId>"+groupId+"</groupId>")   ;
		buffer.append("<artifactId>"+artifactId+"</artifactId>");
		buffer.append("<version>"+version+"</version>");
		buffer.append("</dependency>");
		return buffer.toString();
	}
	
	private final String groupId    ;
	private final String artifactId ;
	private final String version    ;
	private final String key        ;
	private final String path       ;
}
