/*
 * Exercises the app's network layer under Robolectric, with StubBackend reset before each test and
 * its outstanding requests settled after it. One test runs the config fetch, then checks both the
 * message the handler receives and the config stored on MainApp. The other test logs in as a guest
 * twice and decodes the common request parameter to see the session's uid and token. It then sends
 * an ordinary request whose status shows that the backend accepted that session.
 */
package com.miberen.bbdb.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.miberen.bbdb.StubBackend;
import com.miberen.bbdb.app.MainApp;
import com.miberen.bbdb.model.LoginBean;
import com.miberen.bbdb.model.MineGoldBean;
import com.miberen.bbdb.model.ModuleConfigBean;
import com.room.basemodel.callback.NormalTypeCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void setUp() {
        // Resetting first keeps state left in StubBackend by earlier tests out of this one.
        StubBackend.reset();
    }

    @After
    public void tearDown() {
        // Runs before the next test's reset, so requests this test left in flight are dealt with
        // first.
        StubBackend.settleRequests();
    }

    @Test
    public void configFetchSetsTheAppConfigAndMessagesTheHandler() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Filled on the main looper with only msg.what, in arrival order, so messages.get(0) is
        // the first message sent.
        final List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
            }
        };
        // Clearing the stored config first means a non-null getDataBean afterwards can only come
        // from this fetch.
        MainApp.instance.setDataBean(null);

        // The result comes back asynchronously. The wait below ends as soon as the handler has
        // received any message, so the assertions read the first one.
        LoginUtil.geAdConfigMsg(activity, handler);
        StubBackend.waitFor("the config message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !messages.isEmpty();
            }
        });

        assertEquals(Integer.valueOf(LoginUtil.MSG_CONFIG_OK), messages.get(0));
        ModuleConfigBean.DataBean data = MainApp.instance.getDataBean();
        assertNotNull(data);
        assertEquals(1, data.getTab().get(0).getTab_code());
        assertEquals(1, MainApp.instance.getAdState());
    }

    @Test
    public void guestLoginStartsASessionThatTheNextRequestCarries() {
        final Context context = RuntimeEnvironment.getApplication();
        // Two slots, one per login round. Each round waits for its own slot before the next one
        // starts, so the two requests never overlap.
        final LoginBean[] login = new LoginBean[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            OkNetUtils.getBasePostLoginRequest(context, "http://api-host.example/index.php/Login/guestlogin")
                    .execute(new NormalTypeCallback<LoginBean>(LoginBean.class) {
                        @Override
                        public void onSuccess(Response<LoginBean> response) {
                            login[n] = response.body();
                        }
                    });
            StubBackend.waitFor("guest login", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return login[n] != null;
                }
            });
        }
        int uid = login[0].getMember().getUid();
        assertTrue(uid > 0);
        // A second login from the same device must return the same uid rather than create another
        // guest account.
        assertEquals("one guest account per device", uid, login[1].getMember().getUid());
        // The uid is also stored where HttpParamUtils reads it, and that is the value later
        // requests send.
        assertEquals(uid, HttpParamUtils.getUid(context));

        // initCommonParam yields URL-safe, unwrapped Base64 of a JSON object. Decoding it with the
        // same flags recovers the object, so its uid and token can be checked.
        JsonObject b = JsonParser.parseString(new String(Base64.decode(HttpParamUtils.initCommonParam(context),
                Base64.URL_SAFE | Base64.NO_WRAP))).getAsJsonObject();
        assertEquals(uid, b.get("uid").getAsInt());
        assertTrue(b.get("token").getAsString().length() > 0);

        final MineGoldBean[] mine = new MineGoldBean[1];
        // An ordinary request, not a login request. A status of 1 is only expected if the backend
        // recognised the session parameters set up above.
        OkNetUtils.getBasePostRequest(context, "http://api.example/index.php/Mycenter/mycenter")
                .execute(new NormalTypeCallback<MineGoldBean>(MineGoldBean.class) {
                    @Override
                    public void onSuccess(Response<MineGoldBean> response) {
                        mine[0] = response.body();
                    }
                });
        StubBackend.waitFor("my center", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mine[0] != null;
            }
        });
        assertEquals("the stand-in knows the session", 1, mine[0].getStatus());
    }
}
