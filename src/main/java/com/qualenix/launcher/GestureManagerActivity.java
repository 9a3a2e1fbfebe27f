/*
 * Lists the saved gestures on the AbLauncherActivity list screen, with its add button and bottom
 * area shown and its settings button and touch view hidden. The list is reloaded from
 * GestureActionItem.readAll in every onResume, so gestures saved in GestureAddActivity appear on
 * return. Tapping a row offers to open or delete the gesture. Deleting marks the gesture and its
 * shape as DELETE, drops the cached shape, syncs, and removes the row in place.
 * refreshEntityViewHolder fills each row with the shape, the titles and the icon.
 */
package com.qualenix.launcher;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.qualenix.launcher.dto.GestureActionItem;
import com.qualenix.launcher.shape.CacheShape;
import com.qualenix.launcher.util.AndroidAppDataUtil;
import com.dalranix.core.ndb.DBInterface;
import com.dalranix.core.util.AlertUtil;
import com.dalranix.core.util.RUtils;

import java.util.List;

/**
 * 手势管理Activity
 */
public class GestureManagerActivity extends AbLauncherActivity<GestureActionItem> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHolder.btn_add.setVisibility(View.VISIBLE);
        mHolder.bottom_area.setVisibility(View.VISIBLE);
        mHolder.btn_setting.setVisibility(View.GONE);
        mHolder.tv_title.setText(getString(RUtils.getRStringID("gesture_manager")));
        mHolder.touch_view.setVisibility(View.GONE);
        showAd();
    }

    private void readGestureList() {
        List<GestureActionItem> items= GestureActionItem.readAll();
        // mList is cleared before copying, so a null or empty result shows an empty list.
        mList.clear();
        if(items!=null&&items.size()>0){
            mList.addAll(items);
        }
        //redraw
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 添加手势
     */
    @Override
    public void on_btn_add_click() {
        GestureAddActivity.into(getActivity());
    }

    @Override
    public void on_lv_list_item_click(final int position) {
        final GestureActionItem item=mListAdapter.getItem(position);
        AlertUtil.show(getActivity(), new String[]{getString(RUtils.getRStringID("open")), getString(RUtils.getRStringID("delete_gesture"))}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is open and index 1 is delete, matching the order of the two labels.
                if(which==0){
                    item.open(getActivity());
                }
                else {
                    // Deleting changes the status rather than removing the rows, and on the
                    // gesture it also clears serverVer.
                    DBInterface.execSQL("UPDATE GestureActionItem SET status='DELETE',serverVer=null WHERE id = ?", new String[]{item.getId()});
                    DBInterface.execSQL("UPDATE Shape SET status='DELETE' WHERE id = ?", item.getShapeId());
                    CacheShape.remove(item.id);
                    AndroidAppDataUtil.syn();
                    // The in-memory list is updated by position instead of reloading, so position
                    // must still match mList when the dialog is answered.
                    mList.remove(position);
                    mListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        readGestureList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshEntityViewHolder(EntityHolder holder, GestureActionItem item) {
        holder.ssl_view.setVisibility(View.VISIBLE);
        holder.tv_title1.setVisibility(View.VISIBLE);
        holder.tv_title2.setVisibility(View.VISIBLE);
        holder.ssl_view.showShape(item.getShape());
        holder.tv_title1.setText(item.getTitle1());
        holder.tv_title2.setText(item.getTitle2());
        // wifi and sms gestures show only the first title.
        if(item.getAction().matches("wifi|sms")){
            holder.tv_title2.setVisibility(View.GONE);
        }
        GestureActionItem.Icon icon=item.getIconDrawable(GestureManagerActivity.this);
        // Not every item yields an icon; a reused row then shows none rather than the last item's.
        if(icon!=null){
            icon.show(holder.iv_icon, holder.fav_icon);
        } else {
            holder.iv_icon.setVisibility(View.GONE);
            holder.fav_icon.setVisibility(View.GONE);
        }
    }
}
