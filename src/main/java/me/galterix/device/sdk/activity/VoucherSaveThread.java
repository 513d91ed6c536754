/*
 * Worker started by MainActivity.showVoucher. It decodes the signature image into the voucher's
 * ImageView, has MainActivity render the whole voucher layout to JPEG bytes, and writes them to a
 * randomly named .jpg under consumeHistory on external storage. It then broadcasts a media scanner
 * intent for the file and closes the byte stream. Exceptions are printed and swallowed, and the
 * thread reports nothing back to the activity.
 */
package me.galterix.device.sdk.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import me.galterix.device.sdk.utils.Logger;

class VoucherSaveThread extends Thread {
	final MainActivity activity;
	final ImageView imageView;
	final String imagePath;
	final ViewGroup group;

	VoucherSaveThread(MainActivity activity, ImageView imageView, String imagePath, ViewGroup group) {
		this.activity = activity;
		this.imageView = imageView;
		this.imagePath = imagePath;
		this.group = group;
	}

	@Override
	public void run() {
		Bitmap b = BitmapFactory.decodeFile(this.imagePath);
		// The signature must be set before captureView runs, so that the rendered voucher includes
		// it.
		this.imageView.setImageBitmap(b);
		String sdcardPath = VoucherSaveThread.this.activity.getSdcardPath();
		ByteArrayOutputStream outputStream = VoucherSaveThread.this.activity
				.captureView(VoucherSaveThread.this.group);
		// A random UUID name gives each voucher its own file.
		String picName = UUID.randomUUID().toString();
		StringBuilder targetBuilder = new StringBuilder().append(sdcardPath);
		String folderPath = "/consumeHistory/";
		String destPath = folderPath;
		String pickFolder = folderPath;
		File paths = null;
		try {
			paths = new File(targetBuilder.append(destPath).toString());
			// mkdirs also creates missing parents; its result is not checked.
			if (!paths.exists()) {
				paths.mkdirs();
			}
			StringBuilder fileBuilder = new StringBuilder().append(sdcardPath).append(pickFolder);
			// The folder already ends with a slash, so the path contains a doubled separator,
			// which File normalizes.
			File file = new File(
					fileBuilder.append("/").append(picName).append(".jpg").toString());
			// A directory in the way is removed before the stream is opened; File.delete only
			// succeeds on an empty one.
			if (file != null && file.exists() && file.isDirectory()) {
				file.delete();
			}
			FileOutputStream fos = new FileOutputStream(file);
			try {
				outputStream.writeTo(fos);
			} finally {
				// The file stream is closed even when writeTo throws.
				fos.close();
			}
			MainActivity mainActivity = VoucherSaveThread.this.activity;
			Uri a = Uri.parse(new StringBuilder().append("file://")
					.append(file.getAbsolutePath()).toString());
			// Asks the media scanner to index the new file so it becomes visible to other apps.
			mainActivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", a));
			Logger.d("MainActivity", "file write end: " + file.getAbsolutePath());
			if (outputStream == null) {
				return;
			}
			try {
				outputStream.flush();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e2) {
			e2.printStackTrace();
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		} catch (Throwable th) {
			if (outputStream != null) {
				try {
					outputStream.flush();
					outputStream.close();
				} catch (Exception e32) {
					e32.printStackTrace();
				}
			}
			throw th;
		}
	}
}
