package com.jalviza.truthguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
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

/**
 * The app's start on its host, Robolectric: launches the app, prints the titles that the home screen
 * shows and saves that screen as target/home.png. Run with `mvn -q test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Starts the activity that an intent names, through its whole start-up. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly; the class is resolved by name so any
        // activity can be started.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start, resume and becoming visible.
        T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next activity that an activity started, once the main thread has run what it posted. */
    public static Intent next(Activity activity) throws InterruptedException {
        // Waits up to 500 × 10 ms, about 5 seconds, then gives up and returns null.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            // A real sleep, so work on other threads can move on between checks of the main
            // thread.
            Thread.sleep(10);
        }
        return null;
    }

    /** Launches the app as the launcher does and returns the splash screen. */
    public static Activity launchSplash() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The same launch intent the launcher would use, so the start goes through the splash
        // screen.
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Launches the app and returns the MainActivity that the splash screen opens. */
    public static MainActivity launch() throws Exception {
        return start(next(launchSplash()));
    }

    @Test
    public void start() throws Exception {
        MainActivity main = launch();
        print("Banners", main.findViewById(R.id.startSnapRecyclerView));
        print("Articles", main.findViewById(R.id.articlesRecyclerView));
        View screen = main.getWindow().getDecorView();
        // Drawing real pixels needs the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working folder, and the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/home.png");
    }

    private static void print(String heading, ViewGroup list) {
        System.out.println(heading + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every row must have a TextView with the id title; otherwise this line throws.
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText());
        }
    }
}
