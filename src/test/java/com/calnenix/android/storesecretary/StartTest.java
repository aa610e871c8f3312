/*
 * Runs the app from its launcher intent to the home screen and checks each hand-off. The launcher
 * starts the welcome activity and finishes, and after its countdown the welcome activity starts
 * HomeActivity. The home screen must then show at least one company name read from the backend
 * store. Native graphics mode lets the decor view be drawn into a real bitmap for the saved
 * picture.
 */
package com.calnenix.android.storesecretary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import com.calnenix.android.storesecretary.index.LauncherActivity;
import com.calnenix.android.storesecretary.index.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The program's start, as Android runs it: the launcher, the welcome page's countdown, then the
 * home screen with the home tab's data from the server. Prints the screen's text and writes
 * target/start.png; the README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void setUp() {
        // Runs before each test so the activity chain starts on a booted app.
        AppRunner.boot();
    }

    @Test
    public void theLauncherLeadsThroughTheWelcomePageToTheHomeTab() throws Exception {
        // Built with the MAIN/LAUNCHER intent, the same intent a home-screen tap sends.
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Opens the activity the launcher started; the checks after it confirm its class and that
        // the launcher finished itself.
        Activity welcome = AppRunner.follow(launcher);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertTrue(launcher.isFinishing());

        // Advances the main looper one second at a time and stops as soon as the welcome page has
        // started something. The loop ends after five simulated seconds whether or not anything
        // started.
        for (int i = 0; i < 5 && shadowOf(welcome).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Activity home = AppRunner.follow(welcome);
        assertEquals(HomeActivity.class, home.getClass());

        View screen = home.getWindow().getDecorView();
        // The home tab's company list comes from the server's store.
        List<String> companies = new ArrayList<>();
        // The predicate accepts every row, so this collects the names of all stored companies.
        for (JsonObject company : Backend.store().where("companies", c -> true)) {
            companies.add(company.get("company_name").getAsString());
        }
        // Waits until the visible text holds any one of those names. The text is read again on
        // each poll, since the data may arrive after the activity is shown.
        assertTrue("no company of the store on the home tab", AppRunner.await(() ->
                companies.stream().anyMatch(AppRunner.visibleText(screen)::contains)));
        String text = AppRunner.visibleText(screen);
        System.out.println("---- screen: " + home.getClass().getSimpleName() + " ----\n" + text);
        // Drawn after the wait so the picture holds the loaded list.
        writePng(screen, new File("target/start.png"));
    }

    /**
     * Draws the view at its laid-out size into an ARGB_8888 bitmap and saves it as PNG; the
     * quality of 100 has no effect on lossless PNG. A zero width or height makes createBitmap
     * throw, and the target directory must already exist.
     */
    private static void writePng(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- picture: " + file.getAbsolutePath());
    }
}
