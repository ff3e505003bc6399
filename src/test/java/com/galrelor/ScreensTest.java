/*
 * Opens each SDK screen through its public entry point and checks that named views exist and are
 * shown. Views are found by resource name through ResIdUtil, with helpers that also assert
 * visibility and pump the main looper after a click. The shared Sdk helpers supply the server, the
 * SDK init and the building of each started activity. One test covers the update dialog, both
 * share screens and the pay screen in sequence, one the three web activities, and one the common
 * and progress dialogs.
 */
package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrelor.activity.EjPayActivity;
import com.galrelor.activity.EjShareActivity;
import com.galrelor.activity.EjWebActivity;
import com.galrelor.activity.EjWebDialogActivity;
import com.galrelor.activity.EjWebDrawerActivity;
import com.galrelor.fusion_base.utils.ResIdUtil;
import com.galrelor.model.PayParams;
import com.galrelor.model.ShareImage;
import com.galrelor.model.ShareMessage;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.stub.StandInServer;
import com.galrelor.widget.CommonDialog;
import com.galrelor.widget.CommonProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The share, pay and web screens and the common dialog open and show their views. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void checkManifest() {
        // Makes starting an activity that the manifest does not declare fail, so each screen's
        // manifest entry is checked too.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void updateDialogShareAndPayScreensOpen() throws Exception {
        StandInServer server = Sdk.server();
        // Set before init so the init's version check finds a newer version and shows the update
        // dialog.
        server.latestVersion = "2.0";
        Activity game = Sdk.init();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof CommonDialog);
        View dialog = update.getWindow().getDecorView();
        assertEquals("Version 2.0 is out", text(dialog, "ej_common_dialog_msg_tv"));
        // The update dialog shows its single-button row.
        shown(dialog, "ej_common_dialog_single_tv");

        ShareMessage message = new ShareMessage();
        message.text = "come and play";
        // An 8×8 bitmap is enough for the text-with-image share layout to show its image view.
        message.image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FusionSdk.getInstance().share(game, message, null);
        View share = Sdk.started(EjShareActivity.class).getWindow().getDecorView();
        assertEquals("come and play", text(share, "ej_share_msg_content_tv"));
        shown(share, "ej_share_msg_content_iv");
        // Closes the first share screen before the image-only share opens a second one.
        click(share, "ej_share_back_iv");
        ShareImage image = new ShareImage();
        image.image = message.image;
        FusionSdk.getInstance().share(game, image, null);
        share = Sdk.started(EjShareActivity.class).getWindow().getDecorView();
        // The image-only share layout shows the image as the ImageView's drawable.
        assertNotNull(((ImageView) shown(share, "ej_share_content_iv")).getDrawable());

        // Registering also logs in, which the pay flow needs.
        Sdk.register(game, "payer01", "secret01");
        PayParams params = new PayParams();
        params.amount = "6";
        // A null callback; the test only looks at the screens.
        FusionSdk.getInstance().pay(game, params, null);
        Sdk.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        View pay = Sdk.started(EjPayActivity.class).getWindow().getDecorView();
        TextView amount = (TextView) shown(pay, "ej_pay_order_amount_tv");
        // Exactly one coloured span in the amount text.
        assertEquals(1, ((Spanned) amount.getText()).getSpans(0, amount.length(), ForegroundColorSpan.class).length);
        GridView modes = (GridView) shown(pay, "ej_pay_mode_gv");
        // Child count, unlike the adapter count, proves the three pay types were laid out as
        // views.
        assertEquals(3, modes.getChildCount());
        modes.getChildAt(0).performClick();
        // The web view appears only after the order request answers, so find (which may return
        // null) is polled before shown asserts it.
        Sdk.await(() -> find(pay, "ej_pay_web_view") != null);
        WebView web = (WebView) shown(pay, "ej_pay_web_view");
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("paychar=alipay"));
    }

    @Test
    public void webScreensOpenWithTheirUrl() {
        // The WebView only records the loaded URL, so any address will do.
        String url = "http://127.0.0.1:1/page";
        EjWebDialogActivity.startAction(RuntimeEnvironment.getApplication(), url);
        loaded(Sdk.started(EjWebDialogActivity.class), url);
        EjWebDrawerActivity.startAction(RuntimeEnvironment.getApplication(), url);
        EjWebDrawerActivity drawer = Sdk.started(EjWebDrawerActivity.class);
        loaded(drawer, url);
        // The drawer activity opens its drawer from the start edge.
        assertTrue(((DrawerLayout) shown(drawer.getWindow().getDecorView(), "ej_drawer")).isDrawerOpen(Gravity.START));
        // EjWebActivity leaves the drawer closed
        EjWebActivity.startAction(RuntimeEnvironment.getApplication(), url);
        View web = Sdk.started(EjWebActivity.class).getWindow().getDecorView();
        // find rather than shown, since only the loaded URL is checked here and not visibility.
        assertEquals(url, shadowOf((WebView) find(web, "ej_web_view")).getLastLoadedUrl());
    }

    @Test
    public void dialogsRunTheirOneButtonAndShowALaterMessageInItsColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] clicked = {null};
        // A dialog with only a negative button uses the single-button row, and that button runs
        // the negative listener.
        new CommonDialog.Builder(activity).setMessage("m").setNegativeButton("Close", v -> clicked[0] = "negative").show();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ej_common_dialog_single_tv");
        assertEquals("negative", clicked[0]);

        CommonProgressDialog progress = new CommonProgressDialog.Builder(activity)
                .setMessage("Loading").setMessageTextColor(Color.RED).show();
        // Keeps this TextView so the later setMessage can be checked on the same view.
        TextView message = (TextView) shown(progress.getWindow().getDecorView(), "ej_common_progress_dialog_msg_tv");
        assertEquals(Color.RED, message.getCurrentTextColor());
        progress.setMessage("Almost done");
        // setMessage after show updates the shown text in place.
        assertEquals("Almost done", message.getText().toString());
    }

    private static void loaded(Activity activity, String url) {
        assertEquals(url, shadowOf((WebView) shown(activity.getWindow().getDecorView(), "ej_web_view")).getLastLoadedUrl());
    }

    static View find(View root, String id) {
        return root.findViewById(ResIdUtil.getViewId(root.getContext(), id));
    }

    static View shown(View root, String id) {
        View view = find(root, id);
        // The id is the failure message, naming the view that was missing or hidden.
        assertTrue(id, view != null && view.isShown());
        return view;
    }

    private static String text(View root, String id) {
        return ((TextView) shown(root, id)).getText().toString();
    }

    static void click(View root, String id) {
        shown(root, id).performClick();
        // Idles the main looper so work posted by the click, such as finishing a screen, runs
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
