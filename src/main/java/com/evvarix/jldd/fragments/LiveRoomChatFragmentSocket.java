/*
 * Runs the chat panel of a live room. On create, a background thread opens a socket, sends a
 * register line and reads back a numeric id. On success it posts to the handler to store the user,
 * rebuild the adapter and call buildConnection, which shows a progress dialog and starts
 * MessageService on another thread. Incoming messages come back through the handler as what=1 and
 * are appended to msgList, and failures come back as what=2. The view side tracks keyboard
 * visibility from a global layout listener, sizes the emoji panel to match the keyboard, and hides
 * both when the user touches outside the input.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.csu.bean.Message;
import com.csu.bean.User;
import com.csu.impl.IhandleMessge;
import com.csu.service.MessageService;
import com.csu.service.UserService;
import com.emoji.CustomEditText;
import com.emoji.FaceRelativeLayout;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.LiveRoomActivity;
import com.evvarix.jldd.adapters.ChatMsgViewAdapter;
import com.evvarix.jldd.utils.StringUtil;
import com.evvarix.jldd.view.PopupWindowDelete;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *  类说明   ：直播房间消息登陆与消息发送
 */
public class LiveRoomChatFragmentSocket extends Fragment implements View.OnClickListener,TextWatcher,FaceRelativeLayout.KeyBordFeeker, LiveRoomActivity.MyOnTouchListener ,CustomEditText.EditTextUser
{
	/**
	 * True while the layout listener judges the soft keyboard to be up; afterTextChanged, onTouch
	 * and getKeyBordVisiable read it.
	 */
	public boolean visiable;
	/**
	 * Last height given to the face panel, so setHeight runs only when the measured keyboard
	 * height changes.
	 */
	private int mFaceViewHeight;
	private int heightDifference;
	private float lastCommentLayoutTop;
	private UserService userService;
	private Vibrator mVibrator;
	private CustomEditText commentText;
	private FaceRelativeLayout faceRlLayout;
	/**
	 * Stays false until the keyboard has first appeared; until then, layout passes with the
	 * keyboard hidden return early.
	 */
	private boolean isKeyBoardShowed;
	/**
	 * When true, the next layout pass is skipped and the flag is cleared.
	 */
	private boolean inputModeChange;
	private View sendGift,sendComment;
    private ViewPager viewPager;
	private ImageView ivRecord;
	View commentRelativeLayout;
	private Dialog progressDialog;
	//标识是否已经登陆
	private boolean loginFlag=false;
	private MessageService msgService;
	private User user;
	private ListView lvMsgLisr;
	/**
	 * Shared with ctAdapter and appended to only in handler case 1.
	 */
	private List<Message> msgList=new ArrayList<Message>();
	private ChatMsgViewAdapter ctAdapter;
	
	private View rootLayout;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mVibrator = (Vibrator) getActivity().getApplication().getSystemService(getActivity().VIBRATOR_SERVICE);
		
		new Thread(new Runnable()
		{
			public void run()
			{
				// Kept local until the id arrives; the field is assigned only inside the posted
				// runnable.
				final User user = new User();
				//图片
				user.setBitmap(null);
				//设置远程服务器地址
				user.setIp("192.168.0.137");
				//设置端口号
				user.setPort("8080");
				//设置名称
				user.setName("测试观众"+System.currentTimeMillis());

				Socket socket = null;
				DataOutputStream out = null;
				DataInputStream input = null;
				try{
					SocketAddress socAddress = new InetSocketAddress((InetAddress.getByName(user.getIp())),Integer.parseInt(user.getPort()));
					socket = new Socket();
					// Connecting gives up after 3000 ms. Any IOException is reported as what=2, so the
					// user gets no id and buildConnection is not posted from here.
					socket.connect(socAddress,3000);
					out = new DataOutputStream(socket.getOutputStream());
					input = new DataInputStream(socket.getInputStream());
					// 注册用户并读取服务器分配的id
					String str = "register:" + user.getName();
					// writeUTF sends a length-prefixed string; the next line follows it with raw
					// bytes that carry no length prefix.
					out.writeUTF(str);
					out.write(getResources().getDrawable(R.drawable.ic_launcher).toString().getBytes());
					// Blocks until the server replies; the reply must be decimal text, because it
					// is parsed as a long id.
					String msg = input.readUTF();
					long id = Long.valueOf(msg);
					user.setId(id);
					System.err.println("分配id" + id);
					// Goes through handle so the field, the adapter and the list are changed in
					// handleMessage's thread rather than this worker thread.
					handle.post(new Runnable()
					{
						@Override
						public void run()
						{
							LiveRoomChatFragmentSocket.this.user = user;
							// The adapter was built before the id came, so it gets the user now
							// to show the viewer's own messages as such.
							ctAdapter = new ChatMsgViewAdapter(getActivity(), user, msgList);
							lvMsgLisr.setAdapter(ctAdapter);
							buildConnection();
						}
					});
				}catch(IOException ception)
				{
					handle.sendEmptyMessage(2);
					ception.printStackTrace();
				}finally
				{
					// The registration socket is closed after the id is read or after a failure;
					// chat traffic then goes through msgService.
					try
					{
						if (out != null)
							out.close();
						if (input != null)
							input.close();
						if (socket != null)
							socket.close();
					}catch (IOException e){
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		rootLayout = inflater.inflate(R.layout.fragment_live_room_chat, null);
		lvMsgLisr = ((ListView) rootLayout.findViewById(R.id.lv_message));
		lvMsgLisr.setOnTouchListener(new MyOnTouchListener());
		faceRlLayout = ((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout));
		faceRlLayout.setKeyBordFeeker(this); //键盘的监听者
        
		sendComment = rootLayout.findViewById(R.id.tv_send_comment); //发送按钮
		sendComment.setOnClickListener(this);
		
		sendGift = rootLayout.findViewById(R.id.img_send_gift); //礼物
		sendGift.setOnClickListener(this);

		commentText = ((CustomEditText) rootLayout.findViewById(R.id.et_sendmessage));
		commentText.setMeditTextUser(this);
		commentText.addTextChangedListener(this);

		/***
		 * 监听键盘出现时的事件
		 */
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{			
				// Skips exactly one layout pass after inputModeChange is set.
				if (inputModeChange)
				{
					inputModeChange = false;
				} else
				{
					// 屏幕显示的区域
					Rect r = new Rect();
					rootLayout.getWindowVisibleDisplayFrame(r);
					// 整个Activity的高度
					int screenHeight = rootLayout.getRootView().getHeight();
					// 整个Activity的高度与屏幕显示高度之差（含状态栏）
					heightDifference = screenHeight - (r.bottom - r.top);	
					// 键盘是否弹起
					visiable = (heightDifference > screenHeight / 6) ? true :false;	
					//表情的尺寸必须与键盘的尺寸相同 
					heightDifference =  heightDifference - getStatusHeight(getActivity());
					if (visiable){
						if (mFaceViewHeight !=heightDifference)
						{
							((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).setHeight(heightDifference);
							mFaceViewHeight = heightDifference;
						}
					} else{
						if ((isFaceViewVisiable()) && !((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).isShowBqLight()){
							((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).postDelayed(new Runnable() {
								public void run() {
									if (!visiable){
									}							
								}
							}
							, 100L);
						}
					}	
					// Before the keyboard has been shown once, passes with it hidden stop here, so
					// the hint reset below is not reached.
					if (!isKeyBoardShowed){
						if (!visiable)
							return;
						isKeyBoardShowed = true;
					} 	
					// Once the keyboard closes with the face panel hidden and only blank text
					// entered, the field is emptied and the hint is restored.
					if ((!visiable) && (!(isFaceViewVisiable())) && (StringUtil.isNullOrEmpty(commentText.getText().toString().trim()))){
						commentText.setText("");
						commentText.setHint("说一说这个节目...");
					}	

					if (visiable){
						
					} 
				}
			}
		});

		// Cannot be cancelled by the user; only handler case 2, or case 1 carrying the user's own
		// id, dismisses it.
		progressDialog = new Dialog(getActivity(), R.style.dialog);
		progressDialog.setContentView(R.layout.dialog_layout);
		progressDialog.setCancelable(false);
		
		// The user field is set once registration has its id and may still be null here. In that
		// case buildConnection only creates the services, so msgService exists before any send;
		// the connect itself happens from the posted call, which also gives the adapter the user.
		if(user==null){
			buildConnection();
		}
		// Built with the current user, which may be null; the posted registration runnable
		// replaces it with one holding the user.
		ctAdapter = new ChatMsgViewAdapter(getActivity(), user, msgList); //匹配消息列表布局
		lvMsgLisr.setAdapter(ctAdapter);
		((LiveRoomActivity) getActivity()).registerMyOnTouchListener(this);
		
		return rootLayout;
	}

	/**
	 * Uses commentText's window token whatever view is passed, and does nothing if the input
	 * method manager is not active.
	 */
	public void hideSoftinput(View view) /* 隐藏软键盘 */
	{
		InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMgr.isActive()){
			inputMgr.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
		} 
	}
	
	/**
	 * Message codes: 1 is an incoming chat message, 2 a connection failure, 3 a too-short
	 * recording, and 4 a volume level set on ivRecord's level-list drawable.
	 */
	private Handler handle = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 1:
				Message msgObj = (Message) msg.obj;
				// 如果id值为当前用户ID则表示登陆成功
				if (user.getId() == msgObj.getId())
				{
					progressDialog.dismiss();
				}
				// Set on any incoming message, not only the user's own.
				loginFlag = true;
				msgList.add(msgObj);
				ctAdapter.notifyDataSetChanged();
				// The input is cleared on every incoming message, whoever sent it.
				commentText.setText(""); //清空输入框内容
				// msgList has at least one entry after the add, so the index is never negative.
				lvMsgLisr.setSelection(msgList.size()-1);
				break;
			case 2:
				loginFlag = false;
				progressDialog.dismiss();
				Toast.makeText(getActivity(), "连接失败", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(getActivity(), "录音时间过短", Toast.LENGTH_SHORT).show();				
				break;
			// 录音音量改变
			case 4:
				int value = (Integer) msg.obj;
				LevelListDrawable drawable = (LevelListDrawable) ivRecord.getDrawable();
				drawable.setLevel(value);
				break;
			default:
				break;
			}
		}
	};
	
	// 登陆并创建Socket连接，开启对应线程进行监听
	private void buildConnection()
	{
		userService = new UserService(getActivity());
		msgService = new MessageService(getActivity());
		if (user != null)
		{
			progressDialog.show();
			new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						msgService.startConnect(user, new IhandleMessge()
						{
							@Override
							public void handleMsg(Message msg)
							{
								android.os.Message send = handle.obtainMessage();
								send.what = 1;
								send.obj = msg;
								handle.sendMessage(send);
							}
						});
					} catch (IOException e)
					{
						// A failed connect becomes what=2, which clears loginFlag, closes the
						// dialog and shows a toast.
						handle.sendEmptyMessage(2);
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
	
	/**
	 * Takes the top of the decor view's visible frame. If that is 0, it reads the
	 * status_bar_height dimension through reflection, and if that throws it returns 0.
	 */
	private static int getStatusHeight(Context context)
	{
		int statusHeight = 0;
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		statusHeight = frame.top;
		if (0 == statusHeight)
		{
			Class<?> dimenClass;
			try
			{
				dimenClass = Class.forName("com.android.internal.R$dimen");
				Object dimen = dimenClass.newInstance();
				int resId = Integer
						.parseInt(dimenClass.getField("status_bar_height").get(dimen).toString());
				statusHeight = context.getResources().getDimensionPixelSize(resId);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return statusHeight;
	}

	public boolean isFaceViewVisiable()
	{
		return ((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).isFaceViewVisiable();

	}

	public void hideFaceView()
	{
		((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).hideFaceView();
	}

	@Override
	public boolean getKeyBordVisiable()
	{
		return visiable;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	/**
	 * Typing while the keyboard is up hides the face panel. The send button is shown and enabled
	 * only when the trimmed text is non-empty, so input such as three spaces hides it.
	 */
	@Override
	public void afterTextChanged(Editable s)
	{
		String commentWords = commentText.getText().toString().trim();
		if (visiable){
			hideFaceView();
		}
		if (!(StringUtil.isNullOrEmpty(commentWords))){
			sendComment.setVisibility(View.VISIBLE);
			sendComment.setEnabled(true);
		} else {
			sendComment.setVisibility(View.INVISIBLE);
			sendComment.setEnabled(false);
		}		
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Closes the panel and the keyboard before opening the popup, whose delete callback
			// does nothing.
			case R.id.img_send_gift:
				hideFaceView();
				hideSoftinput(commentText); 
				PopupWindowDelete deletePopupWindow = new PopupWindowDelete(getActivity());
				PopupWindowDelete.DeleteListener deleteListener = new PopupWindowDelete.DeleteListener() {
					@Override
					public void delete() {
						
					}
				};
				deletePopupWindow.setDeletetListener(deleteListener);
				deletePopupWindow.creatPopupWindow();
				break;
		case R.id.tv_send_comment: //发送按钮
			if (!StringUtil.isNullOrEmpty(commentText.getText().toString())){
				String ctn = commentText.getText().toString();
				if (ctn.equals("") || ctn == null) {
					Toast.makeText(getActivity(), "空空空", Toast.LENGTH_SHORT).show();
				} else {
					try
					{
						// Any exception here calls buildConnection, which reconnects when a user
						// exists; the text is not resent and stays in the field.
						msgService.sendMsg(ctn);
					} catch (Exception e)
					{
						buildConnection();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Attached to the message list; on ACTION_DOWN it hides the keyboard and returns false, so the
	 * list still gets the touch for scrolling.
	 */
	public final class MyOnTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction()== MotionEvent.ACTION_DOWN)
				hideSoftinput(v);
			return false;
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();	
		// The keyboard is hidden at once and the face panel 100 ms later, on the panel's own
		// queue.
		hideSoftinput(commentText);
		((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).postDelayed(new Runnable(){
			public void run(){
				((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).hideFaceView();
			}
		}, 100L);
		
	}

    /**
     * 判断是否需要隐藏软键盘
     * @param v 点击区域
     * @param ev 该触摸事件
     * @return 返回boolean
     */
    public boolean isShouldHideInput(View v, MotionEvent ev) {
        // For an EditText, it tests the touch against the window bounds of its great-grandparent,
        // using strict inequalities. A touch inside keeps the keyboard and anything else hides it;
        // a non-EditText always hides it. Example: a parent at (0,1700) of size 1080x120 with a
        // touch at y=1750 falls inside, so the result is false.
        boolean result = false;
        if (v != null && v instanceof EditText){
            int[] leftTop = { 0, 0 };
            View parent = (View) v.getParent().getParent().getParent();
            // 获取输入框当前的location位置
            parent.getLocationInWindow(leftTop);
            int top = leftTop[1];
            int bottom = top + parent.getHeight();
            int left = leftTop[0];
            int right = left + parent.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom){
                // 点击区域在输入框内，不隐藏软键盘
                result = false;
            } else {
                // 点击区域在输入框外，隐藏软键盘
                result = true;
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * 点击事件处理
     * @param ev 触摸事件
     * @param view 视图
     * @return 返回boolean
     */
    @Override
    public boolean onTouch(MotionEvent ev, View view){
        // Acts only on ACTION_DOWN while the keyboard or the face panel is showing, and always
        // returns true whether or not it hid anything.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (visiable || ((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).isFaceViewVisiable()){
                // 当键盘弹起或者表情面板出现时才需要进行隐藏和显示
                if (isShouldHideInput(view, ev)){
                    hideSoftinput(commentText);
                    ((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).postDelayed(new Runnable(){
                        public void run(){
                            ((FaceRelativeLayout) rootLayout.findViewById(R.id.FaceRelativeLayout)).hideFaceView();                        }
                    }, 100L);
                }
            }
        }
        return true;
    }
}
