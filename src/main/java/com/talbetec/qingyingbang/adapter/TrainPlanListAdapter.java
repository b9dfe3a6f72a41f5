/*
 * Shows TrainCourseData records as trainplan_item rows, reusing rows through a HolderView kept as
 * each row's tag. Each bind fills the plan name, lesson count, training year and month, a
 * completion percentage and a status label from the record at that position. setmList adopts a
 * first list or appends to the current one.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.TrainCourseData;

import java.text.NumberFormat;
import java.util.List;

public class TrainPlanListAdapter extends BaseAdapter {

    private Context mycontext;
    public boolean isScrolling;
    private List<TrainCourseData> list;

    public TrainPlanListAdapter(Context context, List<TrainCourseData> list) {
        this.mycontext = context;
        this.list = list;
    }

    public void setScroll(boolean scroll) {
        this.isScrolling = scroll;
    }

    public void setmList(List<TrainCourseData> mList) {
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
        if (convertView == null) {
            holderView = new HolderView();
            convertView = LayoutInflater.from(mycontext).inflate(R.layout.trainplan_item, null);
            holderView.planName = (TextView) convertView.findViewById(R.id.plan_info);
            holderView.planCourseCount = (TextView) convertView.findViewById(R.id.plan_lessoncount);
            holderView.planDayMonth = (TextView) convertView.findViewById(R.id.paln_dayinfo);
            holderView.planPercent = (TextView) convertView.findViewById(R.id.plan_percent);
            holderView.planStatues = (TextView) convertView.findViewById(R.id.plan_statues);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.planName.setText(list.get(position).getName());
        // The count is turned into text before the suffix 门 is added, so 12 shows as "12门".
        holderView.planCourseCount.setText(String.valueOf(list.get(position).getLessoncount()) + "门");
        // Year and month are joined with 年 and 月, so month 3 of year Y reads "Y年3月".
        holderView.planDayMonth.setText(list.get(position).getTrainyear() + "年"+ list.get(position).getTrainmonth() + "月");
        // The value must be a fraction where 1.0 means 100%; a value already in percent, such as
        // 45, would show as 4500 percent.
        holderView.planPercent.setText(formattedDecimalToPercentage(Double.valueOf(list.get(position).getCount()).doubleValue()));
        // Status codes -1 to 3 map to labels for unpublished, not started, in plan, unfinished and
        // finished; any other code sets no text.
        if(list.get(position).getStatus().equals("-1")){
            holderView.planStatues.setText("未发布");
        }else if(list.get(position).getStatus().equals("0")){
            holderView.planStatues.setText("未开始");
        }else if(list.get(position).getStatus().equals("1")){
            holderView.planStatues.setText("计划中");
        }else if(list.get(position).getStatus().equals("2")){
            holderView.planStatues.setText("未完成");
        }else if(list.get(position).getStatus().equals("3")){
            holderView.planStatues.setText("已完成");
        }

        return convertView;
    }

    /**
     * The percent instance multiplies by 100 and uses the device's default locale. It allows no
     * fraction digits and rounds half-even, so 0.456 gives "46%" and 1.0 gives "100%".
     */
    private static String formattedDecimalToPercentage(double decimal) {
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(0);
        return nt.format(decimal);
    }


    class HolderView {
        TextView planName;
        TextView planCourseCount;
        TextView planDayMonth;
        TextView planPercent;
        TextView planStatues;
    }


}
