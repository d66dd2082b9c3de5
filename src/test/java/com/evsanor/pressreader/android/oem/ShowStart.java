package com.evsanor.pressreader.android.oem;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import com.evsanor.lnc.android.R;
import testing.AppUnderTest;

/**
 * The README's start command (`mvn -B test -Dtest=ShowStart`), not a test: starts the backend replacement,
 * launches App and Main under Robolectric, runs the main looper until the start settles and prints the texts that
 * show on the screen, top to bottom (the activity, then a dialog over it); then answers the consent dialog of a first
 * start with a tap on OK, prints the screen again and writes its picture to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowStart {

    @Test
    public void show() throws Exception {
        BackendServer server = AppUnderTest.start();
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        try {
            settle();
            List<View> roots = print(controller.get());
            // The consent dialog of a first start, answered as a user would: a tap on its OK.
            Dialog dialog = ShadowDialog.getLatestDialog();
            View ok = dialog != null && dialog.isShowing() ? dialog.findViewById(R.id.consent_dialog_ok) : null;
            if (ok != null) {
                AppUnderTest.tap(ok);
                settle();
                System.out.println("== after OK");
                roots = print(controller.get());
            }
            View screen = roots.get(0);
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            for (View root : roots) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: target/start-screen.png");
        } finally {
            controller.pause().stop().destroy();
            server.stop();
        }
    }

    /** The start hops between io threads and the main looper: stop once the looper stayed idle for a second. */
    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        int quiet = 0;
        while (quiet < 10 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            quiet = shadowOf(Looper.getMainLooper()).isIdle() ? quiet + 1 : 0;
        }
    }

    /** Prints the visible texts of the activity's window, then of a dialog over it; returns the windows' roots. */
    private static List<View> print(Main main) {
        List<View> roots = new ArrayList<>();
        roots.add(main.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        for (View root : roots) {
            System.out.println(root == roots.get(0) ? "== screen" : "== dialog");
            List<TextView> texts = new ArrayList<>();
            collect(root, texts);
            texts.sort((a, b) -> top(a) != top(b) ? top(a) - top(b) : left(a) - left(b));
            for (TextView t : texts) {
                System.out.println(t.getText());
            }
        }
        return roots;
    }

    private static void collect(View view, List<TextView> out) {
        if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[0];
    }
}
