/*
 * Creates a promotion activity from a marketing template and attaches a generated poster image to
 * it. init stores the context and template and picks a QR landing URL by template alias. It then
 * queues a task on PosterHDGenerator that downloads the background and preview images, draws a
 * 521×521 QR code and prepares the generator, which sets isInit. generateRemoteActivity posts the
 * creation. On op 1 the QR code is rebuilt with the new activity id and the poster is composed,
 * and the file path comes back through EventHandler to be uploaded. The uploaded URL is then saved
 * with an edit request, and the callback gets the local poster path. The cancel flag is checked
 * between steps, and one loading dialog is reused and retitled across them.
 */
package com.elmerio.xichelapp.utils.helpers;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.elmerio.xichelapp.R;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.callback.CommonCallback;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.entity.MarketingTemplate;
import com.elmerio.xichelapp.entity.MessageWrapper;
import com.elmerio.xichelapp.utils.BitmapUtil;
import com.elmerio.xichelapp.utils.BitmapUtils;
import com.elmerio.xichelapp.utils.DPUtil;
import com.elmerio.xichelapp.utils.HttpUtils;
import com.elmerio.xichelapp.utils.LogUtil;
import com.elmerio.xichelapp.utils.PosterHDGenerator;
import com.elmerio.xichelapp.utils.ToastUtil;
import com.elmerio.xichelapp.view.DialogView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingTemplateActivityHelper {

    /**
     * The what code EventHandler uses to carry a composed poster into the upload step.
     */
    private static final int EVENT_UPLOAD_POSTER_PICTURE = 100;

    private MarketingTemplate mTemplate;
    /**
     * The same generator prepared in init is later given the activity-specific QR code and a new
     * file name before composing.
     */
    private final PosterHDGenerator HDGenerator = new PosterHDGenerator();
    private List<String> explainDataArray;
    private Dialog loadingDialog;
    private EventHandler mHandler;
    private boolean canceled;
    private Context mContext;
    private String qrCodeUrl;
    private CommonCallback callback;
    /**
     * This is volatile because it is written inside the task passed to executeTask and read
     * through isInit by other threads.
     */
    private volatile boolean isInit;

    /**
     * Each call builds a new, independent helper; nothing is shared between them.
     */
    public static MarketingTemplateActivityHelper getHelper() {
        return new MarketingTemplateActivityHelper();
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so the helper has to be
     * constructed on a Looper thread such as the main thread.
     */
    public MarketingTemplateActivityHelper() {
        this.mHandler = new EventHandler(this);
    }

    /**
     * This must run before generateRemoteActivity, which dereferences mTemplate and extends
     * qrCodeUrl. Variable.getShop() must be non-null. An example is alias "zhongshan_renbao",
     * which gives WXAPP_HOST + "/zhongshanqrcode/?shop_id=" + the shop id.
     */
    public void init(final Context context, final MarketingTemplate template) {
        this.mTemplate = template;
        this.mContext = context;
        final String back_ground_img_url = mTemplate.getBack_ground_img_url();
        final String view_img_url = mTemplate.getView_img_url();

        if ("zhongshan_renbao".equals(mTemplate.getAlias())) {
            this.qrCodeUrl = Constants.WXAPP_HOST + "/zhongshanqrcode/?shop_id=" + Variable.getShop().get_id();
        } else {
            this.qrCodeUrl = Constants.WXAPP_HOST + "/activityqrcode/?shop_id=" + Variable.getShop().get_id();
        }
        // explainDataArray is filled before the task is queued so that the task passes the current
        // list to HDGenerator.init.
        getExplainDataArray();

        // A local copy is captured because the qrCodeUrl field later gains an activity_id
        // parameter.
        final String finalQrCodeUrl = qrCodeUrl;
        HDGenerator.executeTask(new Runnable() {
            @Override
            public void run() {
                // The name uses whole seconds; for example, 5000 ms gives "mimi_poster_5.jpg".
                String fileName = "mimi_poster_" + System.currentTimeMillis() / 1000 + ".jpg";
                Bitmap bgBitmap = BitmapUtils.download(context, back_ground_img_url, false, -1, -1);
                Bitmap viewImgBitmap = BitmapUtils.download(context, view_img_url, false, -1, -1);

                Bitmap qrBitmap = null;
                try {
                    // If QR encoding fails, qrBitmap stays null and is still passed to the
                    // generator's init.
                    qrBitmap = BitmapUtil.create2DCode(finalQrCodeUrl, null, 521, 521);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
                isInit = HDGenerator.init(context, bgBitmap, viewImgBitmap, qrBitmap, explainDataArray, fileName);
            }
        });

    }

    public void setCallback(CommonCallback callback) {
        this.callback = callback;
    }

    /**
     * The existing list is kept when the service detail or its items are missing or empty. The
     * method returns null if no list has ever been set.
     */
    public List<String> getExplainDataArray() {
        MarketingTemplate.Data serviceDetail = mTemplate.getService_detail();
        if (serviceDetail != null && serviceDetail.getItem() != null
                && !serviceDetail.getItem().isEmpty()) {
            this.explainDataArray = serviceDetail.getItem();
        }
        return explainDataArray;
    }

    /**
     * postParam becomes the request body and gains promotion_name; temp_id goes in the query. When
     * canceled, nothing is sent and no dialog is shown.
     */
    public void generateRemoteActivity(final HashMap<String, Object> postParam) {
        HashMap<String, String> map = new HashMap<>();
        map.put("temp_id", mTemplate.get_id());
        if (postParam != null) {
            postParam.put("promotion_name", mTemplate.getName());
        }

        if (canceled) return;
        // With update false, any earlier dialog is closed and a new one is created and shown.
        showLoading("活动创建中..", false);

        HttpUtils.post(mContext, "/api/promotion_activitie/shop_create_promotion_by_template", map, postParam, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result) {
                try {
                    // JSON or QR errors close the dialog and show a failure toast. An HTTP failure
                    // only closes the dialog.
                    parseActivityResult(result, postParam);
                } catch (JSONException | WriterException e) {
                    e.printStackTrace();
                    dismissLoading();
                    toast("活动创建失败");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
            }
        });
    }

    /**
     * This runs on the handler's thread with the composed poster path, and the upload progress
     * reports are ignored.
     */
    private void uploadPosterPicture(final String posterUri, final String activityId, final HashMap<String, Object> postParam) {
        if (canceled) {
            dismissLoading();
            return;
        }

        showLoading("海报上传中..", true);
        DPUtil.uploadImage(mContext, posterUri, "promotion", "", "", 0, new DPUtil.GetDataProgressCallBack() {

            @Override
            public void onSuccess(Object result) {
                toast("海报上传成功");
                // The upload result is treated as the remote picture URL.
                String pictureUrl = (String) result;
                updateActivityPoster(pictureUrl, posterUri, activityId, postParam);
            }

            @Override
            public void onFailed(String message) {
                dismissLoading();
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
            }
        });
    }

    /**
     * The uploaded URL is added to the same body used for creation, so the edit resends every
     * creation field plus poster_img_url; p_id goes in the query. The dialog is retitled before
     * the cancel check.
     */
    private void updateActivityPoster(String promotionPosterUrl, final String posterUri, String activityId, HashMap<String, Object> postParam) {
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("p_id", activityId);
        postParam.put("poster_img_url", promotionPosterUrl);

        showLoading("活动更新中..", true);
        if (canceled) {
            dismissLoading();
            return;
        }
        HttpUtils.post(mContext, "/api/promotion_activitie/shop_edit_promotion_by_template", map2, postParam, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object result) {
                dismissLoading();
                if (callback != null) {
                    // The callback receives the local poster path, not the uploaded URL.
                    callback.onCallback(posterUri);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissLoading();
            }
        });

    }

    /**
     * op 1 means created. op 0, which is also what a missing op reads as, means failed. Any other
     * value, for example 2, is shown as the activity limit being reached.
     */
    private void parseActivityResult(Object result, HashMap<String, Object> postParam) throws JSONException, WriterException {
        JSONObject object = new JSONObject(String.valueOf(result));
        int op = object.optInt("op");
        String promotionId = object.optString("promotion_id");
        if (op == 1) {
            // The activity id becomes an extra query parameter, giving
            // ".../activityqrcode/?shop_id=S&activity_id=P".
            qrCodeUrl += "&activity_id=" + promotionId;
            LogUtil.d("打印二维码链接 --------- " + qrCodeUrl);
            Bitmap qrBitmap = BitmapUtil.create2DCode(qrCodeUrl, null, 521, 521);
            HDGenerator.setQrCode(qrBitmap);

            generateLocalPoster(promotionId, postParam);
        } else if (op == 0) {
            dismissLoading();
            toast("活动创建失败，请重试");
        } else {
            dismissLoading();
            toast("活动次数已达上限");
        }

    }

    private void generateLocalPoster(final String activityId, final HashMap<String, Object> postParam) {
        // Each composition gets its own file name instead of reusing the one from init.
        String fileName = "mimi_poster_" + System.currentTimeMillis() / 1000 + ".jpg";
        HDGenerator.setFileName(fileName);

        HDGenerator.composePicture(new PosterHDGenerator.Callback() {
            @Override
            public void onThreadResult(String result) {
                MessageWrapper wrapper = new MessageWrapper();
                wrapper.setItem1(activityId);
                wrapper.setItem2(result);
                wrapper.setItem3(postParam);

                // The result goes through mHandler so that the upload and the dialog work run on
                // the handler's Looper thread.
                Message.obtain(mHandler, EVENT_UPLOAD_POSTER_PICTURE, wrapper).sendToTarget();
            }
        });
    }

    public void setTemplateTextData(List<String> textData) {
        if (this.HDGenerator != null) {
            // Text changes go straight to the generator and apply to the next composition.
            this.HDGenerator.setTextData(textData);
        }
    }

    public boolean isInit() {
        return isInit;
    }

    /**
     * Only a flag is set: requests already running keep going, and each later step checks the flag
     * and stops.
     */
    public void cancel() {
        this.canceled = true;
    }

    /**
     * With update true, the current dialog is kept (or one is created if there is none), its
     * tv_title text is changed, and it is shown if hidden. VdsAgent is told about every show.
     */
    void showLoading(String text, boolean update) {
        if (!update) {
            dismissLoading();
        }

        if (loadingDialog == null) {
            loadingDialog = DialogView.loadingDialog(mContext, text);
        }
        if (!update) {
            loadingDialog.show();
            VdsAgent.showDialog(loadingDialog);
        } else {
            TextView textView = loadingDialog.findViewById(R.id.tv_title);
            textView.setText(text);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
                VdsAgent.showDialog(loadingDialog);
            }
        }
    }

    void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The field is cleared so the next showLoading builds a fresh dialog.
        loadingDialog = null;
    }

    private void toast(String text) {
        ToastUtil.showShort(mContext, text);
    }

    /**
     * The weak reference stops queued messages from keeping the helper alive. A message is dropped
     * if the helper has been collected or canceled.
     */
    private static class EventHandler extends Handler {

        WeakReference<MarketingTemplateActivityHelper> reference;

        public EventHandler(MarketingTemplateActivityHelper helper) {
            this.reference = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (reference == null || reference.get() == null) return;
            MarketingTemplateActivityHelper helper = reference.get();
            switch (msg.what) {
                case EVENT_UPLOAD_POSTER_PICTURE:
                    MessageWrapper messageWrapper = (MessageWrapper) msg.obj;
                    String activityId = messageWrapper.getItem1().toString();
                    String url = (String) messageWrapper.getItem2();
                    // item3 is the postParam map that generateLocalPoster placed in the wrapper.
                    HashMap<String, Object> postParam = (HashMap<String, Object>) messageWrapper.getItem3();

                    if (helper.canceled) return;

                    helper.uploadPosterPicture(url, activityId, postParam);
                    break;
            }
            super.handleMessage(msg);
        }
    }

}
