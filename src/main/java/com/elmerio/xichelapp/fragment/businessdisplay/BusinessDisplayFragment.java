/*
 * Shows a drag-sortable list of Business_gallery items of one type and reloads it on every resume
 * and on edit-mode changes from ShopDisplayActivity. getData fetches on a worker thread, and the
 * callback only posts message 2 to the Handler, which builds or refreshes the adapter on the
 * Handler's thread. Dropping a row reorders the shared businessGalleries list, sets each priority
 * to its index and posts the new order to the server. On success those priorities are stored
 * locally on another thread; on failure a toast is shown and the list reloaded.
 */
package com.elmerio.xichelapp.fragment.businessdisplay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.ShopDisplayActivity;
import com.elmerio.xichelapp.adapter.BusinessDisplayAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Business_gallery;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.view.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

@Instrumented
public class BusinessDisplayFragment extends Fragment implements OnFragmentInteractionListener, View.OnClickListener, ShopDisplayActivity.OnEditChoiseListener {
    /**
     * Kept across view recreation so onCreateView hands back the same inflated tree instead of
     * inflating again.
     */
    private View rootView;
    /**
     * Passed to getBusinessGalleriesByType; when the framework rebuilds the fragment with the
     * no-argument constructor it stays 0.
     */
    private int type;
    private RelativeLayout shop_card_success;
    private RelativeLayout shop_card_loading;
    private RelativeLayout shop_card_fail;
    /**
     * Replaced only by a non-null fetch result, reordered in place by drops, and read by the
     * adapter and by changePriority.
     */
    private ArrayList<Business_gallery> businessGalleries;
    private DragSortListView dslv_business_display;
    private BusinessDisplayAdapter adapter;
    /**
     * Passed to the adapter on every build or refresh, and picks whether a reload after a failed
     * save asks for hidden items.
     */
    private boolean isEdit = false;

    public BusinessDisplayFragment() {
    }

    @SuppressLint("ValidFragment")
    public BusinessDisplayFragment(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to the previous container, and a View can have
        // only one parent, so it is detached before being returned.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_business_display, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views are looked up here, before onResume calls getData, which reads
        // shop_card_success.
        initView();
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        getData(ShopDisplayActivity.isShowhiden);
        super.onResume();
    }

    private void initView() {
        dslv_business_display = (DragSortListView) rootView.findViewById(R.id.dslv_business_display);
        shop_card_success = (RelativeLayout) rootView.findViewById(R.id.shop_card_success);
        shop_card_loading = (RelativeLayout) rootView.findViewById(R.id.shop_card_loading);
        shop_card_fail = (RelativeLayout) rootView.findViewById(R.id.shop_card_fail);
        shop_card_fail.setOnClickListener(this);
    }

    public void getData(final boolean isShowhide) {
        // Switches to the success layout before fetching only when it is not already shown, hiding
        // the loading and failure layouts.
        if (shop_card_success.getVisibility() != View.VISIBLE) {
            handler.sendEmptyMessage(1);
        }
        // The fetch runs off the calling thread; its callbacks touch no views and only send
        // message codes to the handler.
        new Thread() {
            @Override
            public void run() {
                new Business_gallery().getBusinessGalleriesByType(type, isShowhide, new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // A null result keeps the previous list; failure also sends message 2, so
                        // the adapter is refreshed with whatever list is held.
                        if (o != null) {
                            businessGalleries = (ArrayList<Business_gallery>) o;
                        }
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onFailed(String msg) {
                        handler.sendEmptyMessage(2);
                    }
                });
                super.run();
            }
        }.start();
    }

    private void controlData() {
        // Only the first bind creates the adapter and drop listener; later binds just pass the
        // current list and mode to refresh.
        if (adapter == null) {
            adapter = new BusinessDisplayAdapter(getActivity(), isEdit, businessGalleries);
            dslv_business_display.setAdapter(adapter);
            dslv_business_display.setDropListener(new DragSortListView.DropListener() {
                @Override
                public void drop(int from, int to) {
                    // Example: list [A, B, C] with drop(0, 2): A is removed giving [B, C], then
                    // inserted at index 2 giving [B, C, A].
                    Business_gallery businessGallery = businessGalleries.get(from);
                    businessGalleries.remove(businessGallery);
                    businessGalleries.add(to, businessGallery);
                    adapter.refresh(isEdit, businessGalleries);
                    changePriority();
                }
            });
        } else {
            adapter.refresh(isEdit, businessGalleries);
        }
    }

    private void changePriority() {
        HashMap<String, String> params = new HashMap<>();
        params.put("appid", Constants.appid);
        AjaxParams postParams = new AjaxParams();
        // The copy fixes the order that was sent, so the stored priorities in onSuccess follow
        // that order even if a later drop reorders businessGalleries; the elements themselves are
        // shared.
        final ArrayList<Business_gallery> sentGalleries = new ArrayList<>(businessGalleries);
        for (int i = 0; i < businessGalleries.size(); i++) {
            Business_gallery businessGallery = businessGalleries.get(i);
            // Priority is set to the list index. For [B, C, A] this sends ids[0]=B with priority
            // 0, ids[1]=C with 1 and ids[2]=A with 2.
            businessGallery.setPriority(i);
            postParams.put("business_gallery_ids[" + i + "]", businessGallery.get_id());
            postParams.put("business_gallery_priorities[" + i + "]", "" + businessGallery.getPriority());
        }
        HttpUtil.post(getActivity(), Constants.API_EDIT_SHOP_BUSINESS_GALLERIES_PRIOITY, params, postParams, false, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                // After the server accepts, each id gets the index it had in the sent order as its
                // stored priority.
                new Thread() {
                    @Override
                    public void run() {
                        for (int i = 0; i < sentGalleries.size(); i++) {
                            Business_gallery businessGallery = sentGalleries.get(i);
                            new Business_gallery().updataPriority(businessGallery.get_id(), i);
                        }
                        super.run();
                    }
                }.start();
                super.onSuccess(o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                // The callback can arrive after the fragment is detached, so the toast and reload
                // run only while an activity is attached. In edit mode the reload asks for hidden
                // items too, as onEditChoise state 1 does.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "排序保存失败", Toast.LENGTH_SHORT).show();
                    getData(isEdit ? true : ShopDisplayActivity.isShowhiden);
                }
            }
        });
    }

    /**
     * Built when the fragment is constructed, so it handles messages on that thread's Looper; this
     * is where view visibility and the adapter are changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://数据请求失败
                    shop_card_success.setVisibility(View.GONE);
                    shop_card_loading.setVisibility(View.GONE);
                    shop_card_fail.setVisibility(View.VISIBLE);
                    break;
                case 1://显示成功布局
                    shop_card_success.setVisibility(View.VISIBLE);
                    shop_card_loading.setVisibility(View.GONE);
                    shop_card_fail.setVisibility(View.GONE);
                    break;
                case 2://数据装配
                    controlData();
                    break;
            }
        }
    };

    @Override
    @Instrumented
    public void onClick(View v) {
        // shop_card_fail is registered in initView, and its clicks reach here; the body passes the
        // click to VdsAgent.
        VdsAgent.onClick(this, v);
    }

    @Override
    public void onFragmentInteraction(int positon) {

    }

    /**
     * Ignored until the first data bind has created the adapter. State 0 leaves edit mode and 1
     * enters it, asking for hidden items too. State 2 reloads without changing the mode, and any
     * other value does nothing.
     */
    @Override
    public void onEditChoise(int positon, int state) {
        if (adapter != null) {
            if (state == 0) {
                isEdit = false;
                getData(ShopDisplayActivity.isShowhiden);
            } else if (state == 1) {
                    isEdit = true;
                    getData(true);
            } else if (state == 2) {
                getData(ShopDisplayActivity.isShowhiden);
            }
        }
    }

    /**
     * Called when the hidden state (as returned by {@link #isHidden()} of
     * the fragment has changed.  Fragments start out not hidden; this will
     * be called whenever the fragment changes state from that.
     *
     * @param hidden True if the fragment is now hidden, false if it is not
     *               visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The framework records the new hidden state first, then VdsAgent is told of it.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Called when the fragment is no longer resumed.  This is generally
     * tied to {@link Activity#onPause() Activity.onPause} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The framework pauses the fragment first, then VdsAgent is notified.
        VdsAgent.onFragmentPause(this);
    }


    /**
     * Set a hint to the system about whether this fragment's UI is currently visible
     * to the user. This hint defaults to true and is persistent across fragment instance
     * state save and restore.
     * <p/>
     * <p>An app may set this to false to indicate that the fragment's UI is
     * scrolled out of visibility or is otherwise not directly visible to the user.
     * This may be used by the system to prioritize operations such as fragment lifecycle updates
     * or loader ordering behavior.</p>
     *
     * @param isVisibleToUser true if this fragment's UI is currently visible to the user (default),
     *                        false if it is not.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored by the framework before VdsAgent is notified of it.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
