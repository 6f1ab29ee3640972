/*
 * Exercises the smart-home screens under Robolectric: pairing a light bridge, the empty home
 * screen with recommended products, the partner tip screens and two web pages. Each test connects
 * to the CloudServer and puts the bridge on the LAN. SmartHomeArea drives the device side, such as
 * pressing the bridge button and collecting the notifications the speaker receives. Screens are
 * chained with next(), which waits for the current screen to finish, destroys it and builds the
 * activity whose intent was started last. That intent is read from the application's queue of
 * started activities. List contents are checked by searching the joined texts of their rows.
 */
package com.ixrivio.speakerapp;

import static com.ixrivio.speakerapp.AlarmJobsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.vbox.embedded.common.VboxPrefs;
import com.ixrivio.speakerapp.activity.LeaveMessageH5Activity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.ApiServer;
import standin.CloudServer;
import standin.SmartHomeArea;

/** Smart-home devices and partners, pairing a light bridge, leaving a message. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeJobTest {
    /**
     * Shared across tests and set once in startStandIns.
     */
    private static CloudServer cloud;

    @BeforeClass
    public static void startStandIns() {
        ApiServer.start();
        cloud = CloudServer.start();
    }

    @Before
    public void connectToTheSpeaker() throws Exception {
        connect(cloud);
        // Every test begins with the bridge reachable; the no-bridge test switches it off after
        // this.
        SmartHomeArea.get().setBridgeOnLan(true);
    }

    /** Opens the screen started last, with its intent (taken off the started ones). */
    private static <T extends Activity> ActivityController<T> take(Class<T> screen) {
        // Reads the application's queue of started activities. The tests also peek at this same
        // queue through an activity's shadow, so a start seen by a peek is still here to take.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent, so its extras arrive exactly as the app
        // sent them.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Waits for the screen to finish, destroys it (as Android does) and opens the one it started. */
    private static <T extends Activity> ActivityController<T> next(ActivityController<?> from, Class<T> screen) throws Exception {
        // Waiting first means a screen is never destroyed before it has started the next one.
        await(from.get()::isFinishing);
        // The controller goes through pause and stop before destroy, the order in which a resumed
        // activity is torn down.
        from.pause().stop().destroy();
        return take(screen);
    }

    private static View addMenu(SmartHomeActivity home) {
        home.findViewById(R.id.smart_add).performClick();
        // The add button opens a popup window. Its content view holds the entries that the tests
        // click by id.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    private static String allRows(ListView list) {
        // Each adapter row is built fresh with getView, so rows not laid out on screen are
        // included, and each row's texts end with a '|'. For example, two lights read like "Living
        // room…|Bedroom…|", which contains() then searches.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(texts(list.getAdapter().getView(i, null, list))).append('|');
        }
        return out.toString();
    }

    @Test
    public void aBridgeIsFoundPairedOnItsButtonAndItsLightsListedWithTheirCommands() throws Exception {
        ActivityController<SmartHomeActivity> home = Robolectric.buildActivity(SmartHomeActivity.class).setup();
        // The bridge entry finishes the home screen and starts the search, which next() takes.
        addMenu(home.get()).findViewById(R.id.ll_hue).performClick();
        ActivityController<HueSearchBridgeActivity> search = next(home, HueSearchBridgeActivity.class);
        // With the bridge on the LAN, the search finishes and moves on to the match screen.
        ActivityController<HueMatchBridgeActivity> match = next(search, HueMatchBridgeActivity.class);
        // The match screen waits for the bridge's button. Pressing it on the device side lets
        // pairing complete.
        SmartHomeArea.get().pressBridgeButton(cloud);
        ActivityController<HueMatchSuccessActivity> success = next(match, HueMatchSuccessActivity.class);
        success.get().findViewById(R.id.hue_go_try).performClick();
        // Trying the lights goes back to a new home screen, built from the started intent.
        SmartHomeActivity again = next(success, SmartHomeActivity.class).get();
        ListView devices = list(again, R.id.vbox_device_listview);
        // The adapter is null until the first device load, so it is checked before any rows are
        // read.
        await(() -> devices.getAdapter() != null && allRows(devices).contains("Living room"));
        assertTrue(allRows(devices).contains("Bedroom"));
        // a light's voice commands name it
        devices.getAdapter().getView(row(devices, 0), null, devices).findViewById(R.id.show_device_looktip).performClick();
        SmartDeviceInstructActivity commands = take(SmartDeviceInstructActivity.class).get();
        ListView instructs = list(commands, R.id.vbox_device_listview);
        await(() -> items(instructs) == 2);
        // There are two command rows, and the first one names the light twice.
        assertEquals("开关灯打开Living room\n\n关闭Living room", rowText(instructs, 0));
    }

    @Test
    public void withNoBridgeOnTheNetworkTheSearchFailsAndCanBeRepeated() throws Exception {
        // Overrides the reachable bridge set in connectToTheSpeaker.
        SmartHomeArea.get().setBridgeOnLan(false);
        ActivityController<HueSearchBridgeActivity> search = Robolectric.buildActivity(HueSearchBridgeActivity.class).setup();
        HueSearchBridgeFailActivity fail = next(search, HueSearchBridgeFailActivity.class).get();
        fail.findViewById(R.id.again_hue_search).performClick();
        // Searching again finishes the fail screen at once and starts a new search, which is taken
        // next.
        assertTrue(fail.isFinishing());
        take(HueSearchBridgeActivity.class);
    }

    @Test
    public void theHomeWithoutDevicesRecommendsCategoriesAndTheirProducts() throws Exception {
        ActivityController<SmartHomeActivity> home = Robolectric.buildActivity(SmartHomeActivity.class).setup();
        ListView devices = list(home.get(), R.id.vbox_device_listview);
        await(() -> devices.getAdapter() != null && items(devices) == 2);
        // no device: the add row, then the recommended categories
        View hot = devices.getAdapter().getView(row(devices, 1), null, devices);
        // The categories row carries its own nested list of two categories.
        AdapterView<?> categories = hot.findViewById(R.id.show_hot_device_list);
        assertEquals(2, categories.getAdapter().getCount());
        // Picking the second category opens its products, with the category name as the title.
        categories.performItemClick(null, 1, 1);
        ProductForSaleActivity products = take(ProductForSaleActivity.class).get();
        assertEquals("Home appliances", text(products, R.id.base_title));
        ListView rows = list(products, R.id.product_listview);
        await(() -> items(rows) == 2);
        assertTrue(rowText(rows, 0).contains("Smart plug"));
        assertTrue(rowText(rows, 1).contains("Air purifier"));
    }

    @Test
    public void partnersWithoutAnAccountOrAppShowTheirTipScreens() throws Exception {
        SmartHomeActivity home = Robolectric.buildActivity(SmartHomeActivity.class).setup().get();
        // Mi Home: no account bound
        addMenu(home).findViewById(R.id.ll_mihome).performClick();
        // This tip is started only after queued work has run, so the test peeks until the start is
        // there.
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent tip = shadowOf(home).peekNextStartedActivity();
        assertEquals(WeilianAddDeviceTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("add_type_mihome", tip.getStringExtra("add_type"));
        // take() reads the same queue and removes the tip intent peeked above.
        WeilianAddDeviceTipActivity mihome = take(WeilianAddDeviceTipActivity.class).get();
        assertEquals(mihome.getString(R.string.add_mihome_tip), text(mihome, R.id.add_device_content));
        // Midea: the speaker holds no Midea login
        addMenu(home).findViewById(R.id.ll_meiju).performClick();
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        // Taking this intent leaves the queue empty, so the next menu click is the one that gets
        // read.
        assertEquals("add_type_midea", shadowOf(home).getNextStartedActivity().getStringExtra("add_type"));
        // Mi Band: none on the speaker
        addMenu(home).findViewById(R.id.ll_miband).performClick();
        // There is no wait here, so this tip must be started within the click itself.
        assertEquals("add_type_miband", shadowOf(home).getNextStartedActivity().getStringExtra("add_type"));
        // adding on the Mi Home tip: still no account, so the partner's sign-in page is opened
        mihome.findViewById(R.id.add_other_vbox_layout).performClick();
        await(() -> shadowOf(mihome).peekNextStartedActivity() != null);
        Intent signIn = shadowOf(mihome).getNextStartedActivity();
        assertEquals(ThridLoginActivity.class.getName(), signIn.getComponent().getClassName());
        // The partner's sign-in page is opened over https.
        assertTrue(signIn.getStringExtra("html_url").startsWith("https://"));
    }

    @Test
    public void theLeaveMessagePageIsServedAndItsLinksNotifyTheSpeaker() throws Exception {
        // the address VboxFragment builds once the token is queried
        String url = com.iflytek.vbox.embedded.common.ServerUrls.getBaseUrl()
                + "message/index.html#/?deviceId=m1&phoneNumber=13800138000&token=t1&deviceType=2";
        // The page screen takes its address from the html_url extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeaveMessageH5Activity.class);
        intent.putExtra("html_url", url);
        LeaveMessageH5Activity page = Robolectric.buildActivity(LeaveMessageH5Activity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.back_password);
        // The shadow WebView only records the loaded address and renders nothing, so the title and
        // links are fed in by hand below.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The base URL points at a loopback server here, which lets the test fetch the page
        // itself.
        assertTrue(url.startsWith("http://127.0.0.1:"));

        // what the web view would read at that address: its title and its links
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Matcher title = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(title.find());
        // Hands the title to the chrome client as a loaded page would, and the screen copies it
        // into its own title bar.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title.group(1));
        assertEquals("留言", text(page, R.id.activity_title));
        Matcher links = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        // Counts the notifications made so far, so earlier tests do not affect the check.
        int before = SmartHomeArea.get().notifications().size();
        while (links.find()) {
            // Each href must be intercepted by the client, returning true, rather than loaded in
            // the web view.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, links.group(1)));
        }
        // Notifications arrive later, so the test polls until the page's two links have each added
        // one.
        await(() -> SmartHomeArea.get().notifications().size() == before + 2);
        // Exactly two new notifications, in link order, carrying 8 and then 9.
        assertEquals(Arrays.asList(8, 9), SmartHomeArea.get().notifications().subList(before, before + 2));
    }

    @Test
    public void theSmartHomePageOpensAtItsSecureAddress() throws Exception {
        VboxPrefs.getInstance().setSmartUrl("https://home.example/smart");
        SmartHomeShowActivity page = Robolectric.buildActivity(SmartHomeShowActivity.class).setup().get();
        WebView web = page.findViewById(R.id.smart_home_webview);
        // The stored smart URL is kept, and the user id is added as the userid query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://home.example/smart?userid="));
    }
}
