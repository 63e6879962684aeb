/*
 * Feeds a dialog's list of insurance policy files: one row per file, plus a final cancel row.
 * Tapping a file row either saves an image to local storage or opens a PDF, with a system download
 * as the fallback. Every tap dismisses the dialog given to the constructor. getView recognises the
 * cancel row because no file exists at that position.
 */
package com.elmerio.xichelapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.entity.PolicyUrl;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class InsurancePolicyAdapter extends BaseAdapter {
    private Context context;
    private Dialog dialog;
    private ArrayList<PolicyUrl> policyUrls;
    public InsurancePolicyAdapter(Context context, Dialog dialog, ArrayList<PolicyUrl> policyUrls) {
        this.context=context;
        this.dialog=dialog;
        this.policyUrls=policyUrls;
    }

    public void refresh(ArrayList<PolicyUrl> policyUrls)
    {
        this.policyUrls=policyUrls;
        notifyDataSetChanged();
    }
    /**
     * One more than the file count, because the last position has no file and becomes the cancel
     * row.
     */
    @Override
    public int getCount() {
        return policyUrls.size()+1;
    }

    @Override
    public Object getItem(int i) {
        // The extra last position throws an index error, which is caught, so null is returned for
        // it.
        try {
            return policyUrls.get(i);
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id.
        return i;
    }

    class ViewHolder
    {
        TextView textView;
        TextView tv_hint;
        RelativeLayout layout_bac;
    }
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view==null)
        {
            viewHolder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.item_insurance_policy,null);
            viewHolder.textView=(TextView) view.findViewById(R.id.textView);
            viewHolder.tv_hint=(TextView) view.findViewById(R.id.tv_hint);
            viewHolder.layout_bac=(RelativeLayout) view.findViewById(R.id.layout_bac);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder=(ViewHolder) view.getTag();
        }
        // policyUrl stays null for the last position, and that selects the cancel row below.
        PolicyUrl policyUrl=null;
        try {
            policyUrl=policyUrls.get(i);
        }catch (Exception e){

        }
        if (policyUrl!=null)
        {
            viewHolder.tv_hint.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.tv_hint, View.VISIBLE);
            viewHolder.textView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.textView, View.VISIBLE);
            viewHolder.textView.setText(policyUrl.getName());
            // Type 0 is labelled jpg and type 1 pdf. Any other type hides both texts, and tapping
            // such a row only dismisses the dialog.
            if (policyUrl.getType()==0)
            {
                viewHolder.tv_hint.setText("jpg");
            }else if (policyUrl.getType()==1)
            {
                viewHolder.tv_hint.setText("pdf");
            }
            else
            {
                viewHolder.tv_hint.setVisibility(View.INVISIBLE);
                VdsAgent.onSetViewVisibility(viewHolder.tv_hint, View.INVISIBLE);
                viewHolder.textView.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(viewHolder.textView, View.GONE);
            }
            // Copied into a final local so the anonymous click listener can capture it.
            final PolicyUrl finalPolicyUrl = policyUrl;
            viewHolder.layout_bac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (finalPolicyUrl.getType()==0) {//jpg保存到本地相册
                        downloadJpg(finalPolicyUrl);
                    }else  if (finalPolicyUrl.getType()==1){//pdf打开，失败时下载
                        downloadPdf(finalPolicyUrl);
                    }
                    // The dialog closes right after the download or viewer is started, not when it
                    // finishes.
                    dialog.dismiss();
                }
            });
        }
        else
        {
            // Both views get their visibility set here because this row may be a recycled file row
            // whose texts were hidden or labelled.
            viewHolder.textView.setText("取消");
            viewHolder.tv_hint.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(viewHolder.tv_hint, View.GONE);
            viewHolder.textView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(viewHolder.textView, View.VISIBLE);
            viewHolder.layout_bac.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dialog.dismiss();
                }
            });
        }
        return view;
    }

    private void downloadJpg(PolicyUrl policyUrl){
        // The image loads asynchronously through the application's shared image loader. A failure
        // only shows a short toast, and nothing is saved.
        MimiApplication.getImageLoader().loadImage(policyUrl.getUrl(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                ToastUtil.showShort(context,"下载失败！");
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The name is the URL text between the last slash and the last dot, so
                // "files/policy.jpg" gives "policy". When the dot is missing or comes before the
                // slash, substring throws and FileUtil.getFileName supplies a name. The toast then
                // reports that name with a .JPEG suffix.
                String name = null;
                try {
                    name=s.substring(s.lastIndexOf("/")+1,s.lastIndexOf("."));
                } catch (Exception e) {
                    name= FileUtil.getFileName();
                }
                FileUtil.saveFile(context, bitmap, name);
                ToastUtil.showLong(context,"图片已成功保存至："+FileUtil.getPicPath()+"/"+name+".JPEG");
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * Asks another app to view the URL as a PDF in a new task. If startActivity throws, for
     * example when no app handles PDFs, the file is downloaded instead under the policy name plus
     * ".pdf".
     */
    private void downloadPdf(PolicyUrl policyUrl)
    {

        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(policyUrl.getUrl()), "application/pdf");
            context.startActivity(intent);
        } catch (Exception e){
            Utils.downlondWithSystem(context,policyUrl.getName()+".pdf",policyUrl.getUrl());
        }
    }
}
