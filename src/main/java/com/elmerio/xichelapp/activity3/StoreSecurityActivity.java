/*
 * Shows a store security screen that plays one camera's stream at a time through LibVLC on a
 * SurfaceView, with a dialog to switch between the devices passed in by the launching intent.
 * Tapping the status text asks the server for a stream URL and then opens a web activity, resolves
 * a host with a second request, or plays the URL directly. Each play call starts a 500 ms
 * repeating monitor task that reads the player state, posts progress messages to MyHandler on the
 * main thread, and restarts playback when the stream ends. The url, progressCont, statusEnd and
 * isPlay fields are shared by the monitor task, the handler and the UI callbacks. Full-screen
 * buttons request an orientation change, and onConfigurationChanged resizes the video area to
 * match.
 */
package com.elmerio.xichelapp.activity3;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.activityMvp.VideoWebActivity;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.entity.Devices;
import com.elmerio.xichelapp.utils.DPUtils;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.StringUtils;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;
import com.elmerio.xichelapp.view.TouchAlphaAwsomeTextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_store_security)
public class StoreSecurityActivity extends BaseActivity {
	@ViewInject(R.id.title_bar)
	private View title_bar;
	@ViewInject(R.id.tv_title)
	private TextView tv_title;
	@ViewInject(R.id.back)
	private TouchAlphaAwsomeTextView back;
	@ViewInject(R.id.tv_deviceId)
	private TextView tv_deviceId;
	@ViewInject(R.id.tv_status)
	private TextView tv_status;
	@ViewInject(R.id.rl_back)
	private RelativeLayout rl_back;
	@ViewInject(R.id.notify1)
	private TextView notify1;
	@ViewInject(R.id.notify2)
	private TextView notify2;
	@ViewInject(R.id.ll_notify)
	private LinearLayout ll_notify;
	@ViewInject(R.id.fl_full)
	private FrameLayout fl_full;
	@ViewInject(R.id.ll_device)
	private LinearLayout ll_device;
	@ViewInject(R.id.surface_view)
	private SurfaceView surface_view;//视频
	@ViewInject(R.id.imFullScreen)
	private ImageView imFullScreen;//全屏按钮
	@ViewInject(R.id.imQuitScreen)
	private ImageView imQuitScreen;//退出全屏按钮
	/**
	 * The current device; its id, online flag and check flag drive the labels, the dialog's
	 * preselection and whether playback may start or restart.
	 */
	private Devices device;
	private MediaPlayer mediaPlayer;
	private String device_id;
	private LibVLC libVLC = null;
	/**
	 * Counts monitor ticks where the player state is 3 or lower, up to 31. MyHandler shows it as a
	 * percentage while it is below 30 and hides the notice once it reaches 30. It is reset to 0 on
	 * a device switch and on each restart.
	 */
	private int progressCont = 0;
	/**
	 * Counts ticks spent in state 6 or 7 while isPlay is false. At 21, about 10 seconds of 500 ms
	 * ticks, reStart is called and counting stops until a low-state tick resets it to 0.
	 */
	private int statusEnd = 0;
	private boolean isPlay = false;
	private MyHandler handler;
	private ScheduledExecutorService scheduledThreadPool;
	private ScheduledFuture<?> monitorTask;
	private List<Devices> devices;
	/**
	 * Offline threshold in seconds. With now = 1000, a heartbeat at 400 gives 600 and the device
	 * is marked offline, while a heartbeat at 401 gives 599 and it stays online.
	 */
	private int isLineTime = 10 * 60;
	
	private int control_type;
	/**
	 * Epoch seconds of the last device list fetch. It defaults to the moment the intent is read if
	 * the caller passed no "time" extra.
	 */
	private long interTime = 0;
	/**
	 * The last stream URL from the server. handlerShowStatus clears it, and a blank value makes
	 * MyHandler stop the monitor pool.
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("门店安防");
		rl_back.setBackgroundColor(getResources().getColor(R.color.col_97));
		// Expects the intent to carry a non-empty "devicesList", because the first entry becomes
		// the current device.
		getData();
		handler = new MyHandler(this);
		ArrayList<String> options = new ArrayList<>();
		// The player is built up front so surfaceCreated can attach it to the surface as soon as
		// the surface exists.
		libVLC = new LibVLC(getApplication(), options);
		mediaPlayer = new MediaPlayer(libVLC);
		scheduledThreadPool = Executors.newScheduledThreadPool(5);
		surface_view.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder surfaceHolder) {
				if (mediaPlayer == null) {
					return;
				}
				// The video is sized to the decor view's width and a 315 dp height, the same size
				// that play uses when it rebuilds the player.
				mediaPlayer.getVLCVout().setVideoSurface(surface_view.getHolder().getSurface(), surface_view.getHolder());
				mediaPlayer.getVLCVout().setWindowSize( getWindow().getDecorView().getWidth(), dip2px(getBaseContext(), 315));
				mediaPlayer.getVLCVout().attachViews();
				mediaPlayer.setScale(0);
				surface_view.getHolder().setFixedSize(getWindow().getDecorView().getWidth(), dip2px(getBaseContext(), 315));
			}

			@Override
			public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
				if (mediaPlayer != null) {
					// Detaching here stops VLC from rendering into a surface that is being torn
					// down; surfaceCreated reattaches it later.
					mediaPlayer.getVLCVout().detachViews();
				}
			}
		});
	}

	private void getData() {
		Intent intent = getIntent();
		if (intent != null) {
			devices = (List<Devices>) intent.getSerializableExtra("devicesList");
			interTime = intent.getLongExtra("time",System.currentTimeMillis() / 1000);
			control_type = intent.getIntExtra("control_type", 0);
			device = devices.get(0);
			device.setCheck(true);
			device_id = device.getUnique_id();
			tv_deviceId.setText(device_id);
			tv_status.setText(device.isLine()? "当前状态：正常":"当前状态：离线");
			LogUtil.d(device.toString());
		}
	}

	/**
	 * Refreshes the device list only when more than 180 s have passed since the last fetch. With
	 * interTime 1000, a tap at 1181 refetches and stores 1181, while a tap at 1180 reuses the
	 * cached list.
	 */
	@Event(2131296912)
	private void changeDevice(View view) {
		//获取打开视频是的时间 获取当前时间
		long nowTime = System.currentTimeMillis() / 1000;
		LogUtil.d((nowTime - interTime ) + "");
		if ((nowTime - interTime ) > ( 3 * 60 )) {//大于获取过后3分钟
			interTime = nowTime;
			getDeviceCamera(nowTime);
		}else {
			handlerShowStatus(nowTime);
		}
	}

	private void handlerShowStatus(long nowTime) {
		// Clearing url makes the next monitor tick reset the notice and shut down the pool through
		// MyHandler case 2, and it makes reStart do nothing.
		url = null;
		if(devices.size() > 0){
			for (int i = 0; i < devices.size(); i++) {
				// Entries without a heartbeat keep their previous online and check flags. An empty
				// list shows no dialog at all.
				if(devices.get(i).getDevice_last_heart_beat_time() != null) {
					LogUtil.d(nowTime - devices.get(i).getDevice_last_heart_beat_time().getSec() + "秒");
					if (nowTime - devices.get(i).getDevice_last_heart_beat_time().getSec() >= isLineTime) {
						devices.get(i).setLine(false);
					} else {
						devices.get(i).setLine(true);
					}
					// Only the entry whose id matches the current device is preselected in the
					// dialog.
					if (device != null && device.get_id().equals(devices.get(i).get_id())) {
						devices.get(i).setCheck(true);
					} else {
						devices.get(i).setCheck(false);
					}
				}
			}
			dialogShow();
		}
	}

	private void dialogShow() {
		// The callback receives the list as edited in the dialog. Choosing the current device
		// again only shows a toast.
		final Dialog dialog = DialogView.deviceSelect(this, "全部设备", "确定", "返回", devices, new DataCallBack() {
			@Override
			public void onSuccess(Object object) {
				devices = (List<Devices>) object;
				for (int i = 0; i < devices.size(); i++) {
					if (devices.get(i).isCheck()) {//设置选中的设备对象，
						if (devices.get(i).get_id().equals(device.get_id())) {
							ToastUtil.showShort(getBaseContext(), "该设备为当前设备，请更换选择");
						} else {
							device = null;
							device = devices.get(i);
							device_id = devices.get(i).getUnique_id();
							device.setCheck(true);
							tv_deviceId.setText(device_id);
							tv_status.setText(device.isLine()? "当前状态：正常":"当前状态：离线");
							// A playing player is released and set to null, so the next play call
							// builds a new one. Message 0 resets the notice, and playback waits
							// for another tap on the status text.
							if (mediaPlayer != null && mediaPlayer.isPlaying()) {
								mediaPlayer.stop();
								mediaPlayer.release();
								mediaPlayer = null;
							}
							progressCont = 0;
							handler.sendEmptyMessage(0);
						}
					}else {
						devices.get(i).setCheck(false);
					}
				}
			}
			@Override
			public void onFailure(int errorNo, String strMsg) {
			}
		});
		dialog.show();
	}

	private void getDeviceCamera(final long nowTime){
		DPUtils.getDeviceCamera(this, new DataCallBack() {
			@Override
			public void onSuccess(Object data) {
				JSONObject jsonObject = (JSONObject) data;
				// A missing "devices" array or a failed request leaves the list and dialog
				// untouched. Otherwise the parsed list replaces it and the dialog opens with
				// recomputed online flags.
				JSONArray array= jsonObject.optJSONArray("devices");
				if(array != null){
					Gson gson = new Gson();
					List<Devices> list = gson.fromJson(array.toString(), new TypeToken<ArrayList<Devices>>(){}.getType());
					devices.clear();
					devices = list;
					handlerShowStatus(nowTime);
				}
			}

			@Override
			public void onFailure(int i, String s) {

			}
		});
	}

	/**
	 * 视频播放打开全屏
	 *
	 * @param view
	 */
	@Event(R.id.imFullScreen)
	private void fullScreen(View view) {
		// Only the layout visibility and requested orientation change here; the video area is
		// resized in onConfigurationChanged.
		title_bar.setVisibility(View.GONE);
		imFullScreen.setVisibility(View.GONE);
		ll_device.setVisibility(View.GONE);
		back.setVisibility(View.VISIBLE);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			//设置为横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * 视频播放退出全屏
	 *
	 * @param view
	 */
	@Event({R.id.imQuitScreen, R.id.back})
	private void quitScreen(View view) {
		title_bar.setVisibility(View.VISIBLE);
		imQuitScreen.setVisibility(View.GONE);
		ll_device.setVisibility(View.VISIBLE);
		back.setVisibility(View.GONE);
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {//判断当前屏幕是否与你设置相同
			//设置为竖屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Rounds to the nearest pixel: 315 dp at density 1.5 gives 472.5 + 0.5 = 473.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		LogUtil.d(scale + "屏幕比例");
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//按横竖屏调整视频区域的宽高
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				WindowManager.LayoutParams attrs2 = this.getWindow().getAttributes();
				attrs2.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
				this.getWindow().setAttributes(attrs2);
				this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				// Landscape sets the frame and surface to the decor view's height as width and its
				// width as height, and passes the same size to VLC.
				fl_full.getLayoutParams().height = getWindow().getDecorView().getWidth();
				fl_full.getLayoutParams().width = getWindow().getDecorView().getHeight();
				if (mediaPlayer != null) {
					mediaPlayer.getVLCVout().setWindowSize(fl_full.getLayoutParams().width, fl_full.getLayoutParams().height);
					mediaPlayer.setScale(0);
				}
				FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(getWindow().getDecorView().getHeight(), getWindow().getDecorView().getWidth());
				surface_view.getHolder().setFixedSize(l.width, l.height);
				surface_view.setLayoutParams(l);
				imQuitScreen.setVisibility(View.VISIBLE);
				back.setVisibility(View.VISIBLE);
			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.getWindow().setAttributes(attrs);
				this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				// Portrait restores the 315 dp video height and clears the full-screen window
				// flags set for landscape.
				fl_full.getLayoutParams().height = dip2px(this, 315);
				fl_full.getLayoutParams().width = getWindow().getDecorView().getHeight();
				if (mediaPlayer != null) {
					mediaPlayer.getVLCVout().setWindowSize(fl_full.getLayoutParams().width, fl_full.getLayoutParams().height);
					mediaPlayer.setScale(0);
				}
				FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(fl_full.getLayoutParams().width, fl_full.getLayoutParams().height);
				surface_view.getHolder().setFixedSize(l.width, l.height);
				surface_view.setLayoutParams(l);
				imFullScreen.setVisibility(View.VISIBLE);
				LogUtil.d(surface_view.getLayoutParams().height + "hh" + surface_view.getLayoutParams().width);
			}
		}
	}

	@Event(R.id.tv_status)
	private void secureChannel(View view) {
		// Playback starts only when a device is selected and its online flag is true; otherwise an
		// offline device gets a toast.
		if (!StringUtils.isBlank(device_id)) {
			if (device.isLine()) {
				playVideo(device.getUnique_id());//播放视频
			} else {
				ToastUtil.showShort(this, "该设备离线，请更换设备");
			}
		}
	}

	private void playVideo(String device_id){
		HashMap<String,String> params = new HashMap<>();
		params.put("unique_id", device_id);
		HttpUtils.get(this,"/api/devices/get_device_rtsp", params, new HttpRequestCallBack() {
			@Override
			public void onSuccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					url = jsonObject.getString("url");//视频播放地址
					// The first fixed URL pattern is handed to VideoWebActivity instead of LibVLC.
					// The second pattern needs loadUrl to resolve an RTSP host first. Any other
					// URL is played directly.
					if(url.contains("http://video-vendor.example/api/config/video")){
						HashMap<String, Object> vauleBundle = new HashMap<>();
						vauleBundle.put("url", url);
						openActivity(VideoWebActivity.class, vauleBundle);
					}else if(url.contains("https://www.camera-vendor.example/pdns")){//单独的回放链接请求获取
						loadUrl(url);
					}else {
						play(url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}


	private void loadUrl(String liveUrl) {
		RequestParams entity = new RequestParams(liveUrl);
		LogUtil.d(liveUrl);
		entity.setMaxRetryCount(1);
		entity.setReadTimeout(60 * 1000);//1分钟
		x.http().get(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				LogUtil.d(s);
				String m3uUrl = "rtsp://" + s.replace("\n", "") + "/sub_stream_1";
				LogUtil.d(m3uUrl);
				play(m3uUrl);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {

			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	private void play(String m3uUrl) {
		try {
			// Every call tears down any existing player and its LibVLC instance and builds fresh
			// ones attached to the surface, so each stream starts from a clean player.
			if (mediaPlayer != null) {//资源被释放后再次打开
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
				if(libVLC != null) {
					libVLC.release();
					libVLC = null;
				}
			}
			if(libVLC == null) {
				ArrayList<String> options = new ArrayList<>();
				libVLC = new LibVLC(getApplication(), options);
			}
			if(mediaPlayer == null) {
				mediaPlayer = new MediaPlayer(libVLC);
				mediaPlayer.getVLCVout().setVideoSurface(surface_view.getHolder().getSurface(), surface_view.getHolder());
				mediaPlayer.getVLCVout().setWindowSize( getWindow().getDecorView().getWidth(), dip2px(getBaseContext(), 315));
				mediaPlayer.getVLCVout().attachViews();
				mediaPlayer.setScale(0);
				surface_view.getHolder().setFixedSize(getWindow().getDecorView().getWidth(), dip2px(getBaseContext(), 315));
			}
			final Media media = new Media(libVLC, Uri.parse(m3uUrl));
			mediaPlayer.setMedia(media);
			// After setMedia the player holds its own reference to the media, so the local
			// reference is released right away.
			media.release();
			mediaPlayer.play();
			// Starting playback always restarts the monitor task.
			runThread();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 线程处理进行监控
	 */
	private void runThread() {
		// Runs on a pool thread every 500 ms and reads and writes the shared progress fields
		// without synchronization.
		Thread themover = new Thread() {
			@Override
			public void run() {
				super.run();
				// Copying the player into a local keeps this tick working even if mediaPlayer is
				// set to null meanwhile.
				MediaPlayer player = mediaPlayer;
				if (player != null) {
					// While the state is 3 or lower, each tick raises progressCont by one, up to
					// 31, and posts message 2 so the percentage advances.
					if (player.getPlayerState() <= 3) {//判断状态进行窗口的显示
						if (progressCont <= 30) {
							statusEnd = 0;
							progressCont++;
							handler.sendEmptyMessage(2);
							isPlay = true;
						}
					}
					if (isPlay) {
						//停止播放状态
						if (player.getPlayerState() == 6 || player.getPlayerState() == 7) {//结束
							isPlay = false;
							reStart();
						}
					}
					if (!isPlay) {
						// While isPlay is false, the 21st consecutive ended tick triggers one more
						// restart.
						if (statusEnd < 21) {
							if (player.getPlayerState() == 6 || player.getPlayerState() == 7) {
								statusEnd++;
								if (statusEnd > 20) {
									reStart();
								}
							}
						}
					}
				}
			}

		};
		// Every call replaces the earlier 500 ms repeating task, which is cancelled first.
		if (monitorTask != null) {
			monitorTask.cancel(false);
		}
		// The pool can be null here after MyHandler case 2 or onDestroy has shut it down, so a new
		// one is created.
		if (scheduledThreadPool == null) {
			scheduledThreadPool = Executors.newScheduledThreadPool(5);
			monitorTask = scheduledThreadPool.scheduleAtFixedRate(themover, 0, 500, TimeUnit.MILLISECONDS);
		} else {
			monitorTask = scheduledThreadPool.scheduleAtFixedRate(themover, 0, 500, TimeUnit.MILLISECONDS);
		}

	}

	private void reStart() {
		LogUtil.d(url);
		// A restart happens only with a known URL, a selected device and an online flag. It posts
		// message 1 and reloads through the same branch that playVideo chose.
		if(StringUtils.isNotBlank(url)) {
			progressCont = 0;
			if (!StringUtils.isBlank(device_id)) {//设备不为空的情况
				if (device.isLine()) {
					if (url.contains("https://www.camera-vendor.example/pdns")) {
						handler.sendEmptyMessage(1);
						loadUrl(url);
					} else {
						handler.sendEmptyMessage(1);
						play(url);
					}
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing and resuming keep the same media; onStop stops the player and drops queued
		// handler messages.
		if(mediaPlayer != null) {
			mediaPlayer.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(mediaPlayer != null) {
			mediaPlayer.play();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if(mediaPlayer != null) {
			mediaPlayer.stop();
		}
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		// shutdown cancels the repeating monitor task, because scheduled executors drop periodic
		// tasks on shutdown by default.
		if (scheduledThreadPool != null) {
			scheduledThreadPool.shutdown();
			scheduledThreadPool = null;
		}
		libVLC.release();
		if(handler != null){
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * Runs UI updates posted by the monitor and the dialog. The weak reference lets a destroyed
	 * activity be collected, and messages arriving after that are ignored.
	 */
	private static class MyHandler extends Handler {
		//弱引用，解决内存不被释放问题
		private final WeakReference<StoreSecurityActivity> mActivty;

		private MyHandler(StoreSecurityActivity activity) {
			mActivty = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			StoreSecurityActivity activity = mActivty.get();
			if (activity != null) {
				switch (msg.what) {
					// Message 0 restores the idle notice: notify1 is shown, notify2 is emptied and
					// the gray background is set.
					case 0://出现加密通道...界面
						activity.ll_notify.setVisibility(View.VISIBLE);
						activity.notify1.setVisibility(View.VISIBLE);
						activity.notify2.setText("");
						activity.rl_back.setBackgroundColor(activity.getResources().getColor(R.color.col_97));
						break;
					case 1://出现正在构建加密通道...界面
						activity.ll_notify.setVisibility(View.VISIBLE);
						activity.notify1.setVisibility(View.VISIBLE);
						// With progressCont at 12 this reads "正在构建加密通道...12%".
						activity.notify2.setText("正在构建加密通道..." + activity.progressCont + "%");
						activity.rl_back.setBackgroundColor(activity.getResources().getColor(R.color.col_97));
						break;
					case 2:
						// A blank url means the device was switched or the list was reopened, so
						// the notice is reset and the monitor pool is shut down until the next
						// play call creates a new one.
						if(StringUtils.isNotBlank(activity.url)) {
							if (activity.progressCont < 30) {//加载过程中
								activity.ll_notify.setVisibility(View.VISIBLE);
								activity.notify1.setVisibility(View.GONE);
								activity.notify2.setText("正在构建加密通道..." + activity.progressCont + "%");
							} else {//加载结束
								activity.ll_notify.setVisibility(View.GONE);
								activity.rl_back.setBackground(null);
							}
						}else {
							activity.progressCont = 0;
							activity.handler.sendEmptyMessage(0);
							if (activity.scheduledThreadPool != null) {
								activity.scheduledThreadPool.shutdown();
								activity.scheduledThreadPool = null;
							}
						}
						break;
				}
			}
		}
	}
}
