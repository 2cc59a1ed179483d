/*
 * Draws a vertical strip of index labels and turns touches on it into label callbacks. Each label
 * gets a slot. Its height is the view height less 100 pixels, divided by the label count and
 * capped at maxItemHeight. onDraw and dispatchTouchEvent compute the same slot, so a touch at y
 * picks the label drawn there. Touch handling sets selectedIndex and touching, and onDraw reads
 * them to highlight the chosen label and grey the background while a finger is down.
 */
package com.mpaas.mriver.jsapi.city.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.jsapi.R;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class BladeView extends View {
    private OnItemClickListener listener;
    /**
     * Default labels until setLetters replaces the whole array; slot height depends on its length.
     */
    String[] letters = { "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z" };
    /**
     * Index of the highlighted label, or -1 when no touch is active.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean touching = false;
    /**
     * Upper bound on slot height in pixels, so a short label list does not spread over a tall
     * view.
     */
    int maxItemHeight = 0;

    public BladeView(Context context) {
        super(context);
        initView();
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        // Twice the large label text size, so a slot is at most two text heights tall.
        this.maxItemHeight = (int) (2 * getResources().getDimension(R.dimen.MR_BL_LARGE));
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(touching) {
            canvas.drawColor(Color.parseColor("#D7D7D7"));
        }
        int height = getHeight() - 100; // Margin at top and bottom
        int width = getWidth();
        // Example: a 1100 px tall view with 26 labels gives (1100 - 100) / 26 = 38 px per slot,
        // kept unless maxItemHeight is smaller.
        int singleHeight = height / letters.length;
        if(singleHeight > maxItemHeight) {
            singleHeight = maxItemHeight;
        }
        int halfWidth = width / 2;
        // 根据index绘制不同字体颜色的索引文字
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color.parseColor("#8e8e8e"));
            if(height < 400) {
                paint.setTextSize(getResources().getDimension(R.dimen.MR_BL_SMALL)); // 设置字体大小
            }
            else {
                paint.setTextSize(getResources().getDimension(R.dimen.MR_BL_LARGE)); // 设置字体大小
            }
            paint.setAntiAlias(true); // 设置画笔抗锯齿
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff")); // 设置选中时的字体颜色
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = halfWidth - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i, so label i fills the band from
            // singleHeight*i to singleHeight*(i+1), the same band the touch handler maps back to
            // i.
            float yPos = singleHeight * i + (singleHeight);
            canvas.drawText(letters[i], xPos, yPos, paint);
        }
        // The loop sets colour, size and anti-aliasing again on every pass, so clearing the paint
        // here leaves the next onDraw starting the same way.
        paint.reset();// 重置画笔
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();// 点击y坐标
        int oldChoose = selectedIndex;
        // Uses the same height minus the 100px margin as onDraw, so this slot height matches
        // the drawn one.
        int singleHeight = (getHeight() - 100) / letters.length;
        if(singleHeight > maxItemHeight) {
            singleHeight = maxItemHeight;
        }
        // Truncating division maps y to a slot: with 38 px slots, y = 100 gives 2, which is C in
        // the default list. Values outside 0 to letters.length - 1 are ignored below.
        int chosen = (int) (y / singleHeight);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // Callbacks fire only when the finger enters a different slot, so dragging within
                // one label notifies once.
                if (oldChoose != chosen) {
                    if (chosen >= 0 && chosen < letters.length) {
                        notifyItemClick(chosen);
                        selectedIndex = chosen;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldChoose != chosen) {
                    if (chosen >= 0 && chosen < letters.length) {
                        notifyItemClick(chosen);
                        selectedIndex = chosen;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touching = false;
                // Clearing the index means the next touch on the same label notifies again.
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returning true for every action keeps the rest of the gesture coming to this view after
        // ACTION_DOWN.
        return true;
    }
    /**
     * 向外公开的方法
     */
    public void setOnItemClickListener(OnItemClickListener
                                               onItemClickListener) {
        this.listener = onItemClickListener;
    }
    /**
     * 回调方法
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    public interface OnItemClickListener {
        void onItemClick(String string);
    }

    /**
     * Hands the label text, not its index, to the listener; without a listener, touches still move
     * the highlight.
     */
    private void notifyItemClick(int item) {
        if (listener != null) {
            listener.onItemClick(letters[item]);
        }
    }

}
