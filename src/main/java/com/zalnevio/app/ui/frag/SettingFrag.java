/*
 * Shows a merchant settings screen whose store name and avatar come from the cached user in
 * AppData and whose rows open the account, feedback and login screens, call a service number, or
 * log out. Changing the avatar is a chain of activity results. A camera shot or gallery pick goes
 * to a crop activity, the cropped bitmap is saved as a JPEG in the cache dir, and the file is
 * uploaded under action id 71. callBackSwitch then stores the returned file path on the cached
 * user. The request codes link each onActivityResult step to the next, and popView and dialog are
 * shared between the methods that show and dismiss them.
 */
package com.zalnevio.app.ui.frag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestParams;
import com.garteno.waimaimerchant.R;
import com.zalnevio.app.app.AppData;
import com.zalnevio.app.app.Urls;
import com.zalnevio.app.base.BaseFragment;
import com.zalnevio.app.bean.UploadImgResponse;
import com.zalnevio.app.bean.UserInfo;
import com.zalnevio.app.bean.bese.ResponseEntry;
import com.zalnevio.app.ui.aty.AccountMsgActivity;
import com.zalnevio.app.ui.aty.FeedBackActivity;
import com.zalnevio.app.ui.aty.LoginActivity;
import com.zalnevio.app.widget.CancelOnClickListener;
import com.zalnevio.app.widget.LazyDialog;
import com.zalnevio.app.widget.PopBottomBuilder;
import com.zalnevio.app.widget.RoundImageView;
import com.zalnevio.xtools.ioc.inject.InjectBinder;
import com.zalnevio.xtools.ioc.inject.InjectView;
import com.zalnevio.xtools.ioc.listener.OnClick;
import com.zalnevio.xtools.util.Lazy_Json;
import com.zalnevio.xtools.util.Lazy_System;
import com.zalnevio.xtools.util.Lazy_Tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingFrag extends BaseFragment implements
		LazyDialog.IXTwoKeyDialog {
	public static String tag = SettingFrag.class.getSimpleName();
	/**
	 * Taps on the views whose annotation declares a binder are routed by injection to Click, which
	 * tells them apart by view id.
	 */
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	RoundImageView iv_head;
	@InjectView
	TextView tv_merch_name, tv_version_code;
	@InjectView(binders = @InjectBinder(method = "Click", listeners = { OnClick.class }))
	RelativeLayout rel_account, rel_service, rel_feedback, rel_logout;

	@Override
	protected int InitLayer() {
		return R.layout.fragment_settings;
	}

	@Override
	public void Init() {
		super.Init();
		setTLayTitle("设置");
		Lazy_Tools.setText(tv_merch_name, AppData.getInstance(getActivity()).getUser()
				.getStore_name());
		displayImage(iv_head, AppData.getInstance(getActivity()).getUser()
				.getAvatar());
		Lazy_Tools.setText(tv_version_code, "V " + Lazy_System.getAppVersionNumber());
	}

	Dialog dialog;

	/**
	 * The logout branch clears the session through AppData before it starts LoginActivity. This
	 * fragment does not finish its own activity here.
	 */
	public void Click(View v) {
		switch (v.getId()) {
		case R.id.rel_account:
			Intent intent = new Intent(getActivity(), AccountMsgActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_head:
			showSelectView();
			break;
		case R.id.rel_service:
			showDialog();
			break;
		case R.id.rel_feedback:
			Intent intent_feed = new Intent(getActivity(),
					FeedBackActivity.class);
			startActivity(intent_feed);
			break;
		case R.id.rel_logout:
			AppData.getInstance(getActivity()).LoginOut();
			Intent intent_login = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent_login);
			break;

		default:
			break;
		}
	}

	/**
	 * The service dialog shows this number and onTwoKeyEnter dials it, so changing the field
	 * changes both.
	 */
	String tel = "4000000000";

	protected void showDialog() {
		// The dialog is kept in a field so that onTwoKeyCancel can dismiss it. This fragment
		// receives both button callbacks.
		dialog = new LazyDialog(getActivity(), tel, "工作时间：每天 8：30-24：00",
				"拨打", "取消", this);
		dialog.show();
	}

	@Override
	public void onTwoKeyCancel() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onTwoKeyEnter() {
		// ACTION_CALL places the call directly instead of opening the dialer. Android requires the
		// CALL_PHONE permission for this, or startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		startActivity(intent);
	}

	/**
	 * Nothing is sent when no user is cached. Action id 71 routes the reply to case 71 of
	 * callBackSwitch.
	 */
	private void Cate_UploadAvatar(File file) {
		if (AppData.getInstance(getActivity()).getUser() != null) {
			RequestParams params = new RequestParams();
			Urls.setAjaxParams(params, "Store", "Cate_UploadAvatar");
			params.addBodyParameter("userid", AppData.getInstance(getActivity())
					.getUser().getUserid());
			params.addBodyParameter("file", file);
			httpPost("http://203.0.113.10:9090/api", params, 71);
		}
	}

	@Override
	protected void callBackSwitch(ResponseEntry response, int actionId) {
		super.callBackSwitch(response, actionId);
		switch (actionId) {
		case 71:
			// The avatar is updated only when the status is not 1. The data is parsed as
			// UploadImgResponse and its filepath is saved, so the next Init shows the uploaded
			// image.
			if (response.getStatus() != 1) {
				UserInfo user = AppData.getInstance(getActivity()).getUser();
				user.setAvatar(Lazy_Json.getObject(response.getData(), UploadImgResponse.class).getFilepath());
				AppData.getInstance(getActivity()).saveUser(user);
				showShort("头像修改成功");
			}
			break;
		}
	}

	/**
	 * Writes the bitmap as a quality-80 JPEG into a folder under the app cache dir and overwrites
	 * any file with the same name. The finally block closes the stream even if compress throws.
	 * IOExceptions reach the caller, where onActivityResult catches them.
	 */
	public File saveFile(Bitmap bm, String fileName) throws IOException {
		String path = getActivity().getCacheDir() + "/revoeye/";
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdir();
		}
		File myCaptureFile = new File(path + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		try {
			bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.flush();
		} finally {
			bos.close();
		}
		return myCaptureFile;
	}

	private View popView;

	/**
	 * Builds a bottom popup from lay_pop_add_images and wires its camera, gallery and cancel
	 * buttons. A tap on the popup itself goes to CancelOnClickListener.
	 */
	public void showSelectView() {
		popView = new PopBottomBuilder()
				.setLayout(R.layout.lay_pop_add_images)
				.setLayoutParams(
						new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT))
				.commit(getActivity());
		popView.setOnClickListener(new CancelOnClickListener(popView));
		popView.findViewById(R.id.btn_popup_addimage_camera)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The camera writes to the fixed file from getImageUri. Deleting that file
						// first means the exists() check in onActivityResult passes only if the
						// camera wrote a new photo.
						Uri uritempFile = getImageUri();
						File file = new File(uritempFile.getPath());
						file.delete();
						Intent intent_cameral = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent_cameral.putExtra(MediaStore.EXTRA_OUTPUT,
								uritempFile);
						intent_cameral.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,
								0);
						startActivityForResult(intent_cameral, CAMERA_REQUEST_CODE);
					}

				});
		popView.findViewById(R.id.btn_popup_addimage_photo)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For IMAGE_REQUEST_CODE the picked image's URI comes back in
						// data.getData().
						Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
						intent.addCategory(Intent.CATEGORY_OPENABLE);
						intent.setType("image/*");
						startActivityForResult(intent, IMAGE_REQUEST_CODE);
					}

				});
		popView.findViewById(R.id.btn_popup_addimage_cancel)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

	/**
	 * Removes the popup from its parent. Because of the null checks, a call does nothing when the
	 * popup was never shown or is already removed.
	 */
	public void dismiss() {
		if (popView != null) {
			ViewGroup viewGroup = (ViewGroup) popView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(popView);
			}
		}
	}

	private Bitmap bitmap;
	public static final String TAG = "HeadImageHelper";
	/**
	 * These three request codes tell the gallery, camera and crop results apart in
	 * onActivityResult.
	 */
	public static final int IMAGE_REQUEST_CODE = 20;
	public static final int CAMERA_REQUEST_CODE = 21;
	public static final int RESIZE_REQUEST_CODE = 22;
	/**
	 * This is the file name under external storage that the camera writes to.
	 */
	private String IMAGE_FILE_NAME = "header";

	/**
	 * Asks a crop activity for a 1:1 crop at 200x200 and returns the bitmap inline in the "data"
	 * extra, which the RESIZE_REQUEST_CODE branch reads.
	 */
	public void resizeImage(Uri uri) {
		// 设置裁剪意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 设置裁剪框比例 1:1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 设置裁剪图片的输出大小
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// 裁剪结果以图片数据返回
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESIZE_REQUEST_CODE);
	}

	public Uri getImageUri() {
		return Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				IMAGE_FILE_NAME));
	}

	/**
	 * Non-OK results are ignored. A gallery or camera result is sent to crop. A crop result is
	 * shown, saved, uploaded, and then the popup is dismissed. Any exception restores the cached
	 * avatar and shows a failure toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == Activity.RESULT_OK) {

				if (requestCode == IMAGE_REQUEST_CODE) {
					if (data != null) {
						resizeImage(data.getData());
					}

				} else if (requestCode == CAMERA_REQUEST_CODE) {
					Uri uritempFile = getImageUri();
					File temp = new File(uritempFile.getPath());
					if (temp.exists()) {
						resizeImage(uritempFile);
					}
				} else if (requestCode == RESIZE_REQUEST_CODE) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap photo = extras.getParcelable("data");
						bitmap = photo;
						iv_head.setImageBitmap(bitmap);
						// The file name is fixed, so each upload overwrites the previous cached
						// file.
						File file = saveFile(bitmap, "aaa" + ".jpg");
						Cate_UploadAvatar(file);
					}
					// The popup is dismissed after a crop result even when it carries no extras.
					dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			displayImage(iv_head, AppData.getInstance(getActivity()).getUser().getAvatar());
			showShort("头像上传失败");
		}
	}
}
