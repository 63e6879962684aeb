/*
 * Runs a prize wheel. start checks the remaining draw count on Variable's shop, sends the exchange
 * request and immediately starts spinning, so the network reply and the animation run side by
 * side. The reply reaches the Handler, which sets hasResult and either keeps the parsed ticket or
 * clears it. Each time a spin ends, doLottery either adds one more short lap while no result has
 * arrived, or maps the award alias to a wheel slot and runs a final spin that lands on it; a
 * missing ticket or award gets a short stop spin instead. isLottery blocks new draws from the
 * first spin until a stop spin ends, and startDegree adds up all rotation so each animation starts
 * where the previous one stopped.
 */
package com.elmerio.xichelapp.activity;

import com.elmerio.xichelapp.activity3.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.LotteryTicket;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 抽奖
 *
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_more;
    private TextView tv_lottery_limit;

    private static final long ONE_WHEEL_TIME = 500; //一圈旋转时间(ms)
    private ImageView iv_start;
    private ImageView iv_lottery_back;
    private ImageView imageView18;
    private LinearLayout layout_times;

    private int startLap = 5; //点击开始旋转圈数
    private int centerLap = 1; //等待结果时每次旋转圈数
    private int stopLap = 5; //结束旋转圈数
    private int stopLapFail = 1; //未中奖结束旋转圈数
    private int startDegree = 0; //调整前转到的角度
    /**
     * True from startLottery until either stop animation ends; while set, start ignores taps, so
     * only one request is sent per spin.
     */
    private boolean isLottery = false;

    /**
     * Set by the Handler on success and on failure, and reset by doLottery when it uses the
     * result; while false, doLottery keeps adding waiting laps.
     */
    private boolean hasResult = false;
    /**
     * Each slot covers 60 degrees, so slots 0 to 5 fill the wheel. An alias with no matching case
     * and no cash award leaves the value from the previous draw.
     */
    private int lotteryPosition = 0; //奖品的位置从0开始

    /**
     * Parsed from the reply's "ticket" object and set to null on any error; doLottery and the win
     * dialog read it.
     */
    private LotteryTicket lotteryTicket;


    /**
     * Built with the default constructor on the thread that creates the activity, so posting to it
     * runs these branches on that thread, whichever thread the HTTP callback uses.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastUtil.showShort(LotteryActivity.this, "出错了");
                    // Error path: marking hasResult lets the waiting spin stop, and the null
                    // ticket sends doLottery to stopLotteryFail.
                    hasResult = true;
                    lotteryTicket = null;
                    break;
                case 1:
                    hasResult = true;
                    // Success path: refreshes the counter from the shop count that onSuccess has
                    // just updated.
                    controlLimit();
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        initView();
    }

    private void initView() {
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("抽奖");

        iv_start = (ImageView) this.findViewById(R.id.iv_start);
        iv_lottery_back = (ImageView) this.findViewById(R.id.iv_lottery_back);

        imageView18 = (ImageView) findViewById(R.id.imageView18);
        // The wheel image is as wide as the screen and its height is 11/12 of the width, e.g. a
        // width of 1080 gives a height of 990.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView18.getLayoutParams();
        lp.width = Utils.getSecreenWidth(this);
        lp.height = Utils.getSecreenWidth(this) * 11 / 12;
        imageView18.setLayoutParams(lp);

        layout_times = (LinearLayout) this.findViewById(R.id.layout_times);
        // Top padding is four sevenths of the wheel height, and the integer division runs first:
        // 990 / 7 = 141, times 4 = 564.
        layout_times.setPadding(0, (lp.height / 7) * 4, 0, 0);

        tv_more = (TextView) this.findViewById(R.id.tv_more);
        tv_more.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(tv_more, View.VISIBLE);
        tv_more.setText("我的奖品");
        tv_more.setOnClickListener(this);

        tv_lottery_limit = (TextView) this.findViewById(R.id.tv_lottery_limit);
    }

    public void controlLimit() {
        // Appending "" turns the int into text; passing a bare int to setText would be read as a
        // string resource id.
        tv_lottery_limit.setText(Variable.getShop().getLottery_cnt() + "");
    }

    public void start(View v) {
        // Uses the locally cached count, so zero or a negative value refuses without a request.
        if (Variable.getShop().getLottery_cnt() <= 0) {
            ToastUtil.showShort(this, "您的抽奖机会已用光!");
            return;
        }
        if (!isLottery) {
            HashMap<String, String> lottery_params = new HashMap<>();
            lottery_params.put("appid", Constants.appid);
            lottery_params.put("shop_id", Variable.getShop().get_id());
            HttpUtils.get(this, Constants.API_LOTTERY_EXCHANGE, lottery_params, new HttpRequestCallBack() {

                @Override
                public void onSuccess(Object t) {
                    try {
                        JSONObject jb = new JSONObject(t.toString());

                        Gson gson = new Gson();

                        // Any missing key or parse failure falls to the catch below and is
                        // reported as message 0, the same as a network failure.
                        lotteryTicket = gson.fromJson(jb.getJSONObject("ticket").toString(), LotteryTicket.class);
                        int lotteryCnt = jb.getInt("lottery_cnt");   //剩余抽奖机会
                        // Keeps the shop's cached count in step with the server before the Handler
                        // refreshes the label.
                        Variable.getShop().setLottery_cnt(lotteryCnt);
                        handler.sendEmptyMessage(1);
                    } catch (Exception e) {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    handler.sendEmptyMessage(0);
                }
            });

            // The wheel starts at once, without waiting for the reply; the reply only decides when
            // and where it stops.
            startLottery();
        }
    }

    public void shuoming(View v) {
        Dialog dialog = DialogUtil.getTextShowDialog(this, 0, getResources().getString(R.string.text_lottery));
        dialog.show();
        VdsAgent.showDialog(dialog);
    }

    /**
     * 开始转动
     */
    private void startLottery() {
        isLottery = true;
        // Five laps, 1800 degrees, over 5 × 500 = 2500 ms with acceleration.
        int degrees = startLap * 360;
        RotateAnimation rotate = new RotateAnimation(startDegree, startDegree + degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        startDegree += degrees; //记录
        rotate.setDuration(startLap * ONE_WHEEL_TIME);
        // Fill-after keeps the wheel at its final angle, and the next animation starts from the
        // same startDegree, so there is no visible jump between stages.
        rotate.setFillAfter(true);
        rotate.setInterpolator(this, android.R.anim.accelerate_interpolator);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                doLottery();
            }
        });
        iv_lottery_back.startAnimation(rotate);
    }


    /**
     * 调整
     */
    private void doLottery() {
        if (hasResult) {
            // A failed request or a ticket without an award ends with the short stop spin and no
            // dialog.
            if (lotteryTicket == null || lotteryTicket.getLottery_award() == null) {
                hasResult = false;
                stopLotteryFail();
                return;
            }
            hasResult = false;
            String alias = lotteryTicket.getLottery_award().getAlias();
            // Both cash aliases share slot 4, and an unknown alias goes to slot 4 only when the
            // ticket carries a positive cash award.
            switch (alias) {
                case "consume_coupon":
                    lotteryPosition = 0;
                    break;
                case "mobile":
                    lotteryPosition = 1;
                    break;
                case "decorate_coupon":
                    lotteryPosition = 2;
                    break;
                case "vacuum":
                    lotteryPosition = 3;
                    break;
                case "tachograph":
                    lotteryPosition = 5;
                    break;
                case "specific_cash":
                    lotteryPosition = 4;
                    break;
                case "cash":
                    lotteryPosition = 4;
                    break;
                default:
                    if (lotteryTicket.getCash_award() > 0) {
                        lotteryPosition = 4;
                    }
                    break;
            }

            stopLottery(); //终止
        } else {
            // No reply yet: one more lap of 360 degrees in 1 × 500 / 2 = 250 ms at constant speed,
            // after which doLottery checks again, so it keeps polling until the Handler sets
            // hasResult.
            int degrees = centerLap * 360;
            RotateAnimation rotate = new RotateAnimation(startDegree, startDegree + degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            startDegree += degrees; //记录
            rotate.setDuration(centerLap * ONE_WHEEL_TIME / 2);
            rotate.setFillAfter(true);
            rotate.setInterpolator(this, android.R.anim.linear_interpolator);
            rotate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    doLottery();
                }
            });
            iv_lottery_back.startAnimation(rotate);
        }
    }

    /**
     * 停止转动
     */
    private void stopLottery() {
        //调整位置
        int adjustDegree = (360 - startDegree % 360) + lotteryPosition * 60;
        // adjustDegree first turns forward to the next full turn and then on by 60 degrees per
        // slot. Example: after 1800 + 360 = 2160 degrees, 2160 % 360 = 0, so the vacuum slot (3)
        // gives 360 + 180 = 540 and degrees = 1800 + 540 = 2340, ending at 4500, which is 180
        // degrees past a full turn.
        int degrees = stopLap * 360 + adjustDegree;
        RotateAnimation rotate = new RotateAnimation(startDegree, startDegree + degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        startDegree += degrees; //记录
        // adjustDegree lies between 1 and 660, so the integer adjustDegree / 360 adds 0 or 1 lap
        // of time; 540 gives (5 + 1) × 500 = 3000 ms with deceleration.
        rotate.setDuration((stopLap + adjustDegree / 360) * ONE_WHEEL_TIME);
        rotate.setFillAfter(true);
        rotate.setInterpolator(this, android.R.anim.decelerate_interpolator);
        // The shared listener clears isLottery and shows the win dialog when this final spin ends.
        rotate.setAnimationListener(al);
        iv_lottery_back.startAnimation(rotate);
    }


    /**
     * 转动动画结束
     */
    private Animation.AnimationListener al = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Cleared before the dialog opens, so a new draw can start once it is dismissed.
            isLottery = false;
            Dialog dialog = DialogUtil.winLotteryDialog(LotteryActivity.this, lotteryTicket);
            dialog.show();
            VdsAgent.showDialog(dialog);
        }
    };



    /**
     * 停止转动但未中奖
     */
    private void stopLotteryFail() {
        //调整位置
        int adjustDegree = (360 - startDegree % 360) + lotteryPosition * 60;
        // Same alignment as stopLottery, using whatever lotteryPosition holds, but only one base
        // lap.
        int degrees = stopLapFail * 360 + adjustDegree;
        RotateAnimation rotate = new RotateAnimation(startDegree, startDegree + degrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        startDegree += degrees; //记录
        // The duration is cut to a tenth, e.g. an adjustment of 360 gives (1 + 1) × 500 / 10 = 100
        // ms.
        rotate.setDuration((stopLapFail + adjustDegree / 360) * ONE_WHEEL_TIME / 10);
        rotate.setFillAfter(true);
        rotate.setInterpolator(this, android.R.anim.decelerate_interpolator);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only releases the wheel; unlike the win path, no dialog is shown.
                isLottery = false;
            }
        });
        iv_lottery_back.startAnimation(rotate);
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.tv_more) {
            // Opens the prize list with the left-out transition.
            startActivity(new Intent(this, LotteryListActivity.class));
            AnimUtil.leftOut(this);
        }
    }

    public void back(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AnimUtil.rightOut(this);
    }

    @Override
    protected void onResume() {
        // Refreshes the remaining-draw label each time the screen is shown, including on return
        // from the prize list.
        controlLimit();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
