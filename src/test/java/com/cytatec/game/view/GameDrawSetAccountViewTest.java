/*
 * Robolectric tests of GameDrawSetAccountView as ExampleActivity shows it, talking over HTTP to
 * the stub GameServer, which is launched once as a separate java process on the port of
 * game_server_url. The tests drive the view by clicks and typed text and check toasts, the code
 * button and whether the activity finishes; await drains the main looper and sleeps until the
 * responses have arrived.
 */
package com.cytatec.game.view;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowToast.*;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.*;

import com.cytatec.game.ainandlightningtherearespreadOnthebluesurfaceof.*;
import com.cytatec.game.bean.UserBean;

import java.io.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GameDrawSetAccountViewTest {

    private static Process server;
    private static BufferedReader serverOutput;
    private ExampleActivity activity;
    private GameDrawSetAccountView shown;

    @Before
    public void open() throws IOException {
        // Static fields let one server process serve all tests in this JVM, and the shutdown hook
        // destroys it at exit.
        if (server == null) {
            Uri url = Uri.parse(App.context.getString(ResourceUtil.getResId("string", "game_server_url")));
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java", url.getPort() + "").start();
            serverOutput = new BufferedReader(new InputStreamReader(server.getInputStream()));
            // Blocks until the stub prints its startup line, so no request races the server's
            // start.
            serverOutput.readLine(); // it listens
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        shown = (GameDrawSetAccountView) activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
        // The stub sends two types, so two radio buttons mean the list has loaded.
        await(() -> shown.accountTypeGroup.getChildCount() == 2);
    }

    @Test
    public void opensWithServerTypesFirstCheckedAndPhoneThenPickingATypeFlagsOnlyIt() {
        RadioButton first = (RadioButton) shown.accountTypeGroup.getChildAt(0);
        assertTrue(first.isChecked() && first.getText().toString().equals("支付宝"));
        assertEquals("手机号：13800000000", view("tv_draw_user_phone").getText().toString());
        shown.accountTypeGroup.getChildAt(1).performClick();
        assertTrue(!shown.accountTypes.get(0).isSelected() && shown.accountTypes.get(1).isSelected());
    }

    @Test
    public void getCodeCountsDownAndToastsSuccessThenBackEndsItAndCloses() {
        TextView getCode = requestCode();
        // Back must end the countdown and finish the activity.
        activity.findViewById(ResourceUtil.getResId("id", "game_promotion_back")).performClick();
        assertTrue(getCode.isEnabled() && activity.isFinishing());
    }

    @Test
    public void submitWithSentCodeBindsPickedTypeAndCloses() throws IOException {
        shown.accountTypeGroup.getChildAt(1).performClick();
        requestCode();
        // The stub prints each code it sends, and the last six characters of that line are the
        // code.
        String line = serverOutput.readLine();
        // The input is padded, and the expected toast shows 6222, so values are expected to be
        // trimmed.
        submit(" 6222 ", " " + line.substring(line.length() - 6));
        await(activity::isFinishing);
        assertEquals("已绑定银行卡：6222", getTextOfLatestToast());
    }

    @Test
    public void showingAgainReloadsAndToastsServerMsg() {
        // setContentView detaches and reattaches the view, which should reload; the stub refuses
        // an empty user id with the awaited message.
        App.userManager.setUser(new UserBean("", "13800000000"));
        activity.setContentView(shown);
        awaitToast("用户不存在");
    }

    @Test
    public void emptyOrBlankInputToastsAndWrongCodeToastsServerMsgAndStays() {
        // Both inputs must be rejected locally: two toasts are expected at once, before any reply
        // could be delivered.
        submit("  ", "123456");
        submit("6222", "");
        assertEquals(2, shownToastCount());
        assertEquals("请输入信息后提交", getTextOfLatestToast());
        submit("6222", "wrong");
        awaitToast("验证码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void codeRefusedForEmptyPhoneEndsCountdown() {
        // The stub refuses an empty phone, so the button being enabled again shows the countdown
        // was ended early.
        App.userManager.setUser(new UserBean("10001", ""));
        TextView getCode = view("game_get_code");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        await(getCode::isEnabled);
    }

    private TextView view(String name) {
        return activity.findViewById(ResourceUtil.getResId("id", name));
    }

    private TextView requestCode() {
        TextView getCode = view("game_get_code");
        getCode.performClick();
        assertFalse(getCode.isEnabled());
        assertEquals("60s", getCode.getText().toString());
        awaitToast(activity.getString(ResourceUtil.getResId("string", "game_authentication_code_get_succes")));
        return getCode;
    }

    private void submit(String account, String code) {
        view("et_bind_draw_account").setText(account);
        view("game_edit_bind_email_code").setText(code);
        view("game_bind_email_submit").performClick();
    }

    private void awaitToast(String text) {
        await(() -> text.equals(getTextOfLatestToast()));
    }

    private static void await(BooleanSupplier condition) {
        // At most 200 rounds with 50 ms sleeps, about 10 seconds, before the final assert fails.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // Runs work posted to the main looper, where responses are delivered.
            ShadowLooper.idleMainLooper();
            LockSupport.parkNanos(50_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }
}
