/*
 * Starts the backend and chat servers on free ports, passes their addresses to the app through
 * system properties, runs the Launch test class with JUnitCore, prints each failure's trace, stops
 * both servers and exits with 0 on success and 1 otherwise. Launch builds MainActivity under
 * Robolectric on a 360x640dp xhdpi screen, lets the main looper run for about two seconds, then
 * draws the decor view into a bitmap and writes it to target/start.png.
 */
package com.example.administrator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import server.backend.BackendServer;
import server.mobim.MobImServer;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The README's start command: starts the stand-in servers of stubs/ on 127.0.0.1, opens the
 * launcher activity under Robolectric (the host) as a user opens the app, and writes a PNG of its
 * first screen to the path it prints.
 */
public class Start {
    public static void main(String[] args) throws Exception {
        // Port 0 lets the server pick a free port, read back through baseUrl.
        BackendServer backend = BackendServer.start(0);
        // Set before the test runs in this same JVM, so the app sees the address.
        System.setProperty("wg.url", backend.baseUrl());
        System.out.println("backend: " + backend.baseUrl());
        MobImServer chat = MobImServer.start(0, 0);
        System.setProperty("mobim.http.port", String.valueOf(chat.getHttpPort()));
        System.out.println("chat server: http " + chat.getHttpPort() + ", tcp " + chat.getTcpPort());
        // Runs the test class in-process, so the properties set above apply to it.
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        chat.stop();
        backend.stop();
        // The exit code carries the test result to the caller of the start command.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Launch {
        @Test
        public void open() throws Exception {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Twenty rounds of idling with 100 ms sleeps, about two seconds, let work started by
            // the activity post back to the main thread before drawing.
            for (int i = 0; i < 20; i++) {
                shadowOf(getMainLooper()).idle();
                Thread.sleep(100);
            }
            View root = activity.getWindow().getDecorView();
            // The decor view's size follows the qualifiers: 360x640dp at xhdpi.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("first screen: " + png);
        }
    }
}
