package app.dream.com.ui.skipLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.dream.com.AppTest;

public class SkipLoginActivityTest extends AppTest {
    private SkipLoginActivity open() {
        return Robolectric.buildActivity(SkipLoginActivity.class).setup().get();
    }

    @Test
    public void opensThePhoneLayoutWithItsViewsBound() {
        SkipLoginActivity activity = open();
        assertEquals("phone", activity.findViewById(android.R.id.content).findViewWithTag("phone").getTag());
        assertNotNull(activity.channelName);
        assertEquals(View.VISIBLE, activity.loginView.getVisibility());
        assertEquals(View.GONE, activity.normalView.getVisibility());
    }

    @Test
    @Config(qualifiers = "television")
    public void opensTheTvLayoutOnATelevision() {
        SkipLoginActivity activity = open();
        assertNotNull(activity.findViewById(android.R.id.content).findViewWithTag("tv"));
        assertTrue(activity.LoginTV.isFocusable());
    }
}
