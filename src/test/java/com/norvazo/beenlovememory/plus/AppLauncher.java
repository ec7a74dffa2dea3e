/*
 * Walks the app's screens in the order it opens them. Starting from the launcher intent, it builds
 * each activity, advances the main looper five seconds so timers and posted work fire, draws the
 * decor view into a bitmap and saves it as a numbered PNG. The next screen is whichever activity
 * the previous one started. The walk ends when none was started, when the intent has no component,
 * or after the fifth screen.
 */
package com.norvazo.beenlovememory.plus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric as a user does (the launcher intent), lets each screen's timers
 * run, prints every screen that opens and writes a PNG of it under target/screens/.
 * Not one of the tests: run it with `mvn test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // n numbers the PNG files and caps the walk at five screens, so two screens that keep
        // starting each other cannot loop forever.
        for (int n = 1; intent != null && intent.getComponent() != null && n <= 5; n++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Five seconds of fake time lets delayed work such as a splash timer run and start the
            // next screen before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            View root = activity.getWindow().getDecorView();
            // createBitmap throws for a zero width or height, so this relies on setup() having
            // laid out the decor view.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, n + "-" + screen.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen " + n + ": " + screen.getName() + " -> " + png);
            // Takes the next intent from the application's queue of started activities; null ends
            // the loop.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }
}
