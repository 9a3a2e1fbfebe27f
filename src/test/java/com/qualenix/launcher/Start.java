/*
 * Starts the app as the platform would, resolving the MAIN launch intent and building
 * LauncherActivity from it while a StubServer is up, then renders the decor view into a bitmap and
 * saves it as a PNG. The main looper is advanced six seconds so delayed work shows on screen
 * before drawing. Nested try/finally blocks close the file and stop the server even when a step
 * throws.
 */
package com.qualenix.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric starts the app as Android does (the manifest's ExApplication, then the
 * launcher activity of the MAIN intent) with the stand-in server up, and the launcher screen is
 * written to target/launcher.png. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
            // Runs main-looper work posted up to six seconds ahead, so delayed loads are on screen
            // before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

            View screen = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view; createBitmap rejects a zero width or
            // height, so the activity must be set up first.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            // Native graphics mode makes this draw real pixels into the bitmap.
            screen.draw(new Canvas(bitmap));
            // A relative path, resolved against the working directory the tests run in.
            File png = new File("target/launcher.png");
            FileOutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            System.out.println("launcher screen written to " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
