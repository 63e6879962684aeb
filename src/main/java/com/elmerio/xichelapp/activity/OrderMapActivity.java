/*
 * Shows where a driver is or went for one order on a Baidu map. onCreate reads the order and the
 * "is_delivery" flag from the intent, fills in the driver's name and phone, and fetches the
 * order's recorded locations. For order status 22 or 24, a car marker is slid from the
 * second-to-last point to the last point, and a timer asks for new positions while the screen is
 * resumed. For any other status, a driving route is requested from the first recorded point to the
 * last, and the result is drawn as a polyline with start and end icons. The shared state is
 * mPosList, mMarker and locationPoint, which the fetch callback, refreshPos and updateMarkerPos
 * read and overwrite in turn.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Driver;
import com.elmerio.xichelapp.entity.Location;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.utils.BDLocationUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.TimerUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：订单地图
 */
public class OrderMapActivity extends BaseActivity implements View.OnClickListener, TimerUtil.TimerCountListener, OnGetRoutePlanResultListener {

    /**
     * Passed to TimerUtil as the interval value for position refreshes; each interval callback
     * lands in onTaskInterval.
     */
    private static final int LOCATION_REFRESH_INTERVAL = 30000;
    private Context         mContext;
    private MapView         mBdMapView;
    private List<Shop>      mShopList;
    /**
     * Car marker for point mode. refreshPos creates it through drawMarker on its first run, and
     * updateMarkerPos moves it after that.
     */
    private Marker          mMarker;
    private List<Location>  mPosList;
    /**
     * Last point the marker was moved to. It is null until the first updateMarkerPos, and that
     * null both picks the zoomed camera and makes refreshPos start from the second-to-last point.
     */
    private LatLng          locationPoint;
    /**
     * Set in onResume and cleared in onPause, so timer ticks only fetch positions while the screen
     * is showing.
     */
    private boolean         isResume;
    /**
     * True when getLocationType returns 1; it chooses route drawing over marker animation and
     * keeps the timer from starting.
     */
    private boolean         isRoutePlan = false;//路线规划
    private RoutePlanSearch mRoutePlanSearch;
    private TextView        mTvDriverName;
    private TextView        mDriverPhone;
    private ImageButton     mBtCall;
    private Orders          mOrders;
    /**
     * Driver mobile. It becomes the dash placeholder when empty or the literal "null", and that
     * same string is what the call button dials.
     */
    private String          mDriverNum;
    private TimerUtil       mTimerUtil;
    /**
     * 0 for the collecting driver and 1 for the delivery driver. It picks which driver is shown,
     * the label prefix and the "collect"/"back" type in the location request.
     */
    private int             mDriverType;//司机类型
    private int             mLocationType;//轨迹类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The Baidu map SDK must be initialised before the layout containing the MapView is
        // inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_order_map);
        mContext = this;
        initView();
        mOrders = (Orders) getIntent().getSerializableExtra("order_data");
        mDriverType = (getIntent().getBooleanExtra("is_delivery", false) ? 1 : 0);

        // On either early return the call button gets a null listener. mRoutePlanSearch and
        // mTimerUtil also stay null, which is why onDestroy checks them.
        if (mOrders == null) {
            initEvent(null);
            ToastUtil.showShort(mContext, "请退出当前页面重试");
            return;
        }
        if (!Utils.isConnected(mContext)) {
            initEvent(null);
            ToastUtil.showShort(mContext, "网络错误，请联网重试");
            return;
        }
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        // Only built here; parseData starts it, and only in point mode.
        mTimerUtil = new TimerUtil(1000, Integer.MAX_VALUE, 0, LOCATION_REFRESH_INTERVAL, false, this);

        parseData();
    }

    private void initView() {
        View backActionbar = findViewById(R.id.actionbar_order_map);
        TextView title = (TextView) backActionbar.findViewById(R.id.tv_title);

        mBdMapView = (MapView) findViewById(R.id.map_order_status_view);
        mTvDriverName = (TextView) findViewById(R.id.tv_order_driver_name);
        mDriverPhone = (TextView) findViewById(R.id.tv_order_driver_phone);
        mBtCall = (ImageButton) findViewById(R.id.bt_order_call);
        BaiduMap baiduMap = mBdMapView.getMap();
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        baiduMap.setMyLocationEnabled(false);
        mBdMapView.showZoomControls(false);
        mBdMapView.showZoomControls(false);
        title.setText("订单轨迹");
    }

    public void back(View view) {
        onBackPressed();
    }

    private void initEvent(View.OnClickListener listener) {
        mBtCall.setOnClickListener(listener);
    }

    private void parseData() {
        // Status 22 or 24 gives 0 (point mode); every other status gives 1 (route mode).
        mLocationType = getLocationType(mOrders.getStatus());
        isRoutePlan = (mLocationType == 1 ? true : false);
        Driver driver = null;
        // The delivery driver sits under getDelivery(), which is null-checked; the collect driver
        // is read straight from the order.
        if (mDriverType == 1) {
            driver = (mOrders.getDelivery() != null ? mOrders.getDelivery().getDriver() : null);
        } else {
            driver = mOrders.getCollect_driver();
        }
        bindingData(driver);
        // First fetch happens at once; the timer only adds later refreshes.
        this.requestPosData();
        if (!isRoutePlan) {
            mTimerUtil.start();
        }
    }

    private void requestPosData() {
        String orderType = mDriverType == 0 ? "collect" : "back";
        // The callback result is cast to a list of Location, and drawing is posted to the UI
        // thread. onFailed does nothing, so a failed fetch leaves the map as it was.
        DPUtil.getOrderLocations(mContext, mOrders.get_id(), orderType, new OnObjectCallBack() {

            @Override
            public void onSuccess(Object obj) {
                mPosList = (List<Location>) obj;
                OrderMapActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A null or empty list leaves the map untouched, which also keeps
                        // refreshPos and selectRouteMode from indexing an empty list.
                        if (mPosList == null || mPosList.size() <= 0) {
                            return;
                        }
                        if (isRoutePlan) {
                            selectRouteMode();
                        } else {
                            refreshPos();
                        }
                    }
                });

            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    /**
     * A null driver leaves the name empty, so only the label prefix shows. It also leaves
     * mDriverNum null, which then becomes the dash. The call button is wired in every case.
     */
    private void bindingData(Driver _driver) {
        String driverName = "";
        User user = null;
        if (_driver != null) {
            mDriverNum = _driver.getMobile();
            if ((user = _driver.getUser()) != null && !TextUtils.isEmpty(user.getName())) {
                driverName = user.getName();
            } else {
                driverName = "——";
            }
        }

        driverName = mDriverType == 0 ? "接车司机： " + driverName : "还车司机： " + driverName;
        mTvDriverName.setText(driverName);
        if (TextUtils.isEmpty(mDriverNum) || mDriverNum.equals("null"))
            mDriverNum = "——";
        mDriverPhone.setText("联系电话：" + mDriverNum);

        initEvent(this);
    }

    /**
     * Origin is the first recorded point and destination the last; the answer comes back through
     * onGetDrivingRouteResult because this activity is the listener.
     */
    private void selectRouteMode() {
        if (mPosList != null && mPosList.size() > 0) {
            Location endPos = mPosList.get(mPosList.size() - 1);
            Location startPos = mPosList.get(0);
            BDLocationUtil.planDriveRoute(mRoutePlanSearch, startPos.getBaidu_latitude(), startPos.getBaidu_longitude(), endPos.getBaidu_latitude(),
                                          endPos.getBaidu_longitude(), this);
        }
    }

    /**
     * Picks the last two points. With 5 points startPos is 3 and endPos is 5, so the end read is
     * index 4. With 1 point both start and end are index 0.
     */
    private void refreshPos() {
        // drawMarker clears every overlay, so it runs only until the marker exists.
        if (mMarker == null) {
            drawMarker(0);
        }

        int startPos;
        int endPos;
        if (mPosList.size() > 1) {
            startPos = mPosList.size() - 2;
            endPos = mPosList.size() - 1 + 1;
        } else {
            startPos = mPosList.size() - 1;
            endPos = mPosList.size() - 1 + 1;
        }
        Location location = mPosList.get(startPos);
        Location pos = mPosList.get(endPos - 1);

        LatLng start = new LatLng(location.getBaidu_latitude(), location.getBaidu_longitude());
        LatLng end = new LatLng(pos.getBaidu_latitude(), pos.getBaidu_longitude());

        // The marker moves only when both latitude and longitude differ from locationPoint; later
        // refreshes start from locationPoint rather than the list.
        if (locationPoint == null) {
            updateMarkerPos(start, end);
        } else if (locationPoint.latitude != end.latitude && locationPoint.longitude != end.longitude) {
            updateMarkerPos(locationPoint, end);
        }
    }

    /**
     * 绘制Marker
     */
    private void drawMarker(int startPos) {

        // Clears every overlay and needs at least startPos + 1 positions; the last one serves as
        // the end when there is no next point. A flat marker with a
        // centred anchor rotates about its middle to face the next point.
        mBdMapView.getMap().clear();
        Location startLocation = mPosList.get(startPos);
        Location endLocation = mPosList.get(Math.min(startPos + 1, mPosList.size() - 1));

        LatLng start = new LatLng(startLocation.getBaidu_latitude(), startLocation.getBaidu_longitude());
        LatLng end = new LatLng(endLocation.getBaidu_latitude(), endLocation.getBaidu_longitude());
        MarkerOptions markerOptions = BDLocationUtil.addMarker(start.latitude, start.longitude, R.drawable.ico_carposition).flat(true).anchor(0.5f, 0.5f)
                .rotate((float) BDLocationUtil.getAngle(start, end));
        mMarker = (Marker) mBdMapView.getMap().addOverlay(markerOptions);
    }

    /**
     * 移动Marker
     */
    private void updateMarkerPos(LatLng start, LatLng end) {
        // Works in a plane where latitude is x and longitude is derived from it: longitude =
        // (latitude − interception) / slope. Every intermediate setPosition happens within this
        // one call.
        mMarker.setPosition(start);
        mMarker.setRotate((float) BDLocationUtil.getAngle(start, end));
        double slope = BDLocationUtil.getSlope(start, end);
        boolean isDownward = start.latitude > end.latitude ? true : false;
        double interception = BDLocationUtil.getInterception(slope, start);

        // Start north of end counts as downward: a positive step is subtracted, so latitude falls.
        // Otherwise the step is negated and latitude rises. The loop runs while j is still above
        // end.latitude going down, or not above it going up.
        double xMoveDistance = isDownward ? BDLocationUtil.getXMoveDistance(slope) : -1 * BDLocationUtil.getXMoveDistance(slope);
        // A zero step would make the loop never advance, so the marker jumps straight to the end.
        if (xMoveDistance == 0) {
            mMarker.setPosition(end);
        } else {
            // 根据每次x方向的偏移量，计算起点位置到重点位置中间的点的坐标。缺点：线速度不均匀
            for (double j = start.latitude; !(isDownward ^ (j > end.latitude)); j -= xMoveDistance) {
                LatLng latLng = null;
                // Double.MAX_VALUE marks a vertical line, where longitude stays at the start
                // value.
                if (slope == Double.MAX_VALUE) {
                    latLng = new LatLng(j, start.longitude);
                } else {
                    latLng = new LatLng(j, (j - interception) / slope);
                }
                mMarker.setPosition(latLng);
            }
        }
        //第一次地图中心点为原点，其余后面都为跟随marker移动的点
        MapStatusUpdate status = locationPoint == null ? MapStatusUpdateFactory.newLatLngZoom(end, 20) : MapStatusUpdateFactory.newLatLng(end);
        mBdMapView.getMap().animateMapStatus(status, 1000);
        // Stored after the camera choice above, so that choice still sees null on the first call;
        // the next refreshPos starts from here.
        locationPoint = end;
    }

    /**
     * Needs a non-empty pos, which onGetDrivingRouteResult ensures. The camera bounds include only
     * the first and last points.
     */
    private void showRouteLines(List<LatLng> pos) {
        mBdMapView.getMap().clear();
        LatLng start = pos.get(0);
        LatLng end = pos.get(pos.size() - 1);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(start);
        builder.include(end);

        MapStatusUpdate status = MapStatusUpdateFactory.newLatLngBounds(builder.build());

        LatLng endLineLatLng = pos.get(pos.size() - 1);
        LatLng startLineLatLng = pos.get(0);

        // 绘制行驶路线终点图标
        MarkerOptions endLineOptions = BDLocationUtil.addMarker(endLineLatLng.latitude, endLineLatLng.longitude, R.drawable.ico_linestart).zIndex(6).draggable(true);
        // 绘制行驶路线始点图标
        MarkerOptions startLineOptions = BDLocationUtil.addMarker(startLineLatLng.latitude, startLineLatLng.longitude, R.drawable.ico_lineend).zIndex(6).draggable(true);

        PolylineOptions ooPolyline = new PolylineOptions().width(10).color(getResources().getColor(R.color.col_fe6f6f)).points(pos);

        MarkerOptions ooA = new MarkerOptions();
        ooA.flat(true);
        ooA.anchor(0.5f, 0.5f);
        ooA.icon(BitmapDescriptorFactory.fromResource(R.drawable.ico_complete));
        ooA.position(pos.get(pos.size() - 1));
        mBdMapView.getMap().animateMapStatus(status, 2000);
        mBdMapView.getMap().addOverlay(endLineOptions);
        mBdMapView.getMap().addOverlay(startLineOptions);
        mBdMapView.getMap().addOverlay(ooPolyline);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bt_order_call:
                // Dials mDriverNum as it stands, which may be the dash placeholder.
                IntentUtil.launchDial(v.getContext(), mDriverNum);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBdMapView.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mBdMapView.onPause();
        isResume = false;
    }

    @Override
    protected void onDestroy() {
        mBdMapView.onDestroy();
        // Null checks cover the onCreate paths that return before these are created.
        if (mTimerUtil != null)
            mTimerUtil.stop();

        if (mRoutePlanSearch != null)
            mRoutePlanSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onTaskInterval(long time) {
        // Ticks while paused are skipped, so no fetch runs in the background.
        if (isResume) {
            requestPosData();
        }
    }

    @Override
    public void onResult(long time) {

    }

    @Override
    public void onFinish(long time) {

    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Empty or failed results are dropped. Only the first route line is used, and the
        // waypoints of every non-null step are joined in order into one polyline.
        if (result == null || result.getRouteLines() == null || result.getRouteLines().size() <= 0) {
            return;
        }

        DrivingRouteLine plan = result.getRouteLines().get(0);
        List<DrivingRouteLine.DrivingStep> allStep = plan.getAllStep();
        List<LatLng> pos = new ArrayList<LatLng>();
        for (int i = 0; i < allStep.size(); i++) {
            DrivingRouteLine.DrivingStep drivingStep = allStep.get(i);
            if (drivingStep == null || drivingStep.getWayPoints() == null) {
                continue;
            }
            pos.addAll(drivingStep.getWayPoints());
        }
        if (pos.isEmpty()) {
            return;
        }

        showRouteLines(pos);
    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {
    }

    /**
     * 规划路线类型
     * 
     * @param status 订单状态
     */
    private int getLocationType(int status) {

        // The returned value feeds isRoutePlan in parseData.
        switch (status) {
            case 22:
            case 24:
                return 0; //画点

            default:
                return 1; //画路线规划

        }

    }
}
