/*
 * Shows one photo article's header details, its like count and a paged list of its comments, and
 * sends the likes a reader gives to the article or to single comments. The host calls setArguments
 * before the view is built, because initView reads the article details and ids it stores and then
 * fires the like-count and first-page comment requests. Comment pages come back through
 * getCommentContentList into CommentAdapter, which keeps the list, binds the rows and sends
 * comment likes. Liked comment ids are kept as comma-joined strings in static fields of
 * MainActivity and SharedPreferencesConstant, and getView reads them to mark rows as liked.
 */
package com.evvarix.jldd.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.evvarix.jldd.R;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewsPhotoArticleActivity;
import com.evvarix.jldd.beans.CommentsBean;
import com.evvarix.jldd.beans.NewsCommentBean;
import com.evvarix.jldd.beans.NewsCommentLikeParams;
import com.evvarix.jldd.beans.NewsCommentParams;
import com.evvarix.jldd.beans.NewsDetailInfo;
import com.evvarix.jldd.beans.NewsLikeInfoBean;
import com.evvarix.jldd.beans.NewsTextBean;
import com.evvarix.jldd.constants.ConstantResultState;
import com.evvarix.jldd.constants.SharedPreferencesConstant;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.LogUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.utils.SharedPreTools;
import com.evvarix.jldd.view.xlistview.IXListViewLoadMore;
import com.evvarix.jldd.view.xlistview.XListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the list's load-more listener, so scrolling to the end calls onLoadMore, which asks for
 * the next page in the current sort order.
 */
public class NewsPhotoArticleCommentFragment extends Fragment implements IXListViewLoadMore {

    private ImageView loveImg;
    private TextView aixin_num, articleResource, articleDate, readNums, articleTyped, timeBtn, heatBtn, titleTv;
    private TextView noComments;
    /**
     * Article like count as last read from the like_sum reply. It stays empty until that reply
     * arrives, and a tap on the heart adds one to it only in the text shown.
     */
    private String likeNum = "";
    private String likeFlag = "";
    private String isZanListId;
    private RelativeLayout loveBtn;
    private View commentView, titleView, rootView;

    private Animation animationImage;

    private LinearLayout commentLayout;

    private XListView articleComments;
    private CommentAdapter commentAdapter;
    /**
     * News id given through setArguments and sent with the like-info, comment-list and
     * comment-like requests.
     */
    private int info_id;
    private int columnID;
    private NewsTextBean mNewsTextBean;
    private NewsDetailInfo mNewsDetailInfo;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private NewsPhotoArticleActivity activity;
    /**
     * Read count passed to setArguments; zero makes initView use the article's view_num instead.
     */
    private int clicks;
    /**
     * Page last requested in the current order. Each first-page request resets it to 0, and
     * onLoadMore moves it up.
     */
    private int pageNum = 0;
    /**
     * "1" sorts by time and "0" by heat, matching what the two header buttons send; onLoadMore
     * reuses it so later pages keep the order of the first.
     */
    private String sortord = "1";

    @Override
    public void onAttach(Activity activity) {
        // Casts the host, so this fragment can only sit in a NewsPhotoArticleActivity; any other
        // host throws ClassCastException here.
        this.activity = (NewsPhotoArticleActivity) getActivity();
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once and then reused, so a later onCreateView returns the
        // same tree without requesting likes or comments again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_photo_article_comment, null, false);
            initView(rootView);
        }
        return rootView;
    }

    /**
     * Posts the article like with the column and news ids. Both callbacks are empty, so the count
     * shown after a tap comes only from the local increment in the click handler.
     */
    private void getNewsLikeList() {
        String LIST_URL = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWSCOMMENT_LIKE;
        activity.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
        NewsCommentLikeParams commentLikeParams = new NewsCommentLikeParams();
        commentLikeParams.setColumn_id(columnID + "");
        commentLikeParams.setNews_id(mNewsDetailInfo.getNews_id()+ "");
        MyHttpUtils.sendPostPHP(LIST_URL, commentLikeParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }
        });
    }

    /**
     * Builds two list headers, the article header with the like button and the sort bar. It fills
     * the article fields from mNewsDetailInfo and starts the like-count and first comment page
     * requests, so mNewsDetailInfo must already be set through setArguments.
     */
    private void initView(View rootView) {
        noComments = (TextView) rootView.findViewById(R.id.no_comments);
        titleView = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_comment_top, null, false);
        loveBtn = (RelativeLayout) titleView.findViewById(R.id.aixin_layout);
        loveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A selected heart means the article is liked in this view, so repeat taps do
                // nothing; the reply handled in getNewsLikeInFo clears the state again.
                if (!loveImg.isSelected()) {
                    loveImg.setSelected(true);
                    loveImg.startAnimation(animationImage);
                    getNewsLikeList();
                    // Shows likeNum plus one without changing likeNum, so a like_sum of "12" gives
                    // "喜欢 13", and with no count yet it shows 1. likeNum must be empty or an
                    // integer string for parseInt.
                    if (likeNum.equals("")) {
                        aixin_num.setText("喜欢 1");
                    } else {
                        int ss = Integer.parseInt(likeNum) + 1;
                        aixin_num.setText("喜欢 " + ss);
                    }
                }
            }
        });
        // These are looked up after the listener is set but before any tap can reach it; the
        // callback of getNewsLikeInFo, started next, writes to both.
        loveImg = (ImageView) titleView.findViewById(R.id.img_love);
        aixin_num = (TextView) titleView.findViewById(R.id.aixin_num);
        getNewsLikeInFo();

        titleTv = (TextView) titleView.findViewById(R.id.detail_title);
        articleResource = (TextView) titleView.findViewById(R.id.news_provenance);
        articleDate = (TextView) titleView.findViewById(R.id.news_date);
        readNums = (TextView) titleView.findViewById(R.id.news_comments);
        articleTyped = (TextView) titleView.findViewById(R.id.news_typed);
        articleTyped.setVisibility(View.GONE);
        titleTv.setText(mNewsDetailInfo.getTitle());
        articleResource.setText(mNewsDetailInfo.getInfo_from());
        articleDate.setText(mNewsDetailInfo.getTime() + "");

        // A click count of 0 from setArguments falls back to the article's view_num.
        if (clicks == 0) {
            clicks = mNewsDetailInfo.getView_num();
        }
        String reads;
        // Counts of 100000 and up are shown in units of 10000 with one truncated decimal: 123456
        // gives 12 and 3456 / 1000 = 3, so "12.3万", while 99999 stays "99999".
        if (clicks >= 100000) {
            int myriad = clicks / 10000;
            reads = myriad + "." + (clicks % 10000) / 1000 + "万";
        } else {
            reads = "" + clicks;
        }
        readNums.setText(reads + " 阅");

        commentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_news_comments_top, null, false);
        timeBtn = (TextView) commentView.findViewById(R.id.time_tv);
        heatBtn = (TextView) commentView.findViewById(R.id.heat_tv);
        // Time order is the default, matching the "1" sort of the first request below.
        timeBtn.setSelected(true);
        heatBtn.setSelected(false);
        articleComments = (XListView) rootView.findViewById(R.id.article_comments);
        articleComments.NotRefreshAtBegin();
        commentLayout = (LinearLayout) commentView.findViewById(R.id.comment_layout);
        // The adapter binds rows with the fragment's mImageLoader and options fields; its
        // constructor keeps only the context.
        commentAdapter = new CommentAdapter(getActivity(), mImageLoader, options);
        // The article header goes above the sort bar; the adapter's handler relies on a fixed
        // count of rows before the first comment.
        articleComments.addHeaderView(titleView);
        articleComments.addHeaderView(commentView);
        articleComments.setAdapter(commentAdapter);
        articleComments.setPullLoadEnable(this);

        // Shared by the article heart and every comment's praise icon; it is loaded before any
        // click can start it.
        animationImage = AnimationUtils.loadAnimation(getActivity(), R.anim.attitude_cartoon);
        getCommentContentList("1", 0);
        timeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeBtn.setSelected(true);
                heatBtn.setSelected(false);
                // Each toggle reloads from page 0, which replaces the adapter's list rather than
                // adding to it.
                getCommentContentList("1", 0);
            }
        });
        heatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeBtn.setSelected(false);
                heatBtn.setSelected(true);
                getCommentContentList("0", 0);
            }
        });
    }

    /**
     * Holds the loaded comments, binds each row, and handles comment likes and reply taps; getItem
     * returns the position, not the comment.
     */
    private class CommentAdapter extends BaseAdapter {
        class ViewHolder {
            private ImageView userHead, praiseImage;
            private TextView commentAccountName, commentContent, commentTime, commentAddr, commentWriteBack, praiseNumber;
        }

        private Context context;
        /**
         * Starts empty. A first page replaces it, later pages add to its end, and newly published
         * comments go in at index 0.
         */
        private List<CommentsBean> mCommentsBean = new ArrayList<>();
        /**
         * Id of the comment most recently liked here; getCommentPraiseList sends it as the comment
         * id.
         */
        private String mCommentId = "";

        public CommentAdapter(Activity activity, ImageLoader mImageLoader,
                              DisplayImageOptions options) {
            this.context = activity;
        }

        @Override
        public int getCount() {
            return mCommentsBean == null || mCommentsBean.size() == 0 ? 0 : mCommentsBean
                    .size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.item_news_comment2, parent, false);
                holder.userHead = (ImageView) convertView.findViewById(R.id.user_head);
                holder.praiseImage = (ImageView) convertView.findViewById(R.id.praise_image);
                holder.commentAccountName = (TextView) convertView.findViewById(R.id.comment_account_name);
                holder.praiseNumber = (TextView) convertView.findViewById(R.id.praise_number);
                holder.commentWriteBack = (TextView) convertView.findViewById(R.id.comment_write_back);
                holder.commentAddr = (TextView) convertView.findViewById(R.id.comment_addr);
                holder.commentTime = (TextView) convertView.findViewById(R.id.comment_time);
                holder.commentContent = (TextView) convertView.findViewById(R.id.comment_content);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Liked state comes from MainActivity's comma-joined id list. Both sides are wrapped
            // in commas so only whole ids match: ",3,12," contains ",12," but not ",1,".
            String comment_id = mCommentsBean.get(position).getComment_id();
            if (MainActivity.getIsZanListId().equals("")) {
                holder.praiseImage.setSelected(false);
            } else {
                boolean isZanorNoId = containsString("," + MainActivity.getIsZanListId() + ",", "," + comment_id + ",");
                if (isZanorNoId) {
                    holder.praiseImage.setSelected(true);
                } else {
                    holder.praiseImage.setSelected(false);
                }
            }
            // The default head image is shown while loading and when loading fails, so a recycled
            // row does not go on showing the previous user's avatar.
            mImageLoader.displayImage(mCommentsBean.get(position).getUsericon(),
                    holder.userHead, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            ((ImageView) view).setImageResource(R.drawable.user_head);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            ((ImageView) view).setImageResource(R.drawable.user_head);
                        }
                    });
            // An empty nickname is shown as the fallback name "点点用户".
            if (mCommentsBean.get(position).getNickname().equals("")) {
                holder.commentAccountName.setText("点点用户");
            } else {
                holder.commentAccountName.setText(mCommentsBean.get(position).getNickname());
            }
            holder.praiseNumber.setText(mCommentsBean.get(position).getFavorate());
            holder.commentAddr.setText(mCommentsBean.get(position).getAddr());
            // The address view is hidden when the address is null or empty, so no blank line is
            // left.
            if (mCommentsBean.get(position).getAddr() == null || mCommentsBean.get(position).getAddr().equals("")) {
                holder.commentAddr.setVisibility(View.GONE);
            } else {
                holder.commentAddr.setVisibility(View.VISIBLE);
            }

            holder.commentTime.setText(mCommentsBean.get(position).getTime());
            // A reply is shown as its own content, "//", the quoted user's name, ":" and the
            // quoted content. For content "ab", name "cd" and quoted text "xyz", the result is
            // "ab//cd:xyz", with fstart = 2, fmiddle = 2 + 5 = 7 and fend = 10. "ab" and "xyz" are
            // gray, and "//cd:" is blue.
            if (mCommentsBean.get(position).getReplyflag().equals("1")) {
                StringBuilder tempStr = new StringBuilder(mCommentsBean.get(position).getContent());
                tempStr.append("//");
                String tel1;
                if (mCommentsBean.get(position).getNickname1() == null ||
                        mCommentsBean.get(position).getNickname1().equals("")) {
                    tel1 = "点点用户";
                } else {
                    tel1 = mCommentsBean.get(position).getNickname1();

                }
                tempStr.append(tel1);
                tempStr.append(":");
                tempStr.append(mCommentsBean.get(position).getContent1());
                int fstart = mCommentsBean.get(position).getContent().length();
                int fmiddle = fstart + ("//" + tel1 + ":").length();
                int fend = tempStr.toString().length();
                SpannableStringBuilder builder4 = new SpannableStringBuilder(tempStr.toString());
                builder4.setSpan(new ForegroundColorSpan(0xFF595757), 0, fstart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder4.setSpan(new ForegroundColorSpan(0xFF036EB8), fstart, fmiddle, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                builder4.setSpan(new ForegroundColorSpan(0xFF595757), fmiddle, fend, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.commentContent.setText(builder4);
            } else {
                holder.commentContent.setText(mCommentsBean.get(position).getContent());
            }
            // A like needs a logged-in user and an unselected icon. A comment already in
            // tempCommentID is only marked and animated; the count change and the request run only
            // for ids not yet in it.
            holder.praiseImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity.isLogin()) {
                        if (!v.isSelected()) {
                            String comment_id = mCommentsBean.get(position)
                                    .getComment_id();
                            // Records true for this comment id through SharedPreTools before the
                            // view and count change.
                            SharedPreTools.writeIsBoolean(
                                    "CommentLike", ""
                                            + comment_id, true);
                            v.setSelected(true);

                            v.startAnimation(animationImage);
                            // tempCommentID is a comma-joined string of liked comment ids kept in
                            // a static field. Membership is tested against whole comma-separated ids.
                            // The first id is stored without a leading comma.
                            if (("," + SharedPreferencesConstant.tempCommentID + ",")
                                    .indexOf("," + comment_id + ",") == -1) {
                                if (SharedPreferencesConstant.tempCommentID
                                        .equals("")) {
                                    SharedPreferencesConstant.tempCommentID = SharedPreferencesConstant.tempCommentID
                                            + comment_id;
                                } else {
                                    SharedPreferencesConstant.tempCommentID = SharedPreferencesConstant.tempCommentID
                                            + "," + comment_id;
                                }

                                mCommentId = comment_id;

                                // A count that is null, empty or "0" is set straight to "1" by
                                // message 1001, because parseInt in updateListViewItem cannot read
                                // null or empty. Any other count goes through message 1000 and is
                                // incremented.
                                if (mCommentsBean.get(position).getFavorate() == null ||
                                        mCommentsBean.get(position).getFavorate().equals("") ||
                                        mCommentsBean.get(position).getFavorate().equals("0")) {
                                    // The row update runs through the handler after this click
                                    // returns, on the thread that built the adapter.
                                    Message msg = new Message();
                                    msg.what = 1001;
                                    msg.arg1 = position;
                                    mHandler.sendMessage(msg);

                                } else {
                                    Message msg = new Message();
                                    msg.what = 1000;
                                    msg.arg1 = position;
                                    mHandler.sendMessage(msg);
                                }

                                // Sends the like for mCommentId, set above, after the count has
                                // already been changed locally.
                                getCommentPraiseList(SharedPreferencesConstant.tempCommentID);
                            }
                        }
                    }
                }
            });

            // A reply is offered only when no user id is stored or the comment's author id differs
            // from it, and showDialogView then runs only for a logged-in user.
            holder.commentWriteBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    SharedPreferences sp3 = activity
                            .getSharedPreferences(
                                    "loginuserid",
                                    Context.MODE_PRIVATE);
                    String loginNickName = sp3.getString(
                            "userid", "");

                    if (loginNickName.equals("")
                            || !mCommentsBean.get(position).getC_id()
                            .equals(loginNickName)) {
                        if (activity.isLogin()) {
                            String comment_Id = mCommentsBean
                                    .get(position).getComment_id();
                            activity.showDialogView(comment_Id);
                        }
                    }
                }
            });
            return convertView;
        }


        /**
         * Built with no looper argument, so it runs on the thread that created the adapter, the UI
         * thread in initView. Message 1000 adds one to a comment's count and 1001 sets it to 1,
         * with arg1 holding the adapter position.
         */
        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                int curposition;

                CommentsBean temp;
                ViewHolder holder;

                switch (msg.what) {
                    case 1000:
                        curposition = msg.arg1;
                        temp = mCommentsBean.get(curposition);

                        int curPos = articleComments.getFirstVisiblePosition();
                        int endPos = articleComments.getLastVisiblePosition();

                        // Adapter position p sits at list position p + 3. The row is updated only
                        // while that list position lies between the first and last visible ones:
                        // with p = 2 and first visible 4, list position 5 is child 5 - 4 = 1. Off
                        // screen, the bean's count is not changed either.
                        if (curposition + 3 >= curPos && curposition + 3 <= endPos) {
                            // offset past the list's header views
                            holder = (ViewHolder) (articleComments
                                    .getChildAt(curposition - curPos + 3))
                                    .getTag();
                            updateListViewItem(holder, temp);
                        }
                        break;
                    case 1001:
                        curposition = msg.arg1;
                        temp = mCommentsBean.get(curposition);
                        curPos = articleComments.getFirstVisiblePosition();
                        endPos = articleComments.getLastVisiblePosition();

                        // Uses the same visibility check and child offset as message 1000; here
                        // both the bean and the text become "1".
                        if (curposition + 3 >= curPos && curposition + 3 <= endPos) {
                            holder = (ViewHolder) (articleComments
                                    .getChildAt(curposition - curPos + 3))
                                    .getTag();
                            temp.setFavorate("1");
                            holder.praiseNumber.setText("1");
                        }
                        break;
                    default:
                        break;
                }
            }

        };

        /**
         * Posts the like for mCommentId with the fragment's news and column ids. On status 1, all
         * of tempCommentID is appended to MainActivity's liked list after a comma; repeated ids or
         * an empty first entry do not upset getView's comma-wrapped test. Any other status, a
         * parse error or a failed request leaves the list as it was.
         */
        private void getCommentPraiseList(String tempCommentID) {

            String LIST_URL = URLConstant.BASE_URL_NEWS
                    + URLConstant.INTERFACE_NEWSCOMMENT_LIKE;
            activity.getSharedPreferences(
                    "loginuserid",
                    Context.MODE_PRIVATE);
            NewsCommentLikeParams commentLikeParams = new NewsCommentLikeParams();
            commentLikeParams.setComment_id(mCommentId);
            commentLikeParams.setNews_id(info_id + "");
            commentLikeParams.setColumn_id(columnID + "");
            MyHttpUtils.sendPostPHP(LIST_URL, commentLikeParams, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtil.i("getCommentContentList:result", responseInfo.result);
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                int success = jsonObject.getInt("status");
                                if (success == 1) {
                                    MainActivity.setIsZanListId(MainActivity.getIsZanListId() + "," + SharedPreferencesConstant.tempCommentID);
                                } else {
                                    MainActivity.setIsZanListId(MainActivity.getIsZanListId());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtil.i("getCommentContentList:Exception", msg);
                            MainActivity.setIsZanListId(MainActivity.getIsZanListId());
                        }
                    }

            );
        }

        /**
         * Adds one to the stored count and shows it, so "5" becomes "6". favorate must be an
         * integer string; null, empty and "0" go to the 1001 branch instead.
         */
        private void updateListViewItem(ViewHolder holder, CommentsBean task) {
            int ss = Integer.parseInt(task.getFavorate()) + 1;
            task.setFavorate(ss + "");
            holder.praiseNumber.setText("" + ss);
        }


        /**
         * Plain substring test; callers wrap both strings in commas so that only whole ids match.
         */
        public boolean containsString(String src, String dest) {
            return src.contains(dest);
        }

        /**
         * num picks the merge: 3 adds a later page to the end, 2 keeps the given list itself
         * rather than a copy, and 1 puts the given list's first comment at the top, so that list
         * must not be empty. Any other value changes nothing, and callers must call
         * notifyDataSetChanged afterwards.
         */
        public void setNewsCommentData(List<CommentsBean> commentsBeans, int num) {
            if (3 == num) {
                mCommentsBean.addAll(commentsBeans);
            } else if (2 == num) {
                mCommentsBean = commentsBeans;
            } else if (1 == num) {
                mCommentsBean.add(0, commentsBeans.get(0));
            }
        }
    }

    /**
     * Asks the liked-comments endpoint about the stored user id. Nothing is sent when no id is
     * stored, and only the status of the reply is read, with no state in this class changed.
     */
    public void getCommentIdList() {
        SharedPreferences sp = activity.getSharedPreferences(
                "loginuserid",
                Context.MODE_PRIVATE);
        String tempStr = sp.getString("userid", "");
        if (!tempStr.equals("")) {
            String LIST_URL = URLConstant.BASE_URL_NEWS
                    + URLConstant.INTERFACE_NEWSCOMMENT_MYLIKE;
            Map<String, String> mMap = new HashMap<>();
            mMap.put("c_id", sp.getString("userid", ""));
            MyHttpUtils.sendPostPHP(LIST_URL, mMap, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jsonObject = new JSONObject(responseInfo.result);
                                jsonObject.getInt("status");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            LogUtil.i("getCommentContentList:Exception", "" + msg);
                        }
                    }
            );
        }
    }

    /**
     * Fetches the article's like count, adding c_id only when a user id is stored. The reply's
     * like_sum becomes likeNum and the heart is unselected; an empty like_sum leaves the label as
     * laid out. A missing field or bad JSON is caught and leaves likeNum unchanged.
     */
    private void getNewsLikeInFo() {
        String LIST_URL = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWS_USERLIKE;

        NewsLikeInfoBean mNewsLikeInfoBean = new NewsLikeInfoBean();
        mNewsLikeInfoBean.setNews_id(info_id + "");
        SharedPreferences sp = activity.getSharedPreferences(
                "loginuserid",
                Context.MODE_PRIVATE);
        String tempStr = sp.getString("userid", "");
        if (!tempStr.equals("")) {
            mNewsLikeInfoBean.setC_id(tempStr);
        }
        mNewsLikeInfoBean.setColumn_id(columnID + "");
        MyHttpUtils.sendPostPHP(LIST_URL, mNewsLikeInfoBean, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            likeNum = jsonObject.getString("like_sum");
                            loveImg.setSelected(false);
                            if (!likeNum.equals("")) {
                                aixin_num.setText("喜欢 " + likeNum);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                }

        );
    }

    /**
     * Requests page num in the given order and merges the result: later pages are added to the end
     * and stop the load-more footer, page 0 replaces the list, and both pass comment_sum to the
     * activity. Status 2 shows the server's message in noComments, and status 3 marks the list as
     * fully loaded.
     */
    public void getCommentContentList(String timeAndHeat, final int num) {
        if (num == 0) {
            // A first page, in either order, starts the paging again in that order.
            sortord = timeAndHeat;
            pageNum = 0;
        }
        String LIST_URL = URLConstant.BASE_URL_NEWS + URLConstant.INTERFACE_NEWSCOMMENT_COMMENT_LIST;
        NewsCommentParams commentParams = new NewsCommentParams();
        commentParams.setNews_id(info_id + "");
        commentParams.setPagenum("" + num);
        commentParams.setTime_and_heat(timeAndHeat);
        commentParams.setColumn_id(columnID + "");
        MyHttpUtils.sendPostPHP(LIST_URL, commentParams, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.i("getCommentContentList:result", responseInfo.result);
                        NewsCommentBean mNewsCommentBean = new Gson().fromJson(responseInfo.result, NewsCommentBean.class);
                        // Gson returns null for an empty body, so such a reply is dropped.
                        if (mNewsCommentBean == null) {
                            return;
                        }
                        if ((mNewsCommentBean.getStatus() == ConstantResultState.FINISH) && (mNewsCommentBean != null) && (mNewsCommentBean.getData() != null)) {
                            List<CommentsBean> commentsBeans = mNewsCommentBean.getData();
                            if (num > 0) {
                                commentAdapter.setNewsCommentData(commentsBeans, 3);
                                articleComments.stopLoadMore();
                            } else {
                                commentAdapter.setNewsCommentData(commentsBeans, 2);
                            }
                            activity.updateCommentsNum(mNewsCommentBean.getComment_sum());
                            commentAdapter.notifyDataSetChanged();
                        } else if (2 == mNewsCommentBean.getStatus()) {
                            noComments.setVisibility(View.VISIBLE);
                            noComments.setText(mNewsCommentBean.getMsg());
                        } else if (3 == mNewsCommentBean.getStatus()) {
                            articleComments.allLoadMore();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtil.i("getCommentContentList:Exception", msg);
                        noComments.setVisibility(View.VISIBLE);
                        if (num > 0) {
                            articleComments.stopLoadMore();
                            // A failed later page moves pageNum back so the next onLoadMore asks
                            // for it again: if page 3 fails, pageNum drops to 2 and the next
                            // scroll requests 3. If a sort change has reset pageNum in the
                            // meantime, the values differ and pageNum is left alone.
                            if (pageNum == num) {
                                pageNum = num - 1;
                            }
                        }
                    }
                }

        );
    }


    /**
     * Puts the first comment of the given list at the top and hides the empty message; the list
     * must hold at least one comment. Before the view exists, while commentAdapter is null, the
     * call does nothing.
     */
    public void publishUpdateData(List<CommentsBean> commentsBeans) {
        if (commentAdapter != null) {
            noComments.setVisibility(View.GONE);
            commentAdapter.setNewsCommentData(commentsBeans, 1);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the ids, image loader, options and details that initView and the requests read, so it
     * must run before the view is created. This overload takes plain values, unlike Fragment's
     * Bundle version.
     */
    public void setArguments(int newsid, int columnid, ImageLoader mImageLoader,
                             DisplayImageOptions options, NewsTextBean mNewsTextBean, NewsDetailInfo detailInfo, int newClicks) {
        this.mImageLoader = mImageLoader;
        this.options = options;
        this.info_id = newsid;
        this.columnID = columnid;
        this.mNewsTextBean = mNewsTextBean;
        this.mNewsDetailInfo = detailInfo;
        this.clicks = newClicks;
    }

    @Override
    public void onLoadMore() {
        // Moves to the next page before the request; the failure path in getCommentContentList
        // moves it back.
        pageNum += 1;
        getCommentContentList(sortord, pageNum);
    }
}
