/*
 * Draws a horizontal strip made of an optional start bitmap, a run of repeated tile bitmaps and an
 * optional end bitmap, all decoded from styled attributes at the tailHeight pixel height. On each
 * draw it fits as many whole tiles as the current width allows. When that width is not an exact
 * fit, it shrinks its own layout width to start plus tiles plus end and requests a new layout.
 * Once a draw has recorded a width, onMeasure forces that width and also sets it on the parent's
 * layout params.
 */
package com.cybenia.ash.init.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.cybenia.ash.init.R;
import com.cybenia.utils.BitmapUtils;

public class RepeatTailView extends View {

    private int startWidth = 0;
    private int endWidth = 0;
    private int mainWidth = 0;

    private Bitmap startImage;
    private Bitmap endImage;
    private Bitmap image;

    /**
     * Target pixel height read from tailHeight; it is -1 when the attribute is absent, and then no
     * bitmaps are decoded.
     */
    private int height;
    /**
     * Ширина на которую нарисовалось View
     */
    private int viewWidth = 0;


    public RepeatTailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public RepeatTailView(Context context) {
        this(context, null);
    }

    public RepeatTailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RepeatTailView, 0, 0);
        int startImageDrawable = a.getResourceId(R.styleable.RepeatTailView_startImage, -1);
        int imageDrawable = a.getResourceId(R.styleable.RepeatTailView_tileImage, -1);
        int endImageDrawable = a.getResourceId(R.styleable.RepeatTailView_endImage, -1);

        height = a.getDimensionPixelSize(R.styleable.RepeatTailView_tailHeight, -1);
        a.recycle();

        createScaledDrawables(startImageDrawable, imageDrawable, endImageDrawable);
    }

    private void createScaledDrawables(int startImageDrawable, int imageDrawable, int endImageDrawable) {
        // Each bitmap is decoded against height with MAIN_SIDE.HEIGHT, and its resulting width is
        // kept for the layout math; a missing resource id (-1) leaves that piece at width 0.
        if (height > 0) {


            if (startImageDrawable > 0) {
                startImage = BitmapUtils.decodeSampledBitmapFromResource(getContext(), startImageDrawable, 0, height, BitmapUtils.MAIN_SIDE.HEIGHT);
                startWidth = startImage.getWidth();
            }
            if (imageDrawable > 0) {
                image = BitmapUtils.decodeSampledBitmapFromResource(getContext(), imageDrawable, 0, height, BitmapUtils.MAIN_SIDE.HEIGHT);
                mainWidth = image.getWidth();
            }
            if (endImageDrawable > 0) {
                endImage = BitmapUtils.decodeSampledBitmapFromResource(getContext(), endImageDrawable, 0, height, BitmapUtils.MAIN_SIDE.HEIGHT);
                endWidth = endImage.getWidth();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero until the first onDraw, so the first measure pass uses the default behaviour.
        if (viewWidth != 0) {
            // Держим нужную ширину; without a height attribute the height comes from the spec,
            // as on the first pass.
            setMeasuredDimension(viewWidth, this.height > 0 ? this.height : getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
            // установка нужной ширины для контейнера
            if (getParent() != null) {
                ((View) getParent()).getLayoutParams().width = viewWidth;
                ((View) getParent()).requestLayout();
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();

        viewWidth = getWidth();
        if (w > 0) {
            // Width left for tiles after the start and end pieces. For example, with start 10, end
            // 10, tile 20 and width 105, this gives 85 with remainder 5, so w becomes 80 and
            // viewWidth 100. Four tiles are drawn at x 10, 30, 50 and 70, and the end piece at x
            // 90.
            w -= (startWidth + endWidth);
            getWidth();
            int count = 0;
            if (mainWidth > 0) {
                int mod = w % mainWidth;
                if (mod != 0) {
                    w = (w / mainWidth) * mainWidth;
                    viewWidth = w + (startWidth + endWidth);
                    // Shrinking to a whole number of tiles triggers a new layout; the next measure
                    // pass then uses viewWidth.
                    getLayoutParams().width = viewWidth;
                    requestLayout();
                }
                count = w / mainWidth;
                for (int i = 0; i < count; i++) {
                    canvas.drawBitmap(image, startWidth + (mainWidth * i), 0, null);
                }
            }
            // The start piece is drawn at x 0 and the end piece right after the last tile; with no
            // tile image, count stays 0, so the end sits directly after the start.
            if (startWidth > 0) {
                canvas.drawBitmap(startImage, 0, 0, null);
            }
            if (endWidth > 0) {
                canvas.drawBitmap(endImage, startWidth + (mainWidth * count), 0, null);
            }

        }

    }
}
