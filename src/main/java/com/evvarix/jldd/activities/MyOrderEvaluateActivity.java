/*
 * Shows an order-review screen: a product thumbnail and name from the launching intent, a rating
 * bar, a text box, an anonymity toggle and a grid of picked photos, then posts it all as one form.
 * mSelectImagePathList is the shared state: it holds picked file paths plus, while fewer than four
 * are picked, the ADD_ICON_TAG marker as its last entry, and FeedPublishImageAdapter draws
 * straight from that list. Tapping the marker tile opens the picker and tapping a photo opens the
 * viewer, both with request code 2, and onActivityResult rebuilds the list from the result. The
 * submit button checks the text and calls getPostCommentList, which scales and Base64-encodes each
 * photo, posts the map and, on status 1, sets mEva and finishes.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.asm.photo.lib.multiimagepicker.MultiImagePickerActivity;
import com.asm.photo.lib.viewer.Image;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.evvarix.jldd.R;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.ImageThumbnail;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.Methods;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.Options;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.InnerGridView;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderEvaluateActivity extends BaseActivity {
	private LinearLayout ll_order_oper, back;
	private TextView title, tv_product_name;
	private ImageView img_product, img_evaluate;
	private Button rightBtn;
	InnerGridView mFeedImageArea;
	private EditText publish_content;

	private BaseActivity mContext;
	private FeedPublishImageAdapter mAdapter;
	private DisplayImageOptions options;
	/**
	 * Scaled copies of the picked photos are written under this folder before encoding; each gets
	 * a name built from the current time in milliseconds.
	 */
	private final String tempImagePath = Environment.getExternalStorageDirectory() + "/ddjl/tempImage/";
	private AlertDialog favortedialog;
	/**
	 * Static, so it outlives this activity; the submit callbacks set it to true just before
	 * finishing after a status of 1.
	 */
	public static boolean mEva = false;
	/**
	 * Sentinel entry in the path lists that stands for the add-photo tile rather than a file; it
	 * is matched by string equality, so it must never equal a real path.
	 */
	private static final String ADD_ICON_TAG = "add_icon";
	private ArrayList<String> mSelectImagePathList = new ArrayList<String>();
	/**
	 * Anonymity toggle, starting on: true sends c_anonymous "1", false sends "0", and each tap on
	 * img_evaluate flips it and swaps its icon.
	 */
	private boolean isClick = true;
	private RatingBar myRatingBar;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	private String thum_img = "";
	private String com_name = "";
	private String com_id = "";
	private String tr_id = "";
	private String tra_type = "";
	/**
	 * Holds the encoded image payload across the upload loop; the error and failure paths reset it
	 * to empty so a later submit does not append to old data.
	 */
	private String imgstr = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fresco must be set up before any SimpleDraweeView is inflated, and the grid tiles are
		// SimpleDraweeViews.
		Fresco.initialize(this);
		setContentView(R.layout.evaluate_item_layout);
		tr_id = getIntent().getStringExtra("tr_id");
		thum_img = getIntent().getStringExtra("thum_img");
		com_name = getIntent().getStringExtra("com_name");
		com_id = getIntent().getStringExtra("com_id");
		tra_type = getIntent().getStringExtra("tra_type");
		initview();
		// Set before initGridLayout, which hands mContext to the adapter and to dip2px in
		// caculateImageSize.
		mContext = this;
		// The grid starts with only the add tile.
		mSelectImagePathList.add(ADD_ICON_TAG);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(
					this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
		}
		isAddIconShow = true;
		initGridLayout();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 读取配置文件中日间/夜间模式的配置
		boolean flag = SharedPreTools.readIsBoolean(
				"nightAndDay", "nightDay");
		if (flag) {
			options = Options
					.initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
		} else {
			options = Options
					.initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
		}
		// initview already asked for this image while options was still null, since it runs before
		// the first onResume; loading again here applies the placeholder for the current day/night
		// mode.
		mImageLoader.displayImage(thum_img,
				img_product, options);

	}

	/***
	 * 提交评价晒单内容
	 */
	public void getPostCommentList() {
		showDialogTools();
		// Builds one form from the rating, text, anonymity flag, ids from the intent and the
		// stored user id, and sends it with the photos inline; the progress dialog shown first is
		// dismissed on every response path.
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_CHEAP_COMMENT;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"loginuserid", 0);
		ArrayList<String> paths = new ArrayList<String>(mSelectImagePathList);
		// paths is a copy of mSelectImagePathList, so the grid keeps its add marker. Only real
		// file paths are left to encode.
		paths.remove(ADD_ICON_TAG);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_id", sharedPreferences.getString("userid", ""));
		map.put("tr_id", tr_id);
		map.put("com_id", com_id);
		// The rating is cut to a whole number, so 3.5 stars is sent as "3".
		map.put("rank", (int) myRatingBar.getRating() + "");
		map.put("content", publish_content
				.getText().toString().trim());
		map.put("trader_type", tra_type);
		if (isClick) {
			map.put("c_anonymous", "1");
		} else {
			map.put("c_anonymous", "0");
		}
		for (int i = 0; i < paths.size(); i++) {
			String scaledPath = tempImagePath + "jldd"
					+ new Date().getTime() + ".jpg";
			// Each photo is scaled into a new temp file and the resulting bitmap is encoded; this
			// runs on the calling thread, before the request is sent.
			Bitmap bitmap = ImageThumbnail.getimage(paths.get(i),
					scaledPath, tempImagePath);
			// With one photo imgstr becomes a single data URI. With more, each URI is appended
			// with a leading "-", so two photos A and B starting from an empty field give
			// "-data:image/jpeg;base64,A-data:image/jpeg;base64,B".
			if (paths.size() == 1) {
				imgstr = "data:image/jpeg;base64,"
						+ ImageThumbnail.convertIconToString(bitmap);
			} else {
				imgstr += "-data:image/jpeg;base64,"
						+ ImageThumbnail.convertIconToString(bitmap);
			}
		}
		map.put("img", imgstr);
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("getCommentContentList:result",
						responseInfo.result);
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					int con = obj.getInt("status");
					// Only a status of 1 counts as success; any other status shows the server's
					// msg text, and a missing or non-numeric status lands in the JSONException
					// branch.
					if (con == 1) {
						mEva = true;
						finish();
						favortedialog.dismiss();
					} else {
						JlddUtil.toast(MyOrderEvaluateActivity.this, obj.getString("msg"));
						favortedialog.dismiss();
						imgstr = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					favortedialog.dismiss();
					imgstr = "";
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				LogUtil.i("getCommentContentList:Exception", message);
				favortedialog.dismiss();
				imgstr = "";
			}
		});
	}
	
	/***
	 * 提交评价晒单内容（测试接口）
	 */
	public void getPostCommentListTest() {
		showDialogTools();
		// Builds the same form as getPostCommentList, photo encoding and callbacks included, but
		// posts it to the INTERFACE_CHEAP_COMMENTTEST endpoint.
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_CHEAP_COMMENTTEST;
		SharedPreferences sharedPreferences = getSharedPreferences(
				"loginuserid", 0);
		ArrayList<String> paths = new ArrayList<String>(mSelectImagePathList);
		paths.remove(ADD_ICON_TAG);
		Map<String, String> map = new HashMap<String, String>();
		map.put("c_id", sharedPreferences.getString("userid", ""));
		map.put("tr_id", tr_id);
		map.put("com_id", com_id);
		map.put("rank", (int) myRatingBar.getRating() + "");
		map.put("content", publish_content
				.getText().toString().trim());
		map.put("trader_type", tra_type);
		if (isClick) {
			map.put("c_anonymous", "1");
		} else {
			map.put("c_anonymous", "0");
		}
		for (int i = 0; i < paths.size(); i++) {
			String scaledPath = tempImagePath + "jldd"
					+ new Date().getTime() + ".jpg";
			Bitmap bitmap = ImageThumbnail.getimage(paths.get(i),
					scaledPath, tempImagePath);
			if (paths.size() == 1) {
				imgstr = "data:image/jpeg;base64,"
						+ ImageThumbnail.convertIconToString(bitmap);
			} else {
				imgstr += "-data:image/jpeg;base64,"
						+ ImageThumbnail.convertIconToString(bitmap);
			}
		}
		map.put("img", imgstr);
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.i("getCommentContentList:result",
						responseInfo.result);
				try {
					JSONObject obj = new JSONObject(responseInfo.result);
					int con = obj.getInt("status");
					if (con == 1) {
						mEva = true;
						finish();
						favortedialog.dismiss();
					} else {
						JlddUtil.toast(MyOrderEvaluateActivity.this, obj.getString("msg"));
						favortedialog.dismiss();
						imgstr = "";
					}
				} catch (JSONException e) {
					e.printStackTrace();
					favortedialog.dismiss();
					imgstr = "";
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				LogUtil.i("getCommentContentList:Exception", message);
				favortedialog.dismiss();
				imgstr = "";
			}
		});
	}

	/**
	 * favortedialog cannot be cancelled by the user. Every response path of both
	 * submit methods dismisses it.
	 */
	private void showDialogTools() {
		favortedialog = new AlertDialog.Builder(this).create();
		// The dialog window is only fully set up after show(), so its content view and size are
		// set after this call and replace the default alert content.
		favortedialog.show();
		favortedialog.setCancelable(false);
		// Clearing this flag lets views inside the dialog's window take focus from the soft
		// keyboard.
		favortedialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		Window window = favortedialog.getWindow();
		window.setContentView(R.layout.item_newsinfobind);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.CENTER);
	}

	/**
	 * Binds the title bar, product views and inputs, and wires three click handlers: back
	 * finishes, the submit bar checks the text and posts, and the anonymity icon toggles isClick.
	 */
	private void initview() {
		title = (TextView) findViewById(R.id.title_name);
		rightBtn = (Button) findViewById(R.id.title_btn2);
		rightBtn.setVisibility(View.GONE);
		back = (LinearLayout) findViewById(R.id.title_btn1_lay);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setText("评价晒单");
		tv_product_name = (TextView) findViewById(R.id.tv_product_name);
		tv_product_name.setText(com_name);
		img_product = (ImageView) findViewById(R.id.img_product);
		mImageLoader.displayImage(thum_img,
				img_product, options);
		mFeedImageArea = (InnerGridView) findViewById(R.id.publish_image_area);
		myRatingBar = (RatingBar) findViewById(R.id.rb_prduct_ratebar);
		publish_content = (EditText) findViewById(R.id.publish_content);
		ll_order_oper = (LinearLayout) findViewById(R.id.ll_order_oper);
		ll_order_oper.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed text must be 1 to 120 characters inclusive; only then is the form
				// sent, otherwise a toast is shown and nothing is posted.
				if (publish_content.getText().toString().trim()
						.length() >= 1
						&& publish_content.getText().toString().trim()
								.length() <= 120) {
					getPostCommentList();
				} else {
					JlddUtil.toast(MyOrderEvaluateActivity.this, "评价内容长度不符合要求");
				}
			}
		});
		img_evaluate = (ImageView) findViewById(R.id.img_evaluate);
		img_evaluate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClick) {
					img_evaluate
							.setImageResource(R.drawable.nomoren_img);
				} else {
					img_evaluate.setImageResource(R.drawable.moren_img);
				}
				isClick = !isClick;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the picker and the photo viewer are started with code 2, so any RESULT_OK from
		// either is handled here and replaces the whole path list with select_result.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			mSelectImagePathList = data.getStringArrayListExtra("select_result");
			if (mSelectImagePathList != null
					&& mSelectImagePathList.size() > 0) {

			}
			// Four or more paths fill the grid, so no add tile is shown; with fewer, the marker is
			// appended at the end, where pickImage expects to find it.
			if (mSelectImagePathList != null
					&& mSelectImagePathList.size() >= 4) {
				isAddIconShow = false;
			} else {
				mSelectImagePathList.add(ADD_ICON_TAG);
				isAddIconShow = true;
			}
			mAdapter.setDataAndNotify(mSelectImagePathList);
		}
	}

	private boolean isAddIconShow;

	/**
	 * Tile side in pixels: screen width minus both side margins and the gaps between columns,
	 * split evenly. For example, if dip2px turns 30dp into 60px and 40dp into 80px on a 1080px
	 * screen, (1080 - 60 - 80) / 5 = 188px; integer division drops any remainder.
	 */
	int caculateImageSize(int columnCount, int sidesMargin, int itemGap) {
		int sidesMarginByPx = Methods.dip2px(mContext, sidesMargin * 2);
		int gapByPx = Methods.dip2px(mContext, (columnCount - 1) * itemGap);
		return (ConstantsSys.screenWidth - sidesMarginByPx - gapByPx)
				/ columnCount;
	}

	void initGridLayout() {
		mAdapter = new FeedPublishImageAdapter(mContext);
		mFeedImageArea.setAdapter(mAdapter);
		// Five columns, 15dp side margins and 10dp gaps; tiles are square, so the same value is
		// used for width and height.
		final int size = caculateImageSize(5, 15, 10);
		mAdapter.setItemSize(size, size);
		mAdapter.setDataAndNotify(mSelectImagePathList);
	}

	/**
	 * Renders each entry of the shared path list as a square tile: the marker becomes the add
	 * button, any other entry is loaded as a local file.
	 */
	class FeedPublishImageAdapter extends BaseAdapter {
		private Context mContext;
		private int mItemHeight;
		private int mItemWidth;
		private ArrayList<String> mImageUrlList;

		public FeedPublishImageAdapter(Context context) {
			mContext = context;
		}

		/**
		 * Positive sizes are stored as pixels; the two special layout constants map to each other,
		 * and any other non-positive value leaves the previous size, which starts at 0.
		 */
		public void setItemSize(int width, int height) {
			if (width == AbsListView.LayoutParams.FILL_PARENT) {
				mItemWidth = AbsListView.LayoutParams.WRAP_CONTENT;
			} else if (width == AbsListView.LayoutParams.WRAP_CONTENT) {
				mItemWidth = AbsListView.LayoutParams.FILL_PARENT;
			} else if (width > 0) {
				mItemWidth = width;
			}

			if (height == AbsListView.LayoutParams.FILL_PARENT) {
				mItemHeight = AbsListView.LayoutParams.WRAP_CONTENT;
			} else if (height == AbsListView.LayoutParams.WRAP_CONTENT) {
				mItemHeight = AbsListView.LayoutParams.FILL_PARENT;
			} else if (height > 0) {
				mItemHeight = height;
			}
		}

		@Override
		public int getCount() {
			return mImageUrlList == null ? 0 : mImageUrlList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the path; callers wanting the path read
			// mImageUrlList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup viewGroup) {
			SimpleDraweeView feedImageView;
			if (view == null) {
				feedImageView = (SimpleDraweeView) LayoutInflater.from(mContext)
						.inflate(R.layout.item_simpledraweeview, null);
				// Layout params are set only when a tile is first inflated, so a size change after
				// tiles exist applies to new tiles only.
				feedImageView.setLayoutParams(new AbsListView.LayoutParams(
						mItemWidth, mItemHeight));
			} else {
				feedImageView = (SimpleDraweeView) view;
			}
			// A recycled tile may switch between the add button and a photo, so its image and
			// click listener are set again on every bind.
			if (mImageUrlList.get(position).equals(ADD_ICON_TAG)) {
				feedImageView.setImageURI(Methods
						.getDrawableResourceUri(R.drawable.feed_publish_add_image));
				feedImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						pickImage();

					}
				});
			} else {
				// The decode is resized to the tile size to keep memory low, and auto-rotation
				// applies the photo's stored orientation.
				ImageRequest request = ImageRequestBuilder
						.newBuilderWithSource(
								Methods.getLocalFileUri(mImageUrlList
										.get(position)))
						.setAutoRotateEnabled(true)
						.setLocalThumbnailPreviewsEnabled(true)
						.setResizeOptions(
								new ResizeOptions(mItemWidth, mItemHeight))
						.build();
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setOldController(feedImageView.getController())
						.build();
				feedImageView.setController(controller);
				feedImageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position is the grid position; since the marker is always last, it
						// also indexes the photo list that viewImage builds.
						viewImage(mImageUrlList, position);
					}
				});
			}
			return feedImageView;
		}

		public void setDataAndNotify(ArrayList<String> urlList) {
			mImageUrlList = urlList;
			notifyDataSetChanged();
		}
	}

	void pickImage() {
		Intent intent = new Intent(mContext,
				MultiImagePickerActivity.class);
		intent.putExtra("show_camera", true);
		// Matches the four-photo limit that onActivityResult uses to hide the add tile.
		intent.putExtra("max_select_count", 4);
		intent.putExtra("select_count_mode", 1);

		// A copy without the last entry, taken to be the add marker, so the picker's default
		// selection holds only real paths and a cancelled pick keeps the add tile.
		if (mSelectImagePathList != null && mSelectImagePathList.size() > 0) {
			ArrayList<String> chosen = new ArrayList<String>(mSelectImagePathList);
			// Drops the last entry, taken to be the add marker, so the picker's default selection
			// holds only real paths.
			chosen.remove(chosen.size() - 1);
			intent.putExtra("default_list",
					chosen);
		}
		// The result comes back to onActivityResult under code 2.
		startActivityForResult(intent, 2);
	}

	void viewImage(final List<String> imageUrlList, final int position) {
		List<Image> photos = new ArrayList<Image>();
		// Skips the add marker, matched ignoring case, so the viewer gets only real photos in grid
		// order.
		for (int j = 0; j < imageUrlList.size(); j++) {
			if (!ADD_ICON_TAG.equalsIgnoreCase(imageUrlList.get(j))) {
				Image img = new Image();
				img.setLocalPath(imageUrlList.get(j));
				photos.add(img);
			}
		}
		Intent intent = new Intent(mContext, SinglePhotoFolder.class);
		intent.putExtra("photos", (Serializable) photos);
		intent.putExtra("position", position);
		// Shares code 2 with the picker, so a RESULT_OK from the viewer also replaces the grid's
		// path list.
		startActivityForResult(intent, 2);
		if (mContext instanceof Activity) {
			mContext.overridePendingTransition(R.anim.photo_in, 0);
		}
	}
}
