/*
 * Checks where the app lands at launch, depending on whether a logged-in account is stored. start
 * resolves the manifest's launcher, runs it, requires it to finish, then builds the activity it
 * started. Each test prepares the stored state first and then checks the type of that screen and
 * that its key views are shown.
 */
package com.ixrivio.speakerapp;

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

import standin.ApiServer;
import standin.CloudServer;
import standin.LanSpeaker;
import standin.PhoneWifi;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Opens the manifest's launcher in the application the manifest names; returns the screen it hands over to, opened. */
    private static Activity start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application must be the ChatApplication class for the launch flow to behave as in
        // the app.
        assertTrue(app instanceof ChatApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher must hand over and finish rather than stay on screen.
        assertTrue(launcher.isFinishing());
        // The started activity is read from the application's queue of started activities.
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void withNoAccountStoredTheAppStartsAtThePhoneLogin() throws Exception {
        // what logging out leaves
        RecentDeviceCache.getInstance().clearDevices("");
        Activity screen = start();
        assertTrue(screen instanceof PhoneAndJDLoginActivity);
        assertTrue(screen.findViewById(R.id.phone_number).isShown());
        assertTrue(screen.findViewById(R.id.login_but).isShown());
    }

    @Test
    public void withAnAccountStoredTheAppStartsAtHome() throws Exception {
        // what a login stores
        UserProfile profile = new UserProfile();
        profile.setUserId("u1");
        profile.setUserAccount("Anna");
        RecentDeviceCache.getInstance().addDevice(profile);
        VboxPrefs.getInstance().setJdUserId("u1");
        // a phone on its home Wi-Fi, the servers answering
        ApiServer.start();
        CloudServer.start();
        PhoneWifi.onNetwork(RuntimeEnvironment.getApplication(), LanSpeaker.ssid());
        Activity screen = start();
        assertTrue(screen instanceof VBOXMainActivity);
        assertTrue(screen.findViewById(R.id.main_tab_vbox).isShown());
        // The home screen has put at least one page into its content area.
        assertTrue(((android.view.ViewGroup) screen.findViewById(R.id.main_content)).getChildCount() > 0);
    }
}
