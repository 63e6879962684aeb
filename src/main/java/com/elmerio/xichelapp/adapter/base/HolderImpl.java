/*
 * Implements each IHolder setter by looking up the target view through the wrapped component and
 * then calling the matching Android view API, so list holders can delegate to it and share one
 * binding routine. The component supplies view lookup and any caching behind it, while this class
 * only converts arguments: resource ids to colors or drawables, second timestamps to formatted
 * text, and booleans to one of two values. Image loading goes through BitmapUtils, and visibility
 * changes are also reported to the VdsAgent hook.
 */
package com.elmerio.xichelapp.adapter.base;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.StringUtils;

/**
 * 通用 holder 的实现类
 */
public class HolderImpl implements IHolder {

    /**
     * Used only to open the asset manager when setTypeface loads a font.
     */
    private final Context mContext;
    /**
     * Supplies getView; each setter looks its view up here, so the component's lookup decides
     * which view instance gets changed.
     */
    private final IHolder component;

    private HolderImpl(Context context , IHolder holder){
        mContext = context;
        component = holder;
    }

    /**
     * 获取Holder
     * @param context
     * @return
     */
    public static IHolder getHolder(Context context , IHolder component){
        return new HolderImpl(context ,component);
    }

    /**
     * Forwards to the component; the result is cast without a check, so the caller's expected view
     * type must match the real view or the assignment throws ClassCastException.
     */
    public <T extends View> T getView(int id) {
        return component.getView(id);
    }

    @Override
    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    @Override
    public void setText(int viewId, Spanned text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    @Override
    public void setText(int viewId, int textId) {
        TextView tv = getView(viewId);
        tv.setText(textId);
    }

    @Override
    public void setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
    }

    /**
     * Takes a color resource id, unlike setTextColor which takes a ready color value; the id is
     * resolved through the view's own context resources.
     */
    @Override
    public void setTextColorRes(int viewId, int textColorRes) {
        TextView tv = getView(viewId);
        tv.setTextColor(tv.getContext().getResources().getColor(textColorRes));
    }

    @Override
    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    @Override
    public void setBackgroundResources(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
    }

    /**
     * The int is treated as a color resource id and resolved through the view's resources before
     * it is applied, unlike setTextColor which applies its value directly.
     */
    @Override
    public void setBackgroundColor(int viewId, int backgroundColor) {
        View view = getView(viewId);
        view.setBackgroundColor(view.getResources().getColor(backgroundColor));
    }

    @Override
    public void setBackgroundDrawable(int viewId, Drawable drawable) {
        View view = getView(viewId);
        view.setBackground(drawable);
    }

    @Override
    public void setBackgroundDrawable(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundDrawable(view.getContext().getResources().getDrawable(resId));
    }

    /**
     * Formats the time with DateUtil and appends the suffix only when StringUtils.isNotBlank
     * accepts it, so a null suffix adds nothing.
     */
    @Override
    public void bindingTime(int viewId, long time, String dateformat, String suffix) {
        String dateString = DateUtil.interceptDateStrPhp(time , dateformat);
        if(StringUtils.isNotBlank(suffix)){
            dateString = dateString.concat(suffix);
        }
        TextView tv = getView(viewId);
        tv.setText(dateString);
    }

    /**
     * A null Created counts as timestamp 0, and any timestamp not above 31507199 shows
     * defaultDateStr instead of a formatted date, e.g. null gives 0 and so defaultDateStr, while
     * 1600000000 is formatted with dateformat.
     */
    @Override
    public void bindingTime(int viewId, Created created, String dateformat, String defaultDateStr) {
        long timestamp = created != null ?created.getSec(): 0;
        String str = timestamp > 31507199 ? DateUtil.interceptDateStrPhp(timestamp , dateformat) : defaultDateStr;
        TextView tv = getView(viewId);
        tv.setText(str);
    }

    /**
     * Builds prefix, a space, then the date, e.g. prefix "Updated" gives "Updated " followed by
     * the formatted date; prefix must be non-null because concat is called on it.
     */
    @Override
    public void bindingTimeWithPrefix(int viewId, long time, String dateformat, String prefix) {
        String dateString = DateUtil.interceptDateStrPhp(time , dateformat);
        dateString = prefix.concat(" ".concat(dateString));
        setText(viewId , dateString);
    }

    @Override
    public void loadImageUri(int viewId, String imgUri) {
        ImageView imageView = getView(viewId);
        BitmapUtils.display2(imageView.getContext(), imgUri , imageView);
    }

    @Override
    public void loadImageUri(int viewId, String imgUri, int width, int height) {
        ImageView imageView = getView(viewId);
        BitmapUtils.display2(imageView.getContext(), imgUri , width , height , imageView);
    }

    @Override
    public void loadImageRes(int viewId, int imgRes, int default_img_res) {
        ImageView imageView = getView(viewId);
        BitmapUtils.display2(imageView.getContext(), imgRes , default_img_res ,imageView);
    }

    /**
     * VdsAgent is told of the change only after it has been applied to the view.
     */
    @Override
    public void setVisibility(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        VdsAgent.onSetViewVisibility(view, visibility);
    }

    @Override
    public void setIfText(int viewId, boolean expr, String yes, String no) {
        setText(viewId , expr ? yes :no);
    }

    @Override
    public void setIfText(int viewId, boolean expr, int yesId, int noId) {
        setText(viewId , expr ? yesId :noId);
    }

    @Override
    public void setIfTextColorRes(int viewId, boolean expr, int yesId, int noId) {
        setTextColorRes(viewId, expr ? yesId :noId);
    }

    @Override
    public void setIfTextColor(int viewId, boolean expr, int yesId, int noId) {
        setTextColor(viewId, expr ? yesId :noId);
    }

    @Override
    public void setIfBackgroundResource(int viewId, boolean expr, int yesId, int noId) {
        setBackgroundResources(viewId, expr ? yesId :noId);
    }

    /**
     * true shows the view; false uses GONE, so the view also gives up its space in the layout.
     */
    @Override
    public void setIfVisible(int viewId, boolean expr) {
        setVisibility(viewId, expr ? View.VISIBLE : View.GONE);
    }

    /**
     * The sense is inverted from setIfVisible: true hides the view with INVISIBLE, keeping its
     * space, and false shows it.
     */
    @Override
    public void setIfInvisible(int viewId, boolean expr) {
        setVisibility(viewId, expr ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Views that are not TextViews are left unchanged; the typeface is loaded from the asset path
     * on every call, through the context given at construction.
     */
    @Override
    public void setTypeface(int viewId, String path) {
        View view = getView(viewId);
        if ( view instanceof TextView){
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), path);
            ((TextView) view).setTypeface(typeface);
        }
    }
}
