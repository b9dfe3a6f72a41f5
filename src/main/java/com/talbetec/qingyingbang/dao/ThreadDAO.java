package com.talbetec.qingyingbang.dao;

import com.talbetec.qingyingbang.bean.ThreadInfo;

import java.util.List;

/**
 * 线程升级版本下载功能
 *
 */

public interface ThreadDAO  {  
  
    // 插入线程信息  
    public     void insertThread(ThreadInfo info);  
  
    // 删除线程信息  
    public     void deleteThread(String url, int threadId);  
  
    // 更新线程信息  
    public     void updateThread(String url, int threadId, int finished);  
  
    // 查询文件的线程信息  
    public     List<ThreadInfo> getThreads(String url);  
  
    // 判断线程信息是否存在  
    public    boolean isExists(String url, int threadId);  
}
