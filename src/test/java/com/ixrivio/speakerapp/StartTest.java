package com.ixrivio.speakerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.iflytek.vbox.account.RecentDeviceCache;
import com.iflytek.vbox.android.pojo.UserProfile;
import com.iflytek.vbox.embedded.common.VboxPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Opens the manifest's launcher in the application the manifest names; returns the screen it hands over to. */
    private static Intent start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ChatApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withNoAccountStoredTheAppStartsAtThePhoneLogin() throws Exception {
        // what logging out leaves
        RecentDeviceCache.getInstance().clearDevices("");
        Intent next = start();
        assertEquals("com.ixrivio.speakerapp.PhoneAndJDLoginActivity", next.getComponent().getClassName());
        assertEquals("phone", next.getStringExtra("login_type"));
    }

    @Test
    public void withAnAccountStoredTheAppStartsAtHome() throws Exception {
        // what a login stores
        UserProfile profile = new UserProfile();
        profile.setUserId("u1");
        profile.setUserAccount("Anna");
        RecentDeviceCache.getInstance().addDevice(profile);
        VboxPrefs.getInstance().setJdUserId("u1");
        Intent next = start();
        assertEquals("com.ixrivio.speakerapp.VBOXMainActivity", next.getComponent().getClassName());
    }
}
