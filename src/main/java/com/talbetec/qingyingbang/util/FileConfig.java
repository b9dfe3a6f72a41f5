/*
 * Builds fixed directory paths under the external storage root, creates them with mkdirs and
 * removes files or whole trees through the recursive delete; the paths are fixed when the class
 * loads.
 */
package com.talbetec.qingyingbang.util;

import android.os.Environment;

import java.io.File;

public final class FileConfig {

	public static String MAIN_FILE_PATH = Environment
			.getExternalStorageDirectory() + "/tsingda";
	 private static String PATH_HEADPIC = MAIN_FILE_PATH + "/headPic/";
	 public static String PATH_CHAT = MAIN_FILE_PATH + "/chat/";
	private static String PATH_CROPPIC = MAIN_FILE_PATH + "/cropPic/";

	public final static String getPATH_HEADPIC() {
		return PATH_HEADPIC;
	}

	public final static String getPATH_CHAT() {
		return PATH_CHAT;
	}

	public final static String getPATH_CROPPIC() {
		return PATH_CROPPIC;
	}

	/**
	 * Creates each of the three directories only if it is missing; mkdirs also makes the parent
	 * tsingda directory, and failures go unreported.
	 */
	public final static void initFiles() {
		File file = new File(PATH_HEADPIC);
		if (!file.exists())
			file.mkdirs();
		File chat = new File(PATH_CHAT);
		if (!chat.exists())
			chat.mkdirs();
		File crop = new File(PATH_CROPPIC);
		if (!crop.exists())
			crop.mkdirs();

	}

	public final static void initFile(String path) {
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
	}

	public final static void delFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			delete(file);
		}
	}

	public final static void delAllFile() {
		File file = new File(MAIN_FILE_PATH);
		if (file.exists()) {
			delete(file);
		}
	}

	/**
	 * Deletes children before their directory, which must be empty to be removed; a path that is
	 * neither a file nor a directory is left alone.
	 */
	public static void delete(File file) {
		if (file.isFile()) {
			file.delete();
			return;
		}

		if (file.isDirectory()) {
			File[] childFiles = file.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				file.delete();
				return;
			}

			for (int i = 0; i < childFiles.length; i++) {
				delete(childFiles[i]);
			}
			file.delete();
		}
	}
}
