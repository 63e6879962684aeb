/*
 * Base for the app's screens. It fixes the window style and orientation, injects annotated views,
 * and gates each screen on the first-run guide and on stored app credentials before registering it
 * with the application's activity list. Touch dispatch hides the soft keyboard when a press lands
 * outside the focused text field. Launch helpers go through IntentUtil with a permission gate that
 * asks for the camera before the QR scanner opens. It also holds shared title-bar setters, a
 * reusable VIP hint dialog and runtime-permission helpers.
 */
package com.elmerio.xichelapp.activity3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity.LeadShowActivity;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.ConfirmCallBack;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.IntentUtil;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.helpers.ShopVipHelper;
import com.elmerio.xichelapp.view.IncludeActionBarView;
import com.elmerio.xichelapp.view.qrcode.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class BaseActivity extends AppCompatActivity {

    /**
     * Injected from the subclass's layout. The setters null-check these, so layouts without an
     * action bar are tolerated.
     */
    @ViewInject(R.id.tv_title) private TextView tv_title;
    @ViewInject(R.id.iv_operator) private ImageView iv_operator;
    @ViewInject(R.id.tv_operator) private TextView tv_operator;

    @ViewInject(R.id.rl_action_bar_hint) public View rl_action_bar_hint;

    Dialog vipHintDialog;

    /**
     * Only matters if set true before onCreate runs, for example in a subclass field initializer.
     * onCreate reads it to skip xUtils injection, and onBackPressed reads it to skip its extra
     * finish().
     */
    protected boolean supportAndroidx = false;

    /**
     * True only when the focused view is an EditText and the raw screen touch point lies outside
     * its on-screen bounds. The comparisons are strict, so a touch exactly on an edge counts as
     * outside, and a null or non-EditText view gives false. Example: a field at left 100, top 400,
     * 300 wide and 80 tall covers x 100–400 and y 400–480, so a touch at (50, 450) returns true.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationOnScreen(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture checks the keyboard; it then takes the normal
        // Activity dispatch path.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Later events of a gesture go straight to the window. They fall back to onTouchEvent when
        // nothing consumes them or when the window throws.
        try {
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return onTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before x.view().inject sets the content view from @ContentView, because window
        // features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏...
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 禁用横屏...
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
          // Dark status-bar icons over the white bar. The light-status-bar flag only takes effect
          // from API 23.
          getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
          getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }

        if(!supportAndroidx){
            // One retry after freeing memory; a second OutOfMemoryError is not caught and
            // propagates.
            try{
                x.view().inject(this);
            }catch (OutOfMemoryError outOfMemoryError){
                System.gc();
                System.runFinalization();
                x.view().inject(this);
                outOfMemoryError.printStackTrace();
            }
        }

        // The guide itself (an older screen joined to this base) is neither redirected nor login-checked.
        if (this instanceof LeadShowActivity) {
            return;
        }
        // A blank guide preference means first run. The guide opens, and this screen finishes
        // without being registered or login-checked.
        if(StringUtils.isBlank((String) SPUtil.get(this, "key_leader_show_jxc", ""))){
            startActivity(new Intent(this, LeadShowActivity.class));
            finish();
        } else {
            MimiApplication.addDealActivity(this);
            // Appending "" turns a null canonical name (anonymous or local classes) into "null",
            // so the equals calls below cannot throw.
            String activityName = getClass().getCanonicalName() + "";
            String loginActivityName = LoginActivity.class.getCanonicalName();
            String protocalActivityName1 = PlatformPolicyAgreementActivity.class.getCanonicalName();
            String protocalActivityName2 = MimiProtocolActivity.class.getCanonicalName();
            // A missing app id or secret sends every screen to controlLoginFail except login and
            // the two agreement screens, which are exempt so they can open without credentials.
            if((StringUtils.isBlank(Variable.getAppid()) || StringUtils.isBlank(Variable.getAppsecret()))
                    && !activityName.equals(loginActivityName) && !activityName.equals(protocalActivityName1)  && !activityName.equals(protocalActivityName2)){
                HttpUtils.controlLoginFail(this);
            } else {
                // Only screens that pass the credential check get the action-bar hint, keyed by
                // simple class name.
                IncludeActionBarView.initHint(this, getClass().getSimpleName(), rl_action_bar_hint);
            }
        }

    }

    /**
     * The map may hold any value type (Kotlin screens pass String maps, some screens a Map); IntentUtil puts each value
     * into the intent by its runtime type.
     */
    public void openActivity(Class<?> cls, Map<String, ?> map) {
        // Copying lets any Map type be passed, while null stays null. checkPermission is handed to
        // IntentUtil as the gate for the target class.
        IntentUtil.openActivity(this, cls, map == null ? null : new HashMap<>(map), c -> checkPermission(c));
    }

    /**
     * Unlike the other launchers, the map is cast rather than copied, so the caller's own map
     * object is passed on.
     */
    @SuppressWarnings("unchecked")
    public void openActivityForResult(Class<?> cls, HashMap<String, ?> map, int requestCode) {
        IntentUtil.openActivityForResult(this, cls, (HashMap<String, Object>) map, requestCode, c -> checkPermission(c));
    }

    public void openActivityFinish(Class<?> cls, Map<String, ?> map){
        IntentUtil.openActivityFinish(this, cls, map == null ? null : new HashMap<>(map), c -> checkPermission(c));
    }

    /**
     * Only the QR capture screen is gated. Without CAMERA it raises a request with request code 0
     * and returns false; every other class returns true.
     */
    private boolean checkPermission(Class<?> cls) {
        if (cls == MipcaActivityCapture.class) {
            boolean hasPermission = hasPermission(Manifest.permission.CAMERA);
            if (hasPermission) {
                return true;
            } else {
                requestPermission(0, Manifest.permission.CAMERA);
                return false;
            }
        }
        return true;
    }

    public void initTitle(String title){
        if (tv_title != null){
            tv_title.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_title, View.VISIBLE);
            tv_title.setText(title);
        }
    }

    public void initOperator(String text){
        if (tv_operator != null){
            tv_operator.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tv_operator, View.VISIBLE);
            tv_operator.setText(text);
        }
    }

    /**
     * Zero hides the icon; any other value is used as an image resource id.
     */
    public void initOperator(int res){
        if (iv_operator == null)
            return;
        if (res == 0){
            iv_operator.setVisibility(View.GONE);
        } else {
            iv_operator.setVisibility(View.VISIBLE);
            iv_operator.setImageResource(res);
        }
    }

    @Override
    protected void onDestroy() {
        // The screen is unregistered from the application's list before super tears it down.
        MimiApplication.removeActivity(this);
        super.onDestroy();
    }

    public void back(View view){
        onBackPressed();
    }

    /**
     * Finishes every registered screen except MimiSaasActivity, matched by class name. If an
     * exception stops the loop, the screens already finished stay finished.
     */
    public void home(View view){
        try {
            ArrayList<Activity> activityList = (ArrayList<Activity>) MimiApplication.getDealActivity(this);
            for(int i=0;i<activityList.size();i++){
                Activity activity = activityList.get(i);
                if(!activity.getClass().getName().equals(MimiSaasActivity.class.getName())){
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean vipServiceValid() {
        return ShopVipHelper.shopVipEffecting(true);
    }

    /**
     * The dialog is built once and then reused, so the showRenew and finishWhenCancel of the first
     * call stay in effect until dismissVipHint clears it. OK opens the subscription center; cancel
     * finishes the screen only when finishWhenCancel was true at build time.
     */
    protected void showVipHintDialog(final boolean showRenew, final boolean finishWhenCancel) {
        if (vipHintDialog == null) {
            vipHintDialog = ShopVipHelper.showShopVipHintDialog(this, showRenew, new ConfirmCallBack() {
                @Override
                public void onOKClick() {
                    ShopVipHelper.toServiceSubscriptionCenter(BaseActivity.this, 0, 200);
                }

                @Override
                public void onCancelClick() {
                    if (finishWhenCancel) {
                        finish();
                    }
                }
            });
        }
        vipHintDialog.show();
        VdsAgent.showDialog(vipHintDialog);
    }

    protected void dismissVipHint() {
        if (vipHintDialog != null) {
            vipHintDialog.dismiss();
            // Setting it to null makes the next showVipHintDialog rebuild the dialog with fresh
            // arguments.
            vipHintDialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Screens without supportAndroidx also call finish() after the default back handling.
        if(!supportAndroidx){
            finish();
        }
    }
    /**
     * 检查权限是否已经授权状态
     *
     * @param permissions 要检查的权限
     * @return 是是否已经全部允许
     */
    public boolean hasPermission(String... permissions) {
        //23以下的版本无需检查，直接返回
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns false at the first permission not granted; an empty list returns true.
            for (String s : permissions) {
                if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * 申请尚未授权的权限
     */
    public void requestPermission(int which, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //申请许可列表
            List<String> permissionList = new ArrayList<>();
            boolean needRequest = false;
            // Duplicates are dropped, so each permission is asked for once. The which argument
            // becomes the request code passed back to onRequestPermissionsResult.
            for (String s : permissions) {
                if (ContextCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                    if (!permissionList.contains(s)) {
                        permissionList.add(s);
                    }
                    needRequest = true;
                }
            }
            if (needRequest) {
                //发起申请权限
                ActivityCompat.requestPermissions(this, permissionList.toArray(new String[0]), which);
            }
        }
    }
}
