/*
 * Exercises SMS-code login through UserMode and PersonalMode directly, without screens, each
 * request awaited through TestSupport.reply. A wrong code gets state "0" with a message, and the
 * right code yields a token stored under u_token that lets GET_MY_INFO return state "1" for the
 * account. After a later login the earlier token gets state "-1", and the ADMIN account logs in as
 * an admin.
 */
package com.quadevan.wanchebao;

import android.app.Activity;

import com.common.myapplibrary.gson.HttpResult;
import com.common.myapplibrary.utils.SharedPreferencesUtils;
import com.quadevan.wanchebao.entity.UserEntity;
import com.quadevan.wanchebao.info.InterfaceData;
import com.quadevan.wanchebao.model.PersonalMode;
import com.quadevan.wanchebao.model.UserMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.quadevan.wanchebao.TestSupport.ADMIN;
import static com.quadevan.wanchebao.TestSupport.SALES;
import static com.quadevan.wanchebao.TestSupport.params;
import static com.quadevan.wanchebao.TestSupport.reply;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in by SMS code through the app's UserMode against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void smsCodeLoginGivesATokenForAuthRequestsUntilTheNextLogin() {
        // The plain activity only gives the models a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserMode mode = new UserMode(activity);
        String code = TestSupport.smsCode(mode, SALES);
        HttpResult<?> wrong = (HttpResult<?>) reply(mode, () -> mode.sendPost(UserMode.POST_URL_LOGIN,
                InterfaceData.POST_URL_LOGIN, params("account", SALES, "msgCode", code.equals("000000") ? "111111" : "000000")));
        assertEquals("0", wrong.getState());
        assertEquals("验证码错误", wrong.getMsg());

        UserEntity first = TestSupport.login(SALES);
        assertEquals("李娜", first.getNickname());
        assertFalse(first.isAdmin());
        assertEquals(first.getToken(), SharedPreferencesUtils.getParam("u_token", ""));
        PersonalMode personal = new PersonalMode(activity);
        Runnable whoAmI = () -> personal.sendGet(PersonalMode.GET_MY_INFO, InterfaceData.GET_MY_INFO, null);
        HttpResult<UserEntity> me = (HttpResult<UserEntity>) reply(personal, whoAmI);
        assertEquals("1", me.getState());
        assertEquals(SALES, me.getData().getAccount());

        // a second login replaces the token: the first one no longer counts
        TestSupport.login(SALES);
        // Putting the first token back makes the next request carry it, so the server's answer
        // shows whether it still counts.
        SharedPreferencesUtils.setParam("u_token", first.getToken());
        assertEquals("-1", ((HttpResult<?>) reply(personal, whoAmI)).getState());
        assertTrue(TestSupport.login(ADMIN).isAdmin());
    }
}
