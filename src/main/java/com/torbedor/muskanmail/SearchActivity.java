/*
 * Runs a live search as the user types in the toolbar's text field and lists the results in a
 * RecyclerView. Each change to the text, while the device is online, either starts a request
 * through getSearchFeeds or, when the field becomes empty, cancels the pending request and hides
 * the results. The reply callback fills feedDataList, builds a new ListAdapter over it and
 * switches between the list, the "no data found" view and the loading spinner. The close icon
 * drawn at the field's right edge is both the marker that a query exists and the tap target that
 * clears it.
 */
package com.torbedor.muskanmail;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.muskanmail.adapter.ListAdapter;
import com.torbedor.muskanmail.model.FeedData;
import com.torbedor.muskanmail.model.FeedDetails;
import com.torbedor.muskanmail.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity{
    String searchword;
  ImageView search_icon,left_arrow;
    RecyclerView recyclerView;
    ListAdapter listAdapter;
    /**
     * Null until the first search; getSearchFeeds replaces it with a fresh list, and a successful
     * reply replaces it with the server's list.
     */
    List<FeedData> feedDataList;
    /**
     * Holds the share URL from the most recent reply that parsed without error.
     */
    String share_url;
    TextView noinernet_text,no_data_found;
    RelativeLayout nointernetlayout;
    /**
     * Minimum query length that triggers a search; at 1 any non-empty text searches, while at 3,
     * texts of length 1 or 2 would neither search nor clear.
     */
    int SEARCH_LIMIT =1;
    Toolbar toolbar;
    EditText toolbar_title;
    ProgressBar loading_spinner;
    /** The latest query's request; a new query or clearing the field cancels it. */
    Call<FeedDetails> search_feeds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The text and touch listeners registered by onclick() use recyclerView, which is only
        // assigned in setLayoutManager(); this works because the listeners fire only on later user
        // input.
        init();
        setUpToolbar();
        onclick();
        setLayoutManager();
    }
    private void init() {
        nointernetlayout = findViewById(R.id.nointernet_layout);
        noinernet_text = findViewById(R.id.noinernet_text);
        loading_spinner = findViewById(R.id.loading_spinner);
        no_data_found = findViewById(R.id.no_data_found);
        left_arrow = findViewById(R.id.left_arrow);
        search_icon = findViewById(R.id.search_icon);

        toolbar_title = findViewById(R.id.toolbar_title);
        // The field starts without the close icon; the touch listener treats the presence of a
        // right drawable as "there is a query to clear".
        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        Typeface opensans_regular = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Regular.ttf");

        noinernet_text.setTypeface(opensans_regular);
    }
    private void onclick(){
        left_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        // Each keystroke of a non-empty query starts its own request and cancels the one before,
        // so only the latest query's reply is shown.
        toolbar_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When offline, only the no-internet layout is shown; no request is made and the
                // results stay as they were, until an online search hides the layout again at the
                // end of getSearchFeeds.
                if(!Constants.checkInternetConnection(getApplicationContext())){
                    nointernetlayout.setVisibility(View.VISIBLE);
                } else {
                    if (s.length() >=SEARCH_LIMIT) {
                        // The whole current text is read from the field, not just the changed part
                        // given in s.
                        searchword = toolbar_title.getText().toString();
                        Drawable img = getApplicationContext().getResources().getDrawable(R.drawable.close);
                        // Index 2 of the compound drawables is the right-hand one, which the touch
                        // listener below checks.
                        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                        getSearchFeeds(searchword);
                    }else if(s.length()==0){
                        if (search_feeds != null) {
                            search_feeds.cancel();
                        }
                        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        recyclerView.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.GONE);
                        feedDataList.clear();
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        toolbar_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getX() is relative to the view and getRight()-getLeft() is its width, so a
                    // tap counts only within the icon's width from the right edge: width 600, icon
                    // 48 wide, so x must be at least 552.
                    if(toolbar_title.getCompoundDrawables()[2] != null &&  event.getX() >= (toolbar_title.getRight()- toolbar_title.getLeft()- toolbar_title.getCompoundDrawables()[2].getBounds().width())){
                        // Emptying the text also fires onTextChanged with length 0, which cancels
                        // any pending request when online.
                        toolbar_title.setText("");
                        toolbar_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                        recyclerView.setVisibility(View.GONE);
                        no_data_found.setVisibility(View.GONE);
                        feedDataList.clear();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // toggleSoftInput flips the keyboard's current state rather than always
                        // showing it.
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

                    }
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
    }
    //setting up toolbar for activity
    private void setUpToolbar(){
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    public void setLayoutManager(){
        recyclerView= findViewById(R.id.recyclerView);
        // Fixed size means changes to the adapter's contents do not resize the RecyclerView
        // itself.
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    public void getSearchFeeds(String searchword) {
        // A new list per query, so a later clear on empty text does not touch the list held by an
        // older adapter.
        feedDataList = new ArrayList<>();
        recyclerView.setVisibility(View.GONE);
        loading_spinner.setVisibility(View.VISIBLE);
        no_data_found.setVisibility(View.GONE);
        // Canceling the previous call makes it end in onFailure, where its stale spinner handling
        // is skipped.
        if (search_feeds != null) {
            search_feeds.cancel();
        }
        search_feeds = RetrofitAPI.getApiInterface().getSearchFeeds(searchword);
        search_feeds.enqueue(new Callback<FeedDetails>() {
            @Override
            public void onResponse(Call<FeedDetails> call, Response<FeedDetails> response) {
                // A canceled request gets no response here, only onFailure.
                if (response.isSuccessful()){
                    // A null body or null data throws here and is caught, and counts as no match;
                    // share_url is then not updated.
                    try {
                        FeedDetails feedDetails = response.body();
                        // The server can return success false with a 2xx status; that case is
                        // shown the same as an empty result.
                        if (feedDetails.getSuccess()){
                            feedDataList = feedDetails.getData();
                            if (feedDataList.size()>0){
                                recyclerView.setVisibility(View.VISIBLE);
                                no_data_found.setVisibility(View.GONE);
                                // A new adapter is built for every reply instead of updating the
                                // old one.
                                listAdapter = new ListAdapter(SearchActivity.this,feedDataList);
                                recyclerView.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }else {
                                feedDataList.clear();
                                no_data_found.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);

                            }
                        }else {
                            feedDataList.clear();
                            no_data_found.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        loading_spinner.setVisibility(View.GONE);
                        share_url = feedDetails.getShare_url();
                    }catch (Exception e){
                        e.printStackTrace();
                        // The list is reset so a failed parse never leaves a partly built result
                        // behind.
                        feedDataList = new ArrayList<>();
                        no_data_found.setVisibility(View.VISIBLE);
                        loading_spinner.setVisibility(View.GONE);
                    }

                } else {
                    // A non-2xx status keeps whatever list was last shown in the RecyclerView,
                    // which getSearchFeeds already hid.
                    no_data_found.setVisibility(View.VISIBLE);
                    loading_spinner.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<FeedDetails> call, Throwable t) {
                Log.d("responseFeed", call + t.toString());
                // A request that a newer query replaced leaves the spinner to that query's request
                if (call == search_feeds) {
                    loading_spinner.setVisibility(View.GONE);
                }
            }
        });
        // Runs right after enqueue, before any reply, so the no-internet layout disappears as soon
        // as a search starts.
        nointernetlayout.setVisibility(View.GONE);
    }

}
