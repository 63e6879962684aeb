/*
 * Lets the user drag business galleries into a new order and saves that order to the server as
 * priorities. The list comes from the intent extra "businessGalleries" and is first sorted by
 * priority, highest first. The drop listener and save both work on that same list, and the adapter
 * is refreshed after each move. save renumbers priorities from the final order, posts them, and
 * leaves the screen only on success.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.BusinessGalleryPriorityAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.BusinessGallery;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.view.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class BusinessGalleryPriorityActivity extends BaseActivity {

    private TextView tv_title;
    private DragSortListView lv_business_gallery;
    private BusinessGalleryPriorityAdapter adapter;
    /**
     * The working order shown in the list; the drop listener reorders it in place.
     */
    private ArrayList<BusinessGallery> businessGalleries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_gallery_priority);
        // Unchecked cast of the serialized extra; a null extra would fail in initView when
        // sorting.
        businessGalleries = (ArrayList<BusinessGallery>) getIntent().getSerializableExtra("businessGalleries");
        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("业务排序");

        lv_business_gallery = (DragSortListView) findViewById(R.id.lv_business_gallery);
        // Moves the dragged item from position from to position to. For example, [A, B, C] with
        // drop(0, 2) becomes [B, C, A] after the removal and insert.
        lv_business_gallery.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                BusinessGallery temp = businessGalleries.get(from);
                businessGalleries.remove(temp);
                businessGalleries.add(to, temp);
                controlGallery();
            }
        });
        // Highest priority first; equal priorities keep their incoming order because
        // Collections.sort is stable. For example, priorities 3, 5, 1 are shown as 5, 3, 1.
        Collections.sort(businessGalleries, new Comparator<BusinessGallery>() {
            @Override
            public int compare(BusinessGallery lhs, BusinessGallery rhs) {
                if (lhs.getPriority() > rhs.getPriority())
                    return -1;
                else if (lhs.getPriority() < rhs.getPriority())
                    return 1;
                else
                    return 0;
            }
        });
        controlGallery();
    }

    /**
     * Builds the adapter on the first call and afterwards just refreshes it with the reordered
     * list.
     */
    public void controlGallery() {
        if (adapter == null) {
            adapter = new BusinessGalleryPriorityAdapter(this, businessGalleries);
            lv_business_gallery.setAdapter(adapter);
        } else {
            adapter.refresh(businessGalleries);
        }
    }

    /**
     * Renumbers priorities from the current order so that the top item gets the list size and the
     * last item gets 1. For example, three items get 3, 2, 1, which matches the descending sort.
     * The new values are written into the local objects before the request is sent, so they stay
     * changed even if the post fails.
     */
    public void save(final View v) {
        final Dialog dialog = DialogUtil.getWaitDialog(this, "保存中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        HashMap<String, String> inputParams = new HashMap<>();
        inputParams.put("appid", Constants.appid);
        HashMap<String, String> postParams = new HashMap<>();
        for (int i = 0; i < businessGalleries.size(); i++) {
            BusinessGallery gallery = businessGalleries.get(i);
            gallery.setPriority(businessGalleries.size() - i);
            // Indexed keys pair each id with its priority by position i.
            postParams.put("business_gallery_ids[" + i + "]", gallery.get_id());
            postParams.put("business_gallery_priorities[" + i + "]", gallery.getPriority() + "");
        }
        HttpUtils.post(this, Constants.API_EDIT_SHOP_BUSINESS_GALLERIES_PRIOITY, inputParams, postParams, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                // On success the wait dialog is closed and the screen exits; on failure only the
                // dialog is closed, so the user stays on the screen and can save again.
                dialog.dismiss();
                back(v);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dialog.dismiss();
            }
        });
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish is called before the animation and before super.onBackPressed.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
