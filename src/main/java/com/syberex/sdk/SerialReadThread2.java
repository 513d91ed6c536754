/*
 * Asks the device for its number by sending a 3-byte request, up to two times. Each attempt polls
 * every 10 ms until a stop is requested, HXPos turns idle, or readTimeout elapses. Idle counts as
 * a reply and saves CommParams, while a stop reloads or resets them. After two timeouts, message
 * 24 is sent. serialReading stays true for the whole run.
 */
package com.syberex.sdk;

class SerialReadThread2 extends Thread {
	final HXPos pos;

	SerialReadThread2(HXPos pos) {
		this.pos = pos;
	}

	@Override
	public void run() {
		this.pos.serialReading = true;

		byte[] frame = new byte[512];
		frame[0] = 0;
		frame[1] = 0x0e;
		frame[2] = 0;

		int attempt = 0;
		while (attempt < 2) {
			// Before the second attempt the record thread is stopped.
			if (attempt == 1) {
				HXPos.getInstance().stopRecordThread();
			}

			HXPos.enabled = true;
			HXPos.getInstance().resetState();
			HXPos.getInstance().sendData(frame, 3);
			HXPos.log("第" + (attempt + 1) + "次读取设备号");

			long timeoutStart = System.currentTimeMillis();

			// an interrupted sleep keeps waiting within the same attempt
			while (true) {
				try {
					do {
						Thread.sleep(10L);
						if (HXPos.stopRequested) {
							HXPos.log("停止参数适配2");
							CommParams.loadOrReset();
							this.pos.serialReading = false;
							return;
						}

						// Idle is taken as the reply arriving; the parameters that produced it are
						// saved before the thread exits.
						if (HXPos.getInstance().isIdle()) {
							CommParams.saveConfig();
							this.pos.serialReading = false;
							HXPos.enabled = false;
							if (HXPos.paused) {
								HXPos.getInstance().stopRecordThread();
							}
							HXPos.log("读取设备号线程退出");
							return;
						}
					} while (System.currentTimeMillis() - timeoutStart <= this.pos.readTimeout);
					HXPos.log("读取设备号超时");
					attempt++;
					break;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only when both attempts have timed out.
		HXPos.log("读取读取KSN超时,线程退出");
		this.pos.sendMessage(24, "读取KSN超时");

		if (HXPos.paused) {
			HXPos.getInstance().stopRecordThread();
		}
		this.pos.serialReading = false;
		HXPos.enabled = false;
	}
}
