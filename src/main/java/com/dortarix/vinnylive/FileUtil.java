package com.dortarix.vinnylive;

/**
 * 调试时转存原始帧用的文件工具。
 */
public class FileUtil {
}
