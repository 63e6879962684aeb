/*
 * Shows a web page whose address comes from the "url" intent extra in an X5WebView, with a
 * progress bar and a landscape full-screen mode. onCreate forces portrait, checks the address and
 * attaches the progress client. onStart posts a load that adds the screen width to the address.
 * The full-screen buttons only request an orientation. The actual window flags, container sizes
 * and button visibility are then switched in onConfigurationChanged. onDestroy tears the web view
 * down and nulls the field.
 */
package com.elmerio.xichelapp.activityMvp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.elmerio.xiche.base.view.X5WebView;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activity3.BaseActivity;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.Utils;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_video_web)
public class VideoWebActivity extends BaseActivity {

    // 当前界面的 Context 对象
    private Context context;

    @ViewInject(R.id.title_bar)
    private View title_bar;
    @ViewInject(R.id.back)
    private TouchAlphaAwsomeTextView back;
    @ViewInject(R.id.pb_progress)
    private ProgressBar pb_progress;
    @ViewInject(R.id.webview)
    private X5WebView webView;

    @ViewInject(R.id.fl_full)
    private FrameLayout fl_full;
    @ViewInject(R.id.rl_back)
    private RelativeLayout rl_back;
    @ViewInject(R.id.imFullScreen)
    private ImageView imFullScreen;
    @ViewInject(R.id.imQuitScreen)
    private ImageView imQuitScreen;

    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        // Each opening starts in portrait, so the page begins in the non-full-screen layout that
        // the title bar and full-screen button expect.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 手动设置（强制）
            // 翻转界面之前设置 Activity 为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initTitle("门店安防");
        Intent intent = getIntent();
        // A missing or blank address closes the activity at once. The return skips attaching the
        // progress client, and Android goes to onDestroy without calling onStart after a finish
        // from onCreate.
        if (StringUtils.isBlank(intent.getStringExtra("url"))) {
            this.finish();
            return;
        }
        url = intent.getStringExtra("url");
        webView.setWebChromeClient(new WebViewClient());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posting to fl_full delays the load until the view's message queue runs it. Because
        // onStart runs each time the activity becomes visible again, the page is reloaded on every
        // return.
        fl_full.post(new Runnable() {
            @Override
            public void run() {
                // The width is appended after '&', so it joins any query the passed address
                // already has. For example, a 1080-pixel-wide screen gives "&width=1079".
                int width = Utils.getScreenWidth(context) - 1;
                webView.loadUrl(url + "&width=" + width);
            }
        });
    }

    /**
     * 全屏
     */
    @Event(R.id.imFullScreen)
    private void fullScreen(View view) {
        // Only the title bar and buttons change here. imQuitScreen is shown later, by
        // onConfigurationChanged, once the rotation has happened.
        title_bar.setVisibility(View.GONE);
        imFullScreen.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        // Requesting landscape causes the configuration change that resizes the container.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {// 手动设置（强制）
            // 翻转界面之前设置 Activity 为横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 退出全屏
     */
    @Event({R.id.imQuitScreen, R.id.back})
    private void quitScreen(View view) {
        // Bound to both imQuitScreen and back, so either one leaves full screen. Requesting
        // portrait triggers the portrait branch of onConfigurationChanged.
        title_bar.setVisibility(View.VISIBLE);
        imQuitScreen.setVisibility(View.GONE);
        back.setVisibility(View.GONE);
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {// 手动设置（强制）
            // 翻转界面之前设置 Activity 为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Converts pixels to density-independent units by dividing by the display density, truncating
     * the result. For example, 1080 px at density 3.0 gives 360.
     */
    private int getWidth(int width) {
        float density;
        int widthPixels;
        widthPixels = width;
        density = this.getResources().getDisplayMetrics().density;
        return (int) (widthPixels / density);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On API levels up to KITKAT nothing is resized or re-flagged, so only the button
        // visibility set by the click handlers changes.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// land
                // 当前为横屏
                // 设置全屏
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // The OR adds the full-screen bit and keeps every other window flag as it was.
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                // 重新设置宽高
                fl_full.getLayoutParams().height = getWindow().getDecorView().getWidth();
                // Height takes the decor view's width and width takes its height, swapping the two
                // sides for the rotated screen.
                fl_full.getLayoutParams().width = getWindow().getDecorView().getHeight();
                // The web view copies the container's new size. The null check covers a call that
                // arrives after onDestroy has cleared the field.
                if (webView != null) {
                    webView.getLayoutParams().height = fl_full.getLayoutParams().height;
                    webView.getLayoutParams().width = fl_full.getLayoutParams().width;
                }
                // back was already made visible by fullScreen. Setting it again here also covers a
                // rotation that did not start from the button.
                imQuitScreen.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);

            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 当前为竖屏
                //取消全屏设置
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                // The AND with the inverted mask clears only the full-screen bit.
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                getWindow().setAttributes(attrs);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                // 重新设置宽高
                fl_full.getLayoutParams().height = getWindow().getDecorView().getHeight() * 4 / 7;
                // For a decor height of 1920, the container becomes 1097 high (1920*4/7 with
                // integer division) and 1920 wide.
                fl_full.getLayoutParams().width = getWindow().getDecorView().getHeight();
                if (webView != null) {
                    webView.getLayoutParams().height = fl_full.getLayoutParams().height;
                    webView.getLayoutParams().width = fl_full.getLayoutParams().width;
                }
                imFullScreen.setVisibility(View.VISIBLE);

            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The history and cache are cleared and the view destroyed before the field is set to
        // null. Later callbacks see null and skip their work.
        if (webView != null) {
            webView.clearHistory();
            webView.clearCache(true);
            webView.destroy();
            webView.removeAllViews();
        }
        webView = null;
    }

    /**
     * Despite its name, this is a WebChromeClient that drives pb_progress from the page's load
     * progress.
     */
    private class WebViewClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            pb_progress.setProgress(newProgress);// 当前进度
            // At 100 the bar is hidden after 500 ms. Any other value keeps it visible.
            if (newProgress == 100) {
                pb_progress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The check skips hiding when a new load has started within those 500 ms
                        // and lowered the progress.
                        if (pb_progress.getProgress() == 100) {
                            pb_progress.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            } else {
                pb_progress.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }


}
