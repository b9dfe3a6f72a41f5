/*
 * Lists the chapters already stored for the course named by the videoname extra, reading them from
 * the local video DAO once, when the widgets are set up.
 */
package com.talbetec.qingyingbang.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 某课程（extra "videoname"）已下载的课时
 */
public class DownloadChapterActivity extends BaseActivity {
	@BindView(click = true, id = R.id.fanhui)
	ImageView fanhui;
	@BindView(id = R.id.downloadchapter_name)
	TextView downloadchapter_name;
	@BindView(id = R.id.downloadchapterListView)
	ListView downloadchapterListView;

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.download_chapter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The same name is shown as the title and used as the lookup key.
		String videoName = getIntent().getExtras().getString("videoname");
		downloadchapter_name.setText(videoName);
		List<String> chapters = new ArrayList<String>();
		// One row per matching VideoData record; duplicate chapter names appear as repeated rows.
		for (VideoData video : new VideoDaoImpl(this).findVideoName(videoName)) {
			chapters.add(video.getChapterName());
		}
		// ArrayAdapter is given no text view id here, so the item layout's root must itself be a
		// TextView.
		downloadchapterListView.setAdapter(new ArrayAdapter<String>(this, R.layout.download_chapter_item, chapters));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.fanhui:
			finish();
			break;
		}
	}
}
