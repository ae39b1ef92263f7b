/*
 * Starts the whole app the way a launcher would and records what the first screen shows. It starts
 * the backend, asks the package manager for the launcher activity and runs it through setup. It
 * then lays the window out at a fixed pixel size, draws it to a PNG only when native graphics are
 * on, and prints the visible texts. Runner's static block has to set the graphics mode before
 * Robolectric reads it, which is why a custom runner carries it.
 */
package com.bratanor.weike;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as the host would: the backend replacement, then the manifest's launcher activity.
 * Saves the screen to target/screen.png (native graphics, where they load) and prints its visible texts.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(Start.Runner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** Native graphics have no Linux Arm library in the pinned runtime: there the start takes no picture. */
    public static class Runner extends RobolectricTestRunner {
        /**
         * The native graphics mode is skipped only when the JVM reports an aarch64 architecture.
         * The same flag later decides whether a picture is drawn.
         */
        static final boolean NATIVE = !System.getProperty("os.arch").contains("aarch64");

        static {
            if (NATIVE) {
                // The property is set in a static block, so it is in place once the runner class
                // loads, before any test environment is built.
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first activity that answers the launcher intent within this package. If none
        // does, get(0) throws and the test fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launcher).setup().get();
        // Gives background work a second, and then runs everything that work has posted to the
        // main looper before the screen is read.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // 720 by 1280 pixels is the 360 by 640 dp of the Config qualifiers at xhdpi's factor of 2.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        if (Runner.NATIVE) {
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is written relative to the working directory, so target must already exist
            // there.
            try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: " + cls.getSimpleName() + " saved to target/screen.png");
        } else {
            System.out.println("start: " + cls.getSimpleName() + " shown; no picture taken (native graphics do not load on Arm)");
        }
        printTexts(root);
    }

    /**
     * Walks the view tree depth first and skips the whole subtree under any view that is INVISIBLE
     * or GONE. It prints every TextView with non-empty text, which includes subclasses such as
     * buttons and edit fields.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
