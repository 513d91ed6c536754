/*
 * Hands WebView downloads to whichever app handles viewing the URL, and only for http and https
 * URLs.
 */
package cn.jalvevan.xyb.activity.my.alliance;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

class DownloadIntentListener implements DownloadListener {
	final AllianceActivity activity;

	DownloadIntentListener(AllianceActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength) {
		// Null URLs and any other scheme are ignored, and nothing is started.
		if(url!=null && (url.startsWith("http://") || url.startsWith("https://"))){
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		}
	}
}
