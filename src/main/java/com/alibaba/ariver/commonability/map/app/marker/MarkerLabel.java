/*
 * Draws a map marker as one bitmap: a rounded text bubble with a small pointed tail, stacked above
 * an optional icon. bindData reads the text, colors, font size, corner radius and padding from a
 * JSON object, converts the sizes from dip to pixels and sets up the shared text paint. measure
 * then sizes the bubble from the text bounds, and sizes the whole bitmap to the wider of bubble
 * and icon. getBitmapImpl paints bubble, text and icon in turn and passes the bitmap to the
 * callback. The calls must run in that order, since each step reads fields that the previous one
 * sets.
 */
package com.alibaba.ariver.commonability.map.app.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 带气泡的 label 标记
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerLabel extends MarkerStyle {
    private Bitmap mMarkerIcon;
    private int mMarkerWidth;
    private int mMarkerHeight;

    private int mFontSize;
    private int mBorderRadius;
    private int mBgColor;
    private int mTextColor;
    private String mContent;
    private int mPadding;
    //上下的padding 和内容大小的比例为 1/2
    private int mTopBottomPadding;
    // marker 的气泡尺寸
    private int mBubbleWidth;
    private int mBubbleHeight;
    private Paint mTextPaint;

    // 气泡尾巴直角边的尺寸
    private int mBubbleTailSize;
    // 气泡和 marker 之间的空隙
    private int mBubbleMargin;

    /**
     * A null icon is accepted and counted as zero by zero, so the layout becomes the bubble alone
     * and drawMarkerIcon draws nothing.
     */
    MarkerLabel(H5MapContainer context, Bitmap markerIcon) {
        super(context);
        this.mMarkerIcon = markerIcon;
        if (mMarkerIcon != null) {
            this.mMarkerWidth = markerIcon.getWidth();
            this.mMarkerHeight = markerIcon.getHeight();
        } else {
            this.mMarkerWidth = 0;
            this.mMarkerHeight = 0;
        }

        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
        mTextPaint.setTypeface(font);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(DimensionUtil.dip2px(getContext(), 1.5F));
    }

    @Override
    MarkerStyle bindData(JSONObject data) {
        Context context = getContext();
        if (context != null) {
            mContent = data.getString("content");

            mTextColor = H5MapUtils.convertRGBAColor(data.getString("color"));
            float fontSize = H5MapUtils.getFloatValue(data, "fontSize", 14.0F);
            mFontSize = DimensionUtil.dip2px(context, fontSize);
            float borderRadius = H5MapUtils.getFloatValue(data, "borderRadius", 20.0F);
            mBorderRadius = DimensionUtil.dip2px(context, borderRadius);
            mBgColor = H5MapUtils.convertRGBAColor(data.getString("bgColor"), 0xffffffff);
            float padding = H5MapUtils.getFloatValue(data, "padding", 10.0F);
            mPadding = DimensionUtil.dip2px(context, padding);

            // The padding above and below the text is half the font size in pixels, so a 28px font
            // gets 14px above and 14px below.
            mTopBottomPadding = mFontSize / 2;
            mBubbleTailSize = DimensionUtil.dip2px(context, 4);
            mBubbleMargin = DimensionUtil.dip2px(context, 5);
            mTextPaint.setColor(mTextColor);
            mTextPaint.setTextSize(mFontSize);
        }
        return this;
    }

    @Override
    boolean measure() {
        Rect bounds = new Rect();
        mTextPaint.getTextBounds(mContent, 0, mContent.length(), bounds);
        // The bubble height counts the tail but not the gap to the icon. Example: text bounds
        // 100x20, padding 20, vertical padding 14 and tail 8 give a 140x56 bubble.
        mBubbleWidth = bounds.width() + mPadding * 2;
        mBubbleHeight = bounds.height() + mTopBottomPadding * 2 + mBubbleTailSize;
        // With a 40x40 icon and a 10px margin, the example above gives a bitmap of 140x106.
        this.mMeasuredWidth = Math.max(mBubbleWidth, mMarkerWidth);
        this.mMeasuredHeight = bounds.height() + mTopBottomPadding * 2 + mBubbleTailSize + mMarkerHeight + mBubbleMargin;
        return true;
    }

    @Override
    void getBitmapImpl(Callback callback) {
        // Pixels not covered by the bubble or the icon stay transparent. The bubble is painted
        // first so the text lands on top of its fill.
        Bitmap bmp = Bitmap.createBitmap(this.mMeasuredWidth, this.mMeasuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        drawBubble(canvas);
        drawText(canvas);
        drawMarkerIcon(canvas);
        callback.call(bmp, 0);
    }

    private void drawMarkerIcon(Canvas canvas) {
        if (mMarkerIcon != null) {
            Paint mCirclePaint = new Paint();
            mCirclePaint.setAntiAlias(true);
            // A wider bubble centres the icon under it. A 140px bubble and a 40px icon give deltaX
            // 50.
            int deltaX = mMarkerWidth >= mBubbleWidth ? 0 : (mBubbleWidth - mMarkerWidth) / 2;
            int saveBefore = canvas.save();
            canvas.translate(deltaX, mBubbleHeight + mBubbleMargin);
            canvas.drawBitmap(mMarkerIcon, 0, 0, mCirclePaint);
            canvas.restoreToCount(saveBefore);
        }
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Centres the text metrics inside the body above the tail. Because top is negative,
        // subtracting (top+bottom)/2 from the body's midpoint moves the baseline down.
        int baseLineY = (int) ((mBubbleHeight - mBubbleTailSize) / 2 - top / 2 - bottom / 2);
        // Uses the same shift as drawBubble, so the text stays in a bubble that is centred over a
        // wider icon.
        int deltaX = mBubbleWidth >= mMarkerWidth ? 0 : (mMarkerWidth - mBubbleWidth) / 2;
        canvas.drawText(mContent, mPadding + deltaX, baseLineY, mTextPaint);
    }

    private void drawBubble(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mBgColor);
        paint.setAlpha(255);
        RectF rectf = new RectF();
        // The rounded body leaves out the strip at the bottom that is kept for the tail.
        rectf.set(0, 0, mBubbleWidth, mBubbleHeight - mBubbleTailSize);

        int deltaX = mBubbleWidth >= mMarkerWidth ? 0 : (mMarkerWidth - mBubbleWidth) / 2;
        int saveBefore = canvas.save();
        canvas.translate(deltaX, 0);
        canvas.drawRoundRect(rectf, mBorderRadius, mBorderRadius, paint);

        // 直角边的长度, 计算矩形对角线的长度
        // 计算三角形的(x, y)
        int tailLeftX = mBubbleWidth / 2;
        // The tail is a square with half-side tailSize, rotated 45 degrees. Its centre sits
        // tailSize*sqrt(2) above the bubble bottom, so the lower corner reaches about
        // mBubbleHeight. With a tail of 8, the centre is 11px up and the corner reaches 11.3px
        // down.
        int tailLeftY = mBubbleHeight - (int) (mBubbleTailSize * Math.sqrt(2));
        rectf.set(tailLeftX - mBubbleTailSize, tailLeftY - mBubbleTailSize,
                tailLeftX + mBubbleTailSize, tailLeftY + mBubbleTailSize);
        int saved = canvas.save();
        canvas.rotate(45, rectf.centerX(), rectf.centerY());
        canvas.drawRoundRect(rectf, 2, 2, paint);
        canvas.restoreToCount(saved);
        // Undoes the horizontal shift so that drawText and drawMarkerIcon work in unshifted
        // coordinates.
        canvas.restoreToCount(saveBefore);
    }
}
