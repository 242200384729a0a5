package com.talvolio.android.capture;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.talvolio.android.util.Utils;

import java.io.IOException;
import java.util.List;

/**
 * Shows the live picture of an opened camera. It fills its parent, so the split frame centred in
 * that parent lies on the preview. The camera belongs to the caller, who also releases it.
 */
public class PixCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

	private static final String TAG = "PixCameraPreview";

	private Camera mCamera;
	private int mCameraId;
	private int mMinWidth;
	private int mMinHeight;

	/**
	 * minWidth and minHeight: the size of the split frame, the least the preview picture should
	 * cover in portrait.
	 */
	public PixCameraPreview(Context context, Camera camera, int cameraId, int minWidth, int minHeight) {
		super(context);
		mCamera = camera;
		mCameraId = cameraId;
		mMinWidth = minWidth;
		mMinHeight = minHeight;
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.setDisplayOrientation(getDisplayOrientation());
		} catch (IOException e) {
			Utils.pixLog(TAG, "Error setting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		try {
			mCamera.stopPreview();
		} catch (Exception e) {
			// the preview was not running
		}

		Camera.Parameters params = mCamera.getParameters();
		// The camera's sizes are landscape; the app shows them turned to portrait, so a size's
		// height is the width on screen.
		Camera.Size previewSize = choosePreviewSize(params.getSupportedPreviewSizes(), (float) width / height);
		params.setPreviewSize(previewSize.width, previewSize.height);
		// The picture has the preview's proportions, so the part cut from it matches what was seen
		// on the preview.
		Camera.Size pictureSize = chooseSameRatioSize(params.getSupportedPictureSizes(), previewSize);
		params.setPictureSize(pictureSize.width, pictureSize.height);
		try {
			mCamera.setParameters(params);
			mCamera.startPreview();
		} catch (Exception e) {
			Utils.pixLog(TAG, "Error starting camera preview: " + e.getMessage());
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// the owner stops and releases the camera
	}

	/**
	 * The rotation that shows the camera's picture upright on the current display (the
	 * Camera.setDisplayOrientation recipe); the front camera's picture is mirrored.
	 */
	private int getDisplayOrientation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		int degrees = 0;
		switch (rotation) {
		case Surface.ROTATION_90:
			degrees = 90;
			break;
		case Surface.ROTATION_180:
			degrees = 180;
			break;
		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}
		int result;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = (info.orientation + degrees) % 360;
			result = (360 - result) % 360;
		} else {
			result = (info.orientation - degrees + 360) % 360;
		}
		return result;
	}

	/**
	 * Of the sizes that cover the split frame in portrait (all sizes when none does), the one whose
	 * portrait proportions are nearest to the view's, the smallest of equals.
	 */
	private Camera.Size choosePreviewSize(List<Camera.Size> sizes, float viewRatio) {
		boolean anyCovers = false;
		for (Camera.Size size : sizes) {
			if (covers(size)) {
				anyCovers = true;
			}
		}
		Camera.Size best = null;
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : sizes) {
			if (anyCovers && !covers(size)) {
				continue;
			}
			float diff = Math.abs((float) size.height / size.width - viewRatio);
			if (best == null || diff < bestDiff
					|| (diff == bestDiff && size.width * size.height < best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}

	private boolean covers(Camera.Size size) {
		return size.height >= mMinWidth && size.width >= mMinHeight;
	}

	/**
	 * The largest size with the proportions nearest to the given one.
	 */
	private Camera.Size chooseSameRatioSize(List<Camera.Size> sizes, Camera.Size like) {
		float ratio = (float) like.width / like.height;
		Camera.Size best = null;
		float bestDiff = Float.MAX_VALUE;
		for (Camera.Size size : sizes) {
			float diff = Math.abs((float) size.width / size.height - ratio);
			if (best == null || diff < bestDiff
					|| (diff == bestDiff && size.width * size.height > best.width * best.height)) {
				best = size;
				bestDiff = diff;
			}
		}
		return best;
	}
}
