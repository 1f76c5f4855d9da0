/* Stand-in for the native game library libcocos2dcpp: it logs each message that Java sends it
 * through android.util.Log under the tag cocos2dcpp. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_qy_game_AndroidNDKHelper_CPPNativeCallHandler(
		JNIEnv *env, jclass cls, jstring method, jstring params) {
	const char *m = (*env)->GetStringUTFChars(env, method, NULL);
	const char *p = params ? (*env)->GetStringUTFChars(env, params, NULL) : "";
	char *line = malloc(strlen(m) + strlen(p) + 2);
	sprintf(line, params ? "%s %s" : "%s", m, p);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, line));
	free(line);
	(*env)->ReleaseStringUTFChars(env, method, m);
	if (params)
		(*env)->ReleaseStringUTFChars(env, params, p);
}
