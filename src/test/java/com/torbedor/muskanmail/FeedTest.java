/*
 * Drives NewsFeedActivity against the server named by the "domain" system property and checks the
 * home feed, category and member feeds, the drawer menu, the toolbar actions, leaving with back
 * and the login success dialog. The package-visible static helpers feed and category start the
 * activity and wait until the first load has settled, so each test reads rows only after data is
 * in. Timed behaviour is checked by moving the clock with advance and asserting just before and
 * just at each deadline.
 */
package com.torbedor.muskanmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class FeedTest extends AppTest {

    /**
     * The wait ends on either outcome of the first load: a filled feed sets the list's adapter,
     * while an empty one shows no_data_found. Waiting on the adapter alone would not fit the
     * empty-category test, which builds its activity with this helper.
     */
    static NewsFeedActivity feed(Intent intent) {
        NewsFeedActivity feed = start(NewsFeedActivity.class, intent);
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null || shown(feed.findViewById(R.id.no_data_found)));
        return feed;
    }

    /**
     * url_category is the domain with the path appended directly, so the path carries no leading
     * slash and the domain must end with one. For example, "categories/asia" becomes the domain
     * followed by "categories/asia", which the share test later expects in the share URL.
     */
    static NewsFeedActivity category(String name, String path) {
        return feed(new Intent().putExtra("type", "category").putExtra("name", name)
                .putExtra("url_category", System.getProperty("domain") + path));
    }

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeFeedListsStoryTitlesAndImagesNewestFirst() {
        RecyclerView list = feed(new Intent()).findViewById(R.id.recyclerView);
        // Row 0 must be the newest story and must use the story layout: layout is shown, while the
        // member parts (layout_user and the register_member entry) are hidden.
        View first = row(list, 0);
        assertEquals("Leaders meet on climate", text(first, R.id.name));
        assertTrue(shown(first.findViewById(R.id.layout)));
        assertFalse(shown(first.findViewById(R.id.layout_user)));
        assertFalse(shown(first.findViewById(R.id.register_member)));
        // Row 2 is a story with no image, so its ImageView must fall back to the app_background
        // drawable. This is checked through the resource id that Robolectric records when the
        // drawable is created.
        ImageView storyWithoutImage = row(list, 2).findViewById(R.id.imageview);
        assertEquals(R.drawable.app_background, shadowOf(storyWithoutImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void offlineShowsNoConnectionAndChecksAgainEveryTwoSeconds() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo is kept so that the same object can be put back later to
        // simulate reconnecting; setting null makes the manager report no active network.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        NewsFeedActivity feed = start(NewsFeedActivity.class, new Intent());
        assertTrue(shown(feed.findViewById(R.id.nointernet_layout)));
        // A separate activity is built, set up and destroyed only to check that destruction
        // removes the pending internetRetry callback from its handler, so a closed screen leaves
        // no retry queued.
        NewsFeedActivity closed = Robolectric.buildActivity(NewsFeedActivity.class, new Intent()).setup().destroy().get();
        assertFalse(closed.handler.hasCallbacks(closed.internetRetry));
        // The first retry, two seconds after start, still finds no network, so the no-connection
        // layout stays.
        advance(2000);
        assertTrue(shown(feed.findViewById(R.id.nointernet_layout)));
        // The network comes back at 2000 ms, but the layout must still show at 3900 ms and go at
        // 4000 ms. This shows that the check runs on a fixed two-second period, not on the
        // connectivity change itself.
        shadowOf(manager).setActiveNetworkInfo(network);
        advance(1900);
        assertTrue(shown(feed.findViewById(R.id.nointernet_layout)));
        advance(100);
        assertFalse(shown(feed.findViewById(R.id.nointernet_layout)));
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        // Once online, the same four home stories load as in the splash test.
        assertEquals(4, rows(list));
    }

    @Test
    public void drawerHoldsHomeServerMenusMembersAndOrganisationsOneGroupOpenAtATime() {
        NewsFeedActivity feed = feed(new Intent());
        ExpandableListView drawer = feed.findViewById(R.id.expandible_listview);
        waitFor(() -> drawer.getExpandableListAdapter() != null);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            // Labels are read from rendered group views, so the check covers what the drawer
            // shows: Home first, then the server's menu entries, with Members and Organisations
            // last.
            names.add(text(groups.getGroupView(i, false, null, drawer), R.id.rowParentText));
        }
        assertEquals(List.of("Home", "World", "Sports", "Opinion", "About Us", "Contact", "Members", "Organisations"), names);
        // Home has no children, so its expand indicator is INVISIBLE, which keeps its space,
        // rather than GONE.
        assertEquals(View.INVISIBLE, groups.getGroupView(0, false, null, drawer).findViewById(R.id.indicator).getVisibility());

        // Opening Sports while World is open must collapse World: at most one group stays
        // expanded.
        drawer.expandGroup(1);
        drawer.expandGroup(2);
        assertFalse(drawer.isGroupExpanded(1));
        assertTrue(drawer.isGroupExpanded(2));

        // The single child of an expandable group is itself an ExpandableListView with its own
        // adapter. This gives a second menu level (World has two entries) and a third level of
        // rows under Sports' first entry.
        ExpandableListView world = (ExpandableListView) groups.getChildView(1, 0, true, null, drawer);
        ExpandableListAdapter second = world.getExpandableListAdapter();
        assertEquals(2, second.getGroupCount());
        // Clicking a second-level label starts a new NewsFeedActivity whose "name" extra is the
        // category. Feeding that intent back in shows the title "Newsroom - " plus the name, and
        // the category's single story.
        second.getGroupView(0, false, null, world).findViewById(R.id.rowParentText).performClick();
        Intent europe = sent(NewsFeedActivity.class);
        assertEquals("Europe", europe.getStringExtra("name"));
        NewsFeedActivity europeFeed = feed(europe);
        assertEquals("Newsroom - Europe", europeFeed.getSupportActionBar().getTitle());
        assertEquals(1, rows(europeFeed.findViewById(R.id.recyclerView)));

        ExpandableListView sports = (ExpandableListView) groups.getChildView(2, 0, true, null, drawer);
        ExpandableListAdapter cricket = sports.getExpandableListAdapter();
        assertEquals(1, cricket.getChildrenCount(0));
        // A third-level entry that points to a page opens DetailsActivity with type "page" and a
        // url_page ending in the page path, instead of a feed.
        cricket.getChildView(0, 0, true, null, sports).findViewById(R.id.rowThirdText).performClick();
        Intent rules = sent(DetailsActivity.class);
        assertEquals("page", rules.getStringExtra("type"));
        assertTrue(rules.getStringExtra("url_page").endsWith("api/page/rules"));

        // Group 4, About Us, is a top-level page entry and opens DetailsActivity straight from its
        // label.
        groups.getGroupView(4, false, null, drawer).findViewById(R.id.rowParentText).performClick();
        assertTrue(sent(DetailsActivity.class).getStringExtra("url_page").endsWith("api/page/about"));
    }

    @Test
    public void emptyCategoryShowsNoData() {
        // An empty category still sets the title from the name extra.
        NewsFeedActivity feed = category("Opinion", "categories/empty");
        assertTrue(shown(feed.findViewById(R.id.no_data_found)));
        assertEquals("Newsroom - Opinion", feed.getSupportActionBar().getTitle());
    }

    @Test
    public void membersShowDescriptionsWithImagesAndOpenRegistrationAndTheirStories() {
        NewsFeedActivity feed = category("Members", "members");
        RecyclerView list = feed.findViewById(R.id.recyclerView);
        View first = row(list, 0);
        assertTrue(shown(first.findViewById(R.id.layout_user)));
        assertFalse(shown(first.findViewById(R.id.layout)));
        assertTrue(shown(first.findViewById(R.id.register_member)));
        // Only the first member row shows the register_member entry.
        assertFalse(shown(row(list, 1).findViewById(R.id.register_member)));
        assertEquals("ravi kumar", text(first, R.id.user_name));
        // The list is rebound and row 0 is read again before the watcher is attached, so the count
        // covers only text changes after this bind. While the image span's drawable reaches level
        // 1, the description text must be set again exactly once.
        list.getAdapter().notifyDataSetChanged();
        first = row(list, 0);
        TextView description = first.findViewById(R.id.user_description);
        ImageSpan image = ((Spanned) description.getText()).getSpans(0, description.length(), ImageSpan.class)[0];
        int[] refreshed = {0};
        description.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) { refreshed[0]++; }
            public void afterTextChanged(Editable s) {}
        });
        waitFor(() -> image.getDrawable().getLevel() == 1);
        assertEquals(1, refreshed[0]);

        // register_text opens registration with member_type "Member", the extra that RegisterTest
        // uses to switch to the member form.
        first.findViewById(R.id.register_text).performClick();
        assertEquals("Member", sent(RegisterActivity.class).getStringExtra("member_type"));

        // Tapping the row opens that member's stories. The title capitalises only the first letter
        // of the name as the server sends it.
        first.performClick();
        NewsFeedActivity stories = feed(sent(NewsFeedActivity.class));
        assertEquals("Newsroom - Ravi kumar", stories.getSupportActionBar().getTitle());
        assertEquals("Floods close river ports", text(row(stories.findViewById(R.id.recyclerView), 0), R.id.name));
    }

    /**
     * The alerts menu item carries a custom action view that holds the share and search buttons;
     * this looks one of them up by id.
     */
    private static View action(NewsFeedActivity feed, int id) {
        Toolbar toolbar = feed.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(R.id.activity_main_alerts_menu_item).getActionView().findViewById(id);
    }

    @Test
    public void shareOpensTheCurrentFeedsShareUrl() {
        NewsFeedActivity feed = category("Asia", "categories/asia");
        action(feed, R.id.share).performClick();
        // The next started activity is read directly because sharing starts an ACTION_VIEW intent
        // rather than an app screen. Its data is the domain with "api/" replaced by
        // "share/categories/asia", the share address for this category's path.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals(System.getProperty("domain").replace("api/", "share/categories/asia"), share.getDataString());
    }

    @Test
    public void searchIconOpensSearch() {
        action(feed(new Intent()), R.id.search).performClick();
        sent(SearchActivity.class);
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        NewsFeedActivity feed = feed(new Intent());
        // The first press only shows the toast. After 2000 ms that window has closed, so the next
        // press starts a new window instead of leaving, and only the immediate press after it
        // finishes the activity.
        feed.onBackPressed();
        assertEquals("Press once again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(feed.isFinishing());
        advance(2000);
        feed.onBackPressed();
        assertFalse(feed.isFinishing());
        feed.onBackPressed();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void successDialogClosesOnOkOrAfterFiveSeconds() {
        // The "login_success_dialog" extra set to "success" shows dialog_sucess, and OK closes it.
        // A second activity checks that the dialog closes by itself at exactly 5000 ms (still
        // showing at 4900), and that dialog_member stays null when only this extra is given.
        NewsFeedActivity feed = feed(new Intent().putExtra("login_success_dialog", "success"));
        assertTrue(feed.dialog_sucess.isShowing());
        feed.dialog_sucess.findViewById(R.id.ok_button).performClick();
        assertFalse(feed.dialog_sucess.isShowing());
        feed = feed(new Intent().putExtra("login_success_dialog", "success"));
        advance(4900);
        assertTrue(feed.dialog_sucess.isShowing());
        advance(100);
        assertFalse(feed.dialog_sucess.isShowing());
        assertNull(feed.dialog_member);
    }
}
