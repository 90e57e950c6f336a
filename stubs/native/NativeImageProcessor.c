/*
 * A small stand-in for the native part of the photo filter library (libNativeImageProcessor),
 * written for this project. The static native methods of filters.NativeImageProcessor: each
 * changes an int[] of ARGB pixels in place, keeping alpha.
 */
#include <jni.h>
#include <stdint.h>

static uint32_t clamp(int v) {
    return v < 0 ? 0 : v > 255 ? 255 : (uint32_t) v;
}

static uint32_t round_clamp(float v) {
    return v <= 0 ? 0 : v >= 255 ? 255 : (uint32_t) (v + 0.5f);
}

static uint32_t argb(uint32_t c, uint32_t r, uint32_t g, uint32_t b) {
    return (c & 0xff000000u) | r << 16 | g << 8 | b;
}

#define R(c) ((int) ((c) >> 16 & 0xff))
#define G(c) ((int) ((c) >> 8 & 0xff))
#define B(c) ((int) ((c) & 0xff))

JNIEXPORT void JNICALL Java_filters_NativeImageProcessor_brightness(JNIEnv *env, jclass cls,
        jintArray pixels, jint value) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    uint32_t *p = (uint32_t *) (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        uint32_t c = p[i];
        p[i] = argb(c, clamp(R(c) + value), clamp(G(c) + value), clamp(B(c) + value));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, (jint *) p, 0);
}

JNIEXPORT void JNICALL Java_filters_NativeImageProcessor_contrast(JNIEnv *env, jclass cls,
        jintArray pixels, jfloat factor) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    uint32_t *p = (uint32_t *) (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        uint32_t c = p[i];
        p[i] = argb(c, round_clamp((R(c) - 128) * factor + 128),
                round_clamp((G(c) - 128) * factor + 128), round_clamp((B(c) - 128) * factor + 128));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, (jint *) p, 0);
}

JNIEXPORT void JNICALL Java_filters_NativeImageProcessor_saturation(JNIEnv *env, jclass cls,
        jintArray pixels, jfloat factor) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    uint32_t *p = (uint32_t *) (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        uint32_t c = p[i];
        // Luminance with the Rec. 601 weights.
        float grey = 0.299f * R(c) + 0.587f * G(c) + 0.114f * B(c);
        p[i] = argb(c, round_clamp(grey + (R(c) - grey) * factor),
                round_clamp(grey + (G(c) - grey) * factor), round_clamp(grey + (B(c) - grey) * factor));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, (jint *) p, 0);
}

JNIEXPORT void JNICALL Java_filters_NativeImageProcessor_curves(JNIEnv *env, jclass cls,
        jintArray pixels, jintArray red, jintArray green, jintArray blue) {
    jint r[256], g[256], b[256];
    (*env)->GetIntArrayRegion(env, red, 0, 256, r);
    (*env)->GetIntArrayRegion(env, green, 0, 256, g);
    (*env)->GetIntArrayRegion(env, blue, 0, 256, b);
    jsize n = (*env)->GetArrayLength(env, pixels);
    uint32_t *p = (uint32_t *) (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        uint32_t c = p[i];
        p[i] = argb(c, (uint32_t) r[R(c)], (uint32_t) g[G(c)], (uint32_t) b[B(c)]);
    }
    (*env)->ReleaseIntArrayElements(env, pixels, (jint *) p, 0);
}
