/*
 * Binds a challenge to a row that shows its banner image; tapping the image logs a featured-screen
 * event carrying the challenge tag, then passes that tag to the list delegate. init attaches the
 * listener once, and onNewData loads the banner for each newly bound challenge.
 */
package com.talvolio.android.util.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.talvolio.android.ImagesLoader;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixChallenge;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;

import java.util.HashMap;

public class ChallengeViewHolder extends PixViewHolder {

    public final ImageView challengeImage;

    public ChallengeViewHolder(View view) {
        challengeImage = (ImageView) view.findViewById(R.id.challengeImage);
    }

    public void init(final PixBaseListAdapter.BasePixDelegate mListDelegate) {

        if (challengeImage != null) {
            // The listener reads the holder's data when the tap happens, so a reused row reports
            // the challenge it shows at that moment.
            challengeImage.setOnClickListener(new PixBaseListAdapter.OnClickListener(this) {
                @Override
                public void onClick(View v, PixViewHolder vh) {
                    ChallengeViewHolder mvh = (ChallengeViewHolder) vh;
                    PixChallenge pixChallenge = (PixChallenge) mvh.data;
                    //send event
                    HashMap<String,String> mp = new HashMap<String, String>();
                    mp.put(PixDefs.APP_PARAM_TAG_NAME, pixChallenge.getTag());
                    PixAppState.logAppEvent(PixDefs.APP_SCREEN_FEATURED, PixDefs.APP_EVENT_VIEW_LISTING_PRESSED, mp);
                    mListDelegate.onTagClick(pixChallenge.getTag());
                }
            });
        }

    }

    @Override
    protected void onNewData(Object data) {
        PixChallenge challenge = (PixChallenge) data;
        // The banner is loaded at the split image size into challengeImage.
        ImagesLoader.getInstance().loadImage(challenge.getBanner(), ImagesLoader.IMG_SPLIT, challengeImage);
    }
}
