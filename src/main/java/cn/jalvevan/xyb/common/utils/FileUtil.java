package cn.jalvevan.xyb.common.utils;

import java.io.File;

public class FileUtil {

	public static void makeDir(String dir) {
		new File(dir).mkdirs();
	}

	/** The last part of a path or URL. */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/** Deletes a file, or a folder with all it holds. */
	public static void deleteFile(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
