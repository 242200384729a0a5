/*
 * Shows a list of tags as clickable '#'-prefixed text chips inside a FlowLayout and reports taps
 * to a list delegate. The constructor sizes and centres the layout once, setTags makes it visible
 * and appends one TextView per tag up to a display limit, and clearTags removes every chip and
 * hides the layout. Chips are added to whatever the layout already holds, so clearTags is what
 * empties it between lists.
 */
package com.talvolio.android.ui.elements;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;

import java.util.List;

public class TagsContainer  {

    FlowLayout mTagsLayout;
    PixBaseListAdapter.BasePixDelegate mListDelegate;
    List<String> tags;

    public TagsContainer(FlowLayout tagsLayout, final PixBaseListAdapter.BasePixDelegate listDelegate) {
          mTagsLayout = tagsLayout;
          mListDelegate = listDelegate;
        // Layout params are replaced only when the parent is a LinearLayout, because
        // LinearLayout.LayoutParams only fit that parent; the width comes from the app state's
        // split width, centred, with equal top and bottom margins from a dimension resource.
        if (mTagsLayout!=null && mTagsLayout.getParent() instanceof LinearLayout) {
            LinearLayout.LayoutParams r = new LinearLayout.LayoutParams(PixAppState.getState().getSplitWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            r.gravity = Gravity.CENTER_HORIZONTAL;
            int tagMargin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.comps_feed_items_vertical_margin);
            r.setMargins(0, tagMargin, 0, tagMargin);
            mTagsLayout.setLayoutParams(r);
        }

    }

    public void setTags(List<String> tags) {
        // A null layout or null list leaves the view untouched, visibility included; the list
        // reference itself is kept for insertTags.
        if (mTagsLayout != null && tags != null) {
            mTagsLayout.setVisibility(View.VISIBLE);
            this.tags = tags;
            insertTags();
        }
    }

    private void insertTags() {
        if (mTagsLayout!=null) {
            for (int i = 0; i < tags.size(); i++) {
                // Stops once PixDefs.MAX_TAGS_TO_DISPLAY chips are added; with a limit of 3 and
                // five tags, only indices 0 to 2 appear.
                if (i == PixDefs.MAX_TAGS_TO_DISPLAY)
                    break;

                final String tag = tags.get(i);

                final TextView tagTextView = new TextView(PixApp.getContext());
                // The label always carries one leading '#': 'sun' becomes '#sun', and '#sun' is
                // shown as it is.
                if (tag!=null && tag.startsWith("#")) {
                    tagTextView.setText(tag);
                } else {
                    tagTextView.setText("#"+tag);
                }
                tagTextView.setTextColor(PixApp.getContext().getResources()
                        .getColor(R.color.grey_medium));
                tagTextView.setBackgroundColor(PixApp.getContext()
                        .getResources().getColor(R.color.tag_whitish));
                tagTextView.setPadding(
                        (int) PixApp.getContext().getResources()
                                .getDimension(R.dimen.comp_tag_padding), 0,
                        (int) PixApp.getContext().getResources()
                                .getDimension(R.dimen.comp_tag_padding), 0);
                tagTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListDelegate!=null) {
                            // The delegate receives the tag without its leading '#', so '#sun' is
                            // reported as 'sun'; a tag without '#' passes through unchanged.
                            if (tag!=null && tag.startsWith("#")) {
                                mListDelegate.onTagClick(tag.substring(1));
                            } else {
                                mListDelegate.onTagClick(tag);
                            }
                        }
                    }
                });
                mTagsLayout.addView(tagTextView);
            }
        }
    }

    public void clearTags() {
        if (mTagsLayout!=null) {
            mTagsLayout.removeAllViews();
            mTagsLayout.setVisibility(View.GONE);
        }
    }
}
