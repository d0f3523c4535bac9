package com.taldevia.administration.project;

import com.taldevia.administration.MavenItem;
import com.taldevia.administration.MavenManager;
import com.taldevia.jsweet.JSweetLauncher;
import com.taldevia.jsweet.JSweetTaldeviaFactory;
import com.taldevia.util.file.FileUtil;
import com.taldevia.util.process.ProcessRunner;
import com.taldevia.util.string.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

import org.jsweet.transpiler.ModuleKind;

/**
 * The TaldeviaJavascriptProjectAdministrator helps to build a Taldevia Javascript / Typescript project.
 *
 */
public class TaldeviaJavascriptProjectAdministrator extends MavenManager 
{
	/*---------------------------------------------------------*/
	/* Attributes                                              */
	/*---------------------------------------------------------*/
	/** The javascript module to use. */
	public static final String MODULE = ModuleKind.commonjs.name();

	/** The java directory location. */
	public static final String JAVA_DIR = "src/main/java";
	
	/** The typescript directory location. */
	public static final String TS_DIR = "src/main/ts-module";
	
	/** The javascript directory location. */
	public static final String JS_DIR = "src/main/js-module";
	
	/** The typescript-definition directory location. */
	public static final String DTS_DIR = "src/main/dts-module";
	
	
	/** The source directory of all the Java projects. */
	public static final String SOURCE_PATH = "C:\\neptuneo\\dev\\java\\neptuneo";
	
	
	/** The list of typescript build done. */
	private final TreeSet<String> tsBuild = new TreeSet<>();
	
	/** The list of javascript build done. */
	private final TreeSet<String> jsBuild = new TreeSet<>();
	
	
	/*---------------------------------------------------------------------------*/
	/* Constructors                                                              */
	/*---------------------------------------------------------------------------*/
	/**
	 * The default constructor
	 */
	public TaldeviaJavascriptProjectAdministrator() 
	{
		super(SOURCE_PATH, "C:\\libraries_maven");	
	}
	
	
	
	/*---------------------------------------------------------------------------*/
	/* Methods                                                                   */
	/*---------------------------------------------------------------------------*/
	/**
	 * Main of the program.
	 * 
	 * @param args
	 *           the arguments.
	 *           
	 * @throws Exception
	 *           if an error occurs.
	 */
	public static void main(String[] args) throws Exception
	{
		TaldeviaJavascriptProjectAdministrator aProjectAdministrator = new TaldeviaJavascriptProjectAdministrator();
		
		// Deploy runs before convert because convert rewrites the deployed copy in place, and
		// deploy first clears the target, so each run converts fresh transpiled output.
		aProjectAdministrator.deploy("taldeviaApplicationGeneratedJavascript", "C:\\neptuneo\\dev\\react\\react-typescript-master\\src\\neptuneo");
		aProjectAdministrator.convert("C:\\neptuneo\\dev\\react\\react-typescript-master\\src\\neptuneo");
	}
	
	/**
	 * Generates the typescript and javascript of every javascript mvn in the source directory. 
	 * 
	 * @throws Exception 
	 *            if a parent is not part of the source directory.
	 */
	public void packageJavascript() throws Exception
	{
		    /* Get all the mvn in the source directory. */
			File[] aProjectList = new File(getProjectDirectoryPath()).listFiles(new java.io.FileFilter() 
			{
				@Override
				public boolean accept(File aFile) 
				{
					// Projects are directories whose names start with "taldevia" and end with
					// "Javascript"; the match is case-sensitive. mvnUninstall, mvn and runTargets
					// use the same filter.
					if(aFile.isDirectory()
					&& aFile.getName().startsWith("taldevia")
					&& aFile.getName().endsWith("Javascript"))
					{
						return true;
					}
					
					return false;
				}
			});
			
			/* Build the typescript and javascript for all the project found. */
			for(File aProjectDirectory: aProjectList)
			{
				// Each call may build parents first. A project already built as a parent in an
				// earlier iteration is skipped through tsBuild and jsBuild.
				this.packageJavascript(aProjectDirectory.getName());
			}
	}
	
	/**
	 * Generates the typescript and javascript and its parent mvn so it can be used.
	 * 
	 * @param aProjectName
	 *           the project to deploy.
	 *           
	 * @throws Exception 
	 *            if a parent is not part of the source directory.
	 */
	public void packageJavascript(String aProjectName) throws Exception
	{
		/* Generate the typescript and javascript for all the Taldevia's parent directories. */
		TreeSet<String> aDependencies = this.getDependencies(aProjectName);
		
		// Parents are generated before the project itself, because generateTS and generateTSBundle
		// copy each parent's TS_DIR and DTS_DIR contents into this project. Names from
		// getDependencies carry no "taldevia" prefix, so it is added here to form the directory
		// name.
		for(String aDependency : aDependencies)
		{
			this.packageJavascript("taldevia" + aDependency);
		}
		
		/* Generate the typescript module for the project. */
		if(tsBuild.contains(aProjectName) == false)
		{
		    // tsBuild and jsBuild last as long as this instance. A parent shared by several
		    // projects is generated once, and a name already recorded is not regenerated by this
		    // instance, even if its sources change.
		    File aBowerFile = new File(getProjectDirectoryPath() + File.separatorChar + aProjectName + File.separatorChar + "bower.json");
		    
		    // A bower.json in the project root selects bundle mode, which runs JSweet with
		    // --bundle instead of --module.
		    if(aBowerFile.exists() == true)
		    {
		        generateTSBundle(aProjectName);
		    }
		    else
		    {
		        generateTS(aProjectName);
		    }
		
			tsBuild.add(aProjectName);
		}
		
		/* Generate the javascript module for the project. */
		if(jsBuild.contains(aProjectName) == false)
		{
			// This must follow the TypeScript step, because tsc compiles what JSweet wrote to
			// TS_DIR.
			generateJS(aProjectName);
			
			jsBuild.add(aProjectName);
		}
	}
	
	/**
	 * Applies the mvn uninstall command to every javascript maven project.
	 *     
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void mvnUninstall() throws Exception
	{
			/* Get all the mvn in the source directory. */
			File[] aProjectList = new File(getProjectDirectoryPath()).listFiles(new java.io.FileFilter() 
			{
				@Override
				public boolean accept(File aFile) 
				{
					if(aFile.isDirectory()
					&& aFile.getName().startsWith("taldevia")
					&& aFile.getName().endsWith("Javascript"))
					{
						return true;
					}
					
					return false;
				}
			});
			
			/* Uninstall all the project found. */
			for(File aProjectDirectory: aProjectList)
			{
				this.mvnUninstall(aProjectDirectory.getName());
			}
	}
	
	/**
	 * Applies the given goals to every javascript maven project.
	 * 
	 * @param aTargets
	 *           the target goals.
	 *           
	 * @throws Exception
	 *           if an error occurs.
	 */
	public void mvn(String[] aTargets) throws Exception
	{
		/* Get all the mvn in the source directory. */
		File[] aProjectList = new File(getProjectDirectoryPath()).listFiles(new java.io.FileFilter() 
		{
			@Override
			public boolean accept(File aFile) 
			{
				if(aFile.isDirectory()
				&& aFile.getName().startsWith("taldevia")
				&& aFile.getName().endsWith("Javascript"))
				{
					return true;
				}
				
				return false;
			}
		});
		
		/* Apply the goals to all the project found. */
		for(File aProjectDirectory: aProjectList)
		{
		    this.mvn(aProjectDirectory.getName(), aTargets);
		}
	}
	
	/**
	 * Applies the given target to every javascript maven project.
	 * 
	 * @param aTargets
	 *           the target plugins.
	 *           
	 * @throws Exception
	 *           if an error occurs.
	 */
	public void runTargets(String[] aTargets) throws Exception
	{
		/* Get all the mvn in the source directory. */
		File[] aProjectList = new File(getProjectDirectoryPath()).listFiles(new java.io.FileFilter() 
		{
			@Override
			public boolean accept(File aFile) 
			{
				if(aFile.isDirectory()
				&& aFile.getName().startsWith("taldevia")
				&& aFile.getName().endsWith("Javascript"))
				{
					return true;
				}
				
				return false;
			}
		});
		
		/* Run the targets on all the project found. */
		for(File aProjectDirectory: aProjectList)
		{
		    this.runTargets(aProjectDirectory.getName(), aTargets);
		}
	}
	
	/**
	 * Generates the tsconfig file necessary for the build of the typescript project.
	 * 
	 * @param aProjectName
	 * 			  the name of the project.
	 * 			  
	 * @throws IOException
	 * 			      if an error occurs.
	 * @throws Exception 
	 *            if directory don't exist.
	 */
	public void generateTSConfigFile(String aProjectName) throws IOException, Exception
	{
		StringBuilder buffer = new StringBuilder();
		
		// The JSON is assembled by hand. Every entry but the last in an object or array needs a
		// trailing comma, or tsc rejects the file.
		buffer.append("\n{"); 
		buffer.append("\n\t\"compilerOptions\":"); 
		buffer.append("\n\t{"); 
		buffer.append("\n\t\t\"target\"\t\t\t\t    : \"ES6\",");
		// MODULE is also passed to JSweet as --module. Keeping both on the same value makes the
		// emitted JavaScript use the module system the TypeScript was written for.
		buffer.append("\n\t\t\"module\"\t\t\t\t    : \"" + MODULE + "\",");
		buffer.append("\n\t\t\"moduleResolution\"\t\t: \"classic\",");
		buffer.append("\n\t\t\"experimentalDecorators\" : true,");
		buffer.append("\n\t\t\"emitDecoratorMetadata\"\t: true,"); 
		// With declaration on, tsc emits .d.ts files next to the .js output in JS_DIR. generateJS
		// moves them to DTS_DIR afterwards.
		buffer.append("\n\t\t\"declaration\"\t\t\t: true,");
		buffer.append("\n\t\t\"listFiles\"\t\t\t\t: true,");
		buffer.append("\n\t\t\"listEmittedFiles\"\t\t: true,");
		buffer.append("\n\t\t\"traceResolution\"\t\t: true,");
		// These paths are relative. tsc resolves them against the directory holding tsconfig.json,
		// which is the project root written below.
		buffer.append("\n\t\t\"rootDir\"\t\t\t\t: \"" + TS_DIR + "\","); 
		buffer.append("\n\t\t\"outDir\"\t\t\t\t    : \"" + JS_DIR + "\""); 
		buffer.append("\n\t},");
		buffer.append("\n\t\"include\":"); 
		buffer.append("\n\t[");
		// Compilation covers the TS_DIR sources plus the parent definitions copied into DTS_DIR.
		buffer.append("\n\t\t\"" + TS_DIR + "/**/*.ts\","); 
		buffer.append("\n\t\t\"" + DTS_DIR + "/**/*.d.ts\""); 
		buffer.append("\n\t]");
		buffer.append("\n}");
		 
		// tsconfig.json is written to the project root, replacing any earlier one. generateJS
		// relies on this location, because it starts tsc there without input files, and tsc then
		// reads tsconfig.json from its working directory.
		FileUtil.setContent(new File(this.getProjectDirectoryPath() + File.separatorChar + aProjectName + File.separatorChar + "tsconfig.json").getCanonicalPath(), buffer.toString());
	}
	
	/**
	 * Gathers all the java of the given project and its parents to the target project.
	 * 
	 * @param aTargetProjectName
	 *           the target project. 
	 *           
	 * @param aProjectName
	 * 			  the project to gather data from.
	 * 			  		   
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void generateJava(String aTargetProjectName, String aProjectName) throws Exception
	{
        /* Set CONOLE. */
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: " + aProjectName);
        
		/* Get dependencies. */
		String aArtifactId = getArtifactId(aProjectName);
		// Unlike the TypeScript steps, this uses the recursive dependency set, so the Java of
		// every ancestor, not only the direct parents, reaches the target.
		TreeSet<String> aDependencies = this.getRecursiveDependencies(aProjectName);
		
		System.out.println("Dependencies found for(" + aArtifactId + "):");
		System.out.println(StringUtil.formatAsString(aDependencies, '\n'));
		
		/* Get current java paths. */
		final String aJAVAPath = this.getJAVADir(aProjectName);
		final String aTargetJAVAPath = this.getJAVADir(aTargetProjectName);
		
		/* Remove all java files from the project target directory. */
		FileUtil.deleteDirectory(aTargetJAVAPath);
		// The target Java directory is removed and recreated, so files deleted from a source
		// project do not survive from an earlier run. Any other file placed there is lost.
		FileUtil.createDirectory(aTargetJAVAPath);
		
		/* Copy all the java files of the project to target. */
		Set<String> aJAVAFiles = FileUtil.getFilePathList(aJAVAPath, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".java"));
			}
		}, true);
		
		for(String aJAVAFile : aJAVAFiles)
		{
			// The relative path is the file path minus the root and one separator. For example,
			// root C:\p\src\main\java and file C:\p\src\main\java\a\B.java give a\B.java. This
			// holds only if getFilePathList returns paths that start with the canonical root.
			FileUtil.copyFile(aJAVAFile, aTargetJAVAPath + File.separatorChar + aJAVAFile.substring(aJAVAPath.length() + 1, aJAVAFile.length()));
		}
		
		/* Copy all the java files of the dependencies to target. */
		for(String aDependency : aDependencies)
		{
		    String aDependencyDirectory = this.getProjectDirectoryPath() + File.separatorChar + "taldevia" + aDependency;
		    
			/* Copy the java files from the directory. */
			String aDepJAVAPath = new File(aDependencyDirectory + File.separatorChar + JAVA_DIR).getCanonicalPath();
			
			/* Copy all the java files in the dependency. */
			Set<String> aDepJAVAFiles = FileUtil.getFilePathList(aDepJAVAPath, new java.io.FileFilter() 
			{
				public boolean accept(File aFile) 
				{
					return (aFile.isFile() == true) && (aFile.getName().endsWith(".java"));
				}
			}, true);
			
			for(String aDepJAVAFile : aDepJAVAFiles)
			{
				// Parent files are copied after the project's own into the same tree, one parent
				// at a time in TreeSet order. A class with the same package and name is therefore
				// copied again onto the same target path.
				FileUtil.copyFile(aDepJAVAFile, aTargetJAVAPath + File.separatorChar + aDepJAVAFile.substring(aDepJAVAPath.length() + 1, aDepJAVAFile.length()));
			}
		}
	}
	
	/**
	 * Generates the typescript of the given project.
	 * 
	 * @param aProjectName
	 * 			  the project to generate data from.
	 * 			  		   
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void generateTS(String aProjectName) throws Exception
	{
        /* Set CONOLE. */
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: " + aProjectName);
        
		/* Get dependencies. */
		String aArtifactId = getArtifactId(aProjectName);
		// Only direct parents are read. Indirect ones still arrive, because each parent's TS_DIR
		// and DTS_DIR already hold copies of its own parents' files from its earlier build.
		TreeSet<String> aDependencies = this.getDependencies(aProjectName);
		
		System.out.println("Dependencies found for(" + aArtifactId + "):");
		System.out.println(StringUtil.formatAsString(aDependencies, '\n'));
		
		/* Get current source paths. */
		final String aJSPath  = this.getJSDir(aProjectName);
		final String aTSPath  = this.getTSDir(aProjectName);
		final String aDTSPath = this.getDTSDir(aProjectName);
		
		/* Remove all typescript files from the project target directory. */
		Set<String> aTSFilePaths = FileUtil.getFilePathList(aTSPath, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".ts"));
			}
		}, true);
		
		// Only files are deleted and the directory tree is kept. Since ".d.ts" also ends in ".ts",
		// definition files in TS_DIR are removed as well. JS_DIR is left alone here; generateJS
		// clears it.
		for(String aTSFilePath : aTSFilePaths)
		{
			FileUtil.deleteFile(aTSFilePath);
		}
		
		/* Remove all typescript definition files from the project target directory. */
		Set<String> aDTSFilePaths = FileUtil.getFilePathList(aDTSPath, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".d.ts"));
			}
		}, true);
		
		for(String aDTSFilePath : aDTSFilePaths)
		{
			FileUtil.deleteFile(aDTSFilePath);
		}
		
		/* Builds the options. */
		ArrayList<String> aParameterList = new ArrayList<String>();

		// --tsOnly stops JSweet at TypeScript. The JavaScript is produced later by tsc in
		// generateJS.
		aParameterList.add("--workingDir");
		aParameterList.add(this.getProjectDirectoryPath() + File.separatorChar + aProjectName);
		aParameterList.add("--factoryClassName");
		aParameterList.add(JSweetTaldeviaFactory.class.getName());
		aParameterList.add("--input");
		aParameterList.add(this.getJAVADir(aProjectName));
		aParameterList.add("--tsOnly");
		aParameterList.add("--targetVersion");
		aParameterList.add("ES6");
		aParameterList.add("--module");
		aParameterList.add(MODULE);
		aParameterList.add("--dtsout");
		aParameterList.add(aDTSPath);
		aParameterList.add("--tsout");
		aParameterList.add(aTSPath);
		aParameterList.add("--jsout");
		aParameterList.add(aJSPath);
		aParameterList.add("--jdkHome");
		aParameterList.add("C:\\programs\\java\\jdk-10.0.2");
		aParameterList.add("--verbose");
		aParameterList.add("--veryVerbose");
		// The value for --classpath is added only at the end of the method, once the jar set is
		// complete. No other option may be added between here and there, or it would be taken as
		// the class path.
		aParameterList.add("--classpath");
		
		/* Generate the classpath. */
        TreeSet<String> aDependencyPaths = new TreeSet<String>();
		
		// Class path entries are jars in the local Maven repository. The TreeSet keeps them sorted
		// and drops duplicates. Parent projects are looked up with the group and the "last"
		// version given below, as canonical paths like the input, since JSweet splits both on the
		// path separator.
		MavenItem aCoreItem = new MavenItem("org.jsweet", "jsweet-core", "6-SNAPSHOT");
		aDependencyPaths.add(this.getMavenRepositoryPath() + File.separatorChar + aCoreItem.getPath() + ".jar");
		
		MavenItem aCoreCandyItem = new MavenItem("org.jsweet.candies", "jsweet-core", "1.2.0-SNAPSHOT");
		aDependencyPaths.add(this.getMavenRepositoryPath() + File.separatorChar + aCoreCandyItem.getPath() + ".jar");
		
		MavenItem aTranspilerItem = new MavenItem("org.jsweet", "jsweet-transpiler", "2.2.0-SNAPSHOT");
		aDependencyPaths.add(this.getMavenRepositoryPath() + File.separatorChar + aTranspilerItem.getPath() + ".jar");
		
		for(String aDependency : aDependencies)
		{
			MavenItem anItem  = new MavenItem("com.taldevia", aDependency, "last");
			
			aDependencyPaths.add(new File(this.getMavenRepositoryPath() + File.separatorChar + anItem.getPath() + ".jar").getCanonicalPath());
		}
		
        /* Copy the typescript definitions from dependencies. */
		for(String aDependency : aDependencies)
		{
		    // Each parent definition keeps its path under the parent's DTS_DIR. For example,
		    // <parent>\src\main\dts-module\a\B.d.ts lands at aDTSPath\a\B.d.ts.
		    String aDependencyDirectory = this.getProjectDirectoryPath() + File.separatorChar + "taldevia" + aDependency;
		    
            /* Copy the typescript definition from the directory. */
		    String aDepDTSPath = new File(aDependencyDirectory + File.separatorChar + DTS_DIR).getCanonicalPath();
			
			/* Copy all the typescript definition file in the dependency. */
			Set<String> aDTSFiles = FileUtil.getFilePathList(aDepDTSPath, new java.io.FileFilter() 
			{
				public boolean accept(File aFile) 
				{
					return (aFile.isFile() == true) && (aFile.getName().endsWith("d.ts"));
				}
			}, true);
			
			for(String aDTSFile : aDTSFiles)
			{
				/* Generate target name. */
                String aTargetName = aDTSPath + File.separatorChar + aDTSFile.substring(aDepDTSPath.length() + 1, aDTSFile.length());				
				
				FileUtil.copyFile(aDTSFile, aTargetName);
			}
		}
		
        /* Copy the typescript from dependencies. */
		for(String aDependency : aDependencies)
		{
		    String aDependencyDirectory = this.getProjectDirectoryPath() + File.separatorChar + "taldevia" + aDependency;
		    
            /* Copy the typescript from the directory. */
		    String aDepTSPath = new File(aDependencyDirectory + File.separatorChar + TS_DIR).getCanonicalPath();
			
			/* Copy all the typescript file in the dependency. */
			Set<String> aTSFiles = FileUtil.getFilePathList(aDepTSPath, new java.io.FileFilter() 
			{
				public boolean accept(File aFile) 
				{
					return (aFile.isFile() == true) && (aFile.getName().endsWith(".ts"));
				}
			}, true);
			
			for(String aTSFile : aTSFiles)
			{
				/* Generate target name. */
                String aTargetName = aTSPath + File.separatorChar + aTSFile.substring(aDepTSPath.length() + 1, aTSFile.length());				
				
				FileUtil.copyFile(aTSFile, aTargetName);
			}
			
	        /* Copy the typescript definition from the directory. */
		    String aDepDTSPath = new File(aDependencyDirectory + File.separatorChar + DTS_DIR).getCanonicalPath();
			
			/* Copy all the typescript definition file in the dependency. */
			Set<String> aDTSFiles = FileUtil.getFilePathList(aDepDTSPath, new java.io.FileFilter() 
			{
				public boolean accept(File aFile) 
				{
					return (aFile.isFile() == true) && (aFile.getName().endsWith("d.ts"));
				}
			}, true);
			
			for(String aDTSFile : aDTSFiles)
			{
				/* Generate target name. */
                String aTargetName = aDTSPath + File.separatorChar + aDTSFile.substring(aDepDTSPath.length() + 1, aDTSFile.length());				
				
				FileUtil.copyFile(aDTSFile, aTargetName);
			}
		}
		
		// Entries are joined with the system's class path separator, ';' on Windows.
		aParameterList.add(StringUtil.formatAsString(aDependencyPaths, File.pathSeparatorChar));
		
		// Parent files were copied first, so after this call TS_DIR and DTS_DIR hold this
		// project's output together with its parents' files, which tsc then compiles as one tree.
		JSweetLauncher.main(aParameterList.toArray(new String[aParameterList.size()]));
	}
	
	/**
	 * Deploys the typescript files to the given target.
	 * 
	 * @param aProjectName
	 * 			  the project to deploy.
	 *            
	 * @param aTargetDirectory
	 *            the target directory.		    		   
	 * 
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void deploy(String aProjectName, String aTargetDirectory) throws Exception
	{
        /* Set CONOLE. */
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: " + aProjectName);
        
		/* Get current source paths. */
		final String aTSPath = this.getTSDir(aProjectName);
		
		/* Clear the target directory. */
		FileUtil.deleteDirectory(aTargetDirectory);
		// The whole target directory is deleted first, including files this method did not
		// produce. Definition files are copied too, since ".d.ts" ends in ".ts".
		FileUtil.createDirectory(aTargetDirectory);
		
		/* Copy all typescript files of the project to the target directory. */
		Set<String> aTSFiles = FileUtil.getFilePathList(aTSPath, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".ts"));
			}
		}, true);
		
		for(String aTSFile : aTSFiles)
		{
			// The same relative-path cut is used here, so the project's TS_DIR tree is reproduced
			// under the target.
			String aTargetFile = aTargetDirectory + File.separatorChar + aTSFile.substring(aTSPath.length() + 1, aTSFile.length());   
		    FileUtil.copyFile(aTSFile, aTargetFile);
		}
	}
	
	/**
	 * Converts the taldevia typescript to react typescript.
	 * 
	 * @param aTargetDirectory
	 *            the target directory.		    		   
	 * 
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void convert(String aTargetDirectory) throws Exception
	{
		/* Get all typescript files of the target directory. */
		Set<String> aTSFiles = FileUtil.getFilePathList(aTargetDirectory, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".ts"));
			}
		}, true);
		
		for(String aTSFile : aTSFiles)
		{
		    // JSX is detected on the unmodified text, because the rename of ReactComponent below
		    // removes the "extends ReactComponent" this check looks for.
		    String aContent = FileUtil.getContent(aTSFile);
		    
		    /* Verify if the file have jsx. */
		    boolean aContainsJSX = aContent.contains("jsx(") && aContent.contains("extends ReactComponent");
		    
		    /* Prefix the taldevia imports. */
		    aContent = aContent.replace("from \"com/taldevia", "from \"@taldevia/com/taldevia");
		    
		    /* Replace the react imports. */
		    aContent = aContent.replace("import { ReactComponent } from \"@taldevia/com/taldevia/react/ReactComponent\";", "import { Component } from 'react';");
		    // These rewrites match import paths as they read after the prefix step above. They
		    // must run before ReactComponent is renamed, since that rename would alter the first
		    // import line so it no longer matches.
		    aContent = aContent.replace("import { JSX } from \"@taldevia/com/taldevia/react/JSX\";", "");
		    aContent = aContent.replace("import { React } from \"@taldevia/com/taldevia/react/React\";", "import * as React from 'react';");
		    
		    /* Replace ReactComponent call by react. */
		    aContent = aContent.replace("ReactComponent", "Component");
		    
		    /* Fix the jsx call. */
		    if(aContainsJSX == true)
		    {
		        // Turns a chain of jsx string calls into one parenthesized JSX literal, one string
		        // per line. For example, React.jsx().jsx("<div>").jsx("</div>"); becomes "(",
		        // "<div>", "</div>", ")" on four lines. The following steps match the text this
		        // one leaves.
		        aContent = aContent.replace("React.jsx().jsx(\"", "(\n");
		        aContent = aContent.replace("${indent}", "\t");
		        aContent = aContent.replace("\").jsx(\"", "\n");
		        aContent = aContent.replace(">\");", ">\n)");
		        aContent = aContent.replace("\\'", "'");
		    
		        // TypeScript parses JSX only in .tsx files, so such a file is written under its
		        // name plus "x" and the .ts original is deleted.
		        FileUtil.setContent(aTSFile + "x", aContent);
		        FileUtil.deleteFile(aTSFile);		        
		    }
		    else
		    {
		        FileUtil.setContent(aTSFile, aContent);
		    }
		    
		    System.out.println("Converted:" + aTSFile);
		}
		
        /* Remove the React and ReactDOM typescript files from the target directory. */
        aTSFiles = FileUtil.getFilePathList(aTargetDirectory, new java.io.FileFilter() 
        {
            // This runs after conversion, so React.ts and ReactDOM.ts are removed even though they
            // were rewritten above. Files already renamed to .tsx do not match. The match is on
            // the name suffix, so any name ending in React.ts is removed as well.
            public boolean accept(File aFile) 
            {
                return (aFile.isFile() == true) && (aFile.getName().endsWith("React.ts") || aFile.getName().endsWith("ReactDOM.ts"));
            }
        }, true);
		
        for(String aTSFile : aTSFiles)
		{
		    FileUtil.deleteFile(aTSFile);
		}		
	}
	
	/**
	 * Generates the typescript bundle of the given project.
	 * 
	 * @param aProjectName
	 * 			  the project to generate data from.
	 * 			  		   
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void generateTSBundle(String aProjectName) throws Exception
	{
        /* Set CONOLE. */
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: " + aProjectName);
        
		/* Get dependencies. */
		String aArtifactId = getArtifactId(aProjectName);
		TreeSet<String> aDependencies = this.getDependencies(aProjectName);
		
		System.out.println("Dependencies found for(" + aArtifactId + "):");
		System.out.println(StringUtil.formatAsString(aDependencies, '\n'));
		
		/* Get current source paths. */
		final String aJSPath  = this.getJSDir(aProjectName);
		final String aTSPath  = this.getTSDir(aProjectName);
		final String aDTSPath = this.getDTSDir(aProjectName);
		
		/* Clear the target directories. */
		FileUtil.deleteDirectory(aTSPath);
		// Unlike generateTS, whole directories are removed here, so empty folders and files of any
		// type go as well.
		FileUtil.deleteDirectory(aDTSPath);
		FileUtil.createDirectory(aTSPath);
		FileUtil.createDirectory(aDTSPath);
		
		/* Builds the options. */
		ArrayList<String> aParameterList = new ArrayList<String>();

		aParameterList.add("--workingDir");
		aParameterList.add(this.getProjectDirectoryPath() + File.separatorChar + aProjectName);
		aParameterList.add("--factoryClassName");
		aParameterList.add(JSweetTaldeviaFactory.class.getName());
		aParameterList.add("--input");
		aParameterList.add(this.getJAVADir(aProjectName));
		aParameterList.add("--tsOnly");
		aParameterList.add("--targetVersion");
		aParameterList.add("ES6");
		// With --bundle and no --module, JSweet writes a single bundle whose definition file is
		// renamed at the end of this method.
		aParameterList.add("--bundle");
		aParameterList.add("--dtsout");
		aParameterList.add(aDTSPath);
		aParameterList.add("--tsout");
		aParameterList.add(aTSPath);
		aParameterList.add("--jsout");
		aParameterList.add(aJSPath);
		aParameterList.add("--verbose");
		aParameterList.add("--veryVerbose");
		aParameterList.add("--classpath");
		
		/* Generate the classpath. */
        TreeSet<String> aDependencyPaths = new TreeSet<String>();
		
		MavenItem aCoreItem = new MavenItem("org.jsweet", "jsweet-core", "6-SNAPSHOT");
		aDependencyPaths.add(this.getMavenRepositoryPath() + File.separatorChar + aCoreItem.getPath() + ".jar");
		
		MavenItem aCoreCandyItem = new MavenItem("org.jsweet.candies", "jsweet-core", "1.2.0-SNAPSHOT");
		aDependencyPaths.add(this.getMavenRepositoryPath() + File.separatorChar + aCoreCandyItem.getPath() + ".jar");
		
		MavenItem aTranspilerItem = new MavenItem("org.jsweet", "jsweet-transpiler", "2.2.0-SNAPSHOT");
		aDependencyPaths.add(this.getMavenRepositoryPath() + File.separatorChar + aTranspilerItem.getPath() + ".jar");
		
		for(String aDependency : aDependencies)
		{
			MavenItem anItem  = new MavenItem("com.taldevia", aDependency, "last");
			
			aDependencyPaths.add(new File(this.getMavenRepositoryPath() + File.separatorChar + anItem.getPath() + ".jar").getCanonicalPath());
		}
		
        /* Copy the typescript from dependencies. */
		for(String aDependency : aDependencies)
		{
		    String aDependencyDirectory = this.getProjectDirectoryPath() + File.separatorChar + "taldevia" + aDependency;
		    
            /* Copy the typescript from the directory. */
		    String aDepTSPath = new File(aDependencyDirectory + File.separatorChar + TS_DIR).getCanonicalPath();
			
			/* Copy all the typescript file in the dependency. */
			Set<String> aTSFiles = FileUtil.getFilePathList(aDepTSPath, new java.io.FileFilter() 
			{
				public boolean accept(File aFile) 
				{
					return (aFile.isFile() == true) && (aFile.getName().endsWith(".ts"));
				}
			}, true);
			
			for(String aTSFile : aTSFiles)
			{
				/* Generate target name. */
                String aTargetName = aTSPath + File.separatorChar + aTSFile.substring(aDepTSPath.length() + 1, aTSFile.length());				
				
				FileUtil.copyFile(aTSFile, aTargetName);
			}
			
	        /* Copy the typescript definition from the directory. */
		    String aDepDTSPath = new File(aDependencyDirectory + File.separatorChar + DTS_DIR).getCanonicalPath();
			
			/* Copy all the typescript definition file in the dependency. */
			Set<String> aDTSFiles = FileUtil.getFilePathList(aDepDTSPath, new java.io.FileFilter() 
			{
				public boolean accept(File aFile) 
				{
					return (aFile.isFile() == true) && (aFile.getName().endsWith("d.ts"));
				}
			}, true);
			
			for(String aDTSFile : aDTSFiles)
			{
				/* Generate target name. */
                String aTargetName = aDTSPath + File.separatorChar + aDTSFile.substring(aDepDTSPath.length() + 1, aDTSFile.length());				
				
				FileUtil.copyFile(aDTSFile, aTargetName);
			}
		}
		
		aParameterList.add(StringUtil.formatAsString(aDependencyPaths, File.pathSeparatorChar));
		
		JSweetLauncher.main(aParameterList.toArray(new String[aParameterList.size()]));
		
		/* Rename the bundle definition after the module. */
		String aModuleName = getArtifactId(aProjectName);
		// The module name is the artifact id up to the first "javascript", so "corejavascript"
		// gives "core". The match is case-sensitive. An artifact id without that text makes
		// indexOf return -1, and substring then throws.
		aModuleName = aModuleName.substring(0, aModuleName.indexOf("javascript"));
		
		// The bundle definition is expected in TS_DIR. Copying it and then deleting it moves it to
		// its module name, which keeps the definitions of several parents distinct when they are
		// copied into one child's TS_DIR.
		FileUtil.copyFile(aTSPath + File.separatorChar + "bundle.d.ts", aTSPath + File.separatorChar + aModuleName + ".d.ts");
        FileUtil.deleteFile(aTSPath + File.separatorChar + "bundle.d.ts");
	}
	
	/**
	 * Generates the javascript of the given project.
	 * 
	 * @param aProjectName
	 * 			  the project to generate data from.
	 * 			  		   
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void generateJS(String aProjectName) throws Exception
	{
        /* Set CONOLE. */
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: " + aProjectName);
        
		/* Get dependencies. */
		String aArtifactId = getArtifactId(aProjectName);
		TreeSet<String> aDependencies = this.getDependencies(aProjectName);
		
		System.out.println("Dependencies found for(" + aArtifactId + "):");
		System.out.println(StringUtil.formatAsString(aDependencies, '\n'));
		
		/* Get current source paths. */
		final String aDTSPath = this.getDTSDir(aProjectName);
		final String aJSPath = this.getJSDir(aProjectName);
		
		/* Clears current javascript files. */
		FileUtil.deleteDirectory(aJSPath);
		// JS_DIR is cleared so that no stale .js or .d.ts survives, since the move below takes
		// every .d.ts found there.
		FileUtil.createDirectory(aJSPath);
		
		/* Generates the tsconfig. */
		this.generateTSConfigFile(aProjectName);
		
		/* Run the javascript generator. */
        TSCProcessRunner aProcess = new TSCProcessRunner(this.getProjectDirectoryPath() + File.separatorChar + aProjectName);
        // tsc output goes to standard output with an "(INFO)" prefix, and its error stream goes to
        // standard error with an "(ERROR)" prefix.
        aProcess.getListenerList().add(new ProcessRunner.IProcessListener()
        {
            public void processInput(String aText)
            {
                System.out.println("(INFO) " + aText);               
            }
                           
            public void processError(String aText)
            {
                System.err.println("(ERROR) " + aText);                
            }
        });
        
        try
        {
                aProcess.run();
        }
        catch(Exception anException)
        {
            // A failure to run tsc is rethrown with the project name attached.
            throw new Exception("Error while build js for project(" + aProjectName + ")", anException);
        }
        
        // Polls once a second until tsc exits, so the .d.ts files it emits are complete before
        // they are moved. The wait has no upper bound.
        while(aProcess.getProcess().isAlive() == true)
        {
            Thread.sleep(1000); 
        }
               						
		/* Move typescript definition files from the project javascript directory. */
        Set<String> aDTSFiles = FileUtil.getFilePathList(aJSPath, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".d.ts"));
			}
		}, true);
		
		for(String aDTSFile : aDTSFiles)
		{
		    // A path starting with JS_DIR is made relative to it; any other path is used as is.
		    // The file keeps that relative path under DTS_DIR, so JS_DIR\a\B.d.ts moves to
		    // DTS_DIR\a\B.d.ts.
		    if(aDTSFile.startsWith(aJSPath))
		    {
		        aDTSFile = aDTSFile.substring(aJSPath.length() + 1, aDTSFile.length());
		    }
			FileUtil.copyFile(aJSPath + File.separatorChar + aDTSFile, aDTSPath + File.separatorChar + aDTSFile);
			FileUtil.deleteFile(aJSPath + File.separatorChar + aDTSFile);
		}
	}
	
	/**
	 * Generates the javascript of the given project.
	 * 
	 * @param aProjectName
	 * 			  the project to generate data from.
	 * 			  		   
	 * @throws Exception 
	 *           if an error occurs.
	 */
	public void generateJSList(String aProjectName) throws Exception
	{
        /* Set CONOLE. */
		System.out.println("------------------------------------------------------------------------");
		System.out.println("Current MVN: " + aProjectName);
        
		/* Get dependencies. */
		String aArtifactId = getArtifactId(aProjectName);
		TreeSet<String> aDependencies = this.getDependencies(aProjectName);
		
		System.out.println("Dependencies found for(" + aArtifactId + "):");
		System.out.println(StringUtil.formatAsString(aDependencies, '\n'));
		
		/* Get current source paths. */
		final String aTSPath  = this.getTSDir(aProjectName);
		final String aDTSPath = this.getDTSDir(aProjectName);
		final String aJSPath = this.getJSDir(aProjectName);
		
		/* Clears current javascript files. */
		FileUtil.deleteDirectory(aJSPath);
		FileUtil.createDirectory(aJSPath);
		
		/* Run the javascript generator. */
        TSCProcessRunner aProcess = new TSCProcessRunner(this.getProjectDirectoryPath() + File.separatorChar + aProjectName);
        
        // Here the options are given on the command line instead of in a tsconfig.json, because
        // tsc ignores tsconfig.json when input files are named on the command line. Module
        // resolution is node here, while the generated tsconfig uses classic.
        aProcess.getParameterList().add("--target");
        aProcess.getParameterList().add("ES6");
        aProcess.getParameterList().add("--module");
        aProcess.getParameterList().add(MODULE);
        aProcess.getParameterList().add("--moduleResolution");
        aProcess.getParameterList().add("node");
        aProcess.getParameterList().add("--experimentalDecorators");
        aProcess.getParameterList().add("--emitDecoratorMetadata");
        aProcess.getParameterList().add("--declaration");
        aProcess.getParameterList().add("--listFiles");
        aProcess.getParameterList().add("--listEmittedFiles");
        aProcess.getParameterList().add("--traceResolution");
        aProcess.getParameterList().add("--rootDir");
        aProcess.getParameterList().add(aTSPath);
        aProcess.getParameterList().add("--outDir");
        aProcess.getParameterList().add(aJSPath);
        
        /* Add all the typescript files of the project. */
		Set<String> aTSFiles = FileUtil.getFilePathList(aTSPath, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".ts"));
			}
		}, true);
		
		for(String aTSFile : aTSFiles)
		{
		    aProcess.getParameterList().add(aTSFile);
		}
		
		/* Add the bundle definitions of the dependencies. */
        for(String aDependency : aDependencies)
		{
            String aDependencyDirectory = this.getProjectDirectoryPath() + File.separatorChar + "taldevia" + aDependency;
            
            String aDepDTSPath = new File(aDependencyDirectory + File.separatorChar + DTS_DIR).getCanonicalPath();
			
			Set<String> aDepDTSFiles = FileUtil.getFilePathList(aDepDTSPath, new java.io.FileFilter() 
			{
				public boolean accept(File aFile) 
				{
					// From each parent, only a file named exactly bundle.d.ts is passed to tsc.
					return (aFile.isFile() == true) && (aFile.getName().equals("bundle.d.ts"));
				}
			}, true);
			
			for(String aDepDTSFile : aDepDTSFiles)
			{
			    aProcess.getParameterList().add(aDepDTSFile);
			}
		}
        
        aProcess.getListenerList().add(new ProcessRunner.IProcessListener()
        {
            public void processInput(String aText)
            {
                System.out.println("(INFO) " + aText);               
            }
                           
            public void processError(String aText)
            {
                System.err.println("(ERROR) " + aText);                
            }
        });
        
        aProcess.run();
        
        while(aProcess.getProcess().isAlive() == true)
        {
            Thread.sleep(1000); 
        }
               						
		/* Move all typescript definition files from the project javascript directory. */
        Set<String> aDTSFiles = FileUtil.getFilePathList(aJSPath, new java.io.FileFilter() 
		{
			public boolean accept(File aFile) 
			{
				return (aFile.isFile() == true) && (aFile.getName().endsWith(".d.ts"));
			}
		}, true);
		
		for(String aDTSFile : aDTSFiles)
		{
		    if(aDTSFile.startsWith(aJSPath))
		    {
		        aDTSFile = aDTSFile.substring(aJSPath.length() + 1, aDTSFile.length());
		    }
			FileUtil.copyFile(aJSPath + File.separatorChar + aDTSFile, aDTSPath + File.separatorChar + aDTSFile);
			FileUtil.deleteFile(aJSPath + File.separatorChar + aDTSFile);
		}
	}

	/**
	 * Get the typescript directory of the given project name.
	 * 
	 *   @param aProjectName
	 *            the name of the project.
	 *          
	 * @return 
	 *          return the typescript directory.
	 * 
	 * @throws Exception 
	 *          if the path is not accessible.
	 */
	public String getTSDir(String aProjectName) throws Exception
	{
		// A canonical path is returned because callers cut relative paths off file paths by this
		// string's length. A path in another form, such as one still holding "..", would shift
		// that cut.
		return new File(this.getProjectDirectoryPath() + File.separatorChar + aProjectName + File.separatorChar + TS_DIR).getCanonicalPath();
	}
	
	/**
	 * Get the javascript directory of the given project name.
	 * 
	 *   @param aProjectName
	 *            the name of the project.
	 *          
	 * @return 
	 *          return the javascript directory.
	 * 
	 * @throws Exception 
	 *          if the path is not accessible.
	 */
	public String getJSDir(String aProjectName) throws Exception
	{
		return new File(this.getProjectDirectoryPath() + File.separatorChar + aProjectName + File.separatorChar + JS_DIR).getCanonicalPath();
	}
	
	/**
	 * Get the typescript definitions directory of the given project name.
	 * 
	 * @param aProjectName
	 *           the name of the project.
	 *          
	 * @return 
	 *          return the typescript definitions directory.
	 * 
	 * @throws Exception 
	 *          if the path is not accessible.
	 */
	public String getDTSDir(String aProjectName) throws Exception
	{
		return new File(this.getProjectDirectoryPath() + File.separatorChar + aProjectName + File.separatorChar + DTS_DIR).getCanonicalPath();
	}
	
	/**
	 * Get the java directory of the given project name.
	 * 
	 * @param aProjectName 
	 *           the name of the project.
	 *          
	 * @return 
	 *          return the Java directory.
	 * 
	 * @throws Exception 
	 *          if the path is not accessible.
	 */
	public String getJAVADir(String aProjectName) throws Exception
	{
		return new File(this.getProjectDirectoryPath() + File.separatorChar + aProjectName + File.separatorChar + JAVA_DIR).getCanonicalPath();
	}
	
	/*---------------------------------------------------------*/
	/* Internal classes                                        */
	/*---------------------------------------------------------*/
	 /** The class to use to launch the tsc process. */
    public static class TSCProcessRunner extends ProcessRunner 
    {
        public TSCProcessRunner(String aWorkingDirectory) throws Exception 
        {
            // Runs tsc through its Windows command script in the given working directory.
            // generateJS passes the project root, where tsconfig.json is written.
            super("C:\\Users\\devuser\\.jsweet-node_modules\\tsc.cmd", aWorkingDirectory);
        }
    }
}
