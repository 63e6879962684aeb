/*
 * Shows a marketing template's preview image and usage text, then opens the next screen when the
 * user chooses to use it. onCreate runs in one of three modes, picked from intent extras: poster
 * template, new game from a reward template, or editing an existing game campaign. If the needed
 * extra is missing, it shows a toast and finishes before any view work. initData fills the image
 * and text for the chosen mode and, for poster templates without the rich-editor flag, prepares a
 * helper whose callback opens the poster page. useTemplate then routes by mode, template type and
 * that flag.
 */
package com.elmerio.xichelapp.activity3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.entity.MarketingCampaign;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.utils.helpers.MarketingTemplateActivityHelper;

import java.util.HashMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_marketing_template_selected)
public class MarketingTemplateSelectedActivity extends BaseActivity {


    /**
     * Intent extra keys read in onCreate; PARAM_IS_EDIT and PARAM_CAMPAIGN are read only when
     * PARAM_IS_GAME is true, and PARAM_TEMPLATE fills a different field in each mode.
     */
    public static final String PARAM_TEMPLATE = "template";//模版---
    public static final String PARAM_IS_GAME = "is_game_page";//游戏页面---
    public static final String PARAM_IS_EDIT = "is_edit";//修改游戏---
    public static final String PARAM_CAMPAIGN = "campaign";//游戏---


    private Context mContext;
    private MarketingCampaign mCampaign;
    /**
     * mTemplate is set only in poster mode and mRewardTemplate only in game mode, so each method
     * must check isGamePage before using either.
     */
    private MarketingTemplate mTemplate, mRewardTemplate;
    private boolean isGamePage, mIsEditGame;

    @ViewInject(R.id.iv_template_image)
    ImageView iv_template_image;
    @ViewInject(R.id.tv_template_explain)
    TextView tv_template_explain;
    /**
     * Copied from mTemplate in initData; it keeps its default 0 in game mode, where it is never
     * read.
     */
    private int is_supper_edit_info;

    private MarketingTemplateActivityHelper activityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitle("选择模版");

        mContext = this;

        Intent intent = getIntent();
        // A missing extra defaults to false, which selects poster mode.
        isGamePage = intent.getBooleanExtra(PARAM_IS_GAME, false);
        if (!isGamePage) {
            mTemplate = (MarketingTemplate) intent.getSerializableExtra(PARAM_TEMPLATE);
            if (mTemplate == null) {
                ToastUtil.showShort(mContext, "参数错误");
                finish();
                return;
            }
        } else {
            mIsEditGame = intent.getBooleanExtra(PARAM_IS_EDIT, false);
            if (mIsEditGame) {
                mCampaign = (MarketingCampaign) intent.getSerializableExtra(PARAM_CAMPAIGN);
                if (mCampaign == null || mCampaign.getTemplate() == null) {
                    ToastUtil.showShort(mContext, "参数错误");
                    finish();
                    return;
                }

                // Editing reuses the campaign's own template as the reward template, so initData
                // can read instructions from mRewardTemplate in both game cases.
                mRewardTemplate = mCampaign.getTemplate();
            } else {
                mRewardTemplate = (MarketingTemplate) intent.getSerializableExtra(PARAM_TEMPLATE);
                if (mRewardTemplate == null) {
                    ToastUtil.showShort(mContext, "参数错误");
                    finish();
                    return;
                }
            }
        }
        // Sizes the preview to a fixed 330 by 491 dp box; the size is applied only when the view
        // already has layout params.
        int h = Utils.dip2px(mContext, 491.0F);
        int w = Utils.dip2px(mContext, 330.0F);
        ViewGroup.LayoutParams layoutParams = iv_template_image.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = h;
            layoutParams.width = w;
            iv_template_image.setLayoutParams(layoutParams);
        }
        // Runs only after the early returns above, so the fields the chosen mode needs are
        // non-null here.
        initData();
    }

    private void initData() {
        if (isGamePage) {
            // An edited game shows the campaign's poster, a new game shows the template
            // background; the instructions always come from mRewardTemplate.
            String bac_url = mIsEditGame ? mCampaign.getPoster_img_url() : mRewardTemplate.getBack_ground_img_url();
            BitmapUtils.display(iv_template_image, bac_url, R.color.col_ffcd, R.color.col_ffcd);
            String instructions = mRewardTemplate.getInstructions();
            if (TextUtils.isEmpty(mRewardTemplate.getInstructions())) {
                instructions = "";
            }
            tv_template_explain.setText(instructions);
        } else {
            //海报页面
            if (mTemplate == null) return;
            //预览图
            BitmapUtils.display(iv_template_image, mTemplate.getPreview_img_url(), R.color.col_ffcd, R.color.col_ffcd);
            //使用说明
            String instructions = mTemplate.getInstructions();
            if (TextUtils.isEmpty(instructions)) {
                instructions = "";
            }
            tv_template_explain.setText(instructions);

            // The helper is created only when this flag is not 1; useTemplate returns earlier in
            // the flag-1 case, so it never reaches the helper then.
            is_supper_edit_info = mTemplate.getIs_supper_edit_info();
            //1---拥有图文编辑器的---是否可以编辑
            if (is_supper_edit_info != 1) {
                activityHelper = MarketingTemplateActivityHelper.getHelper();
                activityHelper.init(mContext, mTemplate);
                activityHelper.setCallback(new CommonCallback() {
                    @Override
                    public void onCallback(Object o) {
                        // A non-null callback result is read through toString as a local image
                        // path and sent with mTemplate to the poster page.
                        if (o != null) {
                            MarketingTemplate template = mTemplate;
                            String img_path = o.toString();
                            toPosterPage(template, img_path);
                        }
                    }
                });
            }
        }
    }


    /**
     * Routes by mode. Game mode always opens MarketingGameEditActivity, passing either the
     * campaign with is_edit or the reward template. Poster mode checks type 3 first, then the
     * editor flag, and otherwise asks the helper to build the image.
     */
    public void useTemplate(View view) {
        //使用模版
        HashMap<String, Object> params = new HashMap<>();
        if (isGamePage) {
            //游戏页面---编辑游戏
            if (mIsEditGame) {
                params.put("campaign", mCampaign);
                params.put("is_edit", true);
            } else {
                params.put("template", mRewardTemplate);
            }
            openActivity(MarketingGameEditActivity.class, params);
            return;
        }

        //海报页面
        if (!mIsEditGame) {
            // Type 3 posters skip every editor and go straight to the poster page, with the
            // preview URL as the image path.
            int type = mTemplate.getType();
            if (type == 3) {
                toPosterPage(mTemplate, mTemplate.getPreview_img_url());
                return;
            }
        }

        // 1---拥有图文编辑器的---是否可以编辑
        if (is_supper_edit_info == 1) {
            // With the rich editor, type 4 opens the second-generation editor under the key
            // "marketing_template"; every other type opens the campaign editor under "template".
            if (mTemplate.getType() == 4) {
                //使用第二代
                params.put("marketing_template", mTemplate);
                openActivity(MarketingTemplate2EditorActivity.class, params);
            } else {
                params.put("template", mTemplate);
                openActivity(MarketingCampaignEditActivity.class, params);
            }
            return;
        }

        // Only when the helper reports it is initialised; the result then arrives through the
        // callback set in initData, which calls toPosterPage.
        if (activityHelper.isInit()) {
            activityHelper.generateRemoteActivity(new HashMap<String, Object>());
        }

    }

    /**
     * Passes the template's preview URL, id and type along with the given image path, which is
     * either a generated image path or the preview URL itself for type 3.
     */
    private void toPosterPage(MarketingTemplate template, String img_path) {
        //海报页面
        HashMap<String, Object> params = new HashMap<>();
        params.put("preview_image", template.getPreview_img_url());
        params.put("bitmap_path", img_path);
        params.put("template_id", template.get_id());
        params.put("template_type", template.getType());
        openActivity(MarketingPosterActivity.class, params);
    }
}
