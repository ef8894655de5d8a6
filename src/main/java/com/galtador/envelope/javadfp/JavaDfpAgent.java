package com.galtador.envelope.javadfp;

import java.io.File;
import java.net.URI;

public class JavaDfpAgent {	
	
	private static boolean isWindows() {
		return System.getProperties().getProperty("os.name").toUpperCase().indexOf("WINDOWS") != -1;
	}

	private static boolean isLinux() {
		return System.getProperties().getProperty("os.name").toUpperCase().indexOf("LINUX") != -1;
	}
	
	private static String getFolderPath() {
		// Decoding the url path, "%20" or any other escape, to the path on disk.
		String dfpFolderPath = URI.create(JavaDfpAgent.class.getProtectionDomain().getCodeSource().getLocation().getPath().replace("file:","")).getPath();
		
		if (isWindows()) {
			// Removing "/" on the beginning region of the folder path. (Ex. /C:/Folder => C:/Folder)
			dfpFolderPath = dfpFolderPath.substring(1, dfpFolderPath.length());
		} 
				
		int lastSlashIndex = dfpFolderPath.lastIndexOf("/");
		
		// Cuts the jar file name to get its folder, for example /opt/agent/dfp.jar becomes
		// /opt/agent.
		if (lastSlashIndex != -1 && dfpFolderPath.length() >= 2) {
			dfpFolderPath = dfpFolderPath.substring(0, lastSlashIndex);
		}
		
		
		return dfpFolderPath;
	}
	
	/**
	 * Agent entry point, run before main when the JVM starts with -javaagent.
	 */
	public static void premain(String arg) {
		try {
			String libraryPath = null;
	
			String folderPath = getFolderPath();
			String pathConstant = folderPath + "/";
			
			if(isWindows()){
				libraryPath = pathConstant+"sntljavadfprt";
						
				// A 64-bit JVM needs the _x64 build, so the name becomes sntljavadfprt_x64.dll;
				// any other data model keeps sntljavadfprt.dll.
				if( 0 == System.getProperty("sun.arch.data.model").compareTo("64") ) {
					libraryPath +="_x64";
				} 
												
				libraryPath += ".dll";															
			}else if(isLinux()) {
				// We only support libraries built for Linux 64 bits
				// Attaching Java DFP agent on a JVM 32 bits on Linux will not be supported.
				libraryPath = pathConstant+"libsntljavadfprt_x86_64.so";
			} else {
				// On any OS other than Windows or Linux, no native library is loaded.
				return;
			}			
			
			// Loads the native library from its absolute disk location.
			System.load(new File(libraryPath).getAbsolutePath());
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
}
