/*
 * Binds StudySituationData records to studysituation_item rows. getView reuses a recycled row when
 * one is offered and otherwise inflates a new one. It keeps the child views in a HolderView stored
 * as the row's tag. On every bind it fills name, score, exam date, last study time, a percentage
 * and a photo from the record at that position. Rows added through setmList appear only after the
 * caller calls notifyDataSetChanged.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.StudySituationData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class StudySituationAdapter extends BaseAdapter {

    private Context mycontext;
    public boolean isScrolling;
    private List<StudySituationData> list;

    public StudySituationAdapter(Context myContext, List<StudySituationData> list) {
        this.mycontext = myContext;
        this.list = list;
    }

    public void setScroll(boolean scroll) {
        this.isScrolling = scroll;
    }

    /**
     * With no list yet, this takes the given list object itself. Otherwise it appends the elements
     * to the current list. That list is the object passed to the constructor, so the caller's own
     * list grows too.
     */
    public void setmList(List<StudySituationData> mList) {
        if (list == null) {
            list = mList;
        } else {
            list.addAll(mList);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int arg0) {
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        HolderView holderView;
        // A null convertView means no row can be reused, so the child lookups run once here;
        // recycled rows read them back from the tag.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mycontext).inflate(R.layout.studysituation_item, null);
            holderView.lessonName = (TextView) convertView.findViewById(R.id.study_name);
            holderView.lessonImageView = (ImageView) convertView.findViewById(R.id.study_photo);
            holderView.planCountinfo = (TextView) convertView.findViewById(R.id.plan_countinfo);
            holderView.planDayinfo = (TextView) convertView.findViewById(R.id.plan_dayinfo);
            holderView.planProgress = (TextView) convertView.findViewById(R.id.plan_progress);
            holderView.planLastdayinfo = (TextView) convertView.findViewById(R.id.plan_lastdayinfo);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.lessonName.setText(list.get(position).getNAME());
        // String.valueOf makes setText receive text; an int argument would select setText(int),
        // which looks up a string resource by id.
        holderView.planCountinfo.setText(String.valueOf(list.get(position).getSCORE()));
        holderView.planDayinfo.setText(list.get(position).getEXAM_DATE());
        holderView.planLastdayinfo.setText(list.get(position).getLASTSTUDYTIME());
        // The value gets a percent sign appended without scaling, so 75 shows as "75%".
        holderView.planProgress.setText(String.valueOf(list.get(position).getGoodpoint()) + "%");
        ImageLoader.getInstance().displayImage(list.get(position).getPHOTO(), holderView.lessonImageView);

        return convertView;
    }


    class HolderView {
        ImageView lessonImageView;
        TextView lessonName;
        TextView planCountinfo;
        TextView planDayinfo;
        TextView planProgress;
        TextView planLastdayinfo;
        TextView learnCount;
        RelativeLayout mycouseItem;

    }


}
