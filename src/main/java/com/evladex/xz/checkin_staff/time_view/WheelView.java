/*
 * Custom view that draws items around currentItem and turns vertical drags into item changes.
 * onTouchEvent adds each drag to scrollOffset and turns every half row into a setCurrentItem step,
 * which wraps or clamps the index and notifies changing listeners. Release resets the offset, and
 * onDraw shifts each row by scrollOffset. Rows are twice the text size high, and five of them set
 * the preferred height. setAdapter must come before setCurrentItem, which reads the item count.
 */
package com.evladex.xz.checkin_staff.time_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * A wheel of the adapter's items: the current item in the middle, its neighbours above and below.
 * Dragging past half a row moves to the next item; release snaps back to the current one.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private int textSize;
	private float scrollOffset;
	private float lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 18sp converted to pixels, so the default follows the user's font scale.
		textSize = (int) (18 * context.getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		// Relayout is needed because the item height, and with it the measured height, is derived
		// from textSize.
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter.getItemsCount();
		// Worked case: with count 12 and cyclic set, index -1 gives (-1 % 12 + 12) % 12 = 11;
		// without cyclic the index is clamped to 0..count-1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Listeners fire only on a real change, so setting the same item again is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		return textSize * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for five rows of 2 × textSize, resolved against the parent's spec; the
		// width takes the default.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		// 选中行的底色
		paint.setColor(0x3333B5E5);
		canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		paint.setTextSize(textSize);
		int count = adapter.getItemsCount();
		// Runs from -3 to 3, one row beyond each visible edge, so rows sliding in during a drag
		// are already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = cyclic ? ((currentItem + i) % count + count) % count : currentItem + i;
			String text = adapter.getItem(index);
			// Null items are skipped and leave blank rows; NumericWheelAdapter returns null past
			// its ends.
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of descent plus ascent centres the glyphs on the row's midline.
			float y = centerY + i * itemHeight + scrollOffset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			// Stops the parent from taking over the gesture once a drag starts on the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			int itemHeight = getItemHeight();
			// 拖过半行即换到相邻一项；不循环时停在两端
			while (scrollOffset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				// Worked case: with an item height of 40, an offset of 65 steps back twice (65 to
				// 25 to -15); an offset of 25 steps once.
				scrollOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollOffset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				scrollOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			invalidate();
			break;
		// Up, cancel and every other action snap back to the current item and end the scroll.
		default:
			scrollOffset = 0;
			invalidate();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		// Always consuming the event keeps the following move and up events coming to this view.
		return true;
	}
}
