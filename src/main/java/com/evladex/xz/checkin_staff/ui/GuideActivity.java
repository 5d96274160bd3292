/*
 * Image pager over the three PAGES drawables, with each page inflated from guide_item. Only the
 * last page keeps its enter button. Tapping it runs onClick, which marks the app as opened in
 * SPUtil, starts LoginActivity and finishes, so back does not return here.
 */
package com.evladex.xz.checkin_staff.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evladex.xz.checkin_staff.second.R;
import com.evladex.xz.checkin_staff.util.SPUtil;

/**
 * 首次打开的引导页；最后一页的进入按钮记下已打开并转到登录
 */
public class GuideActivity extends Activity implements View.OnClickListener {
	private static final int[] PAGES = { R.drawable.app6, R.drawable.app7, R.drawable.app8 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return PAGES.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are the keys that instantiateItem returns, so an identity comparison is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = LayoutInflater.from(GuideActivity.this).inflate(R.layout.guide_item, container, false);
				((ImageView) page.findViewById(R.id.guide_image)).setImageResource(PAGES[position]);
				View accessView = page.findViewById(R.id.accessTv);
				// Earlier pages hide the button rather than showing it without a listener.
				if (position == PAGES.length - 1) {
					accessView.setOnClickListener(GuideActivity.this);
				} else {
					accessView.setVisibility(View.GONE);
				}
				// The pager needs the page added to the container here; destroyItem removes the
				// same view.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onClick(View v) {
		SPUtil.setOpened(this);
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}
}
