/*
 * Declares the calls that screens make on a central controller: navigation to each screen (goto
 * and request methods), saving and restoring fragments in a Bundle, error reporting, Facebook
 * linking and publish permission, sign-in and sign-up, and photo capture or pick. Many methods
 * take a delegate from the calling screen, so results reach that caller and not a return value.
 * Boolean queries report Facebook state directly.
 */
package com.talvolio.android;

import android.os.Bundle;

import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.fb.FbConnectDelegate;
import com.talvolio.android.fb.FbProcessType;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.globals.SelectableListItemsDelegate;
import com.talvolio.android.ui.ChangeCoverDialog;
import com.talvolio.android.ui.CommentsFragment;
import com.talvolio.android.ui.FollowFriendsFragment;
import com.talvolio.android.ui.MainControllerActivity;
import com.talvolio.android.ui.PixBaseFragment;

public interface IMainController
{
	/**
	 * The flag lets the caller choose whether the current fragment leaves with a transition or
	 * without one.
	 */
	void finishFragment(boolean withAnimation);
	
	/* lifecycle & savepoint methods*/
	void saveFragment(Bundle bundle, PixBaseFragment fragment, String tag);
	/**
	 * Pairs with saveFragment: the tag passed here must match the tag used when the fragment was
	 * stored in the same Bundle.
	 */
	PixBaseFragment restoreFragment(Bundle bundle, String tag);
	void onUpdateNewRecordsTimestamp();

	/* splits */
	void gotoNewSplit(Bundle bundle);
	void gotoProcessNewSplit(Bundle bundle);
	void gotoScalePhotoInSplit(Bundle bundle);
	void gotoPublishNewSplit(Bundle bundle);
	/**
	 * Receives the id of the newly created composition together with the Bundle that carried the
	 * split's context through the create, process, scale and publish steps.
	 */
	void onNewSplitCreationCompleted(String compId, Bundle newSplitContext);
	void gotoChooseNewSplitFrame();
	
	/* Base class utils */
	void onError(PixError error);
	
	/* Settings */
	void gotoEditProfile();
	void gotoTalvolioInfo();
	void loadWebView(String url, String title);
	void gotoSettings();
	void gotoSettingsNotifications();
	void gotoSettingsFbSharing();

	/***********************/
	/***********************/
	/***********************/
	/*SINGLE VIEW*/
	/***********************/
	/***********************/
	/***********************/
	void gotoCompComments(PixComposition comp, CommentsFragment.CommentsUpdateDelegate caller);
	void gotoCompRelated(PixComposition comp);
	
	void postLikesToFb(String compId);
	
	/***********************/
	/***********************/
	/***********************/
	/*USER*/
	/***********************/
	/***********************/
	/***********************/
	void replaceMyFeedsToCompletedRequest(boolean canGoBack);
	void replaceMyFeedsToPlaygroundRequest(boolean canGoBack);
	void gotoUserProfile(String username);
	void gotoThemeFeed(String theme);
	/**
	 * The int selects which kind of users list to show, and the String identifies the subject of
	 * that list.
	 */
	void gotoUsersFeed(int feedType, String id);
	
	/***********************/
	/***********************/
	/***********************/
	/*SIGN*/
	/***********************/
	/***********************/
	/***********************/
	void signupRequest();
	void signinRequest();
	void forgotPasswordRequest();

	/***********************/
	/***********************/
	/***********************/
	/*WEB SERVICER REQUESTS*/
	/***********************/
	/***********************/
	/***********************/
	void logoutRequest();
	void deleteCompRequest(String compId);
	/**
	 * The reason text and allowSkip flag are passed with the delegate so the opened screen can
	 * describe why it appeared and whether the user may skip it.
	 */
	void gotoFollowFriends(FollowFriendsFragment.FollowFriendsFragmentDelegate caller, String reason, boolean allowSkip);
	void gotoSearchUsers();
	void gotoInviteFollowers(Bundle loadParams, SelectableListItemsDelegate caller);
	void gotoPopularRequest();
	void gotoFeatured();
	void gotoMyCompletedRequest();
	void gotoNews();
	/**
	 * Two overloads open the same view: one from a composition object already at hand, the other
	 * from its id alone.
	 */
	void gotoSingleViewRequest(PixComposition comp);
	void gotoSingleViewRequest(String id);
	
	
	/***********************/
	/***********************/
	/***********************/
	/*FACEBOOK REQUESTS*/
	/***********************/
	/***********************/
	/***********************/
	void authenticateWithFb();
	/**
	 * Both Facebook calls take a process type and a delegate, so the outcome is reported back
	 * through the delegate.
	 */
	void authenticateWithFbRequest(FbProcessType process, FbConnectDelegate delegate);
	void authorizePublishToFb(FbProcessType process, FbConnectDelegate delegate);
	/**
	 * Returns state directly, so it can be checked before calling authorizePublishToFb.
	 */
	boolean isFbOpenForPublish();
	boolean isFbLinked();
	void logoutFb();

	/***********************/
	/***********************/
	/***********************/
	/*Pix server communication*/
	/***********************/
	/***********************/
	/***********************/
	void signupAtPixServer(PixUserInfo userInfo);
	void signinAtPixServer(PixUserInfo userInfo);
	
	/*image getters*/
	void photoCaptureRequest(MainControllerActivity.PhotoFetcherDelegate caller);
	void photoPickRequest(MainControllerActivity.PhotoFetcherDelegate caller);
	
	void onToolbarImageClick();
	
	void gotoChangeCoverPic(ChangeCoverDialog.ChangeCoverFragmentDelegate caller); 

}
