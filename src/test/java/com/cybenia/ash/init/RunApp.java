package com.cybenia.ash.init;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Runs the app the way it runs here: Robolectric hosts it, the stub dispatch server runs beside
 * it, and the manifest's launcher activity is started. Prints the activity it reached and the
 * texts it shows, and saves a screenshot to target/screenshot.png. With -Dlogin=USER
 * -Dpassword=PASS (and -Dcompany, default ACME) it also signs in through the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    @Rule
    public final AppHost host = new AppHost();

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(RunApp.class, "run"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        host.launch();
        String login = System.getProperty("login");
        if (login != null) {
            host.signIn(System.getProperty("company", "ACME"), login, System.getProperty("password", ""));
        }
        for (int i = 0; i < 100; i++) {
            AppHost.sleep(20);
            AppHost.idle();
        }
        Activity top = host.top();
        View root = top.getWindow().getDecorView();
        System.out.println("Activity: " + top.getClass().getName());
        System.out.println(AppHost.texts(root));
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
