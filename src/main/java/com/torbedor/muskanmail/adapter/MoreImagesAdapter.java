/*
 * Shows gallery images in a RecyclerView, each loaded by Picasso into a 400x400 thumbnail, with
 * the app background for an empty URL and an error drawable when loading fails. Tapping a
 * thumbnail opens FullimgeActivity and passes the image URL in the "img" extra.
 */
package com.torbedor.muskanmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.muskanmail.FullimgeActivity;
import com.torbedor.muskanmail.R;
import com.torbedor.muskanmail.model.GalleryImage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MoreImagesAdapter extends RecyclerView.Adapter<MoreImagesAdapter.MyHolder> {
     Context context;
    List<GalleryImage> galleryImageslist;
    GalleryImage galleryImage;

    /**
     * Keeps the given list itself; rows read from it by position.
     */
    public MoreImagesAdapter(Context context, List<GalleryImage> galleryImageslist) {
        this.context = context;
        this.galleryImageslist = galleryImageslist;
    }

    @Override
    public int getItemCount() {
        return galleryImageslist.size();
    }

    @NonNull
    @Override
    public MoreImagesAdapter.MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.show_images_adapter,parent,false);
        return new MoreImagesAdapter.MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        galleryImage=galleryImageslist.get(position);
        // An empty URL gets the background image directly instead of being sent to Picasso.
        if (galleryImage.getUrl().isEmpty()){
            holder.imageview.setImageResource(R.drawable.app_background);
        }else {
            // noFade shows the loaded image at once, with no fade-in over the previous content of
            // a recycled view.
            Picasso.with(context).load(galleryImage.getUrl()).noFade().resize(400,400).error(R.drawable.error).into(holder.imageview);
        }
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up again at tap time with the position captured at bind, since the shared
                // galleryImage field holds whichever item was bound last.
                galleryImage=galleryImageslist.get(position);
                Intent intent=new Intent(context,FullimgeActivity.class);
                intent.putExtra("img",galleryImage.getUrl());
                context.startActivity(intent);
            }
        });
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageview;
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            imageview=itemView.findViewById(R.id.imageview);
        }
    }
}
