package com.talvolio.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixUser;
import com.talvolio.android.ui.CommentsFragment;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.viewholders.PixViewHolder;

import java.util.ArrayList;

/**
 * A list of items, each row inflated from one layout and bound through its PixViewHolder (kept as
 * the row's tag). Showing the last row asks the delegate for the next page when paging is on.
 */
public abstract class PixBaseListAdapter<T> extends BaseAdapter {

	private static final String TAG = "PixBaseListAdapter";

	protected BasePixDelegate mDelegate;
	private LayoutInflater mInflater;
	private int mLayoutRes;
	private ArrayList<T> mItems = new ArrayList<T>();

	public PixBaseListAdapter(Context context, BasePixDelegate delegate, int layoutRes) {
		mInflater = LayoutInflater.from(context);
		mDelegate = delegate;
		mLayoutRes = layoutRes;
	}

	/**
	 * Makes the holder of a newly inflated row, ready for binding.
	 */
	protected abstract PixViewHolder createViewHolder(View row);

	public boolean hasData() {
		return !mItems.isEmpty();
	}

	/**
	 * Appends a page of items. A null list adds nothing.
	 */
	@SuppressWarnings("unchecked")
	public void updateData(ArrayList<?> data) {
		if (data != null) {
			for (Object item : data) {
				mItems.add((T) item);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Replaces all items; null empties the list.
	 */
	public void changeData(ArrayList<?> data) {
		mItems.clear();
		updateData(data);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public T getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		PixViewHolder holder;
		if (row == null) {
			row = mInflater.inflate(mLayoutRes, parent, false);
			holder = createViewHolder(row);
			row.setTag(holder);
		} else {
			holder = (PixViewHolder) row.getTag();
		}

		holder.setData(getItem(position));

		boolean isLastRow = (position == getCount() - 1);
		// The last row has no footer under it.
		if (isLastRow && holder.getFooter() != null) {
			holder.getFooter().setVisibility(View.GONE);
		}
		if (isLastRow && mDelegate != null && mDelegate.pagingEnabled()) {
			Utils.pixLog(TAG, "last row shown, asking for the next page");
			mDelegate.loadNextPage();
		}
		return row;
	}

	/**
	 * Called when the list moves a row to its scrap heap, so the row's holder drops what it shows.
	 */
	public void onHolderEnterRecycleBin(View row) {
		if (row != null && row.getTag() instanceof PixViewHolder) {
			((PixViewHolder) row.getTag()).onEnterRecycleBin();
		}
	}

	/**
	 * A click listener for a view inside a row, handing over the row's holder, so the click reads
	 * the data the row shows at that moment.
	 */
	public static abstract class OnClickListener implements View.OnClickListener {

		private PixViewHolder mViewHolder;

		public OnClickListener(PixViewHolder viewHolder) {
			mViewHolder = viewHolder;
		}

		@Override
		public void onClick(View v) {
			onClick(v, mViewHolder);
		}

		public abstract void onClick(View v, PixViewHolder viewHolder);
	}

	/**
	 * What the rows of a list ask of the screen that shows it.
	 */
	public interface BasePixDelegate {

		public boolean pagingEnabled();

		public void loadNextPage();

		public void onCompImageClick(PixComposition comp);

		public void onCompImageClick(String compId);

		public void onProfileClick(String username);

		public void onCompLikeClick(PixComposition comp, boolean doLike);

		public void onCompCommentClick(PixComposition comp, CommentsFragment.CommentsUpdateDelegate delegate);

		public void onCompRelatedClick(PixComposition comp);

		public void onCompLikersClick(PixComposition comp);

		public void deleteCompRequest(String compId);

		public void onTagClick(String tag);

		public void onUserFollowClick(PixUser user);
	}
}
