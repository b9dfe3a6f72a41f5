/*
 * Plays decoded PCM through a streaming AudioTrack: init sizes the track from the platform minimum
 * buffer and starts it playing, then each play call writes bytes into it. Data passed to play
 * before a successful init is dropped.
 */
package com.dortarix.vinnylive;

import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * 用 AudioTrack（流模式）播放解码后的 PCM 音频。
 */
public class AudioPlay {
	private AudioTrack mAudioTrack = null;

	/**
	 * channelConfig 为 AudioFormat.CHANNEL_OUT_*，audioFormat 为 AudioFormat.ENCODING_PCM_*；失败返回 -1。
	 */
	public int init(int sampleRate, int channelConfig, int audioFormat) {
		int bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
				audioFormat);
		if (bufferSize <= 0) {
			return -1;
		}
		mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);
		mAudioTrack.play();
		return 0;
	}

	public void play(byte[] data, int size) {
		if (mAudioTrack != null) {
			mAudioTrack.write(data, 0, size);
		}
	}
}
