/*
 * Shows one gallery image with a zoomable view and a caption reading "index/count  description".
 * The caller fills it through setArguments(detailImage, countNum, index), which sets the fields
 * and a Bundle; onCreate reads the Bundle back. onCreateView binds the views, then initData builds
 * the URL from IMAGE_BASE_URL plus the image name and loads it asynchronously while a spinner
 * shows. A tap closes the host activity. A long press opens a bottom dialog whose save action runs
 * loadImageSync, compressImage, saveImage, then a media scan and a toast. The scan uses fileName,
 * which saveImage sets.
 */
package com.evvarix.jldd.fragments;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.DetailImageShow;
import com.evvarix.jldd.beans.NewsGetDataCollect;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.photoview.PhotoViewAttacher;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.view.ToastView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class ImageviewFragment extends Fragment {

	private NewsGetDataCollect detailImage;
	private ImageView mImageView;
	private PhotoViewAttacher mAttacher;
	private ImageLoader mImageLoader; // ImageLoader
	private DisplayImageOptions options;
	private ProgressBar spinner;
	private DetailImageShow newsPhotosActivity;
	private TextView newsTv;
	private boolean isFirst = false;
	/**
	 * index holds the 1-based position shown in the caption; countNum holds the total.
	 */
	private int index, countNum;

	/**
	 * saveImage sets dir and fileName; the save button reads fileName afterwards for the media
	 * scan.
	 */
	private String dir = null;
	private String fileName = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment that the system rebuilds gets only its arguments back.
		detailImage = getArguments().getParcelable("detailImage");
		countNum = getArguments().getInt("countNum");
		index = getArguments().getInt("index");
		// options must exist before onCreateView calls initData, which passes them to
		// displayImage.
		initImageLoader();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.frg_newsphotos, null);
		// The host must be DetailImageShow, or this cast throws; the tap handler calls its
		// closeActivity.
		newsPhotosActivity = (DetailImageShow) getActivity();
		isFirst = true;
		initView(view);
		initData();
		return view;
	}

	// 布局绑定
	private void initView(View view) {
		newsTv = (TextView) view.findViewById(R.id.tv_image_content);
		newsTv.setMovementMethod(ScrollingMovementMethod.getInstance());
		spinner = (ProgressBar) view.findViewById(R.id.loading);
		mImageView = (ImageView) view.findViewById(R.id.image);
		// The attacher takes over touch on the image view, so tap and long-press listeners are set
		// on it rather than on the view.
		mAttacher = new PhotoViewAttacher(mImageView);
		mAttacher
				.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						newsPhotosActivity.closeActivity();
					}
				});
	}

	// 初始化数据
	private void initData() {
		String content = "";
		// 设置内容
		if (detailImage != null && detailImage.getImgDesc() != null) {
			content = detailImage.getImgDesc();
		}
		// For position 3 of 10 the caption reads "3/10  " followed by the description, or nothing
		// after the spaces when there is none.
		newsTv.setText(index + "/" + countNum + "  " + content);
		// The description is null-checked, but the URL step calls detailImage.getImgName()
		// directly, so detailImage must be non-null here. The builder is final so the long-click
		// listener can capture it.
		final StringBuilder imageUrl = new StringBuilder(
				URLConstant.IMAGE_BASE_URL);
		imageUrl.append(detailImage.getImgName());
		// 长按保持图片弹出对话框
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View arg0) {
				showDialogTools(imageUrl.toString());
				return true;
			}

		});

		mImageLoader.displayImage(imageUrl.toString(), mImageView, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						spinner.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						// This switch has only a default case, so every failure reason just hides
						// the spinner.
						switch (failReason.getType()) {
						default:
							break;
						}
						spinner.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						spinner.setVisibility(View.GONE);
						// The attacher is updated once the loaded bitmap replaces the loading
						// placeholder.
						mAttacher.update();
					}
				});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 初始化图片加载
	 */
	public void initImageLoader() {
		mImageLoader = ImageLoader.getInstance();
		// The news_black_bg placeholder shows while loading, and images are cached in memory and
		// on disk. RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_black_bg).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * 设置图片源
	 * 
	 * @param detailImage
	 */
	public void setArguments(NewsGetDataCollect detailImage, int countNum,
			int index) {
		this.detailImage = detailImage;
		this.countNum = countNum;
		// The zero-based position is shifted by one, so position 0 is shown as "1". The Bundle
		// stores the same shifted value, so onCreate reads back what is stored here.
		this.index = index + 1;
		Bundle args = new Bundle();
		args.putParcelable("detailImage", detailImage);
		args.putInt("countNum", countNum);
		args.putInt("index", index + 1);
		// This calls Fragment.setArguments(Bundle), so this overload must run before the fragment
		// is added.
		setArguments(args);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Saves the bitmap as a JPEG file under the jldd folder.
	 * 
	 * @param bmp
	 * @return true if the file was written
	 */
	public boolean saveImage(Bitmap bmp) {
		try {
			// Without a card, the path falls back to a fixed folder path.
			if (JlddUtil.hasSdcard()) {
				dir = Environment.getExternalStorageDirectory().getPath()
						+ File.separator
						+ Environment.DIRECTORY_DCIM
						+ "/jldd/";
			} else {
				dir = "/mnt/sdcard/jldd/";
			}
			File appDir = new File(dir);
			// The result of mkdirs is not checked. If the folder is missing, FileOutputStream
			// throws and the method returns false.
			if (!appDir.exists()) {
				appDir.mkdirs();
			}
			// The file is named with the current time in milliseconds plus ".jpg".
			fileName = dir + new Date().getTime() + ".jpg";
			FileOutputStream out = new FileOutputStream(fileName);
			try {
				// The bitmap is written at JPEG quality 50, and finally closes the stream even if
				// compress throws. A null bmp throws here, which ends in false.
				bmp.compress(Bitmap.CompressFormat.JPEG, 50, out);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			// Any exception, whether from I/O or a null bitmap, makes the method report false.
			e.printStackTrace();
			try {
				return false;
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return false;
	}

	private void showDialogTools(final String imageUrl) {
		final AlertDialog saveImageDialog = new AlertDialog.Builder(
				getActivity()).create();
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the default AlertDialog content.
		saveImageDialog.show();
		saveImageDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = saveImageDialog.getWindow();
		window.setContentView(R.layout.item_save_image);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT); // 设置窗口大小
		window.setWindowAnimations(R.style.AnimBottom); // 设置窗口弹出动画
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		RelativeLayout saveImage = (RelativeLayout) window
				.findViewById(R.id.save_image_btn);
		RelativeLayout exit = (RelativeLayout) window
				.findViewById(R.id.exit_btn);
		saveImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// loadImageSync blocks the click thread until the image is loaded or fails. A
				// failure gives null, which compressImage passes on and saveImage turns into
				// false.
				Bitmap bitmap = compressImage(ImageLoader.getInstance()
						.loadImageSync(imageUrl));
				boolean isSave = saveImage(bitmap);
				saveImageDialog.dismiss();
				if (isSave) {
					// fileName still holds the path saveImage just wrote, and the scan adds that
					// file to the media store.
					MediaScannerConnection.scanFile(MyApplication.getInstance(),
							new String[] { fileName.toString() }, null, null);
					ToastView t = ToastView.makeImgAndTextToast(
							getActivity(),
							getResources().getDrawable(R.drawable.image_ok),
							"保存成功", 1000);
					t.show();
				} else {
					ToastView t = ToastView.makeImgAndTextToast(getActivity(),
							getResources().getDrawable(R.drawable.image_error),
							"保存失败", 1000);
					t.show();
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
	 * Re-encodes the image as JPEG, lowering quality until it is at most about 100 KB.
	 * 
	 * @param image
	 * @return the decoded compressed bitmap
	 */
	private Bitmap compressImage(Bitmap image) {
		// A null input returns null instead of throwing.
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Quality drops by 10 from 100 to 0 while the output is over 100 KB. The integer division lets
		// up to 103,423 bytes pass: 103,000 / 1024 = 100, so the loop stops.
		while (baos.toByteArray().length / 1024 > 100 && options > 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		// The final bytes are decoded into a new bitmap. saveImage then encodes it once more, at
		// quality 50.
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
}
