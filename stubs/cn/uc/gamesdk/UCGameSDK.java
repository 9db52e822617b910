// Stand-in for UC's game SDK (cn.uc.gamesdk), a sign-in and billing service that cannot be had
// here: only the members the adapter calls, keeping what it was given. Init answers 0 later on the
// main thread; login before init has answered gives -10, else 0 with a new session id; pay answers
// unpaid (-500) unless a test sets paid; exit answers exitCode (-702, leave; a test may set -703,
// stay); logout notifies the logout listener with 0.
package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.UUID;

import org.json.JSONObject;

public class UCGameSDK {
    private static final UCGameSDK sdk = new UCGameSDK();

    public boolean initialized;
    public GameParamInfo gameParams;
    public boolean debugMode;
    public UCOrientation orientation;
    public boolean floatButtonShown;
    public boolean paid;
    public PaymentInfo lastPayment;
    public int exitCode = -702;
    public String extendDataType;
    public JSONObject extendData;
    private String sid;
    private UCCallbackListener logoutListener;

    public static UCGameSDK defaultSDK() {
        return sdk;
    }

    private static UCCallbackListener check(UCCallbackListener listener) throws UCCallbackListenerNullException {
        if (listener == null) {
            throw new UCCallbackListenerNullException();
        }
        return listener;
    }

    public void setLogoutNotifyListener(UCCallbackListener listener) throws UCCallbackListenerNullException {
        logoutListener = check(listener);
    }

    public void setOrientation(UCOrientation orientation) {
        this.orientation = orientation;
    }

    public void setLoginUISwitch(UCLoginFaceType type) {
    }

    public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo params,
            final UCCallbackListener listener) throws UCCallbackListenerNullException {
        check(listener);
        this.gameParams = params;
        this.debugMode = debugMode;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                listener.callback(0, "init ok");
            }
        });
    }

    public void login(Activity activity, UCCallbackListener listener) throws UCCallbackListenerNullException {
        check(listener);
        if (!initialized) {
            listener.callback(-10, "not initialized");
            return;
        }
        sid = UUID.randomUUID().toString();
        listener.callback(0, "login ok");
    }

    public String getSid() {
        return sid;
    }

    public void logout() throws UCCallbackListenerNullException {
        sid = null;
        check(logoutListener).callback(0, "logout");
    }

    public void createFloatButton(Activity activity, UCCallbackListener listener) throws UCCallbackListenerNullException {
        check(listener);
    }

    public void showFloatButton(Activity activity, double x, double y, boolean visible)
            throws UCCallbackListenerNullException {
        floatButtonShown = visible;
    }

    public void destoryFloatButton(Activity activity) {
        floatButtonShown = false;
    }

    public void pay(Context context, PaymentInfo info, UCCallbackListener listener) throws UCCallbackListenerNullException {
        check(listener);
        lastPayment = info;
        if (paid) {
            listener.callback(0, new OrderInfo(info.transactionNumCP, info.amount, 1, "stand-in"));
        } else {
            listener.callback(-500, null);
        }
    }

    public void exitSDK(Activity activity, UCCallbackListener listener) {
        listener.callback(exitCode, "exit");
    }

    public void submitExtendData(String type, JSONObject data) {
        extendDataType = type;
        extendData = data;
    }
}
