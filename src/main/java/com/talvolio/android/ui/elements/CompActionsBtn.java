/*
 * Options button on a composition row that opens a dialog with share, save, and either delete or
 * flag. The row binds a view holder; its data is cast to the composition, and its creator name and
 * image feed sharing and saving. The delegate given to init receives delete requests. Delete is
 * offered only when the signed-in user name matches a participant, ignoring case; flag is offered
 * otherwise.
 */
package com.talvolio.android.ui.elements;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.adapters.PixBaseListAdapter;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixObject;
import com.talvolio.android.data.PixParticipant;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.globals.PixError;
import com.talvolio.android.http.request.BaseHttpRequest;
import com.talvolio.android.http.request.CompFlagHttpRequest;
import com.talvolio.android.util.viewholders.PixCompositionViewHolder;

public class CompActionsBtn extends ImageView implements  View.OnClickListener {
	
	PixComposition mComp;
	PixCompositionViewHolder mCompViewHolder;
	PixBaseListAdapter.BasePixDelegate mDelegate;

	public CompActionsBtn(Context context) {
		super(context);
	}
	
	public CompActionsBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void init(PixBaseListAdapter.BasePixDelegate delegate) {		
		setOnClickListener(this);
		mDelegate = delegate;
	}
	
	/**
	 * The holder's data must be a PixComposition, or the cast throws ClassCastException.
	 */
	public void bindComposition(PixCompositionViewHolder compViewHolder) {
		mCompViewHolder = compViewHolder;
		mComp = (PixComposition)mCompViewHolder.data;
	}
	
	/**
	 * Leaves the holder in place; share, save and delete check mComp and do nothing once it is
	 * null.
	 */
	public void clearComposition() {
		mComp = null;
	}

	public void onClick(View v) {
		// A new dialog is inflated on each click, and its handlers read mComp when pressed, not
		// when built.
		final PixDialog dialog = new PixDialog(getContext(), R.layout.comp_actions_dialog);
		setOnClickHandlers(dialog);
		dialog.show();
	}
	
	private void setOnClickHandlers(final Dialog dialog) {
		TextView shareComp = (TextView) dialog.findViewById(R.id.compShareBtn);
		if (shareComp != null) {
			shareComp.setGravity(Gravity.CENTER_VERTICAL);
			shareComp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_OPTIONS, PixDefs.APP_PARAM_SHARED_PRESSED_ANDROID_ONLY, null);
					shareComp();
					dialog.dismiss();
				}
			});
		}
		
		TextView deleteComp = (TextView) dialog.findViewById(R.id.compDeleteBtn);
		TextView flagComp = (TextView) dialog.findViewById(R.id.compFlagBtn);
		//only participants of the composition may delete it
		if (allowCompDeletion()) {
			//hide flag comp option if comp is yours.
			flagComp.setVisibility(View.GONE);
			if (deleteComp != null) {
				deleteComp.setGravity(Gravity.CENTER_VERTICAL);
				deleteComp.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (mComp != null) {
							new PixConfirmationDialog(getContext(), new PixConfirmationDialog.ConfirmationDialogDelegate() {

								public void onDecline() {}

								public void onConfirm() {
									PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_OPTIONS, PixDefs.APP_EVENT_DELETE_SPLIT_PRESSED, null); 
									if (mDelegate != null)
										mDelegate.deleteCompRequest(mComp.getCompId());
								}
							}, PixApp.getContext().getResources().getString(R.string.delete_split),
									PixApp.getContext().getResources().getString(R.string.confirm_deletion),
									PixApp.getContext().getResources().getString(R.string.delete),
									null).show();
						}
						// The options dialog closes whether or not a composition is bound; the
						// confirmation dialog is separate and stays up after it.
						dialog.dismiss();
					}
				});
			}
		}
		
		//else hide delete comp option
		else {
			deleteComp.setVisibility(View.GONE);
			if (flagComp != null) {
				flagComp.setGravity(Gravity.CENTER_VERTICAL);
				flagComp.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						flagComp();
						dialog.dismiss();
					}
				});
			}
		}
			
		TextView saveImgComp = (TextView) dialog.findViewById(R.id.compSaveBtn);
		if (saveImgComp != null) {
			saveImgComp.setGravity(Gravity.CENTER_VERTICAL);
			saveImgComp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_OPTIONS, PixDefs.APP_EVENT_SAVE_TO_LIBRARY_PRESSED, null); 
					saveImageToLib();
					dialog.dismiss();
				}
			});
		}
	}
	
	public void shareComp() {
		// After clearComposition there is nothing to share, as with delete and save.
		if (mComp == null)
			return;
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The subject wraps the creator's name, and the body wraps the composition id, each
		// between prefix and postfix string resources.
		String subject = PixApp.getContext().getResources().getString(R.string.share_main_subject_prefix) + mCompViewHolder.getCompCreator() + PixApp.getContext().getResources().getString(R.string.share_main_subject_postfix);
		String body = PixApp.getContext().getResources().getString(R.string.share_body_prefix) + mComp.getCompId() + PixApp.getContext().getResources().getString(R.string.share_body_postfix);
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sendIntent.putExtra(Intent.EXTRA_TEXT, body);
		sendIntent.setType("text/plain");
		sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The chooser is started from the application context rather than an activity, which is
		// why both the inner intent and the chooser carry FLAG_ACTIVITY_NEW_TASK.
		PixApp.getContext().startActivity(Intent.createChooser(sendIntent, PixApp.getContext().getResources().getString(R.string.share_split_using)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	/**
	 * Shows a sending message, then sends CompFlagHttpRequest for the bound composition; either
	 * callback closes the message with a success or failure mark and text.
	 */
	public void flagComp() {
		PixProgressIndicator.showMessage(getContext(), PixApp.getContext().getResources().getString(R.string.sending), true);
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_OPTIONS, PixDefs.APP_EVENT_FLAG_SPLIT_PRESSED, null); 
		CompFlagHttpRequest compFlagRequest = new CompFlagHttpRequest(new BaseHttpRequest.RequestDelegate() {
			public void requestFinished(BaseHttpRequest httpRequest, PixObject lastParsedObj) {
				PixProgressIndicator.hideMessageWithIndication(true,  PixApp.getContext().getResources().getString(R.string.flagged));
			}
			
			public void requestFinishedWithError(BaseHttpRequest httpRequest, PixError error) {
				PixProgressIndicator.hideMessageWithIndication(false, PixApp.getContext().getResources().getString(R.string.failed));
			}
		}, mComp);
		
		compFlagRequest.send();
	}
	
	public void saveImageToLib() {
		// Writes the holder's current image to the device media store, with a fixed title resource
		// and the composition title as description.
		if (mComp != null)
			MediaStore.Images.Media.insertImage(PixApp.getContext().getContentResolver(), mCompViewHolder.getCompImage(), PixApp.getContext().getResources().getString(R.string.saved_img_title), mComp.getTitle());
	}
	
	/**
	 * Walks the participants, skipping null entries and null usernames, and returns true on the
	 * first case-insensitive match with the signed-in user, so "ABC" matches "abc". No composition
	 * or no participant list gives false.
	 */
	private boolean allowCompDeletion() {
		
		if (mComp != null && mComp.getParticipants() != null) {
			for (PixParticipant part: mComp.getParticipants()) {
				if (part == null || part.getUsername() == null)
					continue;
				if (part.getUsername().equalsIgnoreCase(PixAppState.UserInfo.getUserName()))
					return true;
			}
		}
		return false;
	}
}
