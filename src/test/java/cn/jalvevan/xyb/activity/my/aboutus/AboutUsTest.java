/*
 * Tests the about screen's version check, the update screen's pausable download, the download
 * records kept by DownloadDao, and the feedback form, all against the stub server. cacheVersion
 * stores a version reply through AppUpdateBiz, and the about and update screens read it when
 * built, so it runs before each screen is created. DrawerRoutes serves the package bytes, records
 * each Range header it receives, and can hold a reply on a latch; this lets the download test
 * pause mid-transfer and check where it resumes.
 */
package cn.jalvevan.xyb.activity.my.aboutus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.XybApplication;
import cn.jalvevan.xyb.activity.common.webview.WebViewActivity;
import cn.jalvevan.xyb.activity.my.aboutus.feedback.FeedBackActivity;
import cn.jalvevan.xyb.activity.my.aboutus.main.AboutUsActivity;
import cn.jalvevan.xyb.activity.my.aboutus.update.AppUpdateActivity;
import cn.jalvevan.xyb.common.biz.AppUpdateBiz;
import cn.jalvevan.xyb.common.config.AppConfig;
import cn.jalvevan.xyb.common.config.UrlConfig;
import cn.jalvevan.xyb.data.DownloadDao;
import cn.jalvevan.xyb.stub.DrawerRoutes;
import cn.jalvevan.xyb.stub.StubServer;
import cn.jalvevan.xyb.volley.entity.AppInfo;
import cn.jalvevan.xyb.volley.entity.DownloadInfo;

import com.google.gson.Gson;

/** About page, version update with its resumable download, and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = StubServer.start();
	}

	/** The version reply as the main screen caches it. */
	private void cacheVersion(String version) {
		// appUrl points at the stub's apk route. need is 0 here, while the forced-update test
		// stores 1 and gets no back button.
		AppInfo info = new Gson().fromJson("{\"appVersion\":\"" + version + "\",\"need\":\"0\",\"remark\":\"修复&优化\","
				+ "\"appUrl\":\"" + server.baseUrl() + "apk/xyb.apk\"}", AppInfo.class);
		new AppUpdateBiz(RuntimeEnvironment.getApplication()).insertAppInfo(info);
	}

	private static void confirmLatestDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.notice_confirm).performClick();
		// The notice dialog must close on confirm.
		assertFalse(d.isShowing());
	}

	@Test
	public void aboutShowsTheVersionAndOpensFeedbackAndTheAboutPage() {
		cacheVersion("0.9");
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		// A cached 0.9 is not newer, so the label keeps the current version. Tapping update only
		// shows a toast and starts nothing.
		assertEquals("V1.0", ((TextView) a.findViewById(R.id.isupdate)).getText().toString());
		a.findViewById(R.id.relative_update_app).performClick();
		assertEquals(a.getString(R.string.current_is_new), ShadowToast.getTextOfLatestToast());
		ShadowActivity sa = shadowOf(a);
		assertNull(sa.getNextStartedActivity());

		a.findViewById(R.id.relative_feedback).performClick();
		assertEquals(FeedBackActivity.class.getName(), sa.getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.relative_gyxyb).performClick();
		Intent web = sa.getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(UrlConfig.aboutPageUrl, web.getStringExtra("url"));
	}

	@Test
	public void aNewerVersionIsComparedAsText() {
		cacheVersion("1.0.1");
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(a.getString(R.string.has_new_version), ((TextView) a.findViewById(R.id.isupdate)).getText().toString());
		a.findViewById(R.id.relative_update_app).performClick();
		assertEquals(AppUpdateActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTwoDigitVersionPartIsNewerThanASingleDigitOne() {
		// Compared part by part, 10 beats 9, so 1.10 is newer than 1.9. A plain string comparison
		// would rank 1.10 below 1.9.
		XybApplication.getInstance().VERSION = "1.9";
		cacheVersion("1.10");
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals(a.getString(R.string.has_new_version), ((TextView) a.findViewById(R.id.isupdate)).getText().toString());
	}

	@Test
	public void updateDownloadResumesFromTheStoredSizeAfterAPauseAndOpensTheInstaller() throws Exception {
		// 12289 bytes, one past three 4096-byte blocks. The seeded Random gives fixed content,
		// compared byte for byte after installing.
		final byte[] apk = new byte[3 * 4096 + 1];
		new Random(1).nextBytes(apk);
		DrawerRoutes.apk = apk;
		DrawerRoutes.apkRanges.clear();
		// The latch holds the first ranged reply until the test has paused.
		DrawerRoutes.apkGate = new CountDownLatch(1);
		cacheVersion("9.9");
		final AppUpdateActivity a = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
		final View button = a.findViewById(R.id.app_btn);
		assertEquals(a.getString(R.string.soon_upgrade), ((TextView) a.findViewById(R.id.app_txt)).getText().toString());

		// Not on WiFi: the screen asks first, then downloads; the server holds the first ranged reply.
		button.performClick();
		confirmLatestDialog();
		waitFor(() -> DrawerRoutes.apkRanges.size() == 2);
		// For 12289 bytes, the second recorded range is bytes=0-12288, the whole file.
		assertEquals("bytes=0-" + (apk.length - 1), DrawerRoutes.apkRanges.get(1));
		// Pausing before releasing the gate means the held reply is cut off partway.
		button.performClick(); // pause
		DrawerRoutes.apkGate.countDown();
		final DownloadDao dao = new DownloadDao(a);
		waitFor(() -> dao.getDownloadInfo("9.9").compeleteSize > 0);
		// The short sleep and looper idle let the paused download's last write and label update
		// settle before the stored size is read.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		int stored = dao.getDownloadInfo("9.9").compeleteSize;
		assertTrue(stored < apk.length);
		assertFalse(dao.isDownloadComplete("9.9"));
		assertEquals(a.getString(R.string.continue_download), ((TextView) a.findViewById(R.id.app_txt)).getText().toString());

		// With no gate, later replies are not held.
		DrawerRoutes.apkGate = null;
		button.performClick(); // continue
		confirmLatestDialog();
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		// The resumed request starts at the stored size. If 8192 bytes were stored, it asks for
		// bytes=8192-12288.
		assertEquals("bytes=" + stored + "-" + (apk.length - 1), DrawerRoutes.apkRanges.get(DrawerRoutes.apkRanges.size() - 1));
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		assertTrue(dao.isDownloadComplete("9.9"));
		// Extra time and an idle looper show that no second install intent follows the first.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("the installer opens once", shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void aForcedUpdateCannotBeLeftWithBack() {
		AppInfo info = new Gson().fromJson("{\"appVersion\":\"9.9\",\"need\":\"1\"}", AppInfo.class);
		new AppUpdateBiz(RuntimeEnvironment.getApplication()).insertAppInfo(info);
		AppUpdateActivity a = Robolectric.buildActivity(AppUpdateActivity.class).setup().get();
		// A forced update hides the top bar's back button, and the back key does not finish the
		// screen.
		assertEquals(View.GONE, a.findViewById(R.id.top_bar_left_btn).getVisibility());
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(a.isFinishing());
	}

	@Test
	public void downloadDaoKeepsTheStoredSizePerVersion() {
		DownloadDao dao = new DownloadDao(RuntimeEnvironment.getApplication());
		DownloadInfo info = new DownloadInfo();
		info.version = "2.0";
		info.url = "u";
		// With endPos 99 the file spans bytes 0 to 99, so it counts as complete only once the
		// stored size reaches 100.
		info.endPos = 99;
		dao.save(info);
		dao.updateCompleteSize("2.0", 99);
		assertTrue(dao.isVersionAvailable("2.0"));
		assertFalse(dao.isVersionAvailable("2.1"));
		assertEquals(99, dao.getDownloadInfo("2.0").compeleteSize);
		assertFalse(dao.isDownloadComplete("2.0")); // byte 99 itself is still missing
		dao.updateCompleteSize("2.0", 100);
		assertTrue(dao.isDownloadComplete("2.0"));
		// deleteAll removes every record, so the version's info reads back as null.
		dao.deleteAll();
		assertNull(dao.getDownloadInfo("2.0"));
	}

	@Test
	public void feedbackWithTwoPhotosReachesTheServer() throws Exception {
		DrawerRoutes.feedbacks.clear();
		final FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		ShadowActivity sa = shadowOf(a);
		// Two rounds add two photos, the point at which the add button hides.
		for (int i = 0; i < 2; i++) {
			a.findViewById(R.id.btn_add_pic).performClick();
			ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.seting_dialog_listview);
			options.performItemClick(null, 1, 1); // from the gallery
			ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			// Returning a picked image leads the screen to start a crop for a result.
			sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
			ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
			// The crop intent names its output file. No crop screen runs, so the test writes a 20
			// by 20 JPEG there itself before returning the result.
			File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
			FileOutputStream out = new FileOutputStream(cropped);
			Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			sa.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		}
		assertEquals(View.GONE, a.findViewById(R.id.btn_add_pic).getVisibility());
		// Idling the looper lets layout run, so the second thumbnail has a width.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("the second photo shows", ((ViewGroup) a.findViewById(R.id.ll_image)).getChildAt(1).getWidth() > 0);

		((EditText) a.findViewById(R.id.editText_feedback)).setText("页面很好用");
		((EditText) a.findViewById(R.id.et_phone)).setText("13800000009");
		a.findViewById(R.id.button_commit).performClick();
		// The thank-you toast marks the server's reply. The feedback is then read from the stub's
		// record.
		waitFor(() -> a.getString(R.string.thank_your_feedback).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, Object> fb = DrawerRoutes.feedbacks.get(0);
		assertEquals("页面很好用", fb.get("content"));
		assertEquals("13800000009", fb.get("contactNo"));
		// Both photos reach the server as files.
		assertEquals(2, ((List<?>) fb.get("files")).size());
		// After a successful send, the content field is cleared.
		assertEquals("", ((EditText) a.findViewById(R.id.editText_feedback)).getText().toString());
	}

	@Test
	public void feedbackNeedsContentAndAValidContact() {
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		a.findViewById(R.id.button_commit).performClick();
		// An empty form is refused with the feed_back_tip toast.
		assertEquals(a.getString(R.string.feed_back_tip), ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.editText_feedback)).setText("内容");
		((EditText) a.findViewById(R.id.et_phone)).setText("12345");
		a.findViewById(R.id.button_commit).performClick();
		assertEquals(a.getString(R.string.phone_and_email_incorrect), ShadowToast.getTextOfLatestToast());
	}
}
