/*
 * Draws a small numbered badge that can be pulled away from a fixed anchor on a red, stretchy
 * connector. A touch that starts on the badge sets isClicked, and moves then update movePosition.
 * Each redraw puts the badge there and, while the pull stays under 200 px, draws two circles
 * joined by the curved neck that drawPath builds. Lifting the finger clears isClicked, so the
 * badge snaps back to the anchor given by setPoint.
 */
package com.elmerio.xichelapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmerio.xichelapp.R;

public class WaterView extends FrameLayout {

    public WaterView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        imageView = new ImageView(getContext());
        path = new Path();
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        movePosition = new PointF();

        textView = new TextView(getContext());
        textView.setBackgroundResource(R.drawable.bac_point_water);
        textView.setPadding(dp2px(context, 6), dp2px(context, 2), dp2px(context, 6), dp2px(context, 2));
        textView.setTextSize(9);
        textView.setTextColor(Color.WHITE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        textView.setLayoutParams(params);
        addView(textView);
    }

    /**
     * Must be called before the view is touched or drawn, because both read initPosition.
     */
    public void setPoint(float x, float y) {
        initPosition = new PointF(x, y);
    }

    public void setText(String num) {
        textView.setText(num);
    }

    /**
     * Adding 0.5 before the cast rounds to the nearest pixel, e.g. 6 dp at density 2.75 is 16.5 +
     * 0.5 = 17 px.
     */
    public static int dp2px(Context context, float dpValues) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValues * scale + 0.5f);
    }

    private PointF initPosition, movePosition;
    private Paint paint;
    private Path path;

    private TextView textView;
    private ImageView imageView;
    private boolean isClicked = false;
    /**
     * Radius of both circles and of the neck; it starts at 20, and drawPath lowers it by one for
     * each 30 px of pull.
     */
    private float aRedio = 20;
    private boolean isOut = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (isOut) {
                }
                isClicked = false;
                break;
            case MotionEvent.ACTION_DOWN:
                // DOWN starts from the anchor again, so a point left from an earlier drag is not
                // drawn.
                movePosition.set(initPosition.x, initPosition.y);
                // The badge bounds and the touch point are both in screen coordinates, so the hit
                // test works wherever the view sits.
                Rect rect = new Rect();
                int[] location = new int[2];
                textView.getLocationOnScreen(location);
                rect.left = location[0];
                rect.top = location[1];
                rect.right = location[0] + textView.getWidth();
                rect.bottom = location[1] + textView.getHeight();
                if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    isClicked = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // getX/getY are relative to the view, which matches the canvas that dispatchDraw
                // draws on.
                movePosition.set(event.getX(), event.getY());
                break;
        }
        postInvalidate();
        // Returning true keeps the gesture here, so MOVE and UP events follow the DOWN.
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        if (isClicked) {
            // Centres the badge on the finger; super.dispatchDraw runs after the red shapes, so
            // the badge is drawn on top of them.
            textView.setX(movePosition.x - textView.getWidth() / 2);
            textView.setY(movePosition.y - textView.getHeight() / 2);
            drawPath();
            if (!isOut) {
                canvas.drawCircle(initPosition.x, initPosition.y, aRedio, paint);
                canvas.drawCircle(movePosition.x, movePosition.y, aRedio, paint);
                canvas.drawPath(path, paint);
            }
        } else {
            textView.setX(initPosition.x - textView.getWidth() / 2);
            textView.setY(initPosition.y - textView.getHeight() / 2);
        }


        canvas.restore();
        super.dispatchDraw(canvas);
    }

    public void drawPath() {
        float moveX, moveY;
        moveX = movePosition.x - initPosition.x;
        moveY = movePosition.y - initPosition.y;

        float distance = (float) Math.sqrt(Math.pow(moveX, 2) + Math.pow(moveY, 2));
        // E.g. a 150 px pull gives 20 - 5 = 15; at 200 px the radius is about 13.3 and the
        // connector stops being drawn.
        aRedio = 20 - distance / 30;
        if (distance >= 200) {
            isOut = true;
        } else {
            isOut = false;
        }


        // offsetX/offsetY form a vector of length aRedio at right angles to the line from anchor
        // to finger, so points 1 and 4 sit on the anchor circle's edge and points 2 and 3 on the
        // finger circle's edge.
        double radian = Math.atan(moveY / moveX);
        float offsetX = (float) (aRedio * Math.sin(radian));
        float offsetY = (float) (aRedio * Math.cos(radian));
        float x1 = initPosition.x - offsetX;
        float y1 = initPosition.y + offsetY;
        float x2 = movePosition.x - offsetX;
        float y2 = movePosition.y + offsetY;
        float x3 = movePosition.x + offsetX;
        float y3 = movePosition.y - offsetY;
        float x4 = initPosition.x + offsetX;
        float y4 = initPosition.y - offsetY;
        float x5 = (initPosition.x + movePosition.x) / 2;
        float y5 = (initPosition.y + movePosition.y) / 2;

        path.reset();
        path.moveTo(x1, y1);
        // Both curves are pulled toward the midpoint, which pinches the band into a narrow neck
        // between the two circles.
        path.quadTo(x5, y5, x2, y2);
        path.lineTo(x3, y3);
        path.quadTo(x5, y5, x4, y4);
        path.lineTo(x1, y1);
    }
}
