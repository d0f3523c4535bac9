package com.taldevia.administration;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.taldevia.util.file.FileUtil;

/**
 * Lays out, in the tests' working directory, the folders that the tools name with Windows paths:
 * the source folder links to a fresh copy of the sample projects, the repository names to the
 * Maven local repository that mvn install fills.
 */
public class TestLayout {

	public static final String PROJECTS   = "workspace";
	public static final String REPOSITORY = System.getProperty("user.home")+"/.m2/repository";
	
	public static void create() throws Exception {
		FileUtil.deleteDirectory(PROJECTS);
		String aSamples = Paths.get(TestLayout.class.getResource("/workspace").toURI()).toString();
		for(String aPath : FileUtil.getFilePathList(aSamples, File::isFile, true)) {
			FileUtil.copyFile(aPath, PROJECTS+FileUtil.getRelativePath(aPath, aSamples));
		}
		// Windows finds "taldevia" + the lower-cased artifact id whatever the case of the folder.
		link(PROJECTS+"/taldeviareactjavascript", "taldeviaReactJavascript");
		link("C:\\neptuneo\\dev\\java\\neptuneo", PROJECTS);
		link("C:\\libraries\\maven", REPOSITORY);
		link("C:\\libraries_maven", REPOSITORY);
	}
	
	public static void link(String aLinkPath , String aTargetPath) throws Exception {
		Files.deleteIfExists(Paths.get(aLinkPath));
		Files.createSymbolicLink(Paths.get(aLinkPath), Paths.get(aTargetPath));
	}
	
	public static File jar(String anArtifactId) {
		return new File(REPOSITORY+"/com/taldevia/"+anArtifactId+"/last/"+anArtifactId+"-last.jar");
	}
	
	public interface Job {
		void run() throws Exception;
	}
	
	/**
	 * What the job prints on the standard output, printed there too.
	 */
	public static String captureOutput(Job aJob) throws Exception {
		PrintStream anOutput = System.out;
		ByteArrayOutputStream aBuffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(aBuffer, true));
		try {
			aJob.run();
		} finally {
			System.setOut(anOutput);
			anOutput.print(aBuffer);
		}
		return aBuffer.toString();
	}
}
