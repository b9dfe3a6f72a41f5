/*
 * Shows each top-level course category as a row with a name, an image and a nested GridView of its
 * third-level subcategories. Every bind creates a new LessonCategoryGridAdapter for that row's
 * subcategories and passes the parent id. Tapping the header layout or the name opens
 * SecondLessonCategoryActivity with the category id, name, subcategory list and a flag of 0. A
 * null list yields an empty adapter rather than a crash.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.SecondLessonCategoryActivity;
import com.talbetec.qingyingbang.bean.AllCourseCategoryData;
import com.talbetec.qingyingbang.bean.ThreeLevelClassificationData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LessonCategoryAdapter  extends BaseAdapter {
	/**
	 * 数据源
	 */
	private List<AllCourseCategoryData> list;
	private Context mycontext;
	/**
	 * Holds only the grid adapter made by the most recent getView call. Each row's GridView keeps
	 * its own adapter.
	 */
	private LessonCategoryGridAdapter gridAdapter;
	
	public LessonCategoryAdapter(List<AllCourseCategoryData> list,Context mycontext){
		this.list = list;
		this.mycontext = mycontext;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and 0 for items and ids, so AdapterView callbacks cannot recover the
		// category from these.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if(convertView==null){
			holder = new HolderView();
			convertView = LayoutInflater.from(mycontext).inflate(R.layout.aty_moresub_list_sub, null);
			holder.sub_ll = (RelativeLayout) convertView.findViewById(R.id.moresub_sub_ll);
			holder.imgId=(ImageView) convertView.findViewById(R.id.moresub_sub_img);
			holder.bigType=(TextView) convertView.findViewById(R.id.moresub_sub_bigtype_txt);
			holder.moreSub_sub_gv=(GridView) convertView.findViewById(R.id.moresub_sub_gv);
			convertView.setTag(holder);
		}else{
			holder = (HolderView) convertView.getTag();
		}
		/**==========================================第一个listView================================================*/
		AllCourseCategoryData moreSubBean = list.get(position);
		String fristName = moreSubBean.getKnowledgeName();
		// A category without a name hides its whole header layout instead of showing an empty
		// title.
		if(fristName!=null){
			holder.bigType.setText(fristName);
			holder.sub_ll.setVisibility(View.VISIBLE);
		}else{
			/**隐藏*/
			holder.sub_ll.setVisibility(View.GONE);
		}
		ImageLoader.getInstance().displayImage(list.get(position).getImgpath(), holder.imgId);
		
		/**==========================================第二个gridView================================================*/
		List<ThreeLevelClassificationData> moreSub_SubBean = moreSubBean.getThreeLevelClassification();
		// When the subcategory list is null, the recycled GridView is emptied.
		if(moreSub_SubBean!=null){
			// A fresh adapter on every bind keeps a recycled GridView from showing the previous
			// row's subcategories.
			gridAdapter = new LessonCategoryGridAdapter(moreSub_SubBean, mycontext,list.get(position).getId());
			holder.moreSub_sub_gv.setAdapter(gridAdapter);
			
		}else{
			holder.moreSub_sub_gv.setAdapter(null);
		}
		
		/**gridview点击事件*/
		holder.moreSub_sub_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int itemPosition,
					long id) {
			}
		});
		// This listener and the one on bigType send identical extras, so the header and the name
		// behave the same. putSerializable passes the subcategory list itself, keyed
		// "threelevelClassification".
		holder.sub_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mycontext,SecondLessonCategoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kId",list.get(position).getId());
				bundle.putString("kName", list.get(position).getKnowledgeName());
				bundle.putSerializable("threelevelClassification", list.get(position).getThreeLevelClassification());
				// The flag 0 is passed as an int under "flag" and read by the opened activity.
				bundle.putInt("flag",0);
				intent.putExtras(bundle);
				mycontext.startActivity(intent);
				
			}
		});
		
		holder.bigType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mycontext,SecondLessonCategoryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("kId",list.get(position).getId());
				bundle.putString("kName", list.get(position).getKnowledgeName());
				bundle.putSerializable("threelevelClassification", list.get(position).getThreeLevelClassification());
				bundle.putInt("flag",0);
				intent.putExtras(bundle);
				mycontext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Holder kept in each row's tag, so findViewById runs only when a row is first inflated.
	 */
	class HolderView {
		TextView bigType;//更多分类中的第一个listview的显示名称
		GridView moreSub_sub_gv;//分类内层的gridview
		RelativeLayout  sub_ll;
		ImageView imgId;
	}

}
