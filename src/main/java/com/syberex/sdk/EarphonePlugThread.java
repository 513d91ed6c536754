/*
 * After waiting the codec's duration plus 50 ms, starts recording, posts message 20 to the HXPos
 * handler and stamps HeadsetReceiver.lastPlugTime; an interrupted wait still does all three.
 */
package com.syberex.sdk;

class EarphonePlugThread extends Thread {
	final HeadsetReceiver owner;

	EarphonePlugThread(HeadsetReceiver owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			int delay = HXPos.getInstance().fskCodec.getDuration() + 50;
			Thread.sleep(delay);
			HXPos.log("等待" + delay + "毫秒通知耳机插入");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		HXPos.getInstance().startRecording(0);
		HXPos.handler.sendEmptyMessage(20);
		HeadsetReceiver.lastPlugTime = System.currentTimeMillis();
	}
}
