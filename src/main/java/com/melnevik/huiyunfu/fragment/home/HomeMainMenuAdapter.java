/*
 * Grid adapter for the home main menu: each cell shows a model's icon, title and description, and
 * its click action is chosen by the cell's position, not by the model. Three positions switch the
 * MainActivity tab and one opens a web page.
 */
package com.melnevik.huiyunfu.fragment.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.baselibrary.baseAdapter.BaseliAdapter;
import com.melnevik.huiyunfu.R;
import com.melnevik.huiyunfu.activity.MainActivity;
import com.melnevik.huiyunfu.model.HomeMainMenuModel;
import com.melnevik.huiyunfu.util.Constant;
import com.melnevik.huiyunfu.util.JumpManager;

public class HomeMainMenuAdapter extends BaseliAdapter {
    Activity activity;

    /**
     * The activity must be a MainActivity, since clicks cast it to call changeItem.
     */
    public HomeMainMenuAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_main_menu, null);
        final ViewHolder holder = new ViewHolder(convertView);
        // items comes from BaseliAdapter and is filled by setItems; every entry must be a
        // HomeMainMenuModel or this cast fails.
        final HomeMainMenuModel mHomeMenu = (HomeMainMenuModel) items.get(position);
        holder.ivIcon.setImageResource(mHomeMenu.getPic());
        holder.tvName.setText(mHomeMenu.getTitle());
        holder.tvContent.setText(mHomeMenu.getDescribe());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions follow HomeFragment.initMenu's order: 0 switches to tab 1, 1 to tab 2,
                // 2 opens the collection page by Constant.SAVE_ID, 3 switches to tab 3; any other
                // position does nothing.
                switch (position) {
                    case 0:
                        //项目
                        ((MainActivity) activity).changeItem(1);
                        break;
                    case 1:
                        //保函
                        ((MainActivity) activity).changeItem(2);
                        break;
                    case 2:
                        //收藏
                        JumpManager.jumpNormalWeb(activity, Constant.SAVE_ID);
                        break;
                    case 3:
                        ((MainActivity) activity).changeItem(3);
                        //个人中心
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Looks up the three views of one item_home_main_menu cell.
     */
    class ViewHolder {
        public ImageView ivIcon;
        public TextView tvName, tvContent;

        public ViewHolder(View view) {
            ivIcon = view.findViewById(R.id.iv_home_menu_pic);
            tvName = view.findViewById(R.id.tv_home_menu_title);
            tvContent = view.findViewById(R.id.tv_home_menu_describe);
        }
    }
}
