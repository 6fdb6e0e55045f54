/*
 * Shows one shop item's details and lets the user follow its trader, like the item, add it to the
 * cart or buy it at once. onCreate reads the item id, trader type and thumbnail from the launching
 * intent into static fields, binds views in initView, then posts a detail request. A FINISH
 * response flows through initData, which fills the views, wires the buttons and fires the follow
 * and like queries, and then through setData, which feeds the top image pager. Follow state lives
 * in followState, clicks, isUpdateG and the static gotoWek, with myHandler comparing the state
 * after each follow response, while buying passes the order through ShopBuyCarActivity's static
 * fields and onResume recolors the screen for night or day mode and repeats queries flagged for
 * retry.
 */
package com.evvarix.jldd.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.adapters.ImgAdapter;
import com.evvarix.jldd.beans.CarImgStyleShowBeans;
import com.evvarix.jldd.beans.ShopBuyCarBeans;
import com.evvarix.jldd.beans.ShopinfomationBeans;
import com.evvarix.jldd.beans.WaitPayBeans;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.ConstantsSys;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.fragments.ShopGoods1Fragment;
import com.evvarix.jldd.fragments.ShopGoods2Fragment;
import com.evvarix.jldd.utils.DensityUtil;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.AddConfirmDialog;
import com.evvarix.jldd.view.FlowLayout;
import com.evvarix.jldd.view.MyShopGridView;
import com.evvarix.jldd.view.PopupWindowGoodsShare;
import com.evvarix.jldd.view.ScrollTabViewLine;
import com.evvarix.jldd.view.ShopGoCarPopWindow;
import com.evvarix.jldd.view.autoviewpager.AutoScrollViewPager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener only for the add-to-cart and buy-now text views; every other view
 * gets an anonymous listener.
 */
public class ShopGoodsDetailsActivity extends BaseActivity implements
OnClickListener {
	/**
	 * These static fields outlive the instance and can be read by any other class; each new detail
	 * screen overwrites them in onCreate, and initData replaces goosthuimg with the thumbnail from
	 * the response.
	 */
	public static String mcom_id = "";
	public static String goostra = "";
	public static String goosthuimg = "";
	public static String timestamp = "";
	/**
	 * Replaced with the response's style images in initData; nothing else in this class reads it.
	 */
	public static List<CarImgStyleShowBeans> mCarImgStyleShowBeansList = new ArrayList<CarImgStyleShowBeans>();
	/**
	 * When true and a user id is stored, onResume repeats the like query; setGoodsLike and
	 * setTarLike reset it on an accepted response, and nothing here sets it true.
	 */
	public static boolean requeryOnResume = false;
	/**
	 * Set true by myHandler once the follow state differs from the first state seen; nothing in
	 * this class reads it.
	 */
	public static boolean gotoWek = false;
	private RelativeLayout reload, back;
	private ImageView car_num_zan;
	private TextView car_num_gzhu;
	private ImageView car_gzhu_btn;
	private TextView car_zan_nums;
	private AutoScrollViewPager autoViewPager;
	private Animation animationImage;
	private TextView addplaceHolder2, liplaceHolder;
	private Fragment fragment;
	private Fragment goods1Fragment, goods2Fragment;
	private TextView comment_btn, parise_btn;
	private ScrollTabViewLine sv_underline;
	private FragmentManager fragmentManager;
	private ProgressBar loading;
	private ImageView diandianImage, diandian_reload,info_line,
	xiangimg,shangline,shangline1,shangline2,shangline3,shline;
	private RelativeLayout gobuycar;
	private ImgAdapter mImgAdapter;
	private SharedPreferences sharedPreferences;
	private String[] gdcolumnstrings;
	private TextView  car_present_price, shop_present_price, car_info_item,
	car_title, my_dingwei, add_text, dianDianLoad;
	private LinearLayout shangpinlayout,siitem_layout1;
	private TextView my_shake,tuwenhun;
	private RelativeLayout mybtn_shake;
	private MyShopGridView shopping_gridview;
	private RelativeLayout bottom_layout,root_view1,image21,titlelayout,titlelayout1,
	topViewpager, add_dian, bg_view,shanglayout;
	private ScrollView myScrollView;
	private RelativeLayout shoptel_btn, shopdian_btn, shopfen_btn;
	private String[] strarray;
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * Built once when the instance is created and used for the trader logo; options2, used for the
	 * address-row image, is built in onResume instead so it matches the current theme.
	 */
	private DisplayImageOptions options1 = initOptions(R.drawable.car_shang);
	private ImageView guanzhu_left_image,guanzhu_left_image1;
	private ShopinfomationBeans newsliShopinfomationBeans;
	/**
	 * Each keeps its "" default unless the response supplies a non-empty value, so an empty field
	 * in a later response leaves the earlier value in place.
	 */
	private String mtel = "", mtitle = "", mtname = "", mt_id = "",
			mddpric = "", mstocknum = "", mproc = "";
	/**
	 * Chooses what the popup's confirm button does: true adds to the cart through the server,
	 * false goes straight to the order screen.
	 */
	private boolean isaddcar = false;
	/**
	 * Refreshed from preferences by isLogin, so requests sent after a login pick up the new id.
	 */
	private String userid = "";
	private final int FUNC_TYPE = 1;
	/**
	 * Read from the intent; 11 makes back navigation open MainActivity before finishing.
	 */
	private int startId = 0;
	private DisplayImageOptions options2;
	private FlowLayout mytag_vessel;
	List<String> myTagStrList = new ArrayList<String>();
	/**
	 * Reassigned each time a popup opens; itemsOnClick dismisses whichever one was opened last.
	 */
	ShopGoCarPopWindow menuWindow11;
	// 为弹出窗口实现监听类
	private OnClickListener itemsOnClick = new OnClickListener() {

		public void onClick(View v) {
			menuWindow11.dismiss();
			switch (v.getId()) {
			case R.id.goshop_btn:
				// Both addShopCar and buyNow read the quantity chosen in the popup from the static
				// ShopGoCarPopWindow.num_texts.
				if (isaddcar) {
					addShopCar();
				} else {
					buyNow();
				}

				break;

			default:
				break;
			}
		}

	};
	/**
	 * Reused across buyNow calls; its id is set to the trader name, which is also the key of its
	 * item list in shopchiles1, so the group and its children match up.
	 */
	ShopBuyCarBeans shopShopBuyCarBeans = new ShopBuyCarBeans();
	/**
	 * Each buyNow put under the same trader name replaces the earlier list, so the map holds at
	 * most one list per trader.
	 */
	Map<String, List<WaitPayBeans>> shopchiles1 = new HashMap<String, List<WaitPayBeans>>();

	private Double totalnum = 0.0;
	/**
	 * For example 37.5 becomes "37.50" and 12 becomes "12.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");// 格式化小数，不足的补0
	/**
	 * True after the anonymous follow query succeeds; tells onResume to repeat the query with the
	 * user id, and setTarLike clears it.
	 */
	private boolean countFetchedLoggedOut=false;
	/**
	 * Flag of the most recent setTarLike call, read by its response callback to decide whether to
	 * record isUpdateG.
	 */
	private String falg1 ="";
	 /**
	  * Follower count taken from like_num; values of 99999 and up are shown in units of 万 with one
	  * decimal, held in reads.
	  */
	 private int clicks=0;
	 private String reads="";
	 /**
	  * The sta value from a flag "2" response, that is the follow state when the screen loaded;
	  * strs holds the latest state for comparison.
	  */
	 private String isUpdateG ="";
	 private String strs ="";
	/**
	 * Created while the activity's fields are initialized on the main thread, so its messages are
	 * handled on that thread's looper.
	 */
	private Handler myHandler=new Handler(){
	        public void handleMessage(android.os.Message msg) {
	            switch(msg.what){
	            // Maps the current followState into strs and compares it with isUpdateG, the
	            // state first read with flag "2". gotoWek becomes true once the follow state
	            // differs from the one seen when the screen loaded, and nothing here sets it back
	            // to false.
	            case 10035:
	            	
	    			if (followState.equals("0")) {
	    				strs = "0";
					}else if (followState.equals("1")) {
						strs = "1";
					}
	            	if (!isUpdateG.equals(strs)) {
	        			gotoWek = true;
					}
	            	
	            	break;
	            }
	            
	            super.handleMessage(msg);
	        }
	    };
	    /**
	     * "0" means not followed and "1" followed; it starts at "0" and follows the sta field of
	     * each accepted setTarLike response.
	     */
	    private String followState = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme must be applied before setContentView so the inflated layout picks up its
		// attributes.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			setTheme(R.style.NightMode);
		} else {
			setTheme(R.style.LightMode);
		}
		setContentView(R.layout.acti_shopgoods_details);
		sharedPreferences = this
				.getSharedPreferences("loginuserid", MODE_PRIVATE);
		// An empty string means logged out; isLogin and several queries test for that.
		userid = sharedPreferences.getString("userid", "");
		// getStringExtra returns null for an extra the intent lacks; com_id and trader type go
		// straight into the detail request.
		mcom_id = getIntent().getStringExtra("com_id");
		goostra = getIntent().getStringExtra("goostra");
		goosthuimg = getIntent().getStringExtra("goosthuimg");
		timestamp = getIntent().getStringExtra("timestamp");
		startId = getIntent().getIntExtra("startId", 0);

		// Views must be bound before the request, since initGetShopDetailData touches the loading
		// views straight away.
		initView();
		initGetShopDetailData();

	}

	/**
	 * Does nothing when to is already shown. Otherwise from is hidden rather than removed, so each
	 * fragment keeps its state; to is added to the container on first use and only shown
	 * afterwards. fragment tracks the shown one and, with fragmentManager, is first set by
	 * initData.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (fragment != to) {
			fragment = to;
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.ll_parise_and_comment, to)
						.commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}
	@Override
	public void onBackPressed() {
		// A launch with startId 11 returns to MainActivity and then finishes; any other launch
		// just finishes.
		if (startId==11) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}else {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		// Both buttons open the same quantity popup with the current price, stock, specification
		// and thumbnail; only isaddcar differs, and a logged-out user is sent to the login screen
		// instead.
		switch (v.getId()) {
		case R.id.addplaceHolder:
			if (isLogin()) {
				isaddcar = true;
				menuWindow11 = new ShopGoCarPopWindow(ShopGoodsDetailsActivity.this,
						itemsOnClick, mddpric, mstocknum, mproc, goosthuimg);
				menuWindow11.showAtLocation((View) findViewById(R.id.root_view1),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		case R.id.liplaceHolder:
			if (isLogin()) {
				isaddcar = false;
				menuWindow11 = new ShopGoCarPopWindow(ShopGoodsDetailsActivity.this,
						itemsOnClick, mddpric, mstocknum, mproc, goosthuimg);
				menuWindow11.showAtLocation((View) findViewById(R.id.root_view1),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;

		default:
			break;
		}
	}

	// 获取水果详情数据
	private void initGetShopDetailData() {
		// Shows the spinner and hides the retry views on each call, since the reload button calls
		// this again after a failure.
		loading.setVisibility(View.VISIBLE);
		diandianImage.setVisibility(View.VISIBLE);
		dianDianLoad.setVisibility(View.GONE);
		diandian_reload.setVisibility(View.GONE);
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_CHEAP_FRUITDET;
		Map<String, String> map = new HashMap<String, String>();
		map.put("com_id", mcom_id);
		map.put("trader_type", goostra);
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					ShopinfomationBeans newsShopinfomationBeans = new Gson()
							.fromJson(responseInfo.result,
									ShopinfomationBeans.class);
					// Only a FINISH status fills the screen; any other status leaves the loading
					// views unchanged. An exception thrown while filling, such as from an empty
					// spec list, lands in the catch and shows the retry views.
					if (newsShopinfomationBeans.getStatus() == ConstantResultState.FINISH) {
						initData(newsShopinfomationBeans);
						// The pager is filled only after initData succeeds, from the response's
						// top image array.
						setData(newsShopinfomationBeans.getData().getTop_img());
						reload.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					Log.i("解析异常", e.toString());
					reload.setVisibility(View.VISIBLE);
					loading.setVisibility(View.GONE);
					diandianImage.setVisibility(View.GONE);
					dianDianLoad.setVisibility(View.VISIBLE);
					diandian_reload.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.e("aoutomall_hotcarEx:", e.toString());
				reload.setVisibility(View.VISIBLE);
				loading.setVisibility(View.GONE);
				diandianImage.setVisibility(View.GONE);
				dianDianLoad.setVisibility(View.VISIBLE);
				diandian_reload.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Fills every view from the detail bean and attaches listeners that close over it. The order
	 * matters: the follow query needs mt_id set just above it, and the closing fragment setup
	 * gives switchContent its manager and current fragment.
	 */
	private void initData(final ShopinfomationBeans newsShopinfomationBeans) {
		 newsliShopinfomationBeans = newsShopinfomationBeans;
		 // Overwrites the static thumbnail from the intent with the server's, so the popup, the
		 // share window and the order all use the response's image.
		 goosthuimg = newsliShopinfomationBeans.getData().getThumbnail_img();
		if (newsliShopinfomationBeans.getData().getNav_status().equals("1")) {
			add_dian.setVisibility(View.VISIBLE);
			mImageLoader.displayImage(
					newsShopinfomationBeans.getData().getNav_img(),
					guanzhu_left_image1, options2);
			add_text.setText(newsShopinfomationBeans.getData().getT_addr());
			// Filled only when nav_status is "1"; the map links read strarray[0] as longitude and
			// strarray[1] as latitude, so "120.5,30.2" gives longitude 120.5 and latitude 30.2.
			strarray = newsShopinfomationBeans.getData().getPosition()
					.split(",");
		} else {
			add_dian.setVisibility(View.GONE);
		}
		// The listener is attached even when the row is hidden; it offers three map apps plus
		// cancel, and each button dismisses the dialog first.
		add_dian.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final AddConfirmDialog exitCommontDialog = new AddConfirmDialog(
						ShopGoodsDetailsActivity.this, "选择您喜欢的地图");
				exitCommontDialog.setPositiveBtn("百度地图",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								exitCommontDialog.dismiss();
								try {
									// Builds a marker URI with latitude before longitude and the
									// trader name as both title and content; Intent.getIntent
									// parses it into an intent that names the app's package.
									String addstr = "intent://map/marker?location="
											+ strarray[1]
											+ ","
											+ strarray[0]
											+ "&title="
											+ newsShopinfomationBeans.getData()
													.getT_name()
											+ "&content="
											+ newsShopinfomationBeans.getData()
													.getT_name()
											+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
									Intent intent = Intent.getIntent(addstr);
									// The app counts as installed when the package manager knows
									// it. If it does not, a toast is shown instead of starting
									// the intent.
									if (isInstallByread("com.baidu.BaiduMap")) {
										startActivity(intent);
									} else {
										JlddUtil.toast(
												ShopGoodsDetailsActivity.this,
												"没有安装百度地图客户端");
									}

								} catch (URISyntaxException e) {

									e.printStackTrace();
								}
							}
						});
				exitCommontDialog.setNegativeBtn("高德地图",
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								exitCommontDialog.dismiss();
								try {
									// Here latitude and longitude are separate query parameters,
									// with the trader name as the place name.
									Intent intent = Intent
											.getIntent("androidamap://viewMap?sourceApplication=点点吉林&poiname="
													+ newsShopinfomationBeans
															.getData()
															.getT_name()
													+ "&lat="
													+ strarray[1]
													+ "&lon="
													+ strarray[0]
													+ "&dev=0");
									if (isInstallByread("com.autonavi.minimap")) {
										startActivity(intent);
									} else {
										JlddUtil.toast(
												ShopGoodsDetailsActivity.this,
												"没有安装高德地图客户端");
									}

								} catch (URISyntaxException e) {

									e.printStackTrace();

								}
							}
						});
				exitCommontDialog.setTenxunBtn("腾讯地图", new OnClickListener() {

					@Override
					public void onClick(View v) {
						exitCommontDialog.dismiss();
						try {
							// Coordinates go in latitude,longitude order again, followed by the
							// trader name and address.
							Intent intent = Intent
									.getIntent("qqmap://map/marker?marker=coord:"
											+ strarray[1]
											+ ","
											+ strarray[0]
											+ ";title:"
											+ newsShopinfomationBeans
													.getData().getT_name()
											+ ";addr:"
											+ newsShopinfomationBeans.getData()
													.getT_addr());
							if (isInstallByread("com.tencent.map")) {
								startActivity(intent);
							} else {
								JlddUtil.toast(ShopGoodsDetailsActivity.this,
										"没有安装腾讯地图客户端");
							}

						} catch (URISyntaxException e) {

							e.printStackTrace();

						}
					}
				});
				exitCommontDialog.setCancelBtn("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
						exitCommontDialog.dismiss();
					}
				});
				exitCommontDialog.show();

			}
		});
		car_zan_nums.setText(newsliShopinfomationBeans.getData()
				.getEnjoy_num());
		// Security entries feed both the HTML summary and the grid adapter; both read this field,
		// so it must be set before either.
		gdcolumnstrings = newsShopinfomationBeans.getData().getCom_security();
		((TextView) findViewById(R.id.tuwenhun)).setText(Html.fromHtml(descString(),getImageGetterInstance(), null));
		SecurAdapter mSecurAdapter = new SecurAdapter(this);
		shopping_gridview.setAdapter(mSecurAdapter);
		// Only the first spec is shown; an empty spec list throws here and is caught by the
		// caller's handler.
		my_shake.setText(newsShopinfomationBeans.getData().getSpec().get(0).getProduct_specification());
		car_title.setText(newsShopinfomationBeans.getData().getCom_name());
		// For price "12.50" the text is "￥12.50"; the currency sign (0 to 1) gets the smaller red
		// style and "12.50" (1 to 6) the larger.
		String str = "￥" + newsShopinfomationBeans.getData().getDd_price();
		SpannableString styledText = new SpannableString(str);
		styledText.setSpan(new TextAppearanceSpan(this,
				R.style.styletext13colorRed), 0, 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(this,
				R.style.styletext14colorRed), 1, str.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		car_present_price.setText(styledText, TextView.BufferType.SPANNABLE);
		shop_present_price.setText("￥" + newsShopinfomationBeans.getData().getOriginal_price());
		// setFlags replaces the paint's flags with strike-through plus anti-aliasing, crossing out
		// the original price.
		shop_present_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		car_info_item.setText(newsShopinfomationBeans.getData().getT_name());
		mCarImgStyleShowBeansList = newsShopinfomationBeans.getData()
				.getStyle_show_img();
		mImageLoader.displayImage(newsShopinfomationBeans.getData()
				.getLogo_img(), guanzhu_left_image, options1);
		if (!newsShopinfomationBeans.getData().getT_tel().equals("")) {
			mtel = newsShopinfomationBeans.getData().getT_tel();
		}
		if (!newsShopinfomationBeans.getData().getCom_name().equals("")) {
			mtitle = newsShopinfomationBeans.getData().getCom_name();
		}
		if (!newsShopinfomationBeans.getData().getT_name().equals("")) {
			mtname = newsShopinfomationBeans.getData().getT_name();
		}
		if (!newsShopinfomationBeans.getData().getT_id().equals("")) {
			mt_id = newsShopinfomationBeans.getData().getT_id();
		}
		// Logged-in users query the follow state with their id. Otherwise an anonymous query is
		// sent and countFetchedLoggedOut triggers a retry on resume.
		if (!sharedPreferences.getString("userid", "").equals("")) {
			setTarLike("2");
		}else {
			setTarLikeLoggedOut("2");
		}
		if (!newsShopinfomationBeans.getData().getDd_price().equals("")) {
			mddpric = newsShopinfomationBeans.getData().getDd_price();
		}
		if (!newsShopinfomationBeans.getData().getSpec().get(0).getStock_num().equals("")) {
			mstocknum = newsShopinfomationBeans.getData().getSpec().get(0).getStock_num();
		}
		if (!newsShopinfomationBeans.getData().getSpec().get(0).getStock_num().equals("")) {
			mproc = newsShopinfomationBeans.getData().getSpec().get(0).getProduct_specification();
		}
		// Queries the like state with flag "0" only for a stored user, so a logged-out visitor is
		// not sent to login by setGoodsLike.
		if (!sharedPreferences.getString("userid", "").equals("")) {
			setGoodsLike("0");
		}
		shoptel_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// ACTION_DIAL opens the dialer with the number filled in; mtel is "" when the
				// response had no phone.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + mtel));
				startActivity(intent);
			}
		});
		// Both the bottom row and the store button open FruitStoreActivity with the trader id,
		// name and trader type.
		bottom_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShopGoodsDetailsActivity.this,
						FruitStoreActivity.class);
				intent.putExtra("t_id", mt_id);
				intent.putExtra("Ec_name", mtname);
				intent.putExtra("Ec_tra", goostra);
				startActivity(intent);
			}
		});
		shopdian_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ShopGoodsDetailsActivity.this,
						FruitStoreActivity.class);
				intent.putExtra("t_id", mt_id);
				intent.putExtra("Ec_name", mtname);
				intent.putExtra("Ec_tra", goostra);
				startActivity(intent);
			}
		});
		shopfen_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The share popup opens only with a non-empty share_url; any exception from
					// reading the bean or building the popup is printed and dropped.
					if (newsShopinfomationBeans == null || newsShopinfomationBeans.getData().getShare_url().equals("")) {
						JlddUtil.toast(
								ShopGoodsDetailsActivity.this,
								"该商品暂不支持分享");
					}else {
						String url_share = newsShopinfomationBeans.getData().getShare_url();
						newsShopinfomationBeans.getData().getCom_name();
						new PopupWindowGoodsShare(ShopGoodsDetailsActivity.this,
								goosthuimg, mtitle, "", bg_view, url_share, root_view1).creatPopupWindow();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			
			}
		});
		// The first tab's fragment replaces the container's content and becomes both the current
		// fragment and goods1Fragment, which the tab buttons switch between.
		fragmentManager = getSupportFragmentManager();
		fragment=new ShopGoods1Fragment();
		goods1Fragment=fragment;
		fragmentManager.beginTransaction().replace(R.id.ll_parise_and_comment, fragment).commit();

	}
	/**
     *判断程序是否安装
     **/
    private boolean isInstallByread(String packageName) {
        // Install test used by the map choices: it asks the package manager for the package.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
	// 立即购买

	private void buyNow() {
		// Builds a one-item order from the loaded bean and the popup's quantity, stores it in
		// ShopBuyCarActivity's static fields, then opens ShopOrderPayActivity with the formatted
		// total.
		List<WaitPayBeans> shopchil = new ArrayList<WaitPayBeans>();
		WaitPayBeans shopWaitPayBeans = new WaitPayBeans();
		shopShopBuyCarBeans.setId(newsliShopinfomationBeans.getData()
				.getT_name());
		totalnum = 0.0;
		// Price times quantity, so "12.5" and "3" give 37.5, formatted as "37.50"; a non-numeric
		// price or quantity throws NumberFormatException.
		totalnum = Double.parseDouble(newsliShopinfomationBeans.getData()
				.getDd_price())
				* Integer.parseInt(ShopGoCarPopWindow.num_texts);
		shop_price = String.valueOf(df.format(totalnum));
		shopWaitPayBeans.setCom_id(mcom_id);
		// Number and num both get the same quantity string.
		shopWaitPayBeans.setNumber(ShopGoCarPopWindow.num_texts);
		shopWaitPayBeans.setNum(ShopGoCarPopWindow.num_texts);
		shopWaitPayBeans.setCom_name(newsliShopinfomationBeans.getData()
				.getCom_name());
		shopWaitPayBeans.setDd_price(newsliShopinfomationBeans.getData()
				.getDd_price());
		shopWaitPayBeans.setOriginal_price(newsliShopinfomationBeans.getData().getOriginal_price());
		shopWaitPayBeans.setProduct_specification(newsliShopinfomationBeans
				.getData().getSpec().get(0).getProduct_specification());
		shopWaitPayBeans.setStock_num(newsliShopinfomationBeans
				.getData().getSpec().get(0).getStock_num());
		shopWaitPayBeans.setT_id(newsliShopinfomationBeans
				.getData().getT_id());
		shopWaitPayBeans.setT_tel(newsliShopinfomationBeans
				.getData().getT_tel());
		shopWaitPayBeans.setThumbnail_img(goosthuimg);
		shopchil.add(shopWaitPayBeans);

		shopchiles1.put(newsliShopinfomationBeans
				.getData().getT_name(), shopchil);
		
		// A fresh group list each time, so the order holds only this item's trader group.
		ShopBuyCarActivity.mgrouds1 = new ArrayList<ShopBuyCarBeans>();
		ShopBuyCarActivity.mchiles1 = new HashMap<String, List<WaitPayBeans>>();
		ShopBuyCarActivity.mgrouds1.add(shopShopBuyCarBeans);

		ShopBuyCarActivity.mchiles1 = shopchiles1;
		Intent mIntent = new Intent();
		mIntent.putExtra("totalnum", shop_price);
		// nowstatus "1" and the formatted total are the only extras; the item list travels through
		// the static fields set above.
		mIntent.putExtra("nowstatus", "1");
		mIntent.setClass(ShopGoodsDetailsActivity.this,
				ShopOrderPayActivity.class);
		startActivity(mIntent);

	}

	/**
	 * Formatted total of the last buyNow, sent as the totalnum extra.
	 */
	private String shop_price;
	/**
	 * Posts item, user, quantity and trader type to the cart endpoint; status 1 shows a fixed
	 * success toast and every other status shows the server's msg. Parse failures are dropped
	 * silently and network failures are only logged.
	 */
	private void addShopCar() {
		String url = URLConstant.BASE_URL_NEWS
				+ URLConstant.INTERFACE_CHEAP_CARTADD;
		Map<String, String> map = new HashMap<String, String>();
		map.put("com_id", mcom_id);
		map.put("c_id", userid);
		map.put("number", ShopGoCarPopWindow.num_texts);
		map.put("trader_type", goostra);
		MyHttpUtils.sendPostPHPJson(url, map, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.i("aoutomall_hotcar:", responseInfo.result);
				try {
					JSONObject jo = new JSONObject(responseInfo.result);
					int con = jo.getInt("status");
					if (con == 1) {
						JlddUtil.toast(ShopGoodsDetailsActivity.this, "已添加到购物车");
					} else if (con == 3) {
						JlddUtil.toast(ShopGoodsDetailsActivity.this,
								jo.getString("msg"));
					} else {
						JlddUtil.toast(ShopGoodsDetailsActivity.this,
								jo.getString("msg"));
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				Log.e("aoutomall_hotcarEx:", e.toString());
			}
		});
	}

	/**
	 * Each call installs a new adapter over the given image URLs, replacing the previous one.
	 */
	public void setData(String[] top_img) {
		mImgAdapter = new ImgAdapter(this, top_img);
		autoViewPager.setAdapter(mImgAdapter);
	}

	@Override
	public boolean isLogin() {
		// Re-reads the id each time so a login done on another screen counts here; when empty it
		// opens the login screen and returns false, so callers skip their action.
		userid = sharedPreferences.getString("userid", "");
		if (userid.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, newLogin.class);
			startActivity(intent);
			return false;
		} else {
			return true;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Repeats the follow query after login when the anonymous query set countFetchedLoggedOut.
		if (!sharedPreferences.getString("userid", "").equals("")&&countFetchedLoggedOut) {
			setTarLike("2");
		}
		if (!sharedPreferences.getString("userid", "").equals("")&&requeryOnResume) {
			setGoodsLike("0");
		}
		
		// Runs on every resume, so a theme switch made elsewhere takes effect on return; it colors
		// the views bound in initView directly.
		if (SharedPreTools.readIsBoolean("nightAndDay", "nightDay")) {
			// options2 is rebuilt here with a night or day placeholder; initData uses it for the
			// address-row image.
			options2 = initOptions(R.drawable.wenzhangxiaosuoluetu_night150x120b);
			car_title.setTextColor(getResources().getColor(R.color.text_color_b4b8be));
			my_dingwei.setTextColor(getResources().getColor(R.color.text_color_b4b8be));
			add_text.setTextColor(getResources().getColor(R.color.text_color_b4b8be));
			car_info_item.setTextColor(getResources().getColor(R.color.text_color_b4b8be));
			my_shake.setTextColor(getResources().getColor(R.color.text_color_999999));
			shline.setVisibility(View.GONE);
			info_line.setVisibility(View.GONE);
			shangline.setVisibility(View.GONE);
			shangline1.setVisibility(View.GONE);
			shangline2.setBackgroundColor(0xFF34373B);
			shangline3.setBackgroundColor(0xFF34373B);
			xiangimg.setVisibility(View.GONE);
			siitem_layout1.setBackgroundColor(0xFF34373B);
			shopping_gridview.setBackgroundColor(0xFF1F2124);
			root_view1.setBackgroundColor(0xFF181A1D);
			image21.setBackgroundColor(0xFF181A1D);
			myScrollView.setBackgroundColor(0xFF181A1D);
			shoptel_btn.setBackgroundColor(0xFF232528);
			shopdian_btn.setBackgroundColor(0xFF232528);
			shopfen_btn.setBackgroundColor(0xFF232528);
			titlelayout.setBackgroundColor(0xFF232528);
			add_dian.setBackgroundColor(0xFF232528);
			shanglayout.setBackgroundColor(0xFF232528);
			shangpinlayout.setBackgroundColor(0xFF232528);
			titlelayout1.setBackgroundColor(0xFF232528);
			mybtn_shake.setBackgroundColor(0xFF232528);
		} else {
			options2 = initOptions(R.drawable.wenzhangxiaosuoluetu_day150x120);
			car_title.setTextColor(getResources().getColor(R.color.text_color_333333));
			my_dingwei.setTextColor(getResources().getColor(R.color.text_color_333333));
			add_text.setTextColor(getResources().getColor(R.color.text_color_333333));
			car_info_item.setTextColor(getResources().getColor(R.color.text_color_333333));
			my_shake.setTextColor(getResources().getColor(R.color.text_color_666666));
			shopping_gridview.setBackgroundColor(0xFFF8F8F8);
			shline.setVisibility(View.VISIBLE);
			info_line.setVisibility(View.VISIBLE);
			shangline.setVisibility(View.VISIBLE);
			shangline1.setVisibility(View.VISIBLE);
			xiangimg.setVisibility(View.VISIBLE);
			siitem_layout1.setBackgroundColor(0xFFE8E8E7);
			xiangimg.setBackgroundColor(0xFFDEDEDE);
			shangline.setBackgroundColor(0xFFDEDEDE);
			shangline1.setBackgroundColor(0xFFDEDEDE);
			shangline2.setBackgroundColor(0xFFDEDEDE);
			shangline3.setBackgroundColor(0xFFDEDEDE);
			shline.setBackgroundColor(0xFFDEDEDE);
			info_line.setBackgroundColor(0xFFDEDEDE);
			root_view1.setBackgroundColor(0xFFEEEEEE);
			image21.setBackgroundColor(0xFFEEEEEE);
			myScrollView.setBackgroundColor(0xFFEEEEEE);
			shoptel_btn.setBackgroundColor(0xFFFFFFFF);
			shopdian_btn.setBackgroundColor(0xFFFFFFFF);
			shopfen_btn.setBackgroundColor(0xFFFFFFFF);
			shangpinlayout.setBackgroundColor(0xFFFFFFFF);
			titlelayout.setBackgroundColor(0xFFFFFFFF);
			add_dian.setBackgroundColor(0xFFFFFFFF);
			shanglayout.setBackgroundColor(0xFFFFFFFF);
			titlelayout1.setBackgroundColor(0xFFFFFFFF);
			mybtn_shake.setBackgroundColor(0xFFFFFFFF);
		}

	}
	// 喜欢水果
	private void setGoodsLike(String flag) {
		// Flag "0" only reads the like state, while flag "1" comes from the like button. Because
		// isLogin runs first, a logged-out call opens the login screen and sends nothing.
		if (isLogin()) {
			String url = URLConstant.BASE_URL_NEWS
					+ URLConstant.INTERFACE_CHEAP_FRUITLIKE;
			Map<String, String> map = new HashMap<String, String>();
			map.put("com_id", mcom_id);
			map.put("c_id", userid);
			map.put("flag", flag);
			map.put("trader_type", goostra);
			MyHttpUtils.sendPostPHPJson(url, map,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("newsCarInfo", responseInfo.result);
							try {
								JSONObject jo = new JSONObject(
										responseInfo.result);
								int con = jo.getInt("status");
								// Statuses 1, 3, 4 and 5 all carry enjoy_num and sta; other
								// statuses change nothing.
								if (con == 1 || con == 3 || con == 4 || con == 5) {
									requeryOnResume = false;
									car_zan_nums
											.setText(jo.getString("enjoy_num"));
									// sta "1" means liked: the liked icon is shown and the button
									// stops taking clicks; any other value shows the unliked icon
									// but leaves clickability as it was.
									if (jo.getString("sta").equals("1")) {
										car_num_zan.setImageResource(R.drawable.zan_like);
										car_num_zan.setClickable(false);
									} else {
										car_num_zan.setImageResource(R.drawable.zan_nolike);
									}
								}
							} catch (Exception e) {
								Log.i("解析异常", e.toString());
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Log.i("newsCarInfoException", e.toString());
						}
					});
		}
	}
	/**
	 * Uses the same follow endpoint as setTarLike with an empty c_id, so it reads the count
	 * without a user; it never changes followState or the button icon.
	 */
	private void setTarLikeLoggedOut(String flag) {
			String url = URLConstant.BASE_URL_NEWS
					+ URLConstant.INTERFACE_AUTOMALL_TRADERLIKE;
			Map<String, String> map = new HashMap<String, String>();
			map.put("t_id", mt_id);
			map.put("c_id", "");
			map.put("flag", flag);
			MyHttpUtils.sendPostPHPJson(url, map,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("newsCarInfo", responseInfo.result);
							try {
								JSONObject jo = new JSONObject(
										responseInfo.result);
								int con = jo.getInt("status");
								if (con == 1 || con == 3 || con == 4 || con == 5) {
									// countFetchedLoggedOut makes onResume repeat the request with the user id
									// once someone has logged in and returned to this screen.
									countFetchedLoggedOut = true;
									// clicks is taken from like_num only while it is 0; after
									// that, a value below 99999 is re-read in the else branch
									// below, while larger values keep the stored number.
									if (clicks==0) {
										clicks = Integer.parseInt(jo.getString("like_num"));
									}
										// For 123456, myriad is 12 and (123456 % 10000) / 1000 is
										// 3, shown as "12.3万"; 99999 gives "9.9万". Both branches
										// build the same string.
										if (clicks >= 99999 && clicks < 1000000) {
											int myriad = clicks / 10000;
											reads = myriad + "."
													+ (clicks % 10000) / 1000 + "万";
										} else if (clicks >= 1000000) {
											int myriad = clicks / 10000;
											reads = myriad + "." + (clicks % 10000) / 1000
													+ "万";
										}else{
											clicks = Integer.parseInt(jo.getString("like_num"));
											reads = clicks+"";
										}
									car_num_gzhu
											.setText(reads);
								}
							} catch (Exception e) {
								Log.i("解析异常", e.toString());
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Log.i("newsCarInfoException", e.toString());
						}
					});
	}
	/**
	 * Flag "2" is sent on load and resume, while "0" and "1" come from the follow toggle,
	 * according to followState.
	 */
	private void setTarLike(String flag) {
		// Needs a stored user; otherwise isLogin opens the login screen and no request goes out.
		if (isLogin()) {
			String url = URLConstant.BASE_URL_NEWS
					+ URLConstant.INTERFACE_AUTOMALL_TRADERLIKE;
			// Kept in a field the callback reads when it runs, so the callback sees the flag of
			// the latest call.
			falg1 = flag;
			Map<String, String> map = new HashMap<String, String>();
			map.put("t_id", mt_id);
			map.put("c_id", userid);
			map.put("flag", flag);
			MyHttpUtils.sendPostPHPJson(url, map,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("newsCarInfo", responseInfo.result);
							try {
								JSONObject jo = new JSONObject(
										responseInfo.result);
								int con = jo.getInt("status");
								if (con == 1 || con == 3 || con == 4 || con == 5) {
									requeryOnResume = false;
									countFetchedLoggedOut = false;
									 // Counting follows the same rules as setTarLikeLoggedOut:
									 // stored once nonzero, re-read only below 99999, and shown in
									 // 万 with one decimal from 99999 up.
									 if (clicks==0) {
										 clicks = Integer.parseInt(jo.getString("like_num"));
											}
										if (clicks >= 99999 && clicks < 1000000) {
											int myriad = clicks / 10000;
											reads = myriad + "."
													+ (clicks % 10000) / 1000 + "万";
										} else if (clicks >= 1000000) {
											int myriad = clicks / 10000;
											reads = myriad + "." + (clicks % 10000) / 1000
													+ "万";
										}else{
											clicks = Integer.parseInt(jo.getString("like_num"));
											reads = clicks+"";
										}

									car_num_gzhu
											.setText(reads);
									 // Only the load-time query with flag "2" records the baseline
									 // state that myHandler compares against.
									 if (falg1.equals("2")) {
								 		isUpdateG  = jo.getString("sta");
										}
									
									// The handler runs on the main looper, so handleMessage runs
									// only after this callback returns and reads the followState assigned
									// just below, not the old value.
									final Message message = new Message();
									message.what = 10035;
									   myHandler.sendMessage(message);
									// sta "0" shows the not-followed icon and sets followState to
									// "0"; any other value shows the followed icon and sets "1",
									// which the follow button then toggles.
									if (jo.getString("sta").equals("0")) {
										car_gzhu_btn.setImageResource(R.drawable.img_shop_addnzan);
										followState = "0";
									} else {
										car_gzhu_btn.setImageResource(R.drawable.img_shop_addzan);
										followState = "1";
									}
								}
							} catch (Exception e) {
								Log.i("解析异常", e.toString());
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							Log.i("newsCarInfoException", e.toString());
						}
					});
		}
	}

	/**
	 * Built by descString and kept between calls.
	 */
	private String texthtml ="";
 private String descString() {
	// Builds one inline icon plus text per security entry, with the entries separated by three
	// non-breaking spaces. For ["a","b"] the result is icon+"  a"+"&nbsp;&nbsp;&nbsp;"+icon+"  b".
	// An empty array returns whatever texthtml already held, which is "" the first time.
	for (int i = 0; i < gdcolumnstrings.length; i++) {
		if (i==0) {
			texthtml="<img src='2130838078'/>"
					+"  "+gdcolumnstrings[i];
		}else {
		texthtml +="&nbsp;&nbsp;&nbsp;<img src='2130838078'/>"
				+"  "+gdcolumnstrings[i];
		}
	}
	return texthtml;
}
 /**
  * Turns each img tag's src into a drawable: the source string is parsed as an int resource id,
  * and the drawable is scaled to a height of 1.5 times the 12-size text dimension. A non-numeric
  * src throws NumberFormatException out of Html.fromHtml.
  */
 public Html.ImageGetter getImageGetterInstance(){
Html.ImageGetter imgGetter = new Html.ImageGetter(){  
     @Override
     public Drawable getDrawable(String source) {
             // A 24px dimension gives 36px; the cast truncates, so 24.5 × 1.5 = 36.75 becomes 36.
             int fontH = (int) (getResources().getDimension(R.dimen.text_size_12) * 1.5);  
             int id = Integer.parseInt(source);  
             Drawable d = getResources().getDrawable(id);  
             int height = fontH;  
             // The aspect ratio is multiplied before the result is cast to int. A 40×20 drawable
             // gives 2 × 36 = 72, while a result of 0 falls back to the intrinsic width below.
             int width = (int)(((float)d.getIntrinsicWidth() / (float)(d.getIntrinsicHeight()))*fontH);  
              if(width == 0){  
                 width = d.getIntrinsicWidth();  
             }  
              // The image span sizes itself from these bounds, and a drawable's default bounds are
              // empty, so without this call nothing would be drawn.
              d.setBounds(0, 0, width, height);  
             return d;  
     }  
 };
return imgGetter;
}
	/**
	 * Binds every view and attaches the listeners that do not need detail data; it must run before
	 * initGetShopDetailData and onResume, which use these fields.
	 */
	private void initView() {
		titlelayout1 = (RelativeLayout) findViewById(R.id.titlelayout1);
		titlelayout = (RelativeLayout) findViewById(R.id.titlelayout);
		root_view1 = (RelativeLayout) findViewById(R.id.root_view1);
		bg_view = (RelativeLayout) findViewById(R.id.bg_view);
		image21 = (RelativeLayout) findViewById(R.id.image21);
		shanglayout = (RelativeLayout) findViewById(R.id.shanglayout);
		add_dian = (RelativeLayout) findViewById(R.id.add_dian);
		info_line = (ImageView) findViewById(R.id.info_line);
		shline = (ImageView) findViewById(R.id.shline);
		shangline = (ImageView) findViewById(R.id.shangline);
		shangline1 = (ImageView) findViewById(R.id.shangline1);
		shangline2 = (ImageView) findViewById(R.id.shangline2);
		shangline3 = (ImageView) findViewById(R.id.shangline3);
		guanzhu_left_image1 = (ImageView) findViewById(R.id.guanzhu_left_image1);
		xiangimg = (ImageView) findViewById(R.id.xiangimg);
		car_gzhu_btn = (ImageView) findViewById(R.id.car_gzhu_btn);
		shangpinlayout = (LinearLayout) findViewById(R.id.shangpinlayout);
		siitem_layout1 = (LinearLayout) findViewById(R.id.siitem_layout1);
		back = (RelativeLayout) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View mView) {
				onBackPressed();
			}
		});
		gobuycar = (RelativeLayout) findViewById(R.id.gobuycar);
		gobuycar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isLogin()) {
					JlddUtil.startActivity(ShopGoodsDetailsActivity.this,
							ShopBuyCarActivity.class, false);
				}
			}
		});

		animationImage = AnimationUtils.loadAnimation(this,
				R.anim.attitude_cartoon);

		loading = (ProgressBar) findViewById(R.id.loading);
		reload = (RelativeLayout) findViewById(R.id.reload);
		diandianImage = (ImageView) findViewById(R.id.diandian_image);
		diandian_reload = (ImageView) findViewById(R.id.diandian_reload);
		dianDianLoad = (TextView) findViewById(R.id.diandian_load);
		// Shown from the start; a successful load hides it, and tapping it repeats the detail
		// request.
		reload.setVisibility(View.VISIBLE);
		reload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initGetShopDetailData();
			}
		});
		car_num_zan = (ImageView) findViewById(R.id.car_num_zan);
		car_zan_nums = (TextView) findViewById(R.id.car_zan_nums);
		car_num_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Plays the animation at once, before any response; setGoodsLike("1") then updates
				// the count and icon.
				car_num_zan.startAnimation(animationImage);
				setGoodsLike("1");
			}
		});
		car_num_gzhu = (TextView) findViewById(R.id.car_num_gzhu);
		car_gzhu_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles following: "0" is sent while followed and "1" while not. followState starts at
				// "0" until a response arrives.
				if(followState.equals("1")) {
					setTarLike("0");
				}else if(followState.equals("0")){
					setTarLike("1");
				}
			}
		});
		tuwenhun = (TextView) findViewById(R.id.tuwenhun);
		shopping_gridview = (MyShopGridView) findViewById(R.id.shopping_gridview);
		mytag_vessel = (FlowLayout) findViewById(R.id.mytag_vessel);
		mybtn_shake = (RelativeLayout) findViewById(R.id.mybtn_shake);
		my_shake = (TextView) findViewById(R.id.my_shake);

		car_title = (TextView) findViewById(R.id.car_title);

		my_dingwei = (TextView) findViewById(R.id.car_title);
		add_text = (TextView) findViewById(R.id.add_text);
		car_present_price = (TextView) findViewById(R.id.car_present_price);
		shop_present_price = (TextView) findViewById(R.id.shop_present_price);
		car_info_item = (TextView) findViewById(R.id.car_info_item);

		guanzhu_left_image = (ImageView) findViewById(R.id.guanzhu_left_image);

		autoViewPager = (AutoScrollViewPager) findViewById(R.id.auto_viewpager);
		topViewpager = (RelativeLayout) findViewById(R.id.top_viewpager);

		// The top pager keeps the share of the screen that 240dp takes of the display height:
		// 240dp = 720px on a 1920px display gives bi 0.375, and a screenHeight of 1920 then gives
		// 720px.
		WindowManager wm = this.getWindowManager();
		int height1 = wm.getDefaultDisplay().getHeight();
		int dip2px = DensityUtil.dip2px(240);
		float bi = (float) dip2px / height1;
		int imgHeight = (int) (ConstantsSys.screenHeight * bi);
		topViewpager.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, imgHeight));
		myScrollView = (ScrollView) findViewById(R.id.myScrollView);
		// Scrolls the view so it starts 20 pixels below the top.
		myScrollView.smoothScrollTo(0, 20);

		shoptel_btn = (RelativeLayout) findViewById(R.id.shoptel_btn);
		shopdian_btn = (RelativeLayout) findViewById(R.id.shopdian_btn);
		shopfen_btn = (RelativeLayout) findViewById(R.id.shopfen_btn);
		bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);

		addplaceHolder2 = (TextView) findViewById(R.id.addplaceHolder);
		addplaceHolder2.setOnClickListener(this);
		liplaceHolder = (TextView) findViewById(R.id.liplaceHolder);
		liplaceHolder.setOnClickListener(this);
		sv_underline=(ScrollTabViewLine) findViewById(R.id.sv_underline);
		// Two tabs, starting on the first; the tab buttons below call setOffset with 0 for the
		// first tab and 1 for the second.
		sv_underline.setTabNum(2);
		sv_underline.setCurrentNum(0);
		sv_underline.setOffset(0, 0.2f);
		sv_underline.setSelectedColor(this.getResources().getColor(R.color.newstatusbar_bg), this.getResources().getColor(R.color.newstatusbar_bg));
		comment_btn=(TextView) findViewById(R.id.comment_btn);
		comment_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tab shows the address row again; the second hides it.
				add_dian.setVisibility(View.VISIBLE);
				sv_underline.setOffset(0, 0.2f);
				switchContent(fragment,goods1Fragment);
			}
		});
		parise_btn=(TextView) findViewById(R.id.parise_btn);
		parise_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				add_dian.setVisibility(View.GONE);
				// Created only on first use with the trader type, then reused, so switchContent
				// shows it instead of adding it again.
				if (goods2Fragment == null) {
					goods2Fragment = new ShopGoods2Fragment(goostra);
				}
				switchContent(fragment,goods2Fragment);
				sv_underline.setOffset(1, 0.2f);
			}
		});
	}
	/**
	 * Grid adapter over gdcolumnstrings, which initData sets before attaching it; each call to
	 * getView inflates a new item view showing one entry.
	 */
	class SecurAdapter extends BaseAdapter {
		private Context context;

		public SecurAdapter(Activity mcontext) {
			this.context = mcontext;
		}

		@Override
		public int getCount() {
			// Reads the outer field on each call, so it reflects the array set by the latest
			// initData.
			return gdcolumnstrings.length;
		}

		@Override
		public Object getItem(int position) {
			return gdcolumnstrings[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.item_shopgoods_gridview, parent, false);
			TextView text_gdevaluate = (TextView) view
					.findViewById(R.id.text_gdevaluate);
			text_gdevaluate.setText(gdcolumnstrings[position]);
			return view;
		}

	}

}
