/*
 * Robolectric test that runs one screen of the app against a local backend. Before the test it
 * starts the backend with the account from launch.user and launch.password (demo / demo123 by
 * default), and afterwards it stops it. The single test may sign in first, then builds and resumes
 * the chosen activity and waits for it to settle. It then saves a screenshot and prints the
 * visible texts of the activity, and of the latest dialog if one is showing.
 */
package com.elmerio.xichelapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elmerio.xichelapp.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import standin.backend.BackendStandIn;

/**
 * The start: Robolectric is this app's host here. Boots MimiApplication from the manifest, starts
 * the launcher activity (or -Dlaunch.activity; with -Dlaunch.signin=true, after signing in with the
 * held account), lets it settle, writes a PNG of each window to
 * target/screens/ and prints the texts shown. The backend stand-in runs on 127.0.0.1 meanwhile.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppLauncher {

    /**
     * Started in startBackend before the test and stopped in stopBackend after it.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        backend = LaunchSupport.startBackend(System.getProperty("launch.user", "demo"),
                System.getProperty("launch.password", "demo123"));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean reads the system property and is true only when it equals "true",
        // ignoring case.
        if (Boolean.getBoolean("launch.signin")) {
            LaunchSupport.signIn(System.getProperty("launch.user", "demo"), System.getProperty("launch.password", "demo123"));
        }
        String name = System.getProperty("launch.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            // Requires a launcher activity in the manifest; without one this intent is null.
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent().setClassName(app, name);
        }
        // The class comes from the intent's component, so a named class that is not an Activity
        // fails here with ClassCastException.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // 3000 ms pass on both the looper clock and in real time, so requests the screen makes at
        // startup can get their answers first.
        LaunchSupport.settle(3000);
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        // Files are named after the activity's simple class name; a window not yet laid out gets
        // no file.
        LaunchSupport.screenshot(activity.getWindow().getDecorView(), new File(dir, cls.getSimpleName() + ".png"));
        System.out.println("== " + cls.getName() + " ==");
        LaunchSupport.printTexts(activity.getWindow().getDecorView());
        // Only the most recently created dialog is checked, and only if it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            LaunchSupport.screenshot(dialog.getWindow().getDecorView(), new File(dir, cls.getSimpleName() + "-dialog.png"));
            System.out.println("== dialog ==");
            LaunchSupport.printTexts(dialog.getWindow().getDecorView());
        }
    }
}
