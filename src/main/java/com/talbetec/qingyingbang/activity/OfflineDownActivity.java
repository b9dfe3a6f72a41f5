/*
 * Lists the videos stored through VideoDaoImpl and shows how much of the device's data partition
 * is used. initWidget reads the partition's total and free size through getMemoryInfo, parses the
 * formatted strings back to numbers for the label and progress bar, and then builds the swipeable
 * list from mVideoDaoImpl.find(). Deleting a row removes that video through the DAO and posts
 * message 1 to the handler. The handler rebuilds the adapter from a fresh find() and attaches the
 * same delete listener again, so every later delete follows the same loop.
 */
package com.talbetec.qingyingbang.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talbetec.qingyingbang.R;
import com.talbetec.qingyingbang.adapter.VideoAdapter;
import com.talbetec.qingyingbang.bean.VideoDaoImpl;
import com.talbetec.qingyingbang.bean.VideoData;
import com.talbetec.qingyingbang.view.CollectListView;

import java.io.File;
import java.math.BigDecimal;

import org.kymjs.kjframe.ui.BindView;

/**
 * 离线下载
 */
public class OfflineDownActivity extends BaseActivity{
    @BindView(click = true, id = R.id.fanhui)
    ImageView fanhui;
    
    @BindView(id = R.id.downloadfileListView)
    CollectListView downloadfileListView;
    @BindView(id = R.id.used_img)
    ProgressBar used_img;
    @BindView(id = R.id.sdcard_space)
    TextView sdcard_space;
    VideoData mVideoData;
    VideoAdapter videoAdapter;
    
    /**
     * Created in initWidget. Every list build and every delete queries it again rather than
     * keeping a copy of the list.
     */
    private VideoDaoImpl mVideoDaoImpl;
    @Override
    public void setRootView() {
        super.setRootView();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        // The translucent status-bar flag is set explicitly only from API 19 onward.
        if (Build.VERSION.SDK_INT >= 19) {  
            Window window = getWindow();  
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,  
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
       
             }  
        //透明状态栏  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
        //透明导航栏  
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
        setContentView(R.layout.offline_downinfo);
    }
    
    @Override
    public void initWidget() {
        super.initWidget();
        fanhui.setOnClickListener(this);
        mVideoData=new VideoData();
        mVideoDaoImpl=new VideoDaoImpl(OfflineDownActivity.this);
        try{
            File dataDir = Environment.getDataDirectory();
            // getMemoryInfo returns "total##available", each a Formatter size string. Splitting on
            // "##" and then on a space keeps the leading number of each. Any parse failure is
            // caught below and leaves the label and bar unset.
            String[] sizes=getMemoryInfo(dataDir).split("##");
            Double totalSize=Double.valueOf(sizes[0].split(" ")[0]);
            Double availableSize=Double.valueOf(sizes[1].split(" ")[0]);
            // Used space is total minus available, computed with sub and rounded to one decimal.
            // For example, 31.5 and 12.34 give 19.16, times 10 is 191.6, rounded is 192, and
            // divided by 10 is 19.2.
            float used=Math.round(sub(totalSize, availableSize)*10)/10f;
            float leave=Math.round(availableSize*10)/10f;
            sdcard_space.setText("已占用"+used+"G,剩余"+leave+"G可用");
            // For example, leave 12.3 and total 31.5 give round 12 over rint 32, which is 0.375,
            // so the bar is set to 38. The bar therefore reflects the free fraction.
            float ratio=Math.round(leave)/(float)Math.rint(totalSize);
            used_img.setProgress(Math.round(100*ratio));
        }catch(Exception e){e.printStackTrace();}
        
        // The adapter gets a snapshot from find(). After a delete it is rebuilt rather than
        // updated in place.
        videoAdapter = new VideoAdapter(OfflineDownActivity.this, mVideoDaoImpl.find(), downloadfileListView.getRightViewWidth());
        downloadfileListView.setAdapter(videoAdapter);
        videoAdapter.setOnRightItemClickListener(new VideoAdapter.onRightItemClickListener() {
            
            @Override
            public void onRightItemClick(View v, int position) {
                // The position indexes a fresh find() result, which matches the displayed rows
                // only while find() returns them in the same order as when the adapter was built.
                if(mVideoDaoImpl.find() != null && mVideoDaoImpl.find().size()>0){
                    mVideoDaoImpl.deleteByVideoId(mVideoDaoImpl.find().get(position).getVideoId());
                    // The list is rebuilt through the handler instead of directly here. The
                    // handler uses the same path for every later delete.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);   
                }
            }
        });
    }
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.fanhui:
            finish();
        default:
            break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    

/**
 * Returns the total and available bytes of the filesystem at the given path, each formatted by
 * Formatter.formatFileSize and joined by "##". From API 18 the long getters are used, and below
 * that the int getters. blockSize is a long, so the products are computed in long arithmetic in
 * both cases.
 */
@SuppressWarnings("deprecation")
private String getMemoryInfo(File path) {  
        StatFs stat = new StatFs(path.getPath());  
        long blockSize = 0;
        long totalBlockCount = 0;
        long availableBlockCount = 0;
        if(android.os.Build.VERSION.SDK_INT >= 18){  
            blockSize = stat.getBlockSizeLong();  
            totalBlockCount = stat.getBlockCountLong();  
            availableBlockCount = stat.getAvailableBlocksLong();  
        }else{   
            blockSize = stat.getBlockSize();  
            totalBlockCount = stat.getBlockCount();  
            availableBlockCount = stat.getAvailableBlocks();
        }
        String totalMemory = Formatter.formatFileSize(this, blockSize  
                * totalBlockCount);  
        String availableMemory = Formatter.formatFileSize(this, blockSize  
                * availableBlockCount);  
        return totalMemory+"##"+availableMemory;  
    }  
    /**
     * Created with no Looper argument while the activity is constructed, so its messages are
     * handled on that same thread.
     */
    Handler handler=new Handler(){
    @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message 1 follows a delete. It rebuilds the adapter from the DAO's current
                    // contents.
                    videoAdapter = new VideoAdapter(OfflineDownActivity.this, mVideoDaoImpl.find(), downloadfileListView.getRightViewWidth());
                    downloadfileListView.setAdapter(videoAdapter);
                    videoAdapter.notifyDataSetChanged();
                    // The new adapter has no listener yet, so the delete handler is attached
                    // again, and it posts message 1 back to this handler.
                    videoAdapter.setOnRightItemClickListener(new VideoAdapter.onRightItemClickListener() {
                        
                        @Override
                        public void onRightItemClick(View v, int position) {
                            if(mVideoDaoImpl.find() != null && mVideoDaoImpl.find().size()>0){
                                mVideoDaoImpl.deleteByVideoId(mVideoDaoImpl.find().get(position).getVideoId());
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                                            
                            }
                        }
                    });

                break;
                default:
                break;
            }
        };
    };
    /**  
     * 提供精确的减法运算。  
     * @param v1 被减数  
     * @param v2 减数  
     * @return 两个参数的差  
     */    
    public static double sub(double v1,double v2){    
          // Going through Double.toString gives BigDecimal the shortest decimal form of each
          // value, so 31.5 minus 12.34 yields 19.16 rather than a binary rounding residue.
          BigDecimal b1 = new BigDecimal(Double.toString(v1));    
          BigDecimal b2 = new BigDecimal(Double.toString(v2));    
          return b1.subtract(b2).doubleValue();    
     } 
   
   
}
