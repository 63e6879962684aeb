/*
 * This activity shows one lucky-draw marketing campaign's name, dates and up to four award rows,
 * lets the user edit each row's remaining count, and submits the result. It opens either in edit
 * mode with an existing campaign or in create mode with a template, and every later method
 * branches on mIsEditGame to read from whichever of mCampaign or mTemplate was filled. In create
 * mode the header button posts a template-based create request. On success it renders a QR code
 * for the returned promotion id, saves a screenshot of the award area as a JPEG poster, uploads
 * it, and then posts an edit request carrying the uploaded URL. In edit mode the button only posts
 * the edit request with the campaign's existing poster URL, and a successful edit opens the poster
 * page.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.Created;
import com.elmerio.xichelapp.entity.MarketingCampaign;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.entity.PromotionAward;
import com.elmerio.xichelapp.entity.PromotionAwardInfo;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.FileUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * description: 营销活动-游戏配置
 */
@ContentView(R.layout.activity_marketing_game_edit)
public class MarketingGameEditActivity extends BaseActivity {

    /**
     * Intent extra keys. When PARAM_IS_EDIT is true the caller must supply a MarketingCampaign
     * under PARAM_CAMPAIGN; otherwise it must supply a MarketingTemplate under PARAM_TEMPLATE, and
     * the unused model field stays null.
     */
    public static final String PARAM_CAMPAIGN = "campaign";
    public static final String PARAM_TEMPLATE = "template";
    public static final String PARAM_IS_EDIT = "is_edit";

    @ViewInject(R.id.rl_award_screenshot_area)
    View rl_award_screenshot_area;
    @ViewInject(R.id.iv_qr_code)
    ImageView iv_qr_code;
    @ViewInject(R.id.tv_campaign_name)
    TextView tv_campaign_name;
    @ViewInject(R.id.tv_campaign_begin_time)
    TextView tv_campaign_begin_time;
    @ViewInject(R.id.tv_campaign_end_time)
    TextView tv_campaign_end_time;
    @ViewInject(R.id.tv_award_level_1)
    TextView tv_award_level_1;
    @ViewInject(R.id.tv_award_level_1_count)
    TextView tv_award_level_1_count;
    @ViewInject(R.id.et_award_level_1_count)
    EditText et_award_level_1_count;
    @ViewInject(R.id.tv_award_level_2)
    TextView tv_award_level_2;
    @ViewInject(R.id.tv_award_level_2_count)
    TextView tv_award_level_2_count;
    @ViewInject(R.id.et_award_level_2_count)
    EditText et_award_level_2_count;
    @ViewInject(R.id.tv_award_level_3)
    TextView tv_award_level_3;
    @ViewInject(R.id.tv_award_level_3_count)
    TextView tv_award_level_3_count;
    @ViewInject(R.id.et_award_level_3_count)
    EditText et_award_level_3_count;
    @ViewInject(R.id.tv_award_level_4)
    TextView tv_award_level_4;
    @ViewInject(R.id.tv_award_level_4_count)
    TextView tv_award_level_4_count;
    @ViewInject(R.id.et_award_level_4_count)
    EditText et_award_level_4_count;

    /**
     * Three parallel arrays in which index i is the i-th on-screen award row; onCreate fills them
     * after view injection. Both bindingAwardInfo and getPostParam index them by position in the
     * award list, so list order, not award level, decides which row an award uses.
     */
    private TextView[] TITLE_ARRAY = new TextView[4];
    private TextView[] TV_AWARD_COUNTS = new TextView[4];
    private EditText[] ET_AWARD_COUNTS = new EditText[4];

    /**
     * Path string returned when the poster screenshot is saved; in create mode it is both the
     * upload source and the path handed to the poster page.
     */
    private String mPosterUrl;
    private long mBeginTime;
    private long mEndTime;
    /**
     * Id returned by the create request. It feeds the QR code content and the p_id header of the
     * follow-up edit request.
     */
    private String mPromotionId;
    private Activity mContext;
    private boolean mIsEditGame;
    /**
     * Tracks the single current loading dialog; showLoading replaces it and hideLoading dismisses
     * it.
     */
    private Dialog mLoadingDialog;
    private MarketingCampaign mCampaign;
    private MarketingTemplate mTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so a focused count field stays above the keyboard, and
        // STATE_VISIBLE asks for the keyboard to show on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        initTitle("编辑活动信息");
        mContext = this;

        Intent intent = getIntent();
        mIsEditGame = intent.getBooleanExtra(PARAM_IS_EDIT, false);
        if (mIsEditGame) {
            mCampaign = (MarketingCampaign) intent.getSerializableExtra(PARAM_CAMPAIGN);
        } else {
            mTemplate = (MarketingTemplate) intent.getSerializableExtra(PARAM_TEMPLATE);
        }

        TITLE_ARRAY[0] = tv_award_level_1;
        TITLE_ARRAY[1] = tv_award_level_2;
        TITLE_ARRAY[2] = tv_award_level_3;
        TITLE_ARRAY[3] = tv_award_level_4;

        TV_AWARD_COUNTS[0] = tv_award_level_1_count;
        TV_AWARD_COUNTS[1] = tv_award_level_2_count;
        TV_AWARD_COUNTS[2] = tv_award_level_3_count;
        TV_AWARD_COUNTS[3] = tv_award_level_4_count;

        ET_AWARD_COUNTS[0] = et_award_level_1_count;
        ET_AWARD_COUNTS[1] = et_award_level_2_count;
        ET_AWARD_COUNTS[2] = et_award_level_3_count;
        ET_AWARD_COUNTS[3] = et_award_level_4_count;
        // Must run after the three arrays are filled, because bindingAwardInfo writes through
        // them.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // In create mode the template nests its dates inside getTime(), while a campaign exposes
        // them directly.
        if (!mIsEditGame) {
            MarketingTemplate.Date time = mTemplate.getTime();
            bindingTime(time.getBegin_time(), time.getEnd_time());
            String campaign_name = TextUtils.isEmpty(mTemplate.getName()) ? "" : mTemplate.getName();
            tv_campaign_name.setText(campaign_name);
            bindingAwardInfo(mTemplate.getAwards());
        } else {
            bindingTime(mCampaign.getBegin_time(), mCampaign.getEnd_time());
            String campaign_name = TextUtils.isEmpty(mCampaign.getName()) ? "" : mCampaign.getName();
            tv_campaign_name.setText(campaign_name);
            bindingAwardInfo(mCampaign.getAwards());
        }

    }

    /**
     * 绑定奖品信息
     */
    private void bindingAwardInfo(ArrayList<PromotionAward> award_info) {
        // A null or empty list leaves all four rows with the text from the layout.
        if (award_info == null || award_info.isEmpty()) {
            return;
        }

        int size = award_info.size();
        for (int i = 0; i < size; i++) {
            PromotionAward bean = award_info.get(i);
            PromotionAwardInfo award = bean.getAward_info();
            // A missing award info or a blank title shows "-", so a level-2 award without a title
            // reads "二等奖：-". A level outside 1–4 yields an empty prefix, giving "：title".
            String award_title = null != award && !TextUtils.isEmpty(award.getTitle()) ? award.getTitle() : "-";

            //奖品标题
            String title = getLevelValue(bean.getLevel()) + "：" + award_title;
            //剩余奖品
            int remain_count = bean.getReal_cnt();
            //已中奖奖品
            int win_count = bean.getDrawed_cnt();

            // The label shows how many were already drawn, and the editable field is prefilled
            // with real_cnt; whatever the user leaves in that field is sent back as real_cnt.
            TV_AWARD_COUNTS[i].setText("已中奖：" + win_count);
            ET_AWARD_COUNTS[i].setText(String.valueOf(remain_count));
            TITLE_ARRAY[i].setText(title);
        }
    }

    /**
     * 绑定活动时间
     */
    private void bindingTime(Created begin_time, Created end_time) {
        // Times are second counts; a null value becomes 0, and any value of 0 or below shows as
        // empty text.
        long begin_time_d = null != begin_time ? begin_time.getSec() : 0;
        long end_time_d = null != end_time ? end_time.getSec() : 0;
        // Formats the second count with the yyyy-MM-dd pattern.
        String begin = begin_time_d <= 0 ? "" : DateUtil.interceptDateStrPhp(begin_time_d, "yyyy-MM-dd");
        String end = end_time_d <= 0 ? "" : DateUtil.interceptDateStrPhp(end_time_d, "yyyy-MM-dd");

        mBeginTime = begin_time_d;
        mEndTime = end_time_d;
        tv_campaign_begin_time.setText(begin);
        tv_campaign_end_time.setText(end);

        //是否可以改时间
        int time_status;
        // In edit mode a campaign without a template is treated as flag 0.
        if (mIsEditGame) {
            time_status = mCampaign.getTemplate() != null ? mCampaign.getTemplate().getIs_supper_edit_time() : 0;
        } else {
            time_status = mTemplate.getIs_supper_edit_time();
        }
        // Only a flag value of exactly 1 enables both date views; any other value disables them.
        tv_campaign_begin_time.setEnabled(time_status == 1);
        tv_campaign_end_time.setEnabled(time_status == 1);
    }

    /**
     * 模板创建活动接口
     */
    private void generateCampaign() {
        // This dialog is hidden at the start of onSuccess, and uploadPoster shows its own dialog
        // afterwards.
        showLoading("活动创建中..");

        HashMap<String, String> header = new HashMap<>();
        // The template id travels as the temp_id header, not in the form body.
        header.put("temp_id", mTemplate.get_id());

        // isEdit is false because no poster exists yet, so poster_img_url is left out of the
        // create request.
        final HashMap<String, Object> data = getPostParam(false, "");
        HttpUtils.post(mContext,
                "/api/promotion_activitie/shop_create_promotion_by_template",
                header, data, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object res) {
                        hideLoading();
                        try {
                            JSONObject obj = new JSONObject(res.toString());
                            int op = obj.optInt("op");
                            // Read before op is checked; optString yields an empty string when the
                            // key is absent.
                            mPromotionId = obj.optString("promotion_id");
                            // op 1 means created and op 0 means failed; any other value is
                            // reported as the template having reached its usage limit.
                            if (op == 1) {
                                generateQrCode();
                                // The QR code is set on the screen before the screenshot is taken.
                                // If saving fails, the flow stops with a toast after the create
                                // call has already succeeded.
                                if (notifyServer()) {
                                    uploadPoster();
                                }
                            } else if (op == 0) {
                                hideLoading();
                                ToastUtil.showShort(mContext, "活动创建失败");
                            } else {
                                ToastUtil.showShort(mContext, "模版使用次数已达上限");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            hideLoading();
                        }

                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        hideLoading();

                    }
                });
    }


    /**
     * 修改活动接口
     */
    private void modifyCampaign(String posterUrl) {
        HashMap<String, String> header = new HashMap<>();
        // In create mode this relies on mPromotionId having been set by generateCampaign.
        header.put("p_id", mIsEditGame ? mCampaign.get_id() : mPromotionId);

        // isEdit true adds poster_img_url, which is the campaign's stored URL in edit mode or the
        // freshly uploaded URL in create mode.
        final HashMap<String, Object> data = getPostParam(true, posterUrl);
        HttpUtils.post(mContext,
                "/api/promotion_activitie/shop_edit_promotion_by_template",
                header, data, new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(Object res) {
                        hideLoading();
                        try {
                            JSONObject obj = new JSONObject(res.toString());
                            // Only op 1 moves on to the poster page. A JSON parse error only
                            // prints the stack trace, since the dialog was already hidden above.
                            if (obj.optInt("op") == 1) {
                                toNextPage();
                            } else {
                                ToastUtil.showShort(mContext, "活动修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        hideLoading();

                    }
                });
    }

    /**
     * 上传海报
     */
    private void uploadPoster() {
        showLoading("海报上传中..");
        // Uploads the saved local file with the "promotion" category and ignores progress. The
        // loading dialog stays up through the upload and the edit request until a callback hides
        // it.
        DPUtil.uploadImage(mContext, mPosterUrl, "promotion", "", "", 0, new DPUtil.GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object res) {
                String url = res.toString();
                // The upload result's string form is passed on as the poster URL for the edit
                // request.
                modifyCampaign(url);
            }

            @Override
            public void onFailed(String msg) {
                hideLoading();
                ToastUtil.showShort(mContext, "海报上传失败，请重试！");
            }

            @Override
            public void onProgress(long total, long current) {

            }
        });
    }

    /**
     * 生成海报并保存到本地
     */
    private boolean notifyServer() {
        // Saves the poster screenshot locally and reports failure when no path comes back.
        mPosterUrl = saveAndGenerateFile();
        if (TextUtils.isEmpty(mPosterUrl)) {
            ToastUtil.showShort(mContext, "海报生成失败");
            return false;
        }
        return true;
    }


    /**
     * 生成活动二维码
     */
    private void generateQrCode() {
        // Converts the dimension resource to pixels and truncates to int; the same value is used
        // for width and height, so the code is square.
        int size = (int) getResources().getDimension(R.dimen.size_52dp);   //52dp
        // The encoded text is Constants.WX_HOST plus a fixed path plus mPromotionId, so this must
        // run after the create response has set the id.
        Bitmap bitmap = BitmapUtil.create2DCode(Constants.WX_HOST + "/wx/wechat/activity_lucky_draw/" + mPromotionId, R.mipmap.icon_717_logo, size, size);
        // Clears any background so only the generated bitmap is shown.
        iv_qr_code.setBackground(null);
        iv_qr_code.setImageBitmap(bitmap);
    }


    /**
     * 获取提交参数
     */
    private HashMap<String, Object> getPostParam(boolean isEdit, String posterUrl) {
        // Dates are sent unchanged from the model, not read from the text views, and each second
        // count is sent as a string, for example 86400 becomes "86400".
        Created beginTime = mIsEditGame ? mCampaign.getBegin_time() : mTemplate.getTime().getBegin_time();
        Created endTime = mIsEditGame ? mCampaign.getEnd_time() : mTemplate.getTime().getEnd_time();
        long bT = beginTime.getSec();
        long eT = endTime.getSec();
        String name = mIsEditGame ? mCampaign.getName() : mTemplate.getName();
        // In create mode tel and service detail are wrapped objects whose contents are read with
        // getValue().
        String telValue = mIsEditGame ? mCampaign.getTel() : mTemplate.getTel().getValue();
        String serviceDetailValue = mIsEditGame ? mCampaign.getService_detail() : mTemplate.getService_detail().getValue();


        HashMap<String, Object> data = new HashMap<>();
        data.put("promotion_name", name);
        data.put("begin_time", String.valueOf(bT));
        data.put("end_time", String.valueOf(eT));
        data.put("tel", telValue);
        data.put("service_detail", serviceDetailValue);

        if (isEdit) {
            data.put("poster_img_url", posterUrl);
        }

        ArrayList<PromotionAward> awardList = mIsEditGame ? mCampaign.getAwards() : mTemplate.getAwards();
        if (awardList != null) {
            int size = awardList.size();
            for (int i = 0; i < size; i++) {
                PromotionAward bean = awardList.get(i);
                int level = bean.getLevel();
                String award_id = null != bean.getAward_info() ? bean.getAward_info().get_id() : "";
                String award_title = null != bean.getAward_info() ? bean.getAward_info().getTitle() : "";
                // real_cnt comes from row i's text field, trimmed and otherwise sent as typed,
                // while title, id and level come from the model. For the second award at level 2
                // with "5" typed, this yields awards[1][real_cnt]="5" and awards[1][level]=2. The
                // level is stored as an Integer, the only non-string value in the map.
                String real_cnt = ET_AWARD_COUNTS[i].getText().toString().trim();
                data.put("awards[" + i + "][real_cnt]", real_cnt);
                data.put("awards[" + i + "][title]", award_title);
                data.put("awards[" + i + "][award_id]", award_id);
                data.put("awards[" + i + "][level]", level);
            }
        }

        return data;
    }

    /**
     * 显示更新时的loading
     */
    private void showLoading(String content) {
        // Dismisses any earlier dialog first, so a new message replaces the old one instead of
        // stacking on top.
        hideLoading();
        mLoadingDialog = DialogView.loadingDialog(mContext, content);
        mLoadingDialog.show();
        VdsAgent.showDialog(mLoadingDialog);
    }

    /**
     * 隐藏loading dialog
     */
    private void hideLoading() {
        // The null check covers calls made before showLoading has ever run.
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 保存海报到本地
     */
    private String saveAndGenerateFile() {
        // The current millisecond timestamp gives each poster its own file name, such as
        // marketing_poster1700000000000.jpg.
        String fileName = "marketing_poster" + System.currentTimeMillis() + ".jpg";
        Bitmap bitmap = BitmapUtil.takeViewShot(mContext, rl_award_screenshot_area);
        return FileUtil.saveFile(mContext, bitmap, fileName);
    }

    /**
     * 跳转至海报
     */
    private void toNextPage() {
        // In edit mode this is the campaign's stored poster URL, and in create mode it is the
        // local file path saved earlier. An empty value stops with a toast and no navigation.
        String path = mIsEditGame ? mCampaign.getPoster_img_url() : mPosterUrl;
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showShort(MarketingGameEditActivity.this, "未获取海报图片");
            return;
        }
        // Falls back to an empty template id when none is available.
        String template_id = "";
        if (mIsEditGame) {
            template_id = mCampaign.getTemplate() != null ? mCampaign.getTemplate().get_id() : "";
        } else {
            template_id = mTemplate != null ? mTemplate.get_id() : "";
        }
        HashMap<String, Object> data = new HashMap<>();
        // The same path is passed under two keys to the poster activity.
        data.put("bitmap_path", path);   //保存分享路径
        data.put("preview_image", path);
        data.put("template_id", template_id);
        openActivity(MarketingPosterActivity.class, data);
    }


    @Event(R.id.tv_header_bar_right)
    private void onEvent(View view) {
        // Edit mode goes straight to the edit request with the stored poster, skipping creation,
        // QR generation and upload.
        if (mIsEditGame) {
            modifyCampaign(mCampaign.getPoster_img_url());
        } else {
            generateCampaign();
        }
    }

    /**
     * 获取奖品标题
     */
    private String getLevelValue(int level) {
        // Maps levels 1–4 to the first- through fourth-prize labels; any other level returns an
        // empty string.
        String value = "";
        if (level == 1) {
            value = "一等奖";
        } else if (level == 2) {
            value = "二等奖";
        } else if (level == 3) {
            value = "三等奖";
        } else if (level == 4) {
            value = "四等奖";
        }
        return value;
    }
}
