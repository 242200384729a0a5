package com.talvolio.android.globals;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.talvolio.android.ui.PixBaseFragment;
import com.talvolio.android.util.Utils;

import java.util.ArrayList;

/**
 * The screens of the activity, stacked in one container: each push adds a fragment over the
 * previous ones, each pop removes the top one. Index 0 is the root (the main menu); clearing keeps
 * it. Every entry remembers the animation it leaves with.
 */
public class FragmentsStack {
	private static final String TAG = "FragmentsStack";

	private static final String STACK_SIZE_KEY = "FRAGMENTS_STACK_SIZE";
	private static final String STACK_FRAGMENT_KEY = "FRAGMENTS_STACK_FRAGMENT %d";
	private static final String STACK_POP_ANIM_KEY = "FRAGMENTS_STACK_POP_ANIM %d";

	public interface FragmentsStackDelegate {
		public void setFragmentToolbarLogo(PixBaseFragment fragment, int stackIndex);
	}

	private FragmentManager mFragmentManager;
	private FragmentsStackDelegate mDelegate;
	private int mContainerId;

	private ArrayList<PixBaseFragment> mFragments = new ArrayList<PixBaseFragment>();
	private ArrayList<Integer> mPopAnims = new ArrayList<Integer>();

	public FragmentsStack(FragmentManager fragmentManager, FragmentsStackDelegate delegate,
			int containerId, Bundle savedInstanceState) {
		mFragmentManager = fragmentManager;
		mDelegate = delegate;
		mContainerId = containerId;

		if (savedInstanceState != null) {
			restoreInstanceState(savedInstanceState);
		}
	}

	/**
	 * Adds the fragment on top; enterAnim plays now, popAnim when it is popped with animation.
	 * A fragment already in the stack is moved to the top.
	 */
	public void pushStackFragment(PixBaseFragment fragment, int enterAnim, int popAnim) {
		Utils.pixLog(TAG, "push: " + fragment);

		takeOut(fragment);

		PixBaseFragment previousTop = peekStack();

		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.setCustomAnimations(enterAnim, 0);
		transaction.add(mContainerId, fragment);
		transaction.commitAllowingStateLoss();

		mFragments.add(fragment);
		mPopAnims.add(popAnim);
		mDelegate.setFragmentToolbarLogo(fragment, mFragments.size() - 1);

		if (previousTop != null) {
			previousTop.onPushToBackStack();
		}
	}

	public void popOutFragment(boolean withAnimation) {
		PixBaseFragment top = peekStack();
		if (top == null) {
			return;
		}
		Utils.pixLog(TAG, "pop: " + top);

		int popAnim = mPopAnims.get(mPopAnims.size() - 1);
		mFragments.remove(mFragments.size() - 1);
		mPopAnims.remove(mPopAnims.size() - 1);

		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		if (withAnimation) {
			transaction.setCustomAnimations(0, popAnim);
		}
		transaction.remove(top);
		transaction.commitAllowingStateLoss();

		PixBaseFragment newTop = peekStack();
		if (newTop != null) {
			newTop.onPopFromBackStack();
		}
	}

	/**
	 * Puts the fragment in place of the top one (or pushes it on an empty stack), so the stack
	 * does not grow. The new entry keeps the replaced one's pop animation.
	 */
	public void replaceTopFragment(PixBaseFragment fragment, int enterAnim, int exitAnim) {
		PixBaseFragment top = peekStack();
		if (top == null) {
			pushStackFragment(fragment, enterAnim, exitAnim);
			return;
		}
		if (top == fragment) {
			return;
		}
		Utils.pixLog(TAG, "replace top: " + top + " with " + fragment);

		takeOut(fragment);
		int index = mFragments.size() - 1;
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		transaction.setCustomAnimations(enterAnim, exitAnim);
		transaction.remove(top);
		transaction.add(mContainerId, fragment);
		transaction.commitAllowingStateLoss();

		mFragments.set(index, fragment);
		mDelegate.setFragmentToolbarLogo(fragment, index);
	}

	/**
	 * Takes a fragment that is to be added again out of the stack and the manager. Support-v4
	 * adds a fragment whose removal is still pending to no container, so that removal runs first.
	 */
	private void takeOut(PixBaseFragment fragment) {
		int oldIndex = mFragments.indexOf(fragment);
		if (oldIndex >= 0) {
			mFragments.remove(oldIndex);
			mPopAnims.remove(oldIndex);
			mFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
		if (fragment.isAdded()) {
			mFragmentManager.executePendingTransactions();
		}
	}

	/**
	 * Removes every fragment above the root one.
	 */
	public void clearFragmentStack() {
		Utils.pixLog(TAG, "clear");
		if (mFragments.size() <= 1) {
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		while (mFragments.size() > 1) {
			transaction.remove(mFragments.remove(mFragments.size() - 1));
			mPopAnims.remove(mPopAnims.size() - 1);
		}
		transaction.commitAllowingStateLoss();
	}

	public PixBaseFragment peekStack() {
		return mFragments.isEmpty() ? null : mFragments.get(mFragments.size() - 1);
	}

	public int getSize() {
		return mFragments.size();
	}

	/**
	 * The stacked fragment of the given class (after recreation, the restored one), or otherwise
	 * when the stack holds none.
	 */
	public <T extends PixBaseFragment> T findFragment(Class<T> type, T otherwise) {
		for (PixBaseFragment fragment : mFragments) {
			if (type.isInstance(fragment)) {
				return type.cast(fragment);
			}
		}
		return otherwise;
	}

	/**
	 * The count itself is kept by PixAppState; the screen right above the root shows it in its
	 * toolbar logo, so that logo is set again.
	 */
	public void onNewNewsRecords(int newRecordsNum) {
		if (mFragments.size() > 1) {
			mDelegate.setFragmentToolbarLogo(mFragments.get(1), 1);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(STACK_SIZE_KEY, mFragments.size());
		for (int i = 0; i < mFragments.size(); i++) {
			mFragmentManager.putFragment(outState, String.format(STACK_FRAGMENT_KEY, i), mFragments.get(i));
			outState.putInt(String.format(STACK_POP_ANIM_KEY, i), mPopAnims.get(i));
		}
	}

	private void restoreInstanceState(Bundle savedInstanceState) {
		int size = savedInstanceState.getInt(STACK_SIZE_KEY);
		for (int i = 0; i < size; i++) {
			Fragment fragment = mFragmentManager.getFragment(savedInstanceState, String.format(STACK_FRAGMENT_KEY, i));
			if (fragment instanceof PixBaseFragment) {
				mFragments.add((PixBaseFragment) fragment);
				mPopAnims.add(savedInstanceState.getInt(String.format(STACK_POP_ANIM_KEY, i)));
			}
		}
		Utils.pixLog(TAG, "restored " + mFragments.size() + " fragments");
	}
}
