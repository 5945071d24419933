/*
 * Robolectric helpers that start the app against a stub server and wait for its lists to fill.
 * start follows the launch chain: the first MainActivity starts a cover activity, two seconds of
 * main-looper time pass, and the MainActivity the cover then starts is kept in controller once its
 * channel menu has entries. launch also waits for articles to arrive. waitFor polls a condition
 * while idling the main looper so results posted from background work get delivered. The run test
 * prints the title, the menu names and the article titles.
 */
package com.qualeto.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qualeto.android.SITE.app_7g4dOIM.R;
import com.qualeto.android.controller.activity.*;
import com.qualeto.android.controller.adapter.*;
import com.qualeto.android.controller.fragment.*;
import com.qualeto.stub.StubServer;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Static so tests can drive the current MainActivity's lifecycle, for example to destroy it;
     * each start replaces it.
     */
    static ActivityController<MainActivity> controller;

    static StubServer startServer() throws Exception {
        // The stub is created with the same base URL resource that HttpHelper requests.
        return new StubServer(RuntimeEnvironment.getApplication().getString(R.string.server_url));
    }

    static MainActivity start() throws Exception {
        MainActivity first = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).create().get();
        CoverActivity cover = Robolectric.buildActivity(CoverActivity.class, shadowOf(first).getNextStartedActivity())
                .setup().get();
        // Advances the main looper by two seconds of simulated time, so work the cover schedules
        // within that time runs before its next started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        controller = Robolectric.buildActivity(MainActivity.class, shadowOf(cover).getNextStartedActivity()).setup();
        // The channel menu filling up shows that the first server load has completed.
        waitFor(() -> menu(controller.get()).getCount() > 0);
        return controller.get();
    }

    static MainActivity launch() throws Exception {
        MainActivity main = start();
        waitFor(() -> articles(main).getCount() > 0);
        return main;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks every 2 ms for up to 10 seconds of real time and throws AssertionError on
        // timeout.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(2)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs tasks posted to the main thread, which is where background results reach
            // the adapters.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static ReaderListFragment reader(MainActivity main) {
        return main.getFragment(ReaderListFragment.class);
    }

    static ItemInfoListBaseAdapter articles(MainActivity main) {
        return reader(main).getReaderListAdapter();
    }

    static ChannelListAdapter menu(MainActivity main) {
        return main.getFragment(ChannelListFragment.class).getChannelListAdapter();
    }

    static String title(MainActivity main) {
        // Reads the title view inside the reader fragment's own view, not the activity's.
        return ((TextView) reader(main).getView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        StubServer server = startServer();
        MainActivity main = launch();
        System.out.println("Title: " + title(main));
        for (int i = 0; i < menu(main).getCount(); i++) {
            System.out.println("Menu: " + menu(main).getItem(i).getName());
        }
        for (int i = 0; i < articles(main).getCount(); i++) {
            System.out.println("Article: " + articles(main).getItem(i).getArticle().getTitle());
        }
        server.stop();
    }
}
