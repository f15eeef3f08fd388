package com.ixvovo.ucam.modules.menu;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager taken from a list of views. The listener is told which page is
 * instantiated and which is destroyed.
 */
public class ViewPagerAdapter extends PagerAdapter {

	public interface onItemStatusListener {
		void onInstanceItem(int position);

		void onDestoryItem(int position);
	}

	private List<View> mViews;
	private onItemStatusListener mListener;

	public ViewPagerAdapter(List<View> views) {
		mViews = views;
	}

	public void setOnItemStatusListener(onItemStatusListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		container.addView(view);
		if (mListener != null) {
			mListener.onInstanceItem(position);
		}
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		if (mListener != null) {
			mListener.onDestoryItem(position);
		}
	}
}
