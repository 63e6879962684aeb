/*
 * Shows one material's text and its picture sets, and lets the user pick pictures and save them.
 * The FriendsCircleMaterial from intent extra "data" supplies the text and id. initData fetches
 * the detail and turns each non-empty inner array of "picture_group" into a list of PictureSelect,
 * skipping blank URLs. A horizontal strip shows the first picture of each set; tapping one updates
 * groupSelectIndex and rebinds the grid through bindMaterialChild. saveFile copies the text to the
 * clipboard, records usage and downloads the selected pictures. Any load failure shows a retry
 * view that reruns initData.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.base.recyclerview.CommonRecyclerAdapter;
import com.elmerio.xichelapp.adapter3.MaterialChildAdapter;
import com.elmerio.xichelapp.adapter3.MaterialGroupAdapter;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.FriendsCircleMaterial;
import com.elmerio.xichelapp.entity.MimiFile;
import com.elmerio.xichelapp.entity.PictureSelect;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.fullscreenImage.ImagePagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_friends_circle_material_detail)
public class FriendsCircleMaterialDetailActivity extends BaseLoadActivity {

    private Context mContext;
    /**
     * Read from the "data" extra in onCreate, before initData dereferences it.
     */
    private FriendsCircleMaterial material;

    /**
     * One inner list per picture set. initData only adds non-empty lists, so get(0) works in
     * initGroupList and saveFile.
     */
    private ArrayList<ArrayList<PictureSelect>> mPictureGroupList = new ArrayList<>();
    /**
     * The pictures of the set currently shown in the grid; saveFile reads their select flags.
     */
    private ArrayList<PictureSelect> childList = new ArrayList<>();
    /**
     * Index into mPictureGroupList of the chosen set; it starts at 0 to match the first bind.
     */
    private int groupSelectIndex = 0;

    @ViewInject(R.id.tv_content)EditText tv_content;
    @ViewInject(R.id.rlv_child)RecyclerView rlv_child;
    @ViewInject(R.id.rlv_group)RecyclerView rlv_group;
    @ViewInject(R.id.tv_pic_num)TextView tv_pic_num;
    @ViewInject(R.id.btn_save)Button btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.material = (FriendsCircleMaterial) getIntent().getSerializableExtra("data");
        initTitle("素材筛选");
        initData();
    }

    /**
     * 加载数据
     */
    private void initData(){
        loading();
        // The text is editable, and saveFile copies whatever it holds at save time.
        tv_content.setText(material.getText());
        HashMap<String, String> map = new HashMap<>();
        map.put("material_id",material.get_id());
        HttpUtils.get(mContext, "/api/friends_circle_materials/material_detail", map, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject object = new JSONObject(result.toString());
                    JSONObject data = object.optJSONObject("data");
                    // If "data" is missing, data is null and this line throws; the catch below
                    // turns that into the retry view.
                    JSONArray picture_group = data.optJSONArray("picture_group");
                    if(picture_group != null){
                        for (int i=0;i < picture_group.length();i++){
                            JSONArray groupList = picture_group.optJSONArray(i); //套图数组
                            if(groupList != null && groupList.length() > 0){
                                ArrayList<PictureSelect> pictureSelectList = new ArrayList<>();
                                for (int j = 0; j < groupList.length(); j++){
                                    String pic_url = groupList.optString(j);
                                    // Blank entries are dropped. For example, ["a", "", "b"]
                                    // yields two pictures, and a set made only of blanks ends up
                                    // empty and is not added.
                                    if(StringUtils.isBlank(pic_url)) continue;
                                    PictureSelect pictureSelect = new PictureSelect();
                                    pictureSelect.setUrl(pic_url);
                                    pictureSelect.setMaterial_id(material.get_id());
                                    pictureSelectList.add(pictureSelect);
                                }
                                if(pictureSelectList.size() > 0) mPictureGroupList.add(pictureSelectList);
                            }
                        }
                    }
                    if(mPictureGroupList.size() > 0){
                        loadSuccess();
                        initGroupList();
                        // Shows the first set, matching selectGroup(0) and the initial
                        // groupSelectIndex of 0.
                        bindMaterialChild(mPictureGroupList.get(0),0);
                    }else{
                        fail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    fail();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                fail();
            }
        });

    }

    private void fail(){
        loadFail("未发现详情数据", null, "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Retry reruns the whole load, including the loading state.
                initData();
            }
        });
    }

    private void initGroupList(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);//创建布局管理
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//默认为VERTICAL，表示纵向滑动；HORIZONTAL为横向滑动
        rlv_group.setLayoutManager(linearLayoutManager);//设置布局管理器
        List<PictureSelect> groupList = new ArrayList<>();
        for (int i=0;i<mPictureGroupList.size();i++){
            // Each set's thumbnail is its first picture.
            groupList.add(mPictureGroupList.get(i).get(0));
        }
        MaterialGroupAdapter materialGroupAdapter = new MaterialGroupAdapter(mContext,groupList,rlv_group,R.layout.item_material_group);
        rlv_group.setAdapter(materialGroupAdapter);

        // Highlights the first set to match the grid bound in initData.
        materialGroupAdapter.selectGroup(0);
        materialGroupAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
                    @Override
                    public void whenItemClick(int position, int column) {
                        groupSelectIndex = position;
                        materialGroupAdapter.selectGroup(groupSelectIndex);
                        bindMaterialChild(mPictureGroupList.get(position),position);
                    }
                });
    }

    private void bindMaterialChild(ArrayList<PictureSelect> list,int index){
        for (PictureSelect pictureSelect:list) {
            // Every picture starts selected (1), so saving without changes keeps the whole set.
            // Re-picking a set resets all its flags to 1.
            pictureSelect.setSelect(1);
        }
        childList.clear();
        // childList holds the same PictureSelect objects as the group list, so flag changes show
        // in both.
        childList.addAll(list);
        tv_pic_num.setText("包含图片(" + list.size() + "张)");
        // The layout manager and adapter are rebuilt on every bind, with a 3-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);//创建布局管理
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);//默认为VERTICAL，表示纵向滑动；HORIZONTAL为横向滑动
        rlv_child.setLayoutManager(gridLayoutManager);//设置布局管理器
        MaterialChildAdapter materialGroupAdapter = new MaterialChildAdapter(mContext,childList,rlv_child,R.layout.item_material_child);
        rlv_child.setAdapter(materialGroupAdapter);
        materialGroupAdapter.setWhenItemClickListener(new CommonRecyclerAdapter.WhenItemClickListener() {
            @Override
            public void whenItemClick(int position, int column) {
                // The viewer gets every URL of the shown set, whether or not it is selected, and
                // opens at the tapped position. Each title is "套图" plus the 1-based set number;
                // for example, index 1 gives "套图2" once per picture.
                String[] visitUrlList = new String[list.size()];
                ArrayList<String> titleList = new ArrayList<>();
                for (int i=0;i < list.size();i++){
                    visitUrlList[i] = list.get(i).getUrl();
                    titleList.add("套图" + (index + 1));
                }

                HashMap<String, Object> map = new HashMap<>();
                map.put("need_download",true);
                map.put("need_wxshare",false);
                map.put("image_index",position);
                map.put("image_urls",visitUrlList);
                map.put("material_id",material.get_id());
                map.put("request_type",1);
                map.put("titles",titleList);
                openActivity(ImagePagerActivity.class,map);
            }
        });
    }

    /***
     * 保存筛选结果
     * @param view
     */
    @Event(R.id.btn_save)
    private void saveFile(View view){
        ArrayList<PictureSelect> resultList = new ArrayList<>(); //选中的信息数据
        for (int i=0;i<childList.size();i++){
            // Only pictures whose select flag is 1 are saved.
            if(childList.get(i).getSelect() == 1) resultList.add(childList.get(i));
        }
        if(resultList.size() == 0) {
            ToastUtil.showShort(mContext,"请选择要保存的图片");
            return;
        }
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);//得到一个剪贴板管理器
        // The text is copied only when it is not blank; the images are saved either way.
        if(StringUtils.isNotBlank(tv_content.getText().toString())) {
            cm.setText(tv_content.getText().toString()); //把文字内容放入到剪贴板当中
            ToastUtil.showShort(mContext,"文字已复制到剪切板");
        }
        //更新使用情况
        DPUtils.saveMaterialPicture(mContext,material.get_id(),mPictureGroupList.get(groupSelectIndex).get(0).getUrl(),1,null);
        saveImgs(mContext,resultList);
    }


    public void saveImgs(final Context context,ArrayList<PictureSelect> list) {
        final Dialog dialog = DialogView.loadingDialog(context,
                "图片下载中");
        dialog.show();
        VdsAgent.showDialog(dialog);
        //组装图片下载bean list
        ArrayList<MimiFile> mimiFiles = new ArrayList<>();
        for (int i=0;i<list.size();i++){
            // The file name is the text after the last "/". For example, ".../a/b.jpg" gives
            // "b.jpg", so two URLs ending in the same name map to the same path.
            String[] split = list.get(i).getUrl().split("/");
            String fileName = split[split.length - 1];

            LogUtil.i("filename:" + fileName);
            MimiFile mimiFile = new MimiFile();
            mimiFile.setUrl(list.get(i).getUrl());
            // Files go under FileUtil.getCameraPath().
            mimiFile.setPath(FileUtil.getCameraPath() + "/" + fileName);
            mimiFiles.add(mimiFile);
        }
        HttpUtils.download(context, mimiFiles, new DataProgerssCallBack() {
            @Override
            public void onSuccess(Object t) {
                // The title is set and the dialog is dismissed right away.
                dialog.setTitle("下载完成！");
                dialog.dismiss();
                ToastUtil.showLong(context,"图片已保存到相册");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure the dialog closes and the error is only logged; the user sees no
                // message.
                dialog.dismiss();
                LogUtil.i(errorNo + strMsg);
            }

            @Override
            public void onLoading(long total, long current) {
                // String concatenation joins the numbers with no separator. For example, total 100
                // and current 40 log "进度：10040".
                LogUtil.i("进度：" + total + current);
            }
        });
    }
}
