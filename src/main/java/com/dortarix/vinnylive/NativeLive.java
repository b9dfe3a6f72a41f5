/*
 * Java bindings for the native live library: static native methods create and destroy the live
 * object in publish or player mode, set a parameter string, start and stop publishing or
 * receiving, and push audio and video data. The static block loads the shared libraries when the
 * class initialises.
 */
package com.dortarix.vinnylive;

public class NativeLive {
	/**
	 * Modes passed to CreateDortarixLive: 0 for publishing, 1 for playback.
	 */
	public static final int kLivePublish = 0;
	public static final int kLivePlayer = 1;

	/**
	 * Class initialisation, and with it the static block, runs before the first call to any static
	 * method, so the libraries are loaded before any native method here can run.
	 */
	public static native String GetVersion();

	public native static void EnableDebug(boolean enable);

	public  native static int CreateDortarixLive(int mode);

	public  native static void DestoryDortarixLive();
	
	public native static int SetParam(String param);

	public  native static int AddObs();

	public native static int StartPublish(String url);

	public native static int StopPublish() ;
	

	public native static int StartRecv(String url) ;
	

	public native static int StopRecv();
	
	public native static int GetRealityBufferTime() ;

	public native static int PushAudioData(byte[] data, int size) ;
	

	public native static int PushH264Data(byte[] data, int size, int w);
	

	public native static int PushH264DataTs(byte[] data, int size, int w, long ts); 
	
	public native static int PushAACData(byte[] data, int size);
	
	public native static int PushAACDataTs(byte[] data, int size, long ts);
	
	public native static int PushVideoData(byte[] data, int size, long ts) ;
	

	static {
		// Load order matters: dependencies come before DortarixLive, which links against them.
		System.loadLibrary("dynload");
		System.loadLibrary("stlport_shared");
		System.loadLibrary("jingle");
		System.loadLibrary("ffmpeg");
		System.loadLibrary("DortarixLive");
	}

}
