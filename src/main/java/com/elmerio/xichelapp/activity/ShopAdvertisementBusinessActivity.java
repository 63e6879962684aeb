/*
 * Lets the user edit a shop's featured-business advertisement: two lines of text, a banner line, a
 * template and an optional voice-over (dubbing). The advertisement arrives as a serializable
 * intent extra, and its saved texts and banner text fill the inputs. Templates for its alias are
 * then fetched asynchronously, and a handler message leads to building the horizontal template
 * list. Template clicks and the two radio groups update the shared template and dubbing fields,
 * and controlDubbing redraws the voice-over section from them. Submit and preview both run
 * controlSubmit first, which validates the input, captures the preview layout as an image and
 * writes everything back into the advertisement.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.ShopAdvertisementTempAdapter;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Advertisement;
import com.elmerio.xichelapp.entity.AdvertisementDetails;
import com.elmerio.xichelapp.entity.AdvertisementExtra;
import com.elmerio.xichelapp.entity.AdvertisementTemplate;
import com.elmerio.xichelapp.entity.Dubbing;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;

/**
 * 主推业务
 */
public class ShopAdvertisementBusinessActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Object being edited; read in onCreate and changed by controlSubmit before it is sent or
     * previewed.
     */
    private Advertisement advertisement;
    /**
     * Current voice-over choice, where null means none; kept in step with the radio groups by
     * controlDubbing and onCheckedChanged.
     */
    private Dubbing dubbing;
    private AdvertisementTemplate template;
    private ArrayList<AdvertisementTemplate> advertisementTemplates;
    private ShopAdvertisementTempAdapter adapter;
    /**
     * Position of the template selected before the latest click; used to decide whether a template
     * switch should clear the text inputs.
     */
    private int mLastTemplateIndex;
    /**
     * what code of the message posted once the template list has loaded.
     */
    private final int TEMP_SUCCESS = 1;

    private TextView tv_title;
    private EditText et_text1, et_text2,et_banner_extra;
    private RecyclerView gv_advertisement_temp;
    private RadioGroup rg_type, rg_yinse;
    private TextView et_dubbing_text;
    private LinearLayout layout_dubbing_details;
    private ConstraintLayout layout_preview;
    private TextView tv_text_1, tv_text_2;
    private ImageView iv_preview;
    private TextView tv_shiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_advertisement_business);
        // Must be non-null, because controlView and getTemp read it without a check.
        advertisement= (Advertisement) getIntent().getSerializableExtra("advertisement");
        initView();
        controlView();
        // 主推业务模版列表
        getTemp();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("主推业务");
        gv_advertisement_temp = (RecyclerView) findViewById(R.id.gv_advertisement_temp);
        et_text1 = (EditText) findViewById(R.id.et_text1);
        et_text2 = (EditText) findViewById(R.id.et_text2);
        et_banner_extra = findViewById(R.id.et_banner_extra);
        tv_shiting= findViewById(R.id.tv_shiting);
        rg_type = (RadioGroup) findViewById(R.id.rg_type);
        et_dubbing_text = (TextView) findViewById(R.id.et_dubbing_text);
        rg_yinse = (RadioGroup) findViewById(R.id.rg_yinse);
        layout_dubbing_details = findViewById(R.id.layout_dubbing_details);
        layout_preview = (ConstraintLayout) findViewById(R.id.layout_preview);
        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        tv_text_1 = (TextView) findViewById(R.id.tv_text_1);
        tv_text_2 = (TextView) findViewById(R.id.tv_text_2);
        rg_type.setOnCheckedChangeListener(this);
        rg_yinse.setOnCheckedChangeListener(this);
    }

    private void controlView() {
        if(advertisement.getDetails()!=null){
            if(advertisement.getDetails().getTexts()!=null){
                // If the saved list holds fewer than two texts, get throws and the catch leaves
                // the rest as they are; with one saved text only et_text1 is filled.
                try {
                    et_text1.setText(advertisement.getDetails().getTexts().get(0));
                    et_text2.setText(advertisement.getDetails().getTexts().get(1));
                }catch (Exception e){}
            }
        }

        if(advertisement.getAdvertisement_extra()!=null){
            et_banner_extra.setText(advertisement.getAdvertisement_extra().getContent());
        }
    }

    public void getTemp() {
        // onSuccess posts TEMP_SUCCESS instead of touching views, so controlTemplate runs on the
        // handler's looper whatever thread the callback uses; on failure nothing happens and no
        // template list is built.
        DPUtil.getAdvertisementTemplates(this,advertisement.getAlias(),new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
               advertisementTemplates= (ArrayList<AdvertisementTemplate>) object;
               handler.sendEmptyMessage(TEMP_SUCCESS);
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    /**
     * Created during construction with no looper argument, so it binds to the thread that builds
     * the activity and dispatches TEMP_SUCCESS there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TEMP_SUCCESS) {
                controlTemplate();
            }
        }
    };

    private void clearInputData() {
        et_text1.setText("");
        et_text2.setText("");
    }

    /**
     * Picks the advertisement's saved template when its _id matches one in the list, otherwise the
     * first template. Example: a match at position 2 sets template to that entry and
     * mLastTemplateIndex to 2; with no match mLastTemplateIndex stays 0. An empty list makes
     * get(0) throw, and the catch leaves template null.
     */
    private void controlTemplate() {

        for (int i = 0; i < advertisementTemplates.size(); i++) {
            if (advertisement.getAdvertisement_template()!= null && advertisement.getAdvertisement_template().get_id().equals(advertisementTemplates.get(i).get_id())) {
                template = advertisementTemplates.get(i);
                advertisementTemplates.get(i).setSelected(true);
                mLastTemplateIndex = i;
                break;
            }
        }
        if (template == null) {
            try {
                template = advertisementTemplates.get(0);
                advertisementTemplates.get(0).setSelected(true);
            } catch (Exception e) {
            }
        }

        // A saved dubbing is kept; only when none is saved and the status is -1 is the template's
        // first dubbing used, otherwise dubbing stays null.
        dubbing = advertisement.getDubbing();
        if (dubbing == null) {
            // 没有配音信息且状态为 -1 时，取模版的第一个配音
            if (advertisement.getStatus() == -1) try {
                dubbing = template.getDubbings().get(0);
            } catch (Exception e) {
            }
        }

        controlDubbing();


        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_advertisement_temp.setLayoutManager(layoutManager);

        adapter = new ShopAdvertisementTempAdapter(this, advertisementTemplates);
        gv_advertisement_temp.setAdapter(adapter);

        adapter.setOnItemClickListener(new ShopAdvertisementTempAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                template = advertisementTemplates.get(position);
                // 模版状态控制
                for (int i = 0; i < advertisementTemplates.size(); i++) {
                    advertisementTemplates.get(i).setSelected(i == position);
                }
                adapter.refresh(advertisementTemplates);

                // 配音信息改变
                try {
                    // Switching template resets the voice-over to the new template's first
                    // dubbing, or to none when it has no dubbings.
                    dubbing = template.getDubbings().get(0);
                } catch (Exception e) {
                    dubbing = null;
                }
                // 根据配音类型控制
                controlDubbing();

                // 如果切换模版，清空文字输入数据
                if (position != mLastTemplateIndex) {
                    clearInputData();
                }
                mLastTemplateIndex = position;

            }
        });

    }

    // 配音控制
    private void controlDubbing() {
        // 更改图片
        if (template != null)
            MimiApplication.getBitmapUtils().display(iv_preview, template.getImage_url());


        // Listeners are detached while the groups are set in code, so check() does not fire
        // onCheckedChanged, which would rebuild dubbing and call back here; they are attached
        // again at the end.
        rg_type.setOnCheckedChangeListener(null);
        rg_yinse.setOnCheckedChangeListener(null);

        // Only types 1 and 2 show the details panel; any other type, and a null dubbing, count as
        // no voice-over and clear dubbing.
        if (dubbing != null && (dubbing.getType() == 1 || dubbing.getType() == 2)) {
            layout_dubbing_details.setVisibility(View.VISIBLE);

            if (dubbing.getType() == 1) {
                rg_type.check(R.id.rb_type_system);
            } else if (dubbing.getType() == 2) {
                rg_type.check(R.id.rb_type_self);
            }

            // The text field is editable for type 2 and disabled for type 1.
            et_dubbing_text.setEnabled(dubbing.getType() != 1);


            if (!StringUtils.isBlank(dubbing.getContent()))
                et_dubbing_text.setText("" + dubbing.getContent());

            // Timbre 1 selects rb_yinse_aji; any other value selects rb_yinse_mimi.
            if (dubbing.getTimbre() == 1) {
                rg_yinse.check(R.id.rb_yinse_aji);
            } else {
                rg_yinse.check(R.id.rb_yinse_mimi);
            }
            // The listen button shows only when the dubbing status is 10.
            if (dubbing.getStatus() != 10) {
                tv_shiting.setVisibility(View.GONE);
            } else {
                tv_shiting.setVisibility(View.VISIBLE);
            }
        } else {
            dubbing = null;
            rg_type.check(R.id.rb_type_no);
            layout_dubbing_details.setVisibility(View.GONE);
            tv_shiting.setVisibility(View.GONE);
        }
        rg_type.setOnCheckedChangeListener(this);
        rg_yinse.setOnCheckedChangeListener(this);

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Rebuilds dubbing from the current state of both groups, whichever one fired. For system
        // dubbing it takes the template's first dubbing whose timbre matches the chosen voice,
        // mimi being timbre 2 and aji timbre 1; with no match dubbing stays null and
        // controlDubbing then checks rb_type_no. A null template or dubbing list throws inside the
        // try and also leaves dubbing null.
        dubbing = null;
        ArrayList<Dubbing> dubbings = template != null ? template.getDubbings() : null;
        try {
            switch (rg_type.getCheckedRadioButtonId()) {
                case R.id.rb_type_no: // 无配音
                    dubbing = null;
                    break;
                case R.id.rb_type_system: // 系统配音
                    if (rg_yinse.getCheckedRadioButtonId() == R.id.rb_yinse_mimi) {
                        for (int i = 0; i < dubbings.size(); i++) {
                            if (dubbings.get(i).getTimbre() == 2) {
                                dubbing = dubbings.get(i);
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < dubbings.size(); i++) {
                            if (dubbings.get(i).getTimbre() == 1) {
                                dubbing = dubbings.get(i);
                                break;
                            }
                        }
                    }
                    break;
                case R.id.rb_type_self: // 自定义配音
                    // Custom dubbing is a new object of type 2 with the chosen timbre and no
                    // content, and the text box is cleared for typing. Changing the voice while
                    // custom is checked also comes here and clears the typed text; controlSubmit
                    // later copies the text in.
                    dubbing = new Dubbing();
                    if (rg_yinse.getCheckedRadioButtonId() == R.id.rb_yinse_mimi) {
                        dubbing.setTimbre(2);
                    } else {
                        dubbing.setTimbre(1);
                    }
                    dubbing.setType(2);
                    et_dubbing_text.setText("");
                    break;
            }
        } catch (Exception e) {
        }

        controlDubbing();
    }

    // 试听
    public void playVoice(View v) {
        // Opens a dialog that plays the dubbing's URL; does nothing when no voice-over is
        // selected.
        if (dubbing != null) {
            Dialog dialog = DialogUtil.playMusicDialog(this, "试听配音", dubbing.getUrl());
            dialog.show();
        }
    }

    // 提交
    public void submit(View view) {
        // controlSubmit must pass first, since it writes the inputs and the captured image into
        // advertisement before it is sent.
        if (!controlSubmit()) return;
        Dialog dialog = DialogView.loadingDialog(this, "提交中");
        dialog.show();
        // The loading dialog is dismissed on failure, and on success before the app returns to
        // ShopAdvertisementActivity.
        DPUtil.addOrEditShopAdvertisement(this, advertisement, new DataCallBack() {
            @Override
            public void onSuccess(Object object) {
                dialog.dismiss();
                MimiApplication.backToActivity(view.getContext(), ShopAdvertisementActivity.class.getName());
            }

            @Override
            public void onFailure(int error, String msg) {
                dialog.dismiss();
            }
        });

    }

    // 预览
    public void preview(View view) {
        // Same checks and write-back as submit, so the preview activity receives the advertisement
        // with the captured image and the current template, dubbing and texts.
        if (!controlSubmit()) return;
        Intent previewIntent = new Intent(this, ShopAdvertisementPreviewActivity.class);
        previewIntent.putExtra("advertisement", advertisement);
        startActivity(previewIntent);
        AnimUtil.leftOut(this);
    }

    /**
     * Checks in order the template, the first line, the second line, the banner text and, for
     * custom dubbing, the voice-over text. The first failure shows a toast and returns false
     * before advertisement is changed; only when every check passes are its fields written.
     */
    private boolean controlSubmit(){
        final String text1 = et_text1.getText().toString().trim();
        final String text2 = et_text2.getText().toString().trim();
        final String extra = et_banner_extra.getText().toString().trim();
        if(template==null){
            ToastUtil.showShort(this,"请选择模版");
            return false;
        }

        if (StringUtils.isBlank(text1)) {
            ToastUtil.showShort(this, "请输入第一行文字");
            return false;
        }
        if (StringUtils.isBlank(text2)) {
            ToastUtil.showShort(this, "请输入第二行文字");
            return false;
        }

        if(StringUtils.isBlank(extra)){
            ToastUtil.showShort(this,"请输入广告栏文字");
            return false;
        }
        if (dubbing != null && dubbing.getType() == 2) {
            final String dubbingText = et_dubbing_text.getText().toString().trim();
            if (StringUtils.isBlank(dubbingText)) {
                ToastUtil.showShort(this, "请输入配音文字");
                return false;
            }
            dubbing.setContent(dubbingText);
        }

        // The texts are copied into the preview layout before it is captured, so the saved bitmap
        // shows the template image with the typed lines.
        tv_text_1.setText(text1);
        tv_text_2.setText(text2);
        // 保存图片
        Bitmap bitmap = BitmapUtil.takeViewShot(this, layout_preview);
        // The path is "/shopbusiness" plus FileUtil.getFileName() plus ".jpg", and the returned
        // value becomes the advertisement's image_url.
        String image_url= FileUtil.saveTmpFile(this,bitmap,"/shopbusiness"+FileUtil.getFileName()+".jpg");

        advertisement.setImage_url(image_url);
        advertisement.setAdvertisement_template(template);
        advertisement.setDubbing(dubbing);
        // Details and extra are replaced by new objects that hold only these two texts and the
        // banner content.
        AdvertisementDetails details=new AdvertisementDetails();
        details.setTexts(new ArrayList<String>());
        details.getTexts().add(text1);
        details.getTexts().add(text2);
        advertisement.setDetails(details);
        advertisement.setAdvertisement_extra(new AdvertisementExtra());
        advertisement.getAdvertisement_extra().setContent(extra);
        return true;
    }









    /**
     * Click handler for the layout's back button, routed through onBackPressed so it and the
     * system back key leave the same way.
     */
    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // finish and the right-out transition run before the default back handling.
        finish();
        AnimUtil.rightOut(this);
        super.onBackPressed();

    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
