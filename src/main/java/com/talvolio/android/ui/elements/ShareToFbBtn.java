/*
 * A settings row for a sharing option: a checkbox on the left, a title, an account name line under
 * it, and an arrow on the right. Every constructor runs init to build the children. They are
 * placed by RelativeLayout rules that refer to one another through the fixed ids 1, 2 and 3. Taps
 * on the checkbox and taps elsewhere on the row go to two different delegate methods, and with no
 * delegate both do nothing. updateView switches between the checked look, which shows the account
 * name and arrow and aligns the title to the checkbox top, and the unchecked look.
 */
package com.talvolio.android.ui.elements;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;

public class ShareToFbBtn extends RelativeLayout implements View.OnClickListener {

	/**
	 * These ids exist only so sibling rules can find one another, so they need only be unique
	 * among this row's children.
	 */
	private static final int checkBoxId = 1, titleId = 2, arrowId = 3;
	ImageView checkBox;
	TextView title, username;
	ShareToFbBtnDelegate mDelegate = null;
	ImageView arrow;

	public interface ShareToFbBtnDelegate {
		void onShareToFbBtnClicked();

		void onShareToFbCheckboxClicked();
	};

	public ShareToFbBtn(Context context) {
		super(context);
		init();
	}

	public ShareToFbBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ShareToFbBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public void setDelegate(ShareToFbBtnDelegate delegate) {
		this.mDelegate = delegate;
	}

	public void init() {
		// The checkbox gets its own listener below, so its taps call the checkbox delegate method
		// instead of this row listener.
		setOnClickListener(this);

		// Add a checkbox indicating whether sharing to facebook
		// is enabled or not.
		checkBox = new ImageView(this.getContext());
		checkBox.setId(checkBoxId);
		checkBox.setBackgroundResource(R.drawable.check_off);
		// The checkbox fills the row's height.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int margin = PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.settings_item_horizontal_margin);
		// The right margin spaces the title away from the checkbox.
		params.setMargins(0, 0, margin, 0);
		this.addView(checkBox, params);
		checkBox.setOnClickListener(new OnClickListener() {
			@Override
            public void onClick(View v) {
				if (mDelegate != null)
					mDelegate.onShareToFbCheckboxClicked();
            }
		});

		// Add the title text-view.
		title = new TextView(this.getContext());
		title.setId(titleId);
		title.setText(PixApp.getContext().getResources().getString(R.string.facebook));
		title.setTextAppearance(this.getContext(), R.style.SettingsItemText);
		title.setBackgroundResource(R.color.transparent);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.RIGHT_OF, checkBoxId);
		this.addView(title, params);

		// Add the facebook username text-view. this is positioned under the
		// title text-view.
		username = new TextView(this.getContext());
		username.setTextAppearance(this.getContext(), R.style.SettingsItemExtraText);
		username.setBackgroundResource(R.color.transparent);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, titleId);
		params.addRule(RelativeLayout.ALIGN_LEFT, titleId);
		// LEFT_OF the arrow limits the name's right edge, so a long name does not run under the
		// arrow.
		params.addRule(RelativeLayout.LEFT_OF, arrowId);
		this.addView(username, params);

		// Add the arrow that indicates there is more menu that can be entered.
		arrow = new ImageView(this.getContext());
		arrow.setId(arrowId);
		arrow.setImageResource(R.drawable.settings_arrow);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.addView(arrow, params);
	}

	public void updateView(boolean enabled) {
		if (enabled) {
			checkBox.setBackgroundResource(R.drawable.check_on);
			// The name is read from app state on each call, so it matches the stored name when
			// updateView runs.
			username.setText(PixAppState.UserInfo.getFbUserName());
			username.setVisibility(VISIBLE);
			arrow.setVisibility(VISIBLE);
			// These new params replace all the title's rules. The title is aligned to the checkbox
			// top so the name line fits below it, instead of being centered.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_TOP, checkBoxId);
			params.addRule(RelativeLayout.RIGHT_OF, checkBoxId);
			title.setLayoutParams(params);
		} else {
			checkBox.setBackgroundResource(R.drawable.check_off);
			// INVISIBLE hides the name and arrow while both still take part in layout.
			username.setVisibility(INVISIBLE);
			arrow.setVisibility(INVISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// When unchecked there is no name line, so the title is centered vertically beside the
			// checkbox.
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			params.addRule(RelativeLayout.RIGHT_OF, checkBoxId);
			title.setLayoutParams(params);
		}
	}

	@Override
	public void onClick(View v) {
		// Only taps outside the checkbox reach this method.
		if (mDelegate != null)
			mDelegate.onShareToFbBtnClicked();
	}
}
