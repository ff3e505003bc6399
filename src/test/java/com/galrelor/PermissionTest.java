/*
 * Tests EjPermissionActivity, which asks for two permissions and reports the granted and denied
 * lists to a callback. request() starts it from a bare activity with a callback that stores both
 * lists in result, then builds the activity the system would show. answer() plays the system
 * prompt: it grants the named permissions and feeds checkSelfPermission's results back through
 * onRequestPermissionsResult. reported() checks the stored lists and that the activity is
 * finishing; dialog buttons are clicked by resource name on the latest dialog.
 */
package com.galrelor;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.provider.Settings;

import com.galrelor.activity.EjPermissionActivity;
import com.galrelor.fusion_base.utils.ResIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    /**
     * The two permissions each test requests, in the order the granted and denied lists are
     * expected.
     */
    private static final String[] BOTH = {READ_PHONE_STATE, READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by the callback as [granted, denied]; null until it runs.
     */
    private List<?> result;

    /** Asks as FusionSdk's init does; returns the activity the system shows. */
    private EjPermissionActivity request() {
        // A throwaway activity stands in for the caller.
        EjPermissionActivity.startAction(Robolectric.buildActivity(Activity.class).setup().get(), BOTH,
                (g, d) -> result = asList(g, d));
        return Sdk.started(EjPermissionActivity.class);
    }

    /** The system's prompt: the user grants these and denies the rest. */
    private void answer(EjPermissionActivity a, String... granted) {
        // Fails unless the activity made a runtime request with its own request code.
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(EjPermissionActivity.REQUEST_CODE, r.requestCode);
        shadowOf(app).grantPermissions(granted);
        // Grant results are read after granting, so every permission not named in granted comes
        // back denied.
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions,
                Arrays.stream(r.requestedPermissions).mapToInt(a::checkSelfPermission).toArray());
    }

    private void click(String button) {
        ShadowDialog.getLatestDialog().findViewById(ResIdUtil.getViewId(app, button)).performClick();
    }

    private void reported(EjPermissionActivity a, List<?> granted, List<?> denied) {
        assertEquals(asList(granted, denied), result);
        assertTrue(a.isFinishing());
    }

    @Test
    public void grantedOnesAreReportedAtOnce() {
        // With both granted beforehand, the callback has already run by the time request()
        // returns.
        shadowOf(app).grantPermissions(BOTH);
        reported(request(), asList(BOTH), emptyList());
    }

    @Test
    public void deniedOnesAreReportedWithTheGranted() {
        // Rationale set for storage only: the denied storage permission is reported directly, with
        // no settings dialog.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE, true);
        EjPermissionActivity a = request();
        answer(a, READ_PHONE_STATE);
        reported(a, asList(READ_PHONE_STATE), asList(READ_EXTERNAL_STORAGE));
    }

    @Test
    public void permanentlyDeniedOnesLeadToTheSettingsAndAreReadAgain() {
        EjPermissionActivity a = request();
        // Nothing granted and no rationale, so the denials are treated as permanent and a dialog
        // offers the settings page.
        answer(a);
        click("ej_common_dialog_multi_positive_tv");
        // The settings page is started for a result, for this app's package, and the activity
        // waits for it instead of finishing.
        ShadowActivity.IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertFalse(a.isFinishing());
        shadowOf(app).grantPermissions(READ_PHONE_STATE);
        // Even a cancelled return makes the activity read the permissions again, so the grant made
        // in settings is reported.
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        reported(a, asList(READ_PHONE_STATE), asList(READ_EXTERNAL_STORAGE));
    }

    @Test
    public void belowTarget23TheDialogAsksAndCancelReportsTheDenied() {
        // Below target 23 no runtime request is made; a dialog asks instead, and its negative
        // button reports both as denied.
        app.getApplicationInfo().targetSdkVersion = 22;
        EjPermissionActivity a = request();
        assertNull(shadowOf(a).getLastRequestedPermission());
        click("ej_common_dialog_multi_negative_tv");
        reported(a, emptyList(), asList(BOTH));
    }
}
