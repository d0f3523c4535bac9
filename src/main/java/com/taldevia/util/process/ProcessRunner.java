package com.taldevia.util.process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a command with its parameters in a working directory and hands each line it prints to the
 * listeners.
 */
public class ProcessRunner {

	/**
	 * Receives the lines of the process: its output through processInput, its error stream through
	 * processError.
	 */
	public interface IProcessListener {
		void processInput(String aText);
		void processError(String aText);
	}
	
	public ProcessRunner(String aCommand , String aWorkingDirectory) {
		command          = aCommand;
		workingDirectory = aWorkingDirectory;
	}
	
	/**
	 * The arguments that follow the command.
	 */
	public List<String> getParameterList() { return parameterList; }
	
	public List<IProcessListener> getListenerList() { return listenerList; }
	
	/**
	 * The started process, null before run.
	 */
	public Process getProcess() { return process; }
	
	/**
	 * Starts the process and returns once both of its streams are read to their end.
	 */
	public void run() throws Exception {
		List<String> aCommandLine = new ArrayList<String>();
		aCommandLine.add(command);
		aCommandLine.addAll(parameterList);
		process = new ProcessBuilder(aCommandLine).directory(new File(workingDirectory)).start();
		
		Thread anErrorReader = new Thread(() -> read(process.getErrorStream(),true));
		anErrorReader.start();
		read(process.getInputStream(),false);
		anErrorReader.join();
	}
	
	private void read(InputStream aStream , boolean isError) {
		try(BufferedReader aReader = new BufferedReader(new InputStreamReader(aStream))) {
			for(String aLine = aReader.readLine(); aLine != null; aLine = aReader.readLine()) {
				for(IProcessListener aListener : listenerList) {
					if(isError) {
						aListener.processError(aLine);
					} else {
						aListener.processInput(aLine);
					}
				}
			}
		} catch(IOException anException) {
			throw new RuntimeException(anException);
		}
	}
	
	private final String                 command;
	private final String                 workingDirectory;
	private final List<String>           parameterList = new ArrayList<String>();
	private final List<IProcessListener> listenerList  = new ArrayList<IProcessListener>();
	private Process                      process;
}
