/*
 * Runs the app's flows under Robolectric from the splash screen on: SydeVan's static calls and
 * UnityPayBridge start UC init, login, pay, exit and role submission. Each outcome is read back
 * from the UC SDK singleton's public fields, from the strings handed to Lua and Unity, and from a
 * local AggregatorServer that answers order requests and session checks. That shared static state
 * is reset before each test, and the server listens on the port of the manifest's order_url, so
 * the app's requests reach it. Work that finishes later is waited for with await, which keeps
 * idling the main looper.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.PaymentInfo;

import com.belsanex.aggregator.AggregatorServer;
import com.belsanex.android.ahelper.APayment;
import com.belsanex.cn.ganga.base.IActivityStub;
import com.belsanex.cn.ganga.base.IExiter;
import com.belsanex.cn.ganga.base.IExtend;
import com.belsanex.cn.ganga.helper.SFOnlineHelper;
import com.belsanex.cn.ganga.helper.SFOnlineLoginListener;
import com.belsanex.cn.ganga.helper.SFOnlineUser;
import com.belsanex.cn.ganga.uc.stub.AdapterFactory;
import com.belsanex.cn.ganga.uc.stub.UcSdkManager;
import com.belsanex.cn.ganga.unity.UnityPayBridge;
import com.belsanex.cn.ganga.util.AppUtil;
import com.unity3d.player.UnityPlayer;

import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import sydeVan.SydeVan;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {
    /**
     * These are the same singleton and static lists in every test, so setUp clears them instead of
     * relying on new instances.
     */
    private final UCGameSDK uc = UCGameSDK.defaultSDK();
    private final List<String> lua = Cocos2dxLuaJavaBridge.received;
    private final List<String> unity = UnityPlayer.messages;
    private AggregatorServer server;
    private ActivityController<AppActivity> game;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setNetwork(NetworkInfo.State.CONNECTED);
        // Drops the previous test's UcSdkManager, so its initialized flag does not carry over.
        ReflectionHelpers.setStaticField(UcSdkManager.class, "instance", null);
        uc.initialized = false;
        // With -702 the exit test expects Unity to get 0|true; that test switches the code to -703
        // itself.
        uc.exitCode = -702;
        lua.clear();
        unity.clear();
        // The server starts in its constructor on the port named in the order_url meta-data;
        // tearDown stops it so the next test can bind the same port.
        server = new AggregatorServer(URI.create(AppUtil.getMetaDataString(app, "com.belsanex.order_url")).getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void setNetwork(NetworkInfo.State state) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The app's network check reads this active WiFi network; callers change only its state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                true, state));
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, about 5 s in
     * all, which gives asynchronous work such as the HTTP round trips time to finish. The final
     * assertion fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The splash, then the game activity as the splash opens it. */
    private AppActivity startGame() {
        ActivityController<MySplashActivity> splash = Robolectric.buildActivity(MySplashActivity.class).setup();
        // Lets the splash's delayed start of AppActivity fire; a delay longer than 2 seconds would
        // leave no started intent to read.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        // The game activity is built from the splash's own intent, so it sees whatever the splash
        // put there.
        game = Robolectric.buildActivity(AppActivity.class, next).setup();
        return game.get();
    }

    private AppActivity startAndInit() {
        AppActivity activity = startGame();
        // The stub answers init through a main-looper post, so idle() is what delivers the answer
        // and leaves UC initialized.
        SydeVan.initlized();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void splashOpensGameAndInitHandsManifestIdsToUc() {
        startAndInit();
        assertTrue(UcSdkManager.getInstance().initialized);
        assertEquals(20087, uc.gameParams.cpId);
        assertEquals(119474, uc.gameParams.gameId);
        assertEquals(2640, uc.gameParams.serverId);
        assertTrue(uc.debugMode);
        // Checked with no await or idle, so the SP id reaches Lua synchronously.
        SydeVan.loginCallbackSPID("", 7);
        assertEquals(List.of("1001"), lua);
        assertEquals(3, SydeVan.versionCode);
    }

    @Test
    public void initWithoutNetworkOffersTheSettings() {
        AppActivity activity = startGame();
        // The network drops after the activity starts but before init, so only init's own check
        // sees it disconnected.
        setNetwork(NetworkInfo.State.DISCONNECTED);
        SydeVan.initlized();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
        // Of all the dialogs shown, only the network alert may still be showing.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertEquals(shown == dialog, shown.isShowing()); // the init progress is gone
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(UcSdkManager.getInstance().initialized);
    }

    @Test
    public void loginsGiveLuaTheServersUserForEachUcSession() throws Exception {
        startGame();
        SydeVan.initlized();
        SydeVan.loginCallbackLua("", 1); // asked before UC's init has answered
        // A login asked that early is not lost: it still yields exactly one Lua message once UC is
        // ready.
        await(() -> lua.size() == 1);
        String first = uc.getSid();
        SydeVan.loginCallbackLua("", 2);
        await(() -> lua.size() == 2);
        String second = uc.getSid();
        assertNotEquals(first, second);
        // The userId comes from the server's session check, which gives each unseen session id a
        // new user (10001, then 10002), so two UC sessions give two different users.
        assertTrue(lua.get(0), lua.get(0).matches("sessionId=" + first + "&userId=\\d+&SP_ID=1001"));
        assertTrue(lua.get(1), lua.get(1).matches("sessionId=" + second + "&userId=\\d+&SP_ID=1001"));
        assertNotEquals(lua.get(0).split("&")[1], lua.get(1).split("&")[1]);
        assertTrue(uc.floatButtonShown);

        uc.logout(); // UC's logout notice: the player logs in again
        // The stub's logout clears the sid and calls the logout listener with 0; the app then logs
        // in again, so the third message carries the new sid.
        await(() -> lua.size() == 3);
        assertTrue(lua.get(2).startsWith("sessionId=" + uc.getSid() + "&"));

        server.stop(); // the session check cannot reach the server: Lua is told the login failed
        SydeVan.loginCallbackLua("", 4);
        await(() -> lua.size() == 4);
        assertEquals("Failed", lua.get(3));
    }

    @Test
    public void loginBeforeUcInitAnswersOrWithoutTheServerFails() throws Exception {
        AppActivity activity = startGame();
        SydeVan.initlized();
        // With the flag forced true, the app's login goes on to UC, whose stub answers -10 before
        // its init has run, and the listener hears Failed at once, with no idle.
        UcSdkManager.getInstance().initialized = true; // UC itself has not answered yet
        String[] failed = new String[1];
        SFOnlineHelper.setLoginListener(activity, new SFOnlineLoginListener() {
            public void onLoginSuccess(SFOnlineUser user, Object customParams) {
            }

            public void onLoginFailed(String reason, Object customParams) {
                failed[0] = reason;
            }

            public void onLogout(Object customParams) {
            }
        });
        SFOnlineHelper.login(activity, "Login");
        assertEquals("Failed", failed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(uc.initialized);

        failed[0] = null;
        server.stop(); // UC logs in, but the session check cannot reach the server
        SFOnlineHelper.login(activity, "Login");
        // This failure comes from the session check over HTTP, so it arrives later and must be
        // awaited.
        await(() -> failed[0] != null);
        assertEquals("Failed", failed[0]);
    }

    @Test
    public void unityAndLuaPaysGetOrderNumbersAndReachUc() throws Exception {
        AppActivity activity = startAndInit();
        UnityPayBridge.getInstance().pay(activity, "Shop", 600, "gem", 1, "60 gems", "", "OnPay");
        await(() -> unity.size() == 1);
        // Kept here, because the second pay overwrites lastPayment.
        PaymentInfo payment = uc.lastPayment;
        UnityPayBridge.getInstance().pay(activity, "Shop", 600, "gem", 1, "60 gems", "", "OnPay");
        await(() -> unity.size() == 2);
        // Each pay sends Unity one message: 2| followed by the order id the server issued, and two
        // pays get two different ids.
        assertTrue(unity.get(0).startsWith("2|"));
        String orderId = unity.get(0).substring(2);
        assertNotEquals(orderId, unity.get(1).substring(2));
        // The price 600 reaches UC as 6.0, so the bridge's prices are in hundredths of UC's
        // amount.
        assertEquals(6.0f, payment.amount, 0);
        // The one server order id serves as both UC's CP transaction number and its custom info.
        assertEquals(orderId, payment.transactionNumCP);
        assertEquals(orderId, payment.customInfo);
        assertEquals(2640, payment.serverId);
        assertEquals("http://sync.payment.example/cb/uc/1F3B5D7A2C4E6A8B/sync.html", payment.notifyUrl);

        SydeVan.pay("player7", "item", "8", 8);
        // Lua's amount 8 reaches UC unscaled, as 8.0, unlike the Unity prices.
        await(() -> uc.lastPayment.amount == 8.0f);
    }

    @Test
    public void unityChargeAsksUcForCountTimesThePrice() throws Exception {
        AppActivity activity = startAndInit();
        UnityPayBridge.getInstance().charge(activity, "Shop", "gold", 3, 600, "Gold", "", "OnCharge");
        await(() -> unity.size() == 1);
        // 3 units at 600 each make 1800 hundredths, so UC is asked for 18.0.
        assertEquals(18.0f, uc.lastPayment.amount, 0);
        assertEquals(unity.get(0), "2|" + uc.lastPayment.transactionNumCP);
    }

    @Test
    public void payWithoutTheServerTellsUnityItFailed() throws Exception {
        AppActivity activity = startAndInit();
        server.stop();
        // Cleared, so the null check below shows UC was never asked to pay.
        uc.lastPayment = null;
        UnityPayBridge.getInstance().pay(activity, "Shop", 600, "gem", 1, "60 gems", "", "OnPay");
        await(() -> unity.size() == 1);
        // Without an order id from the server, Unity gets 1| with nothing after it.
        assertEquals("1|", unity.get(0));
        assertNull(uc.lastPayment);
    }

    @Test
    public void exitTellsUnityWhetherUcLeaves() {
        AppActivity activity = startAndInit();
        uc.floatButtonShown = true;
        UnityPayBridge.getInstance().exit(activity, "Game", "OnExit");
        uc.exitCode = -703;
        UnityPayBridge.getInstance().exit(activity, "Game", "OnExit");
        // Swaps SFOnlineHelper's static factory for one whose exiter is null.
        ReflectionHelpers.setStaticField(SFOnlineHelper.class, "factory", new AdapterFactory() {
            @Override
            public IExiter exiter() {
                return null; // a channel without an exit dialog
            }
        });
        UnityPayBridge.getInstance().exit(activity, "Game", "OnExit");
        // UC answering -702 gives 0|true, -703 gives 0|false, and a channel with no exiter gives
        // 1|.
        assertEquals(List.of("0|true", "0|false", "1|"), unity);
        assertFalse(uc.floatButtonShown);
    }

    /** A channel adapter with neither an activity stub nor an extend part. */
    public static class BareAdapterFactory extends AdapterFactory {
        @Override
        public IActivityStub activityStub() {
            // Init, role creation and destroy must all cope with a null activity stub and a null
            // extend part.
            return null;
        }

        @Override
        public IExtend extend() {
            return null;
        }
    }

    @Test
    public void channelWithoutActivityStubOrExtendStillRuns() throws Exception {
        AppActivity activity = startGame();
        // Edits the installed package's meta-data in place, so the app loads the bare adapter by
        // its class name; the finally block restores the old value for later tests.
        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        String adapter = metaData.getString("com.belsanex.adapter");
        metaData.putString("com.belsanex.adapter", BareAdapterFactory.class.getName());
        try {
            SydeVan.initlized();
            SydeVan.rolecreate("r42", "Hero", "12", "3", "Zone 3", 0);
            // APayment still gets the activity at init and loses it on destroy, even with no
            // activity stub.
            assertNotNull(APayment.activity);
            game.destroy();
            assertNull(APayment.activity);
        } finally {
            metaData.putString("com.belsanex.adapter", adapter);
        }
    }

    @Test
    public void roleCreateSubmitsTheRoleToUc() throws Exception {
        startAndInit();
        SydeVan.rolecreate("r42", "Hero", "12", "3", "Zone 3", 0);
        assertEquals("loginGameRole", uc.extendDataType);
        // The five role fields become one JSON object: the fourth argument is the zone id, and the
        // last argument does not appear in it.
        assertEquals("{\"roleId\":\"r42\",\"roleName\":\"Hero\",\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"Zone 3\"}",
                uc.extendData.toString());
    }

    @Test
    public void getAOpensTheUrlAndDestroyEndsThePayment() {
        AppActivity activity = startAndInit();
        SydeVan.getA("https://news.example/notice", 3);
        Intent view = shadowOf(activity).getNextStartedActivity();
        // getA opens the URL with an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/notice", view.getDataString());
        assertNotNull(APayment.activity);
        game.destroy();
        assertNull(APayment.activity);
    }
}
