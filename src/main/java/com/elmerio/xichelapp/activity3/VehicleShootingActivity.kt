/*
 * Shows a full-screen landscape Baidu map with a shaded circle around the shop, a shop marker, and
 * the device's live location. onCreate first reads the shop's coordinates and range limit from
 * Variable.getShop(), then draws the circle and marker, then starts the location client. The
 * client's listener pushes each fix into the map's location layer. The map view follows the
 * activity lifecycle through onResume, onPause and onDestroy, and the location client is stopped
 * on destroy.
 */
package com.elmerio.xichelapp.activity3

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.CircleOptions
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.elmerio.xichelapp.R
import com.elmerio.xichelapp.application.Variable
import com.elmerio.xichelapp.databinding.ActivityVehicleShootingBinding

/**
 * 拍摄车辆
 */
class VehicleShootingActivity : BaseBindingActivity<ActivityVehicleShootingBinding>() {

    var mLocationClient: LocationClient? = null

    /**
     * Defaults that initCurrentView overwrites with the shop's Baidu coordinates; addFence reads
     * these fields.
     */
    var theShopLongitude: Double = 116.300
    var theShopLatitude: Double = 40.051
    /**
     * Circle radius; toInt in addFence drops any fraction, so 500.9 draws a 500 radius. When null,
     * no CircleOptions are built.
     */
    var rangeLimt: Double? = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: addFence needs the shop values set here, and openLocation needs
        // mLocationClient created here, or its safe calls would silently do nothing.
        initCurrentView()
        addFence()
        openLocation()
    }

    private fun initCurrentView() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        rangeLimt = Variable.getShop()._getEleFenRangeLimit()
        theShopLongitude = Variable.getShop().location.baidu_longitude
        theShopLatitude = Variable.getShop().location.baidu_latitude
        mLocationClient = LocationClient(this)
        binding.cbtVehicleShoot.setOnClickListener {
            finish()
        }
    }

    //开启定位
    @SuppressLint("MissingPermission")
    private fun openLocation() {
        //开启地图的定位图层
        binding.mapVehicleShoot.getMap().isMyLocationEnabled = true
        val option = LocationClientOption()
        option.isOpenGps = true // 打开gps
        // bd09ll is the Baidu latitude/longitude system, matching the shop's baidu_ coordinates so
        // the location dot and shop marker line up.
        option.setCoorType("bd09ll") // 设置坐标类型
        // Requests a fix every 30000 ms, that is every 30 seconds.
        option.setScanSpan(30000)
        option.setIsNeedAddress(true)
        option.setNeedNewVersionRgc(true)
        mLocationClient?.locOption = option

        //实现locationListener 监听定位
        class MyLocationListener : BDAbstractLocationListener() {
            override fun onReceiveLocation(location: BDLocation) {
                // Skips the fix when the map is not available.
                if (binding.mapVehicleShoot.getMap() == null) {
                    return
                }
                // Radius and direction feed the accuracy circle and heading of the location layer
                // enabled at the start of openLocation.
                val locData = MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build()
                binding.mapVehicleShoot.getMap().setMyLocationData(locData)
            }
        }

        val listener = MyLocationListener()
        mLocationClient?.registerLocationListener(listener)
        mLocationClient?.start()
    }

    /**
     * 添加围栏
     */
    private fun addFence() {
        val centerPoint = LatLng(theShopLatitude, theShopLongitude)
        val cirTypeOvl = rangeLimt?.let {
            CircleOptions().center(centerPoint)
                .radius(it.toInt())
                .fillColor(Color.parseColor("#33146FD1"))
        }
        binding.mapVehicleShoot.getMap().addOverlay(cirTypeOvl)
        // Zoom is applied first; the later newLatLng update only moves the center, so the 14.5
        // zoom is kept.
        val builder = MapStatus.Builder()
        // 设置缩放比例
        builder.zoom(14.5f)
        binding.mapVehicleShoot.getMap().setMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))

        // 定义Maker坐标点
        val point = LatLng(theShopLatitude, theShopLongitude)
        // 构建Marker图标
        val bitmap: BitmapDescriptor = BitmapDescriptorFactory
            .fromResource(R.drawable.icon_shop)
        // 构建MarkerOption，用于在地图上添加Marker
        val option: OverlayOptions = MarkerOptions()
            .position(point)
            .icon(bitmap)
        // 在地图上添加Marker，并显示
        binding.mapVehicleShoot.getMap().addOverlay(option)

        //根据地图坐标点移动中心点
        val statusUpdate = MapStatusUpdateFactory.newLatLng(point)
        binding.mapVehicleShoot.getMap().setMapStatus(statusUpdate)
    }

    override fun onResume() {
        super.onResume()
        binding.mapVehicleShoot.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapVehicleShoot.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops periodic fixes before the location layer is turned off and the map view destroyed.
        mLocationClient?.stop()
        //关闭定位图层
        binding.mapVehicleShoot.getMap().isMyLocationEnabled = false
        binding.mapVehicleShoot.onDestroy()
    }

    companion object {
        const val PARAM_SHOW_BOTTOM_BTN = "param_show_bottom_btn"
    }

}
