/*
 * The example game's activity: it does the game's part and no more, calling the SDK's public calls
 * and printing each callback.
 */
package com.galrelor.example;

import android.app.Activity;

import com.galrelor.listener.sdk.exit.SdkExitCallback;
import com.galrelor.listener.sdk.init.SdkInitCallback;
import com.galrelor.listener.sdk.login.SdkLoginCallback;
import com.galrelor.listener.sdk.pay.SdkPayCallback;
import com.galrelor.listener.sdk.share.SdkShareCallback;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.sdk.event.UserEventsLogger;

/**
 * ExampleRun calls these methods in this order: init, login, enterGame, pay, share, logout, exit.
 * Each callback only prints, so the printed lines are the only record of what the SDK reported.
 */
public class GameActivity extends Activity {
    /**
     * ExampleRun registers this same id and key pair with the server before init runs, so changing
     * one means changing both together.
     */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "key-1001";

    /**
     * The "game: " prefix sets these lines apart from the "player: " lines that ExampleRun prints
     * between calls.
     */
    private static void print(String line) {
        System.out.println("game: " + line);
    }

    public void init() {
        // In ExampleRun, init is followed by granting the permissions from
        // AppConfig.getRequestPermissions to the activity the SDK starts, so the init result comes
        // after that step.
        FusionSdk.getInstance().init(this, APP_ID, APP_KEY, new SdkInitCallback() {
            @Override
            public void onSuccess() {
                print("init success");
            }

            @Override
            public void onFailure(String msg) {
                print("init failure: " + msg);
            }
        });
    }

    public void login() {
        FusionSdk.getInstance().login(this, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object result) {
                print("login success");
            }

            @Override
            public void onFailure(String msg) {
                print("login failure: " + msg);
            }

            @Override
            public void onCancel() {
                print("login cancel");
            }
        });
    }

    public void pay() {
        // serverId "s1" and roleId "r1" match the zoneId and roleId that enterGame uploads, and
        // ExampleRun calls enterGame before pay.
        PayParams params = new PayParams();
        params.orderId = "order-1";
        // The amount is a string with two decimals, not a number.
        params.amount = "6.00";
        params.name = "60 gems";
        params.subject = "60 gems";
        params.serverId = "s1";
        params.roleId = "r1";
        FusionSdk.getInstance().pay(this, params, new SdkPayCallback() {
            @Override
            public void onSuccess() {
                print("pay success");
            }

            @Override
            public void onFailure(String msg) {
                print("pay failure: " + msg);
            }

            @Override
            public void onCancel() {
                print("pay cancel");
            }
        });
    }

    public void share() {
        ShareMessage message = new ShareMessage();
        // Only the text field of the message is set.
        message.text = "I reached level 10!";
        FusionSdk.getInstance().share(this, message, new SdkShareCallback() {
            @Override
            public void onSuccess() {
                print("share success");
            }

            @Override
            public void onFailure(String msg) {
                print("share failure: " + msg);
            }

            @Override
            public void onCancel() {
                print("share cancel");
            }
        });
    }

    public void enterGame() {
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.zoneId = "s1";
        roleInfo.zoneName = "Server 1";
        roleInfo.roleId = "r1";
        roleInfo.roleName = "Hero";
        // The role level, the logAchieveLevel argument and the share text all use level 10.
        roleInfo.roleLevel = "10";
        FusionSdk.getInstance().uploadRoleInfo(this, roleInfo);
        UserEventsLogger.getInstance().logAchieveLevel("10");
        print("role info and level event sent");
    }

    public void logout() {
        FusionSdk.getInstance().logout(this);
        print("logged out");
    }

    public void exit() {
        // The exit callback is a lambda, and its argument is printed unchanged.
        FusionSdk.getInstance().exit(this, exit -> print("exit success, the SDK closes the game: " + exit));
    }
}
