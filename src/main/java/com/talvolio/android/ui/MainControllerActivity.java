/*
 * Hosts every screen of the app inside one activity: fragments are pushed, replaced and popped on
 * a FragmentsStack, and the menu, settings and feed screens that get reused are kept in fields so
 * later calls can reach them. The IMainController methods let callers navigate, delete
 * compositions, pick or capture photos, and sign up, sign in or log out. Server requests report
 * back through RequestDelegate callbacks, which update the login state in PixAppState and then
 * change the stack. Facebook login and publish permission run through FacebookSessionManager
 * callbacks, and pending FbBaseRequestHandler objects are kept in a table keyed by handler type so
 * later callbacks can find them. Pending handlers, their connect delegates and the photo-picker
 * delegate are written to the saved-state bundle and rebuilt after recreation, and a picked photo
 * is only handed to its delegate once fragments resume.
 */
package com.talvolio.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.bugsense.trace.BugSenseHandler;
import com.facebook.model.GraphObject;
import com.talvolio.android.IMainController;
import com.talvolio.android.ImagesLoader;
import com.talvolio.android.NotificationsManager;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.data.PixAuthUserInfo;
import com.talvolio.android.data.PixCheckVersion;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixUserInfo;
import com.talvolio.android.fb.FacebookSessionManager;
import com.talvolio.android.fb.FacebookSessionManager.FbSessionDelegate;
import com.talvolio.android.fb.FbAuthenticationRequestHandler;
import com.talvolio.android.fb.FbBaseRequestHandler;
import com.talvolio.android.fb.FbBaseRequestHandler.FbRequestHandlerDelegate;
import com.talvolio.android.fb.FbBaseRequestHandler.FbRequestHandlerType;
import com.talvolio.android.fb.FbConnectDelegate;
import com.talvolio.android.fb.FbPostRequestHandler;
import com.talvolio.android.fb.FbProcessType;
import com.talvolio.android.globals.FragmentsStack;
import com.talvolio.android.globals.FragmentsStack.FragmentsStackDelegate;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.globals.PixPushNotificationsReceiver;
import com.talvolio.android.globals.SelectableListItemsDelegate;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.BaseHttpRequest.RequestDelegate;
import com.talvolio.android.http.request.CheckVersionHttpRequest;
import com.talvolio.android.http.request.DeleteCompHttpRequest;
import com.talvolio.android.http.request.LogoutHttpRequest;
import com.talvolio.android.http.request.PixFbAuthHttpRequest;
import com.talvolio.android.http.request.ShareCompByEmailHttpRequest;
import com.talvolio.android.http.request.SignInHttpRequest;
import com.talvolio.android.http.request.SignupHttpRequest;
import com.talvolio.android.ui.ChangeCoverDialog.ChangeCoverFragmentDelegate;
import com.talvolio.android.ui.ChooseFrameDialog.ChooseFrameDelegate;
import com.talvolio.android.ui.CommentsFragment.CommentsUpdateDelegate;
import com.talvolio.android.ui.FollowFriendsFragment.FollowFriendsFragmentDelegate;
import com.talvolio.android.ui.elements.PixAlertDialog;
import com.talvolio.android.ui.elements.PixConfirmationDialog;
import com.talvolio.android.ui.elements.PixConfirmationDialog.ConfirmationDialogDelegate;
import com.talvolio.android.ui.elements.PixProgressIndicator;
import com.talvolio.android.util.Utils;
import com.urbanairship.push.CustomPushNotificationBuilder;
import com.urbanairship.push.PushManager;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Implements the controller interface plus the delegates for the notification manager, the
 * Facebook session, Facebook request handlers and the fragment stack, so all of these report back
 * to this one activity.
 */
public class MainControllerActivity extends PixBaseActivity implements
		IMainController, NotificationsManager.onNewNotificationsListener, FbSessionDelegate, FbRequestHandlerDelegate,
		FragmentsStackDelegate {
	private static final String TAG = "MainControllerActivity";

	/**
	 * Keys for saving pending Facebook request handlers. The keys containing %d are filled with a
	 * running index through String.format, so handler 0 uses "REQUEST_HANDLERS 0 Type" and handler
	 * 1 uses "REQUEST_HANDLERS 1 Type". REQUEST_HANDLERS_NUM_KEY holds how many indices were
	 * written.
	 */
	private static final String REQUEST_HANDLERS_NUM_KEY = "REQUEST_HANDLERS_NUM_KEY";
	private static final String REQUEST_HANDLER_TYPE_KEY = "REQUEST_HANDLERS %d Type";
	private static final String REQUEST_HANDLER_PROCESS_TYPE_KEY = "REQUEST_HANDLER_PROCESS_TYPE %d ";
	private static final String REQUEST_HANDLERS_MAP_KEY = "REQUEST_HANDLERS_MAP_KEY %d";
	private static final String REQUEST_HANDLER_CONN_DELEGATE_KEY = "REQUEST_HANDLER_CONN_DELEGATE %d ";
	private static final String PHOTO_FETCHER_DELEGATE_KEY = "PHOTO_FETCHER_DELEGATE_KEY";

	/**
	 * Codes written to the bundle for each saved handler's class: BASE is 1, AUTHENTICATION 2 and
	 * POST 3. They start at 1 so that 0, which Bundle.getInt returns for a missing key, means "no
	 * entry" and is skipped on restore.
	 */
	private static final int REQUEST_HANDLER_TYPE_BASE = 1;
	private static final int REQUEST_HANDLER_TYPE_AUTHENTICATION = REQUEST_HANDLER_TYPE_BASE + 1;
	private static final int REQUEST_HANDLER_TYPE_POST = REQUEST_HANDLER_TYPE_AUTHENTICATION + 1;

	/**
	 * The gallery pick and the camera capture share this request code, so onActivityResult treats
	 * both results the same way.
	 */
	private static final int PHOTO_PICKER_ACTIVITY_RESULT_CODE = 1;
	
	/**
	 * Pending Facebook request handlers, keyed by the string of the handler's type. Hashtable.put
	 * replaces an existing key, so a new request of the same type replaces the older pending one.
	 * Entries are removed when the session or handler callbacks finish or fail.
	 */
	Hashtable<String, FbBaseRequestHandler> fbRequestHandlers = null;

	/**
	 * These screen instances are reused across navigation so they can be pushed again, refreshed
	 * or updated by notifications. logoutRequest replaces the two personal feeds with new
	 * instances; the others live as long as the activity.
	 */
	MainMenuFragment mainMenuFragment;
	PopularFragment popularFragment;
	SettingsFragment settingsFragment;
	MyCompletedFragment myCompletedFragment;
	MyPlaygroundFragment myPlaygroundFragment;
	
	NotificationsManager mNotificationsManager = null;
	
	FacebookSessionManager mFbSessionManager;
	
	boolean authenticateWithFbFinished = false;
	
	/**
	 * photoPickRequest or photoCaptureRequest sets the delegate, and onActivityResult fills the
	 * bitmap. checkPhotoPickResult hands over the bitmap or a failure and then clears both fields,
	 * so the same result is not delivered twice.
	 */
	PhotoFetcherDelegate mPhotoPickerDelegate = null;
	Bitmap pickedPhotoBitmap = null;
	
	private int fragments_container;

	public ImagesLoader mImageLoader;

	private FragmentManager mFragmentManager;
	private FragmentsStack mFragmentsStack;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Utils.pixLog(TAG, "==> onCreate called. savedInstanceState is "
				+ (savedInstanceState != null ? "not null" : "null"));

		// Bugsense error handling
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");

		setContentView(R.layout.main_activity_layout);

		// init must run first: it builds the fragment stack, the Facebook session manager and the
		// handler table that the calls below use.
		init(savedInstanceState);

		checkAppVersionAtServer();
		
		// initiate Facebook session manager
		if (mFbSessionManager != null){
			// Gets the saved bundle so that the session state written by onSaveInstanceState can
			// be restored.
			mFbSessionManager.onCreate(this, savedInstanceState, this);
		}

		// An empty stack means a fresh start rather than a recreation with restored screens. The
		// main menu goes at the bottom, then the completed feed for a logged-in user or the
		// popular feed for a guest.
		if (mFragmentsStack.peekStack() == null) {
			// add main menu fragment
			addMainMenu();
			// add default fragment
			if (PixAppState.UserInfo.isUserLogedin()) {
				addMyCompleted();
			} else {
				addPopularRequest();
				// The flag is set right after pushing, so a guest sees the quick guide over the
				// popular feed only on the first start that reaches this branch.
				if(!PixAppState.didQuickGuideDisplayed()){
					addQuickGuide();
					PixAppState.setQuickGuideDisplayed(true);
				}
			}			
		}
		
		// Logged-in users register for push on every create. The auth delegates also register
		// after a successful login, and logoutRequest disables push again.
		if (PixAppState.UserInfo.isUserLogedin()) {
			// register for push notifications
			enablePushNotifications();			
		}
	}

	private void init(Bundle savedInstanceState) {
		// init logging for analytics
		PixAppState.initAppEventsLogging();
		
		fragments_container = R.id.fragments_container;

		mFragmentManager = getSupportFragmentManager();
		mFragmentsStack = new FragmentsStack(mFragmentManager, this,
				fragments_container, savedInstanceState);

		mImageLoader = ImagesLoader.getInstance();
		mImageLoader.init(this, mFragmentManager);

		mNotificationsManager = new NotificationsManager(this);
		
		mFbSessionManager = new FacebookSessionManager();		
		
		// After recreation the fields point at the restored screens of the stack, not at new copies.
		popularFragment = mFragmentsStack.findFragment(PopularFragment.class, PopularFragment.newInstance());

		mainMenuFragment = mFragmentsStack.findFragment(MainMenuFragment.class, MainMenuFragment.newInstance());
		myCompletedFragment = mFragmentsStack.findFragment(MyCompletedFragment.class, MyCompletedFragment.newInstance());
		myPlaygroundFragment = mFragmentsStack.findFragment(MyPlaygroundFragment.class, MyPlaygroundFragment.newInstance());
		settingsFragment = mFragmentsStack.findFragment(SettingsFragment.class, SettingsFragment.newInstance());

		if(fbRequestHandlers == null){
			fbRequestHandlers = new Hashtable<String, FbBaseRequestHandler>();
		}
		
		PixApp.hideKeypad(getCurrentFocus());
	}

	@Override
	public void onResume(){
		super.onResume();
		Utils.pixLog(TAG, "==> onResume called. activity:" + this.toString());
		
		PixAppState.resumeEventLogging();
		
		// Image loading follows the activity lifecycle: resumed here, paused in onPause and
		// destroyed in onDestroy.
		if (mImageLoader != null) {
			mImageLoader.resume();
		}
		
		if(mNotificationsManager != null){
			mNotificationsManager.onResume();
		}
		
		if(mFbSessionManager != null){
			mFbSessionManager.onResume();
		}
		
		if(getCurrentFocus() != null){
			PixApp.hideKeypad(getCurrentFocus());
		}
		
		// process incoming push notification
		Intent intent = getIntent();
		if(intent != null){
			processIncomingIntent(intent);
			setIntent(null);
		}
	}
	
	@Override
	protected void onResumeFragments(){
		// onResumeFragments runs after onActivityResult and after the fragments have resumed, so a
		// delegate fragment is already resumed when checkPhotoPickResult gives it the photo.
		super.onResumeFragments();
		
		checkPhotoPickResult();
	}

	@Override
	public void onPause(){
		super.onPause();
		Utils.pixLog(TAG, "==> onPause called. activity:" + this.toString());
		
		PixAppState.pauseEventLogging();
		
		if (mImageLoader != null) {
			mImageLoader.pause();
		}
		
		if(mNotificationsManager != null){
			mNotificationsManager.onPause();
		}		
		
		if(mFbSessionManager != null){
			mFbSessionManager.onPause();
		}
		
		PixProgressIndicator.onPause();
	}
	
	@Override
	public void onNewIntent(Intent intent){
		Utils.pixLog(TAG, "==> onNewIntent called");
		super.onNewIntent(intent);
		
		// Storing the new intent lets the onResume that follows process its push extras.
		setIntent(intent);
	}
	
	private void processIncomingIntent(Intent intent){
		Utils.pixLog(TAG, "==> processIncomingIntent called");
		
		if(intent != null){
			// Only intents with a push type are handled. When both extras are present, the user
			// name wins and the profile opens instead of the single view.
			String pushType = intent.getStringExtra("com.talvolio.push.type");
			if(Utils.isValidString(pushType)){
				String username = intent.getStringExtra("com.talvolio.push.username");
				String compId = intent.getStringExtra("com.talvolio.push.compId");
				
				if(Utils.isValidString(username)){
					gotoUserProfile(username);
				}
				else if(Utils.isValidString(compId)){
					gotoSingleViewRequest(compId);
				}
			}
		}	
	}
	
	/**
	 * Does nothing unless a pick or capture is pending. A non-null bitmap counts as success and
	 * null as failure. Example: the user cancels the camera, onActivityResult leaves the bitmap
	 * null, and the delegate gets onPhotoFetchFail.
	 */
	private void checkPhotoPickResult(){
		if(mPhotoPickerDelegate != null){
			if(pickedPhotoBitmap != null){
				Utils.pixLog(TAG, "onResume: picked photo successfully");
				mPhotoPickerDelegate.onPhotoFetchSuccess(pickedPhotoBitmap);
			}
			else{
				Utils.pixLog(TAG, "onResume: failed to pick photo");
				mPhotoPickerDelegate.onPhotoFetchFail();
			}
			pickedPhotoBitmap = null;
			mPhotoPickerDelegate = null;
		}
	}

	// ------------------------------
	// Menu handling
	// ------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Only the settings item is handled here; any other id goes to the base class.
		case R.id.optionsSettingsBtn:
			gotoSettings();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// ------------------------------
	// Activity life cycle
	// ------------------------------
	@Override
	protected void onStart() {
		super.onStart();
		Utils.pixLog(TAG, "==> onStart called. activity:" + this.toString());
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Utils.pixLog(TAG, "==> onActivityResult called. activity:" + this.toString());
		
		// Every result goes to the Facebook session manager first, since its login screens also
		// return here. The switch then handles only the photo request code.
		if(mFbSessionManager != null){
			mFbSessionManager.onActivityResult(requestCode, resultCode, data);			
		}
		
		switch(requestCode) {
        case PHOTO_PICKER_ACTIVITY_RESULT_CODE:
            // This runs before onResume and onResumeFragments, so the bitmap is only stored here
            // and is delivered later by checkPhotoPickResult.
            if (resultCode == Activity.RESULT_OK 
            		&& data != null) {
            	Uri selectedImageUri = data.getData();
            	// A capture without an output location has no URI, only a thumbnail under "data".
            	// The bitmap stays null when the result is not OK, there is no data or it holds
            	// neither. checkPhotoPickResult then reports a failure.
            	if(selectedImageUri != null){
            		pickedPhotoBitmap = Utils.getBitmap(selectedImageUri);
            	}
            	else{
            		pickedPhotoBitmap = data.getParcelableExtra("data");
            	}            	
            }
            if(pickedPhotoBitmap != null){
            	Utils.pixLog(TAG, "Picked photo successfully");
            }
            else{
            	Utils.pixLog(TAG, "Failed to picked photo");
            }
            break;
        }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.pixLog(TAG, "==> onDestroy called. activity:" + this.toString());


		if (mImageLoader != null) {
			mImageLoader.destroy();
		}
		
		if(mFbSessionManager != null){
			mFbSessionManager.onDestroy();
		}
		
		if(mNotificationsManager != null){
			mNotificationsManager.onDestroy();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Utils.pixLog(TAG, "==> called onSaveInstanceState. activity:" + this.toString());

		// The Facebook session, the fragment stack, the pending handlers and the photo delegate
		// are all written into outState before super.onSaveInstanceState stores the bundle with
		// the framework's own state.
		if (mFbSessionManager != null){
			mFbSessionManager.onSaveInstanceState(outState);
		}			
		
		mFragmentsStack.onSaveInstanceState(outState);
		
		saveRequestHandlersState(outState);
		
		// The delegate is saved through the fragment manager only when it is a fragment, so that
		// after recreation it comes back as the new fragment instance. A delegate of any other
		// type is not saved, and after recreation checkPhotoPickResult then delivers nothing.
		if(mPhotoPickerDelegate != null 
				&& mPhotoPickerDelegate instanceof PixBaseFragment){
			saveFragment(outState, (PixBaseFragment)mPhotoPickerDelegate, PHOTO_FETCHER_DELEGATE_KEY);			
		}
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Utils.pixLog(TAG, "==> called onRestoreInstanceState. activity:" + this.toString());
		
		super.onRestoreInstanceState(savedInstanceState);

		// Runs after onCreate, so fbRequestHandlers and mFragmentManager already exist when the
		// handlers and the photo delegate are rebuilt.
		if (savedInstanceState != null) {
			// restore request handlers
			restoreRequestHandlersState(savedInstanceState);
			
			PixBaseFragment fragment = restoreFragment(savedInstanceState, PHOTO_FETCHER_DELEGATE_KEY);
			if(fragment != null && fragment instanceof PhotoFetcherDelegate){
				mPhotoPickerDelegate = (PhotoFetcherDelegate)fragment;
			}
		}
	}
	
	// ------------------------------
	// Activity life cycle helpers
	// ------------------------------
	@Override
	public void saveFragment(Bundle outState, PixBaseFragment fragment, String key) {
		// A null bundle, a null fragment or an invalid key makes this a no-op. A failure in
		// putFragment is caught and logged, so the rest of onSaveInstanceState still runs.
		if (outState != null && fragment != null
				&& mFragmentManager != null
				&& Utils.isValidString(key)) {
			try {
				mFragmentManager.putFragment(outState, key, fragment);
			} catch (Exception e) {
				Utils.pixLog(TAG, "saveFragment: Failed to save fragment"
						+ fragment.toString() + " for key:" + key);
				e.printStackTrace();
			}
		}
	}

	@Override
	public PixBaseFragment restoreFragment(Bundle savedInstanceState, String key) {
		// Returns the fragment stored under the key only if it also implements
		// PhotoFetcherDelegate. A null bundle, a missing key or any other fragment type gives
		// null.
		PixBaseFragment result = null;
		
		if (savedInstanceState != null
				&& mFragmentManager != null
				&& Utils.isValidString(key)) {
			Fragment fragment = mFragmentManager.getFragment(savedInstanceState,
					key);
			if (fragment != null && fragment instanceof PhotoFetcherDelegate) {
				result = (PixBaseFragment) fragment;
			}
		}
		
		return result;
	}
	
	/**
	 * Writes each pending handler under a dense index: its type code, its table key, its process
	 * type if set, and, for an authentication handler whose connect delegate is a fragment, that
	 * fragment. Example: one authentication handler and one post handler give a count of 2, with
	 * type codes 2 and 3 at indices 0 and 1 in the table's enumeration order.
	 */
	private void saveRequestHandlersState(Bundle outState){
		if(outState != null){
			FbBaseRequestHandler handler;
			int type = 0;
			int handlersNum = 0;
			// iterate over the handlers and save their state
			Enumeration<String> keys = fbRequestHandlers.keys();
			while(keys.hasMoreElements()){
				
				// get next handler
				String key = keys.nextElement();
				handler = fbRequestHandlers.get(key);
				
				// get handler type
				if(handler != null){
					if(handler instanceof FbAuthenticationRequestHandler){
						type = REQUEST_HANDLER_TYPE_AUTHENTICATION;
						FbAuthenticationRequestHandler authRequestHandler = (FbAuthenticationRequestHandler)handler;
						
						// save connection delegate
						if(authRequestHandler.getConnectionDelegate() != null 
								&& mFragmentManager != null
								&& authRequestHandler.getConnectionDelegate() instanceof PixBaseFragment ){
							try{
								mFragmentManager.putFragment(outState, 
										String.format(REQUEST_HANDLER_CONN_DELEGATE_KEY, handlersNum) , 
										(PixBaseFragment)authRequestHandler.getConnectionDelegate());
							} catch(Exception e){
								Utils.pixLog(TAG, "Failed to store FB connection delegate:" + e);
							}
						}
					}
					else if(handler instanceof FbPostRequestHandler){
						type = REQUEST_HANDLER_TYPE_POST;
					}
					else{
						type = REQUEST_HANDLER_TYPE_BASE;
					}					
					outState.putInt(String.format(REQUEST_HANDLER_TYPE_KEY, handlersNum), type);
					outState.putString(String.format(REQUEST_HANDLERS_MAP_KEY, handlersNum), key);
					
					// save process type
					if(handler.getProcessType() != null){
						outState.putInt(String.format(REQUEST_HANDLER_PROCESS_TYPE_KEY, handlersNum), FbProcessType.getInt(handler.getProcessType()));
					}
					
					// update group index
					handlersNum++;
				}
			}
			outState.putInt(REQUEST_HANDLERS_NUM_KEY, handlersNum);
		}
	}
	
	private void restoreRequestHandlersState(Bundle savedInstanceState){
		if(savedInstanceState != null){
			
			FbBaseRequestHandler requestHandler = null;
			
			// A bundle without these keys gives a count of 0, so no handler is restored.
			int handlersNum = savedInstanceState.getInt(REQUEST_HANDLERS_NUM_KEY);
			for(int i=0; i< handlersNum; i++){
				
				int type = savedInstanceState.getInt(String.format(REQUEST_HANDLER_TYPE_KEY, i));
				// A type of 0 means no saved entry exists at this index.
				if(type > 0){
					
					int savedProcessType = savedInstanceState.getInt(String.format(REQUEST_HANDLER_PROCESS_TYPE_KEY, i));
					
					if(type == REQUEST_HANDLER_TYPE_AUTHENTICATION){
						requestHandler = new FbAuthenticationRequestHandler(this);
						
						// restore connect delegate
						Fragment fragment = mFragmentManager.getFragment(savedInstanceState, 
								String.format(REQUEST_HANDLER_CONN_DELEGATE_KEY, i));
						if(fragment != null && fragment instanceof FbConnectDelegate){
							FbConnectDelegate connectDelegate = (FbConnectDelegate)fragment;
							((FbAuthenticationRequestHandler)requestHandler).setConnectionDelegate(connectDelegate);
						}
					}
					else if(type == REQUEST_HANDLER_TYPE_POST){
						requestHandler = new FbPostRequestHandler(this);
					}
					else{
						requestHandler = new FbBaseRequestHandler(this);
					}
					
					if(requestHandler != null){
						
						// set process type
						if(savedProcessType > 0){
							requestHandler.setProcessType(FbProcessType.getType(savedProcessType));
						}
						
						// add request handler to the list
						String requestHandlerKey = savedInstanceState.getString(String.format(REQUEST_HANDLERS_MAP_KEY, i));
						// The handler goes back under the key it had before, so the session
						// callbacks find it with the same type-key lookup as before the
						// recreation.
						if(fbRequestHandlers != null 
								&& Utils.isValidString(requestHandlerKey)){
							fbRequestHandlers.put(requestHandlerKey, requestHandler);
						}
					}
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		Utils.pixLog(TAG, "onLowMemory called!!");
	}

	// New version check
	private void checkAppVersionAtServer(){
		// A server error goes through onError. A PixCheckVersion reply goes to
		// onVersionUpdateRequired, which decides from it whether to prompt.
		RequestDelegate delegate = new RequestDelegate(){

			@Override
			public void requestFinishedWithError(BaseHttpRequest request,
					PixError error) {
				onError(error);
			}

			@Override
			public void requestFinished(BaseHttpRequest request,
					PixObject response) {
				if(response != null
						&& response instanceof PixCheckVersion){
					onVersionUpdateRequired((PixCheckVersion)response);
				}
			}};
			
			new CheckVersionHttpRequest(delegate).send();
	}
	
	private void onVersionUpdateRequired(PixCheckVersion versionCheck){
		int version = versionCheck.getMandatory();
		
		// -1: no update required, 1: mandatory update, otherwise: optional update
		if(version != -1) {
			// For a mandatory update, a one-button alert is shown; confirming opens the store page
			// and then finishes this activity.
			if(version == 1) {

                new PixAlertDialog(this, new PixAlertDialog.ConfirmationDialogDelegate() {
                    @Override
                    public void onConfirm() {
                        Utils.gotoPlayStore(MainControllerActivity.this);
                        onMandatoryVersionConfirmed();
                    }
                }, versionCheck.getTitle(), versionCheck.getPopupMessage(), versionCheck.getUpgradeButton()).show();

			}
			else{
				// For an optional update, both answers are logged as app events, and only
				// confirming opens the store page.
				ConfirmationDialogDelegate delegate = new ConfirmationDialogDelegate(){

					@Override
					public void onConfirm() {
						PixAppState.logAppEvent(PixDefs.APP_SCREEN_NEW_VERSION_ALERT, PixDefs.APP_EVENT_USER_AGREED_TO_UPDATE, null);
        				Utils.gotoPlayStore(MainControllerActivity.this);
					}

					@Override
					public void onDecline() {
						PixAppState.logAppEvent(PixDefs.APP_SCREEN_NEW_VERSION_ALERT, PixDefs.APP_EVENT_USER_DECLINED_TO_UPDATE, null);
						// do nothing
					}};
					
				new PixConfirmationDialog(this, delegate, 
						versionCheck.getTitle(), 
						versionCheck.getPopupMessage(),
						versionCheck.getUpgradeButton(),
						versionCheck.getLaterButton()).show();
			}
		}
	}
	
	private void onMandatoryVersionConfirmed(){
		// finish this activity
		finish();		
	}
	
	/**
	 * Sets up push delivery for the logged-in user. Received intents go to
	 * PixPushNotificationsReceiver, the alias is set to the stored user name, and notifications
	 * use the custom layout and icons set below. logoutRequest clears the alias and disables push
	 * again.
	 */
	private void enablePushNotifications(){
		// init push notifications
		PushManager.init();
		// set receiver
		PushManager.shared().setIntentReceiver(PixPushNotificationsReceiver.class);
		
		// set alias - user name
		PushManager.shared().setAlias(PixAppState.UserInfo.getUserName());
		
		// set custom notification style
		CustomPushNotificationBuilder nb = new CustomPushNotificationBuilder();
		nb.statusBarIconDrawableId = R.drawable.ic_stat_notify;
		nb.layout = R.layout.custom_push_notification_layout;
		nb.layoutIconDrawableId = R.drawable.ic_launcher;
		nb.layoutIconId = R.id.icon;
		nb.layoutSubjectId = R.id.subject;
		nb.layoutMessageId = R.id.message;
		nb.constantNotificationId = 123;
		PushManager.shared().setNotificationBuilder(nb);
		
		// now enable push notifications
		PushManager.enablePush();
	}
	
	//#########################################
	//          IMainController
	//#########################################
	//----------------------------------------
	// IMainController Error Handling 
	//----------------------------------------
	@Override
	public void onError(PixError error){
		Utils.pixLog(TAG, "Got error!");
		
        // A null error is ignored. A missing authentication or an invalid client shows the
        // reconnect dialog and logs the user out. A network failure shows a connection-failure
        // dialog. All other codes are only logged.
        if(error != null){
            Utils.pixLog(TAG, error.toString() + "(code:" + error.getCode() + ")");
            switch(error.getCode()){
	            case PixError.PIX_SERVER_ERROR_NOT_AUTHENTICATED:
                case PixError.PIX_SERVER_ERROR_INVALID_CLIENT:
	            	// ask the user to log in again
	            	new PixAlertDialog(this, null, 
	            			PixApp.getContext().getResources().getString(
									R.string.reconnect_your_account),
									PixApp.getContext().getResources().getString(
											R.string.please_log_in_using_your_account),
	            					PixApp.getContext().getResources().getString(
											R.string.ok)).show();
					
	            	// logoutRequest clears the login state, the stack and push, and then slides in
	            	// the popular feed, so the user ends up on the guest feed behind this dialog.
	            	logoutRequest();
	                break;
	            case PixError.PixErrorCodeNetworkFailure:
	            	new PixAlertDialog(this, null, 
	            			PixApp.getContext().getResources().getString(
									R.string.a_connection_failure_occured),
                            PixApp.getContext().getResources().getString(
									R.string.cannot_show_data),
	            					PixApp.getContext().getResources().getString(
											R.string.ok)).show();
	            	break;
	            default:
	                break;
            }
        }
	}
	
	//----------------------------------------
	// IMainController Settings calls 
	//----------------------------------------
	@Override
	public void gotoSettings(){
		Utils.pixLog(TAG, "gotoSettings");
		// Settings slides up from the bottom and reuses the one settingsFragment instance found or
		// created in init.
		mFragmentsStack.pushStackFragment(settingsFragment, R.anim.slide_bottom_top,
				R.anim.slide_top_bottom);
	}
	
	@Override
	public void gotoSettingsFbSharing(){
		// Each call builds a new screen instance, unlike the shared settingsFragment.
		SettingsShareToFbFragment fbSettingsFragment = SettingsShareToFbFragment.newInstance();
		
		slideInFragment(fbSettingsFragment);
	}
	
	@Override 
	public void gotoSettingsNotifications(){
		SettingsPushNotificationsFragment settingsPushNotificationsFragment = SettingsPushNotificationsFragment.newInstance();
		
		slideInFragment(settingsPushNotificationsFragment);
	}
	
	//----------------------------------------
	// IMainController main screen calls 
	//----------------------------------------
	public void addPopularRequest() {
		Utils.pixLog(TAG, "addPopularRequest");
		// Pushes the shared popular feed with both animation values set to 0. onCreate uses this
		// while building the first stack, and gotoPopularRequest slides the same instance in with
		// animation.
		mFragmentsStack.pushStackFragment(popularFragment, 0, 0);
	}
	
	@Override
	public void gotoPopularRequest() {
		slideInFragment(popularFragment);
	}

	@Override
	public void gotoMyCompletedRequest() {
		slideInFragment(myCompletedFragment);
	}

	public void addMyCompleted() {
		Utils.pixLog(TAG, "addMyCompleted");
		mFragmentsStack.pushStackFragment(myCompletedFragment, 0, 0);
	}

	public void addQuickGuide(){
		Utils.pixLog(TAG, "addQuickGuide");
		// The guide is a new instance pushed above the popular feed, which onCreate has just
		// added.
		QuickGuideFragment fragment = QuickGuideFragment.newInstance();
		// the guide's get-started popup acts through the feed under it, which stays when the guide leaves
		fragment.setTargetFragment(popularFragment, 0);
		mFragmentsStack.pushStackFragment(fragment, 0, 0);		
	}
	
	@Override
	public void gotoUserProfile(String username) {
		// An invalid user name opens nothing.
		if(Utils.isValidString(username)){
			ProfileFragment profileFragment = ProfileFragment.newInstance(username);
			
			slideInFragment(profileFragment);
		}
	}
	
	@Override
	public void gotoSearchUsers(){
		SearchUsersFragment fragment = SearchUsersFragment.newInstance();
		
		slideInFragment(fragment);
	}
	
	@Override
	public void gotoEditProfile(){
		EditProfileFragment fragment = EditProfileFragment.newInstance();

		slideInFragment(fragment);
	}
	
	@Override
	public void gotoCompComments(PixComposition comp, CommentsUpdateDelegate delegate){
		CommentsFragment fragment = CommentsFragment.newInstance(comp.getCompId(), delegate);

		slideInFragment(fragment);
	}
	
	@Override
	public void gotoCompRelated(PixComposition comp){
		if(comp != null){
			RelatedFragment fragment = RelatedFragment.newInstance(comp.getCompId());

			slideInFragment(fragment);
		}
	}
	
	@Override
	public void gotoThemeFeed(String tag){
		if(Utils.isValidString(tag)){
			ThemeFragment fragment = ThemeFragment.newInstance(tag);
			
			slideInFragment(fragment);
		}
	}
	
	@Override
	public void gotoChangeCoverPic(final ChangeCoverFragmentDelegate delegate){
		ChangeCoverDialog dialog = new ChangeCoverDialog(this, delegate);
		dialog.show();
	}
	
	@Override
	public void gotoFeatured(){
		ChallengesFragment fragment = ChallengesFragment.newInstance();
		slideInFragment(fragment);
	}
	
	@Override
	public void gotoNews(){
		NewsFragment fragment = NewsFragment.newInstance();
		slideInFragment(fragment);
	}
	
	@Override
	public void gotoChooseNewSplitFrame() {
		// The dialog reports the chosen frame type. A null choice opens nothing; otherwise the
		// type goes as an int under FRAG_ARG_COMP_FRAME_TYPE to a new split screen.
		ChooseFrameDialog chooseFrameDialog = new ChooseFrameDialog(this, new ChooseFrameDelegate(){

			@Override
			public void onFrameChoosen(PixCompositionFramesetType frameType) {
				if(frameType != null){
					// create the bundle of parameters
					Bundle args = new Bundle();
					args.putInt(PixBaseFragment.FRAG_ARG_COMP_FRAME_TYPE, PixCompositionFramesetType.getInt(frameType));
					
					// open the new split screen
					gotoNewSplit(args);
				}
			}} );
		
		chooseFrameDialog.show();
	}
	
	@Override
	public void gotoNewSplit(Bundle args) {
		Utils.pixLog(TAG, "gotoNewSplit");
		// This screen and the process, scale and publish screens below are the ones popped by
		// onNewSplitCreationCompleted. Each call pushes a new instance built from args.
		CreateSplitFragment fragment = CreateSplitFragment.newInstance(args);
		mFragmentsStack.pushStackFragment(fragment, 0, 0);
	}
	
	@Override
	public void gotoProcessNewSplit(Bundle args){
		Utils.pixLog(TAG, "gotoProcessNewSplit");

		ProcessNewSplitFragment fragment = ProcessNewSplitFragment.newInstance(args);
		mFragmentsStack.pushStackFragment(fragment, 0, 0);
	}
	
	@Override
	public void gotoScalePhotoInSplit(Bundle args){
		Utils.pixLog(TAG, "gotoScalePhotoInSplit");

		ScalePhotoFragment fragment = ScalePhotoFragment.newInstance(args);
		mFragmentsStack.pushStackFragment(fragment, 0, 0);
	}
	
	@Override
	public void gotoPublishNewSplit(Bundle args){
		Utils.pixLog(TAG, "gotoPublishNewSplit");

		PublishNewSplitFragment fragment = PublishNewSplitFragment.newInstance(args);
		mFragmentsStack.pushStackFragment(fragment, 0, 0);
	}
	
	@Override
	public void gotoTalvolioInfo(){
		InfoFragment fragment = InfoFragment.newInstance();
		slideInFragment(fragment);
	}
	
	@Override
	public void onNewSplitCreationCompleted(String compId, Bundle newSplitContext) {

		// pop out capture/scale/upload/publish fragments
		PixBaseFragment fragment = mFragmentsStack.peekStack();
		while(fragment instanceof CreateSplitFragment
				|| fragment instanceof ScalePhotoFragment
				|| fragment instanceof ProcessNewSplitFragment
				|| fragment instanceof PublishNewSplitFragment){
			mFragmentsStack.popOutFragment(false);

			fragment = mFragmentsStack.peekStack();
		}
		if(mFragmentsStack.peekStack() instanceof SingleViewFragment){
			// pop out the single view
			mFragmentsStack.popOutFragment(false);
		}

		String parentCompId = null;
		// The context bundle carries the choices made while publishing: a Facebook share flag, an
		// email address and the parent composition id. A null bundle skips all three.
		if(newSplitContext != null){			
			boolean shareToFb = newSplitContext.getBoolean(PixDefs.REQ_CTX_NEW_COMP_SHARE_TO_FB);
			// share composition in the users fb newsfeed/timeline
			if(shareToFb){
				shareNewCompInFb(compId);					
			}
			
			String emailAddress = newSplitContext.getString(PixDefs.REQ_CTX_NEW_COMP_SHARE_BY_EMAIL);
			// Only an address that is non-empty and passes the email check gets a mail. The
			// subject puts the sender's full name between two string resources, and the body does
			// the same with the new composition id. The request is built without a delegate, so
			// its outcome is not reported here.
			if(Utils.isValidString(emailAddress) && Utils.isValidEmail(emailAddress)){
				String sender = PixAppState.UserInfo.getUserFullName();
				String subject = PixApp.getContext().getResources().getString(R.string.share_main_subject_prefix) 
						+ sender + PixApp.getContext().getResources().getString(R.string.share_main_subject_postfix);
				
				String body = PixApp.getContext().getResources().getString(R.string.share_body_prefix)
						+ compId + PixApp.getContext().getResources().getString(R.string.share_body_postfix);
				
				// share by email
				new ShareCompByEmailHttpRequest(emailAddress, subject, body).send();
			}
			
			// remove source composition from playground feed
			parentCompId = newSplitContext.getString(PixDefs.REQ_CTX_NEW_COMP_PARENT_ID);
		}
		// When a parent id is given, it is removed from the shared playground feed, even if that
		// feed is not on screen.
		if((parentCompId != null) && (myPlaygroundFragment != null)){
			// remove composition from playground feed
			myPlaygroundFragment.removeCompositionFromFeed(parentCompId);
		}

		// go to new single view
		gotoSingleViewRequest(compId);
	}
	
	@Override
	public void replaceMyFeedsToPlaygroundRequest(boolean withRefresh) {
		// Replaces the top screen with the shared playground feed rather than pushing a new one,
		// and refreshes it only when asked.
		mFragmentsStack.replaceTopFragment(myPlaygroundFragment, R.anim.slide_right_to_left,
				R.anim.slide_left_to_right);
		if(withRefresh){
			myPlaygroundFragment.refreshList();
		}
	}

	@Override
	public void replaceMyFeedsToCompletedRequest(boolean withRefresh) {
		mFragmentsStack.replaceTopFragment(myCompletedFragment, R.anim.slide_right_to_left,
				R.anim.slide_left_to_right);
		if(withRefresh){
			myCompletedFragment.refreshList();
		}
	}

	@Override
	public void gotoSingleViewRequest(PixComposition comp) {
		Utils.pixLog(TAG, "go to single view requested");
		
		// Both overloads end in the String version, which ignores an invalid id.
		if(comp != null){
			gotoSingleViewRequest(comp.getCompId());
		}
	}
	
	@Override
	public void gotoSingleViewRequest(String compId){
		if(Utils.isValidString(compId)){
			SingleViewFragment singleView = SingleViewFragment.newInstance(compId);
			slideInFragment(singleView);
		}
	}
	
	@Override
	public void gotoUsersFeed(int type, String usersContext) {
		UsersFragment fragment = UsersFragment.newInstance(type, usersContext);
		slideInFragment(fragment);
	}
	
	@Override
	public void gotoInviteFollowers(Bundle args, SelectableListItemsDelegate delegate){
		Utils.pixLog(TAG, "gotoInviteFollowers");
		
		InviteFollowersFragment fragment = InviteFollowersFragment.newInstance(args, delegate);
		mFragmentsStack.pushStackFragment(fragment, 
				R.anim.slide_bottom_top, 
				R.anim.slide_top_bottom);
	}

	@Override
	public void deleteCompRequest(String compId) {
		// Shows a progress message and then sends the delete. An error turns the message into a
		// failure indication and goes through onError. Success shows a deleted indication and then
		// runs deletionRequestFinishedWithSuccess.
		PixProgressIndicator.showMessage(this, PixApp.getContext().getResources().getString(
				R.string.deleting), false);

		RequestDelegate delegate = new RequestDelegate() {

					@Override
					public void requestFinishedWithError(
							BaseHttpRequest request, PixError error) {
						PixProgressIndicator.hideMessageWithIndication(false,
								PixApp.getContext().getResources().getString(
										R.string.failed));
						onError(error);
					}

					@Override
					public void requestFinished(BaseHttpRequest request,
							PixObject response) {
						PixProgressIndicator.hideMessageWithIndication(true,
								PixApp.getContext().getResources().getString(
										R.string.deleted));
						deletionRequestFinishedWithSuccess();
					}
				};

		new DeleteCompHttpRequest(compId, delegate).send();
	}

	private void deletionRequestFinishedWithSuccess() {
		// Pops the single view of the deleted composition if it is on top, then refreshes the new
		// top screen if it is a feed, so the deleted item leaves the list. Example: menu,
		// completed feed, single view becomes menu plus a refreshed completed feed.
		PixBaseFragment topFragment = mFragmentsStack.peekStack();
		if (topFragment != null && topFragment instanceof SingleViewFragment) {
			// finish the single view
			mFragmentsStack.popOutFragment(false);
		}
		// after deletion request finished, update the feed
		topFragment = mFragmentsStack.peekStack();
		if (topFragment != null
				&& (topFragment instanceof PixFeedsFragment)) {
			
			// refresh current feed
			((PixFeedsFragment) topFragment).refreshList();
		}
	}

	@Override
	public void onToolbarImageClick() {
		Utils.pixLog(TAG, "Toolbar logo pressed");
		
		// A guest with exactly two screens on the stack gets a login hint instead of a pop. In
		// every other case the top screen is popped with animation.
		if (mFragmentsStack.getSize() == 2
				&& !PixAppState.UserInfo.isUserLogedin()) {
			Utils.showMessage(PixApp.getContext().getResources().getString(
					R.string.you_need_to_login_in_order_to_get_started), false);
		} else {
			mFragmentsStack.popOutFragment(true);
		}
	}

	@Override
	public void finishFragment(boolean withAnimation) {
		mFragmentsStack.popOutFragment(withAnimation);
	}

	@Override
	public void logoutRequest() {
		Utils.pixLog(TAG, "Logout request");
		
		// logout user from talvolio, while the stored user identity is still there to send
		new LogoutHttpRequest().send();
		
		// The login state is cleared only after the logout request has been built. Then the stack
		// is emptied and both personal feeds are replaced by new instances, so the next user does
		// not get the previous user's screens.
		PixAppState.onLogout();
		
		mFragmentsStack.clearFragmentStack();

		myCompletedFragment = MyCompletedFragment.newInstance();
		myPlaygroundFragment = MyPlaygroundFragment.newInstance();

		// logout from facebook
		logoutFb();
		
		// reset push notifications
		PushManager.shared().setAlias("");
		PushManager.disablePush();
		
		gotoPopularRequest();
	}

	private void addMainMenu() {
		Utils.pixLog(TAG, "addMainMenu");
		mFragmentsStack.pushStackFragment(mainMenuFragment, 0, 0);
	}

	private void slideInFragment(PixBaseFragment fragment) {
		Utils.pixLog(TAG, "slideInFragment: " + fragment);
		// Pushes with the right-to-left slide used by most forward navigation; gotoFollowFriends
		// and loadWebView use the same animation pair.
		mFragmentsStack.pushStackFragment(fragment,
				R.anim.slide_right_to_left, R.anim.slide_left_to_right);
	}

	@Override
	public void onBackPressed() {
		Utils.pixLog(TAG, "onBackPressed called");
		
		// The activity is left when only one screen remains, or when a guest has two screens;
		// otherwise the top screen is popped with animation. Example: a guest with two screens
		// leaves the app, while a guest with a profile on top of them pops the profile.
		if ((mFragmentsStack.getSize() == 2 && !PixAppState.UserInfo.isUserLogedin())
				|| mFragmentsStack.getSize() == 1) {
			super.onBackPressed();
		} else {
			mFragmentsStack.popOutFragment(true);
		}
	}
	
	//----------------------------------------
	// Notifications delegate
	//----------------------------------------
	@Override
	public void onNewNewsRecords(int newRecordsNum){
		// update main menu fragment
		if(mainMenuFragment != null){
			// The new-news count goes to the menu fragment and to the stack.
			// setFragmentToolbarLogo uses PixAppState's count to choose the news icon.
			mainMenuFragment.onNewNewsRecords(newRecordsNum);
		}
		
		// update fragments stack
		mFragmentsStack.onNewNewsRecords(newRecordsNum);
	}
	
	@Override
	public void onUpdateNewRecordsTimestamp(){
		if(mNotificationsManager != null){
			// Restarts the notifications manager once the timestamp of the newest records has been
			// updated.
			mNotificationsManager.reStart();
		}
	}
	
	//----------------------------------------
	// FragmentsStack delegate
	//----------------------------------------
	@Override
	public void setFragmentToolbarLogo(PixBaseFragment fragment, int stackIndex){
		if(fragment != null){
			// The screen at stack index 1 shows the menu button, using the news variant while
			// PixAppState reports unread news. Indices above 1 show a back arrow, and index 0 or
			// below is left unchanged.
			if(stackIndex == 1){
				// set main menu
				if(PixAppState.getNewNewsNumber() > 0){
					fragment.updateToolbarLogo(R.drawable.menu_btn_news_selector);
				}
				else{
					fragment.updateToolbarLogo(R.drawable.menu_btn_selector);
				}
			}
			else if(stackIndex > 1){
				// set back arrow
				fragment.updateToolbarLogo(R.drawable.back_arrow_selector);
			}
		}
	}
	
	@Override
	public void onNewActions(int newActionsNum){
		// refresh current feed if needed
		final PixBaseFragment top = mFragmentsStack.peekStack();
		if(top != null){
			// Counts are passed on only when one of the two shared personal feeds is the top
			// screen. The identity check (==) matches only those instances, not other feed
			// screens.
			if(top == myCompletedFragment){
				myCompletedFragment.onNewActions(newActionsNum);				
			}
			else if(top == myPlaygroundFragment){
				myPlaygroundFragment.onNewActions(newActionsNum);
			}
		}
	}
	
	@Override
	public void onNewCompleted(int newCompletedNum){
		// refresh current feed if needed
		final PixBaseFragment top = mFragmentsStack.peekStack();
		if(top != null){
			if(top == myCompletedFragment){
				myCompletedFragment.onNewCompleted(newCompletedNum);				
			}
			else if(top == myPlaygroundFragment){
				myPlaygroundFragment.onNewCompleted(newCompletedNum);
			}
		}		
	}
	//----------------------------------------
	// Authentication methods
	//----------------------------------------
	private abstract class AuthRequestDelegate implements RequestDelegate{
		/**
		 * Passed to the constructor to tag each instance with the login path it serves.
		 */
		public static final int AUTH_PROCESS_TYPE_FB = 1;
		public static final int AUTH_PROCESS_TYPE_SIGNUP = 2;
		public static final int AUTH_PROCESS_TYPE_SIGNIN = 3;
		
		int authProcessType;
		
		public abstract void onAuthFinished();
		public abstract void onAuthFailed();
		
		public AuthRequestDelegate(int authProcessType){
			this.authProcessType = authProcessType;
		}
		
		@Override
		public void requestFinishedWithError(BaseHttpRequest request,
				PixError error) {
			// show a failure message to the user
			onAuthFailed();
			// propagate error to the activity
			onError(error);
		}

		@Override
		public void requestFinished(BaseHttpRequest request, PixObject response) {
			if(response != null
					&& response instanceof PixAuthUserInfo){
				PixAuthUserInfo authUserInfo = (PixAuthUserInfo)response;

				// set Talvolio credentials
				PixAppState.UserInfo.setUserToken(authUserInfo.getSessionToken());
                PixAppState.UserInfo.setUserName(authUserInfo.getUsername());
				PixAppState.UserInfo.setUserFullName(authUserInfo.getFullName());
				
				// register at push notifications
				enablePushNotifications();
				
				// go to next screen
				onAuthFinished();
			}
			else{
				onAuthFailed();
			}
		}
	};
	
	//----------------------------------------
	// FB Authentication methods
	//----------------------------------------
	private AuthRequestDelegate fbAuthRequestDelegate = new AuthRequestDelegate(AuthRequestDelegate.AUTH_PROCESS_TYPE_FB){

		@Override
		public void onAuthFinished() {
			authenticateWithFbFinished();
		}

		@Override
		public void onAuthFailed() {
			authenticateWithFbFailed();
		}};	

	private void fbAuthWithPixServer(PixUserInfo userInfo) {
		// Shows progress, then adds a token made by craetePixToken from the Facebook user name
		// before sending the Facebook login to the server. A null user info fails at once, which
		// hides the progress and shows the popular feed.
		PixProgressIndicator.showMessage(this, PixApp.getContext().getResources().getString(
				R.string.authenticating), false);
		
		if(userInfo != null){
			// add token to userInfo
			userInfo.setToken(PixAppState.UserInfo.craetePixToken(userInfo.getFbUserName()));
			
			// authenticate at Talvolio with FB credentials
			new PixFbAuthHttpRequest(fbAuthRequestDelegate, userInfo).send();
		}
		else{
			authenticateWithFbFailed();
		}
	}

	//----------------------------------------
	// FB Interface methods
	//----------------------------------------	
	@Override
	public void postLikesToFb(String compId){
		// Posts a like only when the id is valid, the Facebook session can publish and the user
		// has allowed posting likes. The graph object's "object" property is a fixed prefix
		// followed by the composition id.
		if(Utils.isValidString(compId) 
				&& mFbSessionManager != null
				&& mFbSessionManager.isOpenForPublish()
				&& PixAppState.UserInfo.getPostLikesToFb()){
			final String TALVOLIO_APP_DOMAIN = "http://comp.host.example/";
			
			GraphObject graphObject = GraphObject.Factory.create();
			graphObject.setProperty("object", TALVOLIO_APP_DOMAIN + compId);
			
			mFbSessionManager.postRequest(
					null,
					PixDefs.facebookRequestPathShareLike, 
					graphObject);
		}
	}
	
	public void shareNewCompInFb(String compId){
		// Unlike postLikesToFb, no user preference is checked here, only a session open for
		// publish. The caller decides from the share flag in the publish context.
		if(Utils.isValidString(compId) 
				&& mFbSessionManager != null
				&& mFbSessionManager.isOpenForPublish()){
			final String TALVOLIO_APP_DOMAIN = "http://comp.host.example/";
			
			GraphObject graphObject = GraphObject.Factory.create();
			graphObject.setProperty("split", TALVOLIO_APP_DOMAIN + compId);
			
			mFbSessionManager.postRequest(
					null,
					PixDefs.facebookRequestPostNewComp, 
					graphObject);
		}
	}
	
	@Override
	public void authenticateWithFb(){
		// A logged-in user skips Facebook and goes straight to the follow-friends step.
		if(PixAppState.UserInfo.isUserLogedin()){
			// authentication already done
			authenticateWithFbFinished();
		}
		else{
			authenticateWithFbRequest(FbProcessType.FB_PROCESS_AUTHENTICATION, null);
		}
	}
	
	@Override
	public void authorizePublishToFb(FbProcessType processType, FbConnectDelegate connectDelegate){
		// If publishing is already allowed, the connect delegate is told at once. Otherwise an
		// authentication handler with the process type and the delegate is stored, and the session
		// is reopened with publish permissions; the session callbacks below later answer the
		// delegate. Without a session manager, the delegate gets a failure.
		if(mFbSessionManager != null){
			if(mFbSessionManager.isOpenForPublish()){
				// FB session is already open
				Utils.pixLog(TAG, "FB session is already open for publish");
				if(connectDelegate != null){
					connectDelegate.onFbConnectFinished(processType);
				}
			}
			else{
				// create authentication handler
				FbAuthenticationRequestHandler requestHandler = new FbAuthenticationRequestHandler(this);
				requestHandler.setProcessType(processType);
				requestHandler.setConnectionDelegate(connectDelegate);
				
				// add request handler to the list
				fbRequestHandlers.put(requestHandler.getType().toString(), requestHandler);
				
				// authorize with publish permissions
				mFbSessionManager.openSessionWithPublishPermissions(this);
			}
		}
		else{
			if(connectDelegate != null){
				connectDelegate.onFbConnectFailed(processType);
			}
		}
	}
	
	@Override
	public void authenticateWithFbRequest(FbProcessType processType, FbConnectDelegate connectDelegate){
		// create authentication handler
		FbAuthenticationRequestHandler requestHandler = new FbAuthenticationRequestHandler(this);
		requestHandler.setProcessType(processType);
		requestHandler.setConnectionDelegate(connectDelegate);
		
		// add request handler to the list
		fbRequestHandlers.put(requestHandler.getType().toString(), requestHandler);
		
		if(mFbSessionManager != null){
			if(mFbSessionManager.hasOpenSession()){
				// we already have open session
				mFbSessionManager.fetchUserInfo(requestHandler);
			}
			else{
				// we don't have open session, so open one and then fetch user information
				mFbSessionManager.openSession(this);
			}
		}
	}
		
	//----------------------------------------
	// FB Session delegate methods
	//----------------------------------------
	@Override
	public void onOpenSessionFinished(){
		Utils.pixLog(TAG, "==> FB onOpenSessionFinished called. activity:" + this.toString());
		// session was opened and we can now fetch user information
		FbAuthenticationRequestHandler  requestHandler = (FbAuthenticationRequestHandler)fbRequestHandlers.get(FbRequestHandlerType.FB_AUTHENTICATE_REQUEST_HANDLER.toString());
		if(mFbSessionManager != null){
			mFbSessionManager.fetchUserInfo(requestHandler);
		}			
	}
	
	@Override
	public void onOpenSessionTokenUpdate(){
		// check if we are trying to authenticate for 'publish'
		FbAuthenticationRequestHandler  requestHandler = (FbAuthenticationRequestHandler)fbRequestHandlers.get(FbRequestHandlerType.FB_AUTHENTICATE_REQUEST_HANDLER.toString());
		if(requestHandler != null){
			FbConnectDelegate connectionDelegate = requestHandler.getConnectionDelegate();
			if(connectionDelegate != null 
					&& requestHandler.getProcessType() == FbProcessType.FB_PROCESS_AUTHORIZE_PUBLISH){
				if(mFbSessionManager != null
						&& mFbSessionManager.isOpenForPublish()){					
					// open session and fetch user info went successfully
                    PixAppState.UserInfo.setPostLikesToFb(true);
					connectionDelegate.onFbConnectFinished(requestHandler.getProcessType());
				}
				else{
					// failed to open session and fetch user info
					connectionDelegate.onFbConnectFailed(requestHandler.getProcessType());
				}
				
				// remove request handler from list
				fbRequestHandlers.remove(FbRequestHandlerType.FB_AUTHENTICATE_REQUEST_HANDLER.toString());
			}
		}
	}
	
	@Override
	public void onOpenSessionFailed(Error error){
		// When a session fails to open, the pending authentication handler's delegate, if any,
		// gets a failure, and the handler is removed from the table.
		FbAuthenticationRequestHandler  requestHandler = (FbAuthenticationRequestHandler)fbRequestHandlers.get(FbRequestHandlerType.FB_AUTHENTICATE_REQUEST_HANDLER.toString());
		
		if(requestHandler != null){
			FbConnectDelegate connectionDelegate = requestHandler.getConnectionDelegate();
			if(connectionDelegate != null){
				// failed to open session and fetch user info
				connectionDelegate.onFbConnectFailed(requestHandler.getProcessType());				
			}
			
			// remove request handler from list
			fbRequestHandlers.remove(FbRequestHandlerType.FB_AUTHENTICATE_REQUEST_HANDLER.toString());
		}		
	}
	
	@Override
	public void onRequestHandlerFinished(FbBaseRequestHandler handler){
		// For a plain authentication, the fetched Facebook user goes on to the server through
		// fbAuthWithPixServer. Any connect delegate is then told the outcome; for a publish
		// authorization, success also needs the session to be open for publish. For any non-null
		// handler, the handler is removed under its type key.
		if(handler != null){
			
			// check if we have authentication request handler
			if(handler.getType() == FbRequestHandlerType.FB_AUTHENTICATE_REQUEST_HANDLER){
				FbAuthenticationRequestHandler authRequestHandler = (FbAuthenticationRequestHandler)handler;
				
				if(authRequestHandler.getProcessType() == FbProcessType.FB_PROCESS_AUTHENTICATION){
					// the application should start FB authentication process with
					// Talvolio server
					Utils.pixLog(TAG, "==> FB onRequestHandlerFinished. calling fbAuthWithPixServer. activity:" + this.toString());					
					fbAuthWithPixServer(authRequestHandler.getUserInfo());
				}
				
				// get connect delegate if available
				FbConnectDelegate connectionDelegate = authRequestHandler.getConnectionDelegate();
				if(connectionDelegate != null){
					if(authRequestHandler.getProcessType() == FbProcessType.FB_PROCESS_AUTHORIZE_PUBLISH){
						if(mFbSessionManager != null
								&& mFbSessionManager.isOpenForPublish()){
							// open session and fetch user info went successfully
                            PixAppState.UserInfo.setPostLikesToFb(true);
							connectionDelegate.onFbConnectFinished(authRequestHandler.getProcessType());
						}
						else{
							// failed to open session and fetch user info
							connectionDelegate.onFbConnectFailed(authRequestHandler.getProcessType());
						}
					}
					else{
						// open session and fetch user info went successfully
						connectionDelegate.onFbConnectFinished(authRequestHandler.getProcessType());						
					}
				}
			}
			
			// remove request handler from list
			fbRequestHandlers.remove(handler.getType().toString());
		}
	}
	
	@Override
	public void onRequestHandlerFailed(FbBaseRequestHandler handler, Error error){
		// When a handler fails, its connect delegate, if it has one, gets a failure with the
		// handler's process type, and the handler is removed from the table.
		if(handler != null){
			
			// get connect delegate if available
			// only an authentication handler carries a connect delegate
			FbConnectDelegate connectionDelegate = (handler instanceof FbAuthenticationRequestHandler)
					? ((FbAuthenticationRequestHandler)handler).getConnectionDelegate() : null;
			if(connectionDelegate != null){
				// failed to open session and fetch user info
				connectionDelegate.onFbConnectFailed(handler.getProcessType());				
			}
			
			// remove request handler from list
			fbRequestHandlers.remove(handler.getType().toString());
		}
	}
	
	//----------------------------------------
	// FB Helpers
	//----------------------------------------	
	@Override
	public boolean isFbLinked(){
		return (mFbSessionManager != null) ? mFbSessionManager.isLinked() : false;
	}
	
	@Override
	public void logoutFb(){
		if(mFbSessionManager != null){
			mFbSessionManager.logout();			
		}
	}
	
	@Override
	public boolean isFbOpenForPublish(){
		return (mFbSessionManager != null) ? mFbSessionManager.isOpenForPublish() : false;
	}
	
	//----------------------------------------
	// FB Authentication delegate methods 
	//----------------------------------------
	private void authenticateWithFbProcessDone(){
		// Shared ending of the Facebook login: hides the login toolbar on the popular feed,
		// empties the stack and slides in the completed feed.
		if(popularFragment != null){
			popularFragment.setLoginToolbarVisibility(View.GONE);
		}
		// clear fragment stack
		mFragmentsStack.clearFragmentStack();
		// redirect user to his completed feed
		gotoMyCompletedRequest();
	}
	
	private void authenticateWithFbFinished(){
		// Called both after a server success and directly by authenticateWithFb for a user who is
		// already logged in. It hides the progress, logs a successful connect and pushes follow
		// friends with loginProcess true. When that screen finishes or fails, it is popped before
		// the login ends.
		PixProgressIndicator.hideMessageWithIndication(true,
				PixApp.getContext().getResources().getString(
						R.string.authenticated));
		// log to analytics
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_CONNECT_MENU, PixDefs.APP_EVENT_SUCCESSFUL_FACEBOOK_CONNECT, null);
		
		// add follow friends fragment
		gotoFollowFriends(new FollowFriendsFragmentDelegate(){

			@Override
			public void onFollowFriendsFinished() {
                finishFragment(true);
				authenticateWithFbProcessDone();
			}

			@Override
			public void onFollowFriendsFailed() {
				finishFragment(true);
				authenticateWithFbProcessDone();
			}}, null, true);
	}
	@Override
	public void gotoFollowFriends(FollowFriendsFragmentDelegate delegate, String fbFriends, boolean loginProcess){
		Utils.pixLog(TAG, "gotoFollowFriends");
		
		FollowFriendsFragment fragment = FollowFriendsFragment.newInstance(delegate, fbFriends, loginProcess);
		mFragmentsStack.pushStackFragment(fragment, R.anim.slide_right_to_left,
				R.anim.slide_left_to_right);
	}
	
	private void authenticateWithFbFailed(){
		// Shows a failure indication, empties the stack and slides in the popular feed.
		PixProgressIndicator.hideMessageWithIndication(
				false,
				PixApp.getContext().getResources().getString(
						R.string.failed));

		// clear fragment stack
		mFragmentsStack.clearFragmentStack();
		// redirect user to popular feed
		gotoPopularRequest();
	}

	//----------------------------------------
	// Photo pick and signup request methods
	//----------------------------------------	
	@Override
	public void photoPickRequest(PhotoFetcherDelegate delegate){
		// The delegate is kept until the result arrives. A newer request replaces an older pending
		// one, which then gets no answer.
		mPhotoPickerDelegate = delegate;
		Intent photoPickerIntent = new Intent();
		photoPickerIntent.setType("image/*");
		photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(photoPickerIntent, 
				PHOTO_PICKER_ACTIVITY_RESULT_CODE);
	}
	
	@Override
	public void photoCaptureRequest(PhotoFetcherDelegate delegate){
		mPhotoPickerDelegate = delegate;
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(takePictureIntent, 
				PHOTO_PICKER_ACTIVITY_RESULT_CODE);
	}
	
	@Override
	public void signupRequest(){
		Utils.pixLog(TAG, "signupRequest");
		SignupFragment fragment = SignupFragment.newInstance();
		mFragmentsStack.pushStackFragment(fragment, 0, 0);
	}
	
	//----------------------------------------
	// Signup delegate methods 
	//----------------------------------------	
	private AuthRequestDelegate signupAuthRequestDelegate = new AuthRequestDelegate(AuthRequestDelegate.AUTH_PROCESS_TYPE_SIGNUP){

		@Override
		public void onAuthFinished() {
			signupAtPixServerFinished();
		}

		@Override
		public void onAuthFailed() {
			signupAtPixServerFailed();
		}};	

	@Override
	public void signupAtPixServer(PixUserInfo userInfo) {
		PixProgressIndicator.showMessage(this, PixApp.getContext().getResources().getString(
				R.string.signing_up), false);
		
		// A null user info goes straight to the failure path.
		if(userInfo != null){
			// authenticate at Talvolio with users credentials
			new SignupHttpRequest(signupAuthRequestDelegate, userInfo).send();
		}
		else{
			signupAtPixServerFailed();
		}
	}
	
	private void signupProcessDone(){
		// Ending of signup after follow friends: hides the login toolbar on the popular feed,
		// shows the authenticated indication again, empties the stack and opens the completed
		// feed.
		if(popularFragment != null){
			popularFragment.setLoginToolbarVisibility(View.GONE);
		}
		PixProgressIndicator.hideMessageWithIndication(true,
				PixApp.getContext().getResources().getString(
						R.string.authenticated));
		// clear fragment stack
		mFragmentsStack.clearFragmentStack();
		// redirect user to his completed feed
		gotoMyCompletedRequest();		
	}
	
	private void signupAtPixServerFinished(){
		
		PixProgressIndicator.hideMessageWithIndication(true,
				PixApp.getContext().getResources().getString(
						R.string.authenticated));
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SIGN_UP, PixDefs.APP_EVENT_ACCOUNT_CREATED, null);
		
		// add follow friends fragment
		gotoFollowFriends(new FollowFriendsFragmentDelegate(){

			@Override
			public void onFollowFriendsFinished() {
				finishFragment(true);
				signupProcessDone();
			}

			@Override
			public void onFollowFriendsFailed() {
				finishFragment(true);
				signupProcessDone();
			}}, null, true);
	}
	
	private void signupAtPixServerFailed(){
		PixProgressIndicator.hideMessageWithIndication(false,
				PixApp.getContext().getResources().getString(
						R.string.failed));
		
		new PixAlertDialog(this, null,
				PixApp.getContext().getString(
						R.string.failed_to_sign_up_),
						PixApp.getContext().getString(
								R.string.please_try_again_), 
								PixApp.getContext().getResources().getString(
										R.string.ok)).show();
	}
	
	//----------------------------------------
	// SigninFragment delegate methods 
	//----------------------------------------	
	@Override
	public void signinRequest(){
		Utils.pixLog(TAG, "signinRequest");
		SigninFragment fragment = SigninFragment.newInstance();
		mFragmentsStack.pushStackFragment(fragment, 0, 0);
	}
	
	/**
	 * Unlike signup and the Facebook login, a successful signin skips follow friends and goes
	 * straight to the completed feed.
	 */
	private AuthRequestDelegate signinAuthRequestDelegate = new AuthRequestDelegate(AuthRequestDelegate.AUTH_PROCESS_TYPE_SIGNIN){

		@Override
		public void onAuthFinished() {
			signinAtPixServerFinished();
		}

		@Override
		public void onAuthFailed() {
			signinAtPixServerFailed();
		}};	
		
	@Override
	public void signinAtPixServer(PixUserInfo userInfo) {
		PixProgressIndicator.showMessage(this, PixApp.getContext().getResources().getString(
				R.string.signing_in), false);
		
		// A null user info goes straight to the failure path, which shows the invalid email or
		// password alert.
		if(userInfo != null){
			// authenticate at Talvolio with users credentials
			new SignInHttpRequest(signinAuthRequestDelegate, userInfo).send();
		}
		else{
			signinAtPixServerFailed();
		}
	}
	
	private void signinAtPixServerFinished(){
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_LOGIN, PixDefs.APP_EVENT_SUCCESSFUL_LOGIN, null);
		if(popularFragment != null){
			popularFragment.setLoginToolbarVisibility(View.GONE);
		}
		PixProgressIndicator.hideMessageWithIndication(true,
				PixApp.getContext().getResources().getString(
						R.string.authenticated));
		// clear fragment stack
		mFragmentsStack.clearFragmentStack();
		// redirect user to his completed feed
		gotoMyCompletedRequest();
	}
	
	private void signinAtPixServerFailed(){
		PixProgressIndicator.hideMessageWithIndication(false,
				PixApp.getContext().getResources().getString(
						R.string.failed));
		
		new PixAlertDialog(this, null,
				PixApp.getContext().getString(
						R.string.invalid_email_password_),
						PixApp.getContext().getString(
								R.string.please_try_again_), 
								PixApp.getContext().getResources().getString(
										R.string.ok)).show();		
	}
	
	//----------------------------------------
	// Forgot password request methods
	//----------------------------------------	
	@Override
	public void forgotPasswordRequest(){
		Utils.pixLog(TAG, "forgotPasswordRequest");
		ForgotPasswordFragment fragment = ForgotPasswordFragment.newInstance();
		mFragmentsStack.pushStackFragment(fragment, 0, 0);
	}
	
	//----------------------------------------
	// WebView requests
	//----------------------------------------	
	@Override
	public void loadWebView(String url, String title){
		Utils.pixLog(TAG, "loadWebView");
		
		// The argument order here is title first, then url.
		WebViewFragment fragment = WebViewFragment.newInstance(title, url);
		mFragmentsStack.pushStackFragment(fragment, R.anim.slide_right_to_left,
				R.anim.slide_left_to_right);
	}
	
	//----------------------------------------
	// PhotoPicker delegate
	//----------------------------------------
	public interface PhotoFetcherDelegate{
		public void onPhotoFetchSuccess(Bitmap photo);
		public void onPhotoFetchFail();
	}
}
