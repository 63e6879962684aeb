/*
 * Shows a small floating overlay button above other apps. Its icon follows a card-reader state
 * that arrives through the "status" extra of start intents. The button's position is kept in SP
 * under point_x and point_y and restored when the service is created. Touches have two modes:
 * slideTouch, the default, sorts each gesture into a tap or a slide, while a long press vibrates
 * and switches to the drag listener touch. The drag listener moves the window, and on release it
 * saves the position and switches back. While the status is 0, a background thread steps through
 * animation frames every 500 ms, and signhalder applies each frame on the main thread.
 */
package com.elmerio.xichelapp.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.utils.SPUtil;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.utils.Utils;

public class SuspensionService extends Service {

    //位置存储键
    private final String X = "point_x";
    private final String Y = "point_y";

    //控件
    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;
    private ImageView imageView;
    private LinearLayout layout_bac;
    private Point point;
    /**
     * Starts at 48, so the branch in refreshView that measures the status bar from the window
     * frame runs only if this is set to 0. Until then, 48 px is subtracted from every y.
     */
    private int statusBarHeight = 48;
    private View include_suspension;
    /**
     * Whether layout_bac has been added to the window manager yet. The first refresh adds it, and
     * later refreshes only update its layout.
     */
    private boolean bAdded = false;
    /**
     * The side of the square window in pixels. Half of it is subtracted from each coordinate so
     * that the given point lands at the button's center.
     */
    private int btn_width = 0;
    /**
     * Volatile because the animation thread reads it in its loop while onStartCommand and
     * onDestroy write it on the main thread.
     */
    private volatile int rfidState;
    /**
     * Guards against starting a second animation thread while one is still looping.
     */
    private volatile boolean isSingRuning = false;

    public SuspensionService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        btn_width = (int) getResources().getDimension(R.dimen.size_46dp);
        LayoutInflater inflater = LayoutInflater.from(SuspensionService.this);
        //获取浮动窗口视图所在布局
        include_suspension = inflater.inflate(R.layout.include_suspension, null);
        layout_bac = (LinearLayout) include_suspension.findViewById(R.id.layout_bac);
        imageView = (ImageView) include_suspension.findViewById(R.id.imageView);
        // Returns false on ACTION_DOWN, so the view's own touch handling still sees the gesture
        // and can fire onClick or onLongClick.
        layout_bac.setOnTouchListener(slideTouch);
        layout_bac.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                handleType(1);
            }
        });
        //添加长按响应
        layout_bac.setLongClickable(true);
        layout_bac.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View arg0) {
                //震动50毫秒
                Vibrator vibrator = (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                //长按后进入拖动模式
                layout_bac.setOnTouchListener(touch);
                return true;
            }
        });
        //创建WindowManager 实例
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        //设置LayoutParams(全局变量）相关参数
        wmParams = new WindowManager.LayoutParams();
        // The overlay window type depends on the API level: TYPE_APPLICATION_OVERLAY on O and
        // later, TYPE_PHONE before it.
        wmParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        wmParams.format = PixelFormat.RGBA_8888;
        // Touches outside the button pass to the windows behind it, and the overlay never takes
        // key focus.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.width = btn_width;
        wmParams.height = btn_width;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        //默认位置(当读取sp数据为空时该值生效）
        int default_x = (int) (Utils.getSecreenWidth(this) - getResources().getDimension(R.dimen.size_100dp));
        int default_y = 0;
        int x = (int) SPUtil.get(this, X, default_x);
        int y = (int) SPUtil.get(this, Y, default_y);
        point = new Point(x, y);
        // refreshView treats the point as the button's center, so saved and default positions use
        // the same form.
        refreshView(point.x, point.y);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the current reader state and icon unchanged.
        if (intent != null) {
            // A missing extra defaults to 0, which starts the animation.
            int status = intent.getIntExtra("status", 0);
            rfidState = status;
            initView(rfidState);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private int signState;

    private void initView(int status) {
        switch (status) {
            case -1://未插入
                signhalder.sendEmptyMessage(-1);
                break;
            case 0:
                // signState starts at 5, so the first pass increments it to 6 and wraps it to 1.
                // The frames sent are then 1,2,3,4,5,1,… every 500 ms. The loop ends once
                // rfidState leaves 0, and clearing the flag lets a later status 0 start a new
                // thread.
                if (!isSingRuning) {
                    signState = 5;
                    isSingRuning = true;
                    new Thread() {
                        @Override
                        public void run() {
                            isSingRuning = true;
                            while (rfidState == 0) {
                                try {
                                    signState++;
                                    if (signState == 6)
                                        signState = 1;
                                    signhalder.sendEmptyMessage(signState);
                                    Thread.sleep(500);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            isSingRuning = false;
                        }
                    }.start();
                }
                break;
            case 1://已读卡
                signhalder.sendEmptyMessage(6);
                break;
            default:
                break;
        }
    }

    /**
     * Frames 1 to 5 map to sign_up5 down to sign_up1. Both 0 and the card-read value 6 show
     * sign_up1, and -1 shows the plug-out image.
     */
    private Handler signhalder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    imageView.setImageResource(R.drawable.plugout);
                    break;
                case 0:
                    imageView.setImageResource(R.drawable.sign_up1);
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.sign_up5);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.sign_up4);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.sign_up3);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.sign_up2);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.sign_up1);
                    break;
                case 6:
                    imageView.setImageResource(R.drawable.sign_up1);
                    break;
                default:
                    break;
            }
        }
    };

    public void removeView() {
        windowManager.removeView(layout_bac);
    }

    @Override
    public void onDestroy() {
        // Setting -1 ends the animation loop. Clearing queued messages stops late frames from
        // touching the view that is about to be removed.
        rfidState = -1;
        signhalder.removeCallbacksAndMessages(null);
        removeView();
        super.onDestroy();
    }

    View.OnTouchListener touch = new View.OnTouchListener() {
        // Stores the finger's offset inside the view at ACTION_DOWN. Positions are then the raw
        // pointer position minus that offset.
        float[] temp = new float[]{0f, 0f};

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
            final int eventaction = event.getAction();
            switch (eventaction) {
                case MotionEvent.ACTION_DOWN:

                    temp[0] = event.getX();
                    temp[1] = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    int x = (int) (event.getRawX() - temp[0]);
                    int y = (int) (event.getRawY() - temp[1]);
                    refreshView(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    int xx = (int) (event.getRawX() - temp[0]);
                    int yy = (int) (event.getRawY() - temp[1]);
                    // The final position is saved and the tap/slide listener restored. Returning
                    // false lets the view's own handling also see the release.
                    point = new Point(xx, yy);
                    savePoint();
                    layout_bac.setOnTouchListener(slideTouch);
                    return false;
            }
            return true;
        }
    };

    public void refreshView(int x, int y) {
        if (statusBarHeight == 0) {
            View rootView = layout_bac.getRootView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            statusBarHeight = r.top;
        }
        // Example: btn_width 92, point (300,500), statusBarHeight 48 gives x = 300-46 = 254 and y
        // = 500-48-46 = 406. Negative results are clamped to 0; nothing is clamped on the right or
        // bottom.
        wmParams.x = x - btn_width / 2;
        if (wmParams.x < 0)
            wmParams.x = 0;
        wmParams.y = y - statusBarHeight - btn_width / 2;
        if (wmParams.y < 0)
            wmParams.y = 0;
        refresh();
    }

    private void refresh() {
        if (bAdded) {
            windowManager.updateViewLayout(layout_bac, wmParams);
        } else {
            windowManager.addView(layout_bac, wmParams);
            bAdded = true;
        }
    }

    View.OnTouchListener slideTouch = new View.OnTouchListener() {
        float[] temp = new float[]{0f, 0f};
        boolean bOut = false;
        int slide_type = 0; //0:单击   1：左右  2：上下

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            wmParams.gravity = Gravity.LEFT | Gravity.TOP;
            final int eventaction = event.getAction();
            switch (eventaction) {
                case MotionEvent.ACTION_DOWN:
                    temp[0] = event.getRawX();
                    temp[1] = event.getRawY();
                    bOut = false;
                    slide_type = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int offsetX = (int) (event.getRawX() - temp[0]);
                    int offsetY = (int) (event.getRawY() - temp[1]);
                    // Offsets are measured from ACTION_DOWN, and only the last ACTION_MOVE
                    // decides. Over 50 px on both axes marks the gesture as diagonal, and the
                    // release then returns false. For example, (80,10) is horizontal, giving
                    // handleType(2), and (10,80) is vertical, giving handleType(3).
                    if (Math.abs(offsetX) > 50 && Math.abs(offsetY) > 50)
                        bOut = true;
                    else if (Math.abs(offsetX) > 50)
                        slide_type = 1;
                    else if (Math.abs(offsetY) > 50)
                        slide_type = 2;
                    else
                        slide_type = 0;
                    break;
                case MotionEvent.ACTION_UP:
                    if (bOut)
                        return false;
                    else {
                        if (slide_type <= 0)
                            return false;
                        else if (slide_type == 1) {
                            // Returning true consumes the release, so a slide is not also handled
                            // as a click.
                            handleType(2);
                            return true;
                        } else if (slide_type == 2) {
                            handleType(3);
                            return true;
                        } else
                            return false;
                    }
            }
            return false;
        }
    };

    /**
     * Only type 1 has a case. A tap shows the toast only when the reader state is -1 and
     * MimiApplication.isAudioOn is false.
     */
    public void handleType(int type) //1：单击   2：左右滑动  3:上下滑动
    {
        switch (type) {
            case 1:
                if (rfidState == -1 && !MimiApplication.isAudioOn) {
                    ToastUtil.showShort(this, "\u8bf7\u63d2\u5165\u8bfb\u5361\u5668!");
                }
                break;

        }
    }

    /**
     * Stores the last drop point in the same center form that onCreate reads back and passes to
     * refreshView.
     */
    private void savePoint() {
        SPUtil.put(SuspensionService.this, X, point.x);
        SPUtil.put(SuspensionService.this, Y, point.y);
    }

}
