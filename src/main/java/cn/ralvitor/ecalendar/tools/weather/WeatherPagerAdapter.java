/*
 * Pager adapter whose pages are the presenter's WeatherDetailView list itself, so each page object
 * is its own view.
 */
package cn.ralvitor.ecalendar.tools.weather;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public final class WeatherPagerAdapter extends PagerAdapter {
    final WeatherPresenter owner;

	public WeatherPagerAdapter(WeatherPresenter owner) {
		this.owner = owner;
    }

	@Override //返回POSITION_NONE, 刷新时重建页面
	public final int getItemPosition(Object obj) {
		// POSITION_NONE makes every notifyDataSetChanged destroy and rebuild all pages, so added,
		// removed or reordered cities always show.
		return -2;
    }

    @Override//页面数量
	public final int getCount() {
		return owner.pages.size();
    }

    @Override//判断是否显示对象
	public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override//初始化view
	public final Object instantiateItem(ViewGroup viewGroup, int i) {
		// The same view is added to the pager and returned as its key object.
		viewGroup.addView(this.owner.pages.get(i));
		return this.owner.pages.get(i);
    }

    @Override//销毁view
	public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        viewGroup.removeView((View) obj);
    }
}
