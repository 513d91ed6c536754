/*
 * Thread that plays the encoded FSK samples through the owner's AudioTrack in chunks of
 * minBufferSize. It then waits out the audio's computed length before setting HXPos.started, which
 * RecordingThread checks before it decodes input. stopRequested is polled between chunks and
 * during the wait. When it is set, the track is flushed and stopped, and started stays false.
 */
package com.syberex.sdk;

import android.media.AudioTrack;
import android.os.Message;

// --- 播放线程 ---
class PlaybackThread extends Thread {
	final HXPos owner;

	PlaybackThread(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void run() {
		int offset;
		int chunkSize;
		// Cleared first so the recording thread ignores its input while this thread plays.
		HXPos.started = false;
		HXPos.sendError("开始放音"+String.format("D%d,P%d,QDM%d,PQDM%d", CommParams.dBits,CommParams.pBits,CommParams.pqdLimit,CommParams.dqdLimit));
		try {
			// playSamples is used here as a delay in milliseconds before writing begins.
			Thread.sleep(owner.playSamples);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		long playStart = System.currentTimeMillis();
		for (offset = 0; offset < owner.fskCodec.sampleCount;) {
			// The last chunk is cut to the remaining samples: 10000 samples with a buffer of 4096
			// give chunks of 4096, 4096 and 1808.
			if (offset + HXPos.minBufferSize >= owner.fskCodec.sampleCount)
				chunkSize = owner.fskCodec.sampleCount - offset;
			else
				chunkSize = HXPos.minBufferSize;
			if (owner.player != null
					&& owner.player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				owner.player.write(owner.fskCodec.samples, offset, chunkSize);
			} else {
				HXPos.sendError("警告:mDevTrk状态不是PLAYSTATE_PLAYING");
				break;
			}
			offset += chunkSize;
			if (HXPos.stopRequested) {
				HXPos.sendError("警告:放音过程中sdk 关闭1");
				HXPos.log("close called,play terminate");
				if (owner.player != null) {
					if (owner.player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
						owner.player.flush();
					}
				}
				return;
			}

		}

		if (owner.player != null) {
			if (owner.player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
				owner.player.flush();
			}
			if (owner.player.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
				owner.player.stop();
			}
		}

		if (owner.fskCodec.data != null) {
			// Play-end code 7 is posted unless byte 1 of the encoded packet is 'C'.
			if (owner.fskCodec.data[1] != 'C') {
				Message msg = new Message();
				msg.what = 7;
				HXPos.handler.sendMessage(msg);
			}
		}

		long endTime = System.currentTimeMillis();
		// Expected length in ms at 44100 Hz plus a 200 ms margin: 44100 samples give 1000 + 200 =
		// 1200 ms.
		int timeout = owner.fskCodec.sampleCount * 1000 / 44100 + 200;
		// 等待放音时长结束
		while (true) {
			// endTime is refreshed after each 100 ms sleep, so the loop exits at the first check
			// after the timeout has passed.
			if (endTime - playStart >= timeout) {
				if (!HXPos.stopRequested) {
					HXPos.logToUi("VCOMM", ("放音结束，用时" + (endTime - playStart) + "毫秒"));
					if (owner.player != null) {
						if (owner.player.getState() == AudioTrack.STATE_INITIALIZED)
							owner.player.stop();
					}

					HXPos.started = true;
				} else {
					HXPos.sendError("警告:放音过程中sdk 关闭3");
					HXPos.log("close called,play terminate3");
					if (owner.player != null) {
						if (owner.player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
							owner.player.flush();
						}
						if (owner.player.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
							owner.player.stop();
						}
					}

				}
				break;
			}
			endTime = System.currentTimeMillis();
			try {
				Thread.sleep(100);
				if (HXPos.stopRequested) {
					HXPos.sendError("警告:放音过程中sdk 关闭2");
					HXPos.log("close called,play terminate2");
					if (owner.player != null) {
						if (owner.player.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
							owner.player.flush();
						}
						if (owner.player.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
							owner.player.stop();
						}
					}
					break;
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
