/*
 * Gson target for the room-info response. One instance is shared by the player and the document
 * side, which read the message server, token, document host, record file and stream addresses from
 * it.
 */
package com.pelvador.business.data;

import java.util.List;

/**
 * 房间信息，由 PelvadorConstants.BASE_URL 下的接口返回，字段名即 JSON 的键。
 */
public class WebinarInfo {
    public String msg_server;                                   //消息服务器地址
    public String msg_token;                                    //连接消息服务器的令牌
    public String host;                                         //文档图片地址
    public String docurl;                                       //翻页记录文件地址
    public String rtmp_video;                                   //默认播放地址
    public Definition SD;                                       //标清
    public Definition HD;                                       //高清
    public Definition UHD;                                      //超清
    public List<Stream> streams;                                //各线路地址

    /**
     * One resolution option; its value suffix is meant for the stream placeholder, and valid tells
     * whether it can be offered.
     */
    public static class Definition {
        public int valid;                                       //1为可用
        public String value;                                    //该分辨率的地址后缀
    }

    /**
     * One playback line; the part of src from the first "{" on is the slot that a resolution
     * suffix fills.
     */
    public static class Stream {
        public String src;                                      //地址，"{"起为分辨率占位
    }
}
