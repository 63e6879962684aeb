/*
 * Lets a shop fill in a marketing campaign from a chosen template, or change an existing campaign,
 * then draws a poster preview, saves it as an image, uploads it and sends the campaign to the
 * server. onCreate reads the intent and picks create or edit mode. initData then fills the form
 * from the template or the campaign. The preview button runs checkParam and then initTemplateData,
 * which builds a filled template copy with getParam and writes it into the poster views. In create
 * mode the chain is generateCampaign, notifyServer, uploadPoster, modifyCampaign and toPosterPage;
 * in edit mode it starts at notifyServer. The form and the async callbacks share
 * mBeginTime/mEndTime (seconds), mVariableName1/2, mPromotionId and mLocalPosterUri.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.MarketingCampaign;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.drawables.MimiDrawableBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 营销活动编辑
 */

@ContentView(R.layout.activity_marketing_campaign_edit)
public class MarketingCampaignEditActivity extends BaseActivity {
    @ViewInject(R.id.tv_campaign_title_value)
    TextView tv_campaign_title_value;   //营销活动名称
    @ViewInject(R.id.tv_campaign_begin_time)
    TextView tv_campaign_begin_time;    //活动开始时间
    @ViewInject(R.id.tv_campaign_end_time)
    TextView tv_campaign_end_time;      //活动结束时间
    @ViewInject(R.id.tv_variable_1_name)
    TextView tv_variable_1_name;        //自定义名字
    @ViewInject(R.id.tv_variable_2_name)
    TextView tv_variable_2_name;
    @ViewInject(R.id.et_variable_1_value)
    EditText et_variable_1_value;        //自定义内容
    @ViewInject(R.id.et_variable_2_value)
    EditText et_variable_2_value;
    @ViewInject(R.id.et_campaign_content)
    EditText et_campaign_content;       //营销活动内容
    @ViewInject(R.id.tv_contact_desc)
    TextView tv_contact_desc;           //联系电话描述
    @ViewInject(R.id.et_contact_phone)
    EditText et_contact_phone;          //活动电话

    /**
     * Rebuilt by dealVariableData on each preview, with one TextView per price row of the filled
     * template.
     */
    @ViewInject(R.id.ll_variable_view_area)
    LinearLayout ll_variable_view_area;

    /**
     * Hidden by bindingVariableData when the template has no first variable name; the second area
     * is hidden on its own when there is no second name.
     */
    @ViewInject(R.id.rl_variable_1_area)
    View rl_variable_1_area;
    @ViewInject(R.id.rl_variable_2_area)
    View rl_variable_2_area;

    /**
     * Both divider lines are hidden together with the first variable area.
     */
    @ViewInject(R.id.clv_line_4)
    View clv_line_4;
    @ViewInject(R.id.clv_line_5)
    View clv_line_5;

    @ViewInject(R.id.iv_model_background)
    ImageView iv_model_background;  //背景图碎图
    /**
     * The frame whose drawing is captured as the poster bitmap in saveAndGenerateFile, so its size
     * is fixed in preLoadTemplateImage.
     */
    @ViewInject(R.id.fl_screenshot_view)
    FrameLayout fl_screenshot_view;
    @ViewInject(R.id.iv_model_pic)
    ImageView iv_model_pic;         //模版碎图

    @ViewInject(R.id.tv_marketing_explain)
    TextView tv_marketing_explain;
    @ViewInject(R.id.tv_activity_date_range)
    TextView tv_activity_date_range;
    @ViewInject(R.id.tv_activity_content)
    TextView tv_activity_content;
    @ViewInject(R.id.tv_contact_phone)
    TextView tv_contact_phone;
    @ViewInject(R.id.tv_scan_qr_code_desc)
    TextView tv_scan_qr_code_desc;
    @ViewInject(R.id.iv_qr_code)
    ImageView iv_qr_code;

    private Activity mContext;
    private MarketingTemplate mTemplate;        //进入选择模版上来的
    /**
     * Set only in edit mode by initData, and filled in place with the campaign's tel, content,
     * time and price rows.
     */
    private MarketingTemplate mCampaignTemplate;//营销活动模版（mCampaign.template）
    private MarketingCampaign mCampaign;        //活动信息

    private Dialog mTimeDialog;
    private Dialog mLoadingDialog;

    /**
     * Zero or less means no date is chosen; checkParam rejects that before any preview.
     */
    private long mBeginTime;    //营销活动开始时间（时间戳：秒）
    private long mEndTime;      //营销活动结束时间（时间戳：秒）
    /**
     * Explain texts of the first two data_type 2 price rows; getParam uses them to find which rows
     * take the two input values.
     */
    private String mVariableName1;      //变量名字1
    private String mVariableName2;      //变量名字2

    private boolean mIsEdit;    //是否是编辑状态

    public static final String PARAM_IS_EDIT = "is_edit";           //是否为编辑状态
    public static final String PARAM_TEMPLATE = "template";         //模版
    public static final String PARAM_CAMPAIGN = "campaign";         //活动信息

    /**
     * Path of the saved poster, set by notifyServer and read by uploadPoster and toPosterPage.
     */
    private String mLocalPosterUri;
    /**
     * Campaign id sent as p_id when the poster is attached: it comes from the create response, or
     * from the campaign itself when editing.
     */
    private String mPromotionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle("编辑活动信息");
        mContext = this;
        // The window pans instead of resizing when the keyboard opens, and the keyboard is shown
        // on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        Intent intent = getIntent();
        // With no flag the screen is in create mode and needs a template; in edit mode it needs a
        // campaign that carries its own template.
        mIsEdit = intent.getBooleanExtra(PARAM_IS_EDIT,false);

        // A missing extra shows a toast and finishes before initData, so later code can read
        // mTemplate or mCampaign without null checks.
        if(!mIsEdit){
            mTemplate = (MarketingTemplate) intent.getSerializableExtra(PARAM_TEMPLATE);
            if(mTemplate == null){
                ToastUtil.showShort(mContext,"参数错误");
                finish();
                return;
            }
        }else{
            mCampaign = (MarketingCampaign) intent.getSerializableExtra(PARAM_CAMPAIGN);
            if(mCampaign == null || mCampaign.getTemplate() == null){
                ToastUtil.showShort(mContext,"参数错误");
                finish();
                return;
            }

        }


        initData();
    }

    /**
     * 初始化时间数据
     */
    private void bindingTime(Created begin_time,Created end_time){
        // A null Created counts as 0. Any value of 0 or less shows an empty field and is stored
        // as-is, so checkParam will ask the user to pick that date.
        long timeB = begin_time == null?0: begin_time.getSec();
        long timeE = end_time == null ?0 :end_time.getSec();
        String result1 = timeB <= 0 ? "" :DateUtil.interceptDateStrPhp(timeB,"yyyy-MM-dd");
        String result2 = timeE <= 0 ? "" :DateUtil.interceptDateStrPhp(timeE,"yyyy-MM-dd");
        mBeginTime = timeB;
        mEndTime = timeE;

        tv_campaign_begin_time.setText(result1);
        tv_campaign_end_time.setText(result2);

        // In edit mode this reads mCampaignTemplate, so initData must set that field before
        // calling here. A flag of 1 keeps both date fields clickable; any other value disables
        // them, removes their icons and greys the text.
        int is_supper_edit_time = mIsEdit?mCampaignTemplate.getIs_supper_edit_time():mTemplate.getIs_supper_edit_time();
        tv_campaign_begin_time.setEnabled(is_supper_edit_time ==1);
        tv_campaign_end_time.setEnabled(is_supper_edit_time ==1);

        if(is_supper_edit_time !=1){
            tv_campaign_begin_time.setCompoundDrawables(null,null,null,null);
            tv_campaign_end_time.setCompoundDrawables(null,null,null,null);
            int colorG = getResources().getColor(R.color.col_gray);
            tv_campaign_begin_time.setTextColor(colorG);
            tv_campaign_end_time.setTextColor(colorG);
        }
    }

    /**
     * 初始化变量数据
     */
    private void bindingVariableData(MarketingTemplate template) {
        String content1 = "";
        String content2 = "";
        // Only data_type 2 rows are user variables. They are kept in template order, and only the
        // first two are used; any further ones get no input field.
        ArrayList<MarketingTemplate.PriceInfo> price_text = template.getPrice_text();
        ArrayList<MarketingTemplate.PriceInfo> variable_data_list = new ArrayList<>();
        if(price_text!=null){
            int size = price_text.size();
            for (int i = 0; i < size; i++) {
                MarketingTemplate.PriceInfo data = price_text.get(i);
                if(data.getData_type() ==2){
                    variable_data_list.add(data);
                }
            }
        }

        MarketingTemplate.PriceInfo data_1 = null;
        MarketingTemplate.PriceInfo data_2 = null;
        if(!variable_data_list.isEmpty()){
            data_1 = variable_data_list.get(0);
            if(variable_data_list.size() >1){
                data_2= variable_data_list.get(1);
            }
        }

        String variableName1 = "";
        String variableName2 = "";
        // With no variable rows both names stay empty, which hides the variable areas below.
        if(data_1!=null){
            variableName1 = variableName1 + data_1.getExplain();
            content1 = content1 + data_1.getContent();
        }

        if(data_2!=null){
            variableName2 = variableName2 + data_2.getExplain();
            content2 = content2 + data_2.getContent();
        }

        mVariableName1 = variableName1;
        mVariableName2 = variableName2;

        if(TextUtils.isEmpty(mVariableName1)){
            rl_variable_1_area.setVisibility(View.GONE);
            clv_line_4.setVisibility(View.GONE);
            clv_line_5.setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(mVariableName2)){
            rl_variable_2_area.setVisibility(View.GONE);
        }

        tv_variable_1_name.setText(variableName1);
        tv_variable_2_name.setText(variableName2);

        // The hint becomes "请输入" followed by the name, the same text checkParam shows when that
        // field is left empty.
        variableName1 = "请输入" + variableName1;
        variableName2 = "请输入" + variableName2;

        et_variable_1_value.setHint(variableName1);
        et_variable_2_value.setHint(variableName2);

        // The fields are prefilled with the rows' current content, so an edited campaign shows its
        // saved values.
        et_variable_1_value.setText(content1);
        et_variable_2_value.setText(content2);
    }

    /**
     * 根据活动或模版初始化页面数据
     */
    private void initData() {
        String campaignTitle = "";
        String contactPhone = "";
        String campaignContent = "";

        if(mIsEdit){
            if(mCampaign == null){
                return;
            }

            // This is the campaign's own template object, so the changes below are made to it
            // directly.
            mCampaignTemplate = mCampaign.getTemplate();

            campaignTitle = TextUtils.isEmpty(mCampaign.getName())?"":mCampaign.getName();
            tv_campaign_title_value.setText(campaignTitle);

            Created begin_time = mCampaign.getBegin_time();
            Created end_time = mCampaign.getEnd_time();
            bindingTime(begin_time,end_time);

            // Both an empty value and the literal text "null" are shown as an empty field.
            campaignContent = TextUtils.isEmpty(mCampaign.getService_detail())||mCampaign.getService_detail().equals("null")?"":mCampaign.getService_detail();
            et_campaign_content.setText(campaignContent);

            if(mCampaign.getTel()!=null){
                contactPhone = mCampaign.getTel();
            }
            et_contact_phone.setText(contactPhone);

            // Missing tel, service detail and time objects are created here, so the setters below
            // and getParam can use them without null checks.
            if(mCampaignTemplate.getTel()==null){
                mCampaignTemplate.setTel(new MarketingTemplate.Data());
            }
            if(mCampaignTemplate.getService_detail()==null){
                mCampaignTemplate.setService_detail(new MarketingTemplate.Data());
            }
            if(mCampaignTemplate.getTime()==null){
                mCampaignTemplate.setTime(new MarketingTemplate.Date());
            }

            // Copies the campaign's current values into its template, so the later clone in
            // getParam starts from what the campaign holds.
            mCampaignTemplate.getTel().setValue(contactPhone);
            mCampaignTemplate.getService_detail().setValue(campaignContent);
            mCampaignTemplate.getTime().setBegin_time(mCampaign.getBegin_time());
            mCampaignTemplate.getTime().setEnd_time(mCampaign.getEnd_time());

            //模板价格文本与活动模板价格文本转换代码如下
            ArrayList<MarketingTemplate.PriceInfo> price_text = mCampaignTemplate.getPrice_text();
            ArrayList<MarketingCampaign.PriceInfo> priceTextCam = mCampaign.getPrice_text();
            // Price rows are merged only when the campaign has some; otherwise the template's rows
            // stay as they are.
            if(priceTextCam!=null&&!priceTextCam.isEmpty()){
                boolean isException = false;
                //如果活动模板价格文本为空，新建列表直接添加
                if(price_text == null){
                    price_text = new ArrayList<>();
                    mCampaignTemplate.setPrice_text(price_text);
                    isException = true;
                }
                int size = priceTextCam.size();
                if(isException){  //数据转换方式1:直接添加
                    for (int i = 0; i < size; i++) {
                        MarketingCampaign.PriceInfo info = priceTextCam.get(i);
                        MarketingTemplate.PriceInfo model = new MarketingTemplate.PriceInfo();
                        transferData(info,model);
                        price_text.add(model);
                    }
                }else{  //数据转换方式2:按下标更新变量内容
                    // Rows are matched by index, and only template rows of data_type 2 take the
                    // campaign row's content. For example, with template rows of types [1, 2, 1]
                    // and three campaign rows, only index 1 is updated. Template rows past the
                    // campaign's count keep their own content.
                    int size2 = price_text.size();
                    for (int i = 0; i < size2; i++) {
                        MarketingTemplate.PriceInfo info = price_text.get(i);
                        if(info.getData_type() == 2){
                            if(i<size){
                                MarketingCampaign.PriceInfo info2 = priceTextCam.get(i);
                                info.setContent(info2.getContent());
                            }
                        }
                    }
                }
            }

            // Called after the merge, so the variable fields show the campaign's saved contents.
            bindingVariableData(mCampaignTemplate);

            preLoadTemplateImage();
        }else{
            if(mTemplate == null){
                return;
            }

            campaignTitle = TextUtils.isEmpty(mTemplate.getName())?"":mTemplate.getName();
            tv_campaign_title_value.setText(campaignTitle);

            // Create mode reads getTime() without a null check, so the template is expected to
            // carry a time object.
            MarketingTemplate.Date time_data = mTemplate.getTime();
            Created begin_time = time_data.getBegin_time();
            Created end_time = time_data.getEnd_time();
            bindingTime(begin_time,end_time);

            MarketingTemplate.Data serviceData = mTemplate.getService_detail();
            if(serviceData!=null){
                campaignContent = serviceData.getValue();
            }

            et_campaign_content.setText(campaignContent);

            MarketingTemplate.Data telData = mTemplate.getTel();
            if(telData!=null){
                contactPhone = telData.getValue();
            }

            et_contact_phone.setText(contactPhone);

            bindingVariableData(mTemplate);

            preLoadTemplateImage();
        }
    }

    /**
     * String fields are copied only when non-empty, so a new row keeps its own defaults for blank
     * values. data_type and is_line are always copied.
     */
    private void transferData(MarketingCampaign.PriceInfo info,MarketingTemplate.PriceInfo model){
        if(!TextUtils.isEmpty(info.getContent())){
            model.setContent(info.getContent());
        }
        if(!TextUtils.isEmpty(info.getBack_ground_color())){
            model.setBack_ground_color(info.getBack_ground_color());
        }

        if(!TextUtils.isEmpty(info.getExplain())){
            model.setExplain(info.getExplain());
        }

        if(!TextUtils.isEmpty(info.getText_color())){
            model.setText_color(info.getText_color());
        }
        model.setData_type(info.getData_type());
        model.setIs_line(info.getIs_line());
    }

    private void showDialog(long time, boolean isBeginTime, TextView textView){
        // Any previous date dialog is closed first, so only one is open at a time.
        if(mTimeDialog !=null){
            mTimeDialog.dismiss();
            mTimeDialog = null;
        }

        // The picker starts at the given time in milliseconds.
        mTimeDialog = DialogView.getTimeDialog(mContext,time, 0, 0, 0, new DataCallBack() {
            @Override
            public void onSuccess(Object data) {
                String temp = data.toString();
                if(TextUtils.isEmpty(temp)){
                    return;
                }

                // The picker returns milliseconds as text and the fields store seconds. For
                // example, 86400000 becomes 86400. An empty result changes nothing.
                Long timeMill = Long.valueOf(temp);

                if(isBeginTime){
                    mBeginTime = timeMill/1000;
                }else{
                    mEndTime = timeMill/1000;
                }

                String dateStr = DateUtil.interceptDateStr(timeMill, "yyyy-MM-dd");
                textView.setText(dateStr);
            }

            // A failed or cancelled pick leaves the stored time and the shown text unchanged.
            @Override
            public void onFailure(int code, String msg) {

            }
        });

        mTimeDialog.show();
    }

    /**
     * Checks are made in order (begin date, end date, the two variables, phone), and only the
     * first failure is shown as a toast. A variable is required only when its name is non-empty,
     * so hidden fields never block the preview.
     */
    private boolean checkParam(){
        if(mBeginTime<=0){
            ToastUtil.showShort(mContext,"请选择活动开始时间");
            return false;
        }

        if(mEndTime<=0){
            ToastUtil.showShort(mContext,"请选择活动结束时间");
            return false;
        }

        String variable1Value = et_variable_1_value.getText().toString().trim();
        String variable2Value = et_variable_2_value.getText().toString().trim();
        String contactNumber = et_contact_phone.getText().toString().trim();

        if(TextUtils.isEmpty(variable1Value)&&!TextUtils.isEmpty(mVariableName1)){
            ToastUtil.showShort(mContext,"请输入"+mVariableName1);
            return false;
        }

        if(TextUtils.isEmpty(variable2Value)&&!TextUtils.isEmpty(mVariableName2)){
            ToastUtil.showShort(mContext,"请输入"+mVariableName2);
            return false;
        }

        if(TextUtils.isEmpty(contactNumber)){
            ToastUtil.showShort(mContext,"请输入活动联系电话");
            return false;
        }

        return true;
    }

    /**
     * Builds the data to submit on a clone of the current template (the campaign's in edit mode),
     * with the chosen dates, content, phone and variable values set on it. If clone throws, the
     * trace is printed and null is returned.
     */
    private MarketingTemplate getParam(){
        MarketingTemplate newModel = null;
        try {
            newModel = mIsEdit?mCampaignTemplate.clone():mTemplate.clone();

            Created begin_time = new Created();
            begin_time.setSec(mBeginTime);

            Created end_time = new Created();
            end_time.setSec(mEndTime);

            //活动时间
            newModel.getTime().setBegin_time(begin_time);
            newModel.getTime().setEnd_time(end_time);

            String serviceContent = et_campaign_content.getText().toString().trim();
            String contactNumber = et_contact_phone.getText().toString().trim();

            if(newModel.getService_detail()==null){
                newModel.setService_detail(new MarketingTemplate.Data());
            }
            if(newModel.getTel()==null){
                newModel.setTel(new MarketingTemplate.Data());
            }
            //活动内容
            newModel.getService_detail().setValue(serviceContent);
            //联系电话
            newModel.getTel().setValue(contactNumber);
            //变量字段
            ArrayList<MarketingTemplate.PriceInfo> price_text = newModel.getPrice_text();
            //自定义内容
            String variable1Value = et_variable_1_value.getText().toString().trim();
            String variable2Value = et_variable_2_value.getText().toString().trim();

            if(price_text!=null){
                int size = price_text.size();
                for (int i = 0; i < size; i++) {
                    MarketingTemplate.PriceInfo child = price_text.get(i);
                    int data_type = child.getData_type();
                    // Rows are found by explain text, and "+ \"\"" turns a null explain into the
                    // text "null" before the compare. If both names are the same, a matching row
                    // is first given the first value and then overwritten with the second.
                    if(data_type == 2){
                        String temp = child.getExplain();
                        temp = temp + "";

                        if(temp.equals(mVariableName1)){
                            child.setContent(variable1Value);
                        }

                        if(temp.equals(mVariableName2)){
                            child.setContent(variable2Value);
                        }
                    }

                }

            }

        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return newModel;
    }

    /**
     * 预加载大图片
     */
    private void preLoadTemplateImage(){
        // The background and capture frame are both set to 360×536 dp, so the saved screenshot has
        // the template's size. The pictures are those of the template being edited or created.
        int sTemWidth = Utils.dip2px(mContext,360);
        int sTemHeight = Utils.dip2px(mContext,536);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)iv_model_background.getLayoutParams();
        if(lp != null){
            lp.height = sTemHeight;
            lp.width = sTemWidth;
            iv_model_background.setLayoutParams(lp);
        }

        ViewGroup.LayoutParams layoutParams = fl_screenshot_view.getLayoutParams();
        if(layoutParams != null){
            layoutParams.height = sTemHeight;
            layoutParams.width = sTemWidth;
            fl_screenshot_view.setLayoutParams(layoutParams);
        }

        // Both images come from the template of the current mode.
        MarketingTemplate template = mIsEdit?mCampaignTemplate:mTemplate;
        String back_ground_img_url = template.getBack_ground_img_url();
        String view_img_url = template.getView_img_url();

        BitmapUtils.display(iv_model_background,back_ground_img_url,R.color.col_ffcd,R.color.col_ffcd);
        BitmapUtils.display(iv_model_pic,view_img_url,R.color.col_ffcd,R.color.col_ffcd);
    }

    /**
     * 用输入内容填充海报预览，然后创建活动
     */
    private void initTemplateData(){
        // Fills the poster preview from the filled template, then starts the create or edit
        // request chain.
        MarketingTemplate param = getParam();

        //营销字样
        MarketingTemplate.Data explain = param.getExplain();
        // Resource dimensions converted to pixels: the stroke width and corner radius of the
        // outline around the marketing label.
        int dimension = (int)getResources().getDimension(R.dimen.size_0_5);
        int dimension1 = (int)getResources().getDimension(R.dimen.size_8dp);

        if(explain!=null){
            String explain_value = "" + explain.getValue();
            // Blank colours fall back to black. Color.parseColor throws IllegalArgumentException
            // on text it cannot parse.
            String text_color = TextUtils.isEmpty(explain.getText_color()) ? "#000000" : explain.getText_color();
            String back_ground_color = TextUtils.isEmpty(explain.getBack_ground_color()) ? "#000000" : explain.getBack_ground_color();

            // The background colour is used only for the rounded outline stroke; the label itself
            // is not filled.
            int bgColor = Color.parseColor(back_ground_color);
            GradientDrawable drawable = MimiDrawableBuilder.ofRectangle()
                    .setCorner(dimension1)
                    .setStrokeWidth(dimension)
                    .setStrokeColor(bgColor)
                    .build();

            tv_marketing_explain.setText(explain_value);
            tv_marketing_explain.setTextColor(Color.parseColor(text_color));
            tv_marketing_explain.setBackground(drawable);
        }

        //活动时间
        MarketingTemplate.Date time = param.getTime();
        if(time!=null){
            Created begin_time = time.getBegin_time();
            Created end_time = time.getEnd_time();
            long timeB = begin_time == null?0: begin_time.getSec();
            long timeE = end_time == null?0: end_time.getSec();
            // Unset dates become empty strings, so an unset end date gives a range that ends with
            // the dash.
            String beginTimeStr = timeB <= 0 ? "" :DateUtil.interceptDateStrPhp(timeB,"yyyy年MM月dd日");
            String endTimeStr = timeE <= 0 ? "" :DateUtil.interceptDateStrPhp(timeE,"yyyy年MM月dd日");
            String dateRange = "活动时间："+beginTimeStr +"-"+endTimeStr;
            String text_color = time.getText_color();
            int timeTextColor = Color.BLACK;

            if(TextUtils.isEmpty(text_color)){
                timeTextColor = Color.BLACK;
            }else{
                timeTextColor = Color.parseColor(text_color);
            }

            tv_activity_date_range.setTextColor(timeTextColor);

            tv_activity_date_range.setText(dateRange);
        }else{
            tv_activity_date_range.setText("");
        }

        //活动内容
        MarketingTemplate.Data service_detail = param.getService_detail();
        String activityContent = "";
        if(service_detail!=null){
            // As in initData, the text "null" is treated as empty content.
            activityContent = TextUtils.isEmpty(service_detail.getValue())||service_detail.getValue().equals("null")?"":service_detail.getValue();
            String content_color = service_detail.getText_color();
            int contentTextColor = Color.BLACK;

            if(TextUtils.isEmpty(content_color)){
                contentTextColor = Color.BLACK;
            }else{
                contentTextColor = Color.parseColor(content_color);
            }

            tv_activity_content.setTextColor(contentTextColor);
        }

        // Each CR or LF is replaced by three tabs, so a CRLF pair becomes six tabs and the content
        // stays on one line.
        activityContent = activityContent.replaceAll("\r|\n", "\t\t\t");
        tv_activity_content.setText(activityContent);

        //联系电话
        MarketingTemplate.Data tel = param.getTel();
        String contactPhone = "";
        int textColor = Color.BLACK;
        String back_ground_color = "";

        // The colour read here is the tel entry's text colour. With no tel entry, both the phone
        // label and the phone value are hidden.
        if(tel!=null){
            contactPhone = ""+tel.getValue();
            back_ground_color = tel.getText_color();

            if(TextUtils.isEmpty(back_ground_color)){
                textColor = Color.BLACK;
            }else{
                textColor = Color.parseColor(back_ground_color);
            }

            tv_contact_phone.setTextColor(textColor);

        }else{
            tv_contact_desc.setVisibility(View.GONE);
            tv_contact_phone.setVisibility(View.GONE);
        }

        tv_contact_phone.setText(contactPhone);

        //提示文字
        MarketingTemplate.Data remindData = param.getRemind();
        String remindText = "";
        int remindTextColor = Color.BLACK;
        String remind_back_ground_color = "";

        // The reminder shown by the QR code takes its own text colour, or black when none is set.
        if(remindData!=null){
            remindText = ""+remindData.getValue();
            remind_back_ground_color = remindData.getText_color();

            if(TextUtils.isEmpty(remind_back_ground_color)){
                remindTextColor = Color.BLACK;
            }else{
                remindTextColor = Color.parseColor(remind_back_ground_color);
            }

            tv_scan_qr_code_desc.setTextColor(remindTextColor);
        }

        tv_scan_qr_code_desc.setText(remindText);


        try {
            dealVariableData(param);
        }catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }finally {
            // The campaign is created (or, when editing, the one held is updated) even when
            // rebuilding the price rows throws, because this sits in finally. The poster is then
            // captured from whatever rows the area holds at that moment.
            if(mIsEdit){
                //编辑时修改原活动，不再新建
                mPromotionId = mCampaign.get_id();
                showLoading("活动修改中..");
                // Posted, so the poster is captured after the texts set above are laid out.
                fl_screenshot_view.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyServer(param);
                    }
                });
            }else{
                generateCampaign(param);
            }
        }
    }

    /**
     * 动态给价格文本区添加数据-variable
     */
    private void dealVariableData(MarketingTemplate param) throws CloneNotSupportedException {
        // With no template or no rows, the old row views are left in place.
        if(param == null){
            return;
        }

        if(param.getPrice_text() == null){
            return;
        }

        // Merging works on a clone, so the rows sent by getPostParam stay unmerged.
        MarketingTemplate clone = param.clone();
        ArrayList<MarketingTemplate.PriceInfo> price_text = clone.getPrice_text();
        // Old rows are cleared so that repeated previews do not stack.
        ll_variable_view_area.removeAllViews();

        //data_type=2的字段后面紧跟data_type=1的字段时，直接拼接，作为一项
        for (int i = 0; i < price_text.size(); i++) {
            MarketingTemplate.PriceInfo info = price_text.get(i);
            int data_type = info.getData_type();
            if(data_type==2){
                String content = info.getContent();
                int nextIndex = i + 1;
                int size1 = price_text.size();
                if(nextIndex <= size1 - 1){
                    MarketingTemplate.PriceInfo nextInfo = price_text.get(nextIndex);
                    int data_type1 = nextInfo.getData_type();
                    if(data_type1 == 1){
                        content = content + nextInfo.getContent();
                        info.setContent(content);
                        price_text.remove(nextInfo);
                    }
                }
            }
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);

        for (MarketingTemplate.PriceInfo info : price_text) {
            // The view is inflated without a parent, and addView gives it LinearLayout params;
            // bindingText casts to those, so addView must come first.
            TextView textView = (TextView)inflater.inflate(R.layout.template_marketing_title_layout, null);
            ll_variable_view_area.addView(textView);
            bindingText(textView,info);
        }
    }

    /**
     * 按价格文本设置文字、颜色、删除线和背景
     */
    private void bindingText(TextView textView, MarketingTemplate.PriceInfo info) {
        int dataType = info.getData_type();
        String content = info.getContent();

        textView.setText(content);

        String text_color = info.getText_color();
        // Rows with no text colour are drawn in opaque black.
        int color = getColor(text_color, 0xFF000000);

        textView.setTextColor(color);

        int is_line = info.getIs_line();
        // setFlags replaces the whole paint flag set, so anti-aliasing is added back at the end of
        // this method.
        textView.getPaint().setFlags(is_line == 1?Paint.STRIKE_THRU_TEXT_FLAG:0);

        String back_ground_color = info.getBack_ground_color();

        GradientDrawable drawable = null;

        // Only variable rows that have a background colour get a rounded filled box, with padding
        // and margins in raw pixels.
        if(dataType == 2 && !TextUtils.isEmpty(back_ground_color)){
            int color1 = getColor(back_ground_color, 0);
            drawable = MimiDrawableBuilder.ofRectangle()
                    .setCorner(15)
                    .setBackgroundColor(color1).build();
        }

        if(drawable != null){
            textView.setPadding(5,3,5,3);
            LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams)textView.getLayoutParams();
            lp.setMargins(5,0,5,0);
            textView.setLayoutParams(lp);
            textView.setBackground(drawable);
        }

        textView.getPaint().setAntiAlias(true);//抗锯齿
    }

    /**
     * Spaces and CR, LF and tab are removed only when the value has a space: "# FF0000" becomes
     * "#FF0000". An empty value returns the fallback colour.
     */
    private int getColor(String value,int color){
        if(!TextUtils.isEmpty(value) && value.contains(" ")){
            value = value.replace(" ","");
            value = value.replaceAll("\r|\n|\t","");
        }

        return !TextUtils.isEmpty(value)?Color.parseColor(value):color;
    }

    private String saveAndGenerateFile(){
        // The current milliseconds in the name give each capture a new file. The returned path is
        // checked for emptiness by notifyServer.
        String filename = "marketing_poster" + System.currentTimeMillis() +".jpg";
        Bitmap viewBmp = BitmapUtil.takeViewShot(mContext, fl_screenshot_view);
        return FileUtil.saveTmpFile(mContext,viewBmp,filename);
    }


    /**
     * Uploads the saved poster. On success, the returned URL is passed to modifyCampaign, which
     * hides the loading dialog; a failed upload hides it here.
     */
    private void uploadPoster(MarketingTemplate param){
        if(StringUtils.isBlank(mLocalPosterUri)){
            ToastUtil.showShort(mContext,"请重试生成海报");
            return;
        }

        showLoading("海报上传中..");

        DPUtil.uploadImage(mContext, mLocalPosterUri, "promotion", "", "", 0, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object data) {
                //1.得到图片url
                String posterUrl = data.toString();

                //2.修改活动
                modifyCampaign(posterUrl,param);
            }

            @Override
            public void onProgress(long current, long count) {

            }

            @Override
            public void onFailed(String message) {
                hideLoading();
                ToastUtil.showShort(mContext, "海报上传失败，请重试！");
            }
        });
    }

    /**
     * 按模版创建活动
     */
    private void generateCampaign(MarketingTemplate param){
        // Creates the campaign from the template id, without a poster URL. The poster is attached
        // later by modifyCampaign under the returned promotion_id.
        showLoading("活动创建中..");
        HashMap<String ,String> urlMap = new HashMap<>();
        urlMap.put("temp_id",param.get_id());
        HashMap<String, Object> reqMap = getPostParam(false, "",param);

        HttpUtils.post(mContext, "/api/promotion_activitie/shop_create_promotion_by_template", urlMap, reqMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    // promotion_id is read before op is checked. op 1 goes on to the poster, op 0
                    // means creation failed, and any other value means the template's usage limit
                    // is reached. A response that cannot be parsed only hides the loading dialog.
                    int ret = jsonObject.optInt("op");
                    //拿到生成的活动id
                    mPromotionId = jsonObject.optString("promotion_id");

                    if (ret == 1) {
                        //生成海报
                        notifyServer(param);

                    } else if (ret == 0) {
                        hideLoading();
                        ToastUtil.showShort(mContext,"活动创建失败");

                    } else {
                        hideLoading();
                        ToastUtil.showShort(mContext,"该模版使用次数已达上限");
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    hideLoading();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                hideLoading();
            }
        });

    }

    private void notifyServer(MarketingTemplate param){
        // The screenshot is taken only after the create request succeeds (or, when editing, after
        // the posted layout pass). By then the preview views filled in initTemplateData have been
        // laid out, so the captured bitmap shows the user's input.
        mLocalPosterUri = saveAndGenerateFile();
        // An empty path stops the chain here, before any upload.
        if(TextUtils.isEmpty(mLocalPosterUri)){
            hideLoading();
            ToastUtil.showShort(mContext,"海报生成失败");
            return;
        }else{
            uploadPoster(param);
        }
    }


    /**
     * Runs in both modes: it sends the campaign fields together with the poster URL for
     * mPromotionId. Only on success does it open the poster page.
     */
    private void modifyCampaign(String posterUrl,MarketingTemplate param){
        HashMap<String ,String> urlMap = new HashMap<>();
        urlMap.put("p_id",mPromotionId);
        HashMap<String, Object> reqMap = getPostParam(true, posterUrl, param);

        HttpUtils.post(mContext, "/api/promotion_activitie/shop_edit_promotion_by_template", urlMap, reqMap, new HttpRequestCallBack() {
            @Override
            public void onSuccess(Object result) {
                hideLoading();
                toPosterPage(param);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                hideLoading();
            }
        });
    }


    /**
     * Reads time, tel and service detail without null checks, which depends on getParam having set
     * them. Times are sent as seconds in string form.
     */
    private HashMap<String, Object> getPostParam(boolean isAddPosterUrl,String posterUrl,MarketingTemplate param){
        MarketingTemplate.Date time = param.getTime();
        Created begin_time = time.getBegin_time();
        Created end_time = time.getEnd_time();

        long beginTime = begin_time.getSec();
        long endTime = end_time.getSec();

        String tel = param.getTel().getValue();
        String service_detail = param.getService_detail().getValue();

        HashMap<String, Object> params = new HashMap<>();

        params.put("promotion_name", param.getName());
        params.put("begin_time", String.valueOf(beginTime));
        params.put("end_time", String.valueOf(endTime));
        params.put("tel", tel);
        params.put("service_detail", service_detail);

        if (isAddPosterUrl) {
            params.put("poster_img_url", posterUrl);
        }

        // Rows are flattened into indexed keys; for row 0 the content key is
        // "price_text[0][content]". These are the unmerged rows of param.
        ArrayList<MarketingTemplate.PriceInfo> price_text = param.getPrice_text();
        if(price_text!=null){
            int size = price_text.size();
            for (int i = 0; i < size; i++) {
                MarketingTemplate.PriceInfo model = price_text.get(i);
                params.put("price_text[" + i + "][data_type]", model.getData_type());
                params.put("price_text[" + i + "][content]", model.getContent());
                params.put("price_text[" + i + "][explain]", model.getExplain());
                params.put("price_text[" + i + "][is_line]", model.getIs_line());
                params.put("price_text[" + i + "][text_color]", model.getText_color());
                params.put("price_text[" + i + "][back_ground_color]", model.getBack_ground_color());
            }
        }

        return params;
    }

    /**
     * Opens the poster page with the template preview URL, the local poster path, and the template
     * id and type.
     */
    private void toPosterPage(MarketingTemplate param){
        HashMap<String,Object> reqMap = new HashMap<>();
        reqMap.put("preview_image",param.getPreview_img_url());
        reqMap.put("bitmap_path",mLocalPosterUri);
        reqMap.put("template_id",param.get_id());
        reqMap.put("template_type",param.getType());
        openActivity(MarketingPosterActivity.class,reqMap);
    }

    /**
     * 显示加载框（先关闭已有的）
     */
    private void showLoading(String tips) {
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, tips);
        mLoadingDialog.show();
    }


    private void hideLoading(){
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * xUtils binds these clicks. A date dialog starts at the stored date converted to
     * milliseconds, or at the current time when none is set. Preview runs only when checkParam
     * passes.
     */
    @Event(value = {R.id.tv_campaign_begin_time,R.id.tv_campaign_end_time,R.id.bt_preview})
    private void onClickEvent(View view){
        switch (view.getId()){
            case R.id.tv_campaign_begin_time:
                long timeB = mBeginTime<=0?System.currentTimeMillis():mBeginTime*1000;
                showDialog(timeB,true, tv_campaign_begin_time);
                break;
            case R.id.tv_campaign_end_time:
                long timeE = mEndTime<=0?System.currentTimeMillis():mEndTime*1000;
                showDialog(timeE,false, tv_campaign_end_time);
                break;
            case R.id.bt_preview:
                if(checkParam()){
                    initTemplateData();
                }
                break;
            default:
                break;
        }

    }

}
