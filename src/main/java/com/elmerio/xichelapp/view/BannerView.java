/*
 * Wraps a horizontal RecyclerView, inflated from a layout, that shows banner items through a
 * BannerAdapter. Data and image corner settings are passed straight on to the adapter. Paging by
 * snapping is turned on only when setSnapHelper is called.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.BannerAdapter;
import com.elmerio.xichelapp.entity.Banners;

import java.util.List;

/**
 * 实现一个轮播多页展示界面
 */
public class BannerView extends FrameLayout {

  private RecyclerView mRecycler;
  private List<Banners> mDataList;
  private BannerAdapter mAdapter;
  private PagerSnapHelper mSnapHelper;

  public BannerView(Context context) {
    this(context, null);
  }

  public BannerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context){
      // No parent is passed, so the inflated root's own layout params are dropped and addView
      // gives it this FrameLayout's default params.
      View view = LayoutInflater.from(context).inflate(R.layout.banner_layout,null);
      addView(view);
      mRecycler = view.findViewById(R.id.rlv_banner_view);
      mRecycler.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false));
      // mDataList is still null at this point, so the adapter starts without data until
      // bindingData hands it a list through refreshData.
      mAdapter = new BannerAdapter(mDataList,context,R.layout.item_banner);
      mRecycler.setAdapter(mAdapter);
  }

  public void bindingData(List<Banners> dataList){
    this.mDataList = dataList;
    if (mAdapter != null)
       mAdapter.refreshData(dataList);
  }

  /**
   * 开启对图片圆角,这个会影响到全部的图片
   * @param corner 圆角度数,不做变化传入-1或0
   */
  public void loadCornerImage(int corner){
    // Values of 0 or below are ignored, which leaves the adapter's corner setting unchanged.
    if (corner > 0){
      if (mAdapter != null) {
        mAdapter.setCorner(corner);
      }
    }
  }

  /**
   * 开启对RecyclerView的SnapHelper
   */
  public void setSnapHelper(){
    // Only one helper is created, and later calls reuse it.
    if (mSnapHelper == null)
      mSnapHelper = new PagerSnapHelper();
    mSnapHelper.attachToRecyclerView(mRecycler);
  }
}
