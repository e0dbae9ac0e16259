/*
 * Robolectric tests of the main screen's three H5 tabs, built on MainActivityTest's static helpers
 * signIn, launch, tap, loaded and shown. One test walks each tab for its title, its hidden back
 * button, its route on the H5 address and its return to home on back. It then posts events to see
 * which tab reloads on which. The other test starts offline and checks the empty view and its
 * reload button.
 */
package com.melnevik.huiyunfu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.webview.WebBaseFragment;
import com.melnevik.huiyunfu.fragment.home.HomeFragment;
import com.melnevik.huiyunfu.model.event.HomeIndexEvent;
import com.melnevik.huiyunfu.model.event.LoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.melnevik.huiyunfu.activity.MainActivityTest.launch;
import static com.melnevik.huiyunfu.activity.MainActivityTest.loaded;
import static com.melnevik.huiyunfu.activity.MainActivityTest.shown;
import static com.melnevik.huiyunfu.activity.MainActivityTest.signIn;
import static com.melnevik.huiyunfu.activity.MainActivityTest.tap;

/** The project, 保函 and mine tabs: H5 pages of the stored H5 address inside the main screen. */
public class WebTabsTest extends AppTestSupport {

    /** What the shown tab's web view loads on the event (it is pointed elsewhere first). */
    private static String loadedOn(MainActivity a, Object event) {
        ((WebView) a.findViewById(R.id.webView)).loadUrl("about:blank");
        // The event goes to the default bus and the main looper is drained, so any reload a
        // subscriber posts there has happened before the loaded URL is read.
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        return loaded(a);
    }

    @Test
    public void tabPagesReloadOnEventsAndGoHomeOnBack() throws Exception {
        // Signing in first lets each tab open its page; without it, the 保函 tile of the home menu
        // starts LoginActivity, as HomeFragmentTest shows.
        signIn("13800000003", "");
        MainActivity a = launch().get();
        // The three arrays run in step: tab i has the title titles[i] and loads the H5 address
        // followed by routes[i].
        int[] tabs = {R.id.rb_tab_product, R.id.rb_tab_secret, R.id.rb_tab_mine};
        String[] titles = {"项目", "保函", "我的"};
        String[] routes = {"#/project?os=android", "#/cvrg?os=android", "#/about?os=android"};
        for (int i = 0; i < 3; i++) {
            WebBaseFragment tab = (WebBaseFragment) tap(a, tabs[i]);
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.tvTopTextTitle)).getText().toString());
            assertEquals(View.GONE, a.findViewById(R.id.btnTopLeft).getVisibility());
            assertEquals(backend.h5Url() + routes[i], loaded(a));
            // Back on a tab page returns to the home tab rather than stepping back in the page.
            tab.onBackPress();
            assertTrue(shown(a) instanceof HomeFragment);
        }
        // 项目 reloads on the home index event for position 2, 保函 on position 3 and on login, mine on 4 and on login
        tap(a, R.id.rb_tab_product);
        // Each pair first posts an event that must leave in place the about:blank set by loadedOn,
        // then one that must reload the tab's route.
        assertEquals("about:blank", loadedOn(a, new HomeIndexEvent("3")));
        assertEquals(backend.h5Url() + routes[0], loadedOn(a, new HomeIndexEvent("2")));
        tap(a, R.id.rb_tab_secret);
        assertEquals("about:blank", loadedOn(a, new HomeIndexEvent("2")));
        assertEquals(backend.h5Url() + routes[1], loadedOn(a, new HomeIndexEvent("3")));
        assertEquals(backend.h5Url() + routes[1], loadedOn(a, new LoginEvent("1")));
        tap(a, R.id.rb_tab_mine);
        assertEquals("about:blank", loadedOn(a, new HomeIndexEvent("3")));
        assertEquals(backend.h5Url() + routes[2], loadedOn(a, new HomeIndexEvent("4")));
        assertEquals(backend.h5Url() + routes[2], loadedOn(a, new LoginEvent("1")));
    }

    @Test
    public void offlineTabShowsEmptyViewThatReloads() {
        // The active network is reported as a disconnected Wi-Fi link before launch, so the tab
        // finds no connection when it is first shown.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        MainActivity a = launch().get();
        tap(a, R.id.rb_tab_product);
        View empty = a.findViewById(R.id.ev_fragment);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("无法连接到网络", ((TextView) empty.findViewById(R.id.empty_tv)).getText().toString());
        assertNull(loaded(a));
        // The network is still reported down when the reload button is pressed, and the route is
        // loaded all the same.
        empty.findViewById(R.id.empty_bt).performClick();
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(backend.h5Url() + "#/project?os=android", loaded(a));
    }
}
