/*
 * Binds a news notification to a row: it maps the notification's type string to a numeric type,
 * colours the row as new or old, loads either a profile picture or a split thumbnail, and fills
 * the title, body and relative time. init must run before binding, since it stores the list and
 * news delegates and resolves the row colours that onNewData uses. Tapping the row opens a profile
 * or a split depending on the type, tapping the title always opens the profile, and both taps
 * repaint the row as old and record that on the notification.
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
import com.talvolio.android.data.PixNotification;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.time.PixDateFormat;

import java.text.ParseException;
import java.util.Date;

public class NewsItemViewHolder extends PixViewHolder {

    /**
     * Each type has an int code used in the switch, a string matched against the server value
     * ignoring case, and a body text read from resources once, when the class is first loaded, so
     * the app context must exist by then.
     */
    private final static int notificationTypeLiked = 0;
    private final static String notificationTypeLikedStr = "liked";
    private final static String notificationTypeLikedBody = PixApp.getContext()
            .getResources().getString(R.string.liked_your_split);
    private final static int notificationTypeCommented = 1;
    private final static String notificationTypeCommentedStr = "commented";
    private final static String notificationTypeCommentedBody = PixApp.getContext()
            .getResources().getString(R.string.commented_on_your_split);
    private final static int notificationTypeFollowed = 2;
    private final static String notificationTypeFollowedStr = "followed";
    private final static String notificationTypeFollowedBody = PixApp.getContext()
            .getResources().getString(R.string.started_following_you);
    private final static int notificationTypeJoined = 3;
    private final static String notificationTypeJoinedStr = "joined";
    private final static String notificationTypeJoinedBody = PixApp.getContext()
            .getResources().getString(R.string.joined_your_split);
    private final static int notificationTypeFbFriendJoined = 4;
    private final static String notificationTypeFbFriendJoinedStr = "fbFriendJoined";
    private final static String notificationTypeFbFriendJoinedBody = PixApp.getContext()
            .getResources().getString(R.string.a_facebook_friend_joind_talvolio);
    private final static int notificationTypeInvited = 5;
    private final static String notificationTypeInvitedStr = "invited";
    private final static String notificationTypeInvitedBody = PixApp.getContext()
            .getResources().getString(R.string.invited_you_to_a_split);
    /**
     * Returned for a null notification, a null type or any unmatched string; such a row gets the
     * split thumbnail and an empty body, and its tap opens the split.
     */
    private final static int notificationTypeUnknown = -1;

    private RelativeLayout newsItem;
    private ImageView newsItemPic;
    private TextView newsItemTitle;
    private TextView newsItemBody;
    private TextView newsItemTime;

    /**
     * These hold resolved colour values, not resource ids: the new-row colour, the old-row colour,
     * and the transparent background for the text views.
     */
    int newItemColorRes;
    int oldItemColorRes;
    int itemBgColorRes;


    PixBaseListAdapter.BasePixDelegate mListDelegate;
    NewsProviderDelegate mNewsDelegate;

    public NewsItemViewHolder(View view) {
        newsItem = (RelativeLayout) view.findViewById(R.id.newsItem);
        newsItemPic = (ImageView) view.findViewById(R.id.newsItemPic);
        newsItemTitle = (TextView) view.findViewById(R.id.newsItemTitle);
        newsItemBody = (TextView) view.findViewById(R.id.newsItemBody);
        newsItemTime = (TextView) view.findViewById(R.id.newsItemTime);
    }

    public void init(final PixBaseListAdapter.BasePixDelegate mListDelegate, NewsProviderDelegate newsDelegate) {
        this.mNewsDelegate = newsDelegate;
        this.mListDelegate = mListDelegate;
        // Colours are resolved once per holder here, so binding before init paints rows with
        // colour value 0.
        this.newItemColorRes = PixApp.getContext().getResources().getColor(R.color.new_news_item);
        this.oldItemColorRes = PixApp.getContext().getResources().getColor(R.color.whitish);
        this.itemBgColorRes = PixApp.getContext().getResources().getColor(R.color.transparent);

        if (newsItem != null) {
            newsItem.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
                @Override
                public void onClick(View v, PixViewHolder vh) {
                    NewsItemViewHolder mvh = (NewsItemViewHolder) vh;
                    PixNotification pixNotification = (PixNotification) mvh.data;
                    onNewsItemClick(pixNotification);
                }
            });
        }
        if (newsItemTitle != null) {
            newsItemTitle.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
                @Override
                public void onClick(View v, PixViewHolder vh) {
                    NewsItemViewHolder mvh = (NewsItemViewHolder) vh;
                    PixNotification pixNotification = (PixNotification) mvh.data;
                    //send event
                    PixAppState.logAppEvent(PixDefs.APP_SCREEN_NEWS, PixDefs.APP_EVENT_NEWS_ITEM_PROFILE_PRESSED, null);

                    mListDelegate.onProfileClick(pixNotification.getUsername());
                    // Like a row tap this marks the notification old, but it always opens the
                    // profile, whatever the type.
                    setViewAsOld(pixNotification);
                }
            });
            // The text views get a transparent background so the row colour set from the read
            // state shows behind them.
            newsItemTitle.setBackgroundColor(itemBgColorRes);
        }
        if (newsItemBody != null) {
            newsItemBody.setBackgroundColor(itemBgColorRes);
        }
        if (newsItemTime != null) {
            newsItemTime.setBackgroundColor(itemBgColorRes);
        }
    }

    @Override
    protected void onNewData(Object data) {
        PixNotification pixNotification = (PixNotification) data;

        int notificationType = getNotificationType(pixNotification);
        // Sets the row colour and the stored state before the content is filled in.
        setViewReadState(pixNotification);

        // Follow and Facebook-friend notifications are about a person and show a profile
        // thumbnail; every other type, unknown included, shows the split's thumbnail from its comp
        // URL.
        if (notificationType == notificationTypeFollowed || notificationType == notificationTypeFbFriendJoined) {
            ImagesLoader.getInstance().loadImage(pixNotification.getPicture(), ImagesLoader.IMG_PROFILE_THUMB, newsItemPic);
        } else {
            ImagesLoader.getInstance().loadImage(pixNotification.getCompUrl(), ImagesLoader.IMG_SPLIT_THUMB, newsItemPic);
        }

        if (newsItemTime != null) {
            try {
                Date comDate = PixDateFormat.getPixDateInstance().parse(pixNotification.getDate());
                newsItemTime.setText(PixDateFormat.getPixDateInstance().HumanFormat(comDate));
            } catch (ParseException e) {
                e.printStackTrace();
                // A date that fails to parse clears the time instead of leaving the previous
                // bind's text.
                newsItemTime.setText("");
            }
        }
        // Without a valid full name, the title and body are empty.
        boolean named = Utils.isValidString(pixNotification.getFullName());
        if (newsItemTitle != null) {
            newsItemTitle.setText(named ? pixNotification.getFullName() : "");
        }
        if (newsItemBody != null) {
            newsItemBody.setText(named ? getNotificationBody(notificationType) : "");
        }
    }

    /**
     * Compares the type string ignoring case, so 'Liked' and 'LIKED' both give 0; a null
     * notification, a null type or an unknown string gives -1.
     */
    private int getNotificationType(PixNotification pixNotification) {
        int notificationType = notificationTypeUnknown;

        if (pixNotification != null) {
            if (pixNotification.getNotificationType() != null) {
                if (pixNotification.getNotificationType().equalsIgnoreCase(notificationTypeFollowedStr)) {
                    notificationType = notificationTypeFollowed;
                } else if (pixNotification.getNotificationType().equalsIgnoreCase(notificationTypeLikedStr)) {
                    notificationType = notificationTypeLiked;
                } else if (pixNotification.getNotificationType().equalsIgnoreCase(notificationTypeJoinedStr)) {
                    notificationType = notificationTypeJoined;
                } else if (pixNotification.getNotificationType().equalsIgnoreCase(notificationTypeCommentedStr)) {
                    notificationType = notificationTypeCommented;
                } else if (pixNotification.getNotificationType().equalsIgnoreCase(notificationTypeFbFriendJoinedStr)) {
                    notificationType = notificationTypeFbFriendJoined;
                } else if (pixNotification.getNotificationType().equalsIgnoreCase(notificationTypeInvitedStr)) {
                    notificationType = notificationTypeInvited;
                }
            }
        }
        return notificationType;
    }

    private void onNewsItemClick(PixNotification pixNotification) {
        if (pixNotification != null) {
            int type = getNotificationType(pixNotification);
            // Follow and Facebook-friend notifications open the user's profile; all other types,
            // unknown included, open the split by comp id, each after logging its own news event.
            if (type == notificationTypeFollowed || type == notificationTypeFbFriendJoined) {
                //send event
                PixAppState.logAppEvent(PixDefs.APP_SCREEN_NEWS, PixDefs.APP_EVENT_NEWS_ITEM_PROFILE_PRESSED, null);
                mListDelegate.onProfileClick(pixNotification.getUsername());
            } else {
                //send event
                PixAppState.logAppEvent(PixDefs.APP_SCREEN_NEWS, PixDefs.APP_EVENT_NEWS_ITEM_SPLIT_PRESSED, null);
                mListDelegate.onCompImageClick(pixNotification.getCompId());
            }
            // Marking the row old on tap repaints it at once and stores state 2 on the
            // notification.
            setViewAsOld(pixNotification);
        }
    }

    /**
     * Unknown types match no case and give an empty body.
     */
    private String getNotificationBody(int type) {
            String retVal = "";
            switch (type) {
                case notificationTypeLiked:
                    retVal = notificationTypeLikedBody;
                    break;
                case notificationTypeCommented:
                    retVal = notificationTypeCommentedBody;
                    break;
                case notificationTypeFollowed:
                    retVal = notificationTypeFollowedBody;
                    break;
                case notificationTypeJoined:
                    retVal = notificationTypeJoinedBody;
                    break;
                case notificationTypeFbFriendJoined:
                    retVal = notificationTypeFbFriendJoinedBody;
                    break;
                case notificationTypeInvited:
                    retVal = notificationTypeInvitedBody;
                    break;
            }
            return retVal;
    }


    /**
     * State codes are 0 unknown, 1 new and 2 old; nothing changes unless the title's parent is a
     * RelativeLayout, and newsItemTitle must be non-null because its parent is read directly.
     */
    private void setViewReadState(PixNotification pixNotification) {
        if (pixNotification != null) {
            final ViewParent layout = newsItemTitle.getParent();
            if ((layout instanceof RelativeLayout)) {
                int notificationStateType = pixNotification.getState();
                //if we dont know the state we check approx if a notification is new
                if (notificationStateType == 0) {
                    notificationStateType = checkNotificationReadState(pixNotification);
                }
                // Any state other than 1, including 2 or an unexpected value, paints the row as
                // old.
                if (notificationStateType == 1) {
                    setViewAsNew(pixNotification);
                } else {
                    setViewAsOld(pixNotification);
                }
            }
        }
    }

    private int checkNotificationReadState(PixNotification pixNotification) {
        int retVal = 0;
        // Asks the news delegate whether the insert date counts as new, so the delegate from init
        // must be set for notifications whose state is 0. The answer is always 1 or 2, never 0.
        if (mNewsDelegate.isItemNew(pixNotification.getInsertDate())) {
            retVal = 1;
        } else {
            retVal = 2;
        }
        return retVal;
    }


    /**
     * Paints the row with the new-item colour when the row view exists and stores state 1 on the
     * notification even when it does not.
     */
    private void setViewAsNew(PixNotification pixNotification) {
        if (this.newsItem != null) {
            this.newsItem.setBackgroundColor(newItemColorRes);
        }
        pixNotification.setState(1);
    }

    /**
     * Paints the row with the old-item colour when the row view exists and stores state 2 on the
     * notification even when it does not.
     */
    private void setViewAsOld(PixNotification pixNotification) {
        if (this.newsItem != null) {
            this.newsItem.setBackgroundColor(oldItemColorRes);
        }
        pixNotification.setState(2);
    }

    /**
     * Supplied through init; isItemNew receives the notification's insert date as a string and
     * decides whether the row counts as new.
     */
    public interface NewsProviderDelegate {

        public boolean isItemNew(String date);

    }
}
