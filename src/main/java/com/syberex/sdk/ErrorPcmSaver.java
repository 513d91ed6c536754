/*
 * Background thread that writes the decoder's raw samples to a timestamp-named PCM file, zeroes
 * its sample count, then uploads that same file.
 */
package com.syberex.sdk;

// 错误样本数据保存线程
class ErrorPcmSaver extends Thread {
	final SignalDecoder buffer;
 
	ErrorPcmSaver(SignalDecoder decoder) {
		this.buffer = decoder;
	}
	@Override 
	public void run() {
		String timestamp = SampleUploader.buildDeviceInfo();
		
		HXPos.showMessage("保存错误日志");
		SampleUploader.saveSamples("//mnt//sdcard//err"+timestamp+".PCM",
				buffer.rawSamples,  buffer.totalSamples);
		buffer.totalSamples =0;
		
		HXPos.showMessage("上传保存错误日志");
		HXPos.fileLog.uploadSamples("//mnt//sdcard//err"+timestamp+".PCM");
		
	}
}
