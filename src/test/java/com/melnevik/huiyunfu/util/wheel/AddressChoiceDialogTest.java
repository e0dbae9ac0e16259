/*
 * Robolectric tests of the three linked wheels of AddressChoiceDialog over the region list read
 * from the citylist.txt asset. show parses the list with Gson and opens the dialog with a listener
 * that stores the area it receives. dragToLast sends a long upward touch drag to one wheel, and
 * confirm presses OK and joins the six names and codes into one string. The dialog is shown again
 * between steps without being rebuilt, so each step starts from the previous selection.
 */
package com.melnevik.huiyunfu.util.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.baselibrary.baseTools.TextTools;
import com.google.gson.Gson;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.model.QryReginTypeVoList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three linked wheels on the shipped region list (assets/citylist.txt), as the addressPickerData handler builds them. */
@RunWith(RobolectricTestRunner.class)
public class AddressChoiceDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * A one-element array lets the listener lambda store the confirmed area; confirm reads it back
     * after OK.
     */
    private final AddressAreaVo[] chosen = new AddressAreaVo[1];
    private AddressChoiceDialog dialog;

    private void show(AddressAreaVo input) {
        QryReginTypeVoList regions = new Gson().fromJson(TextTools.readTextFromAssets(activity, "citylist.txt"), QryReginTypeVoList.class);
        dialog = AddressChoiceDialog.getInstance(activity, 3, 10, regions, input);
        dialog.setAddressChoiceListener(area -> chosen[0] = area);
        dialog.show();
    }

    /** Drags the wheel up by far more than its rows, as a finger would, onto its last item. */
    private void dragToLast(int wheelId) {
        View wheel = dialog.findViewById(wheelId);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Confirms and returns what the listener got, as one string of names and codes. */
    private String confirm() {
        dialog.findViewById(R.id.tv_picker_ok).performClick();
        AddressAreaVo a = chosen[0];
        return a.getPrvoiceName() + a.getProviceCode() + a.getCityName() + a.getCityCode() + a.getCountryName() + a.getCountryCode();
    }

    @Test
    public void changingProvinceRefreshesCitiesAndCounties() {
        show(null);
        // Only the county wheel moves, so province and city stay on their first entries.
        dragToLast(R.id.wheel_03);
        assertEquals("北京市110000市辖区110100延庆区110119", confirm());
        dialog.show();
        // Changing the province resets city and county to the first entries of the new province.
        dragToLast(R.id.wheel_01);
        assertEquals("新疆维吾尔自治区650000乌鲁木齐市650100天山区650102", confirm());
        dialog.show();
        // Moving the city wheel then resets only the county, leaving the province as chosen.
        dragToLast(R.id.wheel_02);
        assertEquals("新疆维吾尔自治区650000自治区直辖县级行政区划659000石河子市659001", confirm());
    }

    @Test
    public void givenNamesPreselectWheelsOnce() {
        AddressAreaVo input = new AddressAreaVo();
        input.setPrvoiceName("浙江省");
        input.setCityName("宁波市");
        input.setCountryName("北仑区");
        show(input);
        // The given names preselect all three wheels, and the confirmed area carries their codes
        // from the list.
        assertEquals("浙江省330000宁波市330200北仑区330206", confirm());
        dialog.show();
        // The preselection is not applied again on the second show: after the province moves, city
        // and county drop to the first entries of the new province.
        dragToLast(R.id.wheel_01);
        assertEquals("新疆维吾尔自治区650000乌鲁木齐市650100天山区650102", confirm());
    }
}
