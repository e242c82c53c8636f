/*
 * Lets the user choose a VR display mode and leave VR. Two top-level icons each toggle a group of
 * child items, with the open group kept as bit flags in showChildMenuType. Eight child items,
 * found by generated resource names and tagged with their index, update their icon levels and pass
 * the index to PlayViewModel.vrMode when tapped. isShowTopMenu, set by child taps, records whether
 * the current mode is in the top group (indices below 7). It decides whether opening a group must
 * auto-select its default item, which is done by clicking that item. The close button has the
 * player exit VR and sets menu type 0.
 */
package com.taltator.ibpct.page.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.taltator.ibpct.R;
import com.taltator.ibpct.page.base.BaseFragment;
import com.taltator.ibpct.play.PlayViewModel;

import java.util.HashMap;
import java.util.Map;

public class LiveVRMenuFragment extends BaseFragment {

    public int layoutId() {
        return R.layout.live_vr_menu_fragment_layout;
    }

    private View myLayoutView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(layoutId(), null);
        myLayoutView = view;

        View exitVR = view.findViewById(R.id.close_vr_menu);
        // The close button is optional in the layout; when it is present, a tap makes the player
        // leave VR and then sets menu type 0, which MyLiveFragment's observer treats as closing
        // the bottom menu.
        if (exitVR != null) exitVR.setOnClickListener(v -> {
            playViewModel.exitVRPlayer();
            exitVR();
        });

        // VR ICON 切换
        topMenuImageView = view.findViewById(R.id.menu_action_1);
        rightMenuImageView = view.findViewById(R.id.menu_action_2);
        vrChildMenuView = view.findViewById(R.id.menu_item_vr);
        topChildMenuGroupView = view.findViewById(R.id.vr_menu_action_1);
        rightChildMenuGroupView = view.findViewById(R.id.vr_menu_action_2);
        // Only these two icons get the group toggle here; the child items get their own listener
        // in initVrChildMenuView.
        topMenuImageView.setOnClickListener(menuClickListener);
        rightMenuImageView.setOnClickListener(menuClickListener);

        // vr模式详细选择
        initVrChildMenuView(view);

        return view;
    }

    private PlayViewModel playViewModel;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        playViewModel = new ViewModelProvider(requireActivity()).get(PlayViewModel.class);
    }

    public void exitVR(){
        playViewModel.getShowMenuTypeLiveData().setValue(0);
    }

    private ImageView topMenuImageView;
    private ImageView rightMenuImageView;
    private View vrChildMenuView;
    private View topChildMenuGroupView;
    private View rightChildMenuGroupView;
    // 记录 顶部图标menu 模式
    private boolean isShowTopMenu = true;

    // 记录 已展开的子模式 1-none 2-top菜单 4-right菜单
    private int showChildMenuType = 1;
    /**
     * Bit 1 is never cleared by the click handler, so the state is 1 (nothing open), 3 (top open)
     * or 5 (right open); the open checks test bits 2 and 4 only.
     */
    private final static int NONE_CHILD_MENU = 1;
    private final static int TOP_CHILD_MENU = 2;
    private final static int RIGHT_CHILD_MENU = 4;

    final View.OnClickListener menuClickListener = v -> {
        // t keeps the state from before this click and is compared below to decide whether a
        // default item must be auto-selected.
        int t = showChildMenuType;
        int vrDefIndex;
        // 主菜单选中
        if(v.getId()==R.id.menu_action_1 || v.getId() == R.id.landscape_menu1){
            // 去掉未选中的类型
            showChildMenuType = showChildMenuType & ~4;
            // 设置top菜单类型
            if((showChildMenuType & 2) > 0){
                showChildMenuType = showChildMenuType & ~2;
            }else{
                showChildMenuType |= 2;
            }

            // 默认选中
            vrDefIndex = 2;
        }else{
            showChildMenuType = showChildMenuType & ~2;
            if((showChildMenuType & 4) > 0){
                showChildMenuType = showChildMenuType & ~4;
            }else{
                showChildMenuType |= 4;
            }

            // 默认选中
            vrDefIndex = 7;
        }



        // Example: from 1, tapping the top icon gives 1 & ~4 = 1, then bit 2 is set, giving 3;
        // tapping it again clears bit 2 back to 1, which hides the child panel.
        if((showChildMenuType & 2) > 0){
            // top图标
            topMenuImageView.setImageLevel(2);
            rightMenuImageView.setImageLevel(1);
            vrChildMenuView.setVisibility(View.VISIBLE);
            topChildMenuGroupView.setVisibility(View.VISIBLE);
            rightChildMenuGroupView.setVisibility(View.GONE);
        }else if((showChildMenuType & 4) > 0){
            // right图表
            topMenuImageView.setImageLevel(1);
            rightMenuImageView.setImageLevel(2);
            vrChildMenuView.setVisibility(View.VISIBLE);
            topChildMenuGroupView.setVisibility(View.GONE);
            rightChildMenuGroupView.setVisibility(View.VISIBLE);
        }else{
            topMenuImageView.setImageLevel(1);
            rightMenuImageView.setImageLevel(1);
            // Only the outer panel is hidden; the two group views keep their last visibility until
            // the next open sets them.
            vrChildMenuView.setVisibility(View.INVISIBLE);
        }

        // 是否 切换显示的子菜单
        boolean isSwitchChildMenu = false;

        // 是否显示初始vr图
        if(t!=showChildMenuType){
            // 之前是否有选中值, none没有选中不需要
            if(showChildMenuType!=NONE_CHILD_MENU){
                isSwitchChildMenu = true;
                // Opening from nothing (t is 1) skips auto-select when the opened group already
                // holds the current mode, so reopening does not override the user's choice. Moving
                // straight from one group to the other always selects that group's default: item 2
                // for top, item 7 for right.
                if(t == NONE_CHILD_MENU){
                    // 真正的初始菜单

                    if(isShowTopMenu && (showChildMenuType & TOP_CHILD_MENU) > 0){
                        // top 如果已经有选中,则不需要
                        isSwitchChildMenu = false;
                    }

                    if(!isShowTopMenu && (showChildMenuType & RIGHT_CHILD_MENU) > 0){
                        // right 如果已经有选中,则不需要
                        isSwitchChildMenu = false;
                    }
                }
            }
        }


        // performClick goes through the child item listener, so the default is highlighted and
        // sent to vrMode like a user tap. The id is resolved by name, for example vr_menu_item_7,
        // and an item that is not found is skipped.
        if(isSwitchChildMenu){
            String prefix = new String[]{
                    "vr_menu_item_"
            }[0];
            int id = getResources().getIdentifier(prefix + vrDefIndex, "id", requireContext().getPackageName());

            View vrModelItem = myLayoutView.findViewById(id);
            if(vrModelItem != null) vrModelItem.performClick();
        }
    };

    /**
     * Looks up vr_menu_item_1 to vr_menu_item_8 by resource name. Every one must exist in the
     * layout, since the result is used without a null check. Each item's tag is its index, which
     * the shared listener reads back.
     */
    private void initVrChildMenuView(View view) {
        String[] prefix = new String[]{"vr_menu_item_"};

        Map<Integer, ImageView> childMenuViewMap = new HashMap<>();

        // item点击事件
        View.OnClickListener childMenuClickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Views without an Integer tag are ignored.
                if(!(v.getTag() instanceof Integer)) return;
                int selectIndex = (int)v.getTag();
                // 编号相同或相差8的item设为选中, 其余设为未选中

                // 切换 icon-level
                for(Map.Entry<Integer, ImageView> entry : childMenuViewMap.entrySet()){
                    if(entry.getKey()==selectIndex || Math.abs(entry.getKey() - selectIndex) == 8){
                        // 同一行
                        if(entry.getKey()<=8){
                            // 顶部
                            entry.getValue().setImageLevel(2);
                        }else{
                            // 右侧
                            entry.getValue().setImageLevel(4);
                        }
                    }else{
                        // 不同行
                        if(entry.getKey()<=8){
                            // 顶部
                            entry.getValue().setImageLevel(1);
                        }else{
                            // 右侧
                            entry.getValue().setImageLevel(3);
                        }
                    }
                }
                if(selectIndex>8) selectIndex = selectIndex - 8;
                // 7及以上属于右侧菜单
                isShowTopMenu = selectIndex < 7;

                // The index is passed to vrMode as it is. Example: tapping item 7 sets
                // isShowTopMenu to false, so a later opening of the top group from the closed
                // state auto-selects item 2.
                playViewModel.vrMode(selectIndex);
            }
        };

        for(int i = 1; i <= 8; i++){
            String childIdStr = prefix[0] + i;
            int id = getResources().getIdentifier(childIdStr, "id", requireContext().getPackageName());

            ImageView vrModelItem = view.findViewById(id);
            // 初始选中原始图
            if(i==2) vrModelItem.setImageLevel(2);
            vrModelItem.setTag(i);
            vrModelItem.setOnClickListener(childMenuClickListener);
            childMenuViewMap.put(i, vrModelItem);
        }
    }
}
