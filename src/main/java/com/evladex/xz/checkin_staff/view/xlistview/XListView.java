/*
 * Extends ListView with a header that grows as the user drags the top of the list down, and a
 * footer that asks for more rows. onTouchEvent tracks vertical finger movement. At the top it
 * resizes the header; at the bottom, with a footer attached, it adds up the upward pull. On
 * release, a header taller than its content height starts a refresh, a pull past the threshold
 * starts a load-more, and each calls the listener. The caller must end them with stopRefresh or
 * stopLoadMore, because the busy flags block new starts until then.
 */
package com.evladex.xz.checkin_staff.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evladex.xz.checkin_staff.second.R;

/**
 * ListView with a pull-to-refresh header (its one header row, so item positions run one ahead of
 * the data) and a load-more footer, started by a click or by pulling up at the end of the list.
 */
public class XListView extends ListView {
	/**
	 * Drag distance is divided by this before it grows the header, so the header moves slower than
	 * the finger: 180px of drag adds 100px.
	 */
	private static final float OFFSET_RATIO = 1.8f;
	private final int mHeaderContentHeight;
	private final int mPullLoadDelta;
	private View mHeader;
	private View mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	private View mFooter;
	private View mFooterProgress;
	private TextView mFooterHint;
	private IXListViewListener mListViewListener;
	/**
	 * -1 means no position is recorded; every event other than down or move resets it.
	 */
	private float mLastY = -1;
	private float mFooterPull;
	private boolean mPullRefreshing, mPullLoading, mEnablePullLoad;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// 60dp: a header released above this height starts a refresh and is held at this height
		// while it runs.
		mHeaderContentHeight = (int) (60 * density);
		// An upward pull of more than 50dp at release starts a load-more.
		mPullLoadDelta = (int) (50 * density);
		// The header row is a container whose one child grows as the list is pulled down.
		LinearLayout headerRow = new LinearLayout(context);
		mHeader = View.inflate(context, R.layout.xlistview_header, null);
		// Height 0 hides the header until it is pulled. Wrapping it in a row lets setHeaderHeight
		// resize the child through its LinearLayout params.
		headerRow.addView(mHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = mHeader.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeader.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.xlistview_header_time);
		// Added as a non-selectable header, so adapter positions run one ahead of the wrapped
		// adapter's positions.
		addHeaderView(headerRow, null, false);

		mFooter = View.inflate(context, R.layout.xlistview_footer, null);
		mFooterProgress = mFooter.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooter.findViewById(R.id.xlistview_footer_hint_textview);
		mFooter.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		// Disabling clears the flag as well as removing the footer, so addLoadMore will not bring
		// the footer back until this is called with true.
		mEnablePullLoad = enable;
		if (enable) {
			addLoadMore();
		} else {
			removeLoadMore();
		}
	}

	/** 去掉加载更多 */
	public void removeLoadMore() {
		removeFooterView(mFooter);
	}

	/** 恢复加载更多 */
	public void addLoadMore() {
		// Requires the flag and no footer attached, so repeated calls add at most one footer; it
		// assumes mFooter is the only footer view.
		if (mEnablePullLoad && getFooterViewsCount() == 0) {
			addFooterView(mFooter, null, false);
		}
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		// Collapses the header even while the user is still holding it.
		setHeaderHeight(0);
		mHeaderArrow.setVisibility(View.VISIBLE);
		mHeaderProgress.setVisibility(View.INVISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_normal);
	}

	public void stopLoadMore() {
		mPullLoading = false;
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint.setVisibility(View.VISIBLE);
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private int getHeaderHeight() {
		return mHeader.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeader.getLayoutParams();
		// Negative heights clamp to 0, which happens when dragging up shrinks an open header past
		// its bottom.
		lp.height = Math.max(height, 0);
		mHeader.setLayoutParams(lp);
	}

	private void startLoadMore() {
		// Refused while either operation runs or when the footer is detached, so a tap and a
		// pull-up cannot start two loads.
		if (mPullLoading || mPullRefreshing || getFooterViewsCount() == 0) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(View.VISIBLE);
		mFooterHint.setVisibility(View.GONE);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no recorded position, the current one is used, so the first move gives a delta of 0
		// instead of a jump.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Taken while the header row is visible and the header is open or the finger moves
			// down, so dragging back up shrinks an open header before the list scrolls.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
				// 下拉头部
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
				mHeaderHint.setText(getHeaderHeight() > mHeaderContentHeight ? R.string.xlistview_header_hint_ready
						: R.string.xlistview_header_hint_normal);
				// Keeps the header row pinned at the top while it grows.
				setSelection(0);
			} else if (!mPullLoading && getFooterViewsCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
				// 上拉底部
				mFooterPull -= deltaY;
				mFooterHint.setText(mFooterPull > mPullLoadDelta ? R.string.xlistview_footer_hint_ready
						: R.string.xlistview_footer_hint_normal);
			}
			break;
		default:
			mLastY = -1;
			// On release, a header taller than 60dp is held at 60dp while the refresh runs; a
			// shorter one collapses.
			if (!mPullRefreshing && getHeaderHeight() > mHeaderContentHeight) {
				mPullRefreshing = true;
				setHeaderHeight(mHeaderContentHeight);
				mHeaderArrow.setVisibility(View.INVISIBLE);
				mHeaderProgress.setVisibility(View.VISIBLE);
				mHeaderHint.setText(R.string.xlistview_header_hint_loading);
				if (mListViewListener != null) {
					mListViewListener.onRefresh();
				}
			} else if (!mPullRefreshing) {
				setHeaderHeight(0);
			}
			// Checked separately from the header; startLoadMore's guard still refuses a load while
			// a refresh runs.
			if (mFooterPull > mPullLoadDelta) {
				startLoadMore();
			} else if (!mPullLoading) {
				mFooterHint.setText(R.string.xlistview_footer_hint_normal);
			}
			mFooterPull = 0;
			break;
		}
		// Every event is still passed on, so normal scrolling and row clicks keep working.
		return super.onTouchEvent(ev);
	}
}
