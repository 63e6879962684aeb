/*
 * Binds an order-status row that embeds a small Baidu map with the driver's car marker, alongside
 * the status text and the driver's name and phone. Each bindingData call refreshes the text, then
 * selectPosMode decides between fetching the driver's location track through DPUtil and reusing
 * the cached mPosList, depending on whether 30 seconds have passed since the last successful
 * fetch. updateLocation and updateMarkerPos move the single shared mMarker from the last shown
 * point, mLocationPoint, toward the newest track point and recenter the camera. The host must
 * forward pause, resume and destroy through dealMapLifeCycle for the TextureMapView.
 */
package com.elmerio.xichelapp.adapter.holders;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.OrderMapActivity;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Location;
import com.elmerio.xichelapp.entity.OrderStatusBean;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BDLocationUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.StringUtils;

import java.util.List;

public class OrderStatusMapHolder {

    private OrderStatusBean mItem;
    private TextView tvStatus;
    private TextView tvTime;
    private TextView tvStatusTip;
    private TextView tvDriverName;
    private TextView tvDriverPhone;
    private TextureMapView tMap;
    private RelativeLayout rlMapArea;

    private Drawable mMobileDrawable;
    /**
     * True until the first bind, which always fetches the track whatever refresh_stamp holds.
     */
    private boolean isInitPos = true;

    private Marker mMarker;
    private List<Location> mPosList;//由远及近
    private LatLng mLocationPoint;//轨迹最后一个点
    private Context mContext;//上下文
    /**
     * Set only when a fetch succeeds and 0 before that, so until the first success every later
     * bind passes the interval check and fetches again.
     */
    private long refresh_stamp;//上次刷新时间
    private static final long REFRESH_TIME_INTERVAL = 30 * 1000;//刷新间隔为30s
    /**
     * The order passed to the constructor is what the map activity receives, whichever bean is
     * bound later.
     */
    private Orders mOrder;


    public OrderStatusMapHolder(RoutePlanSearch mRoutePlanSearch, View itemView, Context context, Orders order) {
        this.mContext = context;
        this.mOrder =  order;

        mMobileDrawable = context.getResources().getDrawable(R.drawable.ico_saphone);

        if (itemView != null) {
            tvStatus = (TextView) itemView.findViewById(R.id.tv_progress_status_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_progress_status_time);
            tvStatusTip = (TextView) itemView.findViewById(R.id.tv_progress_status_tip);
            tvDriverName = (TextView) itemView.findViewById(R.id.tv_driver_info_name);
            tvDriverPhone = (TextView) itemView.findViewById(R.id.tv_driver_info_phone);
            tMap = (TextureMapView) itemView.findViewById(R.id.map_bd_order_status);
            rlMapArea = (RelativeLayout) itemView.findViewById(R.id.rl_order_status_map);
            itemView.setTag(this);

            // The listener reads mItem at click time, so it dials for the most recently bound
            // bean: the delivery driver when the item is a delivery with delivery data, otherwise
            // the pickup driver if one exists, and otherwise an empty string.
            tvDriverPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mItem!=null){
                        String mobile = "";
                        if(mItem.isDelivery && mItem.delivery !=null)
                            mobile = mItem.delivery.getDriver().getMobile();
                        else if(mItem.collectDriver !=null)
                            mobile = mItem.collectDriver.getMobile();
                        IntentUtil.launchDial(mContext, mobile);
                    }
                }
            });
        }
    }

    public void bindingData(final OrderStatusBean item){
        if (item == null) return;

        mItem = item;


        // configMap runs on every bind, reapplying the same settings and replacing the map click
        // listener.
        configMap();
        tvStatus.setText(item.statusDesc);
        tvTime.setText(DateUtil.interceptDateStr(item.time * 1000L, "yyyy-MM-dd HH:mm:ss"));
        tvStatusTip.setText(item.statusTip);

        // Opens OrderMapActivity with the constructor's order and this item's delivery flag;
        // configMap routes taps on the map itself to this listener as well.
        rlMapArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderMapActivity.class);
                intent.putExtra("order_data", mOrder);
                intent.putExtra("is_delivery", item.isDelivery);
                mContext.startActivity(intent);
            }
        });

        if(item.isDelivery){
            if(item.delivery!=null && item.delivery.getDriver()!=null){
                control(true);
                User user = item.delivery.getDriver().getUser();
                String mobile = item.delivery.getDriver().getMobile();
                String name = "";
                if(user!=null && user.getName()!=null){
                    name += user.getName();
                }
                // The same truncation applies: a name of more than three characters keeps only its
                // first two.
                name = name.length()>3?name.substring(0, 2):name;

                tvDriverName.setText("还车司机：" + name);
                tvDriverPhone.setText(TextUtils.isEmpty(mobile) ? "" : "电话：" + StringUtils.changeTxtColor("#06A863", mobile));
                setCompoundDrawable(TextUtils.isEmpty(mobile)?null:mMobileDrawable, tvDriverPhone);
            }else{
                control(false);
            }
        }else{
            if(item.collectDriver !=null){
                control(true);
                User user = item.collectDriver.getUser();
                String name = "";
                if(user!=null && user.getName()!=null)
                    name += user.getName();
                name = name.length()>3?name.substring(0, 2):name;

                tvDriverName.setText("接车司机：" + name);
                String mobile = item.collectDriver.getMobile();
                tvDriverPhone.setText(TextUtils.isEmpty(mobile) ? "" : "电话：" + StringUtils.changeTxtColor("#06A863", mobile));
                setCompoundDrawable(TextUtils.isEmpty(mobile)?null:mMobileDrawable, tvDriverPhone);
            }else{
                control(false);
            }
        }
            // Runs after the text is bound and uses this item's order id and delivery flag for any
            // fetch.
            selectPosMode(item);

    }

    /**
     * 修改图片位置
     *
     * @param textView
     * @param drawable
     */
    private void setCompoundDrawable(Drawable drawable, TextView textView) {
        if(drawable!=null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 处理生命周期
     * @param isDestroy 是否摧毁
     * @param isResume 是否恢复
     */
    public void dealMapLifeCycle(boolean isDestroy, boolean isResume) {
        // Does nothing when the layout has no map view. isDestroy takes precedence over isResume,
        // and both false means pause.
        if(tMap==null) return;
        if (isDestroy)
            tMap.onDestroy();
        else if (isResume)
            tMap.onResume();
        else tMap.onPause();
    }


    private void selectPosMode(OrderStatusBean data) {

        if (isInitPos) {//第一次绑定时获取轨迹
            getDriverLocation(data);
            isInitPos = false;
        } else {
            // For example, with the last success at time t, a rebind at t+12s only replays the
            // cached track through updateLocation, while a rebind at t+30s or later fetches again.
            if (System.currentTimeMillis() - refresh_stamp >= REFRESH_TIME_INTERVAL) {//超过刷新间隔则重新获取轨迹
                getDriverLocation(data);
            } else {//否则仅更新位置
                updateLocation();
            }
        }
    }

    /**
     * 通过司机位置轨迹接口获取司机位置
     * @param data
     */
    private void getDriverLocation(OrderStatusBean data) {
        // The track type sent is "back" for delivery items and "collect" otherwise.
        String ut = data.isDelivery ? "back" : "collect";
        DPUtil.getOrderLocations(mContext, data.orderId, ut,new OnObjectCallBack() {
            @Override
            public void onSuccess(Object obj) {
                // The result is cast to List<Location>. The list and the timestamp are stored
                // before updateLocation so the move works from the new track.
                mPosList = (List<Location>) obj;
                refresh_stamp = System.currentTimeMillis();
                updateLocation();
            }

            // A failure leaves the previous track and refresh_stamp untouched, so the marker stays
            // where it was.
            @Override
            public void onFailed(String msg) {

            }
        });
    }

    private void updateLocation() {
        // A null or empty track leaves the map unchanged.
        if(mPosList !=null && mPosList.size()>0){
            // The marker is created once, at the track's first point, and is only moved
            // afterwards.
            if (mMarker == null) {
                drawMarker(0);
            }
            int startIndex; int endIndex;
            // The move uses the last two points: with one point both indices are 0, and with five
            // points they are 3 and 4.
            if(mPosList.size()>1){
                startIndex = mPosList.size()-2; endIndex = mPosList.size()-1;
            }else{
                startIndex = mPosList.size()-1; endIndex = mPosList.size()-1;
            }
            Location start = mPosList.get(startIndex);
            Location end = mPosList.get(endIndex);
            LatLng startLa = new LatLng(start.getBaidu_latitude(), start.getBaidu_longitude());
            LatLng endLa = new LatLng(end.getBaidu_latitude(), end.getBaidu_longitude());
            // With no earlier move the marker goes from the second-to-last point to the last.
            // Later moves go from the point shown last to the newest one and are skipped when the
            // newest point equals it exactly.
            if(mLocationPoint ==null){
                updateMarkerPos(startLa, endLa);
            }else{
                if(mLocationPoint.latitude == endLa.latitude && mLocationPoint.longitude == endLa.longitude){
                    ;//不要再次刷新
                }else{
                    updateMarkerPos(mLocationPoint, endLa);
                }
            }
        }
    }

    private void drawMarker(int from) {
        // Clearing removes every overlay on this map before the single marker is added.
        tMap.getMap().clear();
        Location start = mPosList.get(from);
        // The heading points toward the next point, clamped to the last index, so a one-point
        // track points at itself.
        Location end = mPosList.get(Math.min(from + 1, mPosList.size() - 1));
        LatLng startLa = new LatLng(start.getBaidu_latitude(), start.getBaidu_longitude());
        LatLng endLa = new LatLng(end.getBaidu_latitude(), end.getBaidu_longitude());
        // A flat marker with a centered anchor keeps the car icon lying on the map and rotating
        // about its middle.
        MarkerOptions overlay = BDLocationUtil
                .addMarker(startLa.latitude, startLa.longitude, R.drawable.ico_carposition)
                .flat(true)
                .anchor(0.5f, 0.5f)
                .rotate((float) BDLocationUtil.getAngle(startLa, endLa));
        mMarker = (Marker) tMap.getMap().addOverlay(overlay);
    }

    /**
     * 用于动画效果,地图刷新
     * @param start
     * @param end
     */
    private void updateMarkerPos(LatLng start, LatLng end) {
        // Places the marker at start facing end, then steps it along the straight line between the
        // two points.
        mMarker.setPosition(start);
        mMarker.setRotate((float) BDLocationUtil.getAngle(start, end));
        double slope = BDLocationUtil.getSlope(start, end);
        // When start has the greater latitude, latitude must fall, so the step stays positive and
        // is subtracted; otherwise it is negated so latitude rises.
        boolean isYAsc = start.latitude > end.latitude;
        double interception = BDLocationUtil.getInterception(slope, start);
        double xMoveDistance =
                isYAsc ? BDLocationUtil.getXMoveDistance(slope) : -1 * BDLocationUtil.getXMoveDistance(slope);
        // A zero step would never change j, so the marker jumps straight to end instead.
        if (xMoveDistance ==0.0) {
            mMarker.setPosition(end);
        } else {
            // The loop runs while j's side of end.latitude still matches isYAsc. For example,
            // going from 30.0010 down to 30.0000, it runs while j > 30.0000 and stops once j
            // passes it.
            for (double j = start.latitude;
                 !(isYAsc ^ j > end.latitude);//方向改变说明已越过终点，结束移动
                 j -= xMoveDistance) {
                LatLng mTempLatLng;
                // Double.MAX_VALUE is treated as a vertical line, so the longitude stays at
                // start's; otherwise the longitude is solved from y = slope·x + interception, with
                // latitude as y.
                if (slope == Double.MAX_VALUE) {
                    mTempLatLng = new LatLng(j, start.longitude);
                } else {
                    double y = j;
                    double x = (y - interception) / slope;
                    mTempLatLng = new LatLng(y, x);//重新构造一个经纬度对象
                }
                mMarker.setPosition(mTempLatLng);
            }
        }
        /*解决首次进入地图，缩放等级不够*/
        MapStatusUpdate mapStatusUpdate =
                mLocationPoint ==null?MapStatusUpdateFactory.newLatLngZoom(end,20):MapStatusUpdateFactory.newLatLng(end);
        // The first move zooms to level 20 on end; later moves only recenter. Both animate over
        // 1000 ms.
        tMap.getMap().animateMapStatus(mapStatusUpdate, 1000);

        // Remembering end makes it the start of the next move and turns later camera updates into
        // plain recenters.
        mLocationPoint = end;
    }

    private void configMap() {
        if(tMap !=null){
            // Keeps the map a static preview: gestures, the my-location layer and the zoom
            // controls are off, and map taps are forwarded to rlMapArea so they open the full map.
            BaiduMap map = tMap.getMap();
            UiSettings uiSettings = map.getUiSettings();
            uiSettings.setAllGesturesEnabled(false);//禁用地图手势
            map.setMapType(BaiduMap.MAP_TYPE_NORMAL);//普通地图
            map.setMyLocationEnabled(false);

            tMap.showZoomControls(false);
            tMap.showZoomControls(false);

            map.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    rlMapArea.performClick();
                }

                @Override
                public void onMapPoiClick(MapPoi mapPoi) {

                }
            });
        }
    }

    /**
     * Hides both driver lines when the bound item has no driver data.
     */
    private void control(boolean visible){
        tvDriverName.setVisibility(visible?View.VISIBLE:View.GONE);
        tvDriverPhone.setVisibility(visible?View.VISIBLE:View.GONE);
    }
}
