/*
 * Exercises the shake screen with Robolectric's sensor manager. setUp registers a fake
 * accelerometer, and readings are pushed to every listener with real sleeps between them, because
 * the detector looks at the time between readings. shake logs a user in, waits for three remaining
 * shakes, makes one shake and returns the dialog the server's draw leads to. Each test sets the
 * prize the draw returns beforehand in DiscoverRoutes.prizes. The detector is also tested on its
 * own, and the prize record screen is checked for which screen each record state opens.
 */
package cn.jalvevan.xyb.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.jalvevan.xyb.R;
import cn.jalvevan.xyb.TestSupport;
import cn.jalvevan.xyb.activity.discover.shake.ReceiveStateActivity;
import cn.jalvevan.xyb.activity.discover.shake.ReceiveSureActivity;
import cn.jalvevan.xyb.activity.discover.shake.ShakeActivity;
import cn.jalvevan.xyb.activity.discover.shake.ShakeSensorDetector;
import cn.jalvevan.xyb.activity.discover.shake.ShakeWRecordActivity;
import cn.jalvevan.xyb.common.widget.NoWinningDialog;
import cn.jalvevan.xyb.common.widget.WinningDialog;
import cn.jalvevan.xyb.stub.DiscoverRoutes;
import cn.jalvevan.xyb.stub.StubServer;

/** Shaking the phone draws a prize on the server and shows the winning or the no-winning dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {

	/**
	 * Robolectric's shadow of the system sensor manager; events sent to it reach the registered
	 * listeners.
	 */
	private ShadowSensorManager sensors;
	/**
	 * The accelerometer added in setUp, which every event is built for.
	 */
	private Sensor accelerometer;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		// The prize list is static and shared between tests, so each test starts with it empty and
		// adds the one prize it needs.
		DiscoverRoutes.prizes.clear();
		SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(manager);
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The sensor is added before any activity starts, so the screen's detector finds an
		// accelerometer when it registers.
		sensors.addSensor(accelerometer);
	}

	private Dialog shake(String phone) throws Exception {
		TestSupport.login(phone);
		ShakeActivity activity = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// The count reads 3 from the server's first reply; one shake brings it to 2, checked
		// below.
		TestSupport.waitFor(() -> "3".equals(((TextView) activity.findViewById(R.id.tv_shake_count)).getText().toString()));
		// Two readings 100 ms apart whose x differs by 100 make one shake.
		move(0);
		move(100);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertEquals("2", ((TextView) activity.findViewById(R.id.tv_shake_count)).getText().toString());
		return ShadowDialog.getLatestDialog();
	}

	/** One accelerometer reading, 100 ms after the last. */
	private void move(float x) throws InterruptedException {
		move(100, x);
	}

	/**
	 * The sleep is real time because the detector compares when readings arrive; readings closer
	 * together than 70 ms are dropped, as the detector test shows.
	 */
	private void move(long afterMillis, float x) throws InterruptedException {
		Thread.sleep(afterMillis);
		SensorEvent event = SensorEventBuilder.newBuilder(accelerometer, new float[] { x, 0, 0 }).build();
		sensors.sendSensorEventToListeners(event);
	}

	@Test
	public void shakeThatWinsShowsThePrize() throws Exception {
		DiscoverRoutes.prizes.add(new Object[] { "REWARD", "5元礼金", 5.0, 1 });
		Dialog dialog = shake("13900000091");
		assertTrue(dialog instanceof WinningDialog);
		assertEquals("5元礼金", ((TextView) dialog.findViewById(R.id.tv_winning_prize)).getText().toString());
		assertEquals("奖品已存入”我的礼金“", ((TextView) dialog.findViewById(R.id.tv_prize_desc)).getText().toString());
	}

	@Test
	public void shakeThatDoesNotWinShowsTheNoWinningDialog() throws Exception {
		DiscoverRoutes.prizes.add(new Object[] { "EMPTY", "", 0.0, 1 });
		Dialog dialog = shake("13900000092");
		assertTrue(dialog instanceof NoWinningDialog);
		dialog.findViewById(R.id.btn_delete).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void shakeAfterAClosedScoreWinDrawsAgain() throws Exception {
		DiscoverRoutes.prizes.add(new Object[] { "SCORE", "100积分", 100.0, 1 });
		Dialog first = shake("13900000094");
		first.findViewById(R.id.btn_delete).performClick();
		// After the first dialog is closed, a second shake must draw again and show a newer
		// dialog.
		move(0);
		move(100);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void onlyFastMovesAtLeast70MsApartAreShakes() throws Exception {
		// Built directly so that only its own listener counts shakes; unregister at the end
		// detaches it from the sensor manager.
		ShakeSensorDetector detector = new ShakeSensorDetector(RuntimeEnvironment.getApplication());
		int[] shakes = new int[1];
		detector.setShakeListener(() -> shakes[0]++);
		move(0);
		move(20);
		assertEquals("2000 is below the threshold", 0, shakes[0]);
		// x goes from 20 to 120 in 100 ms, which is fast enough for the first shake.
		move(120);
		assertEquals(1, shakes[0]);
		move(10, 0);
		move(120);
		assertEquals("the reading 10 ms on is dropped, so 120 to 120 is no move", 1, shakes[0]);
		detector.unregister();
	}

	@Test
	public void prizeRecordOpensClaimWhileUnclaimedAndDeliveryAfterwards() throws Exception {
		Map<String, Object> user = TestSupport.login("13900000093");
		List<Map<String, Object>> won = new ArrayList<Map<String, Object>>();
		// Records are key/value maps built by StubServer.ok: state 0 is an unclaimed prize, and
		// state 1 carries delivery info.
		won.add(StubServer.ok("prizeLogId", "P1", "prizeCode", "MPOS", "prizeName", "刷卡器", "state", 0));
		won.add(StubServer.ok("prizeLogId", "P2", "prizeCode", "MPOS", "prizeName", "刷卡器", "state", 1, "deliverInfo",
				StubServer.ok("state", 1, "receiverName", "张三", "expressNo", "SF1")));
		// Won prizes are kept per user id, so only this user's record screen lists them.
		DiscoverRoutes.won.put((String) user.get("userId"), won);
		ShakeWRecordActivity records = Robolectric.buildActivity(ShakeWRecordActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.lv_win)).getRefreshableView();
		TestSupport.waitFor(() -> list.getChildCount() == 2);
		list.getChildAt(0).findViewById(R.id.tv_skq_status).performClick();
		Intent claim = shadowOf(records).getNextStartedActivity();
		// The unclaimed record opens the claim screen, passing its prizeLogId.
		assertEquals(ReceiveSureActivity.class.getName(), claim.getComponent().getClassName());
		assertEquals("P1", claim.getStringExtra("prizeLogId"));
		list.getChildAt(1).findViewById(R.id.tv_skq_status).performClick();
		ReceiveStateActivity state = TestSupport.next(records);
		assertTrue(((TextView) state.findViewById(R.id.tv_address)).getText().toString().contains("张三"));
	}
}
