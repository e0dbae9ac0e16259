/*
 * Adapter for the home FAQ rows, mapping each HomeProblemModel to one row that shows its title and
 * content.
 */
package com.melnevik.huiyunfu.fragment.home;

import android.content.Context;

import com.example.baselibrary.baseRecycleView.BaseQuickAdapter;
import com.example.baselibrary.baseRecycleView.BaseViewHolder;
import com.example.baselibrary.baseRecycleView.util.MultiTypeDelegate;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.model.HomeProblemModel;

public class HomeAdapter extends BaseQuickAdapter<HomeProblemModel, BaseViewHolder> {

    Context mContext;
    private static final int TYPE_MENU_ITEM2 = 2;
    public static final int TYPE_MENU_ITEM1 = 1;

    /**
     * Starts with no data; HomeFragment supplies the list later with setNewData.
     */
    public HomeAdapter(Context context) {
        super(null);
        mContext = context;
        setMultiTypeDelegate(new MultiTypeDelegate<HomeProblemModel>() {
            @Override
            protected int getItemType(HomeProblemModel entity) {
                // A type of 1 maps to TYPE_MENU_ITEM1 and any other value to TYPE_MENU_ITEM2, so 0
                // or 3 both give 2.
                if (TYPE_MENU_ITEM1 == entity.getType()) {
                    return TYPE_MENU_ITEM1;
                } else {
                    return TYPE_MENU_ITEM2;
                }
            }
        });
        // Both types are registered to the same item_home layout, so they differ only in view type
        // id, and convert fills them alike.
        getMultiTypeDelegate()
                .registerItemType(TYPE_MENU_ITEM1, R.layout.item_home)
                .registerItemType(TYPE_MENU_ITEM2, R.layout.item_home);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeProblemModel homeProblemModel) {
        // An empty title or content empties the text, so a recycled row shows nothing of its last item.
        baseViewHolder.setText(R.id.tv_home_item_title, homeProblemModel.getTitle());
        baseViewHolder.setText(R.id.tv_home_item_content, homeProblemModel.getContent());
    }
}
