package com.norrobex.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.norrobex.R;
import com.norrobex.ui.activity.OpeningActivity;
import com.norrobex.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class OpeningActivityTest {

    @Test
    public void termsOpenWithLanguageAndVersion() {
        ActivityController<OpeningActivity> controller = Robolectric.buildActivity(OpeningActivity.class).setup();
        OpeningActivity activity = controller.get();
        assertEquals(activity.getString(R.string.opening_welcome), ((TextView) activity.findViewById(R.id.tv_welcome)).getText().toString());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_terms));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Constants.BASE_URL + "/api/ios_screens/TOS.php?lang=" + Constants.APP_LANGUAGE
                + "&AppVersion=" + Constants.APP_VERSION + "&deviceType=android", opened.getDataString());
    }
}
