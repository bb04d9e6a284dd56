package com.torbedor.muskanmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.muskanmail.model.Menusdrawer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start, not one of the tests (its name keeps it out of their run): starts the app
 * from the manifest's launcher against the backend stand-in and prints what the news feed shows.
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        advance(1000);
        NewsFeedActivity feed = follow(NewsFeedActivity.class);
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        ExpandableListView drawer = feed.findViewById(R.id.expandible_listview);
        waitFor(() -> list.getAdapter() != null && drawer.getExpandableListAdapter() != null);

        System.out.println("Backend stand-in: " + System.getProperty("domain"));
        System.out.println("Screen: " + feed.getSupportActionBar().getTitle());
        for (int i = 0; i < rows(list); i++) {
            System.out.println("  row: " + ((TextView) row(list, i).findViewById(R.id.name)).getText());
        }
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            System.out.println("  drawer: " + ((Menusdrawer) groups.getGroup(i)).getName());
        }
    }
}
