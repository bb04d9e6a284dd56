/*
 * Starts SplashScreen and checks that it opens the feed after one second, both with no login
 * stored and with a stored login flag.
 */
package com.torbedor.muskanmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.muskanmail.sharedPreference.SharedpreferenceUtility;
import com.torbedor.muskanmail.utils.Constants;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

    @Test
    public void splashOpensTheFeedAfterOneSecond() {
        SplashScreen splash = start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        // Nothing has started at 900 ms, and by 1100 ms the home feed has opened with its title
        // and four stories.
        advance(900);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        advance(200);
        NewsFeedActivity feed = follow(NewsFeedActivity.class);
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, rows(list));
        assertEquals("Newsroom - Home", feed.getSupportActionBar().getTitle());
    }

    @Test
    public void splashOpensTheFeedForAStoredLoginToo() {
        // With LOGINSUCCESS stored as "Success", the splash still goes to the feed after 1000 ms.
        SharedpreferenceUtility.getInstance(RuntimeEnvironment.getApplication()).putString(Constants.LOGINSUCCESS, "Success");
        start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
        advance(1000);
        sent(NewsFeedActivity.class);
    }
}
