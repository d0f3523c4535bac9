/*
 * Uses the four-argument MavenItem constructor, so the given path becomes part of the key.
 */
package com.taldevia.administration;

public class TaldeviaItem extends MavenItem {
	public TaldeviaItem(String aGroupId , String anArtifactId , String aVersion , String aSystemPath) {
		super(aGroupId,anArtifactId,aVersion,aSystemPath);
	}
	public String exportPOM() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("<dependency>");
		buffer.append("<groupId>"+getGroupId()+"</groupId>")   ;
		buffer.append("<artifactId>"+getArtifactId()+"</artifactId>");
		buffer.append("<version>"+getVersion()+"</version>");
		// Exports the item as a system-scoped dependency whose systemPath is the item's stored
		// path, unchanged.
		buffer.append("<scope>system</scope>");
		buffer.append("<systemPath>"+getPath()+"</systemPath>");
		buffer.append("</dependency>");
		return buffer.toString();
	}
}
