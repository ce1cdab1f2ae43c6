/*
 * Runs the app once, end to end, against the stub server. Startup happens as Android would do it:
 * the manifest's launch intent opens the splash, the looper clock moves on, and the screen the
 * splash started is opened. That main screen is then measured and laid out at 1080 x 1920 by hand.
 * Its visible texts are printed in tree order, and it is drawn into a bitmap saved as a PNG. The
 * server is stopped whatever the outcome.
 */
package com.briratec.kandian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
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
import java.time.Duration;

import stubserver.StubServer;

/**
 * The start command (README): starts the stand-in server on the app's default address, then runs
 * the app as Android would (Global, then the manifest's MAIN/LAUNCHER activity), lets the splash
 * pass, prints the main screen's texts and writes its screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 8090 is fixed because it is the app's default address; the tests instead take a
        // free port and redirect the app to it.
        StubServer server = StubServer.start(8090);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The package manager resolves the manifest's MAIN/LAUNCHER activity into this intent.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = run(launch);
            // Advances the main looper's clock by four seconds, so tasks the splash scheduled
            // within that time run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // If the splash started nothing, run fails on the null intent.
            Activity main = run(shadowOf(splash).getNextStartedActivity());
            View root = main.getWindow().getDecorView();
            // The decor view gets no size from a real window here, so it must be measured and laid
            // out before printing or drawing; without this its size would be zero.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            print(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            // Real pixels come only from the native graphics mode set on the class.
            root.draw(new Canvas(bitmap));
            // The target directory must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/main-screen.png");
        } finally {
            // Stopping in finally frees port 8090 even when a step above fails.
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity run(Intent intent) throws Exception {
        // The class is loaded by name from the intent's component, so the intent must name an
        // explicit component.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Lets the background requests answer and their replies reach the screen.
        for (int i = 0; i < 50; i++) {
            // Fifty rounds of 20 ms give the background requests about one second; each idle
            // delivers whatever they posted to the main thread.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, even children that are themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
