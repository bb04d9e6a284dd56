/*
 * Drives the second and third levels of the drawer menu inside one nested list. Each subcategory
 * is a group row, and its children are the sub-subcategories stored under that subcategory's index
 * in the map passed in. Group and child rows both pick their label by type (title for "page", name
 * for "category"), and on tap they start DetailsActivity or NewsFeedActivity by the same rule.
 * getGroupView loads the typefaces into fields that getChildView then reuses, so child rows depend
 * on a group row having been bound earlier. Several fields are scratch state overwritten on each
 * call.
 */
package com.torbedor.muskanmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.muskanmail.DetailsActivity;
import com.torbedor.muskanmail.NewsFeedActivity;
import com.torbedor.muskanmail.R;
import com.torbedor.muskanmail.model.Subcat;
import com.torbedor.muskanmail.model.SuperSubcat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SuperSubCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    List<Subcat> subcatList;
    Subcat subcatdata;
    /**
     * As built by SubCategoryAdapter, this is keyed by group position, and only groups with a
     * non-empty sub-subcategory list have a key.
     */
    LinkedHashMap<Integer, List<SuperSubcat>> listChild;
    /**
     * Scratch lists: superSubCatcount serves getChildrenCount, and superSubcats serves
     * getChildView.
     */
    List<SuperSubcat> superSubcats, superSubCatcount;
    LayoutInflater inflater;

    SuperSubcat superSubcatdata;

    Typeface openSans_semibold, openSans_Regular;
    public SuperSubCategoryAdapter(Context context, List<Subcat> subcatList, LinkedHashMap<Integer, List<SuperSubcat>> listChild) {
        this.context = context;
        this.subcatList = subcatList;
        this.listChild = listChild;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getGroupCount() {
       if(subcatList.size()==0){
           return 0;
       }else{
           return subcatList.size();
       }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing key means no children. For example, with the map {1: [x, y]}, group 0 finds
        // null and counts 0, while group 1 counts 2.
        if(listChild.size() > 0 && listChild.get(groupPosition) != null){
            superSubCatcount = listChild.get(groupPosition);

        }else{
            superSubCatcount = new ArrayList<>();
        }

        return superSubCatcount.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subcatList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listChild.get(groupPosition).size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_second, null);
        }

        TextView textView_title = convertView.findViewById(R.id.rowParentText);
        final ImageView indicator = convertView.findViewById(R.id.indicator);

        // Kept in fields because getChildView applies openSans_semibold without loading it itself.
        openSans_semibold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
        openSans_Regular = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");

        textView_title.setTypeface(openSans_semibold);

        if (isExpanded){
            convertView.setBackgroundResource(R.color.dark_grey);
        }else{
            convertView.setBackgroundResource(R.color.toolbar_color);
        }

        textView_title.setTypeface(openSans_semibold);
        subcatdata = subcatList.get(groupPosition);

        // Pages show their title and categories their name; other types set no text here.
        if(subcatdata.getType().equals("page")){
            textView_title.setText(subcatdata.getTitle());
        }else if(subcatdata.getType().equals("category")){
            textView_title.setText(subcatdata.getName());
        }

        // Uses the same count the list uses, so a subcategory with no key in the map shows no
        // indicator.
        if (getChildrenCount(groupPosition) == 0){
            indicator.setVisibility(View.INVISIBLE);
        }else{
            indicator.setVisibility(View.VISIBLE);
            indicator.setImageResource(isExpanded ? R.drawable.minus : R.drawable.plus);
        }

        textView_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                subcatdata = subcatList.get(groupPosition);

                // Same routing as the top-level rows: "page" opens DetailsActivity with url_page,
                // and "category" opens NewsFeedActivity; any other type does nothing.
                if (subcatdata.getType().equals("page")){
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("type","page");
                    intent.putExtra("url_page",subcatdata.getUrl());
                    context.startActivity(intent);

                } else if (subcatdata.getType().equals("category")) {
                    Intent intent = new Intent(context, NewsFeedActivity.class);
                    intent.putExtra("type","category");
                    intent.putExtra("name", subcatdata.getName());
                    intent.putExtra("url_category",subcatdata.getUrl());
                    // These flags clear the current task, so the feed becomes its root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated every time and convertView is ignored, so each child row gets its
        // own listener and background.
        final View finalConvertView = inflater.inflate(R.layout.row_third, null);

        superSubcats = new ArrayList<>();
        final TextView superSubcatTextTitle = finalConvertView.findViewById(R.id.rowThirdText);

        // Only the map's emptiness is checked. The lookup below relies on children being requested
        // only for groups whose getChildrenCount is above zero, which needs the key to be present.
        if (listChild.size() > 0) {

            superSubcats = listChild.get(groupPosition);
            // Uses the typeface stored by getGroupView; the field stays null until a group row has
            // been bound.
            superSubcatTextTitle.setTypeface(openSans_semibold);

            superSubcatdata = superSubcats.get(childPosition);
            if(superSubcatdata.getType().equals("page")){
                superSubcatTextTitle.setText(superSubcatdata.getTitle());
            }else if(superSubcatdata.getType().equals("category")){
                superSubcatTextTitle.setText(superSubcatdata.getName());
            }

            superSubcatTextTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Marks the tapped row dark grey before navigating.
                    finalConvertView.setBackgroundResource(R.color.dark_grey);

                    superSubcatdata = superSubcats.get(childPosition);
                    if (superSubcatdata.getType().equals("page")){
                        Intent intent = new Intent(context, DetailsActivity.class);
                        intent.putExtra("type","page");
                        intent.putExtra("url_page",superSubcatdata.getUrl());
                        context.startActivity(intent);

                    } else if (superSubcatdata.getType().equals("category")) {
                        Intent intent = new Intent(context, NewsFeedActivity.class);
                        intent.putExtra("type","category");
                        intent.putExtra("name", superSubcatdata.getName());
                        intent.putExtra("url_category",superSubcatdata.getUrl());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
        return finalConvertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
