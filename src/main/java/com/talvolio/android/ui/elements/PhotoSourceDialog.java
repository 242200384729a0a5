package com.talvolio.android.ui.elements;

import android.content.Context;
import android.view.View;

import com.talvolio.android.IMainController;
import com.talvolio.android.R;
import com.talvolio.android.ui.MainControllerActivity.PhotoFetcherDelegate;

/**
 * Asks where a photo comes from, the camera or the library, and hands that request to the
 * controller for the delegate.
 */
public class PhotoSourceDialog extends PixDialog {

	public PhotoSourceDialog(Context context, final IMainController controller, final PhotoFetcherDelegate delegate) {
		super(context, R.layout.photo_source_dialog_layout);
		findViewById(R.id.photoSourceTakeBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				controller.photoCaptureRequest(delegate);
			}
		});
		findViewById(R.id.photoSourceChooseBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				controller.photoPickRequest(delegate);
			}
		});
	}
}
