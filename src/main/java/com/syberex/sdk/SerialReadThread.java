/*
 * Sends the read-serial-number command (code 14) and waits for the SDK to become idle. It tries
 * the current parameters first, then up to four schemes from CommParams. The first success saves
 * the parameters. A stop request, or running out of attempts, restores the earlier parameters, and
 * only running out posts code 24 to the read-fail listener. serialReading marks the scan as
 * active.
 */
package com.syberex.sdk;

// --- 读取序列号线程 ---
class SerialReadThread extends Thread {
	final HXPos owner;

	SerialReadThread(HXPos instance) {
		this.owner = instance;
	}

	@Override
	public void run() {
		int attemptIdx;
		byte[] cmdData = new byte[512];
		owner.serialReading = true;
		cmdData[0] = 0x00;
		cmdData[1] = 14; // 读取序列号命令
		cmdData[2] = 0x00;
		for (attemptIdx = 0; attemptIdx < 5; attemptIdx++) {
			// 第一次（attemptIdx=0）用当前默认参数，后续每次切换方案
			if (attemptIdx > 0) {
				// attemptIdx values 1 to 4 select schemes 0 to 3, and the recording thread is
				// stopped before the resend.
				CommParams.applyScheme(attemptIdx - 1);

				HXPos.getInstance().stopRecordThread();
			}
			HXPos.enabled = true;
			HXPos.getInstance().resetState();

			HXPos.getInstance().sendData(cmdData, 3);
			long sendTime = System.currentTimeMillis();
			// 检查是否完成通信
			while (true) {
				try {
					Thread.sleep(10);
					if (HXPos.stopRequested) {
						HXPos.log("停止参数适配2");
						// 用户关闭时恢复扫描前的通信参数
						CommParams.loadOrReset();
						owner.serialReading = false;
						return;
					}

					if (HXPos.getInstance().isIdle()) {

						// 参数匹配成功，保存当前通信参数
						CommParams.saveConfig();
						owner.serialReading = false;
						HXPos.enabled = false;
						if (HXPos.paused)
							HXPos.getInstance().stopRecordThread();
						return;
					}
					// Each attempt waits up to readTimeout ms, polling every 10 ms.
					if (System.currentTimeMillis() - sendTime > owner.readTimeout) {
						HXPos.log("读取序列号超时关闭");
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		HXPos.enabled = false;
		owner.serialReading = false;

		// 所有方案都失败，恢复初始通信参数
		CommParams.loadOrReset();

		if (HXPos.paused)
			HXPos.getInstance().stopRecordThread();
		// 通知应用层读取超时，走统一的失败回调路径
		owner.sendMessage(24, "读取KSN超时");

	}
}
