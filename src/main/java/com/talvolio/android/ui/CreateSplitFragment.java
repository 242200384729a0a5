/*
 * Shows a live camera preview under an overlay of the split composition's frame, so the user can
 * fill one part of the split with a photo from the camera or from the gallery. The composition
 * type, its metadata and the joined composition are rebuilt in onCreate, from saved state after
 * rotation or from the fragment arguments otherwise. The camera is opened in onResume and released
 * in onPause. A capture is decoded, rotated and cut to the active part's rectangle, then sent with
 * the serialized type and metadata to the controller. A capture disables the capture button until
 * onPopFromBackStack restarts the preview and enables it again.
 */
package com.talvolio.android.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvolio.android.EFragmentType;
import com.talvolio.android.ImagesLoader;
import com.talvolio.android.PixApp;
import com.talvolio.android.R;
import com.talvolio.android.capture.CreateSplitPreviewFrame;
import com.talvolio.android.capture.PixCameraPreview;
import com.talvolio.android.data.PixComposition;
import com.talvolio.android.data.PixCompositionMetadata;
import com.talvolio.android.globals.PixAppState;
import com.talvolio.android.globals.PixCompositionFramesetType;
import com.talvolio.android.globals.PixCompositionType;
import com.talvolio.android.globals.PixDefs;
import com.talvolio.android.util.Utils;
import com.talvolio.android.util.bitmap.ImageResizer;
import com.talvolio.android.util.bitmap.ImageWorker;

import java.util.HashMap;

public class CreateSplitFragment extends PixBaseFragment implements
		MainControllerActivity.PhotoFetcherDelegate {
	private static final String TAG = "CreateSplitFragment";

	/**
	 * Key for the active split part index, written in onSaveInstanceState and read back in
	 * onCreate after a rotation.
	 */
	private static final String CREATE_FRAG_ACTIVE_PART_INDEX_KEY = "CREATE_FRAG_ACTIVE_PART_INDEX_KEY";

	private ImageView captureBtn;

	private Camera mCamera;
	private PixCameraPreview mCameraPreview;
	private ImageView switchCameraBtn;
	private ImageView flashModeBtn;
	private ImageView pickPhotoBtn;
	private CreateSplitPreviewFrame splitPreviewFrame;
	/**
	 * Fixed id given to the preview frame so the RelativeLayout rules for the four black side
	 * strips can refer to it.
	 */
	private final int previewFrameId = 777;

	/**
	 * Id passed to Camera.open; rotateCamera switches it between the back and front facing
	 * cameras.
	 */
	private int cameraId;

	PixCompositionType compType = null;

	private PixCompositionMetadata compMetadata;
	/**
	 * The camera preview and the frame overlay are both built at this size so the overlay's parts
	 * line up with the camera image they sit over.
	 */
	private int previewWidth = PixAppState.getState().getSplitWidth();
	private int previewHeight = PixAppState.getState().getSplitHeight();
	/**
	 * Only values above zero are applied to the frame in initPreviewFrame; it is also the fallback
	 * index when a gallery photo arrives before the frame exists.
	 */
	int activePartIndex = 0;
	PixComposition joinedComp = null;

	public CreateSplitFragment() {
		super();
	}

	/**
	 * Arguments are marked as secured before being attached; with null arguments the fragment gets
	 * none, so onCreate leaves compType null and no preview frame is ever built.
	 */
	static CreateSplitFragment newInstance(Bundle args) {
		CreateSplitFragment frag = new CreateSplitFragment();
		if (args != null) {
			args.putBoolean(FRAG_ARG_SECURED, true);
			frag.setArguments(args);
		}

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setFragmentType(EFragmentType.CREATE_SPLIT);

		// Saved state takes priority over arguments: after a rotation the three objects are read
		// back from the same bundle they were serialized into.
		if (savedInstanceState != null) {
			activePartIndex = savedInstanceState.getInt(
					CREATE_FRAG_ACTIVE_PART_INDEX_KEY, 0);
			compType = PixCompositionType.deserialize(savedInstanceState);
			compMetadata = PixCompositionMetadata.deserialize(savedInstanceState);
			joinedComp = PixComposition.deserialize(savedInstanceState);
		} else {
			Bundle args = getArguments();
			if (args != null) {
				// The default of -1 means no frame type was passed, and then nothing is built from
				// the arguments.
				int frameIntType = args.getInt(FRAG_ARG_COMP_FRAME_TYPE, -1);
				if (frameIntType >= 0) {
					// Retrieve the relevant joined composition from arguments
					joinedComp = PixComposition.deserialize(args);

					// create frame type from arguments
					PixCompositionFramesetType frameType = PixCompositionFramesetType
							.getType(frameIntType);
					// compType needs a known frameset type, and the metadata in turn needs
					// compType, so an unknown type leaves both null.
					if (frameType != null) {
						compType = new PixCompositionType(frameType, joinedComp);
					}
					if (compType != null) {
						compMetadata = new PixCompositionMetadata(compType.getCompFramesetType(),
								joinedComp);
					}
				}
			}
		}

		// Camera.open(int) needs Gingerbread; on older platforms Camera.open() takes no id, and
		// the switch button that changes the id is only enabled on Gingerbread and later.
		if (Utils.hasGingerbread()) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		} else {
			cameraId = 0;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root of this layout is cast to RelativeLayout and ViewGroup later on, so the
		// layout's root view must be a RelativeLayout.
		mFragmentView = inflater.inflate(R.layout.create_split_layout,
				container, false);

		if (mFragmentView != null) {
			// When the joined composition has an image, the preview frame is built only after that
			// bitmap has loaded and been set on compType; otherwise it is built at once.
			if (joinedComp != null && Utils.isValidString(joinedComp.getImage())) {
				ImagesLoader.getInstance().loadImage(joinedComp.getImage(), ImagesLoader.IMG_SPLIT,
						new ImageWorker.BitmapFetcherDelegate() {
							@Override
							public void onBitmapFetchFinished(Bitmap bitmap) {
								if (compType != null) {
									compType.setCompositionImage(bitmap);
									initPreviewFrame();
								}
							}

							// On failure no preview frame is created, so capture later stops at
							// the missing-parameters check and the camera is made ready again.
							@Override
							public void onBitmapFetchFailed() {

							}
						});
			} else {
				initPreviewFrame();
			}

			// capture Button.
			captureBtn = (ImageView) mFragmentView.findViewById(R.id.captureBtn);
			if (captureBtn != null) {
				captureBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mCamera != null) {
							// The shutter callback plays the click, no raw data is requested, and
							// the JPEG bytes arrive in mPictureCallback.
							mCamera.takePicture(shutterCallback, null,
									mPictureCallback);

							// Disable capture button until new picture taken,
							// to avoid errors in case of users taps capture
							// button
							// too quickly.//
							v.setEnabled(false);
						}
					}
				});
			}

			// Cancel Button.
			ImageView cancelBtn = (ImageView) mFragmentView.findViewById(R.id.cancelBtn);
			if (cancelBtn != null) {
				cancelBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (mController != null) {
							// Leaves the screen through the controller; nothing is sent on.
							mController.finishFragment(true);
						}
					}
				});
			}
			// Switch camera Button
			switchCameraBtn = (ImageView) mFragmentView.findViewById(R.id.switchCameraBtn);
			if (switchCameraBtn != null) {
				switchCameraBtn.setEnabled(false); // disabled by default
				// we can switch only if device support it
				if (Utils.hasGingerbread() && Camera.getNumberOfCameras() > 1) {
					switchCameraBtn.setEnabled(true);
					switchCameraBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							rotateCamera();
						}
					});
				}
			}
			// Flash Mode Button
			flashModeBtn = (ImageView) mFragmentView.findViewById(R.id.flashModeBtn);
			if (flashModeBtn != null) {
				flashModeBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						toggleCameraFlash();
					}
				});
			}

			// Pick photo Button
			pickPhotoBtn = (ImageView) mFragmentView.findViewById(R.id.pickPhotoBtn);
			if (pickPhotoBtn != null) {
				pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pickPhotoFromLibrary();
					}
				});
			}

			// Flips the border flag in the metadata and mirrors it on the frame; the flag is
			// serialized with the metadata, so the chosen border goes along with the captured or
			// picked photo.
			ImageView addBorder = (ImageView) mFragmentView.findViewById(R.id.addBorder);
			if (addBorder != null) {
				addBorder.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (splitPreviewFrame != null && compMetadata != null) {
							compMetadata.setHasBorder(!compMetadata.hasBorder());
							splitPreviewFrame.setBorder(compMetadata.hasBorder());
						}
					}
				});
			}
		}

		return mFragmentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera is held only while the fragment is resumed; each resume opens it again and
		// adds a new preview view.
		getCameraInstance(cameraId);
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseCamera();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			// The index is saved only when a frame exists; otherwise the key is absent and
			// onCreate restores the default of 0.
			if (splitPreviewFrame != null) {
				// save the active split frame in case of rotation
				outState.putInt(CREATE_FRAG_ACTIVE_PART_INDEX_KEY,
						splitPreviewFrame.getActivatePartIndex());
			}

			if (compType != null) {
				// Each object writes into the same bundle, from which onCreate deserializes them
				// in turn.
				compType.serialize(outState);
			}
			if (compMetadata != null) {
				compMetadata.serialize(outState);
			}
			if (joinedComp != null) {
				joinedComp.serialize(outState);
			}
		}
	}

	private void rotateCamera() {
		// Any id other than the back camera, including the front one, switches back to the back
		// camera.
		if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
			cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
		} else {
			cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
		}

		// getCameraInstance releases the current camera before opening the new one and replaces
		// the preview view.
		getCameraInstance(cameraId);
	}

	private void releaseCamera() {
		if (mCamera != null) {
			try {
				// stopPreview errors are ignored so release always runs afterwards.
				mCamera.stopPreview();
			} catch (Exception e) {
			}
			mCamera.release();
			// Clearing the field makes capture, flash and preview restart skip their work until a
			// camera is opened again.
			mCamera = null;

			// remove camera preview from container
			if (mFragmentView != null && mCameraPreview != null) {
				((ViewGroup) mFragmentView).removeView(mCameraPreview);
			}
		}
	}

	@SuppressLint("NewApi")
	private void getCameraInstance(int cameraId) {
		// The camera in use is released first, since the Android camera can only be held by one
		// open client at a time.
		if (mCamera != null) {
			releaseCamera();
		}

		try {
			if (Utils.hasGingerbread()) {
				mCamera = Camera.open(cameraId);
			} else {
				mCamera = Camera.open();
			}
			// The preview view needs an activity context, so without one the camera stays open but
			// no preview is shown.
			if (mCamera != null && getActivity() != null) {
				// sync the flash icon with the opened camera's flash mode
				updateCameraFlashIcon();

				if (mCameraPreview != null && mFragmentView != null) {
					// remove old preview from layout, if there is any
					((RelativeLayout) mFragmentView)
							.removeView(mCameraPreview);
				}
				// create cameraPreview
				mCameraPreview = new PixCameraPreview(getActivity(), mCamera, cameraId,
						previewWidth, previewHeight);
				// The preview is inserted at index 0 so it draws beneath the frame overlay, the
				// black strips and the buttons.
				if (mFragmentView != null) {
					// add the new camera preview to layout
					((RelativeLayout) mFragmentView).addView(mCameraPreview, 0);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Called from onCreateView or from the image load callback; it returns early without an
	 * activity, a view or a composition type.
	 */
	private void initPreviewFrame() {
		if (getActivity() == null || mFragmentView == null
				|| compType == null) {
			return;
		}

		// add frame preview view to layout
		splitPreviewFrame = new CreateSplitPreviewFrame(getActivity(),
				previewWidth, previewHeight, compType, compMetadata != null ? compMetadata.hasBorder() : false);
		// The id must be set before the strips' rules refer to it.
		splitPreviewFrame.setId(previewFrameId);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				previewWidth, previewHeight);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// add to layout
		((ViewGroup) mFragmentView).addView(splitPreviewFrame, params);

		// Index 0 is not passed on, leaving the frame's own initial part; a restored index of 2,
		// for example, activates part 2.
		if (activePartIndex > 0) {
			splitPreviewFrame.activateSplitPart(activePartIndex);
		}
		// add the 4 black rect on the sides of the preview frame
		ImageView blackRectFrameLayout = new ImageView(getActivity());
		blackRectFrameLayout.setBackgroundResource(R.color.black);
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The left strip runs from the parent's left edge to the frame's left edge, between the
		// top and bottom bars.
		params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params1.addRule(RelativeLayout.LEFT_OF, previewFrameId);
		params1.addRule(RelativeLayout.BELOW, R.id.createSplitTopBar);
		params1.addRule(RelativeLayout.ABOVE, R.id.createSplitBottomBar);
		// add to layout
		((ViewGroup) mFragmentView).addView(blackRectFrameLayout, params1);

		ImageView blackRectFrameLayout1 = new ImageView(getActivity());
		blackRectFrameLayout1.setBackgroundResource(R.color.black);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The right strip mirrors the left one, from the frame's right edge to the parent's right
		// edge.
		params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params2.addRule(RelativeLayout.RIGHT_OF, previewFrameId);
		params2.addRule(RelativeLayout.BELOW, R.id.createSplitTopBar);
		params2.addRule(RelativeLayout.ABOVE, R.id.createSplitBottomBar);
		// add to layout
		((ViewGroup) mFragmentView).addView(blackRectFrameLayout1, params2);

		ImageView blackRectFrameLayout2 = new ImageView(getActivity());
		blackRectFrameLayout2.setBackgroundResource(R.color.black);
		RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The top strip spans the full width, from below the top bar to the frame's top edge.
		params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params3.addRule(RelativeLayout.BELOW, R.id.createSplitTopBar);
		params3.addRule(RelativeLayout.ABOVE, previewFrameId);
		// add to layout
		((ViewGroup) mFragmentView).addView(blackRectFrameLayout2, params3);

		ImageView blackRectFrameLayout3 = new ImageView(getActivity());
		blackRectFrameLayout3.setBackgroundResource(R.color.black);
		RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The bottom strip spans the full width, from the frame's bottom edge to above the bottom
		// bar.
		params4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params4.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params4.addRule(RelativeLayout.BELOW, previewFrameId);
		params4.addRule(RelativeLayout.ABOVE, R.id.createSplitBottomBar);
		// add to layout
		((ViewGroup) mFragmentView).addView(blackRectFrameLayout3, params4);
	}

	/** Handles data for jpeg picture */
	private Camera.PictureCallback mPictureCallback = new Camera.PictureCallback() {

		@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
		@Override
		public void onPictureTaken(byte[] jpeg, Camera camera) {
			Bitmap cutBmp = null;
			// Without metadata, type or frame there is no part to cut, so the capture ends here
			// and onPopFromBackStack restarts the camera and enables the button.
			if (compMetadata == null || compType == null || splitPreviewFrame == null) {
				Utils.pixLog(TAG, "missing mandatory parameters!");
				// restart the preview and the capture button, as on coming back to this screen
				onPopFromBackStack();
				return;
			}

			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// This first decode reads only the image dimensions, which calculateInSampleSize
				// needs to pick the sample size.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);

				// sample the captured image down to about 960x960
				options.inSampleSize = ImageResizer.calculateInSampleSize(
						options, PixDefs.SPLIT_BITMAP_SCALE_WIDTH, PixDefs.SPLIT_BITMAP_SCALE_HIGHT);

				options.inJustDecodeBounds = false;
				// Density scaling is turned off so the decoded size is exactly the sampled size,
				// which the scale factors below rely on.
				options.inScaled = false;
				if (Utils.hasGingerbreadMR1()) {
					options.inPreferQualityOverSpeed = true;
				}
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				Bitmap capturedBmp = BitmapFactory.decodeByteArray(jpeg, 0,
						jpeg.length, options);

				if (Utils.hasGingerbread()
						&& cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// The inverse transform on image for a front camera
					// is 270, with a flip on horizontal axis
					Bitmap rotatedBitmap = Utils.rotateBitmap(capturedBmp,
							270);
					capturedBmp.recycle(); // recycle to avoid out of memory
											// errors
					capturedBmp = Utils.flipBitmap(rotatedBitmap, true);
					rotatedBitmap.recycle();
				} else {
					// For the back camera the image is only turned by 90 degrees, with no flip.
					Bitmap rotatedBitmap = Utils.rotateBitmap(capturedBmp,
							90);
					capturedBmp.recycle(); // recycle to avoid out of memory
											// errors
					capturedBmp = rotatedBitmap;
				}

				Utils.pixLog(TAG, "Bitmap dimensions. width:"
						+ capturedBmp.getWidth() + "," + "height:"
						+ capturedBmp.getHeight());

				// These factors map preview pixels to bitmap pixels; for example a bitmap 960
				// pixels high over a preview 1280 pixels high gives 0.75.
				float heightScaleFactore = (float) capturedBmp.getHeight()
						/ (float) mCameraPreview.getHeight();
				float widthScaleFactore = (float) capturedBmp.getWidth()
						/ (float) mCameraPreview.getWidth();

				Utils.pixLog(TAG, "mCameraPreview. left:"
								+ mCameraPreview.getLeft() + ", "
						+ "top:" + mCameraPreview.getTop() + ", "
						+ "width:" + mCameraPreview.getWidth() + ", "
						+ "height:" + mCameraPreview.getHeight());

				Rect partRect = splitPreviewFrame
						.getActivePartDisplayRelativeRect();
				Utils.pixLog(TAG, "split part rect:" + partRect.left + ","
						+ partRect.top + "," + partRect.width() + ","
						+ partRect.height());

				Utils.pixLog(TAG,
						"splitPreviewFrame locations. left:"
								+ splitPreviewFrame.getLeft() + ", "
								+ "top:" + splitPreviewFrame.getTop()
								+ ", " + "width:"
								+ splitPreviewFrame.getWidth() + ", "
								+ "height:"
								+ splitPreviewFrame.getHeight());

				// The part's left edge inside the frame plus the frame's left edge gives its
				// position in the layout; subtracting the preview's left edge moves it into
				// preview coordinates before scaling. With part left 0, frame left 40, preview
				// left 0 and factor 0.75, cellX is round(40 * 0.75) = 30.
				int cellX = Math.round((float) (partRect.left
						+ splitPreviewFrame.getLeft() - mCameraPreview
							.getLeft()) * widthScaleFactore);
				int cellY = Math.round((float) (partRect.top
						+ splitPreviewFrame.getTop() - mCameraPreview
							.getTop()) * heightScaleFactore);
				// Width and height are scaled by the same factors, so a 400 pixel wide part at
				// 0.75 becomes a 300 pixel wide cut.
				int cellWidth = Math.round(partRect.width()
						* widthScaleFactore);
				int cellHeight = Math.round(partRect.height()
						* heightScaleFactore);

				Utils.pixLog(TAG, "cut bitmap:" + cellX + "," + cellY
								+ "," + cellWidth + "," + cellHeight);
				// createBitmap throws if the rectangle reaches past the bitmap; the catch below
				// logs it, cutBmp stays null, and the bundle is still built and sent with a null
				// image.
				cutBmp = Bitmap.createBitmap(capturedBmp, cellX, cellY,
						cellWidth, cellHeight);
			} catch (Exception e) {
				Utils.pixLog(
						TAG,
						"Got exception while creating the captured bitmap:"
								+ e);
			}

			// The bundle is built as in onPhotoFetchSuccess, but a camera photo goes on to
			// gotoProcessNewSplit while a gallery photo goes to gotoScalePhotoInSplit.
			Bundle outBundle = new Bundle();
			if (compType != null) {
				compType.serialize(outBundle);
			}
			if (compMetadata != null) {
				// splitPreviewFrame is known to be non-null here because of the guard at the top
				// of the callback.
				compMetadata.setNewComponentIndex(splitPreviewFrame
						.getActivatePartIndex());
				compMetadata.setNewComponentImage(cutBmp);
				compMetadata.serialize(outBundle);
			}

			HashMap<String, String> additionalData = new HashMap<String, String>();
			// The event source tells camera captures apart from gallery picks, which log
			// "gallery".
			additionalData.put(PixDefs.APP_PARAM_CAMERA_SOURCE, "camera");
			PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_CUSTOMIZATION, PixDefs.APP_EVENT_PHOTO_ADDED,
					additionalData);

			if (mController != null) {
				mController.gotoProcessNewSplit(outBundle);
			}
		}
	};

	/**
	 * Cycles the flash as on, then auto, then off, then on again; any other mode also goes to on,
	 * and a null mode leaves the parameters untouched.
	 */
	private void toggleCameraFlash() {
		if (mCamera != null) {
			String nextFlashMode;
			Camera.Parameters cp = mCamera.getParameters();

			String currentfalshMode = cp.getFlashMode();
			if (currentfalshMode != null) {
				if (currentfalshMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
					nextFlashMode = Camera.Parameters.FLASH_MODE_AUTO;
				} else if (currentfalshMode
						.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
					nextFlashMode = Camera.Parameters.FLASH_MODE_OFF;
				} else {
					nextFlashMode = Camera.Parameters.FLASH_MODE_ON;
				}

				cp.setFlashMode(nextFlashMode);

				try {
					mCamera.setParameters(cp);
				} catch (Exception e) {
					Utils.pixLog(TAG, "failed to set flasg parameters. " + e);
					e.printStackTrace();
				}
			}
		}

		// The icon is refreshed from the camera's current parameters even if setParameters failed,
		// so it shows the mode the camera actually kept.
		updateCameraFlashIcon();
	}

	/**
	 * Picks the icon for on, auto or any other mode; a null flash mode leaves the current
	 * background unchanged.
	 */
	private void updateCameraFlashIcon() {
		if (flashModeBtn != null && mCamera != null) {
			Camera.Parameters cp = mCamera.getParameters();

			String currentfalshMode = cp.getFlashMode();
			if (currentfalshMode != null) {
				if (currentfalshMode.equals(Camera.Parameters.FLASH_MODE_ON)) {
					flashModeBtn
							.setBackgroundResource(R.drawable.capture_flash_btn_selector);
				} else if (currentfalshMode
						.equals(Camera.Parameters.FLASH_MODE_AUTO)) {
					flashModeBtn
							.setBackgroundResource(R.drawable.capture_flash_auto_btn_selector);
				} else {
					flashModeBtn
							.setBackgroundResource(R.drawable.capture_flash_off_btn_selector);
				}
			}

		}
	}

	@Override
	public void onPopFromBackStack() {
		// Starting the preview again is needed because taking a picture stops it; errors are only
		// logged.
		if (mCamera != null) {
			// restart preview after taking a picture or coming back from
			// previous fragment
			try {
				mCamera.startPreview();
			} catch (Exception e) {
				Utils.pixLog(TAG,
						"Error starting camera preview: " + e.getMessage());
			}
		}

		// re-enable capture button
		if (captureBtn != null) {
			// Only this method enables the capture button again after a capture disabled it.
			captureBtn.setEnabled(true);
		}
	}

	// =======================================================
	// ================= pick photo =========================
	// =======================================================

	private void pickPhotoFromLibrary() {
		// The fragment registers itself as the delegate, and the result arrives in
		// onPhotoFetchSuccess or onPhotoFetchFail.
		if (mController != null) {
			mController.photoPickRequest(this);
		}
	}

	/**
	 * The picked image is not cut here; it is passed whole, with the part index, for scaling into
	 * the part on the next screen.
	 */
	@Override
	public void onPhotoFetchSuccess(Bitmap selectedImage) {
		HashMap<String, String> additionalData = new HashMap<String, String>();
		additionalData.put(PixDefs.APP_PARAM_CAMERA_SOURCE, "gallery");
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_CUSTOMIZATION, PixDefs.APP_EVENT_PHOTO_ADDED,
				additionalData);

		Bundle outBundle = new Bundle();
		if (compType != null) {
			compType.serialize(outBundle);
		}
		if (compMetadata != null) {
			if (splitPreviewFrame != null) {
				compMetadata.setNewComponentIndex(splitPreviewFrame
						.getActivatePartIndex());
			} else {
				// When the frame was never built, the index restored in onCreate is used instead
				// of the frame's active part.
				compMetadata.setNewComponentIndex(activePartIndex);
			}
			compMetadata.setNewComponentImage(selectedImage);
			compMetadata.serialize(outBundle);
		}
		if (mController != null) {
			mController.gotoScalePhotoInSplit(outBundle);
		}
	}

	/**
	 * A failed or cancelled pick leaves the screen and its state unchanged.
	 */
	@Override
	public void onPhotoFetchFail() {

	}

	// =======================================================
	// ================= Sound on shutter ====================
	// =======================================================

	/**
	 * Shutter callback. Use this parameter to play Shutter sound.
	 */
	private final Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			// Uses the application context from PixApp rather than the fragment's activity, so the
			// sound does not depend on the fragment being attached.
			AudioManager audio = (AudioManager) PixApp.getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			audio.playSoundEffect(AudioManager.FX_KEY_CLICK);
		}
	};

	@Override
	protected void onToolbarImageClick() {
		// Logs the cancel event for the split creation screen before the base class handles the
		// click.
		PixAppState.logAppEvent(PixDefs.APP_SCREEN_SPLIT_CREATION, PixDefs.APP_EVENT_CANCEL_PRESSED, null);
		super.onToolbarImageClick();
	}
}
