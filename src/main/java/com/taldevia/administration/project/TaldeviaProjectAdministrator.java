/*
 * Runs Maven goals, or an uninstall, across the project directories found under a fixed source
 * path. The constructor hands that path and a second fixed path to the parent manager. Each public
 * loop reads the project directory path back from the parent and keeps subdirectories whose names
 * start with "taldevia". It skips those matched by a fixed list of names and calls the per-project
 * overload for each one left. main builds an instance and runs "install" over all of them.
 */
package com.taldevia.administration.project;

import com.taldevia.administration.MavenManager;
import com.taldevia.util.collection.CollectionUtil;

import java.io.File;
import java.io.FileFilter;

public class TaldeviaProjectAdministrator extends MavenManager
{
	private static final String SOURCE_PATH = "C:\\neptuneo\\dev\\java\\neptuneo";	
	
    
	public TaldeviaProjectAdministrator()
	{
		super(SOURCE_PATH, "C:\\libraries\\maven");
	}
	
    public static void main(String[] args) throws Exception
    {          	
        TaldeviaProjectAdministrator aProjectAdministrator = new TaldeviaProjectAdministrator();// new Taldevia Project Administrator
        // Runs "install" on each accepted directory, one after another, in the order listFiles
        // returns them, which the File API does not promise to be sorted.
        aProjectAdministrator.mvn(new String[] {"install"});
    }
    
    public void mvnUninstall() throws Exception
    {
        File aSourceDirectory = new File(getProjectDirectoryPath());
        File[] aProjectDirectories = aSourceDirectory.listFiles(new FileFilter()
        {
            @Override
            public boolean accept(File aFile)// Accepts all files starting with taldevia that are a directory.
            {
                // The prefix test is case-sensitive, so a directory named "Taldevia..." is
                // rejected, and plain files with the prefix are rejected too.
                if(aFile.isDirectory() && aFile.getName().startsWith("taldevia"))// Directory starting with taldevia.
                {
                    return true;
                }
                else
                {
                    return false;// So do not accept.
                }
            }
        });
        for(int i = 0, len = aProjectDirectories.length; i < len ; i++)
        {
            File aProjectDirectory = aProjectDirectories[i];
            
            // This exclusion list and the prefix filter are repeated in mvn, so both copies must
            // change together to keep uninstall and build working on the same set of projects.
            if(!CollectionUtil.paramContained(aProjectDirectory.getName(), new String[]{"taldeviaDataManagementHibernate", "taldeviaDataManagementAbstractUI", "taldeviaDataManagementRobovm", "taldeviaDataManagementUIMobile", "taldeviaDataManagementUISwing", "neptuneoDataManagementUISwing2", "taldeviaMarkup", "taldeviaMarkupSwing", "neptuneoJava2React", "taldeviaLayoutImageAndroid", "taldeviaMavenImporter"}))
            {
            	// Each directory's bare name, not its full path, is handed to the per-project
            	// uninstall.
            	mvnUninstall(aProjectDirectory.getName());// Maven Uninstall.
            }
        }
    }
    
    public void mvn(String[] aTargets) throws Exception
    {
        File aSourceDirectory = new File(getProjectDirectoryPath());
        File[] aProjectDirectories = aSourceDirectory.listFiles(new FileFilter()
        {
            @Override
            public boolean accept(File aFile)// Accepts all files starting with taldevia that are a directory.
            {
                if(aFile.isDirectory() && aFile.getName().startsWith("taldevia"))// Directory starting with taldevia.
                {
                    return true;
                }
                else
                {
                    return false;// So do not accept.
                }
            }
        });
        for(int i = 0, len = aProjectDirectories.length; i < len ; i++)
        {
            File aProjectDirectory = aProjectDirectories[i];
            
            // A directory is skipped without any Maven call whenever paramContained returns true
            // for its name against this list.
            if(!CollectionUtil.paramContained(aProjectDirectory.getName(), new String[]{"taldeviaDataManagementHibernate", "taldeviaDataManagementAbstractUI", "taldeviaDataManagementRobovm", "taldeviaDataManagementUIMobile", "taldeviaDataManagementUISwing", "neptuneoDataManagementUISwing2", "taldeviaMarkup", "taldeviaMarkupSwing", "neptuneoJava2React", "taldeviaLayoutImageAndroid", "taldeviaMavenImporter"}))
            {
            	// The same targets array is passed unchanged to every project.
            	mvn(aProjectDirectory.getName(), aTargets);// Maven.
            }
        }
    }
}
