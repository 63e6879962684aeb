/*
 * Composes a poster bitmap: a copy of the background gets a content panel and a QR code drawn at
 * fixed fractions of its size, then lines of wrapped text stacked from the QR code's top edge
 * downward, and the result is saved through FileUtil. init must succeed before composePicture does
 * anything; composePicture then runs computeSize and draw on one lazily created single-thread
 * executor and hands the saved path to the callback on that worker thread. Sizes are recomputed
 * for each composition, so bitmaps or text swapped in through the setters are measured fresh.
 */
package com.elmerio.xichelapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PosterHDGenerator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // 内容底布与底图高度宽度比
    private static final float contentBacHeightRatio = 0.307f;
    private static final float contentBacWidthRatio = 0.801f;
    // 二维码在整个图中的比例
    private static final float qrCodeWidthRatio = 0.165f;
    // 二维码在整个图中的X，Y比例
    private static final float qrCodeXRatio = 0.69f;
    private static final float qrCodeYRatio = 0.713f;
    // 内容底布在整个图中的X，Y比例
    private static final float contentBacXRatio = 0.099f;
    private static final float contentBacYRatio = 0.646f;
    // 文本开始位置在整个图中的X，Y比例
    private static final float textXRatio = 0.136f;
    private static final float textYRatio = 0.713f;

    // 二维码左上角位置
    private int qrCodeTop;
    private int qrCodeLeft;
    // 二维码宽度
    private int qrCodeWidth;
    // 文本起始位置
    private int textInitTop;
    private int textLeft;
    // 文本行间距
    private final int textVSpacing = 23;
    // 底布高度+左上角位置
    private int contentBacHeight;
    private int contentBacLeft;
    private int contentBacTop;
    private int contentBacWidth;

    //底图，最底层
    private Bitmap mBackground;
    //内容底图,在底图之上，文字之下
    private Bitmap mContentBac;
    //二维码，在底图之上，文字之下
    private Bitmap mQrCode;
    // 默认文字大小
    private int textSize = 72;
    private List<String> textArray;
    // 输出图像保存名
    private String fileName;
    private Context context;
    private boolean isInit;
    private ExecutorService service;
    public static final String JPG = ".jpg";
    public static final String WEBP = ".webp";
    public static final String PNG = ".png";

    public boolean init(Context context, Bitmap background, Bitmap contentBac, Bitmap qrCode, List<String> text,
                        String fileName) {
        // Rejects missing bitmaps and any file name that is blank or lacks one of the three listed
        // extensions, leaving isInit as it was.
        if (background == null || contentBac == null || qrCode == null || StringUtils.isBlank(fileName) || !(fileName
                .endsWith(PNG) || fileName.endsWith(WEBP) || fileName.endsWith(JPG))) {
            return false;
        }
        this.context = context;
        this.mBackground = background;
        this.mContentBac = contentBac;
        this.mQrCode = qrCode;
        this.fileName = fileName;
        setTextData(text);
        isInit = true;
        return true;
    }

    public void setQrCode(Bitmap qrCode) {
        this.mQrCode = qrCode;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTextData(List<String> text) {
        textArray = (text == null ? new ArrayList<String>() : text);
    }

    /**
     * 在工作线程执行任务
     *
     * @param work
     */
    public void executeTask(Runnable work) {
        // Shares the executor with composePicture; with a single thread, submitted work runs one
        // task at a time in submission order.
        service = getService();
        service.submit(work);
    }

    /**
     * 耗时操作放入工作线程
     */
    public void composePicture(final Callback callback) {
        // Without a successful init the call returns silently and the callback is never invoked,
        // and when it is invoked it runs on the executor thread, not the main thread.
        if (!isInit) {
            return;
        }
        getService().submit(new Runnable() {
            @Override
            public void run() {
                computeSize();
                String result = draw();
                if (callback != null) {
                    callback.onThreadResult(result);
                }
            }
        });
    }

    private ExecutorService getService() {
        if (service == null) {
            service = Executors.newSingleThreadExecutor();
        }
        return service;
    }

    /**
     * 计算基本的尺寸大小
     */
    private void computeSize() {
        textPaint.setTextSize(textSize);
        if (mBackground != null) {
            int h = mBackground.getHeight();
            int w = mBackground.getWidth();
            if (mContentBac != null) {
                // Example with a 1000 by 2000 background: panel at left 99, top 1292, size 801 by
                // 614; QR code 165 square at left 690, top 1426; text starts at left 136, top
                // 1426, level with the QR code's top.
                contentBacTop = (int) (contentBacYRatio * h);
                contentBacLeft = (int) (contentBacXRatio * w);
                contentBacWidth = (int) (w * contentBacWidthRatio);
                contentBacHeight = (int) (h * contentBacHeightRatio);
            }
            if (mQrCode != null) {
                qrCodeWidth = (int) (qrCodeWidthRatio * w);
                qrCodeTop = (int) (qrCodeYRatio * h);
                qrCodeLeft = (int) (qrCodeXRatio * w);
            }
            textLeft = (int) (w * textXRatio);
            textInitTop = (int) (textYRatio * h);
        }
    }

    /**
     * 绘制元图
     *
     * @return
     */
    private String draw() {
        // Drawing needs a mutable bitmap, so the background is copied and the original stays
        // untouched.
        Bitmap bmap = mBackground.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = decorateCanvas(bmap);
        int height = textInitTop;
        for (String mText : textArray) {
            int staticLayoutWidth = qrCodeLeft - textLeft;
            // Continuing the example, the base width is 690 - 136 = 554; blocks starting above
            // 1426 + 165 = 1591 get 536 so they stop 18 pixels short of the QR code, and lower
            // blocks get 719, reaching the QR code's right edge.
            if (height < qrCodeTop + qrCodeWidth) {
                // 当前行与二维码并排，与二维码留出间距
                staticLayoutWidth -= 18;
            } else {
                // 当前行处在二维码的外面绘制
                staticLayoutWidth += qrCodeWidth;
            }
            // Each block moves the next start down by its wrapped height plus textVSpacing, so a
            // string that wraps pushes later ones lower.
            height += (drawSingleLineData(canvas, mText, staticLayoutWidth, height) + textVSpacing);
        }
        return FileUtil.savePicture(context, bmap, fileName, Bitmap.CompressFormat.PNG);
    }

    private Canvas decorateCanvas(Bitmap bmap) {
        Canvas canvas = new Canvas(bmap);
        // With a null source rectangle the whole bitmap is scaled into the target rectangle, so
        // panel and QR images of any size are stretched to the computed boxes.
        canvas.drawBitmap(mContentBac, null, new Rect(contentBacLeft, contentBacTop,
                contentBacLeft + contentBacWidth, contentBacTop + contentBacHeight), paint);
        canvas.drawBitmap(mQrCode, null, new Rect(qrCodeLeft, qrCodeTop,
                qrCodeLeft + qrCodeWidth, qrCodeTop + qrCodeWidth), paint);
        return canvas;
    }

    /**
     * 渲染每一行文本数据
     *
     * @return 返回文本的渲染高度，便于定位
     */
    private int drawSingleLineData(Canvas canvas, String dataString, int width, int heightDif) {
        // Saving and restoring around the translate keeps each block's offset from adding onto the
        // next.
        int save = canvas.save();
        canvas.translate(textLeft, heightDif);
        StaticLayout layout = generateStaticLayout(dataString, width);
        layout.draw(canvas);
        canvas.restoreToCount(save);
        return layout.getHeight();
    }

    @NonNull
    private StaticLayout generateStaticLayout(String dataString, int width) {
        StaticLayout staticLayout;
        // From API 23 the builder with its default line spacing is used; older releases use the
        // constructor with a 1.25 spacing multiplier, so the same text can come out taller there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            staticLayout = StaticLayout.Builder.obtain(dataString, 0, dataString.length(), textPaint, width)
                    .build();
        } else {
            staticLayout = new StaticLayout(dataString, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.25f, 0f,
                    true); // spacingmult = 1.25f,spacingAdd = 0f
        }
        return staticLayout;
    }

    public interface Callback {
        void onThreadResult(String filePath);
    }
}
