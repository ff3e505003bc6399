/*
 * Robolectric tests of start-up. The first checks how the manifest's EJYXApplication hands off to
 * the game's GameApplication, passes on lifecycle calls, and writes a log file once Sdk's server
 * and init have run. The others check that a receiver's meta-data can be read and that the login
 * screen opens with content in its fragment container.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApplication;
import com.galrelor.example.GameApplication;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.http.WebApi;
import com.galrelor.utils.MetaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationDrivesTheGameApplicationAndLogsToItsFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application Robolectric built from the manifest is the one EJYXApplication hands out
        // as the app context.
        assertSame(app, EJYXApplication.getAppContext());
        // getRefApplication gives a second Application, of the game's class, already created and
        // with the same package name.
        Application game = EJYXApplication.getRefApplication();
        assertTrue(game instanceof GameApplication);
        assertEquals("com.galrelor", game.getPackageName());
        assertTrue(GameApplication.sCreated);

        // The lifecycle calls reach the game's Application, which tells its own listeners.
        List<String> calls = new ArrayList<>();
        // Registered on the game's Application while the calls below go to the outer one, so the
        // list fills only if each call is passed on.
        game.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                calls.add("trim " + level);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                calls.add("configuration");
            }

            @Override
            public void onLowMemory() {
                calls.add("low memory");
            }
        });
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        // TRIM_MEMORY_COMPLETE is 80, and the order shows each call is passed on as it happens.
        assertEquals("[configuration, low memory, trim 80]", calls.toString());

        // The file adapter writes log.txt in the cache folder, the HTTP exchanges among the lines.
        Sdk.server();
        // Init sends its request, so the log must hold the init API path next to the D/EJSDK: tag.
        Sdk.init();
        // Reads the whole file as UTF-8; the log doubles as the assertion message, so a failure
        // prints it.
        String log = new String(Files.readAllBytes(new File(EJYXApplication.getAppCachePath(), "log.txt").toPath()), "UTF-8");
        assertTrue(log, log.contains("D/EJSDK: ") && log.contains(WebApi.getApiInit()));
    }

    @Test
    public void receiverMetaDataIsRead() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's package manager knows only receivers added to it, so the test registers
        // one with a channel entry in its meta-data.
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = app.getPackageName();
        receiver.name = Receiver.class.getName();
        receiver.metaData = new Bundle();
        receiver.metaData.putString("channel", "store");
        shadowOf(app.getPackageManager()).addOrUpdateReceiver(receiver);
        assertEquals("store", MetaUtil.getReceiverMetaValue(app, Receiver.class, "channel"));
    }

    /** A game's receiver with meta-data in its manifest. */
    public static class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    @Test
    public void loginScreenOpensWithItsLayout() {
        // setup drives create, start and resume, so fragments added during creation are in the
        // view tree.
        EjLoginActivity activity = Robolectric.buildActivity(EjLoginActivity.class).setup().get();
        ViewGroup container = activity.findViewById(ResIdUtil.getViewId(activity, "ej_fragment_container"));
        // Any child counts; which fragment it is goes unchecked.
        assertTrue(container.getChildCount() > 0);
    }
}
