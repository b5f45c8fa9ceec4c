/*
 * sizer-lib.c - a stand-in for the native scan engine "sizer-lib", written for this
 * project. It is NOT the real engine: it does no image analysis. It walks the SizerPose
 * sequence on a timer (STEP_SECONDS of frame time per step) so a scan can run end to end,
 * reports POSEERROR_USERNOTINSCENE when no face box is given, keeps one frame per quarter
 * turn for post measurement, and records every frame for getSizerFrameInfoAsJSON.
 * Java front end: com.norrobex.mvp.model.camera.SizerFwkLite (all natives are static, so
 * there is one global state, guarded by a mutex). Plain C99 + JNI.
 */
#include <jni.h>
#include <math.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_norrobex_mvp_model_camera_SizerFwkLite_##name
#define VERSION "sizer-lib stand-in 1.0"
#define STEP_SECONDS 1.0f
#define EPS 1e-4f

/* SizerPose indices (must match the Java enum order). */
enum { SCAN_NOT_STARTED = 0, STEP_INTO_THE_OUTLINE = 1, STEP_OUT_OF_VIEW = 2,
       LEARNING_BACKGROUND = 3, ROTATION_STARTED = 10, ROTATION270 = 13,
       SCAN_ENDED = 16, POSE_COUNT = 18 };
/* SizerPoseError indices used here. */
enum { ERR_NOERROR = 0, ERR_USERNOTINSCENE = 5, ERR_COUNT = 13 };

static const char *const POSE_TEXT[POSE_COUNT] = {
    "Scan not started", "Step into the outline", "Step out of view", "Learning background",
    "Step back into view", "Put your legs apart", "Put your legs together", "Spread your arms",
    "Raise your hands", "Start rotating", "Rotation started", "Rotated 90 degrees",
    "Rotated 180 degrees", "Rotated 270 degrees", "Rotation ended", "Lower your arms",
    "Scan ended", "Unknown"
};
static const char *const ERROR_TEXT[ERR_COUNT] = {
    "No error", "Move to the center", "Step back", "Raise your arms higher",
    "Spread your arms more", "User not in scene", "Put your legs apart",
    "Put your legs together", "User in scene", "Scene validation error",
    "User stands too low", "Background learning took too long", "User stands too close"
};

typedef struct { int frame; float time, tilt; int pose, error, save; } FrameRec;

static struct {
    int pose, error, save;   /* state after the last detect call */
    int clock_on;            /* the current step's clock is running */
    float step_start;        /* frame time at which the current step's clock started */
    float tilt, fov;
    unsigned seen;           /* bit per pose: a frame in that pose has been seen */
    FrameRec *frames;
    size_t count, cap;
} S = { 0, 0, 0, 0, 0.0f, 90.0f, 0.0f, 0u, NULL, 0, 0 };
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* Clears the scan (frames included); field of view is kept. Caller holds the lock. */
static void reset_locked(void) {
    float fov = S.fov;
    free(S.frames);
    memset(&S, 0, sizeof S);
    S.tilt = 90.0f;
    S.fov = fov;
}

static int needs_user(int pose) {
    return pose != STEP_OUT_OF_VIEW && pose != LEARNING_BACKGROUND && pose != SCAN_ENDED;
}

static void detect(int test, jint frame, jfloat t, jfloat tilt, jint w, jint h) {
    int face = w > 0 && h > 0;
    if (!isfinite(t)) t = 0.0f;
    pthread_mutex_lock(&lock);
    S.tilt = tilt;
    S.error = (test || face) ? ERR_NOERROR : ERR_USERNOTINSCENE;
    if (S.pose == SCAN_NOT_STARTED) {
        S.pose = STEP_INTO_THE_OUTLINE;           /* first frame: start at once */
        S.clock_on = test || face;
        S.step_start = t;
    } else if (S.pose < SCAN_ENDED) {
        if (!test && !face && needs_user(S.pose)) {
            S.clock_on = 0;                       /* held; clock restarts when face is back */
        } else if (!S.clock_on || t < S.step_start) {
            S.clock_on = 1;
            S.step_start = t;
        } else if (t - S.step_start >= STEP_SECONDS - EPS) {
            S.pose++;                             /* at most one step per call */
            S.step_start = t;
            S.clock_on = test || face || !needs_user(S.pose);
        }
    }
    S.save = S.pose >= ROTATION_STARTED && S.pose <= ROTATION270 && !(S.seen & (1u << S.pose));
    S.seen |= 1u << S.pose;
    if (S.count == S.cap) {
        size_t ncap = S.cap ? S.cap * 2 : 64;
        FrameRec *p = realloc(S.frames, ncap * sizeof *p);
        if (p) { S.frames = p; S.cap = ncap; }
    }
    if (S.count < S.cap) {
        FrameRec r = { frame, t, tilt, S.pose, S.error, S.save };
        S.frames[S.count++] = r;
    }
    pthread_mutex_unlock(&lock);
}

/* Growing string buffer for the JSON text. */
typedef struct { char *p; size_t len, cap; int failed; } Buf;

static void put(Buf *b, const char *fmt, ...) {
    va_list ap;
    int n;
    if (b->failed) return;
    for (;;) {
        va_start(ap, fmt);
        n = vsnprintf(b->p + b->len, b->cap - b->len, fmt, ap);
        va_end(ap);
        if (n < 0) { b->failed = 1; return; }
        if ((size_t)n < b->cap - b->len) { b->len += (size_t)n; return; }
        size_t ncap = b->cap * 2 + (size_t)n + 1;
        char *np = realloc(b->p, ncap);
        if (!np) { b->failed = 1; return; }
        b->p = np;
        b->cap = ncap;
    }
}

static void put_num(Buf *b, const char *key, float v) {
    if (isfinite(v)) put(b, "\"%s\":%.6g", key, (double)v);
    else put(b, "\"%s\":null", key);
}

JNIEXPORT jstring JNICALL FN(getSizerFrameInfoAsJSON)(JNIEnv *env, jclass cls) {
    Buf b = { malloc(256), 0, 256, 0 };
    jstring out;
    (void)cls;
    if (!b.p) return (*env)->NewStringUTF(env, "{}");
    b.p[0] = '\0';
    pthread_mutex_lock(&lock);
    put(&b, "{\"version\":\"%s\",", VERSION);
    put_num(&b, "fieldOfView", S.fov);
    put(&b, ",\"frames\":[");
    for (size_t i = 0; i < S.count; i++) {
        const FrameRec *r = &S.frames[i];
        put(&b, "%s{\"frame\":%d,", i ? "," : "", (int)r->frame);
        put_num(&b, "time", r->time);
        put(&b, ",");
        put_num(&b, "tilt", r->tilt);
        put(&b, ",\"pose\":%d,\"error\":%d,\"save\":%s}", r->pose, r->error,
            r->save ? "true" : "false");
    }
    pthread_mutex_unlock(&lock);
    put(&b, "]}");
    out = (*env)->NewStringUTF(env, b.failed ? "{}" : b.p);
    free(b.p);
    return out;
}

JNIEXPORT jboolean JNICALL FN(shouldUseCurrentFrameForPostMeasurementNative)(JNIEnv *env, jclass cls) {
    int s;
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    s = S.save;
    pthread_mutex_unlock(&lock);
    return s ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(isTiltValidForTiltometerNative)(JNIEnv *env, jclass cls, jfloat tilt) {
    (void)env; (void)cls;
    return (tilt >= 85.0f && tilt <= 95.0f) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(isCurrentTiltValidForScanNative)(JNIEnv *env, jclass cls) {
    float t;
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    t = S.tilt;
    pthread_mutex_unlock(&lock);
    return (t >= 80.0f && t <= 100.0f) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL FN(detectPoseNative)(JNIEnv *env, jclass cls, jint frame, jfloat time,
        jfloat tilt, jint x, jint y, jint w, jint h) {
    (void)env; (void)cls; (void)x; (void)y;
    detect(0, frame, time, tilt, w, h);
}

JNIEXPORT void JNICALL FN(detectPoseTestNative)(JNIEnv *env, jclass cls, jint frame, jfloat time,
        jfloat tilt, jint x, jint y, jint w, jint h) {
    (void)env; (void)cls; (void)x; (void)y;
    detect(1, frame, time, tilt, w, h);
}

JNIEXPORT jfloat JNICALL FN(getDegreesByAccelerometer)(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {
    double horiz = sqrt((double)x * x + (double)z * z), deg;
    (void)env; (void)cls;
    if (horiz == 0.0 && y == 0.0f) return 0.0f;
    deg = atan2((double)y, horiz) * 180.0 / 3.14159265358979323846;
    return isfinite(deg) ? (jfloat)deg : 0.0f;
}

JNIEXPORT void JNICALL FN(SizerFwkLiteNative)(JNIEnv *env, jclass cls) {
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    reset_locked();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL FN(getCurrentPoseNative)(JNIEnv *env, jclass cls) {
    int p;
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    p = S.pose;
    pthread_mutex_unlock(&lock);
    return p;
}

JNIEXPORT void JNICALL FN(resetScanNative)(JNIEnv *env, jclass cls) {
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    reset_locked();
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL FN(getCurrentDetectedPoseErrorNative)(JNIEnv *env, jclass cls) {
    int e;
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    e = S.error;
    pthread_mutex_unlock(&lock);
    return e;
}

JNIEXPORT jstring JNICALL FN(getCurrentPoseErrorDescriptionNative)(JNIEnv *env, jclass cls, jint i) {
    (void)cls;
    return (*env)->NewStringUTF(env, (i >= 0 && i < ERR_COUNT) ? ERROR_TEXT[i] : "Unknown error");
}

JNIEXPORT jstring JNICALL FN(getCurDetectedPoseDescriptionNative)(JNIEnv *env, jclass cls) {
    int p;
    (void)cls;
    pthread_mutex_lock(&lock);
    p = S.pose;
    pthread_mutex_unlock(&lock);
    return (*env)->NewStringUTF(env, POSE_TEXT[p]);
}

JNIEXPORT jstring JNICALL FN(getVersionNative)(JNIEnv *env, jclass cls) {
    (void)cls;
    return (*env)->NewStringUTF(env, VERSION);
}

JNIEXPORT jstring JNICALL FN(getPoseDescriptionNative)(JNIEnv *env, jclass cls, jint i) {
    (void)cls;
    return (*env)->NewStringUTF(env, (i >= 0 && i < POSE_COUNT) ? POSE_TEXT[i] : "Unknown");
}

JNIEXPORT void JNICALL FN(setFieldOfViewNative)(JNIEnv *env, jclass cls, jfloat fov) {
    (void)env; (void)cls;
    pthread_mutex_lock(&lock);
    S.fov = fov;
    pthread_mutex_unlock(&lock);
}
