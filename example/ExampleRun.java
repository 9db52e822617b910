/*
 * Fakes a connected Wi-Fi network, starts an AggregatorServer on the port of the manifest's order
 * URL, then walks the app from the splash screen into the game activity. It then makes the Lua and
 * Unity calls in a fixed order: init, login, pay, role create, open a link, two Unity payments and
 * exit. After each call whose work is posted to a looper, settle() drains the main looper. The
 * test then prints what UCGameSDK's default instance recorded, such as init parameters, the last
 * payment and extend data, along with any intent the activity started.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.belsanex.aggregator.AggregatorServer;
import com.belsanex.cn.ganga.unity.UnityPayBridge;
import com.belsanex.cn.ganga.util.AppUtil;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.MySplashActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import sydeVan.SydeVan;

/**
 * Starts the program under Robolectric and plays the engines' part: the Lua and Unity calls
 * a game makes, printing what comes back. Run: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    /**
     * Runs 50 rounds of idling the main looper and sleeping 20 ms, about one second in all. The
     * sleeps give other threads time to post results back, and the next idle runs them before the
     * caller prints.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void run() throws Exception {
        // Without an active connected network, code that checks connectivity before a request
        // would see none, so Wi-Fi is set as connected here.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0,
                true, NetworkInfo.State.CONNECTED));
        // This is the same meta-data key that Endpoints.ORDER_URL reads. The URL must carry an
        // explicit port, since URI.getPort returns -1 otherwise.
        String url = AppUtil.getMetaDataString(RuntimeEnvironment.getApplication(), "com.belsanex.order_url");
        AggregatorServer server = new AggregatorServer(URI.create(url).getPort());
        System.out.println("[server] aggregator stand-in at " + url);

        // setup() runs create, start and resume. SFOnlineSplashActivity's onCreate posts
        // onSplashStop with a 1500 ms delay.
        MySplashActivity splash = Robolectric.buildActivity(MySplashActivity.class).setup().get();
        System.out.println("[app] splash shown");
        // Advancing the paused main looper by 2 seconds passes the 1500 ms delay, so onSplashStop
        // runs and starts the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        // Robolectric records started intents instead of launching them. The result is null if
        // nothing was started, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[app] splash stopped (finishing=" + splash.isFinishing() + "), opens " + next.getComponent().getShortClassName());
        // The game activity is built from the recorded intent. Its onCreate passes itself to
        // SydeVan.setAppContext, which happens before any SydeVan call below.
        AppActivity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        UCGameSDK uc = UCGameSDK.defaultSDK();

        System.out.println("Lua: SydeVan.initlized()");
        SydeVan.initlized();
        // Settling after init lets the initialization finish before the login calls that follow.
        settle();
        System.out.println("[UC] initialized=" + uc.initialized + " cpId=" + uc.gameParams.cpId + " gameId=" + uc.gameParams.gameId + " serverId=" + uc.gameParams.serverId);
        System.out.println("Lua: SydeVan.loginCallbackSPID(\"\", 1)");
        SydeVan.loginCallbackSPID("", 1);
        System.out.println("Lua: SydeVan.loginCallbackLua(\"\", 2)");
        SydeVan.loginCallbackLua("", 2);
        settle();
        System.out.println("Lua: SydeVan.pay(\"player7\", \"gem\", \"6\", 6)");
        SydeVan.pay("player7", "gem", "6", 6);
        settle();
        System.out.println("[UC] pay " + uc.lastPayment.amount + " yuan for order " + uc.lastPayment.transactionNumCP);
        System.out.println("Lua: SydeVan.rolecreate(\"r42\", \"Hero\", \"12\", \"3\", \"Zone 3\", 0)");
        SydeVan.rolecreate("r42", "Hero", "12", "3", "Zone 3", 0);
        System.out.println("[UC] " + uc.extendDataType + " " + uc.extendData);
        System.out.println("Lua: SydeVan.getA(\"https://news.example/notice\", 3)");
        SydeVan.getA("https://news.example/notice", 3);
        // getA's result shows up as an intent recorded on the game activity; its action and data
        // are printed.
        Intent view = shadowOf(game).getNextStartedActivity();
        System.out.println("[app] started " + view.getAction() + " " + view.getDataString());

        System.out.println("Unity: UnityPayBridge.pay(activity, \"Shop\", 600, \"gem\", 1, \"60 gems\", \"\", \"OnPay\")");
        UnityPayBridge.getInstance().pay(game, "Shop", 600, "gem", 1, "60 gems", "", "OnPay");
        settle();
        System.out.println("[UC] pay " + uc.lastPayment.amount + " yuan for order " + uc.lastPayment.transactionNumCP);
        System.out.println("Unity: UnityPayBridge.charge(activity, \"Shop\", \"gold\", 3, 600, \"Gold\", \"\", \"OnCharge\")");
        UnityPayBridge.getInstance().charge(game, "Shop", "gold", 3, 600, "Gold", "", "OnCharge");
        settle();
        System.out.println("[UC] pay " + uc.lastPayment.amount + " yuan for order " + uc.lastPayment.transactionNumCP);
        System.out.println("Unity: UnityPayBridge.exit(activity, \"Game\", \"OnExit\")");
        UnityPayBridge.getInstance().exit(game, "Game", "OnExit");
        // Stopping the server releases its port when the run ends.
        server.stop();
    }
}
