package com.iflytek.log;

import com.iflytek.app.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Appends text to a log file kept in the app's files directory, as dir/name.
 */
public class LogFileWriter {

	private final File file;

	public LogFileWriter(String dirName, String fileName) {
		// Needs BaseApplication already created; the path is fixed here, and the directory is made
		// on each write.
		File dir = new File(BaseApplication.getInstance().getFilesDir(), dirName);
		file = new File(dir, fileName);
	}

	/**
	 * Adds the text and a line break at the end of the file; a file that cannot be written is
	 * left as it is.
	 */
	public void write(String text) {
		// FileOutputStream cannot create missing directories, so they are made first; failures end
		// silently.
		file.getParentFile().mkdirs();
		Writer writer = null;
		try {
			writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
			writer.write(text);
			writer.write("\n");
		} catch (IOException e) {
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
