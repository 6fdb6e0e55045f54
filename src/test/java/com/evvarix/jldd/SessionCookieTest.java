/*
 * Logs in twice through MyHttpUtils.sendPost and checks the client's cookie store and each reply.
 * The first login uses the right password, returns conclusion 1 and must leave an
 * ASP.NET_SessionId cookie with a non-empty value in MyHttpUtils.utils' client. The second login
 * uses a wrong password and must return conclusion -1. login() blocks until the callback has run,
 * so the cookie is read only after the reply has arrived.
 */
package com.evvarix.jldd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.evvarix.jldd.beans.LoginAccount;
import com.evvarix.jldd.constants.URLConstant;
import com.evvarix.jldd.utils.MyHttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The old login's request through MyHttpUtils, as JlddUtil sends it, keeps the session cookie. */
@RunWith(JlddTestRunner.class)
public class SessionCookieTest {
    static String login(String name, String password) throws Exception {
        // The one-element array lets the anonymous callback hand back the reply; it stays null
        // until either branch runs, and that is what the wait below polls.
        final String[] reply = new String[1];
        LoginAccount account = new LoginAccount();
        account.setVirtualNameOrPhoneNum(name);
        account.setPassWord(password);
        MyHttpUtils.sendPost(URLConstant.LOGIN_URL, account, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                reply[0] = responseInfo.result;
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failure becomes non-null text so the wait ends; new JSONObject in the test
                // then throws on it instead of the test hanging.
                reply[0] = "failure " + msg;
            }
        });
        TestServer.waitFor(() -> reply[0] != null);
        return reply[0];
    }

    @Test
    public void loginKeepsSessionCookieAndWrongPasswordIsRefused() throws Exception {
        JSONObject ok = new JSONObject(login("13800000001", "jldd1234"));
        assertEquals(1, ok.getInt("conclusion"));
        // get(0) reads the first cookie in the store, so the test expects the session cookie to be
        // stored first.
        DefaultHttpClient client = (DefaultHttpClient) MyHttpUtils.utils.getHttpClient();
        assertEquals("ASP.NET_SessionId", client.getCookieStore().getCookies().get(0).getName());
        assertTrue(client.getCookieStore().getCookies().get(0).getValue().length() > 0);

        assertEquals(-1, new JSONObject(login("13800000001", "wrong")).getInt("conclusion"));
    }
}
