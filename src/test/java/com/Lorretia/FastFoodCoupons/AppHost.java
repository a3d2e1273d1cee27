package com.Lorretia.FastFoodCoupons;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import feed.FeedServer;

/**
 * What a phone gives the app, brought up the same way for the start and the tests: the feed
 * stand-in with the feed.url setting pointing at it, and Picasso's provider.
 */
final class AppHost {

    /**
     * Shared by every test in this JVM; started once and never stopped.
     */
    private static FeedServer feed;

    private AppHost() {
    }

    /**
     * The feed stand-in's address; the stand-in starts on the first call.
     */
    static String feedUrl() throws IOException {
        if (feed == null) {
            feed = FeedServer.start();
        }
        return feed.url();
    }

    /**
     * Starts the app against the feed stand-in.
     */
    static MainActivity start() throws IOException {
        // The app reads this setting when it requests the feed, so it must be set before launch.
        System.setProperty("feed.url", feedUrl());
        return launch();
    }

    /**
     * Creates Picasso's provider and builds MainActivity as the launcher does, with the feed.url
     * setting as it stands.
     */
    static MainActivity launch() {
        // Picasso.get() takes its context from this provider, which Robolectric doesn't create on
        // its own.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main looper until done holds, for ten seconds at most. The looper's clock moves on
     * with the real one, so that delayed messages, such as Picasso's batches, arrive.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Wall clock, because the loop also sleeps for real while the network replies.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            // Feed and image loads finish on other threads; the sleep gives them time, and idleFor
            // delivers what they post back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Waits for the list to fill, then gives each row's title as the row shows it.
     */
    static List<String> rows(ListView list) throws InterruptedException {
        waitFor(() -> list.getAdapter() != null && list.getVisibility() == ListView.VISIBLE);
        List<String> titles = new ArrayList<>();
        // getView with no recycled view builds every row, also rows off screen.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.txtTitle);
            titles.add(title.getText().toString());
        }
        return titles;
    }

    /**
     * Taps a row of the list, then starts the screen that the tap asked for, which must be of the
     * given type.
     */
    static <T extends Activity> T tap(ListView list, int position, Class<T> type) {
        shadowOf(list).performItemClick(position);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (!started.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("the tap opened " + started.getComponent());
        }
        // Built from the tap's intent, so its extras reach onCreate.
        return Robolectric.buildActivity(type, started).setup().get();
    }

}
