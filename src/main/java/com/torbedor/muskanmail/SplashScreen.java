/*
 * Shows the splash layout and colors the system bars, then after a one-second delay reads the
 * stored login flag and opens NewsFeedActivity, finishing itself so Back does not return here.
 */
package com.torbedor.muskanmail;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.torbedor.muskanmail.sharedPreference.SharedpreferenceUtility;
import com.torbedor.muskanmail.utils.Constants;

public class SplashScreen extends Activity {
ImageView logo;
    String loginsuccess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        logo=findViewById(R.id.logo);

        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Read inside the delayed task, so the flag's value at the end of the second is
                // used, not at creation.
                loginsuccess = SharedpreferenceUtility.getInstance(SplashScreen.this).getString(Constants.LOGINSUCCESS);
                if (loginsuccess.equals("Success")) {
                    Intent intent = new Intent(getApplicationContext(), NewsFeedActivity.class);
                    startActivity(intent);
                    finish();
                    // Zero animations make the switch to the feed screen instant, with no
                    // transition.
                    overridePendingTransition(0, 0);
                } else {
                    Intent iNext = new Intent(SplashScreen.this, NewsFeedActivity.class);
                    startActivity(iNext);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }
        }, 1000);


         // Navigation and status bar colors can only be set from API 21 onward, so older devices
         // keep their defaults.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.bottom_color));
            getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.status_color));
        }
    }

}
