/*
 * Runs a pick-and-crop flow for a picture on behalf of an activity. showSelectView lays a bottom
 * panel over the activity. Its camera button writes a full photo to a file on external storage,
 * and its gallery button asks for any openable image. Both results arrive through
 * OnActivityResult, which the activity must call from its own onActivityResult. Both then go to a
 * square crop, whose returned bitmap is handed with headView to the OnResultBitmap. popView is the
 * one piece of state shared by the panel's buttons and the final step, which removes it.
 */
package com.zalnevio.app.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garteno.waimaimerchant.R;

import java.io.File;

/**
 * Picks a picture for an activity: a bottom popup offers camera or gallery, the picture is cropped
 * square (200x200) and handed to the OnResultBitmap with the head view. The activity forwards its
 * onActivityResult to OnActivityResult.
 */
public class HeadImageHelper {

	public interface OnResultBitmap {
		void setBitmap(Bitmap bitmap, ImageView imageView);
	}

	/**
	 * Request codes used with the activity. Since the activity forwards its results here, its own
	 * requests must use other codes or they would be taken for this flow.
	 */
	public static final int IMAGE_REQUEST_CODE = 20;
	public static final int CAMERA_REQUEST_CODE = 21;
	public static final int RESIZE_REQUEST_CODE = 22;
	private static final String IMAGE_FILE_NAME = "header";

	private Activity activity;
	private OnResultBitmap onResultBitmap;
	private ImageView headView;
	private View popView;

	public HeadImageHelper(Activity activity) {
		this.activity = activity;
	}

	public void setOnResultBitmap(OnResultBitmap onResultBitmap) {
		this.onResultBitmap = onResultBitmap;
	}

	public void setHeadView(ImageView headView) {
		this.headView = headView;
	}

	/**
	 * Removes any panel still showing first, so repeated calls never stack two panels. A tap on
	 * the panel itself, outside its buttons, also removes it.
	 */
	public void showSelectView() {
		dismiss();
		popView = new PopBottomBuilder()
				.setLayout(R.layout.lay_pop_add_images)
				.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
				.commit(activity);
		popView.setOnClickListener(new CancelOnClickListener(popView));
		popView.findViewById(R.id.btn_popup_addimage_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = getImageUri();
				// Deletes the previous photo, so the existence check in OnActivityResult only
				// passes when the camera wrote a new one.
				new File(uri.getPath()).delete();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
				activity.startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		});
		popView.findViewById(R.id.btn_popup_addimage_photo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType("image/*");
				activity.startActivityForResult(intent, IMAGE_REQUEST_CODE);
			}
		});
		popView.findViewById(R.id.btn_popup_addimage_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void dismiss() {
		if (popView != null && popView.getParent() != null)
			((ViewGroup) popView.getParent()).removeView(popView);
	}

	private void resizeImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// With return-data set, the crop result carries the 200x200 bitmap in the "data" extra,
		// which the RESIZE branch reads.
		intent.putExtra("return-data", true);
		activity.startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}

	private Uri getImageUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME));
	}

	/** Carries the flow on from the activity's results; other request codes are ignored. */
	public void OnActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK)
			return;
		if (requestCode == IMAGE_REQUEST_CODE) {
			if (data != null && data.getData() != null)
				resizeImage(data.getData());
		} else if (requestCode == CAMERA_REQUEST_CODE) {
			Uri uri = getImageUri();
			if (new File(uri.getPath()).exists())
				resizeImage(uri);
		} else if (requestCode == RESIZE_REQUEST_CODE) {
			// A missing intent or missing extras leaves photo null. Nothing is then delivered, but
			// the panel is still removed.
			Bundle extras = data == null ? null : data.getExtras();
			Bitmap photo = extras == null ? null : (Bitmap) extras.getParcelable("data");
			if (photo != null && onResultBitmap != null)
				onResultBitmap.setBitmap(photo, headView);
			dismiss();
		}
	}
}
