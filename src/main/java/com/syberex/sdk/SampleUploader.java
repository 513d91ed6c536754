/*
 * Part of the HX audio card reader SDK (com.syberex.sdk) that the first commit lacks, written from
 * its callers: keeps recorded samples that failed to decode as PCM files for diagnosis. The
 * vendor's collection server can't be had, so uploading only logs the file.
 */
package com.syberex.sdk;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SampleUploader {

	public static void ensureDirectory(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdir();
		}
	}

	/** The phone and the time, to name a saved capture. */
	public static String buildDeviceInfo() {
		return HXPos.getDeviceInfo().replace(' ', '_') + "@"
				+ new SimpleDateFormat("yyMMddHHmmss").format(new Date());
	}

	/** Writes count samples as 16-bit little-endian PCM. */
	public static boolean saveSamples(String path, short[] samples, int count) {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
			try {
				for (int i = 0; i < count && i < samples.length; i++) {
					out.writeByte(samples[i] & 0xff);
					out.writeByte((samples[i] >> 8) & 0xff);
				}
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			HXPos.log("save pcm failed:" + e.getMessage());
			return false;
		}
	}

	public void uploadSamples(String path) {
		HXPos.log("pcm kept at " + path + " (" + new File(path).length() + " bytes)");
	}
}
