/*
 * Shows a list of messages. Each row has a full-width left part, holding the message text rendered
 * as HTML and its creation time, and a right part of fixed width. Tapping the left part opens
 * NoticeDetailActivity with the raw content and an empty "url". A tap on the right part is
 * forwarded, with the row position, to the listener set through setOnRightItemClickListener.
 */
package com.talbetec.qingyingbang.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.activity.NoticeDetailActivity;
import com.talbetec.qingyingbang.bean.MyMessageData;

import java.util.List;

public class MyMessageListAdapter extends BaseAdapter {
	private Context mycontext;
	private List<MyMessageData> list;
	public boolean isScrolling;
	/**
	 * Width given to the right part of every row, in pixels, since LayoutParams takes pixel
	 * values.
	 */
	private int mRightWidth = 0;
	/**
	 * Null until setOnRightItemClickListener is called; taps on the right part are ignored while
	 * it is null.
	 */
	private onRightItemClickListener mListener = null;

	public MyMessageListAdapter(Context c, List<MyMessageData> list, int rightWidth) {
		mycontext = c;
		this.list = list;
		mRightWidth = rightWidth;
	}

	public void setScroll(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}

	/**
	 * A null list takes mList itself; otherwise the rows of mList are appended. Refreshing the
	 * view is left to the caller.
	 */
	public void setmList(List<MyMessageData> mList) {
		if (list == null) {
			list = mList;
		} else {
			this.list.addAll(mList);
		}
	}

	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(mycontext).inflate(R.layout.mymsg_item, null);
			holder.msgName = (TextView) convertView.findViewById(R.id.tv_msgname);
			holder.item_left = (RelativeLayout) convertView.findViewById(R.id.item_left);
			holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			holder.msgTime = (TextView) convertView.findViewById(R.id.msg_time);
			holder.mymsgItem = (RelativeLayout) convertView.findViewById(R.id.rl_mymsg_item);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		// Layout params are set again on every bind, so recycled rows get the same left and right
		// sizes as new ones.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		holder.item_left.setLayoutParams(lp1);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);

		holder.item_right.setLayoutParams(lp2);

		// The list shows the content parsed as HTML, while the detail screen below receives the
		// raw string.
		holder.msgName.setText(Html.fromHtml(list.get(position).getContent()));
		holder.msgTime.setText(list.get(position).getCreatetime());
		holder.mymsgItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mycontext, NoticeDetailActivity.class);
				intent.putExtra("content", list.get(position).getContent());
				intent.putExtra("url", "");
				mycontext.startActivity(intent);
			}
		});

		holder.item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mListener != null) {
					// position is the value captured when the row was last bound.
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	class HolderView {
		TextView msgName;
		TextView msgTime;
		RelativeLayout item_right;
		RelativeLayout item_left;
		RelativeLayout mymsgItem;
	}

	public void setOnRightItemClickListener(onRightItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * Callback for taps on a row's right part; v is the tapped right view.
	 */
	public interface onRightItemClickListener {
		void onRightItemClick(View v, int position);
	}
}
