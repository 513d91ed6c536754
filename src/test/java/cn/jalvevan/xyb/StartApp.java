/*
 * Runs the whole start-up path under Robolectric with native graphics. The launcher activity is
 * found from the package's launch intent, and each later screen is taken from the intent the
 * previous one queued. The main looper is idled between steps so the server's replies reach the
 * screens. The main screen's view tree is then laid out, its visible texts are printed
 * depth-first, and it is drawn to a PNG.
 */
package cn.jalvevan.xyb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.jalvevan.xyb.stub.StubServer;

/**
 * Starts the program: the stand-in server, then the launcher screen as Android would, through the
 * guide (skipped) to the main screen. Prints the main screen's texts and draws it to
 * target/main-screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Taking the class from the launch intent's component means the test names no launcher
		// class.
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// The welcome screen starts its successor later, so the looper is run until an intent is
		// queued; peek leaves it in place for next().
		TestSupport.waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		Activity guide = TestSupport.next(welcome);
		System.out.println("Shown: " + welcome.getClass().getSimpleName() + ", then " + guide.getClass().getSimpleName());
		// Clicking tg_txt is what makes the guide start the main screen.
		guide.findViewById(R.id.tg_txt).performClick();
		Activity main = TestSupport.next(guide);
		// Gives server replies and delayed posts three seconds to land before the screen is read.
		TestSupport.idleFor(3000);
		View root = main.getWindow().getDecorView();
		// Measuring and laying out at exactly 1080x1920, the bitmap's size, gives every view
		// bounds before print and draw.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		System.out.println("Main screen (" + main.getClass().getSimpleName() + ") shows:");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/main-screen.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen drawn to target/main-screen.png");
	}

	private static void print(View view) {
		// A view that is hidden, or has no visible rectangle, is skipped along with all its
		// children.
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
