/*
 * Starts both servers, grants phone-state and storage permissions, mounts storage and launches
 * SDKBaseActivity, printing the visible texts of each screen. It keeps idling the main looper and
 * launching each activity that the code starts, until three seconds pass with no new start. The
 * last launched activity's window is then drawn into a bitmap and written as a PNG file. Unlike
 * SdkHost, it does not track finishing activities or hand results back.
 */
package com.ixlerex.tzchannellibrary;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixlerex.tzchannellibrary.main.SDKBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import sdkserver.SdkServer;
import sdkserver.TransServer;

/**
 * The host's part of a start: the stand-in server listens where the SDK's setting points,
 * Robolectric creates SDKApplication and the launcher activity, then each activity that the code
 * starts is launched in turn, its texts printed; the last screen is saved as target/start.png.
 * Run by name only (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        new SdkServer().start(18360);
        new TransServer().start(18361);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity current = Robolectric.buildActivity(SDKBaseActivity.class).setup().get();
        show(current);
        // quietSince is reset at each launch, so the loop ends only after 3000 ms with no new
        // start; a start at 1.2 s, for example, keeps the loop running until at least 4.2 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < 3000) {
            // idleFor moves the looper clock forward 50 ms and runs any due tasks; the sleep below
            // keeps wall time roughly in step with it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(50);
                continue;
            }
            // The class is loaded by the intent's component name and must be an Activity, or
            // asSubclass throws ClassCastException.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // Building the activity with the intent passes it the extras it was started with, and
            // setup() takes it through create, start and resume.
            current = Robolectric.buildActivity(type, next).setup().get();
            show(current);
            quietSince = System.currentTimeMillis();
        }
        View root = current.getWindow().getDecorView().getRootView();
        // Uses the root's laid-out size, and createBitmap throws if either size is zero; the
        // NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws FileNotFoundException if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png (" + current.getClass().getSimpleName() + ")");
    }

    private static void show(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden
        // children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Text views with empty text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
