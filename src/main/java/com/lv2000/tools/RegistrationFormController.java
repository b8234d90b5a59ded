/*
 * Handles the submit action of a JavaFX form that replaces the admin password entry in
 * rep2excel.properities in the working directory. After checking that name and password are filled
 * in, it Base64-encodes the name and an MD5 digest of password followed by name. It then reads
 * every line of the file, rewrites any line starting with passwordOfAdminAccount= and writes all
 * lines back. Each failure shows an error alert and stops before the file is written.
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
import java.util.Base64;
import java.util.Scanner;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.stage.Window;

public class RegistrationFormController {

	@FXML 
    private TextField nameField;
	
    @FXML 
    private PasswordField passwordField;	

    @FXML
    private Button submitButton;
	
    @FXML
    protected void handleSubmitButtonAction(ActionEvent event) {

    	// Alerts are owned by the form's window so they appear over it.
    	Window owner = submitButton.getScene().getWindow();		

        // The name is checked before the password, so an empty name is reported first even when
        // both are empty.
        if(nameField.getText().isEmpty()) {
            AlertHelper.showAlert(Alert.AlertType.ERROR, owner, "Form Error!",
            		"Please enter your name");
            return;
        }
        
        if(passwordField.getText().isEmpty()) {
            AlertHelper.showAlert(Alert.AlertType.ERROR, owner, "Form Error!",
            		"Please enter a password");
            return;
        }
        
		String nameBase64 = null, pwdBase64 = null;
		try {
			// Characters outside ISO-8859-1 become replacement bytes rather than failing; for
			// example "Ada" gives bytes 41 64 61, which encode to "QWRh".
			nameBase64 = Base64.getEncoder().encodeToString(nameField.getText().getBytes("iso-8859-1"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
            AlertHelper.showAlert(Alert.AlertType.ERROR, owner, "Form Error!",
            		"Your name is invalid");
			return;			
		}
		try {
			// stored hash is MD5 over password followed by name
			byte[] bytesOfMessage = (passwordField.getText()+nameField.getText()).getBytes("iso-8859-1");
			MessageDigest md = null;
			byte[] theMD5digest = null;
			try {
				// An MD5 digest is always 16 bytes, so pwdBase64 is always 24 characters ending in
				// "==".
				md = MessageDigest.getInstance("MD5");
				theMD5digest = md.digest(bytesOfMessage);
				pwdBase64 = Base64.getEncoder().encodeToString(theMD5digest);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				// This path prints the stack trace but shows no alert.
				return;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
            AlertHelper.showAlert(Alert.AlertType.ERROR, owner, "Form Error!",
            		"Your password is invalid");            
			return;
		}
		
		String currentWorkingDir = System.getProperty("user.dir");
		System.out.println(currentWorkingDir);
		String configFilePath = currentWorkingDir + "/rep2excel.properities";
		ArrayList<String> result = new ArrayList<String>();
		// The whole file is loaded into memory first so it can be rewritten in full with the same
		// line order.
		try (Scanner scanner = new Scanner(new FileReader(configFilePath))) {
			while (scanner.hasNext()) {
				result.add(scanner.nextLine());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
            AlertHelper.showAlert(Alert.AlertType.ERROR, owner, "Form Error!",
            		"Failed to load rep2excel.properities file. " + e.getMessage());
			return;				
		}
		System.out.println(result);
		String key = "passwordOfAdminAccount=";
		ArrayList<String> newArr = new ArrayList<String>();
		boolean found = false;
		// Every line with the key prefix is replaced, so duplicate entries all get the same new
		// value; all other lines pass through unchanged.
		for (String line: result) {
			if (line.startsWith(key)) {
				line = key + "ENCODEDPWDV01|" + nameBase64 + "|" + pwdBase64;
				found = true;
			}
			newArr.add(line);
		}
		// Without a matching line the file is never opened for writing, so it stays as it was.
		if (!found) {
            AlertHelper.showAlert(Alert.AlertType.ERROR, owner, "Form Error!",
            		"No " + key + " line in rep2excel.properities file.");
			return;
		}
		try {
			// FileWriter truncates the file before writing, and each line ends with the platform
			// line separator.
			FileWriter writer = new FileWriter(configFilePath); 
			for(String str: newArr) {
			  writer.write(str + System.lineSeparator());
			}
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
            AlertHelper.showAlert(Alert.AlertType.ERROR, owner, "Form Error!",
            		"Failed to write rep2excel.properities file. " + e.getMessage());            
			return;
		}        
        AlertHelper.showAlert(Alert.AlertType.INFORMATION, owner, 
        		"Reset Password Successful!",  "Please restart the server to take effect.");
        
    }

}
