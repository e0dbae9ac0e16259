/*
 * Robolectric test of the home tab against the backend, with its notices and banners reset first
 * so that their lists are known. The screen's lifecycle is driven by hand: it is created and
 * started so the placeholder banners can be checked, then resumed, after which the server's
 * banners and notices are awaited. The banner flow, notice ticker, FAQ list and menu tiles are
 * checked next, and destroying the screen must end the notice thread. The helper shows scans every
 * child of the ticker, and noticeId taps the notice bar and reads the id from the page it starts.
 */
package com.melnevik.huiyunfu.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.example.baselibrary.baseRecycleView.BaseViewHolder;
import com.example.baselibrary.baseView.viewflow.ViewFlow;
import com.melnevik.huiyunfu.AppTestSupport;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.activity.MainActivityTest;
import com.melnevik.huiyunfu.activity.login.LoginActivity;
import com.melnevik.huiyunfu.fragment.Product.ProductFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class HomeFragmentTest extends AppTestSupport {
    /** Whether the ticker has put up this notice (Robolectric's ViewAnimator keeps no sound current view). */
    private static boolean shows(HomeFragment f, String notice) {
        for (int i = 0; i < f.noticeTs.getChildCount(); i++) {
            if (((TextView) f.noticeTs.getChildAt(i)).getText().toString().equals(notice)) {
                return true;
            }
        }
        return false;
    }

    private static String noticeId(MainActivity a, HomeFragment f) {
        // Tapping the notice bar starts the notice page, and the id is whatever follows
        // H5fullText.html?id= in its URL, so ".../H5fullText.html?id=7" gives "7".
        f.noticeLl.performClick();
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals("公告", page.getStringExtra("TITLE"));
        return page.getStringExtra("URL").replaceFirst(".*/H5fullText\\.html\\?id=", "");
    }

    @Test
    public void homeTab() throws Exception {
        backend.clearNotices();
        backend.addNotice("通知一");
        backend.addNotice("通知二");
        backend.clearBanners();
        backend.addBanner("甲", "#/a");
        backend.addBanner("乙", "#/b");
        // Only create and start run here, so the banner's placeholder count can be checked before
        // the remaining lifecycle steps, after which the server's lists are awaited.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start();
        MainActivity a = c.get();
        // Pending transactions are run so that the fragment is attached and findFragmentById can
        // return it.
        a.getSupportFragmentManager().executePendingTransactions();
        HomeFragment f = (HomeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragments_contain);
        ViewFlow banner = f.homeHeaderView.findViewById(R.id.home_vf_ad);
        assertEquals("汇云服", ((TextView) f.homeHeaderView.findViewById(R.id.tvTopTextTitle)).getText().toString());
        assertEquals(3, banner.getAdapter().getCount()); // placeholders until the server answers

        // the server's banners, with their pictures, dots and auto flow; a tap opens the banner's page
        c.postCreate(null).resume().visible();
        // Three things are awaited together before anything is checked: two banners, their picture
        // downloads in the request log, and the ticker past the first notice.
        waitFor(() -> banner.getAdapter().getCount() == 2 && backend.requests().toString().contains("GET /app/files/banner-")
                && shows(f, "通知二"));
        assertEquals(View.VISIBLE, f.homeHeaderView.findViewById(R.id.home_cfi_ad).getVisibility());
        assertEquals(0, banner.getCurrentItem());
        // Three seconds of main-looper time move the banner's auto flow from item 0 to item 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());
        banner.getChildAt(0).performClick();
        // Pattern.quote keeps the dots of the H5 address literal; either banner route is accepted,
        // whichever one child 0 shows.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("URL").matches(
                java.util.regex.Pattern.quote(backend.h5Url()) + "#/[ab]"));

        // the server's notices in turn, each 4 s; a tap opens the notice shown
        assertFalse(shows(f, "通知一"));
        // The ticker now shows the second notice, so this tap gives its id. After one more second
        // the first notice is back, and its id is one lower because the two notices were added one
        // after the other.
        String second = noticeId(a, f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> shows(f, "通知一"));
        assertEquals(Integer.parseInt(second) - 1, Integer.parseInt(noticeId(a, f)));

        // FAQ list: header, three questions, footer
        assertEquals(5, f.homeAdapter.getItemCount());
        BaseViewHolder row = f.homeAdapter.createViewHolder(f.homeRv, f.homeAdapter.getItemViewType(1));
        // Binding position 1 into a row created by hand checks the first question without
        // scrolling the list.
        f.homeAdapter.bindViewHolder(row, 1);
        assertEquals("如何发起业务申请？", ((TextView) row.itemView.findViewById(R.id.tv_home_item_title)).getText().toString());
        f.mHomePm.get(1).setTitle(""); // the row reused for a question without a title shows none
        f.homeAdapter.bindViewHolder(row, 2);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_home_item_title)).getText().toString());
        // The header view sits inside the list's first child, and the last row (the footer) has a
        // view type different from the header's.
        assertTrue(f.homeHeaderView.getParent() == f.homeRv.getChildAt(0));
        assertTrue(f.homeAdapter.getItemViewType(4) != f.homeAdapter.getItemViewType(0));

        // menu tiles: favourites page; 保函 tab (asks for login); project tab
        GridView menu = f.homeHeaderView.findViewById(R.id.home_main_menu);
        menu.getAdapter().getView(2, null, menu).performClick();
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("URL").endsWith("#/collect?os=android"));
        // With no one signed in, the 保函 tile starts LoginActivity for a result instead of
        // switching tabs.
        menu.getAdapter().getView(1, null, menu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        menu.getAdapter().getView(0, null, menu).performClick();
        assertTrue(MainActivityTest.shown(a) instanceof ProductFragment);

        // the screen closed: the notice thread ends
        c.pause().stop().destroy();
        // Each live thread whose class is nested in HomeFragment (its class name starts with
        // HomeFragment$) gets up to five seconds to end after destroy.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getClass().getName().startsWith(HomeFragment.class.getName() + "$")) {
                t.join(5000);
                assertFalse(t.isAlive());
            }
        }
    }
}
