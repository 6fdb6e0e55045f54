/*
 * Shows one image of a photo article with a "position/total caption" line under it and lets a long
 * press save that image to the device. The image data comes in through setArguments(InfoImg, int,
 * int), which must run before the fragment is created, because onCreate reads the image, total and
 * index back from that arguments Bundle. A long press opens a bottom dialog whose save button
 * reloads the bitmap by URL, shrinks it with compressImage and writes it with saveImage. It then
 * passes the written path, kept in the shared fileName field, to the media scanner so the gallery
 * can list the new file.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.beans.InfoImg;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import com.evvarix.jldd.photoview.PhotoView;

public class NewsPhotoArticleFragment extends Fragment {

	public NewsPhotoArticleFragment() {
	}

	/**
	 * Assigned in onAttach by a cast, so a host that is not NewsPhotoArticleActivity throws
	 * ClassCastException there.
	 */
	private NewsPhotoArticleActivity activity;
	private DisplayImageOptions options;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	// 存储文件目录
	private String dir = null;
	/**
	 * Both dir and fileName are overwritten on every saveImage call, and the save click handler
	 * reads fileName right after saveImage returns true to know which file to scan.
	 */
	private String fileName = null;

	private PhotoView articleImg;
	private View rootView;
	private GestureDetector mGestureDetector;

	private int total;
	/**
	 * Zero-based position of this image, shown to the user as index + 1.
	 */
	private int index;

	private InfoImg mynewsImages;
	private NewsGetDataCollect newsImages;
	private TextView photoArticleText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system rebuilds gets only its arguments back.
		mynewsImages = (InfoImg) getArguments().getSerializable("mynewsImages");
		total = getArguments().getInt("total");
		index = getArguments().getInt("index");
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity is read through getActivity() rather than taken from the parameter,
		// and the result is cast to NewsPhotoArticleActivity.
		this.activity = (NewsPhotoArticleActivity) getActivity();
		super.onAttach(activity);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept in a field and reused, so a later onCreateView call returns
		// the same view with its image already set instead of inflating and loading again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.item_photoview, null, false);
			initView(rootView);
		}
		return rootView;
	}

	private void initView(View rootView) {
		articleImg = (PhotoView) rootView.findViewById(R.id.article_img);
		// Memory and disk caching let a revisited page show without fetching again, RGB_565 uses 2
		// bytes per pixel instead of 4, and EXIF parameters are considered when decoding.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		photoArticleText = (TextView) rootView
				.findViewById(R.id.photo_article_text);
		photoArticleText.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		setAdapter();

	}

	// 设置Adapter内容
	private void setAdapter() {
		// For example, index 2 and total 5 give "3/5  " followed by the caption.
		photoArticleText.setText((index + 1) + "/" + total + "  "
				+ mynewsImages.getInfo_img_exp());
		mImageLoader.displayImage(mynewsImages.getInfo_img_url(), articleImg,
				options);
		// Returning true consumes the long press, so no ordinary click is delivered after it.
		articleImg.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// 长按图片时弹出保存对话框
				showDialogTools(mynewsImages.getInfo_img_url());
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Stores the values in fields only and puts nothing into the arguments Bundle that onCreate
	 * reads.
	 */
	public void setArguments(NewsGetDataCollect newsGetDataCollect, int total,
			int index) {
		this.newsImages = newsGetDataCollect;
		this.total = total;
		this.index = index;
	}

	/**
	 * Writes the same three keys that onCreate reads. Fragment.setArguments is only accepted
	 * before the fragment becomes active, so call this before adding the fragment.
	 */
	public void setArguments(InfoImg newsGetDataCollect, int total, int index) {
		this.mynewsImages = newsGetDataCollect;
		this.total = total;
		this.index = index;
		Bundle args = new Bundle();
		args.putSerializable("mynewsImages", newsGetDataCollect);
		args.putInt("total", total);
		args.putInt("index", index);
		setArguments(args);
	}

	/**
	 * 保存方法
	 */
	public boolean saveImage(Bitmap bmp) {
		FileOutputStream out;

		try {
			// Files go to DCIM/jldd/ on external storage when JlddUtil reports an SD card,
			// otherwise to a fixed path.
			if (JlddUtil.hasSdcard()) {// SD卡相册目录
				dir = Environment.getExternalStorageDirectory().getPath()
						+ File.separator + Environment.DIRECTORY_DCIM + "/jldd/";
			} else
				dir = "/mnt/sdcard/jldd/";

			// The name is the current time in epoch milliseconds, so each save normally produces a
			// new file.
			fileName = dir + new Date().getTime() + ".jpg";
			File fileDir = new File(dir);
			// The mkdirs result is not checked, and a directory that cannot be created shows up as
			// an exception from FileOutputStream below.
			if (!fileDir.exists()) {
				fileDir.mkdirs();
			}
			out = new FileOutputStream(fileName);

			// The bitmap from compressImage is encoded once more, this time at JPEG quality 50.
			bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
			out.close();

			return true;
		} catch (Exception e) {
			try {
				e.printStackTrace();
				return false;
			} finally {
			}
		}
	}

	/***
	 * 创建保存图片的button对话框
	 */
	private void showDialogTools(final String imageUrl) {
		final AlertDialog saveImageDialog = new AlertDialog.Builder(
				getActivity()).create();
		// show() comes before the window is changed, so the custom content set next replaces
		// AlertDialog's own layout instead of being replaced by it when the dialog first shows.
		saveImageDialog.show();
		Window window = saveImageDialog.getWindow();
		// 清除该标志，使对话框可与输入法交互
		window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setContentView(R.layout.item_save_image);
		window.setWindowAnimations(R.style.AnimBottom);
		// Full width, content height and bottom gravity make the dialog sit as a strip along the
		// bottom edge.
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);

		RelativeLayout saveImage = (RelativeLayout) window
				.findViewById(R.id.save_image_btn);
		RelativeLayout exit = (RelativeLayout) window
				.findViewById(R.id.exit_btn);

		// 保存图片
		saveImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// 压缩图片
				Bitmap source = ImageLoader.getInstance()
						.loadImageSync(imageUrl);
				Bitmap bitmap = source == null ? null : compressImage(source);
				boolean isSave = bitmap != null && NewsPhotoArticleFragment.this
						.saveImage(bitmap);
				saveImageDialog.dismiss();
				if (isSave) {
					// fileName now holds the path that saveImage just wrote.
					MediaScannerConnection.scanFile(MyApplication.getInstance(),
							new String[] { fileName.toString() },
							null, null);
					ToastView.makeImgAndTextToast(getActivity(), getResources().getDrawable(R.drawable.image_ok), "保存成功", 1000).show();
				} else {
					ToastView.makeImgAndTextToast(getActivity(), getResources().getDrawable(R.drawable.image_error), "保存失败", 1000).show();
				}
			}
		});
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImageDialog.dismiss();
			}
		});
	}

	/**
	 * 图片压缩(压缩到指定大小)
	 * 
	 * @param image
	 *            bitmap对象
	 * @return bitmap
	 */
	private Bitmap compressImage(Bitmap image) {
		// Returns a new bitmap decoded from the smallest JPEG the loop reached, not the input
		// bitmap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Quality starts at 100 and drops by 10 on each pass until the JPEG is no larger than 100
		// KB or quality reaches 0.
		int options = 100;
		// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
		while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 重置baos即清空baos
			// Without reset, each new encoding would be appended to the old bytes and the size
			// could never drop.
			baos.reset();
			options -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
		}
		// 此处把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 此处做了图片解码处理
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
}
