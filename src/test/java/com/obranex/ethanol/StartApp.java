/*
 * Drives one real start of the app inside Robolectric and reports what a user would see. Unlike
 * SplashTest, it leaves AsyncTask on its own threads, so it polls until Splash starts the home
 * screen. It then builds LauncherActivity from that intent, prints each button's text and renders
 * the window into a PNG.
 */
package com.obranex.ethanol;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obranex.ethanol.activities.LauncherActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stationsservice.StationsServer;

/**
 * Starts the app as a user does (README: mvn -q test -Dtest=StartApp): the stations replacement,
 * then Splash and its first-run download, then the home screen, whose buttons it prints and whose
 * picture it writes to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        try {
            // A BindException means a server is already listening on the port, and that server is
            // reused.
            StationsServer.start(StationsServer.PORT, StationsServer.DATA);
        } catch (BindException alreadyRunning) {
        }
        Splash splash = Robolectric.setupActivity(Splash.class);
        Intent next = null;
        // Polls for up to 30 seconds. Each pass runs pending main-looper work and checks for a
        // started activity. The sleep in the update clause runs after every pass, before the
        // condition is checked again.
        for (long end = System.currentTimeMillis() + 30000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        EthanolApplication app = (EthanolApplication) splash.getApplication();
        System.out.println("Splash loaded " + app.getStations().size() + " stations and opened " + next.getComponent().getShortClassName());

        // Building from Splash's intent keeps any extras it set.
        LauncherActivity home = Robolectric.buildActivity(LauncherActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Every child of the container holding the nearest button is cast to Button, so that
        // container must hold only buttons.
        ViewGroup buttons = (ViewGroup) home.findViewById(R.id.nearest).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            System.out.println("Button: " + ((Button) buttons.getChildAt(i)).getText());
        }
        View screen = home.getWindow().getDecorView();
        // Drawing to a Canvas gives real pixels only under the native graphics mode set on the
        // class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen written to target/home.png");
    }
}
