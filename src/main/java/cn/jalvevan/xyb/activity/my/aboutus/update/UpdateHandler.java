/*
 * Passes download events, sent as messages, to the owning FileDownloader's callback: codes 1, 2,
 * 3, -1 and 100 map to start, progress (arg1 with filePath), finish, retry and stop, and any other
 * code is ignored.
 */
package cn.jalvevan.xyb.activity.my.aboutus.update;

import android.os.Handler;
import android.os.Message;

/**
 * 更新的Handler
 * 
 */
class UpdateHandler extends Handler {

	final FileDownloader owner;

	/**
	 * 构造
	 * 
	 * @param downloader
	 */
	UpdateHandler(FileDownloader downloader) {
		this.owner = downloader;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// 开始下载
			owner.callback.onStart();
			return;
		case 2:// 下载进度
			owner.callback.onProgress(owner.filePath, msg.arg1);
			return;
		case 3:// 下载完成
			owner.callback.onFinish(owner.filePath);
			return;
		case -1:// 下载失败
			owner.callback.onRetry();
			return;
		case 100:// 更新成功
			owner.callback.onStop();
			return;
		default:
			return;
		}
	}
}
