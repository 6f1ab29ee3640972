/*
 * Drives the app's account screens end to end under Robolectric. Each test builds activities,
 * types into their fields, clicks their buttons and follows the intents they start. The standin
 * AccountArea, AppArea, ApiServer and CloudServer play the servers and are queried afterwards for
 * what was stored. Before every test the ApiServer is started, the defaults and RequestManager are
 * set up, and the stored user id and recent device cache are cleared, so each test starts logged
 * out with no saved accounts. newPhone, started and next supply fresh numbers and wait for
 * screens. askCode, enterCode, setPassword, accountTab, sdkAccount and logIn chain these into
 * multi-screen jobs that the tests reuse.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;

import com.iflytek.vbox.embedded.common.ServerConfigLoader;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.iflytek.vbox.embedded.controller.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AccountArea;
import standin.ApiServer;
import standin.CloudServer;

/** Account jobs through their screens, from a logged-out user (or logged in where the job needs it). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Incremented by each newPhone call, so two numbers made from the same nanoTime value still
     * differ in their last digit.
     */
    private static int phones;

    @Before
    public void loggedOutOnWifi() {
        android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.WIFI_SERVICE);
        shadowOf(wifi).setDhcpInfo(new android.net.DhcpInfo());
        ApiServer.start();
        ServerConfigLoader.applyDefaults();
        RequestManager.init(RuntimeEnvironment.getApplication());
        // Clearing the stored user id and the saved account list gives each test its logged-out
        // start. The account-switching test relies on this when it counts two, then three, saved
        // accounts.
        VboxPrefs.getInstance().setJdUserId("");
        com.iflytek.vbox.account.RecentDeviceCache.getInstance().clearDevices("");
    }

    /** A phone number no account has yet. */
    static String newPhone() {
        // The eight digits are the low seven decimal digits of nanoTime, times ten, plus the last
        // digit of the counter. With nanoTime ending in 1234567 and phones becoming 3, the value
        // is 12345673 and the number is 13912345673. The largest value, 9999999*10+9, still fits
        // the eight places.
        return String.format("139%08d", (System.nanoTime() % 10000000) * 10 + (++phones % 10));
    }

    /**
     * Opens the login screen with login_type "phone", the same extra the quit test expects the app
     * itself to pass.
     */
    private static PhoneAndJDLoginActivity phoneLogin() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneAndJDLoginActivity.class);
        intent.putExtra("login_type", "phone");
        return Robolectric.buildActivity(PhoneAndJDLoginActivity.class, intent).setup().get();
    }

    /**
     * Replaces the field's text, so typing into a field again overwrites what was typed before.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Waits for the screen started last of this class (passing over others started meanwhile); returns its intent. */
    private static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        // A one-element array carries the match out of the lambda, which may only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        await(() -> {
            // getNextStartedActivity removes each intent it returns. Every check therefore resumes
            // where the last one stopped, and an intent is never matched twice. The loop ends on a
            // match or when nothing more has been started.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // An intent for another class leaves found[0] null, so the loop moves on to the
                // next intent.
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            // Returning false while nothing has matched makes await check again.
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the screen to start this one and opens it with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
        // Building the activity from the intent the app started passes on whatever extras the app
        // put into it.
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    @Test
    public void aPhoneLoginWithABoundSpeakerOpensHomeAndWithoutOneTheSetUp() throws Exception {
        String phone = newPhone();
        String user = AccountArea.get().register(phone, "secret1");
        // The bound speaker is what sends this login to home; the second user below has none.
        AccountArea.get().bindSpeaker(user);
        PhoneAndJDLoginActivity login = phoneLogin();
        type(login, R.id.phone_number, phone);
        type(login, R.id.user_password, "secret1");
        login.findViewById(R.id.login_but).performClick();
        started(login, VBOXMainActivity.class);
        // The login stores both the server's user id and the phone number typed.
        assertEquals(user, VboxPrefs.getInstance().getJdUserId());
        assertEquals(phone, VboxPrefs.getInstance().getLastPhone());

        // no speaker bound and none on the LAN: set-up
        String other = newPhone();
        String second = AccountArea.get().register(other, "secret2");
        PhoneAndJDLoginActivity again = phoneLogin();
        type(again, R.id.phone_number, other);
        type(again, R.id.user_password, "secret2");
        again.findViewById(R.id.login_but).performClick();
        started(again, YouthLinkNetStart.class);
        assertEquals(second, VboxPrefs.getInstance().getJdUserId());
    }

    @Test
    public void aPhoneLoginNeedsBothFieldsAndAWrongPasswordIsRefused() throws Exception {
        String phone = newPhone();
        AccountArea.get().register(phone, "secret1");
        PhoneAndJDLoginActivity login = phoneLogin();
        type(login, R.id.phone_number, phone);
        // With only the number typed, the login button is disabled. Any password, even a wrong
        // one, enables it, so the click reaches the login request and the refusal has to be
        // awaited.
        assertFalse(login.findViewById(R.id.login_but).isEnabled());
        type(login, R.id.user_password, "wrong!");
        assertTrue(login.findViewById(R.id.login_but).isEnabled());
        login.findViewById(R.id.login_but).performClick();
        await(() -> "手机号或密码错误".equals(toast()));
        // After the refusal no screen has been started, and the stored user id keeps the empty
        // value that the setup wrote.
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertEquals("", VboxPrefs.getInstance().getJdUserId());
    }

    /** PhoneRegister with this code type, the phone typed (and the terms ticked) and sent: the code screen it opens. */
    private static PhoneVcodeActivity askCode(String vcodeType, String phone) throws Exception {
        // vcode_type sets the job of the register screen: the tests pass "11" to register and "2"
        // to reset a password. For binding, the other-accounts screen opens this screen itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneRegisterActivity.class);
        intent.putExtra("vcode_type", vcodeType);
        PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class, intent).setup().get();
        type(register, R.id.phone_user_name, phone);
        ((android.widget.CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        register.findViewById(R.id.phone_login).performClick();
        return next(register, PhoneVcodeActivity.class);
    }

    /** The code screen with the code typed and sent: the password screen it opens. */
    private static PhonePasswordActivity enterCode(PhoneVcodeActivity vcode, String code) throws Exception {
        // The code is typed on the screen that askCode returned. next then waits for the password
        // screen that the app opens once the code is accepted.
        type(vcode, R.id.phone_vcode, code);
        vcode.findViewById(R.id.phone_vcode_next).performClick();
        return next(vcode, PhonePasswordActivity.class);
    }

    /**
     * Fills both password fields and saves. What follows (set-up, the login screen, or a toast for
     * a mismatch) is left to the caller to check.
     */
    private static void setPassword(PhonePasswordActivity password, String first, String second) {
        type(password, R.id.phone_user_password, first);
        type(password, R.id.phone_user_password_again, second);
        password.findViewById(R.id.phone_vcode_next).performClick();
    }

    @Test
    public void aPhoneAccountIsRegisteredBySmsCodeAndLogsIn() throws Exception {
        String phone = newPhone();
        PhoneVcodeActivity vcode = askCode("11", phone);
        // The code screen shows the number the code was sent to.
        assertEquals(phone, text(vcode, R.id.phone_vcode_phonenumber));
        PhonePasswordActivity password = enterCode(vcode, AccountArea.get().lastVcode(phone, "11"));
        setPassword(password, "secret9", "secret9");
        // Registration also logs the user in: a user id is stored, and because there is no
        // speaker, set-up opens.
        started(password, YouthLinkNetStart.class);
        String user = VboxPrefs.getInstance().getJdUserId();
        assertEquals(phone, ApiServer.string(AccountArea.get().byId(user), "telno"));
        assertEquals("secret9", ApiServer.string(AccountArea.get().byId(user), "password"));
    }

    @Test
    public void registerRulesABadNumberATakenOneAWrongCodeAndPasswordsThatDiffer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneRegisterActivity.class);
        intent.putExtra("vcode_type", "11");
        PhoneRegisterActivity register = Robolectric.buildActivity(PhoneRegisterActivity.class, intent).setup().get();
        // The hyphen makes the number malformed. With the terms box still unticked, the send
        // button is disabled.
        type(register, R.id.phone_user_name, "138-0013800");
        assertFalse(register.findViewById(R.id.phone_login).isEnabled());
        ((android.widget.CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        register.findViewById(R.id.phone_login).performClick();
        // The malformed number is refused with phoneNumError straight away; no await is needed.
        assertEquals(register.getString(R.string.phoneNumError), toast());
        // a number with an account
        String taken = newPhone();
        AccountArea.get().register(taken, "secret1");
        // The same register screen is reused; type replaces the malformed number with the taken
        // one.
        type(register, R.id.phone_user_name, taken);
        register.findViewById(R.id.phone_login).performClick();
        // A taken number is refused only after the server answers, so the toast is awaited, and no
        // code screen opens.
        await(() -> "该手机号已注册".equals(toast()));
        assertNull(shadowOf(register).peekNextStartedActivity());
        // a wrong code, then passwords that differ
        String phone = newPhone();
        PhoneVcodeActivity vcode = askCode("11", phone);
        // Prefixing "x" makes the typed code differ from the recorded one.
        type(vcode, R.id.phone_vcode, "x" + AccountArea.get().lastVcode(phone, "11"));
        vcode.findViewById(R.id.phone_vcode_next).performClick();
        await(() -> "验证码错误".equals(toast()));
        // The same code screen still accepts the right code afterwards and opens the password
        // screen.
        PhonePasswordActivity password = enterCode(vcode, AccountArea.get().lastVcode(phone, "11"));
        setPassword(password, "secret9", "secret8");
        // Differing passwords are refused at once with input_pwd_error_twice.
        assertEquals(password.getString(R.string.input_pwd_error_twice), toast());
        // No account exists for the number: only the password step completes a registration.
        assertNull(AccountArea.get().byPhone(phone));
    }

    @Test
    public void aForgottenPasswordIsResetBySmsAndTheNewOneLogsIn() throws Exception {
        String phone = newPhone();
        String user = AccountArea.get().register(phone, "secret1");
        // askCode passes type "2" for the reset screen, but the code is read under "21", the type
        // this reset request is recorded with.
        PhonePasswordActivity password = enterCode(askCode("2", phone), AccountArea.get().lastVcode(phone, "21"));
        setPassword(password, "secret2", "secret2");
        // A successful reset opens the login screen and shows reset_success.
        started(password, PhoneAndJDLoginActivity.class);
        assertEquals(password.getString(R.string.reset_success), toast());
        // the reset screen closes behind the login
        assertTrue(password.isFinishing());
        // The server's copy of the user now holds the new password.
        assertEquals("secret2", ApiServer.string(AccountArea.get().byId(user), "password"));
        // a number without an account gets no code
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneRegisterActivity.class);
        intent.putExtra("vcode_type", "2");
        PhoneRegisterActivity reset = Robolectric.buildActivity(PhoneRegisterActivity.class, intent).setup().get();
        type(reset, R.id.phone_user_name, newPhone());
        reset.findViewById(R.id.phone_login).performClick();
        await(() -> "该手机号未注册".equals(toast()));
    }

    /**
     * A user who logged in by phone (no speaker bound yet: set-up opens) and opened the app again:
     * the launcher opens home, and the user taps the account tab.
     */
    private static VBOXMainActivity accountTab(String phone, String password) throws Exception {
        // The user is registered without a speaker, so this login ends on set-up.
        AccountArea.get().register(phone, password);
        PhoneAndJDLoginActivity login = phoneLogin();
        type(login, R.id.phone_number, phone);
        type(login, R.id.user_password, password);
        login.findViewById(R.id.login_but).performClick();
        started(login, YouthLinkNetStart.class);
        // Starting LauncherActivity with the package's launch intent reopens the app. With a user
        // id now stored, it goes on to the main screen, which next waits for.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        VBOXMainActivity home = next(launcher, VBOXMainActivity.class);
        home.findViewById(R.id.main_tab_account).performClick();
        // Called after the tab click so the tab's pending work runs before callers read its views.
        idle();
        return home;
    }

    @Test
    public void thePasswordIsChangedFromTheAccountTabAndTheUserLogsInAgain() throws Exception {
        String phone = newPhone();
        VBOXMainActivity home = accountTab(phone, "secret1");
        // The change-password entry on the account tab opens the change screen.
        home.findViewById(R.id.accout_change_password).performClick();
        ChangePassActivity change = next(home, ChangePassActivity.class);
        type(change, R.id.accout_old_passinfo, "secret1");
        type(change, R.id.accout_new_passinfo, "secret7");
        type(change, R.id.accout_new_dpassinfo, "secret7");
        change.findViewById(R.id.save_password).performClick();
        // A saved change sends the user to the login screen, and the change screen closes.
        started(change, PhoneAndJDLoginActivity.class);
        assertTrue(change.isFinishing());
        assertEquals("secret7", ApiServer.string(AccountArea.get().byPhone(phone), "password"));
    }

    @Test
    public void changePasswordRulesShortDifferingAndAWrongOldPassword() throws Exception {
        String phone = newPhone();
        accountTab(phone, "secret1");
        // The change screen is built directly here; accountTab only serves to log the user in.
        ChangePassActivity change = Robolectric.buildActivity(ChangePassActivity.class).setup().get();
        type(change, R.id.accout_old_passinfo, "secret1");
        type(change, R.id.accout_new_passinfo, "short");
        type(change, R.id.accout_new_dpassinfo, "short");
        // New passwords of five characters leave save disabled.
        assertFalse(change.findViewById(R.id.save_password).isEnabled());
        type(change, R.id.accout_new_passinfo, "secret7");
        type(change, R.id.accout_new_dpassinfo, "secret8");
        change.findViewById(R.id.save_password).performClick();
        // Seven-character new passwords that differ are refused at once with
        // input_pwd_error_twice.
        assertEquals(change.getString(R.string.input_pwd_error_twice), toast());
        // Now the new passwords match but the old one is wrong. That can only be judged by the
        // server, so its toast is awaited.
        type(change, R.id.accout_old_passinfo, "secret0");
        type(change, R.id.accout_new_dpassinfo, "secret7");
        change.findViewById(R.id.save_password).performClick();
        await(() -> "原密码错误".equals(toast()));
        // The refused change leaves the screen open and the stored password unchanged.
        assertFalse(change.isFinishing());
        assertEquals("secret1", ApiServer.string(AccountArea.get().byPhone(phone), "password"));
    }

    @Test
    public void theNicknameIsEditedAndPushSwitchedOffOnTheAccountTab() throws Exception {
        String phone = newPhone();
        VBOXMainActivity home = accountTab(phone, "secret1");
        String user = VboxPrefs.getInstance().getJdUserId();
        // Before a nickname is set, the tab shows the phone number as the name.
        assertEquals(phone, text(home, R.id.account_name));
        assertEquals("V1.0.0", text(home, R.id.tv_dingdong_version));
        home.findViewById(R.id.account_name).performClick();
        // Tapping the name opens the nickname dialog, which is the latest dialog shown.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.set_nickname_edit)).setText("Anna");
        dialog.findViewById(R.id.set_nickname_save_commit).performClick();
        await(() -> "Anna".equals(text(home, R.id.account_name)));
        assertEquals(home.getString(R.string.set_nickname_success), toast());
        assertEquals("Anna", ApiServer.string(AccountArea.get().byId(user), "nickname"));

        home.findViewById(R.id.account_noti_switch).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.reset_yes_btn).performClick();
        await(() -> !VboxPrefs.getInstance().getMessageType());
        assertFalse(standin.AppArea.get().isPushOpen(user));
    }

    @Test
    public void quittingTheAccountReturnsToThePhoneLoginAndForgetsTheAccount() throws Exception {
        VBOXMainActivity home = accountTab(newPhone(), "secret1");
        home.findViewById(R.id.account_quit_account).performClick();
        // The quit button shows a popup window rather than a dialog; pop_delete in it confirms.
        android.widget.PopupWindow quit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        quit.getContentView().findViewById(R.id.pop_delete).performClick();
        Intent intent = started(home, PhoneAndJDLoginActivity.class);
        // The login screen opens in phone mode.
        assertEquals("phone", intent.getStringExtra("login_type"));
        assertTrue(home.isFinishing());
        // Quitting also empties the recent device cache, the app's list of saved accounts.
        assertTrue(com.iflytek.vbox.account.RecentDeviceCache.getInstance().getDevices().isEmpty());
    }

    /**
     * Reaches the login screen the way the app does, from the login chooser, so the screen gets
     * whatever extras the chooser sets. phoneLogin, by contrast, sets login_type itself.
     */
    private static PhoneAndJDLoginActivity sdkLogin() throws Exception {
        LoginNewActivity choose = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        choose.findViewById(R.id.login_new_jd_layout).performClick();
        return next(choose, PhoneAndJDLoginActivity.class);
    }

    /**
     * Returns the dialog most recently shown anywhere, so callers read it right after the action
     * that opens it.
     */
    private static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the reset_title text of the latest dialog; the tests use it for several different
     * messages.
     */
    private static String dialogText() {
        return ((android.widget.TextView) dialog().findViewById(R.id.reset_title)).getText().toString();
    }

    @Test
    public void anSdkAccountIsRegisteredBySmsAndLogsInWithItsPassword() throws Exception {
        // nothing in the app opens the registration screen (no dialog passes "toRegist")
        String phone = newPhone();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_number, phone);
        ((android.widget.CheckBox) register.findViewById(R.id.registered_agreement)).setChecked(true);
        // Sending asks first: a dialog states the number the SMS goes to, and its yes button opens
        // the code screen.
        register.findViewById(R.id.registered_next_but).performClick();
        idle();
        assertEquals(register.getString(R.string.will_send_sms_to) + phone, dialogText());
        dialog().findViewById(R.id.reset_yes_btn).performClick();
        InputCodeActivity code = next(register, InputCodeActivity.class);
        // The login SDK helper's lastMessageCode gives the code issued for this number.
        type(code, R.id.et_code_input, jd.wjlogin_sdk.common.WJLoginHelper.lastMessageCode(phone));
        code.findViewById(R.id.btn_next_code).performClick();
        SetPasswordActivity password = next(code, SetPasswordActivity.class);
        // A five-character password is refused in a dialog with pwd_is_short, and the screen stays
        // open for a second try.
        type(password, R.id.et_password, "short");
        password.findViewById(R.id.btn_ok).performClick();
        assertEquals(password.getString(R.string.pwd_is_short), dialogText());
        type(password, R.id.et_password, "secret1");
        password.findViewById(R.id.btn_ok).performClick();
        started(password, YouthLinkNetStart.class);
        String user = VboxPrefs.getInstance().getJdUserId();
        // The server user created for this SDK account carries opentype "4". openAccount and
        // bindAccount take the same value for such accounts in later tests.
        assertEquals("4", ApiServer.string(AccountArea.get().byId(user), "opentype"));

        // the same account now logs in with its password: the same user
        VboxPrefs.getInstance().setJdUserId("");
        PhoneAndJDLoginActivity again = sdkLogin();
        type(again, R.id.phone_number, phone);
        type(again, R.id.user_password, "secret1");
        again.findViewById(R.id.login_but).performClick();
        started(again, YouthLinkNetStart.class);
        assertEquals(user, VboxPrefs.getInstance().getJdUserId());

        // and on the partner login screen's weilian path: the server login follows the SDK's
        VboxPrefs.getInstance().setJdUserId("");
        Intent weilian = new Intent(RuntimeEnvironment.getApplication(), WeilianAndMeijuLoginActivity.class)
                .putExtra("login_type", "weilian");
        // In weilian mode the partner screen takes the SDK account's number and password, closes,
        // and ends in the same user.
        WeilianAndMeijuLoginActivity partner = Robolectric.buildActivity(WeilianAndMeijuLoginActivity.class, weilian).setup().get();
        type(partner, R.id.weilian_number, phone);
        type(partner, R.id.user_password, "secret1");
        partner.findViewById(R.id.login_but).performClick();
        started(partner, YouthLinkNetStart.class);
        assertTrue(partner.isFinishing());
        assertEquals(user, VboxPrefs.getInstance().getJdUserId());
    }

    @Test
    public void sdkRulesAnUnknownAccountAWrongPasswordAWrongSmsCodeAndANumberAlreadyRegistered() throws Exception {
        String phone = newPhone();
        PhoneAndJDLoginActivity unknown = sdkLogin();
        type(unknown, R.id.phone_number, phone);
        type(unknown, R.id.user_password, "secret1");
        // A number with no account: the login answers with account_not_exist in a dialog.
        unknown.findViewById(R.id.login_but).performClick();
        idle();
        assertEquals(unknown.getString(R.string.account_not_exist), dialogText());
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_number, phone);
        ((android.widget.CheckBox) register.findViewById(R.id.registered_agreement)).setChecked(true);
        register.findViewById(R.id.registered_next_but).performClick();
        idle();
        dialog().findViewById(R.id.reset_yes_btn).performClick();
        InputCodeActivity code = next(register, InputCodeActivity.class);
        // A wrong code is answered with a toast and leaves the code screen in place, so the right
        // code can be typed next.
        type(code, R.id.et_code_input, "x");
        code.findViewById(R.id.btn_next_code).performClick();
        idle();
        assertEquals("The SMS code is wrong or has expired", toast());
        type(code, R.id.et_code_input, jd.wjlogin_sdk.common.WJLoginHelper.lastMessageCode(phone));
        code.findViewById(R.id.btn_next_code).performClick();
        SetPasswordActivity password = next(code, SetPasswordActivity.class);
        type(password, R.id.et_password, "secret1");
        password.findViewById(R.id.btn_ok).performClick();
        started(password, YouthLinkNetStart.class);
        // registered: a second registration is offered to unbind the number
        RegisterActivity twice = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(twice, R.id.phone_number, phone);
        ((android.widget.CheckBox) twice.findViewById(R.id.registered_agreement)).setChecked(true);
        twice.findViewById(R.id.registered_next_but).performClick();
        idle();
        assertEquals(twice.getString(R.string.unbindMsg), dialogText());
        // a wrong password
        VboxPrefs.getInstance().setJdUserId("");
        PhoneAndJDLoginActivity login = sdkLogin();
        type(login, R.id.phone_number, phone);
        type(login, R.id.user_password, "secret2");
        // A wrong password is answered with a toast, and the stored id stays empty.
        login.findViewById(R.id.login_but).performClick();
        idle();
        assertEquals("The account or password is wrong", toast());
        assertEquals("", VboxPrefs.getInstance().getJdUserId());
    }

    @Test
    public void weChatQqAndWeiboLoginsShowThatTheirAppsAreMissing() throws Exception {
        LoginNewActivity choose = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
        // Each social login button is answered with a toast. The first is shown straight away; the
        // other two need idle first. None of them opens a screen.
        choose.findViewById(R.id.weixin_login).performClick();
        assertEquals(choose.getString(R.string.uninstall_wx_app), toast());
        choose.findViewById(R.id.qq_login).performClick();
        idle();
        assertEquals(choose.getString(R.string.failed), toast());
        choose.findViewById(R.id.weibo_login).performClick();
        idle();
        assertEquals("Weibo is not installed", toast());
        assertNull(shadowOf(choose).peekNextStartedActivity());
    }

    /** Logs in by phone on the login screen; waits for the screen the login routes to. */
    static void logIn(String phone, String password, Class<? extends Activity> routed) throws Exception {
        PhoneAndJDLoginActivity login = phoneLogin();
        type(login, R.id.phone_number, phone);
        type(login, R.id.user_password, password);
        login.findViewById(R.id.login_but).performClick();
        started(login, routed);
    }

    /** An SDK account registered through its screens (as the SDK registration test does), which also logs it in. */
    private static void sdkAccount(String phone, String password) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.phone_number, phone);
        ((android.widget.CheckBox) register.findViewById(R.id.registered_agreement)).setChecked(true);
        register.findViewById(R.id.registered_next_but).performClick();
        idle();
        dialog().findViewById(R.id.reset_yes_btn).performClick();
        InputCodeActivity code = next(register, InputCodeActivity.class);
        type(code, R.id.et_code_input, jd.wjlogin_sdk.common.WJLoginHelper.lastMessageCode(phone));
        code.findViewById(R.id.btn_next_code).performClick();
        SetPasswordActivity set = next(code, SetPasswordActivity.class);
        type(set, R.id.et_password, password);
        set.findViewById(R.id.btn_ok).performClick();
        started(set, YouthLinkNetStart.class);
    }

    @Test
    public void theUserAddsAnAccountAndSwitchesBetweenSavedAccounts() throws Exception {
        String sdk = newPhone();
        // The SDK account is created first and logs in. Its user id is kept for the add-account
        // step at the end.
        sdkAccount(sdk, "secret3");
        String sdkUser = VboxPrefs.getInstance().getJdUserId();
        // Clearing the list after that login leaves only the two phone logins below as saved
        // accounts, hence two rows.
        com.iflytek.vbox.account.RecentDeviceCache.getInstance().clearDevices("");
        String first = newPhone(), second = newPhone();
        String firstUser = AccountArea.get().register(first, "secret1");
        String secondUser = AccountArea.get().register(second, "secret2");
        // Only the second user has a speaker, so the first login routes to set-up and the second
        // to home.
        AccountArea.get().bindSpeaker(secondUser);
        logIn(first, "secret1", YouthLinkNetStart.class);
        logIn(second, "secret2", VBOXMainActivity.class);

        UserManagerActivity users = Robolectric.buildActivity(UserManagerActivity.class).setup().get();
        ListView list = users.findViewById(R.id.user_manager_user_lv);
        assertEquals(2, items(list));
        // Rows are listed with the latest login first: second, then first. Joining both texts
        // checks the order in one assertion.
        assertEquals(second + first, rowText(list, 0) + rowText(list, 1));
        // the current account lists its speaker
        list.performItemClick(null, row(list, 0), 0);
        CurrentUserActivity current = next(users, CurrentUserActivity.class);
        ListView speakers = ((com.handmark.pulltorefresh.library.PullToRefreshListView) current.findViewById(R.id.current_user_listview)).getRefreshableView();
        // The current user's speaker list fills after loading, so the test waits for its one row.
        // The button on this screen reads login_out_curr_account.
        await(() -> items(speakers) == 1);
        assertEquals(current.getString(R.string.login_out_curr_account), text(current, R.id.login_out_text));
        // the other one is switched to
        list.performItemClick(null, row(list, 1), 0);
        CurrentUserActivity other = next(users, CurrentUserActivity.class);
        assertEquals(first, text(other, R.id.current_user_name));
        // On the other account the same button switches to it. The stored id becomes the first
        // user's, that account moves to the top of the saved list, and, with no speaker, set-up
        // opens.
        other.findViewById(R.id.login_out_text).performClick();
        started(other, YouthLinkNetStart.class);
        assertEquals(firstUser, VboxPrefs.getInstance().getJdUserId());
        assertEquals(first, com.iflytek.vbox.account.RecentDeviceCache.getInstance().getDevices().get(0).getUserAccount());

        // an account is added with the login SDK's name and password
        users.findViewById(R.id.vbox_manager_add_ll).performClick();
        AddUserLoginActivity add = next(users, AddUserLoginActivity.class);
        type(add, R.id.user_name, sdk);
        type(add, R.id.user_password, "secret3");
        add.findViewById(R.id.login_but).performClick();
        started(add, YouthLinkNetStart.class);
        assertEquals(sdkUser, VboxPrefs.getInstance().getJdUserId());
        // Adding the SDK account logs it in, so the saved list grows to three with it on top.
        assertEquals(3, com.iflytek.vbox.account.RecentDeviceCache.getInstance().getDevices().size());
        assertEquals(sdkUser, com.iflytek.vbox.account.RecentDeviceCache.getInstance().getDevices().get(0).getUserId());
    }

    /**
     * Reads the bind state label inside one row of the other-accounts screen; the row is given by
     * its view id.
     */
    private static String state(Activity screen, int row) {
        return ((android.widget.TextView) screen.findViewById(row).findViewById(R.id.bind_third_state)).getText().toString();
    }

    @Test
    public void anSdkUserBindsAPhoneAndMayNotUnbindItsOnlyAccount() throws Exception {
        // what a login with the SDK account stores
        String user = AccountArea.get().openAccount("4", "jd_" + newPhone());
        VboxPrefs.getInstance().setJdUserId(user);
        OtherAccountActivity other = Robolectric.buildActivity(OtherAccountActivity.class).setup().get();
        // The screen loads the bindings before showing them, so the test waits until the SDK row
        // reads unbind. The phone row reads bind.
        await(() -> other.getString(R.string.unbind).equals(state(other, R.id.bind_jd)));
        assertEquals(other.getString(R.string.bind), state(other, R.id.bind_phone));
        other.findViewById(R.id.bind_jd).performClick();
        // Unbinding the only account the user has is refused at once with only_account.
        assertEquals(other.getString(R.string.only_account), toast());

        // a phone with an account of its own is refused
        String taken = newPhone();
        AccountArea.get().register(taken, "secret1");
        other.findViewById(R.id.bind_phone).performClick();
        // The bind-phone row opens the register screen, used here for binding.
        PhoneRegisterActivity bind = next(other, PhoneRegisterActivity.class);
        type(bind, R.id.phone_user_name, taken);
        bind.findViewById(R.id.phone_login).performClick();
        // A number with its own account is refused by showing ll_repeat_binding, not by a toast,
        // and the screen stays open for another number.
        await(() -> bind.findViewById(R.id.ll_repeat_binding).getVisibility() == android.view.View.VISIBLE);
        // a new one is bound by its SMS code
        String phone = newPhone();
        type(bind, R.id.phone_user_name, phone);
        bind.findViewById(R.id.phone_login).performClick();
        PhoneVcodeActivity vcode = next(bind, PhoneVcodeActivity.class);
        // Bind codes are recorded under type "31".
        type(vcode, R.id.phone_vcode, AccountArea.get().lastVcode(phone, "31"));
        vcode.findViewById(R.id.phone_vcode_next).performClick();
        await(vcode::isFinishing);
        assertEquals(vcode.getString(R.string.bind_success), toast());
        // A freshly built screen loads the bindings again, and the phone row now reads unbind.
        OtherAccountActivity again = Robolectric.buildActivity(OtherAccountActivity.class).setup().get();
        await(() -> again.getString(R.string.unbind).equals(state(again, R.id.bind_phone)));
    }

    @Test
    public void aBoundAccountIsUnboundOnConfirmButNotTheAccountLoggedInWith() throws Exception {
        // a phone user who bound an SDK account earlier
        String user = AccountArea.get().register(newPhone(), "secret1");
        // bindAccount attaches an SDK account to the phone user, so the SDK row reads unbind once
        // loaded.
        AccountArea.get().bindAccount(user, "4", "jd_" + newPhone());
        VboxPrefs.getInstance().setJdUserId(user);
        OtherAccountActivity other = Robolectric.buildActivity(OtherAccountActivity.class).setup().get();
        await(() -> other.getString(R.string.unbind).equals(state(other, R.id.bind_jd)));
        other.findViewById(R.id.bind_jd).performClick();
        idle();
        // Unbinding asks first, in a dialog showing unbind_jd; btn_ok confirms.
        assertEquals(other.getString(R.string.unbind_jd), ((android.widget.TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        dialog().findViewById(R.id.btn_ok).performClick();
        await(() -> other.getString(R.string.bind).equals(state(other, R.id.bind_jd)));
        assertEquals(other.getString(R.string.unbind_success), toast());
        assertTrue(AccountArea.get().boundTypes(user).isEmpty());

        // an SDK user who bound a phone: the SDK account it logs in with stays
        String sdkUser = AccountArea.get().openAccount("4", "jd_" + newPhone());
        // This user logs in with its own SDK account and has a phone bound under type "13".
        AccountArea.get().bindAccount(sdkUser, "13", newPhone());
        VboxPrefs.getInstance().setJdUserId(sdkUser);
        OtherAccountActivity own = Robolectric.buildActivity(OtherAccountActivity.class).setup().get();
        await(() -> own.getString(R.string.unbind).equals(state(own, R.id.bind_phone)));
        own.findViewById(R.id.bind_jd).performClick();
        idle();
        dialog().findViewById(R.id.btn_ok).performClick();
        // Here the unbind is refused after confirming: the row stays unbind, and only "13" remains
        // bound.
        await(() -> "不能解绑登录账号".equals(toast()));
        assertEquals(own.getString(R.string.unbind), state(own, R.id.bind_jd));
        assertEquals(java.util.Arrays.asList("13"), AccountArea.get().boundTypes(sdkUser));
    }

    @Test
    public void partnerAccountsCannotBeBoundHereAndTheScreensSaySo() throws Exception {
        String sdk = newPhone();
        sdkAccount(sdk, "secret3");
        // The SDK account made by sdkAccount has its own user. The stored id is then switched to a
        // new phone user, who tries to bind that SDK account.
        VboxPrefs.getInstance().setJdUserId(AccountArea.get().register(newPhone(), "secret1"));
        // the login-SDK account from the smart-home tip: the dialog's rules, then the refusal
        Intent tip = new Intent(RuntimeEnvironment.getApplication(), WeilianAddDeviceTipActivity.class);
        tip.putExtra("add_type", "add_type_weilian");
        WeilianAddDeviceTipActivity add = Robolectric.buildActivity(WeilianAddDeviceTipActivity.class, tip).setup().get();
        add.findViewById(R.id.add_other_vbox_layout).performClick();
        // The bind dialog appears only after the tip screen's pending work runs, so the test waits
        // until a JdBindDialog is the latest dialog.
        await(() -> dialog() instanceof com.iflytek.vbox.dialog.JdBindDialog);
        android.app.Dialog jd = dialog();
        // With the fields empty, the dialog refuses at once with please_input_username.
        jd.findViewById(R.id.bind_jd_bind).performClick();
        assertEquals(add.getString(R.string.please_input_username), toast());
        ((EditText) jd.findViewById(R.id.phone_number)).setText(sdk);
        ((EditText) jd.findViewById(R.id.user_password)).setText("secret4");
        // A wrong password, secret4 against secret3, is refused with the awaited toast.
        jd.findViewById(R.id.bind_jd_bind).performClick();
        await(() -> "The account or password is wrong".equals(toast()));
        // the account has a user of its own: the user is asked to move it, and the bind is refused
        ((EditText) jd.findViewById(R.id.user_password)).setText("secret3");
        jd.findViewById(R.id.bind_jd_bind).performClick();
        // The right password closes the bind dialog. After idle, a dialog asks with
        // remove_ago_bind_account, and confirming ends in the awaited toast.
        await(() -> !jd.isShowing());
        idle();
        assertEquals(add.getString(R.string.remove_ago_bind_account), dialogText());
        dialog().findViewById(R.id.reset_yes_btn).performClick();
        await(() -> "partner account service not reachable".equals(toast()));

        // the Mi Home sign-in page on the other-accounts screen: if the partner handed back a token,
        // the bind is refused; the row stays unbound
        OtherAccountActivity other = Robolectric.buildActivity(OtherAccountActivity.class).setup().get();
        other.findViewById(R.id.bind_jd).performClick();
        // bind_jd on this screen opens a new JdBindDialog, not the one used above. bind_mihome
        // then starts the sign-in page for a result.
        assertTrue(dialog() instanceof com.iflytek.vbox.dialog.JdBindDialog && dialog() != jd);
        other.findViewById(R.id.bind_mihome).performClick();
        Intent request = shadowOf(other).getNextStartedActivityForResult().intent;
        ThridLoginActivity page = Robolectric.buildActivity(ThridLoginActivity.class, request).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.back_password);
        // The page loads the partner's sign-in address.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://voice.zhimi.com/"));
        // The redirect_uri from html_url, with an access token appended, is fed to the page's
        // WebViewClient as a redirect would be. The page then finishes with a result.
        String redirect = Uri.parse(request.getStringExtra("html_url")).getQueryParameter("redirect_uri");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect + "?access_token=t1");
        assertTrue(page.isFinishing());
        // The page's result goes back to the screen that asked for it. That screen tries the bind
        // and gets the awaited toast, and the row still reads bind.
        shadowOf(other).receiveResult(request, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        await(() -> "partner account service not reachable".equals(toast()));
        assertEquals(other.getString(R.string.bind), state(other, R.id.bind_mihome));

        // a Midea account: the speaker cannot reach the partner's cloud
        connect(CloudServer.start());
        Intent meiju = new Intent(RuntimeEnvironment.getApplication(), WeilianAndMeijuLoginActivity.class);
        meiju.putExtra("login_type", "meiju");
        WeilianAndMeijuLoginActivity midea = Robolectric.buildActivity(WeilianAndMeijuLoginActivity.class, meiju).setup().get();
        type(midea, R.id.weilian_number, "anna");
        // In meiju mode, the login button is disabled while only the name is typed.
        assertFalse(midea.findViewById(R.id.login_but).isEnabled());
        type(midea, R.id.user_password, "secret5");
        midea.findViewById(R.id.login_but).performClick();
        await(() -> "partner cloud not reachable".equals(toast()));
        // The failed login keeps the screen open.
        assertFalse(midea.isFinishing());
    }

    /** Hands the result to the screen that asked for it with this intent. */
    private static void answer(Activity caller, Intent data) {
        // getNextStartedActivityForResult removes the pending request, so each call answers the
        // next screen the caller started for a result, in order.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, data);
    }

    @Test
    public void anAvatarPickedFromTheGalleryIsCroppedUploadedAndKept() throws Exception {
        VBOXMainActivity home = accountTab(newPhone(), "secret1");
        // A blank 300 by 300 PNG is written to the cache dir and handed back as the gallery pick.
        java.io.File photo = new java.io.File(home.getCacheDir(), "photo.png");
        try (java.io.OutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(300, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        home.findViewById(R.id.my_image_view).performClick();
        android.widget.PopupWindow pick = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's pick-photo button starts the gallery for a result, which answer then
        // returns.
        pick.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        answer(home, new Intent().setData(android.net.Uri.fromFile(photo)));
        // peek leaves the crop request queued, so the answer below can still take it.
        Intent crop = shadowOf(home).peekNextStartedActivityForResult().intent;
        assertEquals(ClipImageActivity.class.getName(), crop.getComponent().getClassName());
        ClipImageActivity clip = Robolectric.buildActivity(ClipImageActivity.class, crop).setup().get();
        clip.findViewById(R.id.bt_ok).performClick();
        assertTrue(clip.isFinishing());
        // The crop screen's result goes back to home, which uploads the cropped image.
        answer(home, shadowOf(clip).getResultIntent());
        // The upload finishes later, so the test waits until the saved account at the top of the
        // list has a head image address.
        await(() -> com.iflytek.vbox.account.RecentDeviceCache.getInstance().getDevices().get(0).getHeadImg().length() > 0);
        String avatar = com.iflytek.vbox.account.RecentDeviceCache.getInstance().getDevices().get(0).getHeadImg();
        // The cropped file and the bytes served at the avatar address must be equal, so the server
        // stored the cropped image unchanged.
        java.io.File cropped = new java.io.File(shadowOf(clip).getResultIntent().getData().getPath());
        try (java.io.InputStream served = new java.net.URL(avatar).openStream()) {
            org.junit.Assert.assertArrayEquals(java.nio.file.Files.readAllBytes(cropped.toPath()), served.readAllBytes());
        }
    }

    @Test
    public void thePartnerSignInPageWaitsForTheToken() throws Exception {
        // The page watches for the redirect_uri carried inside html_url.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), ThridLoginActivity.class)
                .putExtra("html_url", "https://voice.zhimi.com/dingdong/v1/bind?response_type=token&redirect_uri=http://auth.speaker.example/")
                .putExtra("acc_type", 1);
        ThridLoginActivity page = Robolectric.buildActivity(ThridLoginActivity.class, request).setup().get();
        android.webkit.WebView web = page.findViewById(R.id.back_password);
        // the partner's page passes through the redirect address before the user has agreed
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://auth.speaker.example/");
        // The redirect without a token leaves the page open.
        assertFalse(page.isFinishing());
        // Once the address carries access_token, the page finishes and returns t1 as acc_token.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://auth.speaker.example/?access_token=t1");
        assertTrue(page.isFinishing());
        assertEquals("t1", shadowOf(page).getResultIntent().getStringExtra("acc_token"));
    }
}
