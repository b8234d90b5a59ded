/*
 * Checks the window reset of ResetAdminPwdMain: each test writes a three-line properties file to a
 * temp dir, points user.dir there, builds the stage, fills the fields looked up by id, fires the
 * submit button and reads the file back.
 */
package com.lv2000.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Stage;

public class WindowResetTest {

	private final String oldDir = System.getProperty("user.dir");

	@TempDir
	Path dir;

	@BeforeAll
	static void startToolkit() {
		// Platform.startup throws if the toolkit is already running, so it runs once for the
		// class.
		Platform.startup(() -> {});
	}

	@AfterEach
	void restore() {
		System.setProperty("user.dir", oldDir);
	}

	private List<String> submit(String name, String password) throws Exception {
		Path file = dir.resolve("rep2excel.properities");
		Files.write(file, List.of("serverPort=8080", "passwordOfAdminAccount=old", "logLevel=INFO"));
		System.setProperty("user.dir", dir.toString());
		// Stages and controls must be touched on the FX application thread; the task runs there
		// via runLater, and get() blocks until it ends, surfacing its exceptions, so the file is
		// read only after the handler.
		FutureTask<Void> task = new FutureTask<>(() -> {
			Stage stage = new Stage();
			new ResetAdminPwdMain().start(stage);
			Scene scene = stage.getScene();
			((TextField) scene.lookup("#nameField")).setText(name);
			((TextField) scene.lookup("#passwordField")).setText(password);
			((Button) scene.lookup("#submitButton")).fire();
			return null;
		});
		Platform.runLater(task);
		task.get();
		return Files.readAllLines(file);
	}

	@Test
	void submitRewritesOnlyThePasswordLine() throws Exception {
		assertEquals(List.of("serverPort=8080",
				"passwordOfAdminAccount=ENCODEDPWDV01|cm9vdA==|ae5WRjmD67G6ndIiJbxCZA==",
				"logLevel=INFO"), submit("root", "pw"));
	}

	@Test
	void emptyNameLeavesFileUnchanged() throws Exception {
		assertEquals(List.of("serverPort=8080", "passwordOfAdminAccount=old", "logLevel=INFO"), submit("", "pw"));
	}
}
