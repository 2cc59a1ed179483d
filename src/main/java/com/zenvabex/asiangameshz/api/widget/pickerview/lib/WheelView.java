/*
 * Keeps one selected index over a WheelAdapter and draws up to five rows centred on it. Every
 * change of selection from the user goes through scrollBy, which wraps or clamps the index and
 * then calls the selection listener. Touch handling only records where a press began and decides
 * on release how many rows to move; the scrolling flag is true from press until release or cancel.
 */
package com.zenvabex.asiangameshz.api.widget.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvabex.asiangameshz.api.widget.pickerview.adapter.WheelAdapter;
import com.zenvabex.asiangameshz.api.widget.pickerview.listener.OnItemSelectedListener;

/**
 * 滚轮选择器：选中项居中显示，上下拖动按行滚动，点按上半部或下半部选上一项或下一项，
 * 点击（无位置）选下一项。有联动滚轮（setWv）时，滚动中的滚轮不可用（选定后由选中监听恢复），
 * 联动的滚轮有一个不可用时本滚轮不滚动。
 */
public class WheelView extends View {
    /**
     * The view height is split into this many rows, and the middle row (offset 0) shows the
     * selection.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * An index into the adapter. setAdapter resets it to 0, and setCurrentItem stores whatever it
     * is given, so callers must pass an index inside the list.
     */
    private int currentItem;
    private boolean cyclic;
    private boolean hide;
    private boolean isStop;
    private boolean scrolling;
    private float downY;
    /**
     * Empty by default, so scrollBy neither checks nor disables anything until setWv is called.
     */
    private WheelView[] linked = new WheelView[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
        setClickable(true);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Resets to 0 because the old index may not fit the new list; callers set the wanted item
        // afterwards.
        currentItem = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * @param hide true 时只显示选中项
     */
    public void setHide(boolean hide) {
        this.hide = hide;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setIsStop(boolean isStop) {
        this.isStop = isStop;
    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * 滚轮正在拖动时为 true
     */
    public boolean isScrolling() {
        return scrolling;
    }

    /**
     * 与本滚轮联动的滚轮：它们滚动时本滚轮不动
     */
    public void setWv(WheelView... wheels) {
        linked = wheels;
    }

    private int count() {
        // No adapter counts as zero items, which makes scrollBy and onDraw return at once.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    /**
     * 滚动 steps 行（负数向上），停下后通知选中
     */
    public void scrollBy(int steps) {
        int n = count();
        if (n == 0 || steps == 0) {
            return;
        }
        // If any linked wheel is disabled, the whole step is dropped, including the listener call.
        for (WheelView wheel : linked) {
            if (!wheel.isEnabled()) {
                return;
            }
        }
        if (linked.length > 0) {
            setEnabled(false);
        }
        int next = currentItem + steps;
        // Example with cyclic set, 12 items, current index 1 and steps -3: next is -2, -2 % 12 is
        // -2, adding 12 gives 10. Without cyclic the same step clamps to 0.
        currentItem = cyclic ? ((next % n) + n) % n : Math.max(0, Math.min(n - 1, next));
        invalidate();
        // The listener fires even when clamping left the index unchanged, for example when
        // stepping down past the last item.
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
    }

    @Override
    public boolean performClick() {
        super.performClick();
        // On the last item of a non-cyclic wheel, a click steps back one; with a single item, the
        // -1 clamps back to index 0.
        scrollBy(cyclic || currentItem < count() - 1 ? 1 : -1);
        return true;
    }

    private float itemHeight() {
        // Before layout the height is 0, so the row height falls back to twice the text size
        // instead of 0.
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : paint.getTextSize() * 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                scrolling = true;
                // Returning true on down is what makes the matching up event arrive here.
                return true;
            case MotionEvent.ACTION_UP:
                scrolling = false;
                float dy = event.getY() - downY;
                // A drag of at least half a row scrolls whole rows against the finger: a 90px
                // downward drag with 60px rows rounds 1.5 to 2 and scrolls -2. A shorter move is
                // treated as a tap, stepping by the tapped row's distance from the centre: with
                // height 300, y=40 gives round(-110/60) = -2, and a tap at the centre gives 0,
                // which scrollBy ignores.
                if (Math.abs(dy) >= itemHeight() / 2) {
                    scrollBy(-Math.round(dy / itemHeight()));
                } else {
                    scrollBy(Math.round((event.getY() - getHeight() / 2f) / itemHeight()));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                scrolling = false;
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = count();
        if (n == 0) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(Color.parseColor("#E6E6E6"));
        // The two lines mark the top and bottom edges of the centre row.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        // Integer division makes the offsets -2 to 2 for five rows.
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            if (hide && offset != 0) {
                continue;
            }
            int index = currentItem + offset;
            if (cyclic) {
                index = ((index % n) + n) % n;
            } else if (index < 0 || index >= n) {
                continue;
            }
            Object item = adapter.getItem(index);
            paint.setColor(offset == 0 ? Color.parseColor("#333333") : Color.parseColor("#A0A0A0"));
            // Subtracting half of ascent plus descent centres the glyphs vertically on the row's
            // middle.
            float y = centerY + offset * h - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(item), getWidth() / 2f, y, paint);
        }
    }
}
