/*
 * Shows a news feed screen with a side drawer of categories. On create it reads intent extras,
 * which can pick a category feed and show timed welcome dialogs, then waits for connectivity. Once
 * connected, it loads either the general feed or one category's feed into the RecyclerView, and
 * loads the drawer menus into the ExpandableListView. Requests go through RetrofitAPI
 * asynchronously; callbacks update shared fields such as share_url, which the toolbar's share
 * button reads later. Views and fonts must be set up in init, setUpToolbar and setLayoutManager
 * before any request, because the callbacks and Checkinternet use them directly.
 */
package com.torbedor.muskanmail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.muskanmail.adapter.ListAdapter;
import com.torbedor.muskanmail.adapter.SubCategoryAdapter;
import com.torbedor.muskanmail.model.FeedData;
import com.torbedor.muskanmail.model.FeedDetails;
import com.torbedor.muskanmail.model.MainMenus;
import com.torbedor.muskanmail.model.Menusdrawer;
import com.torbedor.muskanmail.model.Subcat;
import com.torbedor.muskanmail.model.SuperSubcat;
import com.torbedor.muskanmail.utils.Constants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that owns the feed list, the drawer menu and the no-connection retry loop; all network
 * results land in its fields and views.
 */
public class NewsFeedActivity extends AppCompatActivity {

    DrawerLayout drawerLayout;
    ActionBarDrawerToggle actionBarDrawerToggle;
    /**
     * Drawer menus from the server response, with the fixed Members and Organisations entries
     * appended after parsing.
     */
    List<Menusdrawer> menusdrawerList = new ArrayList<>();
    /**
     * Combined list shown in the drawer: the fixed Home entry first, then everything from
     * menusdrawerList; its indexes are the group positions used as keys in listChild.
     */
    List<Menusdrawer> drawerGroupList = new ArrayList<>();
    List<Subcat> subcatList = new ArrayList<>();
    List<SuperSubcat> superSubcatList = new ArrayList<>();
    RelativeLayout nointernetlayout;
    TextView noinernet_text;
    /**
     * The retry runnable in Checkinternet and its later removal always go through this Handler;
     * created in onCreate.
     */
    Handler handler;
    /**
     * Holds only the most recently scheduled retry runnable; Checkinternet overwrites it on each
     * failed check, and onDestroy removes it.
     */
    Runnable internetRetry;
    RecyclerView recyclerView;
    ProgressBar loading_spinner;
    Toolbar toolbar;
    /**
     * True for two seconds after the first back press at task root; a second press in that window
     * exits.
     */
    private boolean doubleBackToExitPressedOnce = false;
    TextView no_data_found;
   ListAdapter listAdapter;
   SubCategoryAdapter subCategoryAdapter;
    Dialog dialog_sucess;
    Dialog dialog_member;
    ImageView toolbar_share;
    ImageView toolbar_search;
    /**
     * Maps each drawer group position to its sub-category list; filled in getDrawerMenus in the
     * same order as drawerGroupList so the adapter can look children up by group index.
     */
    LinkedHashMap<Integer, List<Subcat>> listChild;
    ExpandableListView expandableListView;
    List<FeedData> feedDataList;
    /**
     * URL of the current feed's share page; stays null until a successful feed response sets it,
     * and the share button does nothing while it is null.
     */
    String share_url;
    Typeface openSans_semibold, openSans_Regular,openSans_bold, openSans_Light;
    String message_member;
    /**
     * Non-null only when the activity was opened with type "category"; this decides whether
     * Checkinternet loads a category feed or the general feed.
     */
    String url_category;
    String user_is_paid;
    String menu_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before the toolbar and layout manager are set up, because Checkinternet
        // and the network callbacks below use these fields right away.
        super.onCreate(savedInstanceState);
        // Must be created before Checkinternet, which posts retries on this handler.
        handler = new Handler();
        setContentView(R.layout.activity_news_feed);
        init();
        setUpToolbar();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.bottom_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_color));
        }

        setLayoutManager();
        if (getIntent().getExtras() != null  ) {

            // A "category" launch supplies the feed URL and the name used in the toolbar title,
            // for example "Newsroom - " followed by the category name.
            if(getIntent().getStringExtra("type")!=null && getIntent().getStringExtra("type").equals("category")){
                url_category =getIntent().getStringExtra("url_category");
                menu_name= getIntent().getStringExtra("name");
            }

            if (getIntent().getExtras() != null && getIntent().getStringExtra("login_success_dialog") != null &&
                    getIntent().getStringExtra("login_success_dialog").equals("success")){
                // The success dialog closes itself after 5000 ms unless the OK button has already
                // dismissed it.
                showLoginSucessDialog();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_sucess.dismiss();
                    }
                }, 5000);
            }

            if (getIntent().getExtras() != null && getIntent().getStringExtra("message_member") != null){
                // The message must be stored before the dialog is built, because
                // showMemberRegisterDialog copies it into the dialog's text view.
                message_member =getIntent().getStringExtra("message_member");
                showMemberRegisterDialog();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog_member.dismiss();
                    }
                }, 5000);
            }
        }

        // Runs only after the intent extras are read, since the choice between category feed and
        // general feed depends on url_category.
        Checkinternet();


        // Keeps at most one drawer group open: expanding group 5 while group 2 is open collapses
        // 2. previousGroup starts at -1 before the first expansion.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            int previousGroup = -1;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup)
                    expandableListView.collapseGroup(previousGroup);
                previousGroup = groupPosition;
            }
        });

    }

    /**
     * Binds the views and loads the OpenSans typefaces into fields that the dialogs and the
     * no-connection text reuse, then creates the empty group-to-children map.
     */
    public void init() {
        nointernetlayout = findViewById(R.id.nointernet_layout);
        noinernet_text = findViewById(R.id.noinernet_text);
        loading_spinner = findViewById(R.id.loading_spinner);
        expandableListView = findViewById(R.id.expandible_listview);
        no_data_found = findViewById(R.id.no_data_found);


        openSans_Light = Typeface
                .createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Light.ttf");
        openSans_semibold = Typeface
                .createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Semibold.ttf");
        openSans_bold = Typeface
                .createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Bold.ttf");
        openSans_Regular = Typeface
                .createFromAsset(getApplicationContext().getAssets(), "fonts/OpenSans-Regular.ttf");

        noinernet_text.setTypeface(openSans_Regular);
        // Must exist before getDrawerMenus runs, because that callback writes into it without
        // creating it.
        listChild = new LinkedHashMap<Integer, List<Subcat>>();
    }

    /**
     * Polls connectivity every 2000 ms while offline and keeps the no-connection layout visible.
     * Once online, it cancels any pending retry, loads the chosen feed and loads the drawer menus.
     */
    public void Checkinternet() {
        if (!Constants.checkInternetConnection(getApplicationContext())) {
            nointernetlayout.setVisibility(View.VISIBLE);
            // retry every two seconds until a connection is available
            internetRetry = new Runnable() {
                public void run() {
                    // Recursive retry: each failed check schedules one more check, so there is
                    // never more than one pending check per call chain.
                    Checkinternet();
                }
            };
            handler.postDelayed(internetRetry, 2000);
        } else {

            // Clears the retry that is still queued, so no extra check fires after the connection
            // returns.
            if (handler != null && internetRetry != null) {
                handler.removeCallbacks(internetRetry);
                handler.removeCallbacksAndMessages(internetRetry);
            }

            if(url_category!=null){
                getSupportActionBar().setTitle("Newsroom" + " - " + menu_name);
                // The font is applied again because the title text just changed, and
                // applyFontForToolbarTitle finds the title view by matching its text.
                applyFontForToolbarTitle(NewsFeedActivity.this);
                getMenuFeed(url_category);
            }else {
                getNewsFeed();
            }
            getDrawerMenus();
        }
    }

    /**
     * Finds the toolbar child TextView whose text equals the current toolbar title and gives only
     * that one OpenSans Regular. If no child text matches, nothing changes.
     */
    public void applyFontForToolbarTitle(Activity context) {
        Toolbar toolbar = context.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
                if (tv.getText().equals(toolbar.getTitle())) {
                    tv.setTypeface(titleFont);
                    break;
                }
            }
        }
    }

    /**
     * Installs the toolbar as the action bar and links its navigation icon to the drawer. This
     * must run before Checkinternet, which calls getSupportActionBar to set the category title.
     */
    private void setUpToolbar( ) {
        drawerLayout = findViewById(R.id.drawerLayout);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        applyFontForToolbarTitle(NewsFeedActivity.this);
        getSupportActionBar().setTitle("Newsroom" + " - " + "Home");

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar, R.string.app_name, R.string.app_name);
        actionBarDrawerToggle.setDrawerIndicatorEnabled(true);
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Makes the drawer indicator match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Gives the feed RecyclerView a vertical linear layout; the adapter is attached later by the
     * feed callbacks.
     */
    public void setLayoutManager() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        LinearLayout menuActions = (LinearLayout) menu.findItem(R.id.activity_main_alerts_menu_item).getActionView();
        toolbar_search = menuActions.findViewById(R.id.search);
        toolbar_share = menuActions.findViewById(R.id.share);
        toolbar_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (share_url != null) {
                    // Opens the share page in whatever app handles ACTION_VIEW for the URL, with
                    // no transition animation.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(share_url));
                    startActivity(browserIntent);
                    overridePendingTransition(0, 0);
                }
            }
        });

        toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search screen; passing 0, 0 to overridePendingTransition turns off the
                // enter and exit animations.
                Intent search = new Intent(NewsFeedActivity.this.getApplicationContext(), SearchActivity.class);
                startActivity(search);
                overridePendingTransition(0, 0);

            }
        });

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates menu_main. onPrepareOptionsMenu depends on it containing the alerts item with a
     * LinearLayout action view.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Passes every selection on to the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads the feed at the given category URL. A successful response with an empty list shows the
     * no-data text instead of replacing the adapter.
     */
    public void getMenuFeed(String url) {
        feedDataList = new ArrayList<>();
        loading_spinner.setVisibility(View.VISIBLE);
        // enqueue returns at once, and Retrofit on Android runs the callbacks on the main thread,
        // so they can touch views directly.
        RetrofitAPI.getApiInterface().getMenuFeed(url).enqueue(new Callback<FeedDetails>() {
            @Override
            public void onResponse(Call<FeedDetails> call, Response<FeedDetails> response) {

                if (response.isSuccessful()) {
                    try {
                        FeedDetails feedDetails = response.body();
                        // A null body or a null flag throws here, and the catch below only prints
                        // it.
                        if (feedDetails.getSuccess()) {
                            feedDataList = feedDetails.getData();
                            if(feedDataList.size()>0) {
                                no_data_found.setVisibility(View.GONE);
                                listAdapter = new ListAdapter(NewsFeedActivity.this, feedDataList);
                                recyclerView.setAdapter(listAdapter);
                                listAdapter.notifyDataSetChanged();
                            }else {
                                no_data_found.setVisibility(View.VISIBLE);
                            }
                            loading_spinner.setVisibility(View.GONE);
                            share_url = feedDetails.getShare_url();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedDetails> call, Throwable t) {
                Log.d("responseFeed", call.toString() + t.toString());
                loading_spinner.setVisibility(View.GONE);
            }
        });
        // Runs right after the request is queued, not when the response arrives.
        nointernetlayout.setVisibility(View.GONE);
    }

    /**
     * Loads the general feed. Unlike getMenuFeed, an empty list still replaces the adapter and
     * does not show the no-data text.
     */
    public void getNewsFeed() {
        feedDataList = new ArrayList<>();
        loading_spinner.setVisibility(View.VISIBLE);
        RetrofitAPI.getApiInterface().getNewFeed().enqueue(new Callback<FeedDetails>() {
            @Override
            public void onResponse(Call<FeedDetails> call, Response<FeedDetails> response) {

                if (response.isSuccessful()) {
                    try {
                        FeedDetails feedDetails = response.body();
                        if (feedDetails.getSuccess()) {
                            feedDataList = feedDetails.getData();
                            listAdapter = new ListAdapter(NewsFeedActivity.this, feedDataList);
                            recyclerView.setAdapter(listAdapter);
                            listAdapter.notifyDataSetChanged();
                            loading_spinner.setVisibility(View.GONE);
                            share_url = feedDetails.getShare_url();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<FeedDetails> call, Throwable t) {
                Log.d("responseFeed", call.toString() + t.toString());
                loading_spinner.setVisibility(View.GONE);
            }
        });
        nointernetlayout.setVisibility(View.GONE);
    }

    /**
     * Builds the drawer: Home first, then the server menus, then the fixed Members and
     * Organisations entries. For example, three server menus give six groups with keys 0 to 5 in
     * listChild.
     */
    public void getDrawerMenus() {
        loading_spinner.setVisibility(View.VISIBLE);
        RetrofitAPI.getApiInterface().getMenus().enqueue(new Callback<MainMenus>() {
            @Override
            public void onResponse(Call<MainMenus> call, Response<MainMenus> response) {

                if (response.isSuccessful()) {
                    try {

                        // fixed "Home" entry placed before the server menus
                        Menusdrawer home = new Menusdrawer();
                        home.setId(0);
                        home.setType("category");
                        home.setUrl(Constants.DomainName + "stories");
                        home.setName("Home");
                        home.setSubcats(new ArrayList<Subcat>());
                        menusdrawerList.add(home);
                        drawerGroupList.addAll(menusdrawerList);

                        MainMenus mainMenus = response.body();
                        if (mainMenus.getSuccess()) {
                            // From here menusdrawerList refers to the response's own list, and the
                            // two fixed entries below are appended to that list.
                            menusdrawerList = mainMenus.getData();
                            Menusdrawer members = new Menusdrawer();
                            members.setId(18);
                            members.setType("category");
                            members.setUrl(Constants.DomainName + "members");
                            members.setName("Members");
                            members.setSubcats(new ArrayList<Subcat>());
                            menusdrawerList.add(members);

                            Menusdrawer org = new Menusdrawer();
                            org.setId(19);
                            org.setType("category");
                            org.setUrl(Constants.DomainName + "organizations");
                            org.setName("Organisations");
                            org.setSubcats(new ArrayList<Subcat>());
                            menusdrawerList.add(org);

                            // Appends after Home, so group 0 is always Home and the server menus
                            // start at group 1.
                            drawerGroupList.addAll(menusdrawerList);
                            if(drawerGroupList.size()>0){

                                for (int i = 0; i < drawerGroupList.size(); i++) {

                                    // A null sub-category list throws on size() and is caught
                                    // below, which stops the adapter from being built.
                                    subcatList =drawerGroupList.get(i).getSubcats();
                                    if(subcatList.size()>0){

                                    }else{
                                        subcatList =new ArrayList<>();
                                    }
                                    // Keys are group positions, not menu ids, so they follow the
                                    // order of drawerGroupList.
                                    listChild.put(i,subcatList);
                                }

                            }

                            subCategoryAdapter = new  SubCategoryAdapter(NewsFeedActivity.this, drawerGroupList, listChild);
                            expandableListView.setAdapter(subCategoryAdapter);
                            subCategoryAdapter.notifyDataSetChanged();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<MainMenus> call, Throwable t) {
                Log.d("responseFeed", call.toString() + t.toString());
                loading_spinner.setVisibility(View.GONE);
            }
        });
        nointernetlayout.setVisibility(View.GONE);
    }



    /**
     * Builds a full-screen, title-less dialog with a transparent background. requestWindowFeature
     * must come before setContentView, or Android throws.
     */
    public void showLoginSucessDialog() {

        dialog_sucess = new Dialog(NewsFeedActivity.this);
        // Touching outside does not close it; only the OK button or the timed dismiss in onCreate
        // does.
        dialog_sucess.setCanceledOnTouchOutside(false);
        dialog_sucess.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_sucess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_sucess.setContentView(R.layout.login_success_popup);
        dialog_sucess.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView success = dialog_sucess.findViewById(R.id.success);
        TextView login_success = dialog_sucess.findViewById(R.id.login_success);
        Button ok_btn = dialog_sucess.findViewById(R.id.ok_button);
        success.setTypeface(openSans_semibold);
        login_success.setTypeface(openSans_Regular);
        ok_btn.setTypeface(openSans_Regular);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_sucess.dismiss();
            }
        });
        dialog_sucess.show();
    }


    /**
     * Same full-screen dialog setup as the login dialog, but its body text is message_member,
     * which the caller must set first.
     */
    public void showMemberRegisterDialog() {

        dialog_member = new Dialog(NewsFeedActivity.this);
        dialog_member.setCanceledOnTouchOutside(false);
        dialog_member.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_member.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_member.setContentView(R.layout.member_register_popup);
        dialog_member.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        TextView success = dialog_member.findViewById(R.id.success);
        TextView member_register = dialog_member.findViewById(R.id.member_register);
        Button ok_btn = dialog_member.findViewById(R.id.ok_button);
        success.setTypeface(openSans_semibold);
        member_register.setTypeface(openSans_Regular);
        ok_btn.setTypeface(openSans_Regular);
        member_register.setText(message_member);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_member.dismiss();
            }
        });
        dialog_member.show();
    }

    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }

            this.doubleBackToExitPressedOnce = true;
            Toast.makeText(NewsFeedActivity.this.getApplicationContext(), "Press once again to exit", Toast.LENGTH_LONG).show();

            // Clears the flag after the same 2000 ms window, so an old first press cannot count
            // toward a later exit.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // A retry still queued while offline would outlive the screen. An open dialog closes with
        // the screen's window, so that its delayed dismiss later finds nothing to do.
        handler.removeCallbacks(internetRetry);
        if (dialog_sucess != null) {
            dialog_sucess.dismiss();
        }
        if (dialog_member != null) {
            dialog_member.dismiss();
        }
        super.onDestroy();
    }


}
