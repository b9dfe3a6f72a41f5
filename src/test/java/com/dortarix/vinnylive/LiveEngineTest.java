package com.dortarix.vinnylive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.os.Build;
import android.view.Surface;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveEngineTest {

    @Test
    public void engineTakesWatchParamsAndReportsThroughLiveObs() throws Exception {
        final List<Integer> events = new ArrayList<Integer>();
        LiveObs.setCallback(new LiveObs.LiveCallback() {
            public void notifyEvent(int eventType, String eventInfo) {
                events.add(eventType);
            }

            public void notifyVideoData(byte[] data) {
            }

            public int notifyAudioData(byte[] data, int size) {
                return 1;
            }

            public void onH264Video(byte[] data, int size, int type) {
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        String param = LiveParam.getWarchParam().getParamStr(context);
        JSONObject json = new JSONObject(param);
        assertEquals(1, json.getInt("video_decoder_mode"));
        assertEquals(Build.MODEL, json.getString("device_type"));

        NativeLive.CreateDortarixLive(NativeLive.kLivePlayer);
        NativeLive.AddObs();
        assertEquals(0, NativeLive.SetParam(param));
        assertEquals(0, NativeLive.StartRecv("[\"rtmp://e.pelvador.com/live/1001\"]"));
        assertEquals(Arrays.asList(LiveObs.OK_WatchConnect, LiveObs.INFO_Decoded_Video, LiveObs.INFO_Decoded_Audio), events);
    }

    @Test
    public void pushParamsClampFrameRateAndMapPixelType() throws Exception {
        LiveParam.PushParam push = new LiveParam.PushParam();
        push.setFrame_rate(5);
        assertEquals(10, push.getFrame_rate());
        push.setFrame_rate(60);
        push.setPixel_type(2);
        JSONObject json = new JSONObject(push.getParamStr(RuntimeEnvironment.getApplication()));
        assertEquals(30, json.getInt("frame_rate"));
        assertEquals(1280, json.getInt("width"));
        assertEquals(720, json.getInt("height"));
        push.setPixel_type(9);
        assertEquals(1, push.getPixel_type());
        assertEquals(640, push.getVideo_width());
        assertEquals(480, push.getVideo_height());
    }

    /** The codec pads its output: stride and height larger than the frame, with or without crop keys. */
    @Test
    public void hardwareDecodedFramesArePackedFromPaddedCodecOutput() {
        // planar 8x4 output holding a 4x2 frame at left 2, top 2
        LiveObs.DecodeVideoInfo info = decode(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
                new int[]{8, 4, 8, 2, 2, 5, 3});
        assertArrayEquals(new byte[]{18, 19, 20, 21, 26, 27, 28, 29, 37, 38, 45, 46}, info.data);
        assertEquals(40, info.ts);
        // NV12 with padded height and no stride or crop keys
        info = decode(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, new int[]{4, 4});
        assertArrayEquals(new byte[]{0, 1, 2, 3, 4, 5, 6, 7, 16, 17, 18, 19}, info.data);
    }

    private static LiveObs.DecodeVideoInfo decode(final int color, final int[] format) {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(64, 64,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    public void process(ByteBuffer in, ByteBuffer out) {
                        out.put(in);
                    }

                    public void onConfigured(MediaFormat out, Surface surface, MediaCrypto crypto, int flags) {
                        String[] keys = {MediaFormat.KEY_WIDTH, MediaFormat.KEY_HEIGHT, MediaFormat.KEY_STRIDE,
                                "crop-left", "crop-top", "crop-right", "crop-bottom"};
                        out.setInteger(MediaFormat.KEY_COLOR_FORMAT, color);
                        for (int i = 0; i < format.length; i++) {
                            out.setInteger(keys[i], format[i]);
                        }
                    }
                }));
        byte[] raw = new byte[48];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) i;
        }
        LiveObs.onEvent(LiveObs.HWDecoder_Video_Destory, "");
        assertEquals(1, LiveObs.onHWDecodeVideo(raw, raw.length, 4, 2, 40));
        assertNull(LiveObs.getHWDecodeVideo()); // output format change
        return (LiveObs.DecodeVideoInfo) LiveObs.getHWDecodeVideo();
    }
}
