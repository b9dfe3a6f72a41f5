/*
 * Caches child views per row view: the first lookup of an id calls findViewById and stores the
 * result in a SparseArray kept as the row's tag, and later lookups read it from there.
 */
package com.talbetec.qingyingbang.bean;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项中子控件的缓存：第一次按 id 查找后存入 convertView 的 tag，之后直接取出
 */
public class BaseViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			convertView.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
