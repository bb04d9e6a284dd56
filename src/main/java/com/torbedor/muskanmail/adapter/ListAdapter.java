/*
 * Binds FeedData items to rows that show either a member card or a feed entry, chosen per item by
 * whether it has a name. Member descriptions are HTML; the adapter acts as the Html.ImageGetter,
 * so each img tag gets a placeholder drawable at once while LoadImage downloads the real picture
 * in the background and swaps it in. Image loads and row taps rely on the description view stored
 * in the shared user_description field at bind time. Tapping a member opens NewsFeedActivity for
 * that member's stories, tapping a feed opens DetailsActivity, and the register text opens
 * RegisterActivity.
 */
package com.torbedor.muskanmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torbedor.muskanmail.DetailsActivity;
import com.torbedor.muskanmail.NewsFeedActivity;
import com.torbedor.muskanmail.R;
import com.torbedor.muskanmail.RegisterActivity;
import com.torbedor.muskanmail.model.FeedData;
import com.squareup.picasso.Picasso;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.MyHolder> implements Html.ImageGetter {
    /**
     * Shared across rows: it is reassigned at every bind and in each holder's constructor. Each
     * image load keeps the description view that was set when it started, which is its own row's.
     */
    TextView user_description;
    Context context;
    FeedData feedData;
    List<FeedData> feedDataList;
    private Drawable empty;

    /**
     * Keeps the caller's list object itself, so getItemCount and the click handlers see whatever
     * that list holds.
     */
    public ListAdapter(Context context, List<FeedData> feedDataList) {
        this.context = context;
        this.feedDataList = feedDataList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_list_adapter, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        feedData = feedDataList.get(position);
        Gson gson = new GsonBuilder().create() ;
        // The item is serialized to JSON only to test for a "name" key; Gson drops null fields by
        // default, so the key exists exactly when getName() is non-null.
        String gsonStr = gson.toJson(feedData);

        JSONObject jObj = null;
        try {
            jObj = new JSONObject(gsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Member layout and feed layout share one row view, so each branch must set both layouts'
        // visibility to undo what a recycled row showed before.
        if (jObj.has("name")) {
            holder.layout_user.setVisibility(View.VISIBLE);
            holder.layout.setVisibility(View.GONE);
            if (position == 0) {
                // The register card appears only on a member row at position 0.
                holder.register_member.setVisibility(View.VISIBLE);
            } else {
                holder.register_member.setVisibility(View.GONE);
            }
            holder.user_name.setText(feedData.getName());
            if (feedData.getImage().isEmpty()) {
                holder.user_imageview.setImageResource(R.drawable.app_background);
            } else {
                Picasso.with(context).load(feedData.getImage()).resize(400, 400).error(R.drawable.app_background).into(holder.user_imageview);
            }
            // point at the description view of the row being bound
            user_description = holder.itemView.findViewById(R.id.user_description);
            if (feedData.getDescription() != null) {
                // Passing this as the ImageGetter makes fromHtml call getDrawable for each img tag
                // while user_description still points at this row.
                Spanned htmlSpan = Html.fromHtml(feedData.getDescription(), this, null);
                user_description.setText(htmlSpan);
            } else {
                user_description.setText("Not Available");
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the item again at tap time using the position captured when the row
                    // was bound.
                    feedData = feedDataList.get(position);
                    // Upper-cases the first letter only: "sports" becomes "Sports".
                    String categiryName=(feedData.getName().substring(0,1).toUpperCase()+feedData.getName().substring(1));
                    Intent intent = new Intent(context, NewsFeedActivity.class);
                    intent.putExtra("type", "category");
                    intent.putExtra("name",categiryName);
                    intent.putExtra("url_category", feedData.getMember_stories_url());
                    context.startActivity(intent);
                }
            });

            holder.register_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RegisterActivity.class);
                    intent.putExtra("member_type", "Member");
                    context.startActivity(intent);
                }
            });

        } else {
            holder.layout.setVisibility(View.VISIBLE);
            holder.layout_user.setVisibility(View.GONE);
            holder.register_member.setVisibility(View.GONE);
            holder.name.setText(feedData.getTitle());
            if (feedData.getImage().isEmpty()) {
                holder.imageview.setImageResource(R.drawable.app_background);
            } else {
                Picasso.with(context).load(feedData.getImage()).resize(400, 400).error(R.drawable.app_background).into(holder.imageview);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedData = feedDataList.get(position);
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("type", "feed_url");
                    intent.putExtra("feed_url", feedData.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return feedDataList.size();
    }

    @Override
    public Drawable getDrawable(String s) {
        // The LevelListDrawable starts at level 0 showing the "not found" image sized to its
        // intrinsic bounds; LoadImage later adds level 1 and switches to it.
        LevelListDrawable mDrawable = new LevelListDrawable();
        empty = context.getResources().getDrawable(R.drawable.image_not_found);
        mDrawable.addLevel(0, 0, empty);
        mDrawable.setBounds(0, 0, empty.getIntrinsicWidth(), empty.getIntrinsicHeight());
        // The download runs off the main thread; the placeholder is returned at once so the text
        // can render immediately.
        new LoadImage().execute(s, mDrawable);
        return mDrawable;
    }

    class LoadImage extends AsyncTask<Object, Void, Bitmap> {
        private LevelListDrawable mDrawable;
        /**
         * Captured when the task is constructed, inside getDrawable during the bind, so it is the
         * view of the row that requested the image.
         */
        private TextView user_description = ListAdapter.this.user_description;
        @Override
        protected Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            mDrawable = (LevelListDrawable) args[1];
            Bitmap bitmap = null;
            // A failed download leaves bitmap null, and onPostExecute then keeps the placeholder.
            try (InputStream is = new URL(source).openStream()) {
                bitmap = BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                mDrawable.addLevel(1, 1, d);
                // Width is capped at the TextView's width; for a view 600 wide and a 1200x800
                // bitmap, width is 600 and the height keeps the ratio at 600*800/1200 = 400.
                int width = user_description.getWidth() < bitmap.getWidth() ? user_description.getWidth() : bitmap.getWidth();
                int height = width * bitmap.getHeight() / bitmap.getWidth();
                mDrawable.setBounds(0, 0, width, height);
                mDrawable.setLevel(1);
                // re-set the text so the TextView lays out the loaded image
                CharSequence t = user_description.getText();
                user_description.setText(t);
            }
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layout,layout_user;
        ImageView imageview,user_imageview;
        TextView name,user_name;
        CardView register_member;
        TextView register_text;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            // Also points the adapter's shared user_description field at this new holder's view.
            imageview = itemView.findViewById(R.id.imageview);
            name = itemView.findViewById(R.id.name);
            layout = itemView.findViewById(R.id.layout);
            layout_user = itemView.findViewById(R.id.layout_user);
            user_name = itemView.findViewById(R.id.user_name);
            user_imageview = itemView.findViewById(R.id.user_imageview);
            user_description = itemView.findViewById(R.id.user_description);
            register_member = itemView.findViewById(R.id.register_member);
            register_text = itemView.findViewById(R.id.register_text);

            // Every holder loads its typeface from assets again.
            Typeface opensans_regular= Typeface.createFromAsset(context.getAssets(),
                    "fonts/OpenSans-Regular.ttf");

            name.setTypeface(opensans_regular);
            user_name.setTypeface(opensans_regular);
            user_description.setTypeface(opensans_regular);
            register_text.setTypeface(opensans_regular);
        }
    }
}
