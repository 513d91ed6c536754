/*
 * Thread that starts the owner's AudioRecord and, while recordRunning holds, reads into
 * recordBuffer at offset 20. The data goes to posStatus.process only once playback has set
 * HXPos.started. Each read size is added to HXPos.errorCode, which RecordingWatchdog checks for
 * zero. If recording fails to start, the thread posts code 25. On exit it stops recording and
 * clears the running flags.
 */
package com.syberex.sdk;

import android.media.AudioRecord;

// --- 录音线程 ---
class RecordingThread extends Thread {
	final HXPos owner;

	RecordingThread(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void run() {
	 
		int stateVal;
		int readSize;
		long logThrottle = System.currentTimeMillis();
		owner.recorder.startRecording(); // 开始录音
		HXPos.log("getAudioSource=" + owner.recorder.getAudioSource());

		stateVal = owner.recorder.getRecordingState();
		if (stateVal == AudioRecord.RECORDSTATE_RECORDING) { // 判断是否启动录音		
			HXPos.sendError("开始录音");
			HXPos.errorCode = 0;
			// The watchdog is scheduled 500 ms out only while retryIndex is below 6, which caps
			// the number of restarts.
			if(owner.retryIndex<6)
				owner.uiHandler.postDelayed(owner.uiRunnable, 500);
			while (owner.recordRunning && owner.recorder != null) {
				readSize = owner.recorder.read(owner.recordBuffer, 20, owner.recordBufferSize);
				if (readSize > 0) {
					// 累计读取量，供录音阻塞检查使用
					HXPos.errorCode += readSize;
					if (HXPos.started) {
						// 放音结束后才开始解码
						if (System.currentTimeMillis() - logThrottle > 20000 && HXPos.verbose) {
							HXPos.log("record data len:" + readSize);
							logThrottle = System.currentTimeMillis();
						}
						owner.posStatus.process(owner.recordBuffer, 20, readSize);

					} else {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					}

				} else {
					HXPos.log("rec read error");
					// A zero or negative read ends the loop and falls through to cleanup.
					break;
				}
			}
		} else {
			HXPos.getInstance().sendMessage(25, "");
			HXPos.log("startRecording state!=AudioRecord.RECORDSTATE_RECORDING ERROR");
			HXPos.log("启动录音失败");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		owner.stopRecord();
		owner.recordRunning = false;
		owner.recordingFlag.set(false);
		HXPos.sendError("停止录音");
		HXPos.log("录音解码线程停止");
	}
}
