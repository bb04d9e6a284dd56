/*
 * Supplies the top level of a nested drawer menu. Each menu entry is a group row, and its single
 * child is a whole second-level ExpandableListView fed by a SuperSubCategoryAdapter. The
 * constructor takes the menu entries plus a map from group position to that entry's subcategories.
 * getChildView then gathers, for each subcategory index, any non-empty third-level list and hands
 * both to the inner adapter. Tapping a group title opens a page or a category feed based on the
 * entry's type, while expanding a group shows the nested list. menusdrawer and the child-building
 * fields are overwritten on each bind, so they hold only the latest row's data.
 */
package com.torbedor.muskanmail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedor.muskanmail.DetailsActivity;
import com.torbedor.muskanmail.NewsFeedActivity;
import com.torbedor.muskanmail.R;
import com.torbedor.muskanmail.model.Menusdrawer;
import com.torbedor.muskanmail.model.Subcat;
import com.torbedor.muskanmail.model.SuperSubcat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class SubCategoryAdapter extends BaseExpandableListAdapter {

    private Context context;
    List<Menusdrawer> menusdrawerList;
    /**
     * Keyed by group position; getGroupView, getChild and getChildView expect a list, possibly
     * empty, for every group index.
     */
    LinkedHashMap<Integer, List<Subcat>> listChild;
    List<Subcat> subcatList;
    SuperSubCategoryAdapter superSubCategoryAdapter;
    LinkedHashMap<Integer, List<SuperSubcat>> listsubChild = new LinkedHashMap<>();
    Menusdrawer menusdrawer;
    List<SuperSubcat> superSubcatList = new ArrayList<>();

    View currentView;
    List<Subcat> subCat;

    public SubCategoryAdapter(Context context, List<Menusdrawer> menusdrawerList, LinkedHashMap<Integer, List<Subcat>> listChild) {
        this.context = context;
        this.menusdrawerList = menusdrawerList;
        this.listChild = listChild;
    }


    @Override
    public int getGroupCount() {
        if(menusdrawerList.size()==0){
            return 0;
        }else{
            return menusdrawerList.size();
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child: the child row is the entire second-level list built in getChildView,
        // not one row per subcategory.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menusdrawerList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listChild.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, taken from getGroupId and getChildId.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_first, null);
        }

        TextView textView_title = convertView.findViewById(R.id.rowParentText);
        final ImageView indicator = convertView.findViewById(R.id.indicator);

        // The typeface is loaded from assets again on every bind.
        Typeface openSans_semibold = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");

        if (isExpanded) {
            convertView.setBackgroundResource(R.color.dark_grey);
        } else {
            convertView.setBackgroundResource(R.color.toolbar_color);
        }

        textView_title.setTypeface(openSans_semibold);
        menusdrawer = menusdrawerList.get(groupPosition);
        textView_title.setText(menusdrawer.getName());

        // No subcategories means nothing to expand, so the indicator is hidden but keeps its
        // space; otherwise it shows minus when expanded and plus when collapsed.
        if (listChild.get(groupPosition).size() == 0){
            indicator.setVisibility(View.INVISIBLE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setImageResource(isExpanded ? R.drawable.minus : R.drawable.plus);
        }

        // The listener needs an effectively final reference to the row so it can recolor it on
        // tap.
        final View finalConvertView_first = convertView;
        textView_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalConvertView_first.setBackgroundResource(R.color.dark_grey);
                // Re-reads the entry at click time, because the shared field may by then hold
                // another row's data.
                menusdrawer = menusdrawerList.get(groupPosition);
                // A "page" entry opens DetailsActivity with its URL, and a "category" entry opens
                // NewsFeedActivity; any other type does nothing on tap.
                if (menusdrawer.getType().equals("page")){
                    Intent intent = new Intent(context, DetailsActivity.class);
                    intent.putExtra("type","page");
                    intent.putExtra("url_page",menusdrawer.getUrl());
                    context.startActivity(intent);
                } else if (menusdrawer.getType().equals("category")) {
                    Intent intent = new Intent(context, NewsFeedActivity.class);
                    intent.putExtra("type","category");
                    intent.putExtra("name", menusdrawer.getName());
                    intent.putExtra("url_category",menusdrawer.getUrl());
                    // NEW_TASK with CLEAR_TASK clears the current task, so the feed activity
                    // starts as its new root.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Fresh list and map on every call: the map is handed to a new inner adapter, so reusing
        // the old one would let the puts below change data held by an adapter built for an earlier
        // group.
        subCat = new ArrayList<>();
        superSubcatList = new ArrayList<>();
        listsubChild = new LinkedHashMap<>();

        // A new nested list is built on every call; convertView is not reused here.
        SecondLevelExpandableListView secondLevelELV = new SecondLevelExpandableListView(context);

        if (listChild.size() > 0) {

            subCat = listChild.get(groupPosition);
            if (subCat.size() > 0) {

                // Example: subcategories A, B, C where only B has two sub-subcategories give
                // listsubChild = {1: [those two]}; A and C get no key, which the inner adapter
                // counts as zero children.
                for (int i = 0; i < subCat.size(); i++){

                    if (subCat.get(i).getSubcats() != null){
                        superSubcatList = subCat.get(i).getSubcats();
                        if (superSubcatList.size() > 0){
                            listsubChild.put(i, superSubcatList);
                        }
                    }
                }

                superSubCategoryAdapter = new SuperSubCategoryAdapter(context, subCat, listsubChild);
                secondLevelELV.setAdapter(superSubCategoryAdapter);
                superSubCategoryAdapter.notifyDataSetChanged();
            }
        }
        // Hides the built-in arrow, since the group rows draw their own plus/minus indicator.
        secondLevelELV.setGroupIndicator(null);
        secondLevelELV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            // Position of the last expanded inner group; -1 until one has been expanded.
            int previousGroup = -1;

            // Keep only one second-level group expanded at a time
            @Override
            public void onGroupExpand(int i) {
                // Expanding the same group again skips the collapse.
                if (i != previousGroup)
                    secondLevelELV.collapseGroup(previousGroup);
                previousGroup = i;
            }

        });
        return secondLevelELV;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
