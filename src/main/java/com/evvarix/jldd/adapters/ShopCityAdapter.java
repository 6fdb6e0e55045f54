/*
 * Lists the user's shipping addresses and lets the user pick, set as default, or delete one.
 * getView binds each address and masks the middle of the phone number. Tapping a row stores it in
 * the static mLoginModelsLists and finishes the host activity. Tapping the default button or
 * confirming a delete fills the shared request bean mynewInfoBeans, shows a progress dialog and
 * posts to the server. On a status of 1, the JSON copy of the list held in addr_list is rewritten
 * and saved under "addr_list" in the "loginuserid" preferences. That JSON copy is indexed by the
 * same row position as the adapter's list, so both must stay in the same order.
 */
package com.evvarix.jldd.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evvarix.jldd.R;
import com.evvarix.jldd.bases.JLDDBaseAdapter;
import com.evvarix.jldd.beans.LoginModelsList;
import com.evvarix.jldd.constants.NewURLConstant;
import com.evvarix.jldd.utils.JlddUtil;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.evvarix.jldd.view.ConfirmDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城收货地址列表适配器
 *
 */
public class ShopCityAdapter extends JLDDBaseAdapter<LoginModelsList> {
    /**
     * Static hand-off slot: a row tap puts the chosen address here just before the activity
     * finishes.
     */
    public static LoginModelsList mLoginModelsLists;
    private Context context;
    private List<LoginModelsList> list = new ArrayList<LoginModelsList>();

    private SharedPreferences loginSharedPreferences;
    private SharedPreferences.Editor logineditor;
    /**
     * JSON array of addresses that mirrors list; delGson and goGson parse it, change it, and store
     * the result back here and in preferences.
     */
    private String addr_list;
    private Activity activity;
    /**
     * One request body reused by every set-default and delete call, so its fields hold whatever
     * the latest tap wrote.
     */
    LoginModelsList mynewInfoBeans = new LoginModelsList();

    /**
     * Overwritten by each showDialogTools call, so the request callbacks dismiss
     * whichever dialog was shown last.
     */
    private AlertDialog favortedialog;
    private boolean isNight;
    private SharedPreferences nightSharedPreferences;

    public ShopCityAdapter(Context context, List<LoginModelsList> list, String addr_list, Activity activity) {
        super(context, list);
        this.context = context;
        this.list = list;
        this.addr_list = addr_list;
        this.activity = activity;
        loginSharedPreferences = context.getSharedPreferences(
                "loginuserid", Context.MODE_PRIVATE);
        logineditor = loginSharedPreferences.edit();

        nightSharedPreferences = context.getSharedPreferences(
                "usersetnight", Context.MODE_PRIVATE);
        // The night flag sets the context theme here and is checked again in getView to swap the
        // row background.
        isNight = nightSharedPreferences.getBoolean("isNight", false);
        if (isNight) {
            context.setTheme(R.style.NightMode);
        } else {
            context.setTheme(R.style.LightMode);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder hoder = null;
        if (convertView == null) {
            hoder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.newinfocitylist, parent, false);
            hoder.my_infoitem = (RelativeLayout) convertView.findViewById(R.id.my_infoitem);
            hoder.order_item_layout = (RelativeLayout) convertView.findViewById(R.id.order_item_layout);
            hoder.btn_moren = (RelativeLayout) convertView.findViewById(R.id.btn_moren);
            hoder.moren_img = (ImageView) convertView.findViewById(R.id.moren_img);
            hoder.order_name = (TextView) convertView.findViewById(R.id.order_name);
            hoder.order_city = (TextView) convertView.findViewById(R.id.order_city);
            hoder.order_phono = (TextView) convertView.findViewById(R.id.order_phono);
            hoder.moren_text = (TextView) convertView.findViewById(R.id.moren_text);
            convertView.setTag(hoder);
        } else {
            hoder = (ViewHolder) convertView.getTag();
        }
        if (isNight) {
            hoder.order_item_layout.setBackgroundResource(R.drawable.newlayout_nightbg);
        }
        hoder.order_name.setText(list.get(position).getReceiver());
        hoder.order_city.setText(list.get(position).getRegion() + "  " + list.get(position).getReceipt_address());
        // 隐藏手机号中间四位
        String str = new String(list.get(position).getTel());
        // Keeps the first three and the characters from index 7 onward, e.g. "12345678901" becomes
        // "123****8901"; a tel shorter than seven characters throws.
        str = str.substring(0, 3) + "****" + str.substring(7);
        hoder.order_phono.setText(str);
        // A default_addr of exactly "1" marks the default address; any other value, including "0",
        // shows the unselected icon.
        if (!list.get(position).getDefault_addr().equals("1")) {
            hoder.moren_text.setVisibility(View.INVISIBLE);
            hoder.moren_img.setImageResource(R.drawable.nomoren_img);
        } else {
            hoder.moren_text.setVisibility(View.VISIBLE);
            hoder.moren_img.setImageResource(R.drawable.moren_img);
        }

        hoder.btn_moren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the button on the row that is already the default sends nothing.
                if (!list.get(position).getDefault_addr().equals("1")) {
                    showDialogTools();
                    mynewInfoBeans.setC_ad_id(list.get(position).getC_ad_id());
                    // The user id stored under "userid" goes with the address id so the server
                    // knows whose default to change.
                    mynewInfoBeans.setC_id(loginSharedPreferences.getString("userid", ""));
                    setDefault(position);
                }
            }
        });

        hoder.my_infoitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Hands the tapped address to the previous screen via the static field before
                // closing this one.
                mLoginModelsLists = list.get(position);
                activity.finish();
            }
        });

        hoder.my_infoitem.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                final ConfirmDialog delCommontDialog = new ConfirmDialog(context,
                        "确定要删除此收货地址吗?");
                delCommontDialog.setPositiveBtn("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDialogTools();
                        // Only the address id is set for deletion; c_id keeps whatever an earlier
                        // set-default tap left in the shared bean.
                        mynewInfoBeans.setC_ad_id(list.get(position).getC_ad_id());
                        delList(position);
                        delCommontDialog.dismiss();
                    }
                });
                delCommontDialog.setNegativeBtn("返回", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        delCommontDialog.dismiss();

                    }
                });
                delCommontDialog.show();
                return true;
            }
        });

        return convertView;
    }

    private void delList(final int position) {
        MyHttpUtils.sendPostPHP(
                NewURLConstant.BASE_URL_NEWS + NewURLConstant.DELADDRESS_URL,
                mynewInfoBeans, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(responseInfo.result);

                            int status = obj.getInt("status");
                            // Deleting from the JSON copy before removing from list relies on both
                            // having the same entry at the same position.
                            if (status == 1) {
                                favortedialog.dismiss();
                                delGson(addr_list, position);
                                list.remove(position);
                                notifyDataSetChanged();
                            } else {
                                favortedialog.dismiss();
                                JlddUtil.toast(context, obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            favortedialog.dismiss();
                            JlddUtil.toast(context, "删除失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        favortedialog.dismiss();
                        JlddUtil.toast(context, "删除失败,请检查网络");

                    }
                });
    }

    private void setDefault(final int position) {

        MyHttpUtils.sendPostPHP(NewURLConstant.BASE_URL_NEWS
                        + NewURLConstant.ADDRESS_URL, mynewInfoBeans,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        JSONObject obj;
                        try {
                            obj = new JSONObject(responseInfo.result);

                            int status = obj.getInt("status");
                            // goGson both saves the new default and replaces list, so no separate
                            // list update is needed here.
                            if (status == 1) {
                                favortedialog.dismiss();
                                goGson(addr_list, position);
                            } else {
                                favortedialog.dismiss();
                                JlddUtil.toast(context, obj.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            favortedialog.dismiss();
                            JlddUtil.toast(context, "修改失败");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        favortedialog.dismiss();
                        JlddUtil.toast(context, "修改失败,请检查网络");

                    }
                });
    }

    /**
     * Rebuilds addr_list without the entry at position, e.g. with three entries and position 1,
     * entries 0 and 2 are kept.
     */
    private void delGson(String str, int position) {
        Gson gson = new Gson();
        List<LoginModelsList> ps = gson.fromJson(str,
                new TypeToken<List<LoginModelsList>>() {
                }.getType());

        List<LoginModelsList> psmodel = new ArrayList<LoginModelsList>();

        for (int i = 0; i < ps.size(); i++) {
            if (position == i) {
            } else {
                psmodel.add(ps.get(i));
            }

        }
        addr_list = toGson(psmodel);
        logineditor.putString("addr_list", addr_list);
        logineditor.commit();
    }

    /**
     * Sets default_addr to "1" at position and "0" everywhere else, e.g. three entries with
     * position 2 give 0,0,1. It then swaps list for these freshly parsed objects, so the list
     * passed to the constructor is no longer the one shown.
     */
    private void goGson(String str, int position) {
        Gson gson = new Gson();
        List<LoginModelsList> ps = gson.fromJson(str,
                new TypeToken<List<LoginModelsList>>() {
                }.getType());
        List<LoginModelsList> psmodel = new ArrayList<LoginModelsList>();
        for (int i = 0; i < ps.size(); i++) {
            if (position == i) {
                ps.get(i).setDefault_addr("1");
                psmodel.add(ps.get(i));
            } else {
                ps.get(i).setDefault_addr("0");
                psmodel.add(ps.get(i));
            }

        }
        addr_list = toGson(psmodel);
        logineditor.putString("addr_list", addr_list);
        logineditor.commit();
        this.list = psmodel;

        notifyDataSetChanged();
    }

    /**
     * Only these six fields are set on the copies, so only they end up in the stored JSON.
     */
    private String toGson(List<LoginModelsList> addrList) {
        Gson gson = new Gson();
        List<LoginModelsList> addresses = new ArrayList<LoginModelsList>();

        for (int i = 0; i < addrList.size(); i++) {
            LoginModelsList p = new LoginModelsList();
            p.setC_ad_id(addrList.get(i).getC_ad_id());
            p.setReceiver(addrList.get(i).getReceiver());
            p.setTel(addrList.get(i).getTel());
            p.setRegion(addrList.get(i).getRegion());
            p.setReceipt_address(addrList.get(i).getReceipt_address());
            p.setDefault_addr(addrList.get(i).getDefault_addr());
            addresses.add(p);
        }
        return gson.toJson(addresses);
    }

    /**
     * The dialog is shown first and then given its layout through its window, replacing the
     * default AlertDialog content. Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard work with
     * editable views in that layout.
     */
    private void showDialogTools() {
        favortedialog = new AlertDialog.Builder(context)
                .create();
        favortedialog.show();
        favortedialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window window = favortedialog.getWindow();
        window.setContentView(R.layout.item_newsinfobind);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);// 设置显示的位置

    }

    public static class ViewHolder {
        RelativeLayout my_infoitem, order_item_layout;
        EditText nfo_textnickname;
        RelativeLayout btn_moren;
        ImageView moren_img;
        TextView order_name, order_city, order_phono, moren_text;

    }

}
