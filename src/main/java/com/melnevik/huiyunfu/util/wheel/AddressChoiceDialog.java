/*
 * Shows a bottom-anchored dialog of up to three linked wheels (province, city, district) fed from
 * one region tree, and reports the picked names and codes through AddressChoiceListener. The tab
 * count decides how many wheels are visible and at which level loading starts. initListData and
 * getAreaInfo call each other, so filling one level selects a position and loads the next level's
 * list for it; picking a new province or city reruns that cascade. A prior address is queued as
 * names in mLastText and consumed level by level to restore the old selection, and OK turns the
 * three current positions into an AddressAreaVo.
 */
package com.melnevik.huiyunfu.util.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.example.baselibrary.baseTools.ResUtils;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.application.HuiyunApplication;
import com.melnevik.huiyunfu.model.AreaVo;
import com.melnevik.huiyunfu.model.BaseModel;
import com.melnevik.huiyunfu.model.QryReginTypeVoList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressChoiceDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private String mTitle;
    private int maxTextLength;
    public static final String TAG = "AddrChoicePicker";
    public static final int TAG_PROVINCE = 1;
    public static final int TAG_CITY = 2;
    public static final int TAG_DISTRICT = 3;
    /**
     * tab的个数
     */
    private int mTabNumber;
    private boolean isFirst;
    TextView tvCancel, tvOK, tvTitle;
    LinearLayout addrListLayout;
    WheelView wheelView01, wheelView02, wheelView03;
    /**
     * The province list and each province's city list come from this tree; the constructor assigns
     * it only for TAG_DISTRICT.
     */
    QryReginTypeVoList qryReginTypeVoList;
    QryReginTypeVoList.ProviceVoList proviceVoList;
    QryReginTypeVoList.CityVoList cityVoList;

    /**
     * Loads replace these references, and an adapter keeps the list it was built with, so each
     * reload also installs a new adapter.
     */
    List<QryReginTypeVoList.ProviceVoList> list01;
    List<QryReginTypeVoList.CityVoList> list02;
    List<AreaVo> list03;
    /**
     * Prior address names in province, city, county order; each position lookup removes the head
     * when it matches.
     */
    private List<String> mLastText;
    AddressAreaVo mAddress;
    AddressChoiceListener listener;
    /**
     * Last province and city positions; the listeners reload only on a change, and initListData
     * records the positions it sets.
     */
    int[] lastIndex = {0, 0, 0};
    private int needLoadNum = 0;

    /**
     * The model is cast by tabNumber, so a model of the wrong type for that count throws
     * ClassCastException; input only queues names for the later loads.
     */
    public AddressChoiceDialog(Activity context, int tabNumber, int maxTextLength, BaseModel model, AddressAreaVo input) {
        super(context, R.style.Dialog_Choice);
        setOwnerActivity(context);
        activity = context;
        this.maxTextLength = maxTextLength;
        this.mTabNumber = tabNumber;
        switch (tabNumber) {
            case TAG_PROVINCE:
                cityVoList = (QryReginTypeVoList.CityVoList) model;
                break;
            case TAG_CITY:
                proviceVoList = (QryReginTypeVoList.ProviceVoList) model;
                break;
            case TAG_DISTRICT:
                qryReginTypeVoList = (QryReginTypeVoList) model;
                break;
        }
        if (null != input)
            initArea(input);
    }

    /**
     * Returns the dialog unshown with its window anchored to the bottom; set the title and
     * listener on it before calling show().
     */
    public static AddressChoiceDialog getInstance(Activity context, int tabNumber, int maxTextLength, BaseModel model, AddressAreaVo input){
        AddressChoiceDialog addressChoiceDialog = new AddressChoiceDialog(context, tabNumber, maxTextLength,model, input);
        Window dialogWindow =addressChoiceDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        return  addressChoiceDialog;
    }

    public void setTitle(String title){
        // init copies mTitle into the view only once, from onCreate, so set the title before the
        // first show.
        if (TextUtils.isEmpty(title)){
            mTitle = ResUtils.getString(R.string.choice_add_area, HuiyunApplication.getInstance());
        }else {
            mTitle = title;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choice_picker_layout);
        init();
    }

    public void setAddressChoiceListener(AddressChoiceListener l){
        this.listener = l;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_picker_cancel:
            case R.id.rootview_addr_choice:
                dismiss();
                break;
            case R.id.tv_picker_ok:
                // Each level whose list is null or empty reports "" for name and code instead of
                // indexing into it.
                int proviceIndex = wheelView01.getCurrentItem();
                int cityIndex = wheelView02.getCurrentItem();
                int countryIndex = wheelView03.getCurrentItem();
                AddressAreaVo addressAreaVo = new AddressAreaVo();
                if (null != list01 && list01.size() > 0){
                    addressAreaVo.setPrvoiceName(list01.get(proviceIndex).getPROV_NAME());
                    addressAreaVo.setProviceCode(list01.get(proviceIndex).getPROV_CODE());
                } else {
                    addressAreaVo.setPrvoiceName("");
                    addressAreaVo.setProviceCode("");
                }
                if (null != list02 && list02.size() > 0){
                    addressAreaVo.setCityName(list02.get(cityIndex).getCITY_NAME());
                    addressAreaVo.setCityCode(list02.get(cityIndex).getCITY_CODE());
                } else {
                    addressAreaVo.setCityName("");
                    addressAreaVo.setCityCode("");
                }
                if (null != list03 && list03.size() > 0){
                    addressAreaVo.setCountryName(list03.get(countryIndex).getCOUNTY_NAME());
                    addressAreaVo.setCountryCode(list03.get(countryIndex).getCOUNTY_CODE());
                } else {
                    addressAreaVo.setCountryName("");
                    addressAreaVo.setCountryCode("");
                }
                // A missing listener just drops the result.
                if (null != listener)
                    listener.choicedAddress(addressAreaVo);
                dismiss();
                break;
        }
    }

    /**
     * setLinkTabStyle runs before initDate because it creates the lists and adapters the loaders
     * read.
     */
    private void init() {
        tvCancel = findViewById(R.id.tv_picker_cancel);
        tvOK = findViewById(R.id.tv_picker_ok);
        tvTitle = findViewById(R.id.tv_picker_title);
        if (TextUtils.isEmpty(mTitle)){
            tvTitle.setText(R.string.choice_add_area);
        } else {
            tvTitle.setText(mTitle);
        }
        addrListLayout = findViewById(R.id.timepicker);
        wheelView01 = findViewById(R.id.wheel_01);
        wheelView02 = findViewById(R.id.wheel_02);
        wheelView03 = findViewById(R.id.wheel_03);

        tvCancel.setOnClickListener(this);
        findViewById(R.id.rootview_addr_choice).setOnClickListener(this);
        tvOK.setOnClickListener(this);
        // The title matches no case in onClick, so tapping it does nothing.
        tvTitle.setOnClickListener(this);

        // Non-cyclic wheels stop at the ends instead of wrapping.
        wheelView01.setCyclic(false);
        wheelView02.setCyclic(false);
        wheelView03.setCyclic(false);

        setLinkTabStyle();

        // The district wheel gets no listener since no level depends on it.
        wheelView01.setOnItemSelectedListener(wheelListener_option1);
        wheelView02.setOnItemSelectedListener(wheelListener_option2);

        initDate();
    }

    private void initDate() {
        switch (mTabNumber){
            case TAG_PROVINCE:
                // list02 is still empty here, so no city matches "-1" and only the empty list03 is
                // bound to the district wheel.
                getAreaInfo("-1", TAG_DISTRICT);
                break;
            case TAG_CITY:
                getAreaInfo("-1", TAG_CITY);
                break;
            case TAG_DISTRICT:
                // Only this case starts at provinces, and the cascade fills all three wheels and
                // applies the queued names.
                getAreaInfo("", TAG_PROVINCE);
                break;
        }
    }

    /**
     * 初始化tab为一级、联动模式、三级联动的样式
     */
    private void setLinkTabStyle() {
        wheelView01.setVisibility(View.GONE);
        wheelView02.setVisibility(View.GONE);
        wheelView03.setVisibility(View.GONE);
        // Empty lists give the adapters and the district lookup non-null data before anything
        // loads.
        list01 = new ArrayList<>();
        list02 = new ArrayList<>();
        list03 = new ArrayList<>();
        switch (mTabNumber) {
            case TAG_DISTRICT:
                wheelView03.setAdapter(new AddrChoiceCountryAdapter(list03));
                wheelView03.setVisibility(View.VISIBLE);
                //注意：这里没加break，目的是这样的话三级联动会执行完以下代码，两级联动也会执行
            case TAG_CITY:
                wheelView02.setAdapter(new AddrChoiceCityAdapter(list02));
                wheelView02.setVisibility(View.VISIBLE);
                // 注意：这里没加break，目的是这样的话三级联动会执行完以下代码，两级联动、一级联动都会执行
            case TAG_PROVINCE:
                wheelView01.setAdapter(new AddrChoiceProvinceAdapter(list01));
                wheelView01.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Reloads the cities of a new province, then through the cascade their districts.
     */
    private OnItemSelectedListener wheelListener_option1 = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (lastIndex[0] != index){
                lastIndex[0] = index;
                if (null != list01 && list01.size() > index){
                    getAreaInfo(list01.get(index).getPROV_CODE(), TAG_CITY);
                    needLoadNum = mTabNumber - 1;
                }
            }
        }
    };

    /**
     * Reloads only the districts of a new city.
     */
    private OnItemSelectedListener wheelListener_option2 = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            if (lastIndex[1] != index){
                lastIndex[1] = index;
                if (null != list02 && list02.size() > index){
                    getAreaInfo(list02.get(index).getCITY_CODE(), TAG_DISTRICT);
                    needLoadNum = mTabNumber - 2;
                    needLoadNum = needLoadNum < 0 ? 0 : needLoadNum;
                }
            }
        }
    };

    /**
     * Queues non-empty names in order, skipping blanks, so levels can shift: with province "" and
     * city "X", the province lookup compares against "X" first.
     */
    private void initArea(AddressAreaVo area){
        if (null != area){
            if (null == mLastText)
                mLastText  = new ArrayList<>();
            if (!TextUtils.isEmpty(area.getPrvoiceName()))
                mLastText.add(area.getPrvoiceName());
            if (!TextUtils.isEmpty(area.getCityName()))
                mLastText.add(area.getCityName());
            if (!TextUtils.isEmpty(area.getCountryName()))
                mLastText.add(area.getCountryName());
        }
    }

    /**
     * Finds the child list for code and hands it to initListData; TAG_PROVINCE ignores code.
     */
    private void getAreaInfo(String code, int tag){

        if (tag == TAG_PROVINCE){
            initListData(TAG_PROVINCE);
        }else if (tag == TAG_CITY) {
            // No break, so the last match wins; with no match list02 keeps its old cities.
            for (QryReginTypeVoList.ProviceVoList item: qryReginTypeVoList.getPROV_LIST()) {
                if (item.getPROV_CODE().equals(code))
                    list02 = item.getCITY_LIST();
            }
            initListData(TAG_CITY);
        }else if (tag == TAG_DISTRICT) {
            // Searches the current list02, so cities must already be loaded.
            for (QryReginTypeVoList.CityVoList item: list02) {
                if (item.getCITY_CODE().equals(code))
                    list03 = item.getCOUNTY_LIST();
            }
            initListData(TAG_DISTRICT);
        }
    }

    /**
     * Installs a fresh adapter, selects the restored position or 0, and for province and city
     * loads the next level from the selected entry. Example: prior province found at 4, so entry
     * 4's cities load, then the selected city's districts.
     */
    public void initListData(int tag){
        switch (tag){
            case TAG_PROVINCE:
                list01 = qryReginTypeVoList.getPROV_LIST();
                wheelView01.setVisibility(View.VISIBLE);
                wheelView01.setAdapter(new AddrChoiceProvinceAdapter(list01));
                int tempP = getCountProvincePosition(list01);
                wheelView01.setCurrentItem(tempP);
                lastIndex[0] = tempP;
                // The returned position is 0 or a found index, so get(tempP) is in range once the
                // list is non-empty.
                if (null != list01 && list01.size() > 0){
                    getAreaInfo(list01.get(tempP).getPROV_CODE(), TAG_CITY);
                }
                break;
            case TAG_CITY:
                wheelView02.setAdapter(new AddrChoiceCityAdapter(list02));
                int temp = getCountCityPosition(list02);
                wheelView02.setCurrentItem(temp);
                lastIndex[1] = temp;
                if (null != list02 && list02.size() > 0){
                    getAreaInfo(list02.get(temp).getCITY_CODE(), TAG_DISTRICT);
                }
                break;
            case TAG_DISTRICT:
                wheelView03.setAdapter(new AddrChoiceCountryAdapter(list03));
                int temp2 = getCountPosition(list03);
                wheelView03.setCurrentItem(temp2);
                break;
        }
    }

    /**
     * Returns the index of the county named at the head of mLastText and removes that head;
     * otherwise 0 with the queue unchanged. Example: queue [D] and D at 7 gives 7 and an empty
     * queue.
     */
    public int getCountPosition(List<AreaVo> mWheelDisData) {
        int index = 0;
        if (null == mLastText || mLastText.size() == 0)
            return index;
        // A whitespace-only head is never removed, so every later lookup returns 0.
        if (mLastText.get(0) == null || "".equals(mLastText.get(0).trim()))
            return index;
        if (mWheelDisData == null || mWheelDisData.size() == 0)
            return index;

        Iterator<AreaVo> iterator = mWheelDisData.iterator();
        while (iterator.hasNext()) {
            AreaVo area = iterator.next();
            // Only the queued name is trimmed, so padded county names never match.
            if (mLastText.get(0).trim().equals(area.getCOUNTY_NAME())) {
                index = mWheelDisData.indexOf(area);
                mLastText.remove(0);
                break;
            }
        }

        if (index < 0)
            index = 0;

        return index;
    }

    /**
     * Same rule as getCountPosition, matched on city name.
     */
    public int getCountCityPosition(List<QryReginTypeVoList.CityVoList> mWheelDisData) {
        int index = 0;
        if (null == mLastText || mLastText.size() == 0)
            return index;
        if (mLastText.get(0) == null || "".equals(mLastText.get(0).trim()))
            return index;
        if (mWheelDisData == null || mWheelDisData.size() == 0)
            return index;
        Iterator<QryReginTypeVoList.CityVoList> iterator = mWheelDisData.iterator();
        while (iterator.hasNext()) {
            QryReginTypeVoList.CityVoList tmpArea = iterator.next();
            if (mLastText.get(0).trim().equals(tmpArea.getCITY_NAME())) {
                index = mWheelDisData.indexOf(tmpArea);
                mLastText.remove(0);
                break;
            }
        }

        if (index < 0)
            index = 0;

        return index;
    }

    /**
     * Same rule, on province name; it runs first, so it sees the queue's head.
     */
    public int getCountProvincePosition(List<QryReginTypeVoList.ProviceVoList> mWheelDisData) {
        int index = 0;
        if (null == mLastText || mLastText.size() ==0)
            return index;
        if (null == mLastText.get(0) || "".equals(mLastText.get(0).trim()))
            return index;
        if (mWheelDisData == null || mWheelDisData.size() == 0)
            return index;
        Iterator<QryReginTypeVoList.ProviceVoList> iterator = mWheelDisData.iterator();
        while (iterator.hasNext()) {
            QryReginTypeVoList.ProviceVoList tmpArea = iterator.next();
            if (mLastText.get(0).trim().equals(tmpArea.getPROV_NAME())) {
                index = mWheelDisData.indexOf(tmpArea);
                mLastText.remove(0);
                break;
            }
        }

        if (index < 0)
            index = 0;

        return index;
    }

    /**
     * Receives the AddressAreaVo built on OK, with empty strings for levels that had no data.
     */
    public interface AddressChoiceListener{
        void choicedAddress(AddressAreaVo area);
    }
}
