/*
 * Binds UserAutoLog entries through CommonRecyclerAdapter, showing licence plate, vehicle model,
 * entry time, an entry-way marker and a photo action. Defaults of "-", "无车型数据" and an empty date
 * remain whenever user_auto, its licence or model, or the enter date is missing. The marker
 * follows user_auto's is_handle value, and the photo view's text and source depend on whether an
 * enter image is present.
 */
package com.elmerio.xichelapp.adapter3;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecycleHolder;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.entity.AutoLicense;
import com.elmerio.xichelapp.entity.AutoMsg;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.UserAutoLog;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.TouchAlphaDrawableTextView;

import java.util.List;

public class AutoEnterLogAdapter extends CommonRecyclerAdapter<UserAutoLog> {
    public AutoEnterLogAdapter(Context context, List<UserAutoLog> datas, RecyclerView recyclerView, int spanCount) {
        super(context, datas, recyclerView, spanCount);
    }

    @Override
    public void convert(CommonRecycleHolder viewHolder, UserAutoLog t) {
        TouchAlphaDrawableTextView picView = (TouchAlphaDrawableTextView) viewHolder.getView(R.id.tdv_show_pic);
        String auto_license = "-";
        String auto_model = "无车型数据";
        String date = "";
        UserAuto user_auto = t.getUser_auto();
        Created enter_date = t.getEnter_date();
        // A missing enter date gives 0, and only positive values are formatted as yyyy-MM-dd
        // HH:mm:ss, so otherwise the date text stays empty.
        long enterLongTime=enter_date!=null?enter_date.getSec():0;
        if (enterLongTime > 0) date = DateUtil.interceptDateStrPhp(enterLongTime,"yyyy-MM-dd HH:mm:ss");
        // Stays 0 when there is no user_auto, which hides the entry-way marker.
        int isHandle = 0;
        if (user_auto != null) {
            isHandle = user_auto.getIs_handle();
            AutoLicense auto_license_OBJ = user_auto.getAuto_license();
            if (auto_license_OBJ != null) {
               auto_license = auto_license_OBJ.getString();
            }
            AutoMsg auto_model_OBJ = user_auto.getAuto_model();
            if (auto_model_OBJ != null) {
                auto_model =auto_model_OBJ.getName();
            }
        }

        viewHolder.setText(R.id.tv_auto_license, auto_license);
        viewHolder.setText(R.id.tv_auto_model, auto_model);
        viewHolder.setText(R.id.tv_auto_enter_date,date);
        View enterWayView = viewHolder.getView(R.id.tv_enter_way);
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between rows.
        int enterWayVisibility = isHandle == 0 ? View.INVISIBLE : View.VISIBLE;
        enterWayView.setVisibility(enterWayVisibility);
        VdsAgent.onSetViewVisibility(enterWayView, enterWayVisibility);
        // A blank enter image shows "无照片" and passes 0 as the source; otherwise the view shows
        // "查看" with icon_pic.
        picView.setText(StringUtils.isBlank(t.getEnter_image()) ? "无照片" : "查看");
        picView.setSrc(StringUtils.isBlank(t.getEnter_image()) ? 0 : R.mipmap.icon_pic);
    }
}
