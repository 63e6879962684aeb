/*
 * Shows one material picture loaded from a URL and lets the user save it. The URL and material id
 * arrive as fragment arguments set by newInstance and are read in onViewCreated before the image
 * is bound. A long press opens a bottom list with a single save entry. Choosing it passes the
 * material id and URL to DPUtils.saveMaterialPicture, then hands the URL to
 * FriendsCircleMaterialDetailActivity.saveImgs.
 */
package com.elmerio.xichelapp.fragment3;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.FriendsCircleMaterialDetailActivity;
import com.elmerio.xichelapp.entity.PictureSelect;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.DialogUtil;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_preview_picture)
public class PreviewPictureFragment extends BaseFragment {
    @ViewInject(R.id.iv_pic)
    ImageView iv_pic;
    private Context mContext;
    private String url;
    private String material_id;

    /**
     * Use this factory: onViewCreated reads both values from getArguments, which is null when the
     * fragment is built directly.
     */
    public static PreviewPictureFragment newInstance(String url,String material_id) {
        PreviewPictureFragment fragment = new PreviewPictureFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",url);
        bundle.putString("material_id",material_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the dialog and for both save calls.
        mContext = context;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        url = bundle.getString("url");
        material_id = bundle.getString("material_id");
        initView();
    }

    private void initView() {
        BitmapUtils.display(iv_pic, url, R.drawable.bg_default_ad, R.drawable.bg_default_ad);
        iv_pic.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDiaLog();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
    }


    public void showDiaLog(){
        ArrayList<String> stringList = new ArrayList<>();
        stringList.add("保存图片");
        Dialog dialog = DialogUtil.bottomListSelectDialog(mContext, stringList, new DialogUtil.PositionCallBack() {
            @Override
            public void onChoice(int position) {
                // Index 0 is the only entry, "保存图片" (save picture); any other position does
                // nothing.
                if(position == 0){
                    //保存进图片库
                    saveFile();
                }
            }
        });
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    private void saveFile() {
        // Passes the material id and URL with 0 and a null callback, so no result comes back here.
        DPUtils.saveMaterialPicture(mContext, material_id, url, 0, null);
        PictureSelect pictureSelect = new PictureSelect();
        pictureSelect.setUrl(url);
        ArrayList<PictureSelect> selects = new ArrayList<PictureSelect>();
        selects.add(pictureSelect);
        // A new activity object is created only to call saveImgs, with this fragment's context and
        // a one-item list wrapping the URL.
        new FriendsCircleMaterialDetailActivity().saveImgs(mContext, selects);

    }
}
