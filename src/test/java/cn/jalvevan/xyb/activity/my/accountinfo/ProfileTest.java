package cn.jalvevan.xyb.activity.my.accountinfo;

import static cn.jalvevan.xyb.TestSupport.login;
import static cn.jalvevan.xyb.TestSupport.next;
import static cn.jalvevan.xyb.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.activity.common.base.BaseActivity;
import cn.jalvevan.xyb.common.widget.EditTextLayout;
import cn.jalvevan.xyb.stub.SafetyRoutes;
import cn.jalvevan.xyb.stub.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private static int phones;
	private Map<String, Object> user;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		user = login("1391000" + String.format("%04d", ++phones));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static AccountInfoActivity openProfile() throws Exception {
		final AccountInfoActivity a = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
		waitFor(() -> a.mPreHelper.get("vip_level", -1) != -1);
		return a;
	}

	/** Clicks the row and returns the edit screen it opens. */
	private static <T extends Activity> T edit(Activity from, int row) throws Exception {
		from.findViewById(row).performClick();
		return next(from);
	}

	private static void finishInto(Activity from, Activity edit) throws Exception {
		waitFor(edit::isFinishing);
		Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	@Test
	public void profileShowsTheServerFieldsAndEachEditIsSavedAndShown() throws Exception {
		user.put("nickName", "老王");
		AccountInfoActivity info = openProfile();
		assertEquals("老王", text(info, R.id.tv_nickname));
		assertEquals("139****" + ((String) user.get("mobilePhone")).substring(7), text(info, R.id.tv_phone));

		NickNameActivity nick = edit(info, R.id.rl_nickname);
		((EditTextLayout) nick.findViewById(R.id.editText_nickname)).setText("小李");
		nick.findViewById(R.id.base_right_text).performClick();
		finishInto(info, nick);
		waitFor(() -> "小李".equals(text(info, R.id.tv_nickname)));

		SexActivity sex = edit(info, R.id.rl_sex);
		sex.findViewById(R.id.relative_woman).performClick();
		finishInto(info, sex);
		waitFor(() -> "女".equals(text(info, R.id.tv_sex)));
		assertEquals(1, user.get("sex"));

		// No birthday was ever set: the picker opens on today and the chosen date is sent.
		BirthdayActivity birthday = edit(info, R.id.rl_birthday);
		((DatePicker) birthday.findViewById(R.id.dpPicker)).updateDate(1990, 4, 3);
		birthday.findViewById(R.id.base_right_text).performClick();
		finishInto(info, birthday);
		waitFor(() -> "1990-5-3".equals(user.get("birthDate")));
		waitFor(() -> "1990-5-3".equals(info.mPreHelper.get("birthday", "")));
	}

	@Test
	public void nicknameChecksRunBeforeAnyRequest() throws Exception {
		NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class).setup().get();
		EditTextLayout input = nick.findViewById(R.id.editText_nickname);
		View save = nick.findViewById(R.id.base_right_text);
		input.setText("   ");
		save.performClick();
		assertEquals(nick.getString(R.string.input_uesr_nickname), ShadowToast.getTextOfLatestToast());
		input.setText("ab\u0001");
		save.performClick();
		assertEquals(nick.getString(R.string.nickname_limit), ShadowToast.getTextOfLatestToast());
		// Ten GBK bytes at most: five Chinese characters pass, six do not.
		input.setText("一二三四五六");
		save.performClick();
		assertEquals(nick.getString(R.string.nickname_length_desc), ShadowToast.getTextOfLatestToast());
		Thread.sleep(300);
		assertNull(user.get("nickName"));
		input.setText("一二三四五");
		save.performClick();
		waitFor(nick::isFinishing);
		assertEquals("一二三四五", user.get("nickName"));
	}

	@Test
	public void addressIsPickedRegionByRegionSavedAndShown() throws Exception {
		AccountInfoActivity info = openProfile();
		assertEquals(View.GONE, info.findViewById(R.id.rl_addressdetail).getVisibility());
		AddressActivity address = edit(info, R.id.rl_address);
		assertEquals(address.getString(R.string.set_consignee_address), text(address, R.id.base_title));

		address.findViewById(R.id.rl_address).performClick();
		Activity picker = next(address);
		Activity province = picker;
		picker = pick(picker, "广东省");
		Activity city = picker;
		picker = pick(picker, "深圳市");
		pick(picker, "南山区");
		finishInto(city, picker);
		finishInto(province, city);
		finishInto(address, province);
		assertEquals("广东省  深圳市 南山区", text(address, R.id.tv_area));

		((EditTextLayout) address.findViewById(R.id.editText_recipients)).setText("张三");
		((EditTextLayout) address.findViewById(R.id.editText_mobilePhone)).setText("13900000000");
		((EditTextLayout) address.findViewById(R.id.editText_detail)).setText("科技园1号");
		address.findViewById(R.id.base_right_text).performClick();
		finishInto(info, address);
		waitFor(() -> info.findViewById(R.id.rl_addressdetail).getVisibility() == View.VISIBLE);
		assertEquals("广东省深圳市南山区科技园1号", text(info, R.id.tv_detail));
		assertEquals("张三", text(info, R.id.tv_recipients));
		assertEquals("440305", ((Map<?, ?>) user.get("address")).get("countyCode"));
	}

	/** Waits for the region list and taps the named region; returns the screen that opened. */
	private static Activity pick(final Activity list, String name) throws Exception {
		final ListView view = list.findViewById(R.id.provnce_listview);
		waitFor(() -> view.getAdapter().getCount() > 0);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			if (name.equals(((cn.jalvevan.xyb.volley.entity.ProvinceInfo) view.getAdapter().getItem(i)).getName())) {
				view.performItemClick(null, i, i);
				return list.isFinishing() ? list : next(list);
			}
		}
		throw new AssertionError("no " + name);
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		AccountInfoActivity info = openProfile();
		info.findViewById(R.id.rl_header).performClick();
		ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.seting_dialog_listview);
		options.performItemClick(null, 1, 1);
		Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));

		Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File out = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		FileOutputStream photo = new FileOutputStream(out);
		photo.write(new byte[] {1, 2, 3, 4});
		photo.close();
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
		waitFor(() -> info.getString(R.string.image_upload_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, SafetyRoutes.portraits.get(user.get("userId")).length);
		assertEquals(user.get("url"), info.mPreHelper.get("portrait_url", ""));
	}

	@Test
	public void vipShowsTheLevelTheServerDerivesFromGrowth() throws Exception {
		user.put("grow", 30000);
		VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
		waitFor(() -> text(vip, R.id.vip_tq_txt).equals("VIP3特权"));
		assertEquals("成长值 30000分", text(vip, R.id.tv_growth_value));
		assertEquals("5万分", text(vip, R.id.tv_next_vip));
	}

	@Test
	public void logoutClearsTheLoginAndOpensTheMainScreen() throws Exception {
		AccountInfoActivity info = openProfile();
		info.findViewById(R.id.rl_loginout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.notice_confirm).performClick();
		assertFalse(((BaseActivity) info).isLogin());
		assertTrue(info.isFinishing());
		assertEquals("cn.jalvevan.xyb.activity.my.main.MainDrawerActivity",
				shadowOf(info).getNextStartedActivity().getComponent().getClassName());
	}
}
