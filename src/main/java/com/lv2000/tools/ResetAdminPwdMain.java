/*
 * Starts either a JavaFX window built from Sample.fxml or, when -cl is passed, a console prompt
 * that resets the Administrator password in rep2excel.properities in the working directory. The
 * console path uses the fixed name Administrator and stores Base64 of the name with Base64 of an
 * MD5 digest over password then name. It replaces every passwordOfAdminAccount= line and rewrites
 * the whole file.
 */
package com.lv2000.tools;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Scanner;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class ResetAdminPwdMain extends Application {
	@Override
	public void start(Stage primaryStage) {
		try {
			// Both Sample.fxml and application.css are resolved relative to this class's package.
			Parent root = FXMLLoader.load(getClass().getResource("Sample.fxml"));
			primaryStage.setTitle("Reset Admin Pwd Application");			
			Scene scene = new Scene(root,600,300);
			scene.getStylesheets().add(getClass().getResource("application.css").toExternalForm());
			primaryStage.setScene(scene);
			primaryStage.show();
		} catch(Exception e) {
			// Any load failure is only printed, and no window is shown.
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		// The -cl flag is matched anywhere in the argument list.
		if(Arrays.asList(args).contains("-cl")) {
			ResetAdminPwdMain.commandLine();
			Platform.exit();
		}else {
			launch(args);
		}
	}
	
	public static void commandLine() {
		System.out.print("Please enter your password for Administrator:");
		// Closing this scanner also closes System.in.
		Scanner scanner = new Scanner(System.in);
		String password = scanner.nextLine();
		scanner.close();
			
		// Only a blank or whitespace-only entry is rejected; the untrimmed text is hashed, so "
		// pw" keeps its leading space.
		if(password.trim().length() == 0) {
			System.err.println("Please fill in password.");
			return;
		}
		
		String nameBase64 = null, pwdBase64 = null;
		String name = "Administrator";
		try {
			nameBase64 = Base64.getEncoder().encodeToString(name.getBytes("iso-8859-1"));
		} catch (UnsupportedEncodingException e) {
			// ISO-8859-1 is always supported
		}
		try {
			// stored hash is MD5 over password followed by name
			byte[] bytesOfMessage = (password+name).getBytes("iso-8859-1");
			MessageDigest md = null;
			byte[] theMD5digest = null;
			try {
				md = MessageDigest.getInstance("MD5");
				theMD5digest = md.digest(bytesOfMessage);
				pwdBase64 = Base64.getEncoder().encodeToString(theMD5digest);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return;
		}
		
		String currentWorkingDir = System.getProperty("user.dir");
		String configFilePath = currentWorkingDir + "/rep2excel.properities";
		ArrayList<String> result = new ArrayList<String>();
		try (Scanner fileScanner = new Scanner(new FileReader(configFilePath))) {
			while (fileScanner.hasNext()) {
				result.add(fileScanner.nextLine());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;				
		}
		String key = "passwordOfAdminAccount=";
		ArrayList<String> newArr = new ArrayList<String>();
		boolean found = false;
		for (String line: result) {
			if (line.startsWith(key)) {
				// The stored value is ENCODEDPWDV01, then the encoded name, then the digest,
				// joined by "|".
				line = key + "ENCODEDPWDV01|" + nameBase64 + "|" + pwdBase64;
				found = true;
			}
			newArr.add(line);
		}
		if (!found) {
			System.err.println("No " + key + " line in rep2excel.properities file.");
			return;
		}
		try {
			// The file is truncated here, and then every line is written back with the platform
			// line separator.
			FileWriter writer = new FileWriter(configFilePath); 
			for(String str: newArr) {
			  writer.write(str + System.lineSeparator());
			}
			writer.close();
			System.out.println("Reset Password Successful! Please restart the server to take effect.");
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
	}
		
}
