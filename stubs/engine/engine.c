/*
 * Stand-in for the game engine, the native library that the app loads. It takes no decision of
 * the game: each native method reports its name and arguments as one line to
 * engine.EngineCalls.record (printed through System.out and kept for tests). OnFinish answers true.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(JNIEnv *env, const char *fmt, ...) {
    va_list args;
    va_start(args, fmt);
    int size = vsnprintf(NULL, 0, fmt, args);
    va_end(args);
    char *line = malloc(size + 1);
    va_start(args, fmt);
    vsnprintf(line, size + 1, fmt, args);
    va_end(args);
    jclass calls = (*env)->FindClass(env, "engine/EngineCalls");
    jmethodID record = (*env)->GetStaticMethodID(env, calls, "record", "(Ljava/lang/String;)V");
    jstring text = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticVoidMethod(env, calls, record, text);
    (*env)->DeleteLocalRef(env, text);
    (*env)->DeleteLocalRef(env, calls);
    free(line);
}

/* Reports a call with one string argument, given between quotes; null is reported as null. */
static void report_string(JNIEnv *env, const char *name, jstring value, const char *rest) {
    if (value == NULL) {
        report(env, "%s(null%s)", name, rest);
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
    report(env, "%s(\"%s\"%s)", name, chars, rest);
    (*env)->ReleaseStringUTFChars(env, value, chars);
}

#define B(v) ((v) ? "true" : "false")
#define JNILIB(name) JNIEXPORT void JNICALL Java_net_renroria_Brilaro_JNILib_##name
#define NO_ARGS(cls, name) \
    JNIEXPORT void JNICALL Java_net_renroria_Brilaro_##cls##_##name(JNIEnv *env, jclass c) { report(env, #name "()"); }
#define STRING_ARG(cls, name) \
    JNIEXPORT void JNICALL Java_net_renroria_Brilaro_##cls##_##name(JNIEnv *env, jclass c, jstring s) { report_string(env, #name, s, ""); }
#define INT_ARG(cls, name) \
    JNIEXPORT void JNICALL Java_net_renroria_Brilaro_##cls##_##name(JNIEnv *env, jclass c, jint i) { report(env, #name "(%d)", i); }
#define BOOL_ARG(cls, name) \
    JNIEXPORT void JNICALL Java_net_renroria_Brilaro_##cls##_##name(JNIEnv *env, jclass c, jboolean b) { report(env, #name "(%s)", B(b)); }
#define XY_ARGS(cls, name) \
    JNIEXPORT void JNICALL Java_net_renroria_Brilaro_##cls##_##name(JNIEnv *env, jclass c, jint x, jint y) { report(env, #name "(%d, %d)", x, y); }

JNIEXPORT jboolean JNICALL Java_net_renroria_Brilaro_JNILib_OnFinish(JNIEnv *env, jclass c) {
    report(env, "OnFinish()");
    return JNI_TRUE;
}

JNILIB(Init)(JNIEnv *env, jclass c, jint w, jint h, jboolean tablet, jint version) {
    report(env, "Init(%d, %d, %s, %d)", w, h, B(tablet), version);
}

JNILIB(SetDeviceId)(JNIEnv *env, jclass c, jstring id, jboolean cached) {
    report_string(env, "SetDeviceId", id, cached ? ", true" : ", false");
}

static void login_success(JNIEnv *env, const char *name, jstring response, jboolean gdpr, jboolean ccpa) {
    char rest[32];
    snprintf(rest, sizeof rest, ", %s, %s", B(gdpr), B(ccpa));
    report_string(env, name, response, rest);
}

static void login_failed(JNIEnv *env, const char *name, jboolean showDataRequest, jstring message) {
    char prefixed[64];
    snprintf(prefixed, sizeof prefixed, "%s(%s, ", name, B(showDataRequest));
    const char *chars = message == NULL ? NULL : (*env)->GetStringUTFChars(env, message, NULL);
    report(env, chars == NULL ? "%snull)" : "%s\"%s\")", prefixed, chars);
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, message, chars);
}

JNILIB(OnFacebookLoginSuccess)(JNIEnv *env, jclass c, jstring userId, jstring token) {
    const char *chars = token == NULL ? "null" : (*env)->GetStringUTFChars(env, token, NULL);
    char *rest = malloc(strlen(chars) + 5);
    sprintf(rest, ", \"%s\"", chars);
    if (token != NULL) (*env)->ReleaseStringUTFChars(env, token, chars);
    report_string(env, "OnFacebookLoginSuccess", userId, rest);
    free(rest);
}

JNILIB(guestHttpLoginSuccess)(JNIEnv *env, jclass c, jstring r, jboolean g, jboolean p) { login_success(env, "guestHttpLoginSuccess", r, g, p); }
JNILIB(facebookHttpLoginSuccess)(JNIEnv *env, jclass c, jstring r, jboolean g, jboolean p) { login_success(env, "facebookHttpLoginSuccess", r, g, p); }
JNILIB(guestHttpLoginFailed)(JNIEnv *env, jclass c, jboolean s, jstring m) { login_failed(env, "guestHttpLoginFailed", s, m); }
JNILIB(facebookHttpLoginFailed)(JNIEnv *env, jclass c, jboolean s, jstring m) { login_failed(env, "facebookHttpLoginFailed", s, m); }

NO_ARGS(JNILib, Step)
NO_ARGS(JNILib, OnSurfaceCreated)
XY_ARGS(JNILib, OnTouchBegan)
XY_ARGS(JNILib, OnTouchMoved)
NO_ARGS(JNILib, OnTouchEnded)
XY_ARGS(JNILib, OnLongTouch)
STRING_ARG(JNILib, OnKeyPressed)
INT_ARG(JNILib, OnSpecialKeyPressed)
INT_ARG(JNILib, sendKeyboardHeight)
STRING_ARG(JNILib, OnTextChanged)
STRING_ARG(JNILib, OnNumericTextUpdated)
STRING_ARG(JNILib, OnComplaintTextUpdated)
STRING_ARG(JNILib, OnChatTextUpdated)
STRING_ARG(JNILib, OnSupportTextUpdated)
BOOL_ARG(JNILib, SetInBackground)
STRING_ARG(JNILib, AddResourcePackage)
STRING_ARG(JNILib, setIabItems)
INT_ARG(JNILib, iabInitializeFailed)
INT_ARG(JNILib, OnSpecialDayAnimRequired)
STRING_ARG(JNILib, welcomeCampaignDataRetrieved)
BOOL_ARG(JNILib, checkPaymentAllowedCallback)
NO_ARGS(JNILib, ContineToLoginFlow)
STRING_ARG(JNILib, ShowGuestAccountSelectionPopup)
BOOL_ARG(JNILib, sendComplaintMessageCallback)
NO_ARGS(JNILib, gdprBlocked)
NO_ARGS(JNILib, OnFacebookLoginFailed)
NO_ARGS(JNILib, OnFacebookLoginCancelled)
STRING_ARG(JNILib, OnTop25ResponseRetrieved)
NO_ARGS(JNILib, OnVideoAdLoaded)
INT_ARG(JNILib, OnVideoAdFailedToLoad)
NO_ARGS(JNILib, OnVideoAdShowCompleted)
NO_ARGS(JNILib, OnVideoAdShowNotCompleted)

NO_ARGS(BrilaroPurchase, OnChipOfferCampaignAvailable)
NO_ARGS(BrilaroPurchase, OnNoChipOfferCampaignAvailable)
STRING_ARG(BrilaroPurchase, OnPurchaseSuccess)
NO_ARGS(BrilaroPurchase, OnPurchaseFailed)
NO_ARGS(BrilaroPurchase, OnChipUpdateRequired)
NO_ARGS(BrilaroPurchase, OnPepsiPopupClosed)

JNIEXPORT void JNICALL Java_net_renroria_Brilaro_BrilaroPurchase_OnExchangeSuccess(JNIEnv *env, jclass c, jboolean exhausted, jint seconds) {
    report(env, "OnExchangeSuccess(%s, %d)", B(exhausted), seconds);
}

NO_ARGS(BrilaroSupport, OnSendSuccess)
NO_ARGS(BrilaroSupport, OnSendFailed)

JNIEXPORT void JNICALL Java_net_renroria_Brilaro_GiftImageProvider_OnGiftImageLoaded(JNIEnv *env, jclass c, jstring path, jbyteArray pixels, jint w, jint h) {
    char rest[64];
    snprintf(rest, sizeof rest, ", %d bytes, %d, %d", pixels == NULL ? 0 : (int) (*env)->GetArrayLength(env, pixels), w, h);
    report_string(env, "OnGiftImageLoaded", path, rest);
}
