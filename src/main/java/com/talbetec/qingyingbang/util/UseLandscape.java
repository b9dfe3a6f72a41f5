package com.talbetec.qingyingbang.util;

/**
 * 横屏的 标志接口
 * 需要横屏的类 可以统一通过 （instanceof UseLandscape） 验证
 */
public interface UseLandscape {
}
