/*
 * Lets the WebView's app cache grow past its limit by granting double the space it asks for.
 */
package cn.jalvevan.xyb.activity.my.alliance;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

class AppCacheChromeClient extends WebChromeClient{
		final AllianceActivity activity;

		AppCacheChromeClient(AllianceActivity activity){this.activity=activity;}

		@Override
		public void onReachedMaxAppCacheSize(long spaceNeeded, long quota, WebStorage.QuotaUpdater quotaUpdater) {
			// For example, a need of 9 MB sets the new quota to 18 MB.
			quotaUpdater.updateQuota(spaceNeeded * 2);
		}
	}
