/*
 * Binds VideoData records to video_item rows, each holding a left pane and a right pane. On every
 * bind the left pane gets the full row width and the right pane the fixed width given to the
 * constructor. A tap on the left pane opens DownloadChapterActivity with that video's name. A tap
 * on the right pane goes, with its position, to the listener set through
 * setOnRightItemClickListener, if one is set.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.DownloadChapterActivity;
import com.talbetec.qingyingbang.bean.VideoData;
import com.talbetec.qingyingbang.util.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoAdapter extends BaseAdapter {
    Context mContext;
    List<VideoData> videoList;
    /**
     * The width is in pixels, because LayoutParams sizes are pixels.
     */
    private int mRightWidth = 0;
    private onRightItemClickListener mListener = null;

    public VideoAdapter(Context context, List<VideoData> data, int rightWidth) {
        this.mContext = context;
        videoList = data;
        mRightWidth = rightWidth;
    }

    @Override
    public int getCount() {
        return videoList.size();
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(MyApplication.getmContext()).inflate(R.layout.video_item, null);

            viewHolder.examTitleName = (TextView) convertView.findViewById(R.id.exam_title);
            viewHolder.examDurationTime = (TextView) convertView.findViewById(R.id.exam_time);
            viewHolder.downloadImg = (ImageView) convertView.findViewById(R.id.collectImage);
            viewHolder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
            viewHolder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }


        // These are LinearLayout.LayoutParams, so the panes' parent must be a LinearLayout for
        // them to apply. They are rebuilt on each bind, so a recycled row always gets the current
        // width.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.item_left.setLayoutParams(lp1);

        // For example, a rightWidth of 200 makes the right pane 200 pixels wide and as tall as the
        // row.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        viewHolder.item_right.setLayoutParams(lp2);

        viewHolder.examTitleName.setText(videoList.get(position).getVideoName());
        ImageLoader.getInstance().displayImage(videoList.get(position).getVideoImg(), viewHolder.downloadImg);
        // A new listener is made on each bind and captures this bind's final position, so a
        // recycled row reports the record it now shows rather than an earlier one.
        viewHolder.item_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DownloadChapterActivity.class);
                Bundle bundle = new Bundle();
                // The video's name, under the "videoname" key, is the only data the started
                // activity receives.
                bundle.putString("videoname", videoList.get(position).getVideoName());
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }

        });

        viewHolder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener stays null until one is registered; until then, right-pane taps do
                // nothing.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    class ViewHolder {

        TextView examTitleName;
        TextView examDurationTime;
        LinearLayout examLinearlayout;
        ImageView downloadImg;
        RelativeLayout item_left;
        RelativeLayout item_right;
    }

    /**
     * This replaces any earlier listener; passing null turns right-pane taps off again.
     */
    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
