/*
 * Base RecyclerView holder: onBind records the adapter position, then calls the subclass's clear
 * so old content is reset before each bind.
 */
package com.torbedor.muskanmail.viewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ParentViewHolder extends RecyclerView.ViewHolder {

    private int mPosition;
    public ParentViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(int position) {
        this.mPosition = position;
        clear();
    }

    protected abstract void clear();
}
