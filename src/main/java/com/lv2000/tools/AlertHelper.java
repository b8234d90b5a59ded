/*
 * Shows a non-blocking JavaFX alert of the given type, owned by the window, with title and message
 * but no header.
 */
package com.lv2000.tools;

import javafx.scene.control.Alert;
import javafx.stage.Window;

public class AlertHelper {

	public static void showAlert(Alert.AlertType alertType, Window owner, String title, String message) {
		Alert alert = new Alert(alertType);
		alert.setTitle(title);
		alert.setHeaderText(null);
		alert.setContentText(message);
		alert.initOwner(owner);
		alert.show();
	}

}
