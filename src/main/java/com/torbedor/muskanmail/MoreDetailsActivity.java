/*
 * Shows a vertical list of images, audio files or YouTube videos passed in by the starting Intent,
 * and the Intent's "type" extra picks the adapter. onCreate first sets up the views, the toolbar
 * and the RecyclerView, and only then checks connectivity, because getData uses the list and the
 * spinner. While offline, the no-internet layout stays up and the check repeats every two seconds
 * until a connection is found, after which the data loads once. For audio, the adapter's players
 * are released on pause and stop and rebuilt by rebinding on resume.
 */
package com.torbedor.muskanmail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.muskanmail.adapter.MoreImagesAdapter;
import com.torbedor.muskanmail.adapter.YoutubeVideoAdapter;
import com.torbedor.muskanmail.model.AudioFile;
import com.torbedor.muskanmail.model.GalleryImage;
import com.torbedor.muskanmail.model.YoutubeVideo;
import com.torbedor.muskanmail.utils.Constants;

import java.util.List;

public class MoreDetailsActivity extends AppCompatActivity {

    RelativeLayout nointernetlayout;
    TextView noinernet_text;
    ProgressBar loading_spinner;
    Toolbar toolbar;


    MoreImagesAdapter moreImagesAdapter;
    MoreAudiosAdapter moreAudiosAdapter;
    YoutubeVideoAdapter youtubeVideoAdapter;

    List<AudioFile> audioFileList;
    List<GalleryImage> galleryImageList;
    List<YoutubeVideo> videoList;

    RecyclerView recyclerView;

    /**
     * The pending retry while offline; onDestroy removes it, so it does not outlive the screen.
     */
    Runnable internetRetry;
    /**
     * Created while the activity is constructed on the main thread, so posted retries run on the
     * UI thread and can touch views.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_details);
        init();
        setUpToolbar();
        setLayoutManager();
        Checkinternet();

    }

    /**
     * Each offline pass posts one new retry after 2000 ms and stores it in internetRetry. Only the
     * latest retry is ever pending, and that is the one onDestroy removes.
     */
    public void Checkinternet() {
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
            getData();
        }

    }

    /**
     * The list is read as a parcelable array from the extra whose key matches the type. If the
     * type matches none of the three, no adapter is set, but the list is still shown and the
     * spinner hidden.
     */
    private void getData() {
        loading_spinner.setVisibility(View.VISIBLE);
        if (getIntent().getExtras() != null) {
            final Intent intent = getIntent();
            if (intent.getStringExtra("type").equals("image")) {

                galleryImageList = getIntent().getExtras().getParcelableArrayList("images");
                moreImagesAdapter= new MoreImagesAdapter(this, galleryImageList);
                recyclerView.setAdapter(moreImagesAdapter);

            } else if (intent.getStringExtra("type").equals("audio")) {
                audioFileList = getIntent().getExtras().getParcelableArrayList("audios");
                moreAudiosAdapter= new MoreAudiosAdapter(this, audioFileList);
                recyclerView.setAdapter(moreAudiosAdapter);
            }else if (intent.getStringExtra("type").equals("video")) {
                videoList = getIntent().getExtras().getParcelableArrayList("videos");
                youtubeVideoAdapter= new YoutubeVideoAdapter(this, videoList);
                recyclerView.setAdapter(youtubeVideoAdapter);
            }

            recyclerView.setVisibility(View.VISIBLE);
            loading_spinner.setVisibility(View.GONE);
            nointernetlayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only the status views are found here; the toolbar and the list are looked up in setUpToolbar
     * and setLayoutManager.
     */
    private void init() {
        nointernetlayout = findViewById(R.id.nointernet_layout);
        noinernet_text = findViewById(R.id.noinernet_text);
        loading_spinner = findViewById(R.id.loading_spinner);

    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null once setSupportActionBar has run; the up arrow finishes
        // the activity through the listener below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void setLayoutManager(){

        recyclerView = findViewById(R.id.recyclerView);
        // Fixed size lets adapter changes skip relayout of the RecyclerView itself. The list stays
        // hidden until getData fills it.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager  = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinding the rows gives them new players in place of those released at pause
        if (moreAudiosAdapter != null) {
            moreAudiosAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        // The audio players are released when the screen is paused. onStop() repeats the call, and
        // after the first release it does nothing because the player references have been cleared.
        if (moreAudiosAdapter != null) {
            moreAudiosAdapter.releasePlayer();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (moreAudiosAdapter != null) {
            moreAudiosAdapter.releasePlayer();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops a retry still queued from the offline loop, so Checkinternet does not run after
        // the screen is destroyed.
        handler.removeCallbacks(internetRetry);
        super.onDestroy();
    }
}
