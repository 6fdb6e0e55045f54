/*
 * Robolectric tests that drive the app's account screens end to end against a server running in
 * the same JVM: SMS and password login, registration, password recovery, profile and address
 * editing, phone binding, settings, favourites and comments. setUp tees System.out into the
 * printed buffer, so a test can read the SMS codes and captchas the server prints. smsCode walks
 * an offset through that buffer so each code is taken once. Small helpers type into fields, read
 * toasts and dialogs and catch started intents. Larger helpers (smsLogin, oldLogin, oldAccount,
 * recover, addAddress) chain several screens and are shared by many tests. Most assertions read
 * the "loginuserid" preferences through login().
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvarix.jldd.activities.ForgetPassWordActivity;
import com.evvarix.jldd.activities.ForgetPasswordCodeActivity;
import com.evvarix.jldd.activities.LoginActivity;
import com.evvarix.jldd.activities.RegPrecheckCodeActivity;
import com.evvarix.jldd.activities.RegistActivity;
import com.evvarix.jldd.activities.RegistVercodeActivity;
import com.evvarix.jldd.activities.ServiceActivity;
import com.evvarix.jldd.activities.ServiceAgreementActivity;
import com.evvarix.jldd.activities.UploadHeadActivity;
import com.evvarix.jldd.activities.WebViewActivity;
import com.evvarix.jldd.activities.MyInfoActivity;
import com.evvarix.jldd.activities.MyPageActivity;
import com.evvarix.jldd.activities.QRCodeActivity;
import com.evvarix.jldd.activities.SelectSexActivity;
import com.evvarix.jldd.activities.SetNickNameActivity;
import com.evvarix.jldd.activities.AccountSafeActivity;
import com.evvarix.jldd.activities.BindPhoneActivity;
import com.evvarix.jldd.activities.BindPhoneCodeActivity;
import com.evvarix.jldd.activities.ChangePasswordActivity;
import com.evvarix.jldd.activities.MyLabelActivity;
import com.evvarix.jldd.activities.FeedBackActivity;
import com.evvarix.jldd.activities.PushSetActivity;
import com.evvarix.jldd.activities.TextSizeActivity;
import com.evvarix.jldd.activities.UserSettingActivity;
import com.evvarix.jldd.activities.MyCollectActivity;
import com.evvarix.jldd.activities.MyCollectionActivity;
import com.evvarix.jldd.activities.MyEstimateActivity;
import com.evvarix.jldd.activities.newdengji;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.evvarix.jldd.activities.MainActivity;
import com.evvarix.jldd.activities.NewMyPageActivity;
import com.evvarix.jldd.activities.NewUpdateHeadActivity;
import com.evvarix.jldd.activities.newLogin;
import com.evvarix.jldd.activities.newsetInfo;
import com.evvarix.jldd.activities.newsetting;
import com.evvarix.jldd.activities.newsinfo;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Login, register, passwords, phone binding, own pages and settings. */
@RunWith(JlddTestRunner.class)
public class AccountTest {
    /**
     * The Robolectric application, fetched anew in setUp; used for shared preferences, string
     * resources and its shadow's started-activity and receiver lists.
     */
    private Application app;
    /**
     * The System.out in place before the test; tearDown puts it back, and the tee still forwards
     * every byte to it so console output is not lost.
     */
    private PrintStream out;
    /** What the replacement server (same JVM) prints while a test runs: its SMS codes and captchas. */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    /**
     * JUnit 4 builds a new instance for each test method, so printed and smsRead start empty. The
     * static fields reset here, however, keep their values across tests in the same JVM.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // MainActivity.isStart is static, so without this reset a test would inherit the flag left
        // by an earlier test.
        MainActivity.isStart = false; // a new process
        // Registusercode is another static flag on LoginActivity, cleared so every test starts the
        // login flow from the same state.
        LoginActivity.Registusercode = false;
        out = System.out;
        // Autoflush is on so each byte lands in printed at once; smsCode and the captcha test may
        // read the buffer while the server thread is still printing.
        final PrintStream tee = new PrintStream(printed, true);
        // A byte-by-byte writer copies everything to both the original stream and the buffer. As a
        // result, the server's output is still seen on the console and can also be searched by the
        // test.
        System.setOut(new PrintStream(new java.io.OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                tee.write(b);
            }
        }, true));
    }

    /**
     * Runs even when a test fails. Without it, later tests in the JVM would keep writing into a
     * buffer nobody reads.
     */
    @After
    public void tearDown() {
        // Restores the saved stream; the tee stream built in setUp is dropped with this instance.
        System.setOut(out);
    }

    /**
     * The preferences file the app keeps the logged-in user in (userid, username, nickname,
     * setCookie, addr_list, the myinfo* fields). Tests clear it with edit().clear().commit() to
     * stand for a logged-out device.
     */
    private SharedPreferences login() {
        return app.getSharedPreferences("loginuserid", Context.MODE_PRIVATE);
    }

    /** Where the SMS codes already read end in what the server printed. */
    private int smsRead;

    /** Waits for the next SMS code the server sends to this phone. */
    private String smsCode(String phone) throws Exception {
        // The pattern takes exactly six digits after the phone's prefix. The matcher starts on an
        // empty string because it is reset against the full buffer on every poll.
        final Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher("");
        // Each poll decodes the whole buffer as UTF-8 and searches from smsRead. For example, if
        // the last code ended at character 180, a second request for the same phone only matches
        // text printed after 180, so the old code is not returned again.
        TestServer.waitFor(() -> m.reset(printed.toString("UTF-8")).find(smsRead));
        // m.end() is the index just after the six digits, so the next call starts beyond this
        // code.
        smsRead = m.end();
        return m.group(1);
    }

    /**
     * Sets the text directly, with no key events or focus changes; any text watcher on the field
     * still sees the change. The id must belong to an EditText or the cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of the latest toast, also of the icon-and-text ToastView. */
    private static String toast() {
        // Returns null when no toast was shown, so assertEquals on a toast text also fails when
        // the screen showed nothing.
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // ShadowToast only has a text for toasts made with a plain message. For a toast built on a
        // custom view it gives null, and the view's texts are gathered instead.
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textOf(t.getView());
    }

    /**
     * Depth-first concatenation of every TextView's text, in child order, with no separator.
     * Buttons and EditTexts count because they are TextViews, and a leaf that is not a TextView
     * adds "".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        // The instanceof test sits in the loop condition, so a plain View ends the loop at once
        // and yields an empty string.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** Waits until the screen starts another one and returns its intent. */
    private static Intent startedBy(final Activity a) throws Exception {
        // One-element array because the lambda may only capture effectively final locals but must
        // hand back the intent it found.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns. The poll keeps taking from the
        // queue until one appears, and that intent is then gone for any later started or startedBy
        // call.
        TestServer.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The device id SplashAvtivity stores, the tokenCode of the register and recovery calls. */
    private void device(String id) {
        // commit() writes synchronously, so a screen built right after this call already reads the
        // new device id.
        app.getSharedPreferences("registuserid", Context.MODE_PRIVATE).edit().putString("loginolddeviceid", id).commit();
    }

    /**
     * setup() drives the activity through create, start, post-create, resume and visible, so its
     * views and listeners are in place when this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Finds the view showing this text under root. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            // Matching is on the whole string, so a label that only contains the text does not
            // match.
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        // A null here makes tapInDialog throw a NullPointerException when the dialog has no such
        // button.
        return null;
    }

    /** Taps the button of the dialog shown last. */
    private static void tapInDialog(String text) {
        // Only the most recently shown dialog is searched. A test must tap before another dialog
        // opens, or it will search the wrong one.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    /**
     * Like startedBy but without waiting: it returns null when no activity has been started yet,
     * and it consumes the intent it reads.
     */
    private static String started(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Logs in through newLogin with an SMS code, as the my-page tab does; returns the screen. */
    private newLogin smsLogin(String phone) throws Exception {
        // Built without an intent, as the my-page tab would build it. The caller reads the result
        // and next started intents from the returned screen.
        final newLogin login = Robolectric.buildActivity(newLogin.class).setup().get();
        type(login, R.id.customer_accont_edit, phone);
        login.findViewById(R.id.usercode).performClick();
        String code = smsCode(phone);
        type(login, R.id.customer_code_edit, code);
        login.findViewById(R.id.login_btn).performClick();
        // The screen finishes only after the server's reply is handled, so on return the login
        // preferences are already written.
        TestServer.waitFor(login::isFinishing);
        return login;
    }

    /** The my-page tab asks for a login; the seeded user logs in by SMS and sees the my page. */
    @Test
    public void smsLoginOpensMyPage() throws Exception {
        // The main screen's my tab starts newLogin for a result while nobody is logged in. The
        // captured request is replayed later to hand the login's result back.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_mine).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(newLogin.class.getName(), ask.intent.getComponent().getClassName());
        // 13800000001 is the account the server already holds, with user id 10001 and the nickname
        // checked below.
        newLogin login = smsLogin("13800000001");
        assertEquals("10001", login().getString("userid", ""));
        // receiveResult feeds newLogin's result code and intent back to the main screen, standing
        // in for the system returning from the login.
        shadowOf(main).receiveResult(ask.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        // The my page runs inside the main screen's LocalActivityManager under the id
        // "infolayoutmain", so it is fetched from there and not from a started intent.
        Activity page = main.getLocalActivityManager().getActivity("infolayoutmain");
        assertTrue(page instanceof NewMyPageActivity);
        assertEquals("点点", ((TextView) page.findViewById(R.id.my_username)).getText().toString());
        // The phone is shown with its middle four digits masked: 13800000001 becomes 138****0001.
        assertEquals("138****0001", ((TextView) page.findViewById(R.id.my_userphone)).getText().toString());
    }

    /** The SMS login's checks: no phone, no code, a wrong code. */
    @Test
    public void smsLoginRefusals() throws Exception {
        // Tapping the code button with an empty phone field gives its toast synchronously, so no
        // wait is needed.
        newLogin login = Robolectric.buildActivity(newLogin.class).setup().get();
        login.findViewById(R.id.usercode).performClick();
        assertEquals("手机号不能为空", toast());
        type(login, R.id.customer_accont_edit, "13900000102");
        // Login with a phone but no code is refused locally, before any request.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号和验证码不能为空", toast());
        login.findViewById(R.id.usercode).performClick();
        // The real code is read first, and then a different six-digit code is typed: 111111 if the
        // real one is 000000, otherwise 000000. This makes the mismatch certain whatever the
        // server generated.
        type(login, R.id.customer_code_edit, smsCode("13900000102").equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_btn).performClick();
        TestServer.waitFor(() -> "验证码错误".equals(toast()));
        // The refusal must not leave a user id behind.
        assertEquals("", login().getString("userid", ""));
    }

    /** A new customer has no avatar, picks and crops one and uploads it; the my page is asked for. */
    @Test
    public void newCustomerUploadsAnAvatar() throws Exception {
        // 13900000103 has no account yet, so this SMS login creates one. The screen then returns
        // 11 under "result" and goes on to the avatar screen.
        newLogin login = smsLogin("13900000103");
        assertEquals(11, shadowOf(login).getResultIntent().getIntExtra("result", 0));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewUpdateHeadActivity.class.getName(), next.getComponent().getClassName());
        // Storage is set mounted before the avatar screen is built; the picker is tapped right
        // after.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // a phone with a card
        NewUpdateHeadActivity head = Robolectric.buildActivity(NewUpdateHeadActivity.class, next).setup().get();
        head.findViewById(R.id.upimg_btn).performClick();
        // Tapping upload starts a gallery pick for a result. Answering it with a media Uri makes
        // the screen start the crop action next.
        Intent gallery = shadowOf(head).getNextStartedActivityForResult().intent;
        shadowOf(head).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(head).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop action returns a small bitmap under "data". A 320-pixel red square is fed back
        // as that result.
        Bitmap picture = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        shadowOf(head).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The title's second button sends the cropped picture; success is signalled by the toast
        // and by usericon in the login preferences.
        head.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(() -> "头像上传成功".equals(toast()));
        // The stored icon address must begin with the server's head-image path, which shows that
        // the upload reply was saved.
        assertTrue(login().getString("usericon", "").startsWith("http://image.service.example/head/"));
        Intent main = shadowOf(head).getNextStartedActivity();
        // After the upload the screen starts the main screen with 122 under "goto".
        assertEquals(122, main.getIntExtra("goto", 0));
    }

    /** My page → personal info; a new nickname and sex are saved by the title back and shown on the my page. */
    @Test
    public void personalInfoIsSavedAndShown() throws Exception {
        // A fresh SMS account, so the nickname and sex start from the server's defaults.
        smsLogin("13900000104");
        NewMyPageActivity page = Robolectric.buildActivity(NewMyPageActivity.class).setup().get();
        // Same masking as the seeded account: 13900000104 is shown as 139****0104.
        assertEquals("139****0104", ((TextView) page.findViewById(R.id.my_userphone)).getText().toString());
        page.findViewById(R.id.btn_userinfo).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(page).getNextStartedActivityForResult();
        // The request the my page made is reused as the intent, so the profile screen can return
        // its result to the same request.
        final newsinfo info = Robolectric.buildActivity(newsinfo.class, ask.intent).setup().get();
        type(info, R.id.info_textnickname, "小点");
        // One tap on the sex button moves the shown sex to the value checked next.
        info.findViewById(R.id.sexbtn).performClick();
        assertEquals("女", ((TextView) info.findViewById(R.id.info_textsex)).getText().toString());
        // The title back is what saves. The screen finishes only after the server has accepted the
        // change, hence the wait.
        info.findViewById(R.id.title_btn1_lay).performClick();
        TestServer.waitFor(info::isFinishing);
        assertEquals("女", login().getString("sex", ""));
        // Replaying the result to the my page must update its shown nickname without a new login.
        shadowOf(page).receiveResult(ask.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("小点", ((TextView) page.findViewById(R.id.my_username)).getText().toString());
        // Clearing the local login and logging in again proves the nickname was stored by the
        // server, not only in preferences.
        login().edit().clear().commit();
        smsLogin("13900000104");
        assertEquals("小点", login().getString("nickname", ""));
    }

    /** The system Back leaves without saving. */
    @Test
    public void backKeyLeavesPersonalInfoUnsaved() throws Exception {
        // A new SMS account whose default nickname is the one checked at the end.
        smsLogin("13900000107");
        newsinfo info = Robolectric.buildActivity(newsinfo.class).setup().get();
        type(info, R.id.info_textnickname, "不存");
        // The system Back finishes the screen at once and sends nothing, so the default nickname
        // stays.
        info.onBackPressed();
        assertTrue(info.isFinishing());
        assertEquals("点点用户", login().getString("nickname", ""));
    }

    /** With no birthday stored, the title back without an edit leaves at once and sends nothing. */
    @Test
    public void unchangedPersonalInfoWithoutBirthdayIsNotSent() throws Exception {
        // No birthday is stored for a new SMS account; the test relies on that case.
        smsLogin("13900000108");
        newsinfo info = Robolectric.buildActivity(newsinfo.class).setup().get();
        info.findViewById(R.id.title_btn1_lay).performClick();
        // No wait is used: the screen must finish in the same click, with no round trip to the
        // server.
        assertTrue(info.isFinishing());
    }

    /** Adds an address through newsetInfo as newsinfo's add button opens it. */
    private void addAddress(newsinfo info, String receiver) throws Exception {
        // The add button starts newsetInfo with a plain startActivity; its intent is taken from
        // the profile's shadow to build that screen.
        info.findViewById(R.id.info_addressimg).performClick();
        final newsetInfo add = Robolectric.buildActivity(newsetInfo.class, shadowOf(info).getNextStartedActivity()).setup().get();
        type(add, R.id.info_editconsignee, receiver);
        type(add, R.id.info_editordertel, "13912345678");
        add.findViewById(R.id.regionbtn).performClick();
        // The city picker is a private PopupWindow in the field "cityWindow", reached by
        // reflection. Its confirm button accepts the picker's default region.
        android.widget.PopupWindow cities = ReflectionHelpers.getField(add, "cityWindow");
        cities.getContentView().findViewById(R.id.btn_determine).performClick();
        type(add, R.id.info_editsetaddress, "人民大街8号");
        // The title's second button saves. The screen finishes only after the server has replied,
        // and the success toast is checked after that.
        add.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(add::isFinishing);
        assertEquals("添加地址成功", toast());
    }

    /**
     * populateItems lays out the ListView so its rows exist as children. Without it, getChildCount
     * would not count the adapter's rows.
     */
    private static ListView addressList(newsinfo info) {
        ListView list = (ListView) info.findViewById(R.id.myinfopage_lists);
        shadowOf(list).populateItems();
        return list;
    }

    /** Two addresses are added and listed; the second becomes the default; the first is deleted. */
    @Test
    public void addressesAreAddedMadeDefaultAndDeleted() throws Exception {
        smsLogin("13900000105");
        // The controller is kept so the screen can be paused and resumed after the addresses are
        // added.
        ActivityController<newsinfo> c = Robolectric.buildActivity(newsinfo.class).setup();
        newsinfo info = c.get();
        addAddress(info, "张三");
        addAddress(info, "李四");
        // The pause and resume send the screen through onResume again; the test relies on this to
        // list the two new addresses.
        c.pause().resume();
        ListView list = addressList(info);
        assertEquals(3, list.getChildCount()); // the header and two rows
        // Child 0 is the header, so child 2 is the second address added.
        View second = list.getChildAt(2);
        assertEquals("李四", ((TextView) second.findViewById(R.id.order_name)).getText().toString());
        // The city line ends with two spaces and then the street typed in addAddress.
        assertTrue(((TextView) second.findViewById(R.id.order_city)).getText().toString().endsWith("  人民大街8号"));
        // The default marker is hidden on a row that is not the default.
        assertEquals(View.INVISIBLE, second.findViewById(R.id.moren_text).getVisibility());
        // Making this row the default is checked through the addr_list JSON kept in the login
        // preferences.
        second.findViewById(R.id.btn_moren).performClick();
        // Waits until the stored list shows the second receiver with default_addr "1" somewhere
        // after it in the same string.
        TestServer.waitFor(() -> login().getString("addr_list", "").matches(".*李四.*\"default_addr\":\"1\".*"));
        // A long press on the first address row asks for confirmation before deleting.
        list.getChildAt(1).findViewById(R.id.my_infoitem).performLongClick();
        tapInDialog("确定");
        // The deletion is confirmed once the first receiver's name is gone from the stored list.
        TestServer.waitFor(() -> !login().getString("addr_list", "").contains("张三"));
        // The list is laid out again, because the child count reflects the last layout, not the
        // adapter.
        shadowOf(list).populateItems();
        // The header and one remaining row.
        assertEquals(2, list.getChildCount());
    }

    /** Tapping a row opens it filled in; a changed receiver is saved in place. */
    @Test
    public void addressIsEdited() throws Exception {
        smsLogin("13900000106");
        ActivityController<newsinfo> c = Robolectric.buildActivity(newsinfo.class).setup();
        addAddress(c.get(), "王五");
        c.pause().resume();
        // A plain tap on the first address row opens newsetInfo filled in with that address, not
        // an empty form.
        addressList(c.get()).getChildAt(1).findViewById(R.id.my_infoitem).performClick();
        final newsetInfo edit = Robolectric.buildActivity(newsetInfo.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        // The phone typed in addAddress is shown, which proves the form was filled from the row.
        assertEquals("13912345678", ((EditText) edit.findViewById(R.id.info_editordertel)).getText().toString());
        type(edit, R.id.info_editconsignee, "赵六");
        // Saving an edited address shows a different success toast than adding one.
        edit.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(edit::isFinishing);
        assertEquals("修改成功", toast());
        // The new receiver name must reach the stored list, which shows the address was changed on
        // the server.
        assertTrue(login().getString("addr_list", "").contains("赵六"));
    }

    /** Settings clear the cache, cycle the text size and switch night mode on. */
    @Test
    public void settingsCacheTextSizeAndNight() throws Exception {
        // Needs no login: the cache, text size and night mode are local settings.
        newsetting set = Robolectric.buildActivity(newsetting.class).setup().get();
        // The button with this id clears the cache after a confirm dialog; afterwards the size
        // reads zero.
        set.findViewById(R.id.pushsetbtn).performClick();
        tapInDialog("确定");
        assertEquals("0.00KB", ((TextView) set.findViewById(R.id.info_text)).getText().toString());
        // The starting size is read from the screen, so the test holds whatever size an earlier
        // test left stored.
        String before = ((TextView) set.findViewById(R.id.info_atext)).getText().toString();
        set.findViewById(R.id.textsizebtn).performClick();
        String after = ((TextView) set.findViewById(R.id.info_atext)).getText().toString();
        // The cycle runs middle to small, small to large, and large back to middle.
        assertEquals("中".equals(before) ? "小" : "小".equals(before) ? "大" : "中", after);
        // The stored number follows the shown size: small 0, middle 1, large 2. For example, a tap
        // from middle gives small and stores 0.
        assertEquals("小".equals(after) ? 0 : "中".equals(after) ? 1 : 2, app.getSharedPreferences("settingtextsize", Context.MODE_PRIVATE).getInt("settingtextsizenum", -1));
        set.findViewById(R.id.nightbtn).performClick();
        // Switching night mode finishes the settings screen within the same click.
        assertTrue(set.isFinishing());
        assertTrue(app.getSharedPreferences("usersetnight", Context.MODE_PRIVATE).getBoolean("isNight", false));
        // Clears night mode so later tests start in day mode.
        app.getSharedPreferences("usersetnight", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Log out clears the login and goes back to the main screen; the my-page tab asks for a login again. */
    @Test
    public void logoutClearsTheLogin() throws Exception {
        // Logs in as the seeded account so there is a session to end.
        smsLogin("13800000001");
        final newsetting set = Robolectric.buildActivity(newsetting.class).setup().get();
        set.findViewById(R.id.exitbtn).performClick();
        tapInDialog("确定");
        // The screen finishes once the logout is handled, so the user id is checked only after
        // that.
        TestServer.waitFor(set::isFinishing);
        assertEquals("", login().getString("userid", ""));
        // Logout sends the user to the main screen.
        assertEquals(MainActivity.class.getName(), started(set));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bottom_mine).performClick();
        // With no user id left, the my tab starts the login screen again; getNextStartedActivity
        // also returns intents started for a result.
        assertEquals(newLogin.class.getName(), started(main));
    }

    /** Logs in on the old login screen, as the violation-query tile opens it. */
    private LoginActivity oldLogin(String phone, String password) throws Exception {
        // Position 3 of the service grid opens the old LoginActivity while nobody is logged in.
        // The helper does not wait, so callers wait on the toast that fits their case.
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        ((GridView) service.findViewById(R.id.service_gridview)).performItemClick(null, 3, 3);
        // A new service screen is built on each call, so every attempt goes through a freshly
        // opened login screen.
        LoginActivity login = open(LoginActivity.class, shadowOf(service).getNextStartedActivity());
        type(login, R.id.customer_accont_edit, phone);
        type(login, R.id.customer_password_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    /** The old login stores the account with its session, and the service screen still opens afterwards. */
    @Test
    public void oldLoginStoresTheSession() throws Exception {
        // Password login for the seeded account.
        final LoginActivity login = oldLogin("13800000001", "jldd1234");
        TestServer.waitFor(() -> "登录成功".equals(toast()));
        assertEquals("10001", login().getString("userid", ""));
        // setCookie holds the session that later session-bound requests send.
        assertTrue(!login().getString("setCookie", "").isEmpty());
        // The old login also stores the account's username as the profile name.
        assertEquals("diandian", login().getString("myinfousername", ""));
        // The "AdTologin" flag is set on success.
        assertTrue(app.getSharedPreferences("AdTologin", Context.MODE_PRIVATE).getBoolean("login", false));
        // A second tap on the same tile must open something other than the login screen now that a
        // session is stored.
        ServiceActivity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        ((GridView) service.findViewById(R.id.service_gridview)).performItemClick(null, 3, 3);
        assertTrue(!LoginActivity.class.getName().equals(started(service)));
    }

    /** The old login's checks: empty fields, a bad phone, an unknown user. */
    @Test
    public void oldLoginRefusals() throws Exception {
        // Empty fields are refused locally with a string resource, so the toast is there at once.
        oldLogin("", "");
        assertEquals(app.getString(R.string.login_activity_usernamepwd_null), toast());
        // A five-digit phone fails the local format check, again before any request.
        oldLogin("12345", "abcd");
        assertEquals(app.getString(R.string.login_activity_usernamepwd_nocorrectedformat), toast());
        // A well-formed phone the server does not know reaches the server, so this case waits for
        // the server's reply toast.
        oldLogin("13900000301", "abcd");
        TestServer.waitFor(() -> "用户名不存在".equals(toast()));
        assertEquals("", login().getString("userid", ""));
    }

    /** After three wrong passwords the login asks for the image captcha; with it the login succeeds. */
    @Test
    public void captchaLoginAfterWrongPasswords() throws Exception {
        // Each wrong attempt waits for its refusal toast before the next one starts, so the server
        // counts three failures in order.
        for (int i = 0; i < 3; i++) {
            oldLogin("13800000001", "wrong");
            TestServer.waitFor(() -> "用户名或密码错误".equals(toast()));
        }
        final LoginActivity login = oldLogin("13800000001", "jldd1234");
        // After three failures the server prints a captcha for the session, which the login screen
        // then asks for.
        TestServer.waitFor(() -> printed.toString("UTF-8").contains("Captcha for session"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.loginlayout_vercode).getVisibility());
        // The first captcha printed in this test is read: four digits after a session id made of
        // word characters.
        Matcher m = Pattern.compile("Captcha for session \\w+: (\\d{4})").matcher(printed.toString("UTF-8"));
        assertTrue(m.find());
        // The captcha image must be loaded before typing, so the code belongs to the image the
        // screen is showing.
        TestServer.waitFor(() -> ((android.widget.ImageView) login.findViewById(R.id.iv_showCode)).getDrawable() != null);
        type(login, R.id.loginedit_vercode, m.group(1));
        // 2100 ms is just over the two seconds named in the comment.
        Thread.sleep(2100); // the button ignores taps within 2 s
        login.findViewById(R.id.login_btn).performClick();
        TestServer.waitFor(() -> "登录成功".equals(toast()));
        assertEquals("10001", login().getString("userid", ""));
    }

    /** Register with an SMS code; the new account is logged in on the avatar screen and can log in again. */
    @Test
    public void registerThenLogIn() throws Exception {
        // The device id is written before the register screen is built, because the register calls
        // send it as their tokenCode.
        device("device-reg-1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register link on the old login screen opens RegistActivity.
        login.findViewById(R.id.a_login_rec).performClick();
        RegistActivity reg = open(RegistActivity.class, startedBy(login));
        // A device with no earlier code requests is not asked for the image captcha.
        assertEquals(View.GONE, reg.findViewById(R.id.getreglayout_vercode).getVisibility());
        type(reg, R.id.edti_phone, "13900000201");
        reg.findViewById(R.id.regbut_freever).performClick();
        RegistVercodeActivity code = open(RegistVercodeActivity.class, startedBy(reg));
        // The code screen names the phone the SMS went to, which shows the phone was passed along.
        assertEquals("请输入13900000201收到的短信验证码", ((TextView) code.findViewById(R.id.regtext_char)).getText().toString());
        type(code, R.id.edit_vercode, smsCode("13900000201"));
        type(code, R.id.regpswedit_password, "pass1234");
        code.findViewById(R.id.regimg_login).performClick();
        // A successful register opens the avatar screen; the login happens in the background.
        final UploadHeadActivity head = open(UploadHeadActivity.class, startedBy(code));
        // The user id appears once the automatic login has been stored.
        TestServer.waitFor(() -> !login().getString("userid", "").isEmpty());
        assertEquals("13900000201", login().getString("username", ""));
        // The avatar screen's title button is wired only after the login finishes, so the test
        // waits for its listener.
        TestServer.waitFor(() -> head.findViewById(R.id.title_btn2).hasOnClickListeners());
        // Clearing the login and signing in with the new password proves the server created the
        // account.
        login().edit().clear().commit();
        oldLogin("13900000201", "pass1234");
        TestServer.waitFor(() -> "登录成功".equals(toast()));
    }

    /** The register's checks: the agreement must be accepted; a used phone is refused. */
    @Test
    public void registerRefusals() throws Exception {
        // A device id of its own, so the code requests of this test count for no other test.
        device("device-reg-2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.a_login_rec).performClick();
        RegistActivity reg = open(RegistActivity.class, startedBy(login));
        type(reg, R.id.edti_phone, "13800000001");
        // The agreement box starts accepted, so this first tap un-accepts it.
        reg.findViewById(R.id.reg_radiobut).performClick();
        reg.findViewById(R.id.regbut_freever).performClick();
        // The refusal is local and synchronous.
        assertEquals("未同意注册协议", toast());
        // The second tap accepts again, so the next tap reaches the server.
        reg.findViewById(R.id.reg_radiobut).performClick();
        reg.findViewById(R.id.regbut_freever).performClick();
        // 13800000001 is the seeded account, so the server refuses to register it again.
        TestServer.waitFor(() -> "手机号已被使用".equals(toast()));
    }

    /** Register with the captcha step: a device that has asked for three codes types the local captcha first; the register carries its cipher key. */
    @Test
    public void registerWithCaptchaStep() throws Exception {
        // All three resends below use this one device id, which is what makes the register screen
        // ask for the captcha.
        device("device-reg-3");
        for (int i = 0; i < 3; i++) {
            // The static phone is set for each resend, since the code screen resends to this value
            // as well as to the "Regphono" extra.
            RegistActivity.reguserphone = "1390000021" + i;
            RegistVercodeActivity resend = open(RegistVercodeActivity.class, new Intent().putExtra("Regphono", "1390000021" + i)
                    .putExtra("RegCipherTokenCodestr", "k"));
            // Resending from the code screen asks the server for another SMS; each is waited for,
            // so all three are counted before the register opens.
            resend.findViewById(R.id.button_countdown).performClick();
            // The code itself is discarded; only the request matters here.
            smsCode("1390000021" + i);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.a_login_rec).performClick();
        RegistActivity reg = open(RegistActivity.class, startedBy(login));
        // After three code requests from this device, the captcha row is shown.
        assertEquals(View.VISIBLE, reg.findViewById(R.id.getreglayout_vercode).getVisibility());
        type(reg, R.id.edti_phone, "13900000220");
        // The captcha is drawn locally by the Code singleton, so the test types whatever code it
        // currently holds.
        type(reg, R.id.getregedit_vercode, com.evvarix.jldd.view.Code.getInstance().getCode());
        reg.findViewById(R.id.regbut_freever).performClick();
        // With the captcha step, the register screen goes to a precheck screen before the SMS code
        // screen.
        RegPrecheckCodeActivity pre = open(RegPrecheckCodeActivity.class, startedBy(reg));
        // The precheck screen asks for the same local captcha again.
        type(pre, R.id.getregpedit_vercode, com.evvarix.jldd.view.Code.getInstance().getCode());
        pre.findViewById(R.id.regbut_sendphone).performClick();
        RegistVercodeActivity code = open(RegistVercodeActivity.class, startedBy(pre));
        type(code, R.id.edit_vercode, smsCode("13900000220"));
        type(code, R.id.regpswedit_password, "pass1234");
        code.findViewById(R.id.regimg_login).performClick();
        // Reaching the avatar screen shows that the full captcha chain and the register call were
        // accepted.
        assertEquals(UploadHeadActivity.class.getName(), startedBy(code).getComponent().getClassName());
    }

    /** The agreement and customer-service links open their pages; the server serves the customer-service page. */
    @Test
    public void agreementAndCustomerService() throws Exception {
        // The register screen can be built without a login or a device id for these two links.
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        reg.findViewById(R.id.agreement).performClick();
        Intent agreement = shadowOf(reg).getNextStartedActivity();
        assertEquals(ServiceAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The agreement screen only has to open without failing.
        open(ServiceAgreementActivity.class, agreement);
        reg.findViewById(R.id.reg_customer).performClick();
        Intent service = shadowOf(reg).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), service.getComponent().getClassName());
        // The address the WebView loaded is read from its shadow.
        String url = shadowOf((android.webkit.WebView) open(WebViewActivity.class, service).findViewById(R.id.webview)).getLastLoadedUrl();
        // That address is fetched directly over HTTP, which checks that the server serves the page
        // itself.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        // readAllBytes needs Java 9 or later.
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("客服电话"));
    }

    /** A forgotten password is replaced with an SMS code; the new one logs in. */
    @Test
    public void forgottenPasswordIsReplaced() throws Exception {
        // A device id of its own for the recovery calls.
        device("device-find-1");
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The SMS login creates an account with no password. Its intent to the avatar screen is
        // taken and dropped here.
        shadowOf(smsLogin("13900000401")).getNextStartedActivity(); // an SMS account without avatar or password
        // When recovery succeeds, the code screen sends the user to the old login screen.
        assertEquals(LoginActivity.class.getName(), startedBy(recover("13900000401", "13900000401")).getComponent().getClassName());
        // The account had no password before, so a successful password login proves recovery set
        // "newpass1".
        oldLogin("13900000401", "newpass1");
        TestServer.waitFor(() -> "登录成功".equals(toast()));
    }

    /** The password recovery's checks: an unknown phone cannot recover; a wrong code is refused. */
    @Test
    public void forgottenPasswordRefusals() throws Exception {
        // 13900000402 is never created, so it cannot be recovered.
        device("device-find-2");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.a_login_forgetpsw).performClick();
        ForgetPassWordActivity find = open(ForgetPassWordActivity.class, startedBy(login));
        type(find, R.id.edti_forgetphone, "13900000402");
        find.findViewById(R.id.forgetbut).performClick();
        // The unknown phone is refused by the server, so the test waits for the toast.
        TestServer.waitFor(() -> "该手机号不存在，无法找回".equals(toast()));
        type(find, R.id.edti_forgetphone, "13800000001");
        find.findViewById(R.id.forgetbut).performClick();
        ForgetPasswordCodeActivity code = open(ForgetPasswordCodeActivity.class, startedBy(find));
        // A wrong code is chosen as in the SMS refusals: it differs from the real six digits.
        type(code, R.id.edit_forgetpswcode, smsCode("13800000001").equals("000000") ? "111111" : "000000");
        type(code, R.id.forgetedit_psw, "other1");
        code.findViewById(R.id.forgetimg_psw).performClick();
        // The mismatch is refused by the server.
        TestServer.waitFor(() -> "验证码不匹配".equals(toast()));
    }

    /** A phone typed with a trailing space recovers its password as the number the precheck was sent. */
    @Test
    public void forgottenPasswordOfAPhoneTypedWithASpace() throws Exception {
        // An account with a password, made through the register screens.
        oldAccount("13900000403");
        // The phone is typed with a trailing space, but the SMS is looked up under the trimmed
        // number. The test passes only if the code went to that trimmed number.
        assertEquals(LoginActivity.class.getName(), startedBy(recover("13900000403 ", "13900000403")).getComponent().getClassName());
    }

    /** From the login's 忘记密码, the phone as typed and its SMS code set the new password "newpass1"; the code screen. */
    private ForgetPasswordCodeActivity recover(String typed, String phone) throws Exception {
        // The login is cleared first, because password recovery starts from a logged-out login
        // screen.
        login().edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.a_login_forgetpsw).performClick();
        ForgetPassWordActivity find = open(ForgetPassWordActivity.class, startedBy(login));
        // typed is what goes into the field, and phone is the number whose SMS code is read. The
        // two differ only in the trailing-space test.
        type(find, R.id.edti_forgetphone, typed);
        find.findViewById(R.id.forgetbut).performClick();
        ForgetPasswordCodeActivity code = open(ForgetPasswordCodeActivity.class, startedBy(find));
        type(code, R.id.edit_forgetpswcode, smsCode(phone));
        type(code, R.id.forgetedit_psw, "newpass1");
        // Returns without waiting; callers wait with startedBy on the code screen for the login
        // screen.
        code.findViewById(R.id.forgetimg_psw).performClick();
        return code;
    }

    /** A new old-API account, registered and logged in through the register screens (its session stored). */
    private void oldAccount(String phone) throws Exception {
        // Each account registers from its own device id, "device-" plus its phone, so code
        // requests never add up on one device and turn on the captcha step.
        device("device-" + phone);
        // Built directly, not through the login link; the register flow is the same.
        RegistActivity reg = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(reg, R.id.edti_phone, phone);
        reg.findViewById(R.id.regbut_freever).performClick();
        RegistVercodeActivity code = open(RegistVercodeActivity.class, startedBy(reg));
        type(code, R.id.edit_vercode, smsCode(phone));
        type(code, R.id.regpswedit_password, "pass1234");
        code.findViewById(R.id.regimg_login).performClick();
        open(UploadHeadActivity.class, startedBy(code));
        // The session cookie is stored only after the background login that follows registration.
        TestServer.waitFor(() -> !login().getString("setCookie", "").isEmpty());
        // Clears the intents the registration started, so a later getNextStartedActivity in the
        // test does not return one of them.
        shadowOf(app).clearNextStartedActivities();
    }

    /** The old my page shows "未登录" and sends to the login; logged in it shows the user and opens the profile. */
    @Test
    public void oldMyPage() throws Exception {
        // With nobody logged in, the old my page shows the logged-out name.
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        assertEquals("未登录", ((TextView) page.findViewById(R.id.my_username)).getText().toString());
        page.findViewById(R.id.my_userinfo).performClick();
        // Tapping the profile row while logged out goes to the login.
        assertEquals(LoginActivity.class.getName(), started(page));
        oldAccount("13900000501");
        // Rebuilt after the account exists, since the page reads the login when it is created.
        page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        // The default nickname of a registered account and level 1.
        assertEquals("点点网友", ((TextView) page.findViewById(R.id.my_username)).getText().toString());
        assertEquals("LV.1", ((TextView) page.findViewById(R.id.my_usergrade)).getText().toString());
        page.findViewById(R.id.my_userinfo).performClick();
        // Logged in, the profile row opens the profile screen.
        assertEquals(MyInfoActivity.class.getName(), started(page));
    }

    /** The profile's avatar is picked, cropped and uploaded to the session user; the old my page shows it when the profile closes, which no longer listens. */
    @Test
    public void oldAvatarUpload() throws Exception {
        // A logged-in account, so the upload goes to its session.
        oldAccount("13900000502");
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // The my page is built before the profile, so it is alive to show the new picture when the
        // profile closes.
        MyPageActivity page = Robolectric.buildActivity(MyPageActivity.class).setup().get();
        ActivityController<MyInfoActivity> opened = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity info = opened.get();
        info.findViewById(R.id.headbtn).performClick();
        // The avatar menu is a private PopupWindow in the field "menuWindow"; its pick-photo
        // button starts the gallery.
        android.widget.PopupWindow menu = ReflectionHelpers.getField(info, "menuWindow");
        menu.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The crop result is uploaded right away; there is no separate save button.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        TestServer.waitFor(() -> "成功".equals(toast()));
        info.onBackPressed();
        // The full destroy shows that the profile unregisters its "myinfofinish" receiver, which
        // the next line checks.
        opened.pause().stop().destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("myinfofinish")).size());
        final android.widget.ImageView head = (android.widget.ImageView) page.findViewById(R.id.my_imghead);
        // Polls until the my page shows a 320-pixel-wide bitmap, the size of the uploaded square.
        TestServer.waitFor(() -> head.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && ((android.graphics.drawable.BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 320); // the uploaded picture, not the 16 px placeholder
    }

    /** A region picked in the profile is saved and shown, and keeps a signature saved in the same visit. */
    @Test
    public void oldRegion() throws Exception {
        // A signature is saved first, so the test can show that saving the region keeps it.
        oldAccount("13900000503");
        final MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // Tag 2 opens the edit screen in its signature mode.
        final SetNickNameActivity psn = editField(2);
        type(psn, R.id.setedit_psn, "天天向上");
        psn.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(() -> "天天向上".equals(login().getString("myinfouserpsn", "")));
        info.findViewById(R.id.citymenubtn).performClick();
        android.widget.PopupWindow cities = ReflectionHelpers.getField(info, "cityWindow");
        cities.getContentView().findViewById(R.id.btn_determine).performClick();
        // The picker's chosen city is kept in the static CityPicker.cityitem; it is read after
        // confirm.
        final String city = com.evvarix.jldd.view.CityPicker.cityitem;
        TestServer.waitFor(() -> city.equals(login().getString("myinfousercityarea", "")));
        // The region is shown on the profile as well as stored.
        assertEquals(city, ((TextView) info.findViewById(R.id.info_areatext)).getText().toString());
        // A fresh login reply from the server still carries the signature after the region was
        // saved.
        assertTrue(SessionCookieTest.login("13900000503", "pass1234").contains("\"signature\":\"天天向上\""));
    }

    /**
     * Opens the shared edit screen in the mode its "InfoTag" selects. The tests use 1 for the
     * nickname, 2 for the signature and 3 for the company, each with its own field id.
     */
    private SetNickNameActivity editField(int tag) {
        return open(SetNickNameActivity.class, new Intent().putExtra("InfoTag", tag));
    }

    /** A nickname is saved and returned; an empty or taken one is refused. */
    @Test
    public void oldNickname() throws Exception {
        oldAccount("13900000504");
        final SetNickNameActivity edit = editField(1);
        // Saving with no nickname is refused locally.
        edit.findViewById(R.id.title_btn2).performClick();
        assertEquals("请输入昵称", toast());
        // "diandian" is the seeded account's username, so the server refuses it as taken.
        type(edit, R.id.edit_setname, "diandian");
        edit.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(() -> "该昵称已存在".equals(toast()));
        type(edit, R.id.edit_setname, "阿点504");
        edit.findViewById(R.id.title_btn2).performClick();
        // On success the screen sets its result. The nickname comes back under "nicknameitemstr"
        // and is also stored in the login preferences.
        TestServer.waitFor(() -> shadowOf(edit).getResultIntent() != null);
        assertEquals("阿点504", shadowOf(edit).getResultIntent().getStringExtra("nicknameitemstr"));
        assertEquals("阿点504", login().getString("myinfousername", ""));
    }

    /** The signature and the company are saved. */
    @Test
    public void oldSignatureAndCompany() throws Exception {
        oldAccount("13900000505");
        // Each field is saved through its own screen, and the test waits for each save to be
        // stored.
        final SetNickNameActivity psn = editField(2);
        type(psn, R.id.setedit_psn, "天天向上");
        psn.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(() -> "天天向上".equals(login().getString("myinfouserpsn", "")));
        final SetNickNameActivity unit = editField(3);
        type(unit, R.id.edit_setcompany, "点点公司");
        unit.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(() -> "点点公司".equals(login().getString("myinfouserunit", "")));
        // Saving the company must keep the signature saved before it.
        assertEquals("天天向上", login().getString("myinfouserpsn", ""));
    }

    /** Picking 女 saves the sex and returns it; the next old login shows it on the old my page. */
    @Test
    public void oldSex() throws Exception {
        oldAccount("13900000506");
        // The current sex is passed under "sexitemnum", and the new one comes back under
        // "sexitemstr".
        final SelectSexActivity sex = open(SelectSexActivity.class, new Intent().putExtra("sexitemnum", "男"));
        sex.findViewById(R.id.sexbtn_woman).performClick();
        TestServer.waitFor(() -> shadowOf(sex).getResultIntent() != null);
        assertEquals("女", login().getString("myinfousersex", ""));
        assertEquals("女", shadowOf(sex).getResultIntent().getStringExtra("sexitemstr"));
        // Logging in again after clearing shows the server kept the sex, because the old my page
        // fills it from the new login.
        login().edit().clear().commit();
        oldLogin("13900000506", "pass1234");
        TestServer.waitFor(() -> "登录成功".equals(toast()));
        assertEquals("女", ((TextView) Robolectric.buildActivity(MyPageActivity.class).setup().get().findViewById(R.id.my_usersex)).getText().toString());
    }

    /** The QR code of the session user is shown. */
    @Test
    public void oldQrCode() throws Exception {
        oldAccount("13900000507");
        final QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // The QR image is loaded for the session user, so the test waits until a drawable is set.
        TestServer.waitFor(() -> ((android.widget.ImageView) qr.findViewById(R.id.qrcodeimg_qr)).getDrawable() != null);
    }

    /** A listed tag, a typed one and one of the next type (换一换) become my tags and are saved. */
    @Test
    public void oldTags() throws Exception {
        oldAccount("13900000508");
        // The offered tags load from the server, and the test waits for them.
        final MyLabelActivity label = Robolectric.buildActivity(MyLabelActivity.class).setup().get();
        final ViewGroup offered = (ViewGroup) label.findViewById(R.id.tag_vessel);
        final ViewGroup mine = (ViewGroup) label.findViewById(R.id.mytag_vessel);
        TestServer.waitFor(() -> offered.getChildCount() > 0);
        // Picking an offered tag moves it into mine at once, with no request.
        offered.getChildAt(0).performClick();
        assertEquals(1, mine.getChildCount());
        // The typed tag contains "&", to check it is sent and kept whole.
        type(label, R.id.input_tag, "读书&写字");
        // Adding a typed tag goes through the server, so the test waits for the second child.
        label.findViewById(R.id.add_tag).performClick();
        TestServer.waitFor(() -> mine.getChildCount() == 2);
        assertTrue(textOf(mine).contains("读书&写字"));
        // The change button loads the next tag type, identified by the type name the test waits
        // for.
        label.findViewById(R.id.forachange).performClick();
        TestServer.waitFor(() -> "运动".equals(((TextView) label.findViewById(R.id.usertagtypename)).getText().toString()));
        // The first tag offered under the new type is the one expected under the name checked at
        // the end.
        offered.getChildAt(0).performClick();
        label.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(() -> "成功".equals(toast()));
        // A new screen loads the saved tags from the server, so three children prove all three
        // were saved.
        final ViewGroup saved = (ViewGroup) Robolectric.buildActivity(MyLabelActivity.class).setup().get().findViewById(R.id.mytag_vessel);
        TestServer.waitFor(() -> saved.getChildCount() == 3);
        assertTrue(textOf(saved).contains("读书&写字") && textOf(saved).contains("跑步"));
    }

    /** With the session taken by another device the tag screen asks for a new login and still offers tags. */
    @Test
    public void tagsAfterALoginElsewhere() throws Exception {
        oldAccount("13900000605");
        // A second login for the same account makes this device's stored session stale.
        SessionCookieTest.login("13900000605", "pass1234"); // the other device
        final ViewGroup offered = (ViewGroup) Robolectric.buildActivity(MyLabelActivity.class).setup().get().findViewById(R.id.tag_vessel);
        // Tags are still offered even though the session is stale.
        TestServer.waitFor(() -> offered.getChildCount() > 0);
        // The stale session is reported in a dialog, checked by its text.
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的帐号已在另一台设备上登录"));
    }

    /** The phone is re-bound with the password and an SMS code; account safety shows the new one. */
    @Test
    public void oldBindNewPhone() throws Exception {
        oldAccount("13900000509");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // Account safety's phone row opens the bind screen.
        safe.findViewById(R.id.safephonebtn).performClick();
        BindPhoneActivity bind = open(BindPhoneActivity.class, startedBy(safe));
        type(bind, R.id.bindedit_phone, "13900000510");
        // A wrong password is refused by the server before any code is sent.
        type(bind, R.id.bindpswedit_password, "wrong");
        bind.findViewById(R.id.bindbtn_true).performClick();
        TestServer.waitFor(() -> "密码错误".equals(toast()));
        type(bind, R.id.bindpswedit_password, "pass1234");
        bind.findViewById(R.id.bindbtn_true).performClick();
        // With the right password the bind screen goes on to the code screen, and the SMS goes to
        // the new phone.
        BindPhoneCodeActivity code = open(BindPhoneCodeActivity.class, startedBy(bind));
        type(code, R.id.bindedit_vercode, smsCode("13900000510"));
        code.findViewById(R.id.bindphoneimg_psw).performClick();
        TestServer.waitFor(() -> "成功".equals(toast()));
        // The new phone is stored in the login preferences once the server accepts the code.
        assertEquals("13900000510", login().getString("myinfouserphone", ""));
        safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        // A newly built safety screen shows the new phone; only its last four digits are checked,
        // since the rest may be masked.
        assertTrue(((TextView) safe.findViewById(R.id.safe_textphone)).getText().toString().contains("0510"));
    }

    /** A new phone typed with a trailing space is bound and stored as the number the precheck was sent. */
    @Test
    public void bindNewPhoneTypedWithASpace() throws Exception {
        oldAccount("13900000512");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.safephonebtn).performClick();
        BindPhoneActivity bind = open(BindPhoneActivity.class, startedBy(safe));
        // A trailing space is typed, but the SMS and the stored phone use the trimmed number.
        type(bind, R.id.bindedit_phone, "13900000513 ");
        type(bind, R.id.bindpswedit_password, "pass1234");
        bind.findViewById(R.id.bindbtn_true).performClick();
        BindPhoneCodeActivity code = open(BindPhoneCodeActivity.class, startedBy(bind));
        type(code, R.id.bindedit_vercode, smsCode("13900000513"));
        code.findViewById(R.id.bindphoneimg_psw).performClick();
        TestServer.waitFor(() -> "成功".equals(toast()));
        assertEquals("13900000513", login().getString("myinfouserphone", ""));
    }

    /** The password is changed; mismatching new ones are refused; the profile's phone bind, refused after the change, closes its waiting dialog and asks again; the new one logs in. */
    @Test
    public void oldChangePassword() throws Exception {
        oldAccount("13900000511");
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class).setup().get();
        safe.findViewById(R.id.safeuserpwd).performClick();
        ChangePasswordActivity change = open(ChangePasswordActivity.class, startedBy(safe));
        type(change, R.id.edit_oldpsw, "pass1234");
        type(change, R.id.edit_newpsw, "newpass2");
        type(change, R.id.edit_newpsw1, "newpass3");
        // New passwords that differ are refused locally with a string resource.
        change.findViewById(R.id.changepswbtn).performClick();
        assertEquals(app.getString(R.string.changepsw_activity_usernamepwd), toast());
        type(change, R.id.edit_newpsw1, "newpass2");
        change.findViewById(R.id.changepswbtn).performClick();
        // Matching new passwords are sent; the server's success toast ends this part.
        TestServer.waitFor(() -> "成功".equals(toast()));
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The phone bind is tapped twice. Each tap shows a waiting dialog that must close after
        // the refusal, so the second tap shows the screen still works after the first.
        for (int tap = 0; tap < 2; tap++) {
            info.findViewById(R.id.bindphonebtn).performClick();
            final android.app.Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            TestServer.waitFor(() -> !waiting.isShowing());
        }
        login().edit().clear().commit();
        // The changed password logs in.
        oldLogin("13900000511", "newpass2");
        TestServer.waitFor(() -> "登录成功".equals(toast()));
    }

    /** Logged out the settings hide account safety; the version is current, also asked again after an empty reply; night mode is switched on and the closed settings no longer listen. */
    @Test
    public void oldSettings() throws Exception {
        // Built with nobody logged in, and the controller is kept so the screen can be destroyed
        // later.
        ActivityController<UserSettingActivity> opened = Robolectric.buildActivity(UserSettingActivity.class).setup();
        UserSettingActivity set = opened.get();
        // Without a login the account-safety row is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.accountsbtn).getVisibility());
        set.findViewById(R.id.agreementbtn).performClick();
        assertEquals(ServiceAgreementActivity.class.getName(), started(set));
        // Inside this block the server's replies are empty; the version check must survive that.
        TestServer.whileEmpty(() -> { // an empty reply leaves the check usable
            set.findViewById(R.id.editionbtn).performClick();
            // Waits until the private "isReset" flag is true again, which means the check can be
            // tried again.
            TestServer.waitFor(() -> (boolean) ReflectionHelpers.getField(set, "isReset"));
        });
        // Outside the block the reply is normal, and the check reports the current version.
        set.findViewById(R.id.editionbtn).performClick();
        TestServer.waitFor(() -> "您已是最新版本".equals(toast()));
        set.findViewById(R.id.img_nightbtn).performClick();
        // Night mode finishes the settings within the same click.
        assertTrue(set.isFinishing());
        opened.pause().stop().destroy();
        // After destroy, no receiver for "myinfofinish" is left registered.
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("myinfofinish")).size());
        assertTrue(app.getSharedPreferences("usersetnight", Context.MODE_PRIVATE).getBoolean("isNight", false));
        // Clears night mode for later tests.
        app.getSharedPreferences("usersetnight", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** The large text size is stored for both readers. */
    @Test
    public void oldTextSize() {
        TextSizeActivity size = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        size.findViewById(R.id.textsizebtn_big).performClick();
        assertTrue(size.isFinishing());
        // The big size is stored as the number 2 in one preferences file.
        assertEquals(2, app.getSharedPreferences("settingtextsize", Context.MODE_PRIVATE).getInt("settingtextsizenum", -1));
        // The same size is stored as the string "2" in another file, for the other reader.
        assertEquals("2", app.getSharedPreferences("contenttextsize", Context.MODE_PRIVATE).getString("textsize", ""));
    }

    /** Push switched on is stored for this device, quiet hours for the logged-in user: the next login brings both back. */
    @Test
    public void oldPushSwitch() throws Exception {
        Robolectric.buildActivity(ServiceActivity.class).setup(); // the push service has given this device its client id
        PushSetActivity push = Robolectric.buildActivity(PushSetActivity.class).setup().get();
        // The quiet-hours row stays hidden while push is off.
        assertEquals(View.GONE, push.findViewById(R.id.pushnot_settime).getVisibility());
        push.findViewById(R.id.img_pushbtn).performClick();
        // Switching push on goes through the server, and the test waits for its toast.
        TestServer.waitFor(() -> "修改成功".equals(toast()));
        assertEquals(View.VISIBLE, push.findViewById(R.id.pushnot_settime).getVisibility());
        // The local push preferences are cleared so the next login must bring the setting back.
        app.getSharedPreferences("pushtime", Context.MODE_PRIVATE).edit().clear().commit();
        oldLogin("13800000001", "jldd1234");
        TestServer.waitFor(() -> "登录成功".equals(toast()));
        // After the login the push switch is on again, restored for this device.
        assertTrue(app.getSharedPreferences("pushtime", Context.MODE_PRIVATE).getBoolean("mpushset", false));
        Robolectric.buildActivity(PushSetActivity.class).setup().get().findViewById(R.id.img_pushnotbtn).performClick(); // quiet hours on, for this user
        // Waits until the quiet-hours switch is stored locally.
        TestServer.waitFor(() -> app.getSharedPreferences("pushtime", Context.MODE_PRIVATE).getBoolean("mpushsettime", false));
        app.getSharedPreferences("pushtime", Context.MODE_PRIVATE).edit().clear().commit();
        // Both the push preferences and the login are cleared, so the next login alone has to
        // restore quiet hours for this user.
        login().edit().clear().commit();
        oldLogin("13800000001", "jldd1234");
        TestServer.waitFor(() -> app.getSharedPreferences("pushtime", Context.MODE_PRIVATE).getBoolean("mpushsettime", false));
    }

    /** Too short a feedback is refused; a longer one is sent whole, "&" and all, and the screen closes. */
    @Test
    public void oldFeedback() throws Exception {
        final FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // One character is below the five-character minimum, so it is refused locally.
        type(feedback, R.id.setedit_feedback, "好");
        feedback.findViewById(R.id.title_btn2).performClick();
        assertEquals("多少写一点吧，5-100字。", toast());
        // The longer text contains "&", to check the server receives it whole.
        type(feedback, R.id.setedit_feedback, "新闻&视频加载慢");
        feedback.findViewById(R.id.title_btn2).performClick();
        TestServer.waitFor(() -> "我们已收到您的信息".equals(toast()));
        // The screen finishes only after the server's reply.
        TestServer.waitFor(feedback::isFinishing);
    }

    /** Sends an old-API request with the stored session, as the news screens do for favourites and comments. */
    private void sessionPost(String path, Object body) throws Exception {
        // One-element flag, set from the callback thread and read by the poll.
        final boolean[] done = new boolean[1];
        // Sets the cookie store from the app before posting; the request uses the stored session.
        MyHttpUtils.setCookieStore(app);
        MyHttpUtils.sendPostCookie(path, body, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> info) {
                // Success means the reply contains "conclusion":1. Any other reply leaves the flag
                // false and the wait goes on.
                done[0] = info.result.contains("\"conclusion\":1");
            }

            // A failure also leaves the flag false; it does not end the wait.
            @Override
            public void onFailure(HttpException e, String msg) {
            }
        });
        // Returns only after the server has accepted the request.
        TestServer.waitFor(() -> done[0]);
    }

    private static ListView rows(Activity a, int list) {
        // Same layout step as addressList, for any list id; it must run before reading children.
        ListView view = (ListView) a.findViewById(list);
        shadowOf(view).populateItems();
        return view;
    }

    /** My favourites list what the user saved; a checked one is deleted; a row opens its article. */
    @Test
    public void oldFavourites() throws Exception {
        oldAccount("13900000601");
        // Saves article 1001 as a favourite through the stored session, as the news screens do.
        sessionPost(URLConstant.FAVORITE_ADDFAVORITE, java.util.Collections.singletonMap("InfoId", 1001));
        // The controller is kept so the screen can be destroyed after the deletion.
        ActivityController<MyCollectionActivity> opened = Robolectric.buildActivity(MyCollectionActivity.class).setup();
        final MyCollectionActivity mine = opened.get();
        // Polls with a new layout each time, since the list fills in from the server.
        TestServer.waitFor(() -> textOf(rows(mine, R.id.mycollectpage_lists)).contains("点点新闻示例文章"));
        ListView list = rows(mine, R.id.mycollectpage_lists);
        // Tapping the first row opens its article; the article id travels in the "data" bundle
        // under "infoId".
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(1001, startedBy(mine).getBundleExtra("data").getInt("infoId"));
        // The title's second button switches to edit mode, where the rows show checkboxes.
        mine.findViewById(R.id.title_btn2).performClick();
        ((android.widget.CheckBox) rows(mine, R.id.mycollectpage_lists).getChildAt(0).findViewById(R.id.mycollect_check)).setChecked(true);
        // Deletes the checked favourite; the server confirms with the toast.
        mine.findViewById(R.id.mycollectdel_btn).performClick();
        TestServer.waitFor(() -> "您已删除收藏".equals(toast()));
        mine.onBackPressed();
        opened.pause().stop().destroy();
        assertEquals(0, shadowOf(app).getReceiversForIntent(new Intent("myinfofinish")).size()); // the closed screen no longer listens
        final MyCollectionActivity again = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        // A new screen finds no favourites and shows its empty image.
        TestServer.waitFor(() -> again.findViewById(R.id.mycoll_imgempty).getVisibility() == View.VISIBLE);
    }

    /** My comments list the user's comment; a checked one is deleted. */
    @Test
    public void oldComments() throws Exception {
        oldAccount("13900000602");
        // The keys "contentID" and "context" are the names the comment request sends.
        java.util.Map<String, Object> comment = new java.util.HashMap<String, Object>();
        comment.put("contentID", 1001);
        comment.put("context", "好文章");
        sessionPost(URLConstant.COMMENT_PUBLISHCOMMENT, comment);
        final MyEstimateActivity mine = Robolectric.buildActivity(MyEstimateActivity.class).setup().get();
        // Polls until the server's list, laid out again each time, contains the comment.
        TestServer.waitFor(() -> textOf(rows(mine, R.id.myestimatepage_lists)).contains("好文章"));
        mine.findViewById(R.id.title_btn2).performClick();
        ((android.widget.CheckBox) rows(mine, R.id.myestimatepage_lists).getChildAt(0).findViewById(R.id.myestimate_check)).setChecked(true);
        // Deletes the checked comment; the server confirms with the toast.
        mine.findViewById(R.id.myestimatedel_btn).performClick();
        TestServer.waitFor(() -> "您已删除评论".equals(toast()));
        final MyEstimateActivity again = Robolectric.buildActivity(MyEstimateActivity.class).setup().get();
        // A new screen finds no comments and shows its empty image.
        TestServer.waitFor(() -> again.findViewById(R.id.myesti_imgempty).getVisibility() == View.VISIBLE);
    }

    /** The profile's exit logs out after the confirmation. */
    @Test
    public void oldLogout() throws Exception {
        oldAccount("13900000603");
        final MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The exit button asks for confirmation first.
        info.findViewById(R.id.exit_btn).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        // The screen finishes once the logout is done, and the user id is cleared.
        TestServer.waitFor(info::isFinishing);
        assertEquals("", login().getString("userid", ""));
    }

    /** A login on another device makes this one's session stale; "立即登录" logs in again, "退出账号" logs out. */
    @Test
    public void loggedInElsewhere() throws Exception {
        oldAccount("13900000604");
        // The session before the other login, kept to show a new one is stored later.
        String before = login().getString("setCookie", "");
        SessionCookieTest.login("13900000604", "pass1234"); // the other device
        // Opening a session-bound screen sends a request with the stale session, which brings up
        // the dialog.
        Robolectric.buildActivity(QRCodeActivity.class).setup();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的帐号已在另一台设备上登录"));
        // Logging in again from the dialog stores a session different from the old one.
        tapInDialog("立即登录");
        TestServer.waitFor(() -> !before.equals(login().getString("setCookie", "")));
        // Makes the session stale a second time, for the logout choice.
        SessionCookieTest.login("13900000604", "pass1234");
        final QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // Waits for a showing dialog that has the log-out button, so the tap goes to the right
        // dialog.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出账号") != null);
        tapInDialog("退出账号");
        // Choosing log-out closes the screen in the same click and clears the user id.
        assertTrue(qr.isFinishing());
        assertEquals("", login().getString("userid", ""));
    }

    /** The demo favourites grid switches to edit mode; the level table lists ten levels. */
    @Test
    public void demoGridAndLevelTable() {
        MyCollectActivity grid = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        GridView cells = (GridView) grid.findViewById(R.id.gv_mycollect_list);
        // The demo grid holds nine cells.
        assertEquals(9, cells.getAdapter().getCount());
        grid.findViewById(R.id.title_edit_folder).performClick();
        // The edit button switches the grid's adapter into edit mode.
        assertTrue(((com.evvarix.jldd.adapters.MyCollectListAdapter) cells.getAdapter()).isInEditMode());
        newdengji levels = Robolectric.buildActivity(newdengji.class).setup().get();
        ViewGroup row = (ViewGroup) levels.findViewById(R.id.dengji_lin);
        // The first row of the level table has one cell for each of ten levels, the last labelled
        // "LV 10".
        assertEquals(10, row.getChildCount());
        assertEquals("LV 10", ((TextView) row.getChildAt(9)).getText().toString());
        // The second row lines up with the first; its tenth cell is checked the same way.
        assertEquals("10天", ((TextView) ((ViewGroup) levels.findViewById(R.id.dengji_lin1)).getChildAt(9)).getText().toString());
    }
}
