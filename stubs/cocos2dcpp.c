/*
 * Stand-in for the cocos2d-x native game (libcocos2dcpp.so). It implements the native methods that
 * PeeceMaker calls, and each one only reports that the engine received the call, printed through
 * java.lang.System.out so that the report joins the Java output.
 */
#include <jni.h>
#include <stdio.h>

static void received(JNIEnv *env, const char *name) {
    char line[96];
    snprintf(line, sizeof line, "cocos2dcpp received %s", name);
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jobject out = (*env)->GetStaticObjectField(env, system,
            (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
    jclass stream = (*env)->GetObjectClass(env, out);
    (*env)->CallVoidMethod(env, out,
            (*env)->GetMethodID(env, stream, "println", "(Ljava/lang/String;)V"),
            (*env)->NewStringUTF(env, line));
}

#define ENGINE_CALL(name) \
    JNIEXPORT void JNICALL Java_com_elnetia_peecemaker_PeeceMaker_##name(JNIEnv *env, jobject self) { \
        received(env, #name); \
    }

ENGINE_CALL(PauseCocos2dx)
ENGINE_CALL(ResumeCocos2dx)
ENGINE_CALL(ADEnable)
ENGINE_CALL(ADWatchFinish)
ENGINE_CALL(ADWatchFailed)
ENGINE_CALL(ADPopupFinish)
ENGINE_CALL(BackKeyPushed)
