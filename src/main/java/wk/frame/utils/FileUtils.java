/*
 * Creates and removes paths with java.io.File, without reporting failures.
 */
package wk.frame.utils;

import java.io.File;

/**
 * 文件与目录操作
 */
public class FileUtils {

	/** 目录不存在时创建 */
	public static void createPath(String path) {
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
	}

	/** 删除目录下的全部内容（保留目录本身） */
	public static void delAllFile(String dir) {
		// listFiles returns null for a missing path or a non-directory, so nothing happens in
		// those cases.
		File[] files = new File(dir).listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				delAllFile(f.getPath());
			f.delete();
		}
	}

	public static void delFile(String path) {
		new File(path).delete();
	}
}
