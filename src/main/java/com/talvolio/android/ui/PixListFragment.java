/*
 * Base class for list screens: the subclass supplies the server request and the adapter, and this
 * class runs the fetch and paging cycle and keeps the list UI in step with it. onStart builds the
 * list once, and starts the first fetch when the adapter is empty. Further fetches come from the
 * refresh button and from loadNextPage. fetchListData tags each request's context with its fetch
 * type and adds the page parameter. It then sets isLoading, which requestFinished or
 * requestFinishedWithError clears. requestFinished updates nextPage, clears the adapter on a
 * refresh and passes the data to handleListResponse. The class also handles the adapter's click
 * callbacks, navigating through mController.
 */
package com.talvolio.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixObjectsList;
import com.talvolio.android.data.PixParticipant;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.UserFollowRequestDelegate;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.UserFollowHttpRequest;
import com.talvolio.android.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class PixListFragment<T> extends PixBaseFragment implements PixBaseListAdapter.BasePixDelegate, AbsListView.RecyclerListener, BaseHttpRequest.RequestDelegate {

    private static final String TAG = "PixListFragment";
    
    private TextView refreshBtn;
    Animation refreshBtnAnim;
    
    protected static final boolean REFRESH_WO_SPINNER = false;
	protected static final boolean REFRESH_W_SPINNER = true;
    
    /**
     * Fetch types are stored in the request context under REQ_CTX_FEED_FETCH_TYPE, so the response
     * handlers can tell a new list (FIRST, REFRESH) from an extra page (NEXT_PAGE). INVALID is the
     * default when the key is absent.
     */
    public static final int FEED_FETCH_TYPE_INVALID = 0;
    public static final int FEED_FETCH_TYPE_FIRST = 1;
    public static final int FEED_FETCH_TYPE_NEXT_PAGE = 2;
    public static final int FEED_FETCH_TYPE_REFRESH = 3;

    View mSpinnerFrame = null;
    
    private String requestUrl = null;
    private ListView mListView = null;
    protected PixBaseListAdapter<?> mAdapter = null;    
    protected View mHeader = null;
    
    private boolean refreshable = true;

    /**
     * Page sent as the "p" parameter. 0 means the server has no further pages, which turns
     * pagingEnabled off until initNextPage resets it to 1.
     */
    private int nextPage = 1;
    private boolean allowPaging = false;
    
    /**
     * While this is set, fetchListData drops every call, so a refresh or next-page request made
     * during a load is ignored rather than queued.
     */
    private boolean isLoading = false;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
    
    @Override
    public void onStart() {
    	super.onStart();
    	// initList returns early if the view or activity is missing, which leaves mListView null,
    	// so the next onStart tries again.
    	if(mListView == null){
    		initList();
    	}
    	// Only an empty adapter triggers the first fetch, so a fragment that already holds rows is
    	// not reloaded when it starts again.
    	if(mAdapter != null && !mAdapter.hasData()){
    		startSpinner();
    		fetchListData(FEED_FETCH_TYPE_FIRST);
    	}
    }

    private void initList() {
        if(mFragmentView == null || getActivity() == null){
			return;
		}
		
		mListView = (ListView)mFragmentView.findViewById(R.id.feedsList);
		if(mListView != null){
			// Headers go in before setAdapter, because older ListView versions reject
			// addHeaderView once an adapter is set.
			addHeaders();
			if(mAdapter == null){
				mAdapter = createAdapter();
			}
			
			if(mAdapter != null){
				mListView.setAdapter(mAdapter);
			}
			
			mListView.setRecyclerListener(this);
		}
		initSpinner();
	    initNextPage();
	    // setRefreshable must be called before onStart first builds the list, or the refresh
	    // toolbar button is still added.
	    if (refreshable) {
    		refreshBtnAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.spinning_anim);
	    	refreshBtn = addToolbarBtn(R.drawable.refresh_btn, new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                refreshList();
	            }
	        },null);
        }
	}

	protected void initNextPage()
	{
		nextPage = 1;
	}
	
	@Override
	public boolean pagingEnabled()
	{
		// Paging needs the subclass's permission and a nonzero nextPage; requestFinished sets
		// nextPage to 0 when the server signals the last page.
		return allowPaging && (nextPage > 0);
	}
	
	@Override
	public void loadNextPage()
	{
		fetchListData(FEED_FETCH_TYPE_NEXT_PAGE);
	}
	
	/**
	 * Returns true for FIRST and REFRESH, and false for NEXT_PAGE, for an invalid type or for a
	 * null context, so handleListResponse can tell a fresh list from an appended page.
	 */
	protected boolean isFirstPage(Bundle requestContext)
	{
            boolean isFirstPage = false;
            if (requestContext != null) {
                int feedFetchType = requestContext.getInt(PixDefs.REQ_CTX_FEED_FETCH_TYPE, FEED_FETCH_TYPE_INVALID);
                if (feedFetchType == FEED_FETCH_TYPE_FIRST || feedFetchType == FEED_FETCH_TYPE_REFRESH) {
                    isFirstPage = true;
                }
            }
            return isFirstPage;
	}
	
	protected ListView getListView()
	{
		return mListView;
	}
	
        protected void setRefreshable(boolean refreshable) {
            this.refreshable = refreshable;
        }

        @Override
        public void onMovedToScrapHeap(View view) {
            mAdapter.onHolderEnterRecycleBin(view);
        }
        
	public String getRequestUrl() {
		return requestUrl;
	}

	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	
	protected void setAllowPaging(boolean allowPaging)
	{
		this.allowPaging = allowPaging;
	}
	
	protected int getNextPage() {
		return nextPage;
	}

	protected void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	public void refreshList(){

	    // The page goes back to 1 first, so the refresh request asks for the first page.
	    initNextPage();
	    fetchListData(FEED_FETCH_TYPE_REFRESH);
		
	}
    
	/**
	 * Unlike isFirstPage, this also requires refreshable, so a non-refreshable fragment never
	 * clears its adapter or resets the button on a response.
	 */
	private boolean isRefreshRequest(Bundle requestContext)
	{
		boolean isRefreshRequest = false;
		
		if(refreshable){
			if(requestContext != null){
				if(requestContext.getInt(PixDefs.REQ_CTX_FEED_FETCH_TYPE) == FEED_FETCH_TYPE_REFRESH){
					isRefreshRequest = true;
				}
			}		
		}
		return isRefreshRequest;
	}
	
	private void addHeaders(){
		int hdrLayout = getHeaderLayout();
		if(hdrLayout != 0){
			// Inflated with the application context and a null parent, so the header gets no
			// layout params from a parent at inflation time.
			mHeader = ((LayoutInflater)PixApp.getContext().getSystemService(
	                Context.LAYOUT_INFLATER_SERVICE)).inflate(hdrLayout, null);
			if(mHeader != null){
				mListView.addHeaderView(mHeader);
			}
		}
	}
	
	protected int getHeaderLayout(){
		return 0;
	}
	
	protected void updateAdapterData(ArrayList<?> data){
		if(mAdapter != null){
			mAdapter.updateData(data);
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	protected void changeAdapterData(ArrayList<?> data){
	    if(mAdapter != null){
	        mAdapter.changeData(data);
	    }
	}
	
	private void fetchListData(int fetchType){
                Utils.pixLog(TAG,"fetching list");
		if (!isLoading) {			
		    BaseHttpRequest request = getRefreshRequest();
		    if (request != null) {
		        // With nextPage at 3 the request carries p=3; after refreshList it carries p=1.
		        if( pagingEnabled()) {
		        	request.addParam("p",String.valueOf(nextPage));
		        }
		        Bundle requestContext = request.getRequestContext();
		        if (requestContext != null) {
		            requestContext.putInt(PixDefs.REQ_CTX_FEED_FETCH_TYPE, fetchType);
		        }
		        // Set just before send; only the two completion callbacks clear it.
		        isLoading = true;
		        request.send();
		        // Only a refresh spins the toolbar button; first and next-page fetches leave it
		        // alone.
		        if (fetchType == FEED_FETCH_TYPE_REFRESH && refreshBtn != null) {
		        	refreshBtn.setBackgroundResource(R.drawable.refresh_btn_selected);
		            refreshBtn.startAnimation(refreshBtnAnim);
		        }
		        
		    } else {
		        // With no request to send, the spinner started in onStart is hidden and isLoading
		        // stays false.
		        hideSpinner();
		    }
		}    
	}

	protected abstract BaseHttpRequest getRefreshRequest();

	@Override
	protected void onToolbarCenterClick() {
		scrollToFirst();
	}

	protected void scrollToFirst() {
		mListView.setSelection(0);
	}
	
	protected void scrollToLast(){
		mListView.smoothScrollToPosition(mAdapter.getCount() -1);
	}
    
	protected void scrollToAfterHeader(){
		int headersCount = mListView.getHeaderViewsCount();
		mListView.smoothScrollToPosition(headersCount);
	}
	
    protected int getPositionInList(){
    	int position = 0;
    	if(mListView != null){
    		// The last visible position counts header rows too; the method returns 0 when the list
    		// does not exist.
    		position = mListView.getLastVisiblePosition();
    	}
    	
    	return position;
    }
    
    protected void setPositionInList(int position){
    	if(mListView != null){
    		mListView.setSelection(position);
    	}
    }
    
    protected void startSpinner(){
    	if(mSpinnerFrame != null){
    		mSpinnerFrame.setVisibility(View.VISIBLE);
    		View spinnerView = mSpinnerFrame.findViewById(R.id.spinner);
	    	if(spinnerView != null){
	    		spinnerView.setVisibility(View.VISIBLE);
	    	}
    	}
    }
    
    private void initSpinner(){
    	if(mFragmentView != null){
    		mSpinnerFrame = mFragmentView.findViewById(R.id.spinnerFrame);
    	}
    }
    
    private void hideSpinner(){
    	if(mSpinnerFrame != null){
    		View spinnerView = mSpinnerFrame.findViewById(R.id.spinner);
	    	if(spinnerView != null){
	    		spinnerView.setVisibility(View.GONE);
	    	}
    		mSpinnerFrame.setVisibility(View.GONE);
    	}
    }

	protected abstract PixBaseListAdapter<?> createAdapter();
	
	@Override
	public void onCompImageClick(PixComposition comp) {
		// The join is reported to the analytics log before navigating; the frame type and the
		// serialized composition travel in the arguments for the new split screen.
		if(isJoinSplitAllow(comp))
		{
			PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_ACTIONS, PixDefs.APP_EVENT_JOINED_OPEN_SPLIT_PRESSED, null);
			Bundle args = new Bundle();
			args.putInt(FRAG_ARG_COMP_FRAME_TYPE, comp.getCompType());
			comp.serialize(args);
			if(mController != null){
				mController.gotoNewSplit(args);
			}
		}
	}

	@Override
	public void onCompImageClick(String compId) {
		// do nothing by default
	}

	private boolean isJoinSplitAllow(PixComposition comp){
		boolean allow = false;
		
		// Only unfinished splits whose frameset type is known can be joined.
		if(comp != null && comp.getIsCompleted() == PixComposition.COMP_IS_NOT_COMPLETED && (PixCompositionFramesetType.getType(comp.getCompType()) != null)){
			allow = true;
			// If the latest participant is the current user (compared case-insensitively), joining
			// is refused, so the same user cannot add two parts in a row.
			if (comp.getParticipants() != null && comp.getParticipants().size() > 0) {
                PixParticipant lastParticipant = comp.getParticipants().get(comp.getParticipants().size() - 1);
                if (lastParticipant != null && lastParticipant.getUsername() != null && lastParticipant.getUsername().equalsIgnoreCase(PixAppState.UserInfo.getUserName())) {
                    allow = false;
                }
            }
		}
		
		return allow;
	}
	
	@Override
	public void onProfileClick(String username) {
		if(mController != null)
		{
			mController.gotoUserProfile(username);
		}
	}

	@Override
	public void onCompLikeClick(PixComposition comp, boolean doLike) {
	}

	@Override
	public void onCompCommentClick(PixComposition comp, CommentsFragment.CommentsUpdateDelegate delegate) {
	}
	
	@Override
	public void onCompRelatedClick(PixComposition comp) {
	}

	@Override
	public void deleteCompRequest(String compId) {
	}

	@Override
	public void onTagClick(String tag) {
		HashMap<String, String> context = new HashMap<String, String>();
		context.put(PixDefs.APP_PARAM_TAG_NAME, tag);
	    PixAppState.logAppEvent(PixDefs.APP_SCREEN_SEARCH_BY_TAG, PixDefs.APP_EVENT_SEARCH_DONE, context);
		if(mController != null){
			mController.gotoThemeFeed(tag);
		}
		
	}
	
	@Override
	public void onUserFollowClick(PixUser u) {
	    if (u != null) {
	    	UserFollowRequestDelegate followDelegate = new UserFollowRequestDelegate(u);
	        int followStatus = u.getFollowStatus();
	        
	        // A status of -1 sends nothing. Otherwise 0 becomes 1 and any other value becomes 0,
	        // and the local change is made right after send without waiting for the reply.
	        if(followStatus != -1){
		    	new UserFollowHttpRequest(followDelegate, u,followStatus).send();
	            u.setFollowStatus((followStatus == 0) ? 1 : 0);
	        }
	        
	    }
	}
	
	@Override
	public void onCompLikersClick(PixComposition comp) {
	    if (Utils.isValidString(comp.getCompId())) {
	        if (mController != null) {
	            mController.gotoUsersFeed(UsersFragment.USERS_FEED_LIKERS,comp.getCompId());
	        }
	    }
	}
	
        @Override
	public void requestFinished(BaseHttpRequest request, PixObject response) {
            // Cleared first so that both the early error return and the normal path allow new
            // fetches.
            isLoading = false;
            if (request == null) {
                requestFinishedWithError(request, new PixError(PixError.PixErrorCodeInvalidRequest));
                return;
            }
                boolean isRefreshRequest = isRefreshRequest(request.getRequestContext());
		if(response != null && response instanceof PixObjectsList)
		{ 
			PixObjectsList<?> listResponse = (PixObjectsList<?>) response;
			// Example: page 2 was requested. A next of 3 sets nextPage to 3, while a next of 0 or
			// of 2 (the same page again) sets it to 0, which ends paging.
			if(pagingEnabled() || isRefreshRequest){
				int responseNext = listResponse.getNext();
				if(responseNext == 0 || responseNext == nextPage){
					responseNext = 0;
				}

				nextPage = responseNext;

			}
			
			// The adapter is emptied before handleListResponse, so refreshed rows replace the old
			// ones instead of following them.
			if (isRefreshRequest) {
                            changeAdapterData(null);
			}
			
			handleListResponse(response,request.getRequestContext());
			
			if(isRefreshRequest){
				mListView.setSelection(0);

				if (refreshBtn != null) {
                                    refreshBtn.setAnimation(null);
                                    refreshBtn.setBackgroundResource(R.drawable.refresh_btn);
				}
			}
		
			// A list that an earlier error hid is shown again once a valid list response arrives.
			if(mListView.getVisibility() == View.INVISIBLE){
				mListView.setVisibility(View.VISIBLE);
			}
		} else {
                    // Any response that is not a PixObjectsList, including null, is reported as
                    // invalid response data.
                    requestFinishedWithError(request, new PixError(PixError.PixErrorCodeInvalidResponseData));
		}
		
		hideSpinner();
	}

	protected abstract void handleListResponse(PixObject response, Bundle requestContext);

	@Override
	public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
            isLoading = false;
            Utils.pixLog(TAG,"http request finished with errors");


            hideSpinner();


            // Any error hides a visible list until the next successful list response makes it
            // visible again.
            if(mListView != null && mListView.getVisibility() == View.VISIBLE) {
                mListView.setVisibility(View.INVISIBLE);
            }

            // A null request counts as a non-refresh, so the button is only reset for a known
            // refresh.
            boolean isRefreshRequest = isRefreshRequest(request != null ? request.getRequestContext() : null);
            if (isRefreshRequest && refreshBtn != null) {
                refreshBtn.setAnimation(null);
                refreshBtn.setBackgroundResource(R.drawable.refresh_btn);
            }

            if(mController != null) {
                mController.onError(error);
            }
                    		
	}	


}
