/*
 * Checks the console reset of ResetAdminPwdMain: each test writes a three-line properties file to
 * a temp dir, points user.dir there, feeds the typed text through System.in, runs commandLine()
 * and returns the file's lines.
 */
package com.lv2000.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CommandLineResetTest {

	private final InputStream oldIn = System.in;
	private final String oldDir = System.getProperty("user.dir");

	@TempDir
	Path dir;

	@AfterEach
	void restore() {
		// Both stdin and user.dir are JVM-wide, so they are put back to keep other tests off this
		// fake input and directory.
		System.setIn(oldIn);
		System.setProperty("user.dir", oldDir);
	}

	private List<String> reset(String typed) throws Exception {
		Path file = dir.resolve("rep2excel.properities");
		Files.write(file, List.of("serverPort=8080", "passwordOfAdminAccount=old", "logLevel=INFO"));
		System.setProperty("user.dir", dir.toString());
		System.setIn(new ByteArrayInputStream(typed.getBytes()));
		ResetAdminPwdMain.commandLine();
		return Files.readAllLines(file);
	}

	@Test
	void rewritesOnlyThePasswordLine() throws Exception {
		assertEquals(List.of("serverPort=8080",
				"passwordOfAdminAccount=ENCODEDPWDV01|QWRtaW5pc3RyYXRvcg==|jh+xPvcKmek3bpjV/9vUuA==",
				"logLevel=INFO"), reset("secret\n"));
	}

	@Test
	void blankPasswordLeavesFileUnchanged() throws Exception {
		// Whitespace-only input counts as blank, so the old value stays.
		assertEquals(List.of("serverPort=8080", "passwordOfAdminAccount=old", "logLevel=INFO"), reset("   \n"));
	}
}
