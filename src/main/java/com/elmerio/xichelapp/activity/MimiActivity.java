/*
 * Hosts the app's five-page main screen and routes what happens around it. initView builds a
 * swipeable pager of five fragments, and tab icons stay in step with it: a tap moves the pager,
 * and a settled swipe reselects the icon and redraws the title bar in controlTitle. The lifecycle
 * methods gate the pager behind an optional trade-password overlay and refresh unread-message
 * badges through a chained pair of callbacks that end in the Handler. They also show the latest
 * pushed trade in a reusable dialog. QR results from the scanner are routed to insurance payment
 * or coupon redemption requests, and pushes are only received between onResume and onPause.
 */
package com.elmerio.xichelapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.collection.GrowingIO;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.adapter.MyFragmentAdapter;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.dao.DaoUserAuto;
import com.elmerio.xichelapp.dao.OnFragmentInteractionListener;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.dao.PushMessageCallBack;
import com.elmerio.xichelapp.entity.Coupon;
import com.elmerio.xichelapp.entity.Orders;
import com.elmerio.xichelapp.entity.PushMessageLog;
import com.elmerio.xichelapp.entity.Shop;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.entity.TradeLog;
import com.elmerio.xichelapp.entity.TradePassScene;
import com.elmerio.xichelapp.entity.UpdateInfo;
import com.elmerio.xichelapp.entity.User;
import com.elmerio.xichelapp.entity.UserAuto;
import com.elmerio.xichelapp.entity.User_cards;
import com.elmerio.xichelapp.fragment.mimi.NewHomeFragment;
import com.elmerio.xichelapp.fragment.mimi.ProductFragment;
import com.elmerio.xichelapp.fragment.mimi.Tab2Fragment;
import com.elmerio.xichelapp.fragment.mimi.Tab3Fragment;
import com.elmerio.xichelapp.fragment.mimi.Tab4Fragment;
import com.elmerio.xichelapp.fragment.mimi.UserAutoFragment;
import com.elmerio.xichelapp.service.GeTuiIntentService;
import com.elmerio.xichelapp.utils.AnimUtil;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.DataUtil;
import com.elmerio.xichelapp.utils.DateUtil;
import com.elmerio.xichelapp.utils.DecriptUtil;
import com.elmerio.xichelapp.utils.DialogUtil;
import com.elmerio.xichelapp.utils.HttpUtil;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.ClearEditText;
import com.elmerio.xichelapp.view.TouchImageButton;
import com.elmerio.xichelapp.view.ViewPageWithHorizontalScrollVIew;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * Acts as its own pager listener, its own tab-icon click listener, and the push callback
 * registered with GeTuiIntentService while the screen is in the foreground.
 */
public class MimiActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,PushMessageCallBack{
	private ImageView tab_1,tab_3,tab_2,tab_pro,tab_4,iv_qrcode,iv_add,iv_trade_log;
	private RelativeLayout layout_shop_account_msg,layout_messagees,layout_pass,layout_operator,layout_tab_home,layout_tab_user,layout_tab_products,layout_rfid;
    private TextView tv_title, tv_more,tv_message_point,tv_point_tab2,tv_point_tab4;
    private FragmentManager fm;
	private MyFragmentAdapter adapter;
    private ClearEditText et_pass_main;
	private ArrayList<ImageView> radioGroup;
    /**
     * Static handle to the current instance, assigned in initView so other code can reach this
     * screen without a reference passed in.
     */
    public static Activity activity;
    private ACache cache;
    /**
     * Unread message and event counts, written by the checkUnReadMes callbacks and read by the
     * Handler when it redraws the badges.
     */
    private int count,eventCount;
    private Dialog dialogTradeLogHint;
    private Shop shop;
    /**
     * Whether checkPass should re-evaluate the password overlay; set true on creation and before
     * an RFID read, and cleared once inputPass accepts the password.
     */
    private boolean isNeedCheckPass;
    private ViewPageWithHorizontalScrollVIew viewpager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Drops the saved fragment state so the FragmentManager does not restore the old fragment
        // instances; the adapter below always creates fresh ones in initView.
        if(savedInstanceState!=null){
            final String FRAGMENTS_TAG = "android:support:fragments";
            savedInstanceState.remove(FRAGMENTS_TAG);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mimi);
        initView();
        isNeedCheckPass=true;
        handler.sendEmptyMessageDelayed(1, 1000);
        DPUtil.cashReprot(this);
        setGrowingIOCS();
    }

    /**
     * Attaches three custom dimensions (app id, device id and device name) to the GrowingIO
     * analytics singleton.
     */
    private void setGrowingIOCS(){
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setCS1("appid", Constants.appid);
        growingIO.setCS2("device_id", Utils.getDeviceId(this));
        growingIO.setCS3("device_name", Utils.getDeviceName());
    }

	/**
	 * Binds the views, builds the pager and its five fragments in a fixed order, and selects page
	 * 0; the page order here is what every index-based lookup in this class depends on.
	 */
	private void initView() {
        Constants.isTradeLogChang = true;
        Constants.isUserChang = true;
        activity=this;
        cache=MimiApplication.getCache();
        // Clears any cached entry under the logs key in the app-wide ACache each time the screen
        // is created.
        cache.remove("logs");
        layout_pass = (RelativeLayout)findViewById(R.id.layout_pass);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_more = (TextView) findViewById(R.id.tv_more);
        iv_qrcode = (ImageView)findViewById(R.id.iv_qrcode);
        iv_trade_log=(ImageView)findViewById(R.id.iv_trade_log);
        layout_operator=(RelativeLayout)findViewById(R.id.layout_operator);
        layout_tab_home=(RelativeLayout)findViewById(R.id.layout_tab_home);
        layout_tab_user=(RelativeLayout)findViewById(R.id.layout_tab_user);
        layout_tab_products=(RelativeLayout)findViewById(R.id.layout_tab_products);
        layout_shop_account_msg=(RelativeLayout)findViewById(R.id.layout_shop_account_msg);
        layout_messagees=(RelativeLayout)findViewById(R.id.layout_messagees);
        tv_message_point=(TextView)findViewById(R.id.tv_message_point);
        tv_point_tab2=(TextView)findViewById(R.id.tv_point_tab2);
        tv_point_tab4=(TextView)findViewById(R.id.tv_point_tab4);

		tab_1 = (ImageView) findViewById(R.id.tab_1);
		tab_3 = (ImageView) findViewById(R.id.tab_3);
        tab_2 = (ImageView) findViewById(R.id.tab_2);
        tab_pro = (ImageView) findViewById(R.id.tab_pro);
        tab_4 = (ImageView) findViewById(R.id.tab_4);
        iv_add=(ImageView)findViewById(R.id.iv_add);
        layout_rfid=(RelativeLayout)findViewById(R.id.layout_rfid);
        et_pass_main=(ClearEditText)findViewById(R.id.et_pass_main);
		tab_1.setOnClickListener(this);
        tab_3.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tab_pro.setOnClickListener(this);
        tab_4.setOnClickListener(this);
		// List index equals pager page index, which is why tab_3 sits second: icon 1 drives page 1
		// (customers or vehicles) and tab_2 drives page 2.
		radioGroup = new ArrayList<ImageView>();
		radioGroup.add(tab_1);radioGroup.add(tab_3);radioGroup.add(tab_2);radioGroup.add(tab_pro);radioGroup.add(tab_4);

        
        viewpager=(ViewPageWithHorizontalScrollVIew)findViewById(R.id.viewpager);
        fm = getSupportFragmentManager();
        adapter=new MyFragmentAdapter(fm, null);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(this);
        // With five pages, a limit of 4 keeps every fragment alive off screen, so
        // getItem(i).getView() is normally available when onPageScrolled fades pages.
        viewpager.setOffscreenPageLimit(4);
		
		// 可以添加不同的fragment对象
        adapter.addTab(new NewHomeFragment());
        Shop shop = Constants.shop;
        this.shop= Variable.getShop();
        // Page 1 is UserAutoFragment when the shop's is_support_saas flag equals 1, otherwise
        // Tab3Fragment; controlTitle applies the same test to this.shop so the title matches the
        // fragment.
        if(this.shop!=null&&this.shop.getIs_support_saas()==1){
            adapter.addTab(new UserAutoFragment());
        }else{
            adapter.addTab(new Tab3Fragment());
        }
		adapter.addTab(new Tab2Fragment());
        adapter.addTab(new ProductFragment());
        adapter.addTab(new Tab4Fragment());
		// 初始化选中第一个
        tab_1.setSelected(true);
       controlTitle(0);

	}

    /**
     * Configures the title bar for the given page index by toggling which header controls are
     * visible, then rebinds the header click listeners. The tv_more listener captures page, so it
     * must be rebound on every call to act for the current page.
     */
    private void controlTitle(final int page) {

        switch (page) {
            case 0:
                tv_title.setText("");
                layout_operator.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                iv_qrcode.setVisibility(View.GONE);
                iv_trade_log.setVisibility(View.VISIBLE);
                layout_shop_account_msg.setVisibility(View.VISIBLE);
                layout_messagees.setVisibility(View.GONE);
                iv_add.setVisibility(View.GONE);
                break;
            case 1:
                // With is_support_saas equal to 1 the page shows the add icon and a fixed title;
                // otherwise the title embeds the user count, for example 12 users gives a title
                // ending in (12).
                if(shop!=null&&shop.getIs_support_saas()==1){
                    tv_title.setText("车辆管理");
                    iv_add.setVisibility(View.VISIBLE);
                    iv_qrcode.setVisibility(View.VISIBLE);
                }else{
                    iv_add.setVisibility(View.GONE);
                    iv_qrcode.setVisibility(View.VISIBLE);
                    tv_title.setText("客户管理("+new User().getUserCount()+")");
                }
                layout_operator.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                iv_trade_log.setVisibility(View.GONE);
                layout_shop_account_msg.setVisibility(View.GONE);
                layout_messagees.setVisibility(View.GONE);
                break;
            case 2:
                tv_title.setText("交易");
                layout_operator.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                iv_qrcode.setVisibility(View.GONE);
                iv_trade_log.setVisibility(View.VISIBLE);
                layout_shop_account_msg.setVisibility(View.GONE);
                layout_messagees.setVisibility(View.VISIBLE);
                iv_add.setVisibility(View.GONE);
                break;
            case 3:
                tv_title.setText("商城");
                layout_operator.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);
                tv_more.setText("订单");
                iv_qrcode.setVisibility(View.GONE);
                iv_trade_log.setVisibility(View.GONE);
                layout_shop_account_msg.setVisibility(View.GONE);
                layout_messagees.setVisibility(View.GONE);
                iv_add.setVisibility(View.GONE);
                break;
            case 4:
                tv_title.setText("更多设置");
                layout_operator.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);
                iv_qrcode.setVisibility(View.GONE);
                iv_trade_log.setVisibility(View.GONE);
                layout_shop_account_msg.setVisibility(View.GONE);
                layout_messagees.setVisibility(View.GONE);
                iv_add.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // Header text button; only page 3 makes it visible in the switch above, where it is
        // labelled for orders and opens OrdersFragmentActivity.
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (page) {
                    case 0:
                        Intent intent = new Intent(MimiActivity.this,SearchTradeLogActivity.class);
                        startActivity(intent);
                        AnimUtil.leftOut(MimiActivity.this);
                        break;
                    case 1:
                        ToastUtil.showShort(MimiActivity.this, "客户管理(" + new User().getUserCount() + ")");
                        break;
                    case 2:
                        Intent intentlog = new Intent(MimiActivity.this,SearchTradeLogActivity.class);
                        startActivity(intentlog);
                        AnimUtil.leftOut(MimiActivity.this);
                        break;
                    case 3:
                        Intent intentorder = new Intent(MimiActivity.this,OrdersFragmentActivity.class);
                        startActivity(intentorder);
                        AnimUtil.leftOut(MimiActivity.this);
                        break;
                    case 4:
                        ToastUtil.showShort(MimiActivity.this, "更多设置");
                        break;
                    default:
                        break;
                }
			}
		});
        // Starts the QR scanner; its result comes back through onActivityResult and is handled by
        // controlQcordResult.
        iv_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controlCoupon();
            }
        });
        iv_trade_log.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentlog = new Intent(MimiActivity.this,SearchTradeLogActivity.class);
                startActivity(intentlog);
                AnimUtil.leftOut(MimiActivity.this);
            }
        });
        layout_messagees.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentmsg = new Intent(MimiActivity.this,MessageActivity.class);
                startActivity(intentmsg);
                AnimUtil.leftOut(MimiActivity.this);
            }
        });

    }
    /**
     * Opens the capture screen with request code 1; onActivityResult handles the returned result
     * the same way whatever the request code.
     */
    private void controlCoupon() {
        Intent intent = new Intent(this,
                MipcaActivityCapture.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Maps a tapped icon to its list index and jumps to that page without animation, deselecting
     * every other icon; the tapped icon itself is marked selected in onPageScrolled when the page
     * settles.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < radioGroup.size(); i++) {
            if(radioGroup.get(i)!=v){
                radioGroup.get(i).setSelected(false);
            }else{
                viewpager.setCurrentItem(i, false);
            }
        }
    }

    /**
     * Fades between neighbouring pages while swiping, and when a swipe or jump settles it notifies
     * the fragment, reselects the matching tab and redraws the title bar.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        try{
            // Cross-fades the current page and the next one: at position 1 with offset 0.3, page 1
            // gets alpha 0.7 and page 2 gets alpha 0.3; the last page has no neighbour and is held
            // at full opacity. A missing fragment view makes this throw, and the catch only logs
            // it.
            if (position < adapter.getCount() - 1) {
                adapter.getItem(position).getView()
                        .setAlpha(1 - positionOffset);
                adapter.getItem(position + 1).getView()
                        .setAlpha(positionOffset);
            } else {
                adapter.getItem(position).getView().setAlpha(
                        1f);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // Zero offset and zero pixels means the pager has come to rest on position. Any
            // fragment that does not implement OnFragmentInteractionListener throws here, and the
            // exception is swallowed.
            if(positionOffset==0f&&positionOffsetPixels==0){
                ((OnFragmentInteractionListener)adapter.getItem(position)).onFragmentInteraction(position);
                for (int j = 0; j < radioGroup.size(); j++) {
                    if(position==j){
                        radioGroup.get(j).setSelected(true);
                    }else{
                        radioGroup.get(j).setSelected(false);
                    }
                }
                controlTitle(position);
            }
        }catch (Exception e){}
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
    /**
     * Takes a View, the signature of a layout onClick handler. It marks the control selected and
     * opens RFIDReadActivity; onResume later clears the selection and re-runs the password check
     * because isNeedCheckPass is set here.
     */
    public void readRFID(View v){
        v.setSelected(true);
        isNeedCheckPass=true;
        Intent intent=new Intent(this,RFIDReadActivity.class);
        startActivity(intent);
        AnimUtil.viewShow(this);
    }

    /**
     * Two-press exit: the first press stores a short-lived marker in ACache with an expiry
     * argument of 2 and shows a hint; a press while that marker is still readable finishes through
     * MimiApplication.
     */
    @Override
    public void onBackPressed() {
        if(StringUtils.isBlank(cache.getAsString("backtime"))){
            cache.put("backtime", "back" , 2);
            ToastUtil.showShort(this, "再按一次退出米米洗车");
        }else{
            MimiApplication.dealActivityFinish(this);
            finish();
        }
    }
    /**
     * Unlocks the pager when the entered password matches the stored one. Entry and stored value
     * are compared as SHA-1 of the trimmed input followed by the shop id, so 1234 for shop s1
     * hashes the text 1234s1.
     */
    public void inputPass(View v){
        String pas=et_pass_main.getText().toString().trim();
        String pass = DecriptUtil.SHA_1(pas+Constants.shop_id);
        String dealPass=(String) SPUtil.get(this, "deal", "");
        // With no stored password, dealPass is empty and no SHA-1 hex digest can equal it, so the
        // overlay stays; checkPass avoids showing the overlay in that case.
        if(dealPass.equals(pass)){
            layout_pass.setVisibility(View.GONE);
            viewpager.setVisibility(View.VISIBLE);
            et_pass_main.setText("");
            isNeedCheckPass=false;
            Utils.hideSoftInput(et_pass_main);
        }else{
            ToastUtil.showShort(this, "密码错误");
        }
    }
    /**
     * 控制密码起用提示
     */
    private void checkPass() {
        // Runs only while isNeedCheckPass is true, so once the password has been accepted, later
        // resumes keep the pager visible without asking again.
        if(isNeedCheckPass){
            String dealPass=(String) SPUtil.get(this, "deal", "");
            TradePassScene tradePassScene=new TradePassScene().getScene();
            // The overlay appears only when a password is stored and the TradePassScene reports
            // isInMoreSet; the pager is made INVISIBLE rather than GONE, so it keeps its layout
            // behind the overlay.
            if(StringUtils.isBlank(dealPass)||!tradePassScene.isInMoreSet()){
                layout_pass.setVisibility(View.GONE);
                viewpager.setVisibility(View.VISIBLE);
            }else{
                layout_pass.setVisibility(View.VISIBLE);
                viewpager.setVisibility(View.INVISIBLE);
            }
        }
    }


    /** 控制启动抽奖 */
    @Override
    protected void onResume() {

        // Resume steps run before super.onResume and analytics: the lottery dialog and version
        // update when their Constants flags are set, then receiver registration, page restore,
        // password gate, badges and the latest pushed trade.
        if(Constants.needLotteryHite){
            DialogUtil.lotteryDialog(this).show();
        }
        if (Constants.isVersionUpdateNow){
            new UpdateInfo().update(this,false);
        }
        layout_rfid.setSelected(false);
        // Registers this screen for push callbacks only while it is in the foreground; onPause
        // clears it again.
        GeTuiIntentService.setPushMessageReceiver(MimiActivity.this);
        // A non-zero MimiApplication.homePage asks for a jump to that page, and resetting it to 0
        // makes the request apply to a single resume only.
        if(MimiApplication.homePage!=0){
            viewpager.setCurrentItem(MimiApplication.homePage);
            MimiApplication.homePage=0;
        }
        checkPass();
        checkUnReadMes();
        controlTradeLogHit();
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Unregistering before pausing stops onPush from touching this screen's views while it is
        // not visible.
        GeTuiIntentService.setPushMessageReceiver(null);
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 推送回调
     */
    @Override
    public void onPush(Object pushed) {
        // Dispatches a push by substring match on its text form. Only the first matching key is
        // handled: a new trade log refreshes the trade dialog and page 0, a user update refreshes
        // page 1, and a new message refreshes the badges.
        String result = String.valueOf(pushed);
        try{
            // String.valueOf turns a null push into the text null, which matches none of the keys,
            // so it is ignored; casting failures in the fragments are swallowed by the catch.
            if(!StringUtils.isBlank(result)&&result.contains("new_trade_log")){
                controlTradeLogHit();
                ((OnFragmentInteractionListener)adapter.getItem(0)).onFragmentInteraction(0);
            }
            else if(!StringUtils.isBlank(result)&&result.contains("userinfo_update")){
                ((OnFragmentInteractionListener)adapter.getItem(1)).onFragmentInteraction(1);
            }else if(!StringUtils.isBlank(result)&&result.contains("new_message")){
                checkUnReadMes();

            }
        }catch (Exception e){

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the result extra from the returned intent; a null intent or a missing Bundle
        // throws inside the try, leaving url null so nothing is processed.
        String url=null;
        try{
            Bundle bundle = data.getExtras();
            url = bundle.getString("result");
        }catch (Exception e){

        }

        if(!StringUtils.isBlank(url)){
          controlQcordResult(url);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fetches the unread message count and then, inside its success callback, the unread event
     * count, so the two requests run strictly in order. A failure of the first request leaves the
     * badges as they were.
     */
    private void checkUnReadMes() {
        (new com.elmerio.xichelapp.entity.Message()).getUnReadCnt(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // A non-numeric reply or a page 4 fragment of another type throws, leaving
                    // count at its previous value.
                    count = Integer.valueOf(o.toString());
                    ((Tab4Fragment)adapter.getItem(4)).controlMessage(count);
                } catch (Exception e) {
                }
                (new com.elmerio.xichelapp.entity.Message()).getUnReadEventCnt(new OnObjectCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            eventCount = Integer.valueOf(o.toString());
                        } catch (Exception e) {
                        }
                        // Redraws the badges through the Handler, created on the main thread, so
                        // the view changes run there whatever thread delivered the callback.
                        handler.sendEmptyMessage(2);
                    }

                    @Override
                    public void onFailed(String msg) {
                    }
                });
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }
    /**
     * Created with the no-argument constructor during construction on the main thread, so messages
     * run on that thread; only what 2 does any work, redrawing both badge sets from count and
     * eventCount.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 2:
                    // Zero or negative hides both message badges, 1 to 9 shows the number, and 10
                    // or more shows an ellipsis, for example count 12 shows the ellipsis on both
                    // badges.
                    if(count<=0){
                        tv_point_tab4.setVisibility(View.GONE);
                        tv_message_point.setVisibility(View.GONE);
                    }else{
                        if(count<10){
                            tv_point_tab4.setVisibility(View.VISIBLE);
                            tv_point_tab4.setText(""+count);
                            tv_message_point.setVisibility(View.VISIBLE);
                            tv_message_point.setText(""+count);
                        }else{
                            tv_point_tab4.setVisibility(View.VISIBLE);
                            tv_point_tab4.setText("···");
                            tv_message_point.setVisibility(View.VISIBLE);
                            tv_message_point.setText("···");
                        }
                    }
                    // Any positive event count shows the page-2 badge as an empty dot with no
                    // number.
                    if (eventCount <= 0) {
                        tv_point_tab2.setVisibility(View.GONE);
                    }else{
                        tv_point_tab2.setVisibility(View.VISIBLE);
                        tv_point_tab2.setText("");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes a scanned QR text to one of three flows: insurance payment for URLs containing
     * /saasqrcode/pay_insurance, coupon redemption for recognise URLs with query parameters, and
     * card consumption of the raw text for everything else.
     */
    private void controlQcordResult(String url) {
        final Dialog dialog;
        if(url.contains("/saasqrcode/pay_insurance")){
            HashMap<String,String> params=StringUtils.urlParseToMap(url);
            String shop_id=null,order_id=null;
            String barcode=null;
            if(!params.isEmpty()){
                 shop_id=params.get("shop_id");
                 order_id=params.get("order_id");
                 barcode=params.get("barcode");
                // A parsed query must carry both shop_id and order_id; if either is blank the scan
                // is ignored without feedback.
                if(StringUtils.isBlank(shop_id)||StringUtils.isBlank(order_id)){
                    return;
                }
            }
            // Only the barcode is sent to look up the order; on success the order is passed to the
            // payment screen with type 1, and a failed lookup shows nothing here.
            DPUtil.getOrderDetails(this, barcode, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {

                    Orders orders = (Orders)o;
                    Intent intent = new Intent(MimiActivity.this,InsuranceOrderPayActivity.class);
                    intent.putExtra("order",orders);
                    intent.putExtra("type",1);
                    startActivity(intent);
                }

                @Override
                public void onFailed(String msg) {

                }
            });

        } else {
            System.out.println("NewHomeFragment.controlQcordResult"+url);
            HashMap<String,String> params=new HashMap<String, String>();
            // Only recognise URLs are parsed into parameters; for any other text params stays
            // empty and the scan falls through to the card-consumption request below.
            if(url.contains("/wx/qrcode/regonize")){
                params=StringUtils.urlParseToMap(url);
            }
            if(!params.isEmpty()){
                LogUtil.d("TTTTT"+params.toString());
                String type=params.get("type");

                final String coupon_id=params.get("coupon_id");
                final String consume_code=params.get("consume_code");
                // For example a recognise URL with type=use_coupon, coupon_id=7 and
                // consume_code=abc asks for confirmation, then sends appid, 7 and abc to the
                // coupon API; any other type gets an error toast.
                if("use_coupon".equals(type)) {
                    dialog = DialogUtil.confirmDialog(this, "确定要核销用户优惠券吗？", "确定", "取消", new DialogUtil.ConfirmDialog() {
                        @Override
                        public void onOKClick() {
                            final Dialog dialog1 = DialogUtil.getWaitDialog(MimiActivity.this, "处理中");
                            dialog1.show();
                            HashMap<String, String> getParams = new HashMap<String, String>();
                            getParams.put("appid", Constants.appid);
                            getParams.put("coupon_id", coupon_id);
                            getParams.put("consume_code", consume_code);
                            HttpUtil.get(MimiActivity.this, Constants.API_USER_COUPON, getParams, false, new AjaxCallBack<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    Gson gson = new Gson();
                                    try {
                                        // The response must hold a coupon object; a parse error is
                                        // only logged, no success screen opens, and the wait
                                        // dialog is still dismissed below.
                                        Coupon coupon = gson.fromJson(new JSONObject(o.toString()).getJSONObject("coupon").toString(), Coupon.class);
                                        Intent intent = new Intent(MimiActivity.this, CouponConsumeSuccessActivity.class);
                                        intent.putExtra("coupon", coupon);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    dialog1.dismiss();
                                    super.onSuccess(o);
                                }

                                @Override
                                public void onFailure(Throwable t, int errorNo, String strMsg) {
                                    dialog1.dismiss();
                                    super.onFailure(t, errorNo, strMsg);
                                }
                            });
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
                    dialog.show();
                }else{
                    ToastUtil.showShort(this,"优惠券二维码异常");
                }
            }else{
                // Sends the whole scanned text as the code parameter; the wait dialog is dismissed
                // on both success and failure so it cannot stay on screen.
                final Dialog dialog1 = DialogUtil.getWaitDialog(this, "处理中");
                dialog1.show();
                HashMap<String, String> getParams = new HashMap<String, String>();
                getParams.put("appid", Constants.appid);
                getParams.put("code", url);
                HttpUtil.get(this, Constants.API_CONSUM_WXCARD, getParams, false, new AjaxCallBack<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        dialog1.dismiss();
                        ToastUtil.showShort(MimiActivity.this, "优惠券使用成功");
                        super.onSuccess(o);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        dialog1.dismiss();
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
            }
        }
    }





    /** 控制是否显示首页提示层 */
    private void controlHites() {
        // Shows the two-step home guide only while the hite_home preference is blank: step 1
        // points at the products tab and step 2 at the user tab. The flag is saved only after step
        // 2 succeeds, so skipping either step shows the guide again next time.
        String hite=(String)SPUtil.get(this, "hite_home", "");
        if(StringUtils.isBlank(hite)){
            Dialog dialog = DialogUtil.guideDialog1(this, 1, layout_tab_products, new OnObjectCallBack() {
                @Override
                public void onSuccess(Object o) {
                    Dialog dialog = DialogUtil.guideDialog1(MimiActivity.this, 2, layout_tab_user, new OnObjectCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            SPUtil.put(MimiActivity.this, "hite_home", "hite_home");
                        }

                        @Override
                        public void onFailed(String msg) {
                        }
                    });
                    dialog.show();
                }

                @Override
                public void onFailed(String msg) {
                }
            });
            dialog.show();
        }
    }


    /**
     * Fills and shows the trade dialog for the newest pushed trade log, doing nothing when
     * GeTuiIntentService holds no logs or the newest one has no trade. It is called on resume and
     * on each new_trade_log push, and it rebinds every listener each time.
     */
    private void controlTradeLogHit() {
        if(GeTuiIntentService.pushMessageLogs!=null&&!GeTuiIntentService.pushMessageLogs.isEmpty()){
            // The dialog is built once and reused, so repeated pushes update the same window
            // instead of stacking new ones.
            if(dialogTradeLogHint==null){
                dialogTradeLogHint = DialogUtil.tradeLogMessageShow(MimiActivity.this);
            }
            // The last element of the shared list is treated as the newest log.
            final PushMessageLog pushMessageLog = GeTuiIntentService.pushMessageLogs.get(GeTuiIntentService.pushMessageLogs.size()-1);
            final TradeLog tradeLog=pushMessageLog.getTradeLog();
            if(tradeLog!=null){
                ImageView iv_message_icon=(ImageView) dialogTradeLogHint.findViewById(R.id.iv_message_icon);
                TextView tv_message_title=(TextView) dialogTradeLogHint.findViewById(R.id.tv_message_title);
                TextView view = (TextView) dialogTradeLogHint.findViewById(R.id.tv_price_¥);
                TextView tv_trade_log_price=(TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_price);
                TextView tv_order_barcord=(TextView) dialogTradeLogHint.findViewById(R.id.tv_order_barcord);
                TextView tv_trade_log_time=(TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_time);
                RelativeLayout layout_user_name = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_user_name);
                TextView tv_trade_log_username=(TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_username);
                RelativeLayout layout_trade_business = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_trade_business);
                TextView tv_trade_log_bussiness_name=(TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_bussiness_name);
                RelativeLayout layout_user_card = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_user_card);
                TextView tv_trade_log_user_card=(TextView) dialogTradeLogHint.findViewById(R.id.tv_trade_log_user_card);
                RelativeLayout layout_user_hint = (RelativeLayout) dialogTradeLogHint.findViewById(R.id.layout_user_hint);

                TextView tv_user_hint=(TextView) dialogTradeLogHint.findViewById(R.id.tv_user_hint);
                TextView tv_lijibanka=(TextView) dialogTradeLogHint.findViewById(R.id.tv_lijibanka);
                TouchImageButton btn_trade_log_list=(TouchImageButton) dialogTradeLogHint.findViewById(R.id.btn_trade_log_list);
                TouchImageButton btn_trade_log_detail = (TouchImageButton) dialogTradeLogHint.findViewById(R.id.btn_trade_log_detail);

                try{
                    tv_order_barcord.setText(tradeLog.getOrder().getBarcode());
                    // The creation time holds seconds, multiplied by 1000L to get the milliseconds
                    // DateUtil expects; the long literal keeps the multiplication in long
                    // arithmetic.
                    tv_trade_log_time.setText(DateUtil.timeToString(tradeLog.getCreated().getSec()*1000L));
                    //用户姓名
                    if(pushMessageLog.getUser()!=null){
                        layout_user_name.setVisibility(View.VISIBLE);
                        tv_trade_log_username.setText(new User().getUserNameShow(pushMessageLog.getUser()));
                    }else{
                        layout_user_name.setVisibility(View.GONE);
                    }
                    //业务名称
                    if(tradeLog.getTrade_type()==1){
                        // The business-name row is hidden for trade type 1 and shown for every
                        // other type.
                        layout_trade_business.setVisibility(View.GONE);
                    }else{
                        layout_trade_business.setVisibility(View.VISIBLE);
                    }
                    tv_trade_log_bussiness_name.setText(tradeLog.getSummary());
                    //卡名称
                    if(tradeLog.getShop_card()==null){
                        layout_user_card.setVisibility(View.GONE);
                    }else{
                        layout_user_card.setVisibility(View.VISIBLE);
                        tv_trade_log_user_card.setText(tradeLog.getShop_card().getName());
                    }
                    //查看全部
                    if((GeTuiIntentService.pushMessageLogs.size()==1)){
                        btn_trade_log_list.setText("查看全部");
                    }else{
                        btn_trade_log_list.setText("查看全部("+GeTuiIntentService.pushMessageLogs.size()+")");
                    }
                    //卡到期提示框
                    if(tradeLog.getTrade_type()==10){
                        // Finds the user's card whose id matches the trade's card; a missing user
                        // or card id throws inside the inner try and leaves user_card null, so the
                        // hint row stays as it was.
                        User_cards user_card=null;
                        try{
                            ArrayList<User_cards> userCards=pushMessageLog.getUser().getUser_cards();
                            if(userCards!=null){
                                for (int i = 0; i < userCards.size(); i++) {
                                    if(userCards.get(i).get_id().equals(tradeLog.getUser_card().get_id())){
                                        user_card=userCards.get(i);
                                        break;
                                    }
                                }
                            }
                        }catch (Exception e){
                        }
                        if(user_card!=null){
                            // Expiry 0 hides the hint. Otherwise, fewer than 604800 seconds (7
                            // days) left shows it: a card expiring in 3 days (259200 seconds)
                            // shows the hint, and an already expired card gives a negative
                            // difference and shows it too.
                            if(user_card.getExpires()==0){
                                layout_user_hint.setVisibility(View.GONE);
                            }else if(user_card.getExpires()-(System.currentTimeMillis()/1000)<604800L){ //7天内到期
                                layout_user_hint.setVisibility(View.VISIBLE);
                                tv_user_hint.setText("该洗车卡即将过期，");
                                tv_lijibanka.setText("立即去办卡");
                                layout_user_hint.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try{
                                            // Clearing the shared log list means the dialog will
                                            // not be shown again on the next resume.
                                            GeTuiIntentService.pushMessageLogs.clear();
                                            Intent intent = new Intent(MimiActivity.this,UserShopCardActivity.class);
                                            intent.putExtra("physicalId",pushMessageLog.getUser().getPhysical_card().getPhysical_id());
                                            intent.putExtra("type",1);
                                            startActivity(intent);
                                            AnimUtil.leftOut(MimiActivity.this);
                                        }catch (Exception e){

                                        }
                                    }
                                });
                            }else{
                                layout_user_hint.setVisibility(View.GONE);
                            }

                        }
                    }else{
                        layout_user_hint.setVisibility(View.GONE);
                    }

                    //可续保汽车提示
                    if(pushMessageLog.getUser()!=null&&pushMessageLog.getUser().getUser_autos()!=null&&!pushMessageLog.getUser().getUser_autos().isEmpty()){
                        // Runs after the card-expiry check and reuses the same hint row and texts,
                        // so a vehicle that can be renewed replaces a card-expiry hint shown
                        // above.
                        DaoUserAuto daoUserAuto = new DaoUserAuto();
                        final UserAuto userAuto = daoUserAuto.getUserAutoCanInsuranceOrder(pushMessageLog.getUser().getUser_autos());
                        if(userAuto!=null){
                            // The hint text joins the plate's province and number; tapping it
                            // clears the pushed logs and opens InsuranceActivity with that plate.
                            layout_user_hint.setVisibility(View.VISIBLE);
                            tv_user_hint.setText("客户车辆"+userAuto.getAuto_license().getProvince()+userAuto.getAuto_license().getNumber()+"可续保，");
                            tv_lijibanka.setText("立即报价");
                            layout_user_hint.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        GeTuiIntentService.pushMessageLogs.clear();
                                        Intent intent = new Intent(MimiActivity.this,InsuranceActivity.class);
                                        intent.putExtra("autoLicense",userAuto.getAuto_license());
                                        startActivity(intent);
                                        AnimUtil.leftOut(MimiActivity.this);
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                    }
                }catch (Exception e){

                }


                // Dismisses the dialog and opens the trade-log search; the pushed log list is left
                // intact.
                btn_trade_log_list.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTradeLogHint.dismiss();
                        Intent intent = new Intent(MimiActivity.this,SearchTradeLogActivity.class);
                        startActivity(intent);
                        AnimUtil.leftOut(MimiActivity.this);
                    }
                });
                // Picks the detail screen by trade type: 1 opens the recharge detail, 4 or 11 the
                // cash detail, and 10 the trade detail. Any other type only dismisses the dialog.
                btn_trade_log_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogTradeLogHint.dismiss();
                        if(tradeLog.getTrade_type()==1){
                            Intent intent = new Intent(MimiActivity.this,DealLogDetailRechargeActivity.class);
                            intent.putExtra("tradeLog",tradeLog);
                            startActivity(intent);
                            AnimUtil.leftOut(MimiActivity.this);
                        }else if(tradeLog.getTrade_type()==4||tradeLog.getTrade_type()==11){
                            Intent intent = new Intent(MimiActivity.this,DealLogDetailCashActivity.class);
                            intent.putExtra("tradeLog",tradeLog);
                            startActivity(intent);
                            AnimUtil.leftOut(MimiActivity.this);
                        }else if(tradeLog.getTrade_type()==10){
                            Intent intent = new Intent(MimiActivity.this,DealLogDetailTradeActivity.class);
                            intent.putExtra("tradeLog",tradeLog);
                            startActivity(intent);
                            AnimUtil.leftOut(MimiActivity.this);
                        }
                    }
                });
                // Icon, title and amount depend on trade type; Math.abs shows the sum as a
                // positive amount, for example a sum of -30 is shown as 30.
                if(tradeLog.getTrade_type()==1){
                    iv_message_icon.setImageResource(R.drawable.ico_banka);
                    if(tradeLog.getIs_online()==1){
                        tv_message_title.setText("在线办卡");
                    }else{
                        tv_message_title.setText("办卡");
                    }
                    view.setVisibility(View.VISIBLE);
                    tv_trade_log_price.setText(DataUtil.getIntFloat(Math.abs((tradeLog.getTrade_sum()))));
                }else if(tradeLog.getTrade_type()==4||tradeLog.getTrade_type()==11){
                    // An operator of alipay selects one POS icon, and any other or blank operator
                    // selects the other.
                    if(!StringUtils.isBlank(tradeLog.getTrade_operator())&&tradeLog.getTrade_operator().equals("alipay")){
                        iv_message_icon.setImageResource(R.drawable.ico_zfbpos);
                    }else{
                        iv_message_icon.setImageResource(R.drawable.ico_wxpos);
                    }
                    tv_message_title.setText("你有一笔移动POS收入");
                    view.setVisibility(View.VISIBLE);
                    tv_trade_log_price.setText(DataUtil.getIntFloat(Math.abs((tradeLog.getTrade_sum()))));
                }else if(tradeLog.getTrade_type()==10){
                    iv_message_icon.setImageResource(R.drawable.ico_shuaka);
                    tv_message_title.setText("刷卡交易");

                        // A card whose balance quantity drops by exactly 1 and stays at or above
                        // 0, such as 5 to 4, is shown as one use with the currency sign hidden;
                        // any other change shows the absolute trade sum.
                        if(tradeLog.getUser_card()!=null&&((tradeLog.getUser_card().getBalance_quantity()-tradeLog.getUser_card().getBalance_quantity_after()==1)&&tradeLog.getUser_card().getBalance_quantity_after()>=0)){
                            view.setVisibility(View.GONE);
                            tv_trade_log_price.setText("1次");
                        }else{
                            view.setVisibility(View.VISIBLE);
                            tv_trade_log_price.setText(DataUtil.getIntFloat(Math.abs((tradeLog.getTrade_sum()))));
                        }
                }
                // Calling show only when the dialog is hidden lets a new push refresh the open
                // dialog's contents in place.
                if(!dialogTradeLogHint.isShowing()){
                    dialogTradeLogHint.show();
                }
            }
        }
    }
}
