package com.galtador.envelope.javadfp;

import static org.junit.Assert.*;

import java.nio.file.*;

import org.junit.Test;

public class JavaDfpAgentIT {

	private static final String RUNTIME = "libsntljavadfprt_x86_64.so";

	private Path folder;

	// Copies the built agent, and the runtime if asked, into a folder whose name has a space and a #,
	// then starts a JVM with that agent and returns its exit code and output.
	private String[] run(boolean withRuntime, String option) throws Exception {
		folder = Files.createDirectories(Files.createTempDirectory("dfp").resolve("agent #1 folder"));
		Files.copy(Paths.get("target/dfp.jar"), folder.resolve("dfp.jar"));
		if (withRuntime) {
			Files.copy(Paths.get("target", RUNTIME), folder.resolve(RUNTIME));
		}
		Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-javaagent:" + folder.resolve("dfp.jar"), "-Xlog:library=info", option, "-version")
				.redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		return new String[] { String.valueOf(process.waitFor()), output };
	}

	@Test
	public void loadsTheRuntimeBesideTheJarAndRuns() throws Exception {
		String[] result = run(true, "-Dos.name=Linux");
		assertEquals(result[1], "0", result[0]);
		assertTrue(result[1], result[1].contains("Loaded library " + folder.resolve(RUNTIME)));
	}

	@Test
	public void loadsNothingOnAnotherSystem() throws Exception {
		String[] result = run(false, "-Dos.name=Other");
		assertEquals(result[1], "0", result[0]);
		assertFalse(result[1], result[1].contains("sntljavadfprt"));
	}

	@Test
	public void missingRuntimeStopsTheJvm() throws Exception {
		assertNotEquals("0", run(false, "-Dos.name=Linux")[0]);
	}
}
