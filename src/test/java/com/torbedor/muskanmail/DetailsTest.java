/*
 * Drives DetailsActivity and the screens it opens against the test backend: a story reached from
 * the home feed, a page opened directly, each media list through MoreDetailsActivity, and the
 * offline retry. The helpers start a screen, run the main looper until the title arrives, and read
 * back the intents the app started through Robolectric's shadow application. Started intents are
 * consumed in order, so each sent or opened call takes the next one and checks what the most
 * recent click asked for.
 */
package com.torbedor.muskanmail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.torbedor.muskanmail.model.AudioFile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DetailsTest extends AppTest {

    /**
     * Removing "api/" from the configured domain gives the server root on which the expected
     * share, comment, image and media URLs are built.
     */
    private static final String ROOT = System.getProperty("domain").replace("api/", "");

    private static DetailsActivity details(Intent intent) {
        DetailsActivity details = start(DetailsActivity.class, intent);
        // The title stays empty until showDetails runs, so non-empty text marks the end of the
        // load.
        waitFor(() -> details.title.length() > 0);
        return details;
    }

    /** The first story of the home feed ("Floods close river ports" is the oldest, so the last row). */
    private static DetailsActivity floods() {
        RecyclerView list = FeedTest.feed(new Intent()).findViewById(R.id.recyclerView);
        // Clicking a row makes the app start DetailsActivity; sent then takes that intent and
        // details runs it.
        row(list, 3).performClick();
        return details(sent(DetailsActivity.class));
    }

    private static String opened() {
        // The data string is the URI of the ACTION_VIEW intent that openUrl started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void storyRowOpensTheStoryWithShareAndComment() {
        DetailsActivity details = floods();
        assertEquals("Floods close river ports", details.title.getText().toString());
        assertEquals("Ports along the river stay shut for a week.", details.description.getText().toString().trim());
        // The share and comment URLs come from the same response, so they are set once details has
        // waited for the title.
        details.share_button.performClick();
        assertEquals(ROOT + "share/story/1", opened());
        details.comment_button.performClick();
        assertEquals(ROOT + "comment/story/1", opened());
    }

    @Test
    public void pageOpensWithoutMediaButtons() {
        // A page has no image and no media lists, so the header falls back to app_background and
        // all three buttons stay hidden.
        DetailsActivity details = details(new Intent().putExtra("type", "page").putExtra("url_page", ROOT + "api/page/contact"));
        assertEquals("Contact", details.title.getText().toString());
        assertEquals(R.drawable.app_background, shadowOf(details.image.getDrawable()).getCreatedFromResId());
        assertFalse(shown(details.images_button));
        assertFalse(shown(details.audios_button));
        assertFalse(shown(details.videos_button));
    }

    @Test
    public void imagesListOpensTheTappedImageFullScreen() {
        floods().images_button.performClick();
        Intent intent = sent(MoreDetailsActivity.class);
        assertEquals("image", intent.getStringExtra("type"));
        RecyclerView list = start(MoreDetailsActivity.class, intent).findViewById(R.id.recyclerView);
        // The story has two gallery images, giving two rows; row 1 is the second image.
        assertEquals(2, rows(list));
        row(list, 1).performClick();
        FullimgeActivity full = follow(FullimgeActivity.class);
        assertEquals(ROOT + "images/floods-2.png", full.getIntent().getStringExtra("img"));
        // Steps the clock by 100 ms each round so Picasso can deliver; the result must not be the
        // error drawable.
        waitFor(100, () -> full.full_image.getDrawable() != null);
        assertNotEquals(R.drawable.error, shadowOf(full.full_image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void audiosListPreparesAPlayerOnEachUrlAndLeavingReleasesIt() {
        floods().audios_button.performClick();
        // The controller is kept so the test can drive pause and stop itself.
        ActivityController<MoreDetailsActivity> controller =
                Robolectric.buildActivity(MoreDetailsActivity.class, sent(MoreDetailsActivity.class)).setup();
        MoreDetailsActivity more = controller.get();
        RecyclerView list = more.findViewById(R.id.recyclerView);
        assertEquals(1, rows(list));
        assertEquals("Harbour master interview", ((TextView) row(list, 0).findViewById(R.id.audio_title)).getText().toString());
        SimpleExoPlayer player = more.moreAudiosAdapter.exoPlayer;
        AudioFile audio = more.audioFileList.get(0);
        assertEquals(ROOT + "media/harbour.mp3", audio.getUrl());
        // The adapter's player must be prepared on the same URL the parcelled AudioFile carried
        // across.
        assertEquals(audio.getUrl(), ((ExtractorMediaSource) player.getMediaSource()).getUri().toString());
        assertEquals(SimpleExoPlayer.STATE_READY, player.getPlaybackState());
        // Pausing must release the adapter's player and clear its reference, so the old instance
        // drops back to IDLE.
        controller.pause();
        assertNull(more.moreAudiosAdapter.exoPlayer);
        assertEquals(SimpleExoPlayer.STATE_IDLE, player.getPlaybackState());
        controller.stop();
    }

    private static SimpleExoPlayer player(RecyclerView list, int position) {
        return ((PlayerView) row(list, position).findViewById(R.id.exo_player_view)).getPlayer();
    }

    /** Each audio row's own player view holds a live player, prepared on that row's URL. */
    private static void assertOwnPlayers(RecyclerView list, List<AudioFile> audios) {
        for (int i = 0; i < audios.size(); i++) {
            assertEquals(audios.get(i).getUrl(), ((ExtractorMediaSource) player(list, i).getMediaSource()).getUri().toString());
        }
    }

    private static void assertReleased(SimpleExoPlayer... players) {
        for (SimpleExoPlayer player : players) {
            assertNull(player.getMediaSource());
        }
    }

    @Test
    public void audioRowsKeepTheirOwnPlayersAndGetNewOnesAfterARebindOrAPause() {
        // Builds two audios through Gson, as the app does; AudioFile offers no public constructor.
        List<AudioFile> audios = Arrays.asList(new Gson().fromJson(
                "[{'title':'One','url':'" + ROOT + "media/one.mp3'},{'title':'Two','url':'" + ROOT + "media/two.mp3'}]", AudioFile[].class));
        // Starts MoreDetailsActivity directly, with the same "type" and "audios" keys that
        // showMore uses.
        ActivityController<MoreDetailsActivity> controller = Robolectric.buildActivity(MoreDetailsActivity.class,
                new Intent().putExtra("type", "audio").putParcelableArrayListExtra("audios", new ArrayList<>(audios))).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        assertEquals(2, rows(list));
        // These players are captured before the rebind so the test can check that they were
        // released afterwards.
        SimpleExoPlayer first = player(list, 0), second = player(list, 1);
        // Rebinding every row must give each row a new player on its own URL and release the two
        // earlier ones.
        list.getAdapter().notifyDataSetChanged();
        assertOwnPlayers(list, audios);
        assertReleased(first, second);
        first = player(list, 0);
        second = player(list, 1);
        // Pausing releases the current players, and resuming must build fresh ones on the same
        // URLs.
        controller.pause();
        assertReleased(first, second);
        controller.resume();
        assertOwnPlayers(list, audios);
    }

    @Test
    public void videosListShowsThumbnailsAndPlayOpensThePlayer() {
        floods().videos_button.performClick();
        RecyclerView list = start(MoreDetailsActivity.class, sent(MoreDetailsActivity.class)).findViewById(R.id.recyclerView);
        assertEquals(1, rows(list));
        // The thumbnail's content description carries the loaded video id, so the wait ends once
        // row 0 shows vid-floods01.
        waitFor(() -> "vid-floods01".equals(row(list, 0).findViewById(R.id.youTubeThumbnailView).getContentDescription()));
        row(list, 0).findViewById(R.id.btnplay).performClick();
        YoutubePlayerActivity player = follow(YoutubePlayerActivity.class);
        assertEquals("vid-floods01", player.findViewById(R.id.youtube_player_view).getContentDescription());
    }

    @Test
    public void offlineDetailsShowNoConnectionUntilTheRetryFindsOne() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored once the offline state has been checked.
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // Clearing the active network makes the screen start with its offline layout.
        shadowOf(manager).setActiveNetworkInfo(null);
        DetailsActivity details = start(DetailsActivity.class, new Intent().putExtra("type", "page").putExtra("url_page", ROOT + "api/page/about"));
        assertTrue(shown(details.nointernetlayout));
        // A MoreDetailsActivity created offline and then destroyed must leave no retry queued on
        // its handler.
        MoreDetailsActivity closed = Robolectric.buildActivity(MoreDetailsActivity.class, new Intent().putExtra("type", "image")).setup().destroy().get();
        assertFalse(closed.handler.hasCallbacks(closed.internetRetry));
        shadowOf(manager).setActiveNetworkInfo(network);
        // Advancing 2000 ms runs the pending retry, which now finds the network and loads the
        // page.
        advance(2000);
        waitFor(() -> details.title.length() > 0);
        assertFalse(shown(details.nointernetlayout));
    }
}
