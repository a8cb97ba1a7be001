/*
 * Runs as a JUnit test under Robolectric with native graphics, so drawing a view gives real
 * pixels. start boots the stub server, resolves and builds the launcher activity, and polls the
 * main looper until that screen asks for another activity or 15 seconds pass. It then builds that
 * next activity and saves a picture of it. launch turns a class name and an intent into a fully
 * set-up activity.
 */
package com.zaldemex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zaldemex.server.StubServer;
import com.zaldemex.utils.ZaldeMexConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as Android would, with Robolectric as the host: the stub server, then the manifest's launcher
 * activity; after the splash it prints the screen it lands on and writes a PNG of it under target/screens/.
 * Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The server starts before any activity, so requests made while screens are being set up
        // can reach it at the app's own host url.
        StubServer.start(ZaldeMexConstants.getHostUrl(RuntimeEnvironment.getApplication()));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first match is taken, and get(0) throws if the package declares no launcher
        // activity.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        Activity screen = launch(info.activityInfo.name, launcher);
        System.out.println("Started " + screen.getClass().getSimpleName());
        Intent next = null;
        // Each pass runs the queued main-thread work and then checks for a started intent. It
        // stops at the first intent or after 15 seconds, sleeping 50 ms between passes.
        for (long end = System.currentTimeMillis() + 15_000; next == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        // If nothing was started in time, the launcher screen itself is the one printed and drawn.
        if (next != null) {
            screen = launch(next.getComponent().getClassName(), next);
        }
        // Runs anything the new screen posted during setup before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Landed on " + screen.getClass().getSimpleName());
        View decor = screen.getWindow().getDecorView();
        // createBitmap throws if the decor view has zero width or height, so this relies on setup
        // having laid the screen out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        // Creates target/screens if it is missing; the file is named after the activity class, so
        // a rerun overwrites it.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getPath());
    }

    private static Activity launch(String className, Intent intent) throws ClassNotFoundException {
        // setup takes the activity through create, start, post-create, resume and visible;
        // asSubclass throws ClassCastException when the class is not an Activity.
        return Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent).setup().get();
    }
}
