package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.elmerio.xichelapp.dao.DataCallBack;
import com.elmerio.xichelapp.view.multiImage.imageloader.MultiImageSelActivity;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

/**
 * Picking one picture (camera or album) for a form, and pictures as bytes / base64 for the
 * recognition services.
 */
public class ImageUtils {

    /**
     * Opens the picture picker for one picture (camera allowed); the picked path comes to
     * callBack.onSuccess. title names what is picked; type 1 is a person's photo, 0 anything else.
     */
    public static void getImage(Context context, String title, int type, DataCallBack callBack) {
        MultiImageSelActivity.setCallBack(callBack);
        Intent intent = new Intent(context, MultiImageSelActivity.class);
        intent.putExtra("maxPic", 1);
        intent.putExtra("param_support_capture", true);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static byte[] imageToBytes(String path) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return new byte[0];
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String imageByteToBase64(byte[] bytes) {
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /** The picture at path, or else the bitmap, as base64 JPEG. */
    public static String imgToBase64(String path, Bitmap bitmap) {
        Bitmap source = bitmap;
        if (StringUtils.isNotBlank(path)) {
            source = BitmapFactory.decodeFile(path);
        }
        if (source == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        source.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return imageByteToBase64(out.toByteArray());
    }
}
