/*
 * Runs one screen of the app under Robolectric as a manual launcher rather than an assertion test.
 * It resets the backend, optionally signs a user in from system properties, builds the chosen
 * activity with its extras, and lets the main looper run for about two seconds. Then it prints
 * every visible text of the screen and of each showing dialog, and writes a PNG. printTexts and
 * saveScreenshot both walk the window's decor view; the screenshot draws the activity first and
 * layers each dialog on top.
 */
package com.example.zonghenggongkao;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): starts the backend stand-in, opens the launcher activity (or the
 * screen named by -Dscreen, relative to the app package, e.g. View.activity.LoginActivity), prints
 * the texts on screen and saves a screenshot to target/screens/. -Duser=mobile:password signs a
 * seeded user in first. Not a test: surefire runs it only
 * when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        TestBackend.reset();
        String user = System.getProperty("user", "");
        // Splits at the first colon, so -Duser=13800000001:abc123456 gives mobile 13800000001 and
        // password abc123456; later colons stay in the password.
        if (user.contains(":")) {
            TestBackend.signIn(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        }
        String screen = System.getProperty("screen", "View.activity.WelcomeActivity");
        // A dotted name not starting with View. is taken as fully qualified; otherwise the app
        // package is prefixed, so View.activity.LoginActivity becomes
        // com.example.zonghenggongkao.View.activity.LoginActivity.
        String className = screen.contains(".") && !screen.startsWith("View.")
                ? screen : "com.example.zonghenggongkao." + screen;
        Intent intent = new Intent().setComponent(
                new ComponentName(RuntimeEnvironment.getApplication(), className));
        // -Dextras=key=value,... go into the intent as string extras (e.g. login=old for MainActivity)
        for (String pair : System.getProperty("extras", "").split(",")) {
            // Entries without an equals sign are skipped, including the single empty entry an
            // unset property yields. The value runs from the first equals sign, so a=b=c gives key
            // a and value b=c.
            if (pair.contains("=")) {
                intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
        }
        // Unchecked cast: nothing here verifies that the named class is an Activity.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, intent).setup();
        // Twenty rounds of a 100 ms sleep plus a 100 ms idle give replies from background threads
        // about two seconds to arrive and be handled before the screen is read.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        Activity activity = controller.get();
        // (finishing) flags an activity that already called finish during setup, so the texts
        // printed may belong to a screen on its way out.
        System.out.println("== Screen: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root, "");
        List<Dialog> dialogs = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The isShowing check keeps dialogs already dismissed out of both the printout and the
            // screenshot.
            if (dialog.isShowing()) {
                dialogs.add(dialog);
                System.out.println("== Dialog: " + dialog.getClass().getName());
                printTexts(dialog.getWindow().getDecorView(), "");
            }
        }
        // The file is named after the activity's simple name, so a later run of the same screen
        // overwrites it.
        File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        saveScreenshot(root, dialogs, out);
        System.out.println("== Screenshot: " + out.getPath());
    }

    /**
     * Prints the non-empty text of every visible TextView in depth-first order, and a hidden view
     * prunes its whole subtree. The indent is passed through unchanged, so all lines share one
     * prefix.
     */
    static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    /** Draws the screen, then each shown dialog centred over a dimmed screen. */
    static void saveScreenshot(View root, List<Dialog> dialogs, File out) throws Exception {
        // A root that was never laid out reports zero size; 480 by 800 is used then so the bitmap
        // can still be created.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill goes first so areas the views leave transparent come out white in the
        // PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        for (Dialog dialog : dialogs) {
            // Each dialog first dims everything drawn so far with black at alpha 0x99 (153 of 255,
            // about 60%), so a second dialog also dims the first one.
            canvas.drawColor(0x99000000);
            View decor = dialog.getWindow().getDecorView();
            // A dialog window not yet laid out has zero width. It is measured to fit within the
            // screen size and laid out at that size so it has something to draw.
            if (decor.getWidth() == 0) {
                decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
            }
            canvas.save();
            // Centres the dialog: a 400-wide dialog on a 480-wide screen moves right by 40. Save
            // and restore keep the shift from carrying over to the next dialog.
            canvas.translate((width - decor.getWidth()) / 2f, (height - decor.getHeight()) / 2f);
            decor.draw(canvas);
            canvas.restore();
        }
        // Creates target/screens/ when it is absent; PNG is lossless, so the quality of 100 has no
        // effect on it.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
