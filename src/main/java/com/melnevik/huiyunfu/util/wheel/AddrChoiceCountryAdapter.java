/*
 * Adapts a list of AreaVo entries to the district WheelView, showing each COUNTY_NAME; the wheel
 * reads the count, the name at a position and the position of a name.
 */
package com.melnevik.huiyunfu.util.wheel;

import com.contrarywind.adapter.WheelAdapter;
import com.melnevik.huiyunfu.model.AreaVo;

import java.util.List;

public class AddrChoiceCountryAdapter implements WheelAdapter {

    private List<AreaVo> items;

    public AddrChoiceCountryAdapter(List<AreaVo> items){
        this.items = items;
    }

    @Override
    public int getItemsCount() {
           if (null == items)
                   return 0;
               return items.size();
    }

    @Override
    public String getItem(int index) {
        // Out-of-range positions show an empty string.
        if (index >= 0 && index < items.size()) {
            return items.get(index).getCOUNTY_NAME();
        }
        return "";
    }


    @Override
    public int indexOf(Object o) {
        if (null == items) {
            return -1;
        }
        for (AreaVo ot: items) {
            // Returns the position of the first entry whose county name equals o.toString(), else
            // -1.
            if (o.toString().equals(ot.getCOUNTY_NAME())) {
                return items.indexOf(ot);
            }
        }
        return -1;
    }
}
