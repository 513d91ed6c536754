/*
 * Restarts recording if errorCode is still zero, meaning no samples were read since recording
 * started. Each restart increments retryIndex.
 */
package com.syberex.sdk;

// 录音阻塞检查
	class RecordingWatchdog implements Runnable {
		final HXPos owner;

		RecordingWatchdog(HXPos instance) {
			this.owner = instance;
		}

		@Override
		public void run() {
			if (HXPos.errorCode == 0) {
				HXPos.log("CheckRecordingDead执行");
				HXPos.getInstance().stopRecord();
				HXPos.getInstance().stopRecordThread();
				HXPos.getInstance().startRecording(0);
				HXPos.log("录音阻塞，关闭再打开录音,第" + owner.retryIndex + "次");
				owner.retryIndex++;
			}
		}
	}
