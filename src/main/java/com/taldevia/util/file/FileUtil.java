package com.taldevia.util.file;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Set;
import java.util.TreeSet;

/**
 * File operations on paths given as strings.
 */
public class FileUtil {

	public static boolean exists(String aFilePath) {
		return new File(aFilePath).exists();
	}
	
	public static String getContent(String aFilePath) throws IOException {
		return Files.readString(new File(aFilePath).toPath(), StandardCharsets.UTF_8);
	}
	
	public static void setContent(String aFilePath , String aContent) throws IOException {
		Files.writeString(new File(aFilePath).toPath(), aContent, StandardCharsets.UTF_8);
	}
	
	/**
	 * Copies over an existing target, making the target's folders first.
	 */
	public static void copyFile(String aSourceFilePath , String aTargetFilePath) throws IOException {
		File aTargetFile = new File(aTargetFilePath);
		createDirectory(aTargetFile.getAbsoluteFile().getParent());
		Files.copy(new File(aSourceFilePath).toPath(), aTargetFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * A missing file is left as it is.
	 */
	public static void deleteFile(String aFilePath) throws IOException {
		Files.deleteIfExists(new File(aFilePath).toPath());
	}
	
	public static void createDirectory(String aDirectoryPath) throws IOException {
		Files.createDirectories(new File(aDirectoryPath).toPath());
	}
	
	/**
	 * Deletes the whole tree; links in it are deleted, not followed. Nothing is done when the
	 * directory is missing.
	 */
	public static void deleteDirectory(String aDirectoryPath) throws IOException {
		File aDirectory = new File(aDirectoryPath);
		File[] aFiles = Files.isSymbolicLink(aDirectory.toPath()) ? null : aDirectory.listFiles();
		if(aFiles != null) {
			for(File aFile : aFiles) {
				deleteDirectory(aFile.getPath());
			}
		}
		deleteFile(aDirectoryPath);
	}
	
	/**
	 * Accepts the files whose name ends in "." + the extension.
	 */
	public static FileFilter getFileFilter(String anExtension) {
		return new FileFilter() {
			public boolean accept(File aFile) {
				return aFile.isFile() && aFile.getName().endsWith("."+anExtension);
			}
		};
	}
	
	/**
	 * The path less the root; the separator that followed the root stays in front.
	 */
	public static String getRelativePath(String aFilePath , String aRootPath) {
		return aFilePath.substring(aRootPath.length());
	}
	
	/**
	 * The sorted paths that the filter accepts, each made of the root as given, a separator and
	 * the names below it. Recursive, every sub-folder is gone into whatever the filter says. A
	 * missing root gives an empty set.
	 */
	public static Set<String> getFilePathList(String aRootPath , FileFilter aFilter , boolean isRecursive) {
		TreeSet<String> aFilePathList = new TreeSet<String>();
		File[] aFiles = new File(aRootPath).listFiles();
		if(aFiles != null) {
			for(File aFile : aFiles) {
				String aFilePath = aRootPath+File.separatorChar+aFile.getName();
				if(aFilter.accept(aFile)) {
					aFilePathList.add(aFilePath);
				}
				if(isRecursive && aFile.isDirectory()) {
					aFilePathList.addAll(getFilePathList(aFilePath,aFilter,true));
				}
			}
		}
		return aFilePathList;
	}
}
