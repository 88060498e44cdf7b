package quanora.com.homecollection;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.FrameLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilePathGenerator {

	/*
	 * Notes : (1). Any method which returns type String, returns complete file
	 * path (2). Any method which returns type boolean always returns true.
	 * (3). Some of methods throws Exception.
	 */
	
	String tempFileName = "_temp";
	Context mContext;

	public FilePathGenerator(Context c) {
		mContext = c;
	}

	/*
	 * This method is just to generate temp file path
	 */
	String getTempFilePath() throws Exception {
		String fileName = mContext.getString(R.string.app_name).replace(" ", "")
				+ System.currentTimeMillis() 
				+ tempFileName + ".png";
		File file = new File(getProjectTempDirectoryPath(), fileName);
		if (file.exists())
			file.delete();
		file.createNewFile();
		return file.getAbsoluteFile()
				.toString();
	}

	/*
	 * This method returns Path of file that will be stored finally
	 */
	String getPermanentFilePath() throws Exception {
		String fileName = mContext.getString(R.string.app_name).replace(" ", "")
				+ System.currentTimeMillis() + ".png";
		File file = new File(getProjectTempDirectoryPath(), fileName);
		if (file.exists())
			file.delete();
		file.createNewFile();
		return file.getAbsoluteFile()
				.toString();
	}

	/*
	 * This method creates project main directory
	 */
	boolean createProjectDirectory() {
		File projectDir = new File(android.os.Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ mContext.getString(R.string.app_name)
				+ File.separator);
		projectDir.mkdirs();
		return true;
	}

	/*
	 * This method creates project Temp directory
	 */
	boolean createProjectTempDirectory() {
		File projectDir = new File(android.os.Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ mContext.getString(R.string.app_name)
				+ File.separator + "Temp" + File.separator);
		projectDir.mkdirs();
		return true;
	}

	/*
	 * This method returns Temp directory path
	 */
	String getProjectTempDirectoryPath() {
		File projectDir = new File(android.os.Environment
				.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator
				+ mContext.getString(R.string.app_name)
				+ File.separator + "Temp" + File.separator);
		return projectDir.getAbsolutePath();
	}

	/*
	 * This method deletes a directory together with all files in it
	 */
	boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/*
	 * This method creates temp file of an image, it is typically used when
	 * image is selected from image gallery
	 */
	String createGalleryImageTempFile(String galleryImagePath) throws Exception {
		Bitmap bitmap = BitmapFactory.decodeFile(galleryImagePath);
		if (bitmap == null) {
			throw new IOException("Cannot decode image " + galleryImagePath);
		}

		String tempFilePath = getTempFilePath();
		File file = new File(tempFilePath);
		file.createNewFile();

		FileOutputStream out = new FileOutputStream(file);
		try {
			ByteArrayOutputStream tempOut;
			tempOut = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, tempOut);
			out.write(tempOut.toByteArray());
		} finally {
			out.close();
		}

		return tempFilePath;
	}

	/*
	 * Saves bitmap of layout to card Temp folder and returns its path
	 */
	String saveBitmapOfLayoutToFilePath(FrameLayout layout) throws Exception {
		layout.buildDrawingCache();
		Bitmap bitmap = layout.getDrawingCache();
		ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, tempOut);
		String filePath = getPermanentFilePath();
		File file = new File(filePath);
		file.createNewFile();
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(tempOut.toByteArray());
		} finally {
			out.close();
		}
		return filePath;
	}

	/*
	 * Asks the media scanner to scan external storage for gallery refresh
	 */
	void updateGallery() {
		mContext.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://"
						+ android.os.Environment.getExternalStorageDirectory())));
	}
}
