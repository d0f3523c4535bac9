/*
 * Builds projects kept as sibling directories under projectDirectoryPath by running Maven on them,
 * dependencies first. Project names carry the "taldevia" prefix, and the artifact id is the
 * lower-cased rest of the name. mvn reads each project's pom.xml for com.taldevia dependencies and
 * recurses into each one. It then starts mvn.cmd from the workspace's Maven home with the targets
 * as arguments and waits for it to exit. Each artifact and target set is recorded in mvnDone so it
 * runs only once per manager. runTargets follows the same path without the pom check or the done
 * record, and mvnUninstall deletes an installed jar.
 */
package com.taldevia.administration;

import com.taldevia.datatype.xml.XMLElement;
import com.taldevia.util.collection.CollectionUtil;
import com.taldevia.util.file.FileUtil;
import com.taldevia.util.process.ProcessRunner;
import com.taldevia.util.string.StringUtil;
import com.taldevia.workspace.Workspace;

import java.io.File;
import java.util.Collection;
import java.util.TreeSet;

public class MavenManager {

	protected MavenManager(String aProjectDirectoryPath , String aMavenRepositoryPath) {
		projectDirectoryPath = aProjectDirectoryPath;
		mavenRepositoryPath  = aMavenRepositoryPath ;
	}

	public String getProjectDirectoryPath () { return projectDirectoryPath; }
	
	public String getMavenRepositoryPath () { return mavenRepositoryPath; }
	
	public boolean isMaven(String aProjectName) {
		// A project counts as Maven only if its directory holds a pom.xml.
		return FileUtil.exists(projectDirectoryPath+File.separatorChar+aProjectName+File.separatorChar+"pom.xml");
	}
	
	public void mvnUninstall(String aProjectName) throws Exception {
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: "+aProjectName);
		if(isMaven(aProjectName)) {
			String artifactId    = getArtifactId(aProjectName);
			
			// Artifact "core" maps to <repo>/com/taldevia/core/last/core-last.jar. Only the
			// version directory "last" is removed.
			FileUtil.deleteFile(mavenRepositoryPath+File.separatorChar+"com"+File.separatorChar+"taldevia"+File.separatorChar+artifactId+File.separatorChar+"last"+File.separatorChar+artifactId+"-last.jar");
		}
	}
	
	public void mvn(String aProjectName,String[] aTargets) throws Exception {
		
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: "+aProjectName);
		
		if(isMaven(aProjectName)) {
			String artifactId    = getArtifactId(aProjectName);
			
			// The done mark is set only after the build process ends. A dependency shared by
			// several projects is therefore built once per target set.
			if(!isMvnDone(artifactId,aTargets)) {
		
				TreeSet<String> aDependencies = getDependencies(aProjectName);
				System.out.println("Dependencies found for("+artifactId+"):");
				System.out.println(StringUtil.formatAsString(aDependencies,'\n'));
				
				for(String aDependency : aDependencies) {
					// The dependency's artifact id is turned back into a project directory name by
					// prepending the prefix, so "core" becomes "taldeviacore".
					mvn(PACKAGE+aDependency,aTargets);
				}
				
				MavenProcessRunner aProcess = new MavenProcessRunner(getProjectDirectoryPath()+File.separatorChar+aProjectName,aTargets);
				
				aProcess.getListenerList().add(new ProcessRunner.IProcessListener() {
					
					@Override
					public void processInput(String aText) {
						System.out.println("(INFO) "+aText);
					}
					
					@Override
					public void processError(String aText) {
						System.err.println("(ERROR) "+aText);
					}
				});
				
				aProcess.run();
				
				// Waits in one-second steps until the external process exits. This way a
				// dependency finishes before its dependent starts, and the done mark follows
				// completion.
				while(aProcess.getProcess().isAlive()){
					Thread.sleep(1000);
				}
				
				setMvnDone(artifactId,aTargets);
			} else {
				System.out.println(aProjectName+" already done");
			} 
		}
	}
	
	public void runTargets(String aProjectName,String[] aTargets) throws Exception {
		
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: "+aProjectName+"-->"+StringUtil.formatAsString(aTargets, ','));
		
		// There is no isMaven or done check here, so a missing pom.xml fails in getDependencies,
		// and a dependency reached from several projects is rebuilt each time.
		String artifactId    = getArtifactId(aProjectName);
		
		TreeSet<String> aDependencies = getDependencies(aProjectName);
		System.out.println("Dependencies found for("+artifactId+"):");
		System.out.println(StringUtil.formatAsString(aDependencies,'\n'));
				
		for(String aDependency : aDependencies) {
			runTargets(PACKAGE+aDependency,aTargets);
		}
		
		MavenProcessRunner aProcess = new MavenProcessRunner(getProjectDirectoryPath()+File.separatorChar+aProjectName,aTargets);
				
		aProcess.getListenerList().add(new ProcessRunner.IProcessListener() {
					
			@Override
			public void processInput(String aText) {
				System.out.println("(INFO) "+aText);
			}
			
			@Override
			public void processError(String aText) {
				System.err.println("(ERROR) "+aText);
			}
		});
		
		aProcess.run();
		
		while(aProcess.getProcess().isAlive()){
			Thread.sleep(1000);
		}
	}
	
	/**
	 * Keeps only dependencies whose groupId is exactly "com.taldevia". Their artifact ids are
	 * returned sorted and without duplicates.
	 */
	public TreeSet<String> getDependencies(String aProjectName) throws Exception {
		TreeSet<String> aDependencies = new TreeSet<String>();
		XMLElement aPOM = XMLElement.buildXMLElement(FileUtil.getContent(getProjectDirectoryPath()+File.separatorChar+aProjectName+File.separatorChar+"pom.xml"));
		Collection<XMLElement> aDepends = aPOM.getFirstElement("dependencies").getAllElement("dependency");
		if(!CollectionUtil.isEmptyOrNull(aDepends)) {
			for(XMLElement aDepend : aDepends) {
				String aGroupId = aDepend.getFirstElement("groupId").getContent();
				if(aGroupId.equals("com.taldevia")) {
					String anArtifactId = aDepend.getFirstElement("artifactId").getContent();
					aDependencies.add(anArtifactId);
				}
			}
		}
		System.out.println("Dependencies for project("+aProjectName+"):"+StringUtil.formatAsString(aDependencies,','));
		return aDependencies;
	}
	
	/**
	 * Returns the union over all transitive com.taldevia dependencies. Nothing records visited
	 * projects, so a shared dependency is parsed once per path that reaches it.
	 */
	public TreeSet<String> getRecursiveDependencies(String aProjectName) throws Exception {
		TreeSet<String> aDependencies = new TreeSet<String>();
		TreeSet<String> aProjectDependencies = getDependencies(aProjectName);
		aDependencies.addAll(aProjectDependencies);
		for(String aDependency : aProjectDependencies) {
			TreeSet<String> aRecursiveDependencies = getRecursiveDependencies(PACKAGE+aDependency);
			aDependencies.addAll(aRecursiveDependencies);
		}
		return aDependencies;
	}
	
	public boolean isMvnDone(String artifactId , String[] aTargets) {
		// The key combines the artifact id with the formatted targets, so the same project is
		// tracked separately for each target set.
		String aKey = artifactId+"_"+StringUtil.formatAsString(aTargets, ',');
		return mvnDone.contains(aKey);
	}
	
	public void  setMvnDone(String artifactId , String[] aTargets) {
		String aKey = artifactId+"_"+StringUtil.formatAsString(aTargets, ',');
		mvnDone.add(aKey);
	}
	
	public static String getArtifactId(String aProjectName) {
		// Only the length of PACKAGE is cut, not checked, e.g. "taldeviaCore" gives "core". Names
		// shorter than the prefix throw.
		return aProjectName.substring(PACKAGE.length(), aProjectName.length()).toLowerCase();
	}
	
	// Prefix of project names; the artifact id is the lower-cased rest of the name
	private static final String PACKAGE = "taldevia";
	
	
	private final String               projectDirectoryPath;
	private final String               mavenRepositoryPath ;
	/**
	 * Keys of artifact and target combinations already built by mvn during this manager's
	 * lifetime.
	 */
	private final TreeSet<String>      mvnDone             = new TreeSet<String>();
	
	/**
	 * Runs mvn.cmd from the bin directory of the workspace's Maven home, in the given working
	 * directory. Each target is added as a parameter in array order.
	 */
	public static class MavenProcessRunner extends ProcessRunner {

		public MavenProcessRunner(String aWorkingDirectory,String[] aTargetList) throws Exception {
			super(Workspace.getInstance().getWORKSPACE__MAVEN_HOME()+File.separator+"bin"+File.separator+"mvn.cmd",aWorkingDirectory);
			for(String aTarget : aTargetList) {
				getParameterList().add(aTarget);
			}
		}
	}
}
