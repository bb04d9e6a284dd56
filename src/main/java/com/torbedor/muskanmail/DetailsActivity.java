/*
 * Loads one story or page from a URL chosen by the launching intent's "type" extra, then fills the
 * title, header image, HTML description and media buttons from the first item of the response.
 * onCreate binds the views and listeners first. Checkinternet then either polls the connection
 * through the shared handler or calls getDetails. The Retrofit callback passes the first
 * ShowNewsFeed to showDetails and stores the share and comment URLs, so those buttons do nothing
 * until a successful answer arrives. showMore attaches each non-empty media list to its button,
 * which forwards the list to MoreDetailsActivity.
 */
package com.torbedor.muskanmail;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;
import com.torbedor.muskanmail.model.MainFeedData;
import com.torbedor.muskanmail.model.ShowNewsFeed;
import com.torbedor.muskanmail.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows one story (type "feed_url", from a feed row) or one page (type "page", from the drawer),
 * loaded from its URL. A story's images, audios and videos open MoreDetailsActivity.
 */
public class DetailsActivity extends AppCompatActivity {

    /**
     * Shown only while the connection check fails; getDetails hides it again.
     */
    RelativeLayout nointernetlayout;
    TextView noinernet_text, title, description;
    ProgressBar loading_spinner;
    Toolbar toolbar;
    ImageView image;
    Button share_button, comment_button, images_button, audios_button, videos_button;
    /**
     * url is chosen once in onCreate. share_url and comment_url are set only by a successful
     * response and are read by the button listeners when clicked.
     */
    String url, share_url, comment_url;
    /**
     * handler and internetRetry carry the offline poll; each failed check replaces internetRetry
     * with a new Runnable.
     */
    Handler handler;
    Runnable internetRetry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before Checkinternet runs, because the offline branch posts to it.
        handler = new Handler();
        setContentView(R.layout.activity_details);
        init();
        setUpToolbar();
        onclick();

        // Only a type equal to "page" reads url_page. A missing or any other type falls back to
        // feed_url, and a missing extra leaves url null.
        if (getIntent().getStringExtra("type") != null && getIntent().getStringExtra("type").equals("page")) {
            url = getIntent().getStringExtra("url_page");
        } else {
            url = getIntent().getStringExtra("feed_url");
        }
        // Runs after init and onclick, so the views it toggles and the button listeners already
        // exist.
        Checkinternet();
    }

    private void init() {
        nointernetlayout = findViewById(R.id.nointernet_layout);
        noinernet_text = findViewById(R.id.noinernet_text);
        loading_spinner = findViewById(R.id.loading_spinner);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        image = findViewById(R.id.image);
        share_button = findViewById(R.id.share_button);
        comment_button = findViewById(R.id.comment_button);
        images_button = findViewById(R.id.images_button);
        audios_button = findViewById(R.id.audios_button);
        videos_button = findViewById(R.id.videos_button);

        // Both faces are loaded from the app's assets each time the screen is created.
        Typeface openSans_semibold = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        Typeface openSans_Regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        title.setTypeface(openSans_semibold);
        description.setTypeface(openSans_Regular);
        noinernet_text.setTypeface(openSans_Regular);
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar exists here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow closes this screen and returns to whatever started it.
                finish();
            }
        });
    }

    private void onclick() {
        share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share_url is read at click time, so a tap before the response lands passes null,
                // which openUrl ignores.
                openUrl(share_url);
            }
        });
        comment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(comment_url);
            }
        });
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW for it; does nothing while it is null.
     */
    private void openUrl(String link) {
        if (link != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            // Zero animation ids make the switch instant.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * While offline, this rechecks every 2000 ms until a connection appears, then loads the
     * details once.
     */
    public void Checkinternet() {
        // Each failed check shows the offline layout and schedules exactly one more check after
        // 2000 ms. Retries therefore chain one at a time instead of piling up.
        if (!Constants.checkInternetConnection(getApplicationContext())) {
            nointernetlayout.setVisibility(View.VISIBLE);
            internetRetry = new Runnable() {
                @Override
                public void run() {
                    Checkinternet();
                }
            };
            handler.postDelayed(internetRetry, 2000);
        } else {
            // Reached once per chain: the first check that finds a connection loads the details
            // and stops posting.
            getDetails(url);
        }
    }

    public void getDetails(String url) {
        loading_spinner.setVisibility(View.VISIBLE);
        // The request is asynchronous, so the callback below runs later, after the offline layout
        // has already been hidden.
        RetrofitAPI.getApiInterface().getNewDetails(url).enqueue(new Callback<MainFeedData>() {
            @Override
            public void onResponse(Call<MainFeedData> call, Response<MainFeedData> response) {
                if (response.isSuccessful()) {
                    MainFeedData mainFeedData = response.body();
                    // The body must report success and hold at least one item. Only item 0 is
                    // shown, so a response with three items shows the first.
                    if (mainFeedData.getSuccess() && mainFeedData.getNewsFeeds() != null && mainFeedData.getNewsFeeds().size() > 0) {
                        showDetails(mainFeedData.getNewsFeeds().get(0));
                        // The URLs are assigned only on this path, so a failed or empty response
                        // leaves them as they were (null on the first load).
                        share_url = mainFeedData.getShare_url();
                        comment_url = mainFeedData.getComment_url();
                    }
                }
                // The spinner hides whether or not the body was usable.
                loading_spinner.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<MainFeedData> call, Throwable t) {
                // A network failure only logs and hides the spinner; the screen keeps its empty
                // layout.
                Log.d("responseDetails", call.toString() + t.toString());
                loading_spinner.setVisibility(View.GONE);
            }
        });
        // Runs right after enqueueing, both on the first load and after a successful retry.
        nointernetlayout.setVisibility(View.GONE);
    }

    private void showDetails(ShowNewsFeed showNewsFeed) {
        // The title goes both to the toolbar and to the body text.
        getSupportActionBar().setTitle(showNewsFeed.getTitle());
        title.setText(showNewsFeed.getTitle());
        // A null or empty image uses the bundled background. A Picasso load error falls back to
        // the same drawable.
        if (showNewsFeed.getImage() == null || showNewsFeed.getImage().isEmpty()) {
            image.setImageResource(R.drawable.app_background);
        } else {
            Picasso.with(this).load(showNewsFeed.getImage()).error(R.drawable.app_background).into(image);
        }
        if (showNewsFeed.getDescription() != null) {
            // The description is HTML rendered into styled text. When it is null, the view keeps
            // whatever the layout gave it.
            description.setText(Html.fromHtml(showNewsFeed.getDescription()));
        }
        // type tells MoreDetailsActivity which kind to show, and key names the extra holding the
        // list. A page carries none of these lists, so all three buttons hide.
        showMore(images_button, "image", "images", showNewsFeed.getImages());
        showMore(audios_button, "audio", "audios", showNewsFeed.getAudios());
        showMore(videos_button, "video", "videos", showNewsFeed.getVideos());
    }

    /**
     * Shows the button only when the list has items; it opens MoreDetailsActivity with the list
     * under the key that the type reads.
     */
    private void showMore(Button button, final String type, final String key, final List<? extends Parcelable> list) {
        // A null or empty list hides the button, so no listener is attached.
        if (list == null || list.isEmpty()) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        // The listener captures this list, so it always opens the media of the story that was
        // shown last.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, MoreDetailsActivity.class);
                intent.putExtra("type", type);
                // Copied into an ArrayList because the extra needs one; each element is written
                // through its own writeToParcel.
                intent.putParcelableArrayListExtra(key, new ArrayList<Parcelable>(list));
                startActivity(intent);
                overridePendingTransition(0, 0);
            }
        });
    }
}
