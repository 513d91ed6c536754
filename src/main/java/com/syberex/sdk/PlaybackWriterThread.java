/*
 * Writes all encoded samples to the owner's player in chunks of at most minBufferSize, with the
 * last chunk taking whatever remains. It makes no play-state or stop checks.
 */
package com.syberex.sdk;

// --- 异步放音线程实现 ---
class PlaybackWriterThread extends Thread {
	final HXPos owner;

	PlaybackWriterThread(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void run() {
		int writeOffset = 0;
		while (writeOffset < owner.fskCodec.sampleCount) {
			int chunk;

			if (writeOffset + HXPos.minBufferSize >= owner.fskCodec.sampleCount) {
				chunk = owner.fskCodec.sampleCount - writeOffset;
			} else {
				chunk = HXPos.minBufferSize;
			}
			owner.player.write(owner.fskCodec.samples, writeOffset, chunk);
			writeOffset += chunk;
		}
	}
}
