/*
 * Drives the account and VIP screens in Robolectric and checks what they show and what reaches the
 * StandIn server. Each task test opens a screen with open, types with fill, clicks through toastOn
 * and follows each started intent with next. It then checks the toast, the record in Users, and,
 * through overHttps, that the route came over https. The rule tests feed a table of bad inputs
 * into one screen and compare the toast for each row. The helpers chain as signUp, logIn,
 * makePaid, userInfo: makePaid edits the store directly, so it must come after signUp and before
 * the userInfo refresh that reads it.
 */
package com.dordevio.pinyincards;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dordevio.pinyincards.activity.FankuiActivity;
import com.dordevio.pinyincards.activity.ForgetPasswordActivity;
import com.dordevio.pinyincards.activity.LoginActivity;
import com.dordevio.pinyincards.activity.LogoutActivity;
import com.dordevio.pinyincards.activity.MainActivity;
import com.dordevio.pinyincards.activity.NewRegisterActivity;
import com.dordevio.pinyincards.activity.PayActivity;
import com.dordevio.pinyincards.activity.PdfReaderActivity;
import com.dordevio.pinyincards.activity.PhoneCheckActivity;
import com.dordevio.pinyincards.activity.RegisterActivity;
import com.dordevio.pinyincards.activity.TraditionActivity;
import com.dordevio.pinyincards.activity.UserInfoActivity;
import com.dordevio.pinyincards.utils.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import standin.StandIn;
import standin.Users;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts and VIP: each task from its screen against the stand-in, then the rules those screens check. */
public class AccountTest extends AppTest {
    /**
     * Six characters, the lower bound of the 6–12 length rule the register and reset screens
     * enforce; signUp registers every helper-made account with it.
     */
    private static final String PWD = "abc123";

    // ---- the tasks ----

    @Test
    public void registerWithoutCode() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.register_text).performClick();
        // next(login) returns the intent the register link started, and open rebuilds that
        // activity from it, so this checks the link as well as the screen.
        NewRegisterActivity a = open(next(login));
        String phone = "13100000001";
        fill(a, R.id.phone_et, phone, R.id.phone_et_double, phone, R.id.password_et, PWD, R.id.password_et_double, PWD);
        assertEquals("注册成功，请登录！", toastOn(a, R.id.register));
        assertTrue(a.isFinishing());
        // The store keeps the password exactly as typed, so it compares equal to PWD.
        assertEquals(PWD, Users.get(phone).password);
        // The route must match StandIn's record character for character, double slash included.
        assertTrue(overHttps("POST /api/v1//users/signUp"));
    }

    @Test
    public void registerWithCode() throws Exception {
        PhoneCheckActivity check = open(PhoneCheckActivity.class);
        check.findViewById(R.id.register).performClick();
        RegisterActivity a = open(next(check));
        String phone = "13200000001";
        fill(a, R.id.phone_et, phone);
        assertEquals(" 验证码发送成功！", toastOn(a, R.id.send_code));
        TextView button = a.findViewById(R.id.send_code);
        assertFalse(button.isEnabled());
        // After a successful send the button is disabled and counts down; seeing the 59s label
        // shows the countdown has started.
        waitFor(() -> "59s".equals(button.getText().toString()));
        // Users.lastCode reads the code StandIn issued for this phone, so the test enters a code
        // the server will accept.
        fill(a, R.id.code_et, Users.lastCode(phone), R.id.password_et, PWD, R.id.nickname_et, "小王");
        assertEquals("注册成功，请登录！", toastOn(a, R.id.register));
        assertTrue(a.isFinishing());
        assertEquals("小王", Users.get(phone).user_name);
        // Registering with a code also marks the phone as active, unlike the register path without
        // a code.
        assertTrue(Users.get(phone).phone_active);
        assertTrue(overHttps("POST /api/v1//users/signUp"));
    }

    @Test
    public void logInStoresTheUserAndMineShowsIt() throws Exception {
        String phone = "13300000001";
        signUp(phone);
        // mine() returns the controller rather than the activity, so the test can pause and resume
        // MainActivity around the login.
        ActivityController<MainActivity> main = mine();
        assertEquals("注册/登录", text(main.get(), R.id.mine_vip));
        main.get().findViewById(R.id.mine_login_1).performClick();
        LoginActivity login = open(next(main.get()));
        // Pausing here lets main.resume() below act as a return to the Mine tab, which must then
        // re-read the stored login.
        main.pause();
        fill(login, R.id.usermame_et, phone, R.id.password_et, PWD);
        assertEquals("登录成功！", toastOn(login, R.id.login));
        assertTrue(login.isFinishing());
        assertTrue(UserInfoUtil.getLoginState(login));
        // A non-empty token is what later server calls send; the unknown-token test shows what
        // happens when it is rejected.
        assertFalse(UserInfoUtil.getToken(login).isEmpty());
        assertEquals(phone, UserInfoUtil.getUsername(login));
        main.resume();
        assertEquals(phone, text(main.get(), R.id.mine_name));
        assertEquals("普通用户", text(main.get(), R.id.mine_vip));
    }

    @Test
    public void userInfoRefreshesVipAndAPaidUserChecksThePhone() throws Exception {
        String phone = "13400000001";
        signUp(phone);
        assertEquals("登录成功！", logIn(phone, PWD));
        // A paid user whose phone is not active: the getUserInfo refresh then shows VIP, and
        // UserInfoActivity starts PhoneCheckActivity, which next(info) picks up.
        makePaid(phone, false);
        UserInfoActivity info = userInfo();
        assertEquals("VIP会员", text(info, R.id.userinfo_vip));
        // The day count comes from days = 30 set by makePaid, read back from the server.
        assertEquals("30天", text(info, R.id.userinfo_vipdate));
        PhoneCheckActivity check = open(next(info));
        fill(check, R.id.phone_et, phone);
        assertEquals(" 验证码发送成功！", toastOn(check, R.id.send_code));
        fill(check, R.id.code_et, Users.lastCode(phone));
        assertEquals("手机验证成功", toastOn(check, R.id.over_check));
        assertTrue(check.isFinishing());
        assertTrue(Users.get(phone).phone_active);
        assertTrue(overHttps("GET /api/v1//users/getUserInfo") && overHttps("PATCH /api/v1//users/activePhone"));
    }

    @Test
    public void forgotPassword() throws Exception {
        String phone = "13500000001";
        signUp(phone);
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.forgetpasswd).performClick();
        ForgetPasswordActivity a = open(next(login));
        fill(a, R.id.phone_et, phone);
        assertEquals(" 验证码发送成功！", toastOn(a, R.id.send_code));
        fill(a, R.id.code_et, Users.lastCode(phone), R.id.password_et, "new456", R.id.password2_et, "new456");
        assertEquals("密码重置成功，请登录！", toastOn(a, R.id.reset_btn));
        assertTrue(a.isFinishing());
        // The old password must now be refused, with the same toast as an unknown account.
        assertEquals("账号或密码错误", logIn(phone, PWD));
        assertEquals("登录成功！", logIn(phone, "new456"));
        assertTrue(overHttps("POST /api/v1//users/resetPassword"));
    }

    @Test
    public void logOutAndDeleteTheAccount() throws Exception {
        String phone = "13600000001";
        signUp(phone);
        logIn(phone, PWD);
        UserInfoActivity info = userInfo();
        info.findViewById(R.id.logout).performClick();
        // Advances the main looper's clock two seconds so that delayed posts, such as the logout
        // toast and finish, run before the checks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已退出", ShadowToast.getTextOfLatestToast());
        assertTrue(info.isFinishing());
        assertFalse(UserInfoUtil.getLoginState(info));

        logIn(phone, PWD);
        info = userInfo();
        info.findViewById(R.id.zhuxiao).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirming action sits on the negative button; checking its label first makes sure
        // the click below confirms rather than cancels.
        assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling lets the click's start of LogoutActivity be recorded before next(info) reads it.
        shadowOf(getMainLooper()).idle();
        LogoutActivity out = open(next(info));
        assertEquals("账号已注销", toastOn(out, R.id.logout_btn));
        assertFalse(UserInfoUtil.getLoginState(out));
        // Deleting removes the record from Users entirely, so logging in again gets the refusal
        // for an unknown account.
        assertNull(Users.get(phone));
        assertEquals("账号或密码错误", logIn(phone, PWD));
        assertTrue(overHttps("DELETE /api/v1//users/delete"));
    }

    @Test
    public void buyVipStaysUnpaidAndOnlyThePaidStoreOpensAGate() throws Exception {
        String phone = "13700000001";
        signUp(phone);
        logIn(phone, PWD);
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.come_vip).performClick();
        PayActivity pay = open(next(main.get()));
        RecyclerView list = pay.findViewById(R.id.pay_recycler);
        // The plan list is filled asynchronously; the test waits until all three plan rows are
        // laid out.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("月卡会员", text(list.getChildAt(0), R.id.vip_type));
        // Only the first plan carries the corner badge, and it is selected by default.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tv_vip_left_corner).getVisibility());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.tv_vip_left_corner).getVisibility());
        assertTrue(list.getChildAt(0).findViewById(R.id.vip_total_layout).isSelected());
        // Clicking the third row moves the selection away from the first, as the next two checks
        // show.
        list.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(list.getChildAt(0).findViewById(R.id.vip_total_layout).isSelected());
        assertTrue(list.getChildAt(2).findViewById(R.id.vip_total_layout).isSelected());
        // Payment never completes here, yet the order POST is still expected below.
        assertEquals("支付未完成", toastOn(pay, R.id.pay_btn));
        assertTrue(overHttps("POST /api/v1//orders"));

        // Paying changed nothing: after a refresh the gate still leads to PayActivity.
        userInfo();
        // im_ff_9 is a VIP-gated entry: for an unpaid user it starts PayActivity, for a paid one
        // PdfReaderActivity.
        TraditionActivity gate = open(TraditionActivity.class);
        gate.findViewById(R.id.im_ff_9).performClick();
        assertEquals(PayActivity.class.getName(), next(gate).getComponent().getClassName());

        // Only this direct store edit makes the user paid; userInfo() then refreshes the local VIP
        // state that the gate reads.
        makePaid(phone, true);
        userInfo();
        gate.findViewById(R.id.im_ff_9).performClick();
        assertEquals(PdfReaderActivity.class.getName(), next(gate).getComponent().getClassName());
        // Pause then resume makes the Mine tab re-read the refreshed VIP state.
        main.pause().resume();
        assertEquals("VIP会员", text(main.get(), R.id.mine_vip));
    }

    @Test
    public void feedback() throws Exception {
        ActivityController<MainActivity> main = mine();
        main.get().findViewById(R.id.mine_layout3).performClick();
        FankuiActivity a = open(next(main.get()));
        // Content of spaces alone counts as empty.
        fill(a, R.id.fankui_content, "  ");
        assertEquals("反馈内容不能为空", toastOn(a, R.id.fankui_submit));
        fill(a, R.id.fankui_content, "字太小了", R.id.fankui_contact, "qq 10001");
        assertEquals("提交成功，感谢您的反馈！", toastOn(a, R.id.fankui_submit));
        assertTrue(a.isFinishing());
        List<Users.Feedback> sent = Users.feedback();
        // The store appends feedback, so the last entry is the one this test sent.
        Users.Feedback last = sent.get(sent.size() - 1);
        assertEquals("字太小了", last.content);
        assertEquals("qq 10001", last.contact);
        assertTrue(overHttps("POST /api/v1//feedback"));
    }

    // ---- the rules the screens check ----

    @Test
    public void registerWithoutCodeChecksPhonesAndPasswordsAndRefusesATakenPhone() throws Exception {
        // p is never registered, so every row must fail before the server stores it; err is the
        // toast for a wrong phone length.
        String p = "13100000002", err = "请输入11位手机号";
        // Registered first so that the last row can hit the taken-phone refusal.
        signUp("13100000003");
        // Each row holds phone, repeated phone, password, repeated password and the expected
        // toast. For example, an 11-character phone containing a non-digit passes the length check
        // but gets the invalid-phone toast.
        String[][] cases = {
                {"", p, PWD, PWD, "请输入手机号"}, {p, "", PWD, PWD, "请输入手机号"},
                {p, p, "", PWD, "请输入密码"}, {p, p, PWD, "", "请输入密码"},
                {"1310000000", "1310000000", PWD, PWD, err}, {p, "1310000000", PWD, PWD, err},
                {p, "13100000004", PWD, PWD, "两次输入的手机号不一致"},
                {p, p, "abc12", "abc12", "密码长度需为6-12位"}, {p, p, PWD, "abc1234567890", "密码长度需为6-12位"},
                {p, p, PWD, "abc124", "两次输入的密码不一致"},
                {"1310000000@", "1310000000@", PWD, PWD, "请输入正确的手机号"},
                {"13100000003", "13100000003", PWD, PWD, "该手机号已注册"}};
        NewRegisterActivity a = open(NewRegisterActivity.class);
        for (String[] c : cases) {
            fill(a, R.id.phone_et, c[0], R.id.phone_et_double, c[1], R.id.password_et, c[2], R.id.password_et_double, c[3]);
            // The failure message names the row's inputs, so a failing row can be identified.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2] + "/" + c[3], c[4], toastOn(a, R.id.register));
        }
        assertNull(Users.get(p));
        // The taken phone keeps its original password, so the refused attempt changed nothing.
        assertEquals(PWD, Users.get("13100000003").password);
    }

    @Test
    public void registerWithCodeChecksItsFieldsAndRefusesAWrongCode() throws Exception {
        String p = "13200000002";
        RegisterActivity a = open(RegisterActivity.class);
        fill(a, R.id.phone_et, "");
        // An empty phone is refused before any code is sent, so the button stays enabled with no
        // countdown.
        assertEquals("手机号不能为空", toastOn(a, R.id.send_code));
        assertTrue(a.findViewById(R.id.send_code).isEnabled());
        // Rows hold phone, code, password, nickname and the expected toast; only the last reaches
        // the server's code check.
        String[][] cases = {
                {"", "1234", PWD, "小王", "请输入手机号"}, {p, "", PWD, "小王", "请输入验证码"},
                {p, "1234", "", "小王", "请输入密码"}, {p, "1234", "abc12", "小王", "密码长度需为6-12位"},
                {p, "1234", PWD, "", "昵称不能为空"},
                {p, "0000", PWD, "小王", "验证码错误"}};
        for (String[] c : cases) {
            fill(a, R.id.phone_et, c[0], R.id.code_et, c[1], R.id.password_et, c[2], R.id.nickname_et, c[3]);
            assertEquals(c[4], toastOn(a, R.id.register));
        }
        assertNull(Users.get(p));
    }

    @Test
    public void logInChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        signUp("13300000002");
        // A 12-digit account fails the length check; a wrong password and an unknown phone get the
        // same refusal from the server.
        String[][] cases = {{"", PWD, "账号不能为空"}, {"133000000020", PWD, "电话号码长度非法"},
                {"13300000002", "", "密码不能为空"}, {"13300000002", "abc124", "账号或密码错误"},
                {"13300000009", PWD, "账号或密码错误"}};
        for (String[] c : cases) assertEquals(c[2], logIn(c[0], c[1]));
        // While page is set, StandIn answers with this HTML page instead of its usual reply, and
        // login must show its failure toast; finally clears it so later requests get normal
        // answers.
        StandIn.page = "<html>请先登录网络</html>";
        try {
            assertEquals("登录失败", logIn("13300000002", PWD));
        } finally {
            StandIn.page = null;
        }
        // After the failure, the latest dialog (the progress dialog) is no longer showing, and no
        // login state is stored.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(UserInfoUtil.getLoginState(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void forgotPasswordChecksItsFieldsAndRefusesAWrongCodeOrUnknownPhone() throws Exception {
        String p = "13500000002";
        signUp(p);
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class);
        // Rows hold phone, code, password, repeated password and the expected toast; an unknown
        // phone gets the unregistered toast rather than the wrong-code one.
        String[][] cases = {
                {"", "1234", "new456", "new456", "请输入手机号"}, {p, "", "new456", "new456", "请输入验证码"},
                {p, "1234", "", "", "请输入密码"}, {p, "1234", "new45", "new45", "密码长度需为6-12位"},
                {p, "1234", "new456", "new457", "两次输入的密码不一致"},
                {"135000000020", "1234", "new456", "new456", "请输入11位手机号"},
                {p, "0000", "new456", "new456", "验证码错误"}, {"13500000009", "0000", "new456", "new456", "该手机号未注册"}};
        for (String[] c : cases) {
            fill(a, R.id.phone_et, c[0], R.id.code_et, c[1], R.id.password_et, c[2], R.id.password2_et, c[3]);
            assertEquals(c[4], toastOn(a, R.id.reset_btn));
        }
        // No row reset the password, so the registered one still holds.
        assertEquals(PWD, Users.get(p).password);
    }

    @Test
    public void anUnknownTokenSendsToLoginAndIsRefusedByPayAndDelete() throws Exception {
        // A token the server does not know, stored as if a session existed.
        UserInfoUtil.setToken(RuntimeEnvironment.getApplication(), "expired");
        UserInfoActivity info = open(UserInfoActivity.class);
        // The redirect and the toast arrive after the server's answer, so the test waits for both
        // before reading either.
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null && ShadowToast.shownToastCount() > 0);
        assertEquals(LoginActivity.class.getName(), next(info).getComponent().getClassName());
        assertEquals("用户登录过期，请重新登录!", ShadowToast.getTextOfLatestToast());

        PayActivity pay = open(PayActivity.class);
        RecyclerView list = pay.findViewById(R.id.pay_recycler);
        waitFor(() -> list.getChildCount() == 3);
        // The pay and delete refusals use the same expiry text as the redirect toast, minus the
        // final exclamation mark.
        assertEquals("用户登录过期，请重新登录", toastOn(pay, R.id.pay_btn));
        LogoutActivity out = open(LogoutActivity.class);
        assertEquals("用户登录过期，请重新登录", toastOn(out, R.id.logout_btn));
        // The account screen stays open after the refusal.
        assertFalse(out.isFinishing());
    }

    @Test
    public void phoneCheckChecksItsFieldsAndAWrongCodeLeavesThePhoneInactive() throws Exception {
        String phone = "13400000002";
        signUp(phone);
        logIn(phone, PWD);
        makePaid(phone, false);
        // As in the paid-user task, the refreshed UserInfoActivity starts PhoneCheckActivity for
        // this paid user whose phone is inactive.
        PhoneCheckActivity check = open(next(userInfo()));
        // The phone field is still empty, so sending a code is refused.
        assertEquals("手机号不能为空", toastOn(check, R.id.send_code));
        fill(check, R.id.phone_et, phone);
        assertEquals("请输入验证码", toastOn(check, R.id.over_check));
        fill(check, R.id.phone_et, "", R.id.code_et, "1234");
        assertEquals("请输入手机号", toastOn(check, R.id.over_check));
        fill(check, R.id.phone_et, phone, R.id.code_et, "0000");
        // The server's refusal shows as an AlertDialog, not a toast, so the wait polls that
        // dialog's message instead of using toastOn.
        check.findViewById(R.id.over_check).performClick();
        waitFor(() -> "手机验证失败，请重试！".equals(String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertFalse(check.isFinishing());
        // Resetting clears the last dialog, so the next wait matches only a dialog raised by the
        // next click.
        ShadowAlertDialog.reset();
        // An HTML page in place of the server's answer must lead to the same failure dialog.
        StandIn.page = "<html>请先登录网络</html>";
        try {
            check.findViewById(R.id.over_check).performClick();
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "手机验证失败，请重试！".equals(String.valueOf(
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        } finally {
            StandIn.page = null;
        }
        // Neither failure activated the phone.
        assertFalse(Users.get(phone).phone_active);
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Reads the target class from the intent's component and builds it with that intent, so
        // extras reach the new activity; setup runs it through create, start and resume.
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    private static Intent next(Activity a) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity, or null when none is left.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Types into the fields: id, text, id, text... */
    private static void fill(Activity a, Object... idsAndTexts) {
        // Arguments alternate view id and text; an odd count would index past the end on the last
        // id.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) a.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    /** Clicks the view and returns the toast it leads to, waiting for the server's answer if there is one. */
    private static String toastOn(Activity a, int id) throws Exception {
        // Counting before the click means a toast from an earlier step is not taken for this one;
        // waitFor fails after ten seconds if no new toast appears.
        int before = ShadowToast.shownToastCount();
        a.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The route's requests all came to the stand-in over https. */
    private static boolean overHttps(String route) {
        // Passes only if the route was seen with https and never with plain http.
        return StandIn.seen.contains("https " + route) && !StandIn.seen.contains("http " + route);
    }

    /** Registers through NewRegisterActivity (the user name is the phone). */
    private static void signUp(String phone) throws Exception {
        NewRegisterActivity a = open(NewRegisterActivity.class);
        fill(a, R.id.phone_et, phone, R.id.phone_et_double, phone, R.id.password_et, PWD, R.id.password_et_double, PWD);
        assertEquals("注册成功，请登录！", toastOn(a, R.id.register));
    }

    /** Logs in through LoginActivity and returns the toast it shows. */
    private static String logIn(String account, String password) throws Exception {
        LoginActivity a = open(LoginActivity.class);
        fill(a, R.id.usermame_et, account, R.id.password_et, password);
        return toastOn(a, R.id.login);
    }

    /** MainActivity showing the Mine tab. */
    private static ActivityController<MainActivity> mine() {
        // setup runs MainActivity to resumed; idling after the Mine tab click lets the tab's views
        // be shown before callers look them up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tab_mine).performClick();
        shadowOf(getMainLooper()).idle();
        return main;
    }

    /** Opens UserInfoActivity over a stale local day count and waits until getUserInfo's answer is shown. */
    private static UserInfoActivity userInfo() throws Exception {
        // -1 is set so the wait below can tell the server's day count has replaced it; a server
        // answer of -1 days would make the wait time out.
        UserInfoUtil.setVipdays(RuntimeEnvironment.getApplication(), -1);
        UserInfoActivity a = open(UserInfoActivity.class);
        waitFor(() -> !"-1天".equals(text(a, R.id.userinfo_vipdate)));
        return a;
    }

    /** Test code only: the stand-in's store says this user has paid (the stand-in itself never does). */
    private static void makePaid(String phone, boolean phoneActive) {
        Users.User u = Users.get(phone);
        // These fields are set directly on the store's record, so the next getUserInfo reports a
        // paid user with 30 days left.
        u.vip_type = 1;
        u.days = 30;
        u.expire_date = "2099-12-31";
        u.status = 1;
        u.phone_active = phoneActive;
    }
}
