package com.dortarix.vinnylive;

/**
 * 直播库共用的常量。
 */
public interface Constants {
}
