/*
 * Stores the private album's password as plain text in a file under the app's files directory,
 * found through CameraApp's application context. Whether that file exists is what marks the
 * password as on.
 */
package com.ixvovo.ugallery.gallery.privateimage.util;

import com.ixvovo.ucam.CameraApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The private album's password, kept in a file of the app's own storage: the password is on while
 * the file exists.
 */
public class PasswordUtils {

	private static File getPasswordFile() {
		return new File(CameraApp.getAppContext().getFilesDir(), "ugallery_password");
	}

	public static boolean isPasswordFileExist() {
		return getPasswordFile().exists();
	}

	/**
	 * Returns only the first line; returns null when the file is empty or can't be read.
	 */
	public static String readPassword() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader(getPasswordFile()));
			try {
				return reader.readLine();
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/** Keeps password in the file, or deletes the file when password is null. */
	public static void writePassword(String password) throws IOException {
		if (password == null) {
			getPasswordFile().delete();
			return;
		}
		// FileWriter replaces any earlier content, so the file holds just the new password.
		FileWriter writer = new FileWriter(getPasswordFile());
		try {
			writer.write(password);
		} finally {
			writer.close();
		}
	}
}
