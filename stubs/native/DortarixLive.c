/*
 * Plain stand-in for the native live engine that com.dortarix.vinnylive.NativeLive loads (libDortarixLive and the
 * libraries dynload, stlport_shared, jingle and ffmpeg, which the build makes empty): the engine cannot be had.
 * It opens no RTMP connection. It keeps the watch parameters, checks that the URL list is a JSON array of strings,
 * and reports through LiveObs's upcalls: connected, 640x480 video and 16 kHz mono 16-bit audio for rtmp:// URLs,
 * a connect error for any other URL.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_dortarix_vinnylive_NativeLive_##name

static jclass obs;          /* LiveObs, from AddObs */
static int buffer_time;     /* seconds, from SetParam */

static void event(JNIEnv *env, int type, const char *info) {
	if (obs == NULL)
		return;
	jmethodID m = (*env)->GetStaticMethodID(env, obs, "onEvent", "(ILjava/lang/String;)V");
	jstring s = (*env)->NewStringUTF(env, info);
	(*env)->CallStaticVoidMethod(env, obs, m, type, s);
	(*env)->DeleteLocalRef(env, s);
}

/* Number of strings in a JSON array of strings, -1 if the text is not one; *rtmp = every string starts with rtmp:// */
static int url_list(const char *p, int *rtmp) {
	int n = 0;
	*rtmp = 1;
	while (*p == ' ') p++;
	if (*p++ != '[')
		return -1;
	for (;;) {
		while (*p == ' ') p++;
		if (*p++ != '"')
			return -1;
		if (strncmp(p, "rtmp:", 5) != 0)
			*rtmp = 0;
		while (*p && *p != '"')
			p += (*p == '\\' && p[1]) ? 2 : 1;
		if (*p++ != '"')
			return -1;
		n++;
		while (*p == ' ') p++;
		if (*p == ']')
			break;
		if (*p++ != ',')
			return -1;
	}
	p++;
	while (*p == ' ') p++;
	return *p ? -1 : n;
}

JNIEXPORT jstring JNICALL FN(GetVersion)(JNIEnv *env, jclass c) { return (*env)->NewStringUTF(env, "stand-in"); }
JNIEXPORT void JNICALL FN(EnableDebug)(JNIEnv *env, jclass c, jboolean enable) {}
JNIEXPORT jint JNICALL FN(CreateDortarixLive)(JNIEnv *env, jclass c, jint mode) { return 0; }
JNIEXPORT void JNICALL FN(DestoryDortarixLive)(JNIEnv *env, jclass c) {}

JNIEXPORT jint JNICALL FN(AddObs)(JNIEnv *env, jclass c) {
	if (obs == NULL)
		obs = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "com/dortarix/vinnylive/LiveObs"));
	return obs == NULL ? -1 : 0;
}

JNIEXPORT jint JNICALL FN(SetParam)(JNIEnv *env, jclass c, jstring param) {
	const char *s = (*env)->GetStringUTFChars(env, param, NULL);
	size_t len = strlen(s);
	int ok = len > 1 && s[0] == '{' && s[len - 1] == '}';
	const char *b = strstr(s, "\"buffer_time\":");
	if (ok && b != NULL)
		buffer_time = atoi(b + 14);
	(*env)->ReleaseStringUTFChars(env, param, s);
	return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(StartRecv)(JNIEnv *env, jclass c, jstring url) {
	int rtmp;
	const char *s = (*env)->GetStringUTFChars(env, url, NULL);
	int n = url_list(s, &rtmp);
	(*env)->ReleaseStringUTFChars(env, url, s);
	if (n < 0)
		return -1;
	if (!rtmp) {
		event(env, 3, "");
		return 0;
	}
	event(env, 2, "");
	event(env, 12, "{\"width\":640,\"height\":480}");
	event(env, 13, "{\"bitsPerSample\":16,\"numOfChannels\":1,\"samplesPerSecond\":16000}");
	return 0;
}

JNIEXPORT jint JNICALL FN(StopRecv)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL FN(GetRealityBufferTime)(JNIEnv *env, jclass c) { return buffer_time * 1000; }
JNIEXPORT jint JNICALL FN(StartPublish)(JNIEnv *env, jclass c, jstring url) { return 0; }
JNIEXPORT jint JNICALL FN(StopPublish)(JNIEnv *env, jclass c) { return 0; }
JNIEXPORT jint JNICALL FN(PushAudioData)(JNIEnv *env, jclass c, jbyteArray d, jint size) { return 0; }
JNIEXPORT jint JNICALL FN(PushH264Data)(JNIEnv *env, jclass c, jbyteArray d, jint size, jint w) { return 0; }
JNIEXPORT jint JNICALL FN(PushH264DataTs)(JNIEnv *env, jclass c, jbyteArray d, jint size, jint w, jlong ts) { return 0; }
JNIEXPORT jint JNICALL FN(PushAACData)(JNIEnv *env, jclass c, jbyteArray d, jint size) { return 0; }
JNIEXPORT jint JNICALL FN(PushAACDataTs)(JNIEnv *env, jclass c, jbyteArray d, jint size, jlong ts) { return 0; }
JNIEXPORT jint JNICALL FN(PushVideoData)(JNIEnv *env, jclass c, jbyteArray d, jint size, jlong ts) { return 0; }
