/*
 * A comments list for one composition. The composition id is read from the arguments in onCreate
 * and is used by both the refresh request and the add-comment request. Both answers carry a
 * PixComments: its items replace the adapter contents through changeAdapterData, and then the item
 * count goes to the CommentsUpdateDelegate. While a comment is being sent the send button is
 * disabled, and either callback enables it again.
 */
package com.talvolio.android.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComment;
import com.talvolio.android.data.PixComments;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.AddCommentHttpRequest;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.CompCommentsHttpRequest;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.viewholders.CommentViewHolder;
import com.talvolio.android.util.viewholders.PixViewHolder;

/**
 * The comments of one split, and a box to add one (for a logged-in user). Every answer carries
 * the whole list, whose size is handed to the delegate so the split's row shows the new count.
 */
public class CommentsFragment extends PixListFragment<PixComment> {

	private static final String TAG = "CommentsFragment";

	public interface CommentsUpdateDelegate {
		public void onTotalCommentsUpdate(int totalComments);
	}

	/**
	 * Composition id taken from the arguments; used for every request this screen makes.
	 */
	private String mCompId = null;
	/**
	 * Held only in a field. An instance rebuilt by the framework through the empty constructor has
	 * no delegate, and notifyTotalComments allows for that null.
	 */
	private CommentsUpdateDelegate mDelegate = null;
	private EditText mNewComment = null;
	private View mSendBtn = null;

	public CommentsFragment() {}

	static CommentsFragment newInstance(String compId, CommentsUpdateDelegate delegate) {
		CommentsFragment f = new CommentsFragment();
		Bundle b = new Bundle();
		b.putBoolean(FRAG_ARG_SECURED, false);
		b.putString(FRAG_ARG_COMP_ID, compId);
		f.setArguments(b);
		// The delegate is a view of the caller's row, so it is kept on the instance.
		f.mDelegate = delegate;
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFragmentType(EFragmentType.COMMENTS);
		// The arguments must have been set, as newInstance does; otherwise getArguments returns
		// null and this line throws.
		mCompId = getArguments().getString(FRAG_ARG_COMP_ID);
		setToolbarTitleText(getString(R.string.comments_title));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The built view is reused. It is detached from its old parent because a view can have
		// only one parent.
		if (mFragmentView != null) {
			removeFragmentViewFromParent();
			return mFragmentView;
		}
		mFragmentView = inflater.inflate(R.layout.comments_layout, container, false);

		// The box and the button are looked up once and kept, because sendComment and its
		// callbacks use them later.
		mNewComment = (EditText) mFragmentView.findViewById(R.id.commentsNewComment);
		mSendBtn = mFragmentView.findViewById(R.id.commentsSendBtn);
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				sendComment();
			}
		});

		// Only a logged-in user can comment.
		if (!PixAppState.UserInfo.isUserLogedin()) {
			mFragmentView.findViewById(R.id.commentsAddBar).setVisibility(View.GONE);
		}

		return mFragmentView;
	}

	@Override
	protected BaseHttpRequest getRefreshRequest() {
		// Built again on each refresh, always for the id read in onCreate.
		return new CompCommentsHttpRequest(this, mCompId);
	}

	@Override
	protected PixBaseListAdapter<?> createAdapter() {
		CommentsAdapter adapter = null;
		// Without an activity there is no context, so no adapter is made.
		if (getActivity() != null) {
			adapter = new CommentsAdapter(getActivity(), this, R.layout.comments_row_layout);
		}
		return adapter;
	}

	@Override
	protected void handleListResponse(PixObject response, Bundle requestContext) {
		if (response instanceof PixComments) {
			// The answer holds all the comments, so it replaces what is shown.
			PixComments comments = (PixComments) response;
			changeAdapterData(comments.getItems());
			// For example, an answer with 12 comments reports 12 to the delegate, even if the list
			// shown before had 11.
			notifyTotalComments(comments.getItems().size());
		}
	}

	private void sendComment() {
		// trim removes surrounding spaces, so a comment made only of spaces becomes empty and is
		// stopped by the check below.
		String text = mNewComment.getText().toString().trim();
		// An empty comment is not sent.
		if (!Utils.isValidString(text)) {
			return;
		}
		PixAppState.logAppEvent("Comments", "Comment sent", null);
		PixApp.hideKeypad(mNewComment);
		// Disabling the button stops the same text from being sent a second time while this
		// request runs. Each callback enables it again.
		mSendBtn.setEnabled(false);

		new AddCommentHttpRequest(new BaseHttpRequest.RequestDelegate() {
			@Override
			public void requestFinished(BaseHttpRequest request, PixObject response) {
				mSendBtn.setEnabled(true);
				if (response instanceof PixComments) {
					// The box is cleared only when the answer is a PixComments. Any other answer
					// leaves the text in place.
					mNewComment.setText("");
					PixComments comments = (PixComments) response;
					changeAdapterData(comments.getItems());
					notifyTotalComments(comments.getItems().size());
					// The scroll happens only when a list view exists and the adapter holds data,
					// and it brings the end of the list into view.
					if (getListView() != null && mAdapter.hasData()) {
						scrollToLast();
					}
				}
			}

			@Override
			public void requestFinishedWithError(BaseHttpRequest request, PixError error) {
				Utils.pixLog(TAG, "failed to add a comment");
				// The text stays in the box, so it can be sent again.
				mSendBtn.setEnabled(true);
				// The error is shown only when a controller is set.
				if (mController != null) {
					mController.onError(error);
				}
			}
		}, mCompId, text).send();
	}

	/**
	 * Passes the count on to the delegate, if there is one. Both the refresh path and the send
	 * path use it.
	 */
	private void notifyTotalComments(int totalComments) {
		if (mDelegate != null) {
			mDelegate.onTotalCommentsUpdate(totalComments);
		}
	}

	/**
	 * One row per comment.
	 */
	private static class CommentsAdapter extends PixBaseListAdapter<PixComment> {

		/**
		 * One row per comment, laid out with the layout resource passed in by createAdapter.
		 */
		public CommentsAdapter(Context context, BasePixDelegate delegate, int layoutRes) {
			super(context, delegate, layoutRes);
		}

		@Override
		protected PixViewHolder createViewHolder(View row) {
			CommentViewHolder holder = new CommentViewHolder(row);
			holder.init(mDelegate);
			return holder;
		}
	}
}
