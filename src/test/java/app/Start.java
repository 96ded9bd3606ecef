/*
 * main starts the backend and ad servers on the ports from settings and runs launch() through
 * JUnitCore. It then prints any failure traces, stops both servers and exits with 0 on success and
 * 1 otherwise. launch() builds MainActivity, lets about three seconds pass, and prints the top
 * page of the fragment stack. For a Browser it prints the url; for another page it prints the
 * visible non-empty texts of its view tree, followed by the toast count and the last toast.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvotia.sgppl.controller.MainActivity;
import com.alvotia.sgppl.controller.browser.Browser;
import com.android.base.controller.BaseFragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import adserver.AdServer;
import backend.BackendServer;

/**
 * The host's part of the README's start command: starts the stand-in servers, launches MainActivity
 * in Robolectric and prints what the user sees, the top page with its texts and the toasts.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        BackendServer backend = new BackendServer().start(BackendServer.portFromSettings());
        AdServer ads = new AdServer().start(AdServer.portFromSettings());
        // The @RunWith annotation makes JUnitCore run launch() under Robolectric's runner.
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        ads.stop();
        // The exit status carries the test result to whatever started the command.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // There are 30 rounds, each sleeping 100 ms of real time for network answers to arrive and
        // advancing the looper clock 100 ms for delayed posts, about three seconds in all.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        BaseFragment top = activity.fragmentStack.getTop();
        System.out.println("Top page: " + (top == null ? "none" : top.getClass().getSimpleName()));
        if (top instanceof Browser) {
            System.out.println("  url: " + ((Browser) top).getUrl());
        } else if (top != null) {
            print(top.getContentView());
        }
        System.out.println("Toasts: " + ShadowToast.shownToastCount() + (ShadowToast.shownToastCount() > 0 ? ", last: " + ShadowToast.getTextOfLatestToast() : ""));
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so the texts of hidden
        // children are never printed.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, but a TextView that is also a ViewGroup is still walked for its
        // children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
