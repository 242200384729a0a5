/*
 * Binds a comment to a row with the commenter's picture, name, text and relative time. The picture
 * and the name both open the commenter's profile through the list delegate, using the data bound
 * when the tap happens. onNewData loads the picture, colours the name's parent, and shows the
 * name, text and time only when the comment has a valid full name, hiding all three otherwise.
 */
package com.talvolio.android.util.viewholders;

import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.android.ImagesLoader;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComment;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;

import java.text.ParseException;
import java.util.Date;

public class CommentViewHolder extends PixViewHolder {

    public ImageView commentPic = null;
    public TextView commenterName = null;
    public TextView comment = null;
    public TextView commentTime = null;

    /**
     * Any of these views is null when the inflated layout lacks its id; init and onNewData check
     * the text views before using them.
     */
    public CommentViewHolder(View view) {
        commentPic = (ImageView) view.findViewById(R.id.commentPic);
        commenterName = (TextView) view.findViewById(R.id.commenterName);
        comment = (TextView) view.findViewById(R.id.comment);
        commentTime = (TextView) view.findViewById(R.id.commentTime);
    }

    public void init(final PixBaseListAdapter.BasePixDelegate mListDelegate) {
        if (commentPic != null) {
            // The picture and name listeners do the same thing, so a tap on either opens the
            // profile for the comment's username.
            commentPic.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
                @Override
                public void onClick(View v, PixViewHolder vh) {
                    CommentViewHolder mvh = (CommentViewHolder) vh;
                    PixComment pixComment = (PixComment) mvh.data;
                    mListDelegate.onProfileClick(pixComment.getUsername());
                }
            });
        }
        if (commenterName != null) {
            commenterName.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
                @Override
                public void onClick(View v, PixViewHolder vh) {
                    CommentViewHolder mvh = (CommentViewHolder) vh;
                    PixComment pixComment = (PixComment) mvh.data;
                    mListDelegate.onProfileClick(pixComment.getUsername());
                }
            });
        }

    }

    @Override
    protected void onNewData(Object data) {
        PixComment pixComment = (PixComment) data;
        ImagesLoader.getInstance().loadImage(pixComment.getPicture(), ImagesLoader.IMG_PROFILE_THUMB, commentPic);
        if (commenterName != null) {
            final ViewParent layout = commenterName.getParent();
            // The brown background is applied only when the name sits directly inside a
            // RelativeLayout.
            if ((layout instanceof RelativeLayout)) {
                ((RelativeLayout) layout)
                        .setBackgroundColor(PixApp.getContext()
                                .getResources().getColor(R.color.brown));
            }
            if (Utils.isValidString(pixComment.getFullName())) {
                commenterName.setVisibility(View.VISIBLE);
                commenterName.setText(pixComment.getFullName());
            } else {
                commenterName.setVisibility(View.GONE);
            }
        }
        if (comment != null) {
            // The comment text is gated on the full name, not on the comment itself, so a comment
            // whose author has no valid full name stays hidden.
            if (Utils.isValidString(pixComment.getFullName())) {
                comment.setVisibility(View.VISIBLE);
                comment.setText(pixComment.getComment());
            } else {
                comment.setVisibility(View.GONE);
            }
        }
        if (commentTime != null) {
            if (Utils.isValidString(pixComment.getFullName())) {
                commentTime.setVisibility(View.VISIBLE);
                // A date that does not parse shows no time, not the previous bind's.
                try {
                    // Parses the server date with the shared formatter, then turns it into a
                    // phrase such as minutes or days ago.
                    Date comDate = PixDateFormat.getPixDateInstance().parse(pixComment.getDate());
                    commentTime.setText(PixDateFormat.getPixDateInstance().HumanFormat(comDate));
                } catch (ParseException e) {
                    e.printStackTrace();
                    commentTime.setText("");
                }
            } else {
                commentTime.setVisibility(View.GONE);
            }
        }
    }
}
