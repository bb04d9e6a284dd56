/*
 * Shows one image, loaded by Picasso from the URL in the "img" extra, under a toolbar whose back
 * arrow closes the screen. If loading fails, the bundled error drawable is shown instead.
 */
package com.torbedor.muskanmail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.squareup.picasso.Picasso;

/**
 * Shows the image named by the "img" extra across the screen.
 */
public class FullimgeActivity extends AppCompatActivity {

    Toolbar toolbar;
    ImageView full_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullimge);
        full_image = findViewById(R.id.full_image);
        setUpToolbar();
        // Loading is asynchronous, so the view stays empty until Picasso delivers the image or the
        // error drawable.
        Picasso.with(this).load(getIntent().getStringExtra("img")).error(R.drawable.error).into(full_image);
    }

    private void setUpToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar exists because setSupportActionBar has just installed the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
