package com.talbetec.qingyingbang.bean;

/**
 * 下载线程信息
 */
public class ThreadInfo {
}
