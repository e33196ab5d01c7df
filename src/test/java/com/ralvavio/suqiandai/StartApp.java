/*
 * Launches the app as the launcher would and lets six seconds of splash countdown pass on the main
 * looper's clock. It then builds whatever activity the splash started, using that same intent.
 * After waiting for the home tabs, a product name and a product icon, it prints every visible
 * non-empty text in the window and draws the whole window into a PNG under target.
 */
package com.ralvavio.suqiandai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the launcher intent's activity, its countdown, then the main
 * screen with the 首页 tab loaded from the stand-in; prints the screen's texts and writes a PNG.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestSupport {

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity is built from the intent's class name rather than a fixed class, so
        // the run follows wherever the splash leads.
        Class<? extends Activity> mainClass = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(mainClass, next).setup().get();
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tl_tab)).getTabCount() > 0);
        // One extra second lets work posted after the tabs appear run before the product views are
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> main.findViewById(R.id.product_name) != null);
        waitFor(() -> ((ImageView) main.findViewById(R.id.product_icon)).getDrawable() != null);

        View screen = main.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(screen, texts);
        System.out.println("Screen: " + main.getClass().getSimpleName() + "\n" + texts);
        // Native graphics mode with ARGB_8888 renders the decor view at its laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png");
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Invisible or gone subtrees are skipped whole, so none of their texts are printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
