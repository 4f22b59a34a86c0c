/*
 * Packs a list of files into a zip archive.
 */
package com.garvavia.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 把 files 里的文件（路径）打成 path 下的 name.zip，每个文件以文件名放在包的根上；
	 * 打包失败时不留半截的包
	 */
	public static File packageFile(String name, String path, ArrayList files) {
		// The archive is created or overwritten at path/name.zip.
		File zip = new File(path, name + ".zip");
		try {
			ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
			try {
				byte[] buffer = new byte[8192];
				for (Object file : files) {
					File f = new File((String) file);
					// Only the file name is used as the entry name. Two files with the same name
					// from different folders cause a duplicate-entry ZipException, which takes the
					// failure path.
					out.putNextEntry(new ZipEntry(f.getName()));
					InputStream in = new FileInputStream(f);
					try {
						for (int n; (n = in.read(buffer)) > 0;) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
					out.closeEntry();
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A File object is returned even after a failure, but by then the archive is deleted,
			// so callers must check exists() to tell success from failure.
			zip.delete();
		}
		return zip;
	}
}
