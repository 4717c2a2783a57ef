/*
 * Robolectric tests of the phone login screen: getting an SMS code, logging in with a wrong and
 * then the right code, when the send and login buttons can be clicked, the sixty-second resend
 * countdown and the links in the login tip. The screen is reached from the main screen's drawer or
 * built directly. The shared server object from AppTestBase reports the code it issued for a
 * number. Steps that wait on the server use await. Countdown steps move time forward with idleFor.
 */
package com.galnero.mingcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.galnero.mingcha.storage.UserPrefs;
import com.galnero.mingcha.ui.activity.LoginActivity;
import com.galnero.mingcha.ui.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    /**
     * The one number here that passes the screen's checks; the refused variants below lack a digit
     * or start with 12.
     */
    private static final String MOBILE = "13800138000";

    @Test
    public void oneKeyLoginFallsBackToPhoneLoginWithTheSmsCode() throws Exception {
        MainActivity main = startMain();
        click(main, R.id.tv_user_phone);
        LoginActivity login = follow(main, LoginActivity.class);
        TextView phone = login.findViewById(R.id.edit_phone);
        TextView code = login.findViewById(R.id.edit_yzm);

        phone.setText(MOBILE);
        click(login, R.id.btn_send);
        await(() -> "验证码已发送".equals(toast()));
        String sent = server.smsCode(MOBILE);
        // Types a code that can never match: if the server issued 000000 the test types 111111,
        // otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        await(() -> "登录失败，请检查验证码".equals(toast()));
        // A rejected code leaves the screen open, so the user can retry with the same number.
        assertFalse(login.isFinishing());

        code.setText(sent);
        click(login, R.id.btn_login);
        // Success finishes the login screen, and only after that are the toast and the stored
        // phone checked.
        await(login::isFinishing);
        assertEquals("登录成功", toast());
        assertEquals(MOBILE, UserPrefs.getInstance().getPhone());
        // The drawer label on the main screen changes some time after login, so it is awaited
        // rather than asserted at once.
        await(() -> MOBILE.equals(text(main, R.id.tv_user_phone)));
    }

    @Test
    public void aBadNumberIsRefusedBySendAndByTheServer() throws Exception {
        startMain();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.edit_phone);
        // The empty, ten-digit and leading-12 numbers each must leave send unclickable; the number
        // is the assertion message, so a failure names its case.
        for (String bad : new String[]{"", "1380013800", "12800138000"}) {
            phone.setText(bad);
            assertFalse(bad, login.findViewById(R.id.btn_send).isClickable());
        }
        // The check on screen is the first; the server refuses such a number too.
        click(login, R.id.btn_send);
        await(() -> "验证码发送失败，请检查手机号".equals(toast()));
        // A refused send starts no countdown, so the button keeps its idle label.
        assertEquals("获取验证码", text(login, R.id.btn_send));
    }

    @Test
    public void loginIsClickableOnlyWithAValidNumberAndACode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.edit_phone);
        TextView code = login.findViewById(R.id.edit_yzm);
        // A code alone is not enough; login also needs a valid number.
        code.setText("123456");
        assertFalse(login.findViewById(R.id.btn_login).isClickable());
        phone.setText(MOBILE);
        assertTrue(login.findViewById(R.id.btn_send).isClickable());
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
        // Clearing the code disables login again, even with a valid number.
        code.setText("");
        assertFalse(login.findViewById(R.id.btn_login).isClickable());
        // One character counts as a code, so the disabled login that follows is due only to the
        // ten-digit number.
        code.setText("1");
        phone.setText("1380013800");
        assertFalse(login.findViewById(R.id.btn_login).isClickable());
    }

    @Test
    public void sendCodeCountsDownSixtySecondsAndAnEditedNumberStopsIt() throws Exception {
        startMain();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView phone = login.findViewById(R.id.edit_phone);
        phone.setText(MOBILE);
        click(login, R.id.btn_send);
        // Waits for both the issued code and the locked button, so the countdown has started
        // before time moves.
        await(() -> server.smsCode(MOBILE) != null && !login.findViewById(R.id.btn_send).isClickable());
        idleFor(1000);
        // After one second the label may read 59s or 58s, because the first tick can fall on
        // either side of the step.
        assertTrue(text(login, R.id.btn_send).matches("5[89]s"));
        // 1 s plus 59 s makes the full sixty seconds, after which the idle label and clickability
        // return.
        idleFor(59000);
        assertEquals("获取验证码", text(login, R.id.btn_send));
        assertTrue(login.findViewById(R.id.btn_send).isClickable());

        click(login, R.id.btn_send);
        await(() -> !login.findViewById(R.id.btn_send).isClickable());
        idleFor(3000);
        // Three seconds into a fresh countdown, editing the number resets the button at once.
        phone.setText("13800138001");
        assertEquals("获取验证码", text(login, R.id.btn_send));
        // A further second shows that the countdown does not resume behind the reset label.
        idleFor(1000);
        assertEquals("获取验证码", text(login, R.id.btn_send));
    }

    @Test
    public void loginLinksOpenTheAgreementAndThePrivacyPages() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The tip's link texts have no book-title brackets, unlike the consent dialog's links.
        assertPageLinks(login, login.findViewById(R.id.login_tip), "用户协议", "隐私政策");
    }
}
