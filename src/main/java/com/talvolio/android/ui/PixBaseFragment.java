/*
 * Provides the shared base for the app's fragments: it binds the host activity as an
 * IMainController in onAttach and clears it in onDetach, so every forwarding method does nothing
 * while detached. Subclasses set toolbar options (visibility, title image or text, logo, touch
 * propagation) through the protected setters, and onStart applies them to the R.id.toolbar layout
 * and shows or hides the "get started" login bar by the user's login state. Toolbar helpers only
 * work after updateToolbar has cached mToolbar, so they are no-ops before the first onStart.
 */
package com.talvolio.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.IMainController;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.ui.elements.GetStartedPopup;
import com.talvolio.android.util.Utils;

public abstract class PixBaseFragment extends Fragment{

	private static final String	TAG					= "BaseFragment";

	// Fragment Arguments
	public static final  String	FRAG_ARG_URL				= "FRAG_ARG_URL";
	public static final  String	FRAG_ARG_TITLE			= "FRAG_ARG_TITLE";
	public static final	 String	FRAG_ARG_SECURED		= "FRAG_ARG_SECURED";
	public static final	 String	PRAG_ARG_USERS_CONTEXT	= "PRAG_ARG_USERS_CONTEXT";
	public static final	 String	PRAG_ARG_USERS_FRAG_TYPE	= "PRAG_ARG_USERS_FRAG_TYPE";
	public static final  String	FRAG_ARG_COMP_ID		= "FRAG_ARG_COMP_ID";
	public static final  String	FRAG_ARG_COMP_FRAME_TYPE= "FRAG_ARG_COMP_TYPE";
	public static final  String FRAG_ARG_IN_LOGIN_PROCESS= "FRAG_ARG_IN_LOGIN_PROCESS";
	public static final  String PRAG_ARG_MYFEED_SEGMENT_TYPE = "PRAG_ARG_MYFEED_SEGMENT_TYPE";
	public static final  String FRAG_ARG_INVITEE_LIST = "FRAG_ARG_INVITEE_LIST";
	public static final  String FRAG_ARG_FB_FRIENDS_LIST = "FRAG_ARG_FB_FRIENDS_LIST";
	public static final String PRAG_ARG_TAG = "PRAG_ARG_TAG";
	public static final String PRAG_ARG_USERNAME = "PRAG_ARG_USERNAME";
	
	/**
	 * Holds the host activity cast in onAttach; null before attach and after detach, which is why
	 * each caller checks it.
	 */
	public IMainController			mController;

	// UI
	private boolean				isViewSecured = true;

	/**
	 * Root view of the fragment when a subclass assigns it; the click catcher in onStart,
	 * setEnable and removeFragmentViewFromParent act on it.
	 */
	View mFragmentView = null;
	
	private boolean propagateTouch = false;

	private boolean				showToolbar	= true;
	private int					toolbarTitleRes	= 0;
	private String 				toolbarTitleText = null;
	private int 				toolbarLogoRes = 0;

	private RelativeLayout mToolbar = null;
	private static final String TOOLBAR_TITLE_TEXT_TAG = "toolbarTitleText";
	
	/**
	 * Returned by toString, so log lines such as the one in onSaveInstanceState print this type's
	 * name.
	 */
	private EFragmentType		fragment_type	= EFragmentType.PIX_FRAGMENT;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.pixLog(TAG, "==> onCreate called. savedInstanceState is " + ((savedInstanceState!=null)?"not null":"null"));

		Bundle args = getArguments();
		if (args != null)
			isViewSecured = args.getBoolean(FRAG_ARG_SECURED, isViewSecured);

		// A logo set before onCreate, for example through setToolbarLogoRes, is kept; only the
		// unset value 0 falls back to the menu button.
		if (toolbarLogoRes == 0) {
			toolbarLogoRes = R.drawable.menu_btn;
		}

	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so any title or logo stored by the setters while the toolbar was
		// absent is applied here.
		updateToolbar();
		updateLoginToolbar();
		
		// Setting a click listener makes the root clickable, so it takes taps instead of letting
		// them reach views below it; setPropagateTouch(true) skips this and leaves taps free to
		// pass through.
		if (mFragmentView != null && propagateTouch == false) {
			mFragmentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onFragmentClick();
				}
			});
		}
	}
	
	/**
	 * Hook for subclasses, called by the root click listener set in onStart; does nothing here.
	 */
	protected void onFragmentClick() {
	}

	/* Cast parent activity to controller */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			mController = (IMainController) activity;
		} catch (ClassCastException e) {
			// Rethrown with a message naming the activity, so a host that lacks the interface
			// fails on attach rather than at a later call.
			throw new ClassCastException(activity.toString() + " must implement IMainController");
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mController = null;
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Utils.pixLog(TAG, "==> onSaveInstanceState called for fragment:"+fragment_type);
	}

	protected void removeFragmentViewFromParent() {
		// Requires mFragmentView to be non-null; removing it from its old parent lets the same
		// view be added to a new parent, since a view can have only one.
		ViewGroup parentViewGroup = (ViewGroup) mFragmentView.getParent();
		if (parentViewGroup != null) {
			parentViewGroup.removeView(mFragmentView);
		}
	}


	


	protected void setFragmentType (EFragmentType fragment_type) {
		this.fragment_type = fragment_type;
	}

	public EFragmentType getFragmentType () {
		return this.fragment_type;
	}

	
	public boolean isSecured() {
		// The argument, when present, wins over the field; with no arguments the field's value,
		// true unless a subclass changed it, is returned.
		boolean isSecured = isViewSecured;
		Bundle args = getArguments();
		if (args != null)
			isSecured = args.getBoolean(FRAG_ARG_SECURED, isSecured);
		return isSecured;
	}
	
	public void updateLoginToolbar() {
		if (!PixAppState.UserInfo.isUserLogedin()) {
			setLoginToolbarVisibility(View.VISIBLE);
		} else {
			// Any value other than VISIBLE hides the bar as GONE in setLoginToolbarVisibility, so
			// INVISIBLE here takes no space either.
			setLoginToolbarVisibility(View.INVISIBLE);
		}
	}
	
	public void setLoginToolbarVisibility(int visibility) {
		// Does nothing before the view exists or after it is destroyed.
		if (getView() != null) {
			ViewGroup getStarted = (ViewGroup)getView().findViewById(R.id.getStarted);
			if (visibility == View.VISIBLE) {
				if (getStarted != null) {
					getStarted.setVisibility(View.VISIBLE);
				} else {
					// First show: the bar is inflated from its ViewStub, which leaves the
					// hierarchy once inflated, so later calls find the stub gone and only the
					// inflated bar remains to toggle.
					ViewStub getStartedStub = (ViewStub)getView().findViewById(R.id.get_started_toolbar_stub);
					if (getStartedStub != null) {
						View login = getStartedStub.inflate();
						if (login != null) {
							TextView getStartedBtn = (TextView)login.findViewById(R.id.getStartedBtn);
							// FragmentOnClickListener passes this fragment to the popup as the
							// fragment argument.
							getStartedBtn.setOnClickListener(new FragmentOnClickListener(this) {
								@Override
								public void onClick(View v, PixBaseFragment fragment) {
									PixAppState.logAppEvent(PixDefs.APP_SCREEN_ANY_FEED, PixDefs.APP_EVENT_GET_STARTED_PRESSES, null);
									if (getActivity() != null) {
										GetStartedPopup popup = new GetStartedPopup(getActivity(), fragment);
										popup.show();
									}
								}
							});
						}
					}
				}
			} else {
				if (getStarted != null) {
					getStarted.setVisibility(View.GONE);
				} 
			}			
		}
	}

	protected void setToolbarVisible(boolean visible) {
		this.showToolbar = visible;
	}
	
	protected void setPropagateTouch(boolean propagate) {
		this.propagateTouch = propagate;
	}
	
	protected void setToolbarTitleRes(int toolbarTitle) {
		this.toolbarTitleRes = toolbarTitle;
	}

	protected void setToolbarTitleText(String toolbarTitle) {
		this.toolbarTitleText = toolbarTitle;
	}

	protected void onToolbarCenterClick() {
		Utils.pixLog(TAG, "ToolbarCenterClick");
	}

	protected void updateToolbarTitle(int titleRes) {
		// The resource is stored first, so a call made before the toolbar exists still takes
		// effect on the next updateToolbar.
		setToolbarTitleRes(titleRes);
		if (mToolbar == null) {
			return;
		}
		// An image title takes precedence: the text label is built only when the title resource is
		// 0 and a text was set.
		if (toolbarTitleRes != 0) {
			ImageView toolbarTitle = (ImageView)mToolbar.findViewById(R.id.toolbarTitle);
			if (toolbarTitle != null) {
				toolbarTitle.setImageResource(toolbarTitleRes);
				toolbarTitle.bringToFront();
			}
		} else if (toolbarTitleText != null) {
			ImageView toolbarTitle = (ImageView)mToolbar.findViewById(R.id.toolbarTitle);
			if (toolbarTitle != null && getActivity() != null) {
				// Each start sets the title again: the label of an earlier start is replaced.
				mToolbar.removeView(mToolbar.findViewWithTag(TOOLBAR_TITLE_TEXT_TAG));
				TextView titleText = new TextView(getActivity());
				titleText.setTag(TOOLBAR_TITLE_TEXT_TAG);
				titleText.setText(toolbarTitleText);
				titleText.setTextAppearance(getActivity(), R.style.ToolbarTitleText);
				titleText.setBackgroundResource(getResources().getColor(R.color.transparent));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The label sits at the left edge of the image title and is centred vertically in
				// the toolbar.
				params.addRule(RelativeLayout.ALIGN_LEFT, R.id.toolbarTitle);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				mToolbar.addView(titleText, params);
			}
		}

	}

	protected TextView addToolbarBtn(int bgResource, View.OnClickListener onClickListener, String str) {
		if (mToolbar == null || getActivity() == null) {
			return null;
		}

		// Fixed id for the single toolbar button; the lookup below finds it on a second call, so
		// each toolbar holds at most one such button and later calls return null.
		int toolbarButtonId = 123;

		if (mToolbar.findViewById(toolbarButtonId) != null) {
			return null;
		}

		// Minimum button width taken from the toolbar_btn_dimen resource, in pixels.
		int dimen		= PixApp.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_btn_dimen);
		
		TextView button = new TextView(getActivity());
		button.setBackgroundResource(bgResource);
		button.setOnClickListener(onClickListener);
		button.setId(toolbarButtonId);
		button.setMinimumWidth(dimen);
		if (str != null) {
			button.setText(str);
			button.setGravity(Gravity.CENTER);
			button.setTextAppearance(getActivity(), R.style.ToolbarBtnText);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The button is pinned to the right edge and fills the toolbar's height.
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mToolbar.addView(button, params);

		//Add left border - line 
		ImageView view = new ImageView(getActivity());
		view.setBackgroundResource(R.drawable.top_bar_btn_line);
		
		RelativeLayout.LayoutParams paramsLine = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Placed left of the button through its id, so the divider line follows the button
		// wherever it lands.
		paramsLine.addRule(RelativeLayout.LEFT_OF, toolbarButtonId);
		mToolbar.addView(view, paramsLine);
		return button;
	}
	
	public void updateToolbarLogo(int drawableRes) {

		if (mToolbar != null) {
			View view = mToolbar.findViewById(R.id.toolbarImage);
			if (view != null) {
				view.setBackgroundResource(drawableRes); //android:background instead of android:src 
			}
		}

		// Stored even when the toolbar is absent, so updateToolbar applies the logo on the next
		// start.
		setToolbarLogoRes(drawableRes);
	}

	/**
	 * Hides the logo and its border only on the current toolbar views; the choice is not stored.
	 */
	protected void hideToolbarLogo() {
		if (mToolbar != null) {
			View view = mToolbar.findViewById(R.id.toolbarImage);
			if (view != null) {
				view.setVisibility(View.GONE);
			}
			View viewBorder = mToolbar.findViewById(R.id.toolbarImageBorder);
			if (viewBorder != null) {
				viewBorder.setVisibility(View.GONE);
			}
		}
	}

	protected void onToolbarImageClick() {
		if (mController != null) {
			mController.onToolbarImageClick();
		}
	}

	protected void updateToolbar() {
		// With the toolbar turned off mToolbar stays null, so all other toolbar helpers do
		// nothing.
		if (showToolbar == false) {
			return;
		}
		// Needs the fragment view, which exists by onStart; once R.id.toolbar is found,
		// toolbarImage, toolbarCenter and toolbarTitle are taken to be inside it, since they are
		// used without null checks.
		mToolbar = (RelativeLayout)getView().findViewById(R.id.toolbar);
		if (mToolbar != null) {
			View toolbarImage = mToolbar.findViewById(R.id.toolbarImage);
			toolbarImage.setBackgroundResource(toolbarLogoRes); //android:background instead of android:src
			toolbarImage.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onToolbarImageClick();
				}
			});

			updateToolbarTitle(toolbarTitleRes);

			View toolbarCenter = mToolbar.findViewById(R.id.toolbarCenter);
			// Taps on the centre area and on the title both lead to onToolbarCenterClick.
			toolbarCenter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onToolbarCenterClick();
				}
			});

			View toolbarTitle = mToolbar.findViewById(R.id.toolbarTitle);
			toolbarTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onToolbarCenterClick();
				}
			});
		}
	}

	public String toString() {
		return fragment_type.toString();
	}

	public int getToolbarLogoRes() {
		return toolbarLogoRes;
	}

	public void setToolbarLogoRes(int toolbarLogoRes) {
		this.toolbarLogoRes = toolbarLogoRes;
	}

	public void onPushToBackStack() { }
	public void onPopFromBackStack()  { }
	
	public void loadWebView(String url, String title) {
		if (mController != null) {
			mController.loadWebView(url, title);
		}
	}
	
	public void signinWithFacebook() {
		if (mController != null) {
			mController.authenticateWithFb();
		}
	}
	
	public void signinWithEmail() {
		if (mController != null) {
			mController.signinRequest();
		}
	}
	
	public void signupWithEmail() {
		if (mController != null) {
			mController.signupRequest();
		}
	}
	
	public void setEnable(boolean enable) {
		if (mFragmentView != null && mFragmentView instanceof ViewGroup) {
			disableEnableControls(enable, (ViewGroup)mFragmentView);
		}
	}
	
	/**
	 * Recurses through every descendant; the ViewGroup passed in keeps its own enabled state, so
	 * setEnable changes only the children of the root.
	 */
	private void disableEnableControls(boolean enable, ViewGroup vg){
	    for (int i = 0; i < vg.getChildCount(); i++){
	        View child = vg.getChildAt(i);
	        child.setEnabled(enable);
	        if (child instanceof ViewGroup){
	            disableEnableControls(enable, (ViewGroup)child);
	        }
	    }
	}
	
	/** Abstract OnClickListener to be used inside fragments, thus enables passing the fragment reference */
	public static abstract class FragmentOnClickListener implements View.OnClickListener {
		/**
		 * Fixed at construction, so the listener refers to this fragment for as long as the view
		 * that holds it exists.
		 */
		private PixBaseFragment mFragment;
		public FragmentOnClickListener(PixBaseFragment fragment) {
			mFragment = fragment;
		}
		@Override
		public void onClick(View v) {
			onClick(v, mFragment);
		}
		public abstract void onClick(View v, PixBaseFragment fragment);
	}
}
