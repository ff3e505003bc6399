package com.galrelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.EJYXApplication;
import com.galrelor.example.GameApplication;
import com.galrelor.fusion_base.utils.ResIdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestApplicationDrivesTheGameApplicationAndLoginOpens() {
        assertSame(RuntimeEnvironment.getApplication(), EJYXApplication.getAppContext());
        assertTrue(EJYXApplication.getRefApplication() instanceof GameApplication);
        assertEquals("com.galrelor", EJYXApplication.getRefApplication().getPackageName());
        assertTrue(GameApplication.sCreated);

        EjLoginActivity activity = Robolectric.buildActivity(EjLoginActivity.class).setup().get();
        View container = activity.findViewById(ResIdUtil.getViewId(activity, "ej_fragment_container"));
        assertTrue(((android.view.ViewGroup) container).getChildCount() > 0);
    }
}
