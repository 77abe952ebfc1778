package com.zalvidor.shentu;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import java.io.FileOutputStream;

import gameserver.GameServer;

/**
 * The start: runs the app against the stand-in server as a new user would see it, prints what
 * the screen shows and saves it as target/launch.png. Run with: mvn -q test -Dtest=Launch
 */
public class Launch extends LauncherTestBase {
    @Test
    public void launch() throws Exception {
        // Set as a property so that code reading it sees the same address.
        System.setProperty("shentu.server", GameServer.baseUrl(GameServer.start(0)));
        start(System.getProperty("shentu.server"));
        // Waits until the first screen replaces the loading state.
        waitFor(() -> fragment() != null);
        View screen = activity.getWindow().getDecorView();
        print(screen);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The quality argument is ignored for PNG. The path is relative to the working directory,
        // so target/ must already exist.
        shot.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launch.png"));
        System.out.println("saved target/launch.png");
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped, so only visible text is printed.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        // Children are printed depth-first, in the order they are drawn.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
