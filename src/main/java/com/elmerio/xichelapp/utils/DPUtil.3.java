package com.elmerio.xichelapp.utils;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elmerio.xichelapp.application.Constants;
import com.elmerio.xichelapp.application.MimiApplication;
import com.elmerio.xichelapp.application.Variable;
import com.elmerio.xichelapp.cache.ACache;
import com.elmerio.xichelapp.callback.DataProgerssCallBack;
import com.elmerio.xichelapp.callback.HttpRequestCallBack;
import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.dao.OnObjectCallBack;
import com.elmerio.xichelapp.entity.Award;
import com.elmerio.xichelapp.entity.Business;
import com.elmerio.xichelapp.entity.Categorie;
import com.elmerio.xichelapp.entity.Image;
import com.elmerio.xichelapp.entity.Product;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * 数据提供·类
 */
@Deprecated
public class DPUtil {

    public interface GetDataProgressCallBack {
        void onSuccess(Object object);
        void onFailed(String message);
        void onProgress(long progress, long max);
    }

    public interface GetArryDataCallBack {
        /**
         * from, count and total describe the page delivered. count is the number of items in it
         * and total is the full result size.
         */
        void onSuccess(Object object, int from, int count, int total);
        void onFailed(String message);
    }

    public interface GetDataCallBack {
        void onSuccess(Object object);
        void onFailed(String message);
    }

    /**
     * 获取商户列表（含相册）
     * @param context
     * @param callBack
     */
    public static void getBusinessGalleriesByBusiness(final Context context, final DPUtil.GetArryDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        param.put("is_need_gallery", "1");
        HttpUtils.get(context, Constants.API_BUSINESS, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                // Parsing runs on a new thread, so callBack.onSuccess and the parse-failure
                // onFailed are called off the caller's thread. The callback must switch threads
                // itself before touching views.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object1 = new JSONObject(object.toString());
                            ArrayList<Business> businesses =  new Business().getBussinessByJsonArr(object1.getJSONArray("businesses"));
                            // The callback runs inside the try. An exception thrown by the
                            // callback itself is caught and reported as onFailed("") after the
                            // success call.
                            if (businesses != null) {
                                // The whole list comes back as one page: from is 0, and count and
                                // total both equal the list size.
                                callBack.onSuccess(businesses, 0,businesses.size(),businesses.size());
                            }else{
                                callBack.onFailed("");
                            }
                        } catch (Exception e) {
                            callBack.onFailed("");
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    public static void uploadImage(final Context mContext, String imagePath, final String category, final String order_id, final String image_alias,
                                   final int image_sort, final GetDataProgressCallBack callBack) {
        // A URL is taken as already uploaded and returned unchanged. Only local paths are
        // compressed and sent.
        if(StringUtils.isUrlString(imagePath)){
            callBack.onSuccess(imagePath);
        }else {
            BitmapUtil.compressPicture(mContext, imagePath, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String newFilePath = (String) object;
                    final File file = new File(newFilePath);
                    HashMap<String, String> param = new HashMap<>();
                    param.put("appid", Constants.appid);
                    param.put("category", category);
                    // order_id is optional and left out when blank.
                    if (!StringUtils.isBlank(order_id)) {
                        param.put("order_id", order_id);
                    }
                    // image_sort is sent only together with a non-blank image_alias. It is ignored
                    // when no alias is given.
                    if (!StringUtils.isBlank(image_alias)) {
                        param.put("image_alias", image_alias);
                        param.put("image_sort", image_sort + "");
                    }
                    HashMap<String, File> fileParam = new HashMap<>();
                    try {
                        fileParam.put("image_file", file);
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "文件上传失败");
                        return;
                    }
                    HashMap<String, File> files = new HashMap<>();
                    files.put("image_file", file);
                    HttpUtils.upLoad(mContext, Constants.API_UPLOAD_IMAGE, param, files, new DataProgerssCallBack() {
                        @Override
                        public void onSuccess(final Object object) {

                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                String url = jsonObject.getString("url");
                                callBack.onSuccess(url);
                            } catch (Exception e) {
                                callBack.onFailed("");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            callBack.onFailed(errorMessage);

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            // Division binds first, so 5% of count is held back from current, and
                            // early values are clamped at 0. For example, count 1000 and current
                            // 500 give 500 - 50 = 450. Note that count goes in the first argument
                            // of onProgress and the adjusted value in the second.
                            long progress = current - count / 20;
                            if (progress < 0) {
                                progress = 0;
                            }
                            callBack.onProgress(count, progress);
                        }

                    });
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    // The compression error message is replaced by a fixed text.
                    callBack.onFailed("图片压缩失败");
                }
            });
        }
    }

    /**
     * 上传图片，请求参数由调用方传入
     * @param mContext
     * @param param
     * @param callBack
     */
    public static void uploadImage(final Context mContext, String imagePath, final HashMap<String,String> param, final GetDataProgressCallBack callBack) {
        if(StringUtils.isUrlString(imagePath)){
            callBack.onSuccess(imagePath);
        }else {
            BitmapUtil.compressPicture(mContext, imagePath, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String newFilePath = (String) object;
                    final File file = new File(newFilePath);
                    // The caller's map is modified in place, and appid is written into it. A map
                    // reused across calls keeps this key.
                    param.put("appid", Constants.appid);
                    HashMap<String, File> fileParam = new HashMap<>();
                    try {
                        fileParam.put("image_file", file);
                    } catch (Exception e) {
                        ToastUtil.showShort(mContext, "文件上传失败");
                        return;
                    }
                    HashMap<String, File> files = new HashMap<>();
                    files.put("image_file", file);
                    HttpUtils.upLoad(mContext, Constants.API_UPLOAD_IMAGE, param, files, new DataProgerssCallBack() {
                        @Override
                        public void onSuccess(final Object object) {

                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                String url = jsonObject.getString("url");
                                callBack.onSuccess(url);
                            } catch (Exception e) {
                                callBack.onFailed("");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            callBack.onFailed(errorMessage);

                        }

                        @Override
                        public void onLoading(long count, long current) {
                            long progress = current - count / 20;
                            if (progress < 0) {
                                progress = 0;
                            }
                            callBack.onProgress(count, progress);
                        }

                    });
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    callBack.onFailed("图片压缩失败");
                }
            });
        }
    }

    /**
     * 智能识别目前只支持本地照片，网络地址直接返回
     */
    public static void uploadImageForAutoRecognition(final Context context, String imagePath, String userAutoId, int type, final boolean isFront,final GetDataProgressCallBack callBack) {
        // A URL is handed straight back without compression or recognition, so the caller receives
        // the path, not a recognition result.
        if (StringUtils.isUrlString(imagePath)) {
            LogUtil.d("mimi路径有误");
            callBack.onSuccess(imagePath);
        } else {
            final HashMap<String, String> param = new HashMap<>();
            param.put("user_auto_id", userAutoId);
            // Caller types map to server types: 1 to "1", 2 and 8 to "3", 7 to "2". Any other type
            // sends no "type" field at all.
            switch (type) {
                case 1:
                    param.put("type", "1");
                    break;
                case 2:
                    param.put("type", "3");
                    break;
                case 7:
                    param.put("type", "2");
                    break;
                case 8:
                    param.put("type", "3");
                    break;
            }
            // Front sends side "1"; anything else sends "2".
            param.put("side", isFront ? "1" : "2");
            BitmapUtil.compressPicture(context, imagePath, new DataCallBack() {
                @Override
                public void onSuccess(Object object) {
                    String newFilePath = (String) object;
                    final File file = new File(newFilePath);
                    param.put("appid", Constants.appid);
                    HashMap<String, File> files = new HashMap<>();
                    files.put("file", file);
                    HttpUtils.upLoad(context, "/api/autos/distinguish_driving_license", param, files, new DataProgerssCallBack() {
                        @Override
                        public void onSuccess(final Object object) {

                            try {
                                JSONObject jsonObject = new JSONObject(object.toString());
                                if(jsonObject.getString("rt").equals("1")){
                                    new Gson();
                                    // getString throws when the key is absent, so a missing key
                                    // ends in the catch below with an empty message. On success
                                    // the whole raw response text is passed on, not the parsed
                                    // object.
                                    if(jsonObject.getString("distinguishDrivingInfo") == null){
                                        callBack.onFailed(jsonObject.getString("message"));
                                    }else{
                                        callBack.onSuccess(object.toString());
                                    }
                                }else{
                                    callBack.onFailed(jsonObject.getString("message"));
                                }
                            } catch (Exception e) {
                                callBack.onFailed("");
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, String errorMessage) {
                            callBack.onFailed(errorMessage);
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            long progress = current - count / 20;
                            if (progress < 0) {
                                progress = 0;
                            }
                            callBack.onProgress(count, progress);
                        }

                    });
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    callBack.onFailed("图片压缩失败");
                }
            });
        }
    }

    /**
     * Uploads run one at a time, since the next one starts only inside the previous callback. The
     * method consumes the caller's imagePaths list by removing the head each round, and appends
     * each returned URL to the caller's imageUrls. A failed image is dropped without any report.
     * The final onSuccess passes imageUrls, which holds only the successes plus whatever the list
     * held before.
     */
    public static void uploadMulitImage(final Context context, final String zone, final ArrayList<String> imageUrls, final List<String> imagePaths, final GetDataProgressCallBack callBack) {
        if (imagePaths == null || imagePaths.isEmpty()) {
            callBack.onSuccess(imageUrls);
            return;
        }
        uploadImage(context, imagePaths.get(0), zone, "", "", 0, new GetDataProgressCallBack() {
            @Override
            public void onSuccess(Object object) {
                imageUrls.add(object.toString());
                imagePaths.remove(0);
                // Total is successes plus remaining, so failed images drop out of it. With three
                // paths, a first success reports (3, 1). If the second then fails and the third
                // succeeds, the report is (2, 2).
                callBack.onProgress(imageUrls.size() + imagePaths.size(), imageUrls.size());
                uploadMulitImage(context, zone, imageUrls, imagePaths, callBack);
            }

            @Override
            public void onFailed(String message) {
                imagePaths.remove(0);
                uploadMulitImage(context, zone, imageUrls, imagePaths, callBack);
            }

            @Override
            public void onProgress(long progress, long max) {

            }
        });
    }

    /**
     * 上传视频
     * @param context
     * @param image
     * @param callBack
     */
    public static void uploadVideo(final Context context, Image image, String category, final GetDataProgressCallBack callBack) {
        // image must be non-null. For a URL, the same Image object is returned. Otherwise getUrl
        // is read as a local file path, uploaded without compression, and a new Image is returned.
        if (StringUtils.isUrlString(image.getUrl())) {
            callBack.onSuccess(image);
        } else {
            final HashMap<String, String> param = new HashMap<>();
            final File file = new File(image.getUrl());
            param.put("appid", Constants.appid);
            param.put("category", category);
            HashMap<String, File> fileParam = new HashMap<>();
            fileParam.put("video_file", file);
            HttpUtils.upLoad(context, Constants.API_UPLOAD_VIDEO, param, fileParam, new DataProgerssCallBack() {
                @Override
                public void onSuccess(final Object object) {

                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String url = jsonObject.getString("url");
                        // The first-frame URL is optional. It stays null when the response lacks
                        // it, without failing the upload.
                        String first_frame_url = null;
                        try {
                            first_frame_url = jsonObject.getString("first_frame_url");
                        } catch (Exception e) {
                        }
                        Image image = new Image();
                        image.setUrl(url);
                        image.setFirst_frame_url(first_frame_url);
                        callBack.onSuccess(image);
                    } catch (Exception e) {
                        callBack.onFailed("");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    LogUtil.d("fail   " + errorMessage);
                    callBack.onFailed(errorMessage);
                }

                @Override
                public void onLoading(long count, long current) {
                    long progress = current - count / 20;
                    if (progress < 0) {
                        progress = 0;
                    }
                    LogUtil.d("doing" + count + "    " + progress);
                    callBack.onProgress(count, progress);
                }

            });
        }
    }

    /**
     * 上传音频
     * @param context
     * @param image
     * @param callBack
     */
    public static void uploadAudio(final Context context, Image image, String category, final GetDataProgressCallBack callBack) {
        // Same flow as uploadVideo, but with the audio endpoint and the "audio_file" field. The
        // same Image object is returned for a URL.
        if (StringUtils.isUrlString(image.getUrl())) {
            callBack.onSuccess(image);
        } else {
            final HashMap<String, String> param = new HashMap<>();
            final File file = new File(image.getUrl());
            param.put("appid", Constants.appid);
            param.put("category", category);
            HashMap<String, File> fileParam = new HashMap<>();
            fileParam.put("audio_file", file);
            HttpUtils.upLoad(context, Constants.API_UPLOAD_AUDIO, param, fileParam, new DataProgerssCallBack() {
                @Override
                public void onSuccess(final Object object) {

                    try {
                        JSONObject jsonObject = new JSONObject(object.toString());
                        String url = jsonObject.getString("url");
                        // The first-frame URL is read for audio too. It stays null when the
                        // response lacks it.
                        String first_frame_url = null;
                        try {
                            first_frame_url = jsonObject.getString("first_frame_url");
                        } catch (Exception e) {
                        }
                        Image image = new Image();
                        image.setUrl(url);
                        image.setFirst_frame_url(first_frame_url);
                        callBack.onSuccess(image);
                    } catch (Exception e) {
                        callBack.onFailed("");
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    LogUtil.d("fail   " + errorMessage);
                    callBack.onFailed(errorMessage);
                }

                @Override
                public void onLoading(long count, long current) {
                    long progress = current - count / 20;
                    if (progress < 0) {
                        progress = 0;
                    }
                    LogUtil.d("doing" + count + "    " + progress);
                    callBack.onProgress(count, progress);
                }

            });
        }
    }

    public static void getAwards(final Context context, final GetDataCallBack callBack) {
        final Gson gson = new Gson();
        //互动 奖品列表
        final ACache aCache = MimiApplication.getCache();
        Award award1 = null;
        try {
            award1 = gson.fromJson(aCache.getAsJSONObject("award").toString(), Award.class);
        } catch (Exception e) {
        }
        // A cached award answers at once, with no request. Any exception while reading or parsing
        // the cache leaves award1 null and falls through to the network.
        if (award1 != null) {
            callBack.onSuccess(award1);
        } else {
            HashMap<String, String> param = new HashMap<>();
            param.put("appid", Constants.appid);
            HttpUtils.get(context, Constants.API_AWARDS, param, new HttpRequestCallBack() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        final JSONObject response = new JSONObject(object.toString());
                        final Award award = gson.fromJson(response.toString(), Award.class);
                        if (award != null) {
                            // The callback runs before the cache write. If the callback throws,
                            // the catch reports onFailed and the response is not cached.
                            callBack.onSuccess(award);
                            // Cached under "award" with lifetime 3600, so calls within that time
                            // are served from the cache.
                            aCache.put("award", response, 3600);
                        } else {
                            callBack.onFailed("");
                        }
                    } catch (Exception e) {
                        callBack.onFailed("");
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorMessage) {
                    callBack.onFailed("");
                }

            });
        }
    }

    public static void cancelPushCid(final Context context, final GetDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        // The provider is fixed and the cid is read at call time. A failure drops the server
        // message and reports an empty one.
        param.put("provider", "igetui");
        param.put("cid", Variable.getCid());

        HttpUtils.get(context, Constants.API_CANCEL_PUSH_CID, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed("");
            }
        });
    }

    public static void logOut(final Context context, final GetDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);

        HttpUtils.get(context, Constants.API_LOGOUT, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                // Failure details are dropped, and the callback gets an empty message.
                callBack.onFailed("");
            }

        });
    }

    /**
     * The callback can get onSuccess twice, first with the local categories and then with the
     * network list. A failed local read is ignored. A network failure still reports onFailed, even
     * after the local success.
     */
    public static void getCategories(final Context context, final OnObjectCallBack callBack) {
        // 先返回本地缓存的分类，再从网络刷新
        new Categorie().get(new OnObjectCallBack() {
            @Override
            public void onSuccess(Object object) {
                callBack.onSuccess(object);
            }

            @Override
            public void onFailed(String message) {
            }
        });

        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        param.put("p_id", "-1");
        param.put("is_statistic", "1");

        HttpUtils.get(context, Constants.API_CATEGORIES, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject response = new JSONObject(object.toString());
                            ArrayList<Categorie> categories = new Gson().fromJson(response.getJSONArray("categories").toString(), new TypeToken<ArrayList<Categorie>>() {}.getType());
                            // The network result is saved locally before it is delivered, so the
                            // next call's local read returns this list.
                            new Categorie().save(context, categories, true);
                            callBack.onSuccess(categories);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }
                        super.run();
                    }
                }.start();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    public static void getProducts(final Context context, int from, int count, String keyword,ArrayList<String> category_list,final GetArryDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        String category = "";
        param.put("from", from + "");
        param.put("count", count + "");
        if (!StringUtils.isBlank(keyword)) {
            param.put("keywords", keyword + "");
        }
        // Items are joined with commas and the trailing comma is trimmed, so ["a", "b"] becomes
        // "a,b". An empty or null list sends no category_list.
        if(category_list != null && !category_list.isEmpty()){
            for (int i = 0; i < category_list.size(); i++) {
                    category += category_list.get(i) + ",";
            }
            param.put("category_list", category.substring(0, category.length() - 1));
        }

        HttpUtils.get(context, Constants.API_PRODUCTS, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            final JSONObject response = new JSONObject(object.toString());
                            final ArrayList<Product> products = gson.fromJson(response.getJSONArray("products").toString(),new TypeToken<ArrayList<Product>>() {}.getType());
                            // from, count and total come from the response rather than the
                            // request, so the callback gets the server's paging values.
                            int from = response.getInt("from");
                            int count = response.getInt("count");
                            int total = response.getInt("total");
                            callBack.onSuccess(products, from, count, total);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }

                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    public static void getHotProducts(final Context context, int from, int count, String keyword,ArrayList<String> category_list,final GetArryDataCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        String category = "";
        param.put("from", from + "");
        param.put("count", count + "");
        if (!StringUtils.isBlank(keyword)) {
            param.put("keywords", keyword + "");
        }
        // Same joining as getProducts: ["a", "b"] becomes "a,b". Only the endpoint differs.
        if(category_list != null && !category_list.isEmpty()){
            for (int i = 0; i < category_list.size(); i++) {
                category += category_list.get(i) + ",";
            }
            param.put("category_list", category.substring(0, category.length() - 1));
        }

        HttpUtils.get(context, Constants.API_BEST_SELLER, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            Gson gson = new Gson();
                            final JSONObject response = new JSONObject(object.toString());
                            final ArrayList<Product> products = gson.fromJson(response.getJSONArray("products").toString(),new TypeToken<ArrayList<Product>>() {}.getType());
                            int from = response.getInt("from");
                            int count = response.getInt("count");
                            int total = response.getInt("total");
                            callBack.onSuccess(products, from, count, total);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }

                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }

    public static void getProductDetails(final Context context,String pid, final OnObjectCallBack callBack) {
        HashMap<String, String> param = new HashMap<>();
        param.put("appid", Constants.appid);
        param.put("product_id", pid);

        HttpUtils.get(context, Constants.API_PRODUCT_DETAIL, param, new HttpRequestCallBack() {

            @Override
            public void onSuccess(final Object object) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final JSONObject response = new JSONObject(object.toString());
                            // getJSONObject throws when "product" is absent, so a missing product
                            // ends in onFailed("").
                            Product product = new Gson().fromJson(response.getJSONObject("product").toString(), Product.class);
                            // The sku is always overwritten with this unit text, whatever the
                            // server sent.
                            product.setSku("件");
                            callBack.onSuccess(product);
                        } catch (Exception e) {
                            callBack.onFailed("");
                            e.printStackTrace();
                        }

                        super.run();
                    }
                }.start();

            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                callBack.onFailed(errorMessage);
            }

        });
    }


}
