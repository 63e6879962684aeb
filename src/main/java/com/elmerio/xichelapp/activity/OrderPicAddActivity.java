/*
 * Lets the user replace the photos attached to an order, one slot at a time, and upload each new
 * picture. The order arrives as the "order" extra, and its photos are grouped by alias into
 * sections for the list adapter. The adapter reports the tapped slot through onSelectPic before
 * the picker or camera result comes back through onActivityResult. controlImageUpload then swaps
 * in the local path, starts the upload and regroups the list on each callback. On back, the edited
 * photo list is written into the order and returned with RESULT_OK under the same "order" key.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.OrderPicAddAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.UploadPhoto;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.util.ArrayList;

public class OrderPicAddActivity extends BaseActivity implements OrderPicAddAdapter.onSelectPic{
    private ListView listView;
    private TextView tv_title;
    private Orders order;
    private OrderPicAddAdapter adapter;
    /**
     * Rebuilt from scratch by controlAdapter on every refresh; each inner list holds the photos
     * sharing one alias, with groups in the order their aliases first appear in uploadPhotos.
     */
    private ArrayList<ArrayList<UploadPhoto>> upLoadArrayLists;//分组后的图片
    /**
     * Holds the same UploadPhoto objects that the groups hold, so changes made through this list
     * show after the next regroup.
     */
    private ArrayList<UploadPhoto> uploadPhotos;//原始图片
    /**
     * Local path of the most recently chosen picture; read by controlImageUpload and its upload
     * callbacks.
     */
    private String path;
    /**
     * Slot set by the adapter through onSelectPic; onActivityResult looks up its index, and the
     * upload sends its alias and sort.
     */
    private UploadPhoto currenUpLoadPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pic_add);
        order=(Orders) getIntent().getSerializableExtra("order");
        initView();
    }

    private void initView() {
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText("补充照片");
        listView=findViewById(R.id.listView);
        // Without an order extra, a new Orders is created and given ten photos over four aliases;
        // grouping gives sections of 1, 2, 3 and 4 photos.
        if (order==null){
            order=new Orders();
            UploadPhoto uploadPhoto=new UploadPhoto("alise","title",null,"hint",null,0);
            UploadPhoto uploadPhoto1=new UploadPhoto("alise1","title1",null,"hint1",null,1);
            UploadPhoto uploadPhoto2=new UploadPhoto("alise1","title1",null,"hint2",null,2);
            UploadPhoto uploadPhoto3=new UploadPhoto("alise2","title2",null,"hint3",null,3);
            UploadPhoto uploadPhoto4=new UploadPhoto("alise2","title2",null,"hint4",null,4);
            UploadPhoto uploadPhoto5=new UploadPhoto("alise2","title2",null,"hint5",null,5);
            UploadPhoto uploadPhoto6=new UploadPhoto("alise3","title3",null,"hint6",null,6);
            UploadPhoto uploadPhoto7=new UploadPhoto("alise3","title3",null,"hint7",null,7);
            UploadPhoto uploadPhoto8=new UploadPhoto("alise3","title3",null,"hint8",null,8);
            UploadPhoto uploadPhoto9=new UploadPhoto("alise3","title3",null,"hint9",null,9);
            uploadPhotos=new ArrayList<>();
            uploadPhotos.add(uploadPhoto);
            uploadPhotos.add(uploadPhoto1);
            uploadPhotos.add(uploadPhoto2);
            uploadPhotos.add(uploadPhoto3);
            uploadPhotos.add(uploadPhoto4);
            uploadPhotos.add(uploadPhoto5);
            uploadPhotos.add(uploadPhoto6);
            uploadPhotos.add(uploadPhoto7);
            uploadPhotos.add(uploadPhoto8);
            uploadPhotos.add(uploadPhoto9);

        }else {
            uploadPhotos=order.getUpload_photos();
        }
        controlAdapter();
    }

    private void controlAdapter() {
        // A null or empty list leaves the adapter unset and the list blank.
        if (uploadPhotos!=null&&!uploadPhotos.isEmpty()){
            upLoadArrayLists=new ArrayList<>();
            for (int i = 0; i < uploadPhotos.size(); i++) {
                boolean sameGroup=false;
                // Linear search of the existing groups, matching on the alias of each group's
                // first photo; for example, aliases a, b, a give groups [a, a] and [b].
                for (int j = 0; j < upLoadArrayLists.size(); j++) {
                    if (upLoadArrayLists.get(j).get(0).getAlias().equals(uploadPhotos.get(i).getAlias())){
                        sameGroup=true;
                        upLoadArrayLists.get(j).add(uploadPhotos.get(i));
                        break;
                    }
                }
                if (!sameGroup){
                    ArrayList<UploadPhoto> uploadPhotoArrayList=new ArrayList<>();
                    uploadPhotoArrayList.add(uploadPhotos.get(i));
                    upLoadArrayLists.add(uploadPhotoArrayList);
                }
            }
            // The adapter is created once; later calls hand it the freshly built groups.
            if (adapter==null){
                adapter=new OrderPicAddAdapter(this,upLoadArrayLists,this);
                listView.setAdapter(adapter);
            }else {
                adapter.refresh(upLoadArrayLists);
            }
        }

    }


    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // order is not null here, because initView creates one when the extra is missing.
        order.setUpload_photos(uploadPhotos);
        Intent intent = new Intent();
        Bundle bu = new Bundle();
        bu.putSerializable("order", order);
        intent.putExtras(bu);
        setResult(Activity.RESULT_OK, intent);
        finish();
        AnimUtil.rightOut(OrderPicAddActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            // Code 1 carries the picker's paths in the "mSelectedImage" string array; code 2 means
            // the camera wrote to Constants.cameraUrl. Both append to the static list on
            // MultiImageSelActivity.
            if (requestCode == 1)// 选择图片
            {
                String[] strs = data.getStringArrayExtra("mSelectedImage");//获取从MultiImageSelAcitvity传回来的数据集
                for (int i = 0; i < strs.length; i++) {
                    MultiImageSelActivity.mSelectedImage.add(strs[i]);//把返回的数据集保存到选中图片的数据集当中
                }

            } else if (requestCode == 2)// 拍照获取图片
            {
                MultiImageSelActivity.mSelectedImage.add(Constants.cameraUrl);
            }


            //取第一张选中图片的路径
            path = MultiImageSelActivity.mSelectedImage.get(0);
            // A blank path skips the upload. If currenUpLoadPhoto is not in the list, indexOf
            // gives -1, get(-1) throws, and the catch below only prints the error.
            if (!StringUtils.isBlank(path)) {
                int index = uploadPhotos.indexOf(currenUpLoadPhoto);
                controlImageUpload(index);
            }
        } catch (Exception e) {
            // Any failure in this block, such as a missing extra, is only printed;
            // super.onActivityResult still runs.
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Marks the slot at index as uploading before the request starts, keeping the previous file so
     * a failed upload can be rolled back. The callbacks capture index, so they update the same
     * slot even if currenUpLoadPhoto changes meanwhile.
     */
    private void controlImageUpload(final int index) {
        uploadPhotos.get(index).setOld_upload_file(uploadPhotos.get(index).getUpload_file());//保存原有图片路径
        uploadPhotos.get(index).setUpload_file(path);//设置选择后的图片，图片路径是本地的路径
        uploadPhotos.get(index).setProgress(90);//立即显示选择完成，进入上传状态
        controlAdapter();//刷新界面
        // Sends the local file with the order id and the slot's alias and sort; each callback
        // regroups the whole list to repaint it.
        DPUtil.uploadImage(this, path,"order", order.get_id(), currenUpLoadPhoto.getAlias(), currenUpLoadPhoto.getSort(), new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                uploadPhotos.get(index).setProgress(0);//上传完成
                controlAdapter();//刷新界面
            }

            @Override
            public void onProgress(long total, long current) {
                // Progress shows the share still to send: 30 of 120 bytes sent gives 100 - 25 =
                // 75, and it reaches 0 when current equals total.
                int progress = 100-(int) (current * 100 / total);
                uploadPhotos.get(index).setProgress(progress);//显示进度
                controlAdapter();;//刷新界面
            }

            @Override
            public void onFailed(String message) {
                uploadPhotos.get(index).setUpload_file(uploadPhotos.get(index).getOld_upload_file());//还原原有路径
                uploadPhotos.get(index).setProgress(0);//改变进度
                controlAdapter();//刷新界面
            }
        });


    }

    /**
     * 选择照片回调
     * @param currenUpLoadPhoto
     */
    @Override
    public void onSelectPic(UploadPhoto currenUpLoadPhoto) {
        // Called by the adapter when a slot is tapped; it has to run before the picker or camera
        // result arrives.
        this.currenUpLoadPhoto=currenUpLoadPhoto;
    }
}
