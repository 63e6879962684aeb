package com.elmerio.xichelapp.adapter.base;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;

import com.elmerio.xichelapp.entity.Created;

/**
 * View binding operations keyed by view id. HolderImpl implements them on top of getView, and
 * CommonHolder forwards to HolderImpl.
 */
public interface IHolder {

    void setText(int viewId, String text);

    void setText(int viewId, Spanned text);

    /**
     * textId is a string resource id.
     */
    void setText(int viewId, int textId);

    /**
     * textColor is the color value itself, not a resource id.
     */
    void setTextColor(int viewId, int textColor);

    /**
     * 设置文本颜色
     * @param viewId
     * @param textColorRes
     */
    void setTextColorRes(int viewId ,int textColorRes);

    /**
     * 设置图片资源
     * @param viewId
     * @param resId
     */
    void setImageResource(int viewId, int resId);

    /**
     * resId is a drawable resource id, resolved before it is set.
     */
    void setBackgroundDrawable(int viewId, int resId);

    /**
     * 设置背景图片
     * @param viewId
     * @param resId
     */
    void setBackgroundResources(int viewId , int resId);

    /**
     * 设置背景颜色
     * @param viewId
     * @param colorRes
     */
    void setBackgroundColor(int viewId , int colorRes);

    /**
     * 设置背景
     * @param viewId
     * @param drawable
     */
    void setBackgroundDrawable(int viewId , Drawable drawable);

    /**
     * 获取控件
     * @param id
     * @param <T>
     * @return
     */
    <T extends View> T getView(int id);

    /**
     * 绑定时间 (格式化拦截后)
     * @param viewId
     * @param time (秒)
     * @param format 格式化匹配
     * @param suffix 后缀
     */
    void bindingTime(int viewId ,long time ,String format , String suffix );

    /**
     * 绑定时间
     * @param viewId
     * @param created
     * @param dateformat 格式化匹配
     * @param defaultDateStr 默认值
     */
    void bindingTime(int viewId ,Created created , String dateformat , String defaultDateStr);

    /**
     * 绑定时间 (添加前缀))
     * @param viewId
     * @param time (秒)
     * @param format 格式化匹配
     * @param prefix 前缀
     */
    void bindingTimeWithPrefix(int viewId , long time , String format , String prefix);

    /**
     * 绑定网络图片
     * @param viewId
     * @param imgUri
     */
    void loadImageUri(int viewId,String imgUri);

    /**
     * 绑定网络图片
     * @param viewId
     * @param imgUri
     * @param width
     * @param height
     */
    void loadImageUri(int viewId,String imgUri , int width , int height);

    /**
     * 加载图片资源
     * @param viewId
     * @param imgRes
     * @param default_img_res
     */
    void loadImageRes(int viewId,int imgRes , int default_img_res);


    /**
     * 设置控件可见类型
     * @param viewId
     * @param visibility
     */
    void setVisibility(int viewId, int visibility);

    /**
     * 如果表达式 , 设置文本 . 否则显示 no
     * @param viewId
     * @param expr
     * @param yes
     * @param no
     */
    void setIfText(int viewId ,boolean expr, String yes ,String no);

    /**
     * yesId and noId are string resource ids.
     */
    void setIfText(int viewId ,boolean expr, int yesId , int noId);

    /**
     * Both ids are color resource ids.
     */
    void setIfTextColorRes(int viewId ,boolean expr, int yesId , int noId);

    /**
     * Both values are colors, not resource ids.
     */
    void setIfTextColor(int viewId ,boolean expr, int yesId , int noId);

    /**
     * Both ids are drawable resource ids.
     */
    void setIfBackgroundResource(int viewId ,boolean expr, int yesId , int noId);

    /**
     * False makes the view GONE, true makes it VISIBLE.
     */
    void setIfVisible(int viewId ,boolean expr);

    /**
     * True makes the view INVISIBLE, false makes it VISIBLE.
     */
    void setIfInvisible(int viewId ,boolean expr);

    /**
     * path is an asset path. In HolderImpl only TextViews are changed.
     */
    void setTypeface(int viewId , String path);

}
