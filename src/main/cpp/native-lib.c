#include <jni.h>

/* The remote-config URL; set at build time (Maven property config.url). */
#ifndef CONFIG_URL
#define CONFIG_URL "http://127.0.0.1:18765/config.json"
#endif

JNIEXPORT jstring JNICALL
Java_zenrono_eidmubarak_photo_frame_Activity_SplashActivity_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, CONFIG_URL);
}
