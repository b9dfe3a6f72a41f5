/*
 * Gson target for one entry of the page-turn JSON array; the nested PPT names a document and a
 * page number.
 */
package com.pelvador.business.data;

/**
 * 一条翻页记录：created_at 时刻（与播放位置同单位）切换到 ppt 所指的页。
 */
public class MessageInfo {
    public long created_at;
    public PPT ppt;

    public static class PPT {
        public String doc;
        public int page;
    }
}
