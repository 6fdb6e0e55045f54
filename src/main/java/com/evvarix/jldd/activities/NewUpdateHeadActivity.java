/*
 * Lets the user pick a picture from the gallery or take one with the camera, crops it to a square
 * and uploads it as the user's avatar. A tap on either row opens the picker or camera.
 * onActivityResult then starts the system crop and writes a thumbnail to a timestamped file under
 * avatorpath. The crop result goes to getImageToView, which shows the bitmap, puts a base64 data
 * URL into mUpdatebean, sets isphotoimg and saves the bitmap to sheariamgepath. The complete
 * button posts the bean only when isphotoimg is set, stores the returned icon in preferences and
 * then leaves the screen.
 */
package com.evvarix.jldd.activities;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvarix.jldd.MyApplication;
import com.evvarix.jldd.R;
import com.evvarix.jldd.beans.InitialiseSetPrivate;
import com.evvarix.jldd.beans.NewUpdateHeadBean;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.CApplication;
import com.evvarix.jldd.utils.ImageThumbnail;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.SystemBarTintManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传头像
 */
public class NewUpdateHeadActivity extends BaseActivity implements OnClickListener {

    /**
     * Request codes that let onActivityResult tell gallery, camera and crop results apart.
     */
    private static final int IMAGE_REQUEST_CODE = 1;
    private static final int CAMERA_REQUEST_CODE = 2;
    private static final int RESULT_REQUEST_CODE = 8;
    /**
     * Directory on external storage holding the thumbnail and saved crop files, each named "jldd"
     * plus the current millisecond time plus ".jpg".
     */
    private final String avatorpath = Environment.getExternalStorageDirectory() + "/honaf/avator/";
    /**
     * Target file for the thumbnail and the saved crop; empty until a gallery or camera result
     * arrives, and mirrored into CApplication.sheariamgepath.
     */
    private String sheariamgepath = "";
    /**
     * Camera output path taken from currUri; stays "" if currUri was never set.
     */
    private String photographpath = "";
    private LinearLayout backBtn;
    private RelativeLayout upimg_btn, upcamimg_btn;
    private ImageView avatar;
    private String c_id;
    private String clientid; // 注册推送消息后得到的个人机器码
    private String quietBeginstr, quietEndstr, time_string; // 设置免打扰开始时间和结束时间
    private boolean isheadto; // 是否从用户头像界面跳转过来
    private boolean isNight; // 是否是夜间模式
    private long turnState; // 开启或关闭免打扰
    private boolean quietState; // 是否开启免打扰
    private boolean islogin;
    private NewUpdateHeadActivity activity = this;
    /**
     * Upload body, filled only by getImageToView with the user id and the data URL.
     */
    NewUpdateHeadBean mUpdatebean = new NewUpdateHeadBean();
    private String usericon;
    private SharedPreferences nightSharedPreferences;
    private SharedPreferences myheadSharedPreferences; // 保存用户头像的信息
    private SharedPreferences.Editor myheadeditor;
    private SharedPreferences.Editor myoldeditor;
    private SharedPreferences myloginSharedPreferences; // 保存用户ID的信息
    private Button reg_dianbut;
    private SharedPreferences pushSharedPreferences; // 保存个推消息
    /**
     * Camera output URI, created just before the camera starts and read back when its result
     * arrives.
     */
    private Uri currUri;
    /**
     * Gates the network request in the complete listener; set only after a crop result has been
     * shown.
     */
    private boolean isphotoimg = false; // 是否选取了图片
    Intent upheadintent;
    /**
     * Replaced by showDialogTools on every complete tap, so callbacks always dismiss the newest
     * dialog.
     */
    private AlertDialog favortedialog;
    InitialiseSetPrivate initialisesetprivate = new InitialiseSetPrivate();
    private String errostr = "注册成功";
    /**
     * Static so other screens can see it; set to true only after a successful upload reached from
     * the avatar screen.
     */
    public static boolean isUpdatehead = false;
    private SharedPreferences.Editor pushtimeeditor; // 设置免打扰开启或关闭

    // 收到消息220时重新设置完成按钮和后退按钮的监听
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 220) {
                reg_dianbut.setOnClickListener(getOnCompleteClickListener());
                backBtn.setOnClickListener(getOnBackClickListener());
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The theme is chosen before setContentView so the inflated layout uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 添加Activity到堆栈
        MyApplication.getInstance().addActivity(this);
        // Registering in both MyApplication lists lets exit() and mypageinfoexit() close this
        // screen later.
        MyApplication.getInstance().addpageinfoActivity(this);
        nightSharedPreferences = getSharedPreferences("usersetnight", MODE_PRIVATE);
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            // 夜间主题
            setTheme(R.style.NightMode);
        } else {
            // 日间主题
            setTheme(R.style.LightMode);
        }
        setContentView(R.layout.acti_uploadhead);
        initView();
        setNeedBackGesture(true);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Paints newstatusbar_bg behind the status bar, which the translucent flag leaves
        // see-through.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.newstatusbar_bg);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        // Only the translucent bit is set or cleared; all other window flags are kept.
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Reads the "headto" extra, the push client id and the stored user id, and wires the title,
     * row and back listeners. c_id is "" when no "userid" is saved, and it is sent as-is.
     */
    private void initView() {
        // 设置标题
        TextView titleTxtv = (TextView) findViewById(R.id.title_name);
        titleTxtv.setText("上传头像");
        reg_dianbut = (Button) findViewById(R.id.title_btn2);
        reg_dianbut.setOnClickListener(getOnCompleteClickListener());
        upheadintent = getIntent();
        // Decides where back and a successful upload lead: closing the MyApplication stacks, or
        // returning to MainActivity.
        isheadto = upheadintent.getBooleanExtra("headto", false);
        pushSharedPreferences = getSharedPreferences(
                "pushreceiver", MODE_PRIVATE);
        clientid = pushSharedPreferences.getString("loginpushreceiver", "");
        myloginSharedPreferences = getSharedPreferences("loginuserid", MODE_PRIVATE);
        myoldeditor = myloginSharedPreferences.edit();
        c_id = myloginSharedPreferences.getString("userid", "");
        backBtn = (LinearLayout) this.findViewById(R.id.title_btn1_lay);
        backBtn.setOnClickListener(getOnBackClickListener());
        upimg_btn = (RelativeLayout) this.findViewById(R.id.upimg_btn);
        upimg_btn.setOnClickListener(this);
        upcamimg_btn = (RelativeLayout) this.findViewById(R.id.upcamimg_btn);
        upcamimg_btn.setOnClickListener(this);
        avatar = (ImageView) findViewById(R.id.upload_headimg);
        // 保存图片
        myheadSharedPreferences = getSharedPreferences("loginmyuserphoto", MODE_PRIVATE);
        myheadeditor = myheadSharedPreferences.edit();
    }


    /**
     * Builds "[begin-end]" from the quiet-time fields, for example "22:00" and "07:00" give
     * "[22:00-07:00]". An unset field shows as "null".
     */
    public String getTime_string() {
        time_string = "[" + quietBeginstr + "-" + quietEndstr + "]";
        return time_string;

    }


    /**
     * 响应对后退按钮的点击事件，如果是从用户头像界面跳转过来，则退出相关界面；否则返回到APP主页界面
     */
    protected OnClickListener getOnBackClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                // True closes every activity tracked by MyApplication; false opens MainActivity
                // with goto=122 without finishing this one.
                if (isheadto) {
                    MyApplication.getInstance().exit();
                    MyApplication.getInstance().mypageinfoexit();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("goto", 122);
                    intent.setClass(NewUpdateHeadActivity.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upimg_btn:
                // setClickAllowed(true) runs after this check whether or not the picker was opened.
                if (isClickAllowed()) {
                    // 打开手机中的相册
                    Intent innerIntent = new Intent(); // "android.intent.action.GET_CONTENT"
                    // Any app that offers image content may answer; its result returns under
                    // IMAGE_REQUEST_CODE.
                    innerIntent.setType("image/*");
                    innerIntent.setAction("android.intent.action.GET_CONTENT");
                    startActivityForResult(innerIntent, IMAGE_REQUEST_CODE);
                }
                setClickAllowed(true);
                break;
            case R.id.upcamimg_btn:
                if (isClickAllowed()) {
                    // A fresh temporary JPG URI on each tap; the camera writes the photo there
                    // instead of returning it, so currUri is kept for the result.
                    currUri = JlddUtil.createTempJpgUri(NewUpdateHeadActivity.this);
                    // 调用系统的拍照功能
                    toMakeCamer(currUri);
                }
                setClickAllowed(true);
                break;
        }
    }

    /**
     * Starts the system crop activity with a 1:1 aspect ratio and 320x320 output. Because
     * return-data is true, the cropped bitmap comes back in the "data" extra, handled under
     * RESULT_REQUEST_CODE.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 调用系统相机拍照，照片保存到指定的uri
     */
    private void toMakeCamer(Uri imageUri) {
        // 拍照后保存的图片路径
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 然后再用这里来处理当去激活调用的程序所返回的结果
        startActivityForResult(intent, CAMERA_REQUEST_CODE);

    }


    /*
     * onActivityResult(int requestCode, int resultCode, Intent data) 回调包含的参数：
     * requestCode 用来标识请求时的 action, 这里使用 IMAGE_REQUEST_CODE、
     * CAMERA_REQUEST_CODE 和 RESULT_REQUEST_CODE; resultCode 系统常量, 说明 action
     * 请求成功 (-1) RESULT_OK 或者失败 (0) RESULT_CANCELED; data 经过封装的操作结果。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_CANCELED (0) is skipped; RESULT_OK (-1) and any other code are processed.
        if (resultCode != NewUpdateHeadActivity.RESULT_CANCELED) {
            ContentResolver resolver = getContentResolver();
            // The storage state is checked only in the camera and crop branches, not for gallery
            // picks.
            String status = Environment.getExternalStorageState();
            switch (requestCode) {
                // 获取图全路径
                case IMAGE_REQUEST_CODE:

                    try {
                        if (data != null && data.getData() != null) {
                            Uri originalUri = data.getData(); // 获得图片的uri
                            // The crop is started first; the path lookup and thumbnail below run
                            // while it opens, and its result arrives later.
                            startPhotoZoom(originalUri);
                            // 这里开始的第二部分，获取图片的路径：
                            MediaStore.Images.Media.getBitmap(resolver, originalUri);
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // 传入图片URI，通过媒体获取器查询
                            Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                            // 获得用户选择的图片的索引值
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                            cursor.moveToFirst();
                            // 最后根据索引值获取图片路径
                            final String path = cursor.getString(column_index);
                            // The millisecond timestamp gives each pick its own file name.
                            sheariamgepath = avatorpath + "jldd" + new Date().getTime() + ".jpg";
                            // Kept globally so getImageToView can still find a path when this
                            // field is empty.
                            CApplication.sheariamgepath = sheariamgepath;
                            if (avatorpath != null && !avatorpath.equals("")) {
                                ImageThumbnail.getimage(path, sheariamgepath, avatorpath);

                            }
                            // Leaves the switch from inside the try; the outer break is reached
                            // only when there is no data or URI, or after an exception.
                            break;

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case CAMERA_REQUEST_CODE:
                    // Without mounted external storage the camera result is ignored and no crop
                    // starts.
                    if (status.equals(Environment.MEDIA_MOUNTED)) {
                        // 如果文件夹已存在则不创建，不存在则创建
                        File file = new File(avatorpath);
                        // mkdirs also creates missing parent directories.
                        if (!file.exists()) {
                            file.mkdirs();

                        }
                        // If currUri is null, the previous photographpath is reused, "" on the
                        // first pass.
                        if (currUri != null) {
                            // 图片的绝对路径
                            photographpath = currUri.getPath();
                        }
                        startPhotoZoom(Uri.fromFile(new File(photographpath)));
                        sheariamgepath = avatorpath + "jldd" + new Date().getTime() + ".jpg";
                        CApplication.sheariamgepath = sheariamgepath;
                        if (avatorpath != null && !avatorpath.equals("")) {
                            ImageThumbnail.getimage(photographpath, sheariamgepath, avatorpath);

                        }
                    }
                    break;
                case RESULT_REQUEST_CODE:
                    // The crop result must carry the "data" bitmap requested by return-data, and
                    // storage must be mounted.
                    if (data != null) {
                        if (status.equals(Environment.MEDIA_MOUNTED)) {
                            if (data.hasExtra("data")) {
                                getImageToView(data);
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 点击确定按钮的监听事件
     */
    protected OnClickListener getOnCompleteClickListener() {
        // The wait dialog is shown before anything else. Without a cropped photo, no request is
        // sent: it only sets loginlayout and dismisses the dialog.
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialogTools();

                if (isphotoimg) {
                    // Posts mUpdatebean to BASE_URL_NEWS + USERICON_URL; every callback path
                    // dismisses the wait dialog.
                    MyHttpUtils.sendPostPHP(NewURLConstant.BASE_URL_NEWS + NewURLConstant.USERICON_URL, mUpdatebean,
                            new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException error, String msg) {
                                    JlddUtil.toast(activity, "头像上传失败,请检查网络!");
                                    favortedialog.dismiss();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> messageInfo) {
                                    try {
                                        JSONObject obj = new JSONObject(messageInfo.result);
                                        // A status of 1 means success; any other value shows the
                                        // server's "msg" text.
                                        int con = obj.getInt("status");
                                        if (con == 1) {
                                            JlddUtil.loginlayout = true;
                                            JlddUtil.toast(activity, "头像上传成功");
                                            usericon = obj.getString("usericon");
                                            // The returned icon is stored under "usericon" in the
                                            // "loginuserid" preferences; commit writes it
                                            // synchronously before navigation.
                                            myoldeditor.putString("usericon", usericon);
                                            myoldeditor.commit();

                                            favortedialog.dismiss();
                                            // Same navigation as the back button, except that
                                            // isUpdatehead is set first.
                                            if (isheadto) {
                                                isUpdatehead = true;
                                                MyApplication.getInstance().exit();
                                                MyApplication.getInstance().mypageinfoexit();
                                            } else {
                                                Intent intent = new Intent();
                                                intent.putExtra("goto", 122);
                                                intent.setClass(NewUpdateHeadActivity.this, MainActivity.class);
                                                startActivity(intent);
                                            }
                                        } else {
                                            favortedialog.dismiss();
                                            // 操作失败,返回提示信息
                                            JlddUtil.toast(activity, obj.getString("msg"));
                                        }
                                    } catch (JSONException e) {
                                        // A malformed response only prints the error and closes
                                        // the dialog; the user stays on this screen.
                                        e.printStackTrace();
                                        favortedialog.dismiss();
                                    }
                                }
                            });
                } else {
                    JlddUtil.loginlayout = true;
                    favortedialog.dismiss();
                }

            }
        };
    }

    /* 显示等待对话框 */
    private void showDialogTools() {
        // A new dialog replaces the previous one on each click, so callbacks dismiss the most recent
        // one. Back cannot close it because it is not cancelable.
        favortedialog = new AlertDialog.Builder(this).create();
        favortedialog.show();
        favortedialog.setCancelable(false);
        // AlertDialog blocks the soft keyboard when it has no focusable input view; clearing this
        // flag allows it.
        favortedialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = favortedialog.getWindow();
        // The custom layout is installed after show(), because show() first builds the dialog's
        // own content, which would otherwise replace it.
        window.setContentView(R.layout.item_newsinfobind);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    /**
     * 直接在ImageView中显示图片并转换为base64，同时把图片保存到文件
     *
     * @param picdata 裁剪返回的数据
     */
    private void getImageToView(Intent picdata) {
        // Without extras nothing changes, so isphotoimg stays false and no upload happens.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // 把bitmap直接转换为base64格式
            String imgstr = "data:image/jpeg;base64,";
            // The data URL prefix is followed by the base64 text of the crop bitmap, and the
            // result is placed in the bean.
            imgstr = imgstr + ImageThumbnail.convertIconToString(photo);
            mUpdatebean.setC_id(c_id);
            mUpdatebean.setUsericon(imgstr);
            isphotoimg = true;
            Drawable drawable = new BitmapDrawable(photo);
            avatar.setImageDrawable(drawable);
            // 路径为空时使用全局保存的路径
            if ("".equals(sheariamgepath)) {
                sheariamgepath = CApplication.sheariamgepath;
            }
            /* 将Bitmap保存到指定的文件 */
            try {
                // If the file cannot be opened, the exception is only printed; the shown avatar
                // and the bean stay set, so the upload still works.
                FileOutputStream b = new FileOutputStream(sheariamgepath);
                photo.compress(Bitmap.CompressFormat.PNG, 90, b);// 把数据写入文件
                b.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
