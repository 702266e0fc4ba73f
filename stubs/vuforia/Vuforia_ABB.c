/*
 * Stand-in for libVuforia_ABB, the AR viewer's native recognition and rendering engine, which is not
 * in the tree and is not rebuilt (stubs/vuforia). It implements each `external` member of
 * com.zenrevo.libraries.xt.ar.engines.VuforiaArEngineWrapper and answers through ArEngineWrapper's
 * result methods, as the engine does. There is no camera and nothing is drawn:
 * - arInit reports arInitSuccess when the data set file that it names can be read, else arInitError;
 * - loadJSONFromFileSystem reads the data set's components ("code") and their slots ("accessory",
 *   "layer");
 * - the scene is the screen cut into equal columns. On the live scene a touch recognizes the
 *   component whose column it falls in (the data set's components in their order) and reports it
 *   with updateDetectedComponent; once one is recognized, a touch picks the slot of the rendering
 *   layer whose column it falls in (updateDetectedSlot);
 * - arFreeze sets arEngineFreezed to the state asked for and, on freezing, reports the frame copied
 *   (updateFreezeCopyDone); arFreezeSlotFindAt answers the slot under a touch on the frozen frame,
 *   by the same rule over the frame's width at its zoom.
 * Built by build/prepare.py with gcc and the JDK's jni.h into target/native/libVuforia_ABB.so.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define FN(name) Java_com_zenrevo_libraries_xt_ar_engines_VuforiaArEngineWrapper_##name

typedef struct { char *id; int layer; } Slot;
typedef struct { char *code; Slot *slots; int slotCount; } Component;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static Component *components;
static int componentCount;
static int detected = -1;
static int layer = -1;
static int initialized, started, paused, frozen;
static int sceneWidth;

/* ---- a small JSON reader: only what the data set's walk needs ---- */

typedef struct { const char *p, *end; int ok; } Json;

static void ws(Json *j) {
    while (j->p < j->end && strchr(" \t\r\n", *j->p)) j->p++;
}

static int take(Json *j, char c) {
    ws(j);
    if (j->p < j->end && *j->p == c) { j->p++; return 1; }
    return 0;
}

/* Reads a string; returns it (malloc'd, UTF-8) or NULL when the input isn't one. */
static char *string(Json *j) {
    if (!take(j, '"')) { j->ok = 0; return NULL; }
    char *out = malloc(j->end - j->p + 1), *o = out;
    while (j->p < j->end && *j->p != '"') {
        char c = *j->p++;
        if (c != '\\') { *o++ = c; continue; }
        if (j->p >= j->end) break;
        c = *j->p++;
        switch (c) {
            case 'n': *o++ = '\n'; break;
            case 't': *o++ = '\t'; break;
            case 'r': *o++ = '\r'; break;
            case 'b': *o++ = '\b'; break;
            case 'f': *o++ = '\f'; break;
            case 'u': {
                unsigned u = 0;
                for (int i = 0; i < 4 && j->p < j->end; i++) {
                    char h = *j->p++;
                    u = u * 16 + (h <= '9' ? h - '0' : (h | 32) - 'a' + 10);
                }
                if (u < 0x80) *o++ = (char) u;
                else if (u < 0x800) { *o++ = (char) (0xC0 | u >> 6); *o++ = (char) (0x80 | (u & 63)); }
                else { *o++ = (char) (0xE0 | u >> 12); *o++ = (char) (0x80 | (u >> 6 & 63)); *o++ = (char) (0x80 | (u & 63)); }
                break;
            }
            default: *o++ = c;
        }
    }
    if (!take(j, '"')) j->ok = 0;
    *o = 0;
    return out;
}

static void skip(Json *j);

/* Calls each(key) for every member of an object; each reads or skips the member's value. */
static void members(Json *j, void (*each)(Json *, const char *, void *), void *data) {
    if (!take(j, '{')) { j->ok = 0; return; }
    if (take(j, '}')) return;
    do {
        char *key = string(j);
        if (!j->ok || !take(j, ':')) { free(key); j->ok = 0; return; }
        each(j, key, data);
        free(key);
    } while (j->ok && take(j, ','));
    if (!take(j, '}')) j->ok = 0;
}

/* Calls each() for every element of an array. */
static void elements(Json *j, void (*each)(Json *, void *), void *data) {
    if (!take(j, '[')) { j->ok = 0; return; }
    if (take(j, ']')) return;
    do each(j, data); while (j->ok && take(j, ','));
    if (!take(j, ']')) j->ok = 0;
}

static void skipMember(Json *j, const char *key, void *data) { skip(j); }
static void skipElement(Json *j, void *data) { skip(j); }

static void skip(Json *j) {
    ws(j);
    if (j->p >= j->end) { j->ok = 0; return; }
    if (*j->p == '{') members(j, skipMember, NULL);
    else if (*j->p == '[') elements(j, skipElement, NULL);
    else if (*j->p == '"') free(string(j));
    else while (j->p < j->end && !strchr(",]} \t\r\n", *j->p)) j->p++;
}

static void slotMember(Json *j, const char *key, void *data) {
    Slot *slot = data;
    ws(j);
    if (!strcmp(key, "accessory") && *j->p == '"') { free(slot->id); slot->id = string(j); }
    else if (!strcmp(key, "layer") && *j->p != 'n') { slot->layer = (int) strtol(j->p, NULL, 10); skip(j); }
    else skip(j);
}

static void slotElement(Json *j, void *data) {
    Component *c = data;
    Slot slot = { NULL, -1 };
    members(j, slotMember, &slot);
    if (!slot.id) return;
    c->slots = realloc(c->slots, (c->slotCount + 1) * sizeof(Slot));
    c->slots[c->slotCount++] = slot;
}

static void componentMember(Json *j, const char *key, void *data) {
    Component *c = data;
    ws(j);
    if (!strcmp(key, "code") && *j->p == '"') { free(c->code); c->code = string(j); }
    else if (!strcmp(key, "slots") && *j->p == '[') elements(j, slotElement, c);
    else skip(j);
}

static void componentElement(Json *j, void *data) {
    Component c = { NULL, NULL, 0 };
    members(j, componentMember, &c);
    if (!c.code) { free(c.slots); return; }
    components = realloc(components, (componentCount + 1) * sizeof(Component));
    components[componentCount++] = c;
}

static void rootMember(Json *j, const char *key, void *data) {
    ws(j);
    if (!strcmp(key, "components") && *j->p == '[') elements(j, componentElement, NULL);
    else skip(j);
}

static void unload(void) {
    for (int i = 0; i < componentCount; i++) {
        for (int s = 0; s < components[i].slotCount; s++) free(components[i].slots[s].id);
        free(components[i].slots);
        free(components[i].code);
    }
    free(components);
    components = NULL;
    componentCount = 0;
    detected = -1;
}

/* ---- the scene's rule: the column of a touch among count equal columns, or -1 off the scene ---- */

static int column(float x, float width, int count) {
    if (width <= 0 || count <= 0 || x < 0 || x >= width) return -1;
    return (int) (x / width * count);
}

/* The slot of the detected component on the rendering layer (every slot when none is on it). */
static const char *slotAt(float x, float width) {
    if (detected < 0) return NULL;
    Component *c = &components[detected];
    int onLayer = 0;
    for (int s = 0; s < c->slotCount; s++) onLayer += c->slots[s].layer == layer;
    int pick = column(x, width, onLayer ? onLayer : c->slotCount);
    for (int s = 0; s < c->slotCount && pick >= 0; s++)
        if (!onLayer || c->slots[s].layer == layer)
            if (pick-- == 0) return c->slots[s].id;
    return NULL;
}

static void callBack(JNIEnv *env, jobject self, const char *method, const char *text) {
    jmethodID id = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), method,
                                       text ? "(Ljava/lang/String;)V" : "()V");
    if (!id) return;
    if (text) (*env)->CallVoidMethod(env, self, id, (*env)->NewStringUTF(env, text));
    else (*env)->CallVoidMethod(env, self, id);
}

static void setFlag(JNIEnv *env, jobject self, const char *getter, jboolean value) {
    jmethodID get = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, self), getter,
                                        "()Ljava/util/concurrent/atomic/AtomicBoolean;");
    if (!get) return;
    jobject flag = (*env)->CallObjectMethod(env, self, get);
    jmethodID set = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, flag), "set", "(Z)V");
    (*env)->CallVoidMethod(env, flag, set, value);
}

/* The screen's width in pixels: touches come in screen coordinates. */
static int screenWidth(JNIEnv *env, jobject activity) {
    jmethodID getResources = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, activity),
                                                 "getResources", "()Landroid/content/res/Resources;");
    jobject resources = (*env)->CallObjectMethod(env, activity, getResources);
    jmethodID getMetrics = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, resources),
                                               "getDisplayMetrics", "()Landroid/util/DisplayMetrics;");
    jobject metrics = (*env)->CallObjectMethod(env, resources, getMetrics);
    return (*env)->GetIntField(env, metrics,
                               (*env)->GetFieldID(env, (*env)->GetObjectClass(env, metrics), "widthPixels", "I"));
}

/* ---- the engine's members ---- */

JNIEXPORT void JNICALL FN(arInit)(JNIEnv *env, jobject self, jobject activity, jstring appPath, jint assetType) {
    setFlag(env, self, "getArEngineInitializing", JNI_TRUE);
    const char *path = (*env)->GetStringUTFChars(env, appPath, NULL);
    FILE *dataSet = fopen(path, "rb");
    char message[1024];
    snprintf(message, sizeof message, "Cannot load the data set %s", path);
    (*env)->ReleaseStringUTFChars(env, appPath, path);
    if (dataSet) fclose(dataSet);
    int width = screenWidth(env, activity);
    pthread_mutex_lock(&lock);
    unload();
    initialized = dataSet != NULL;
    started = paused = frozen = 0;
    sceneWidth = width;
    pthread_mutex_unlock(&lock);
    setFlag(env, self, "getArEngineInitializing", JNI_FALSE);
    if (dataSet) callBack(env, self, "arInitSuccess", NULL);
    else callBack(env, self, "arInitError", message);
}

JNIEXPORT jboolean JNICALL FN(loadJSONFromFileSystem)(JNIEnv *env, jobject self, jstring filePath) {
    const char *path = (*env)->GetStringUTFChars(env, filePath, NULL);
    FILE *f = fopen(path, "rb");
    (*env)->ReleaseStringUTFChars(env, filePath, path);
    if (!f) return JNI_FALSE;
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    fseek(f, 0, SEEK_SET);
    char *text = malloc(size + 1);
    size = (long) fread(text, 1, size, f);
    text[size] = 0;
    fclose(f);
    pthread_mutex_lock(&lock);
    unload();
    Json j = { text, text + size, 1 };
    members(&j, rootMember, NULL);
    if (!j.ok) unload();
    pthread_mutex_unlock(&lock);
    free(text);
    return j.ok ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(arStart)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    started = initialized;
    paused = 0;
    pthread_mutex_unlock(&lock);
    return started ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL FN(arStop)(JNIEnv *env, jobject self) { started = 0; }

JNIEXPORT void JNICALL FN(arPause)(JNIEnv *env, jobject self) { paused = 1; }

JNIEXPORT void JNICALL FN(arResume)(JNIEnv *env, jobject self) { paused = 0; }

JNIEXPORT void JNICALL FN(arRelease)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    unload();
    initialized = started = frozen = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT jboolean JNICALL FN(arUnloadTrackerData)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    unload();
    pthread_mutex_unlock(&lock);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL FN(arSlotFindAt)(JNIEnv *env, jobject self, jfloat x, jfloat y) {
    char *component = NULL, *slot = NULL;
    pthread_mutex_lock(&lock);
    if (started && !paused && !frozen) {
        if (detected < 0) {
            detected = column(x, (float) sceneWidth, componentCount);
            if (detected >= 0) component = strdup(components[detected].code);
        } else {
            const char *id = slotAt(x, (float) sceneWidth);
            if (id) slot = strdup(id);
        }
    }
    pthread_mutex_unlock(&lock);
    if (component) callBack(env, self, "updateDetectedComponent", component);
    if (slot) callBack(env, self, "updateDetectedSlot", slot);
    free(component);
    free(slot);
}

JNIEXPORT void JNICALL FN(arDetachDetectedComponent)(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    detected = -1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(setArRenderingLayer)(JNIEnv *env, jobject self, jint renderingLayer) {
    layer = renderingLayer;
}

JNIEXPORT void JNICALL FN(arFreeze)(JNIEnv *env, jobject self, jboolean freeze, jboolean force) {
    pthread_mutex_lock(&lock);
    frozen = started && force;
    int copied = frozen;
    pthread_mutex_unlock(&lock);
    setFlag(env, self, "getArEngineFreezed", copied ? JNI_TRUE : JNI_FALSE);
    if (copied) callBack(env, self, "updateFreezeCopyDone", NULL);
}

/* Called as (matrix, touch x, touch y, frame width, frame height): the matrix's first value is the
   frame's zoom. */
JNIEXPORT jstring JNICALL FN(arFreezeSlotFindAt)(JNIEnv *env, jobject self, jfloatArray matrix,
                                                jfloat x, jfloat y, jfloat frameWidth, jfloat frameHeight) {
    jfloat zoom = 1;
    if ((*env)->GetArrayLength(env, matrix) > 0) (*env)->GetFloatArrayRegion(env, matrix, 0, 1, &zoom);
    pthread_mutex_lock(&lock);
    const char *id = slotAt(x, frameWidth * (zoom > 0 ? zoom : 1));
    jstring result = id ? (*env)->NewStringUTF(env, id) : NULL;
    pthread_mutex_unlock(&lock);
    return result;
}

JNIEXPORT void JNICALL FN(renderingInit)(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL FN(renderingRelease)(JNIEnv *env, jobject self) {}

JNIEXPORT jboolean JNICALL FN(renderingConfigure)(JNIEnv *env, jobject self, jint width, jint height, jint rotation) {
    return width > 0 && height > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(renderFrame)(JNIEnv *env, jobject self) {
    return started && !paused ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL FN(cameraAutoFocusPerform)(JNIEnv *env, jobject self) {}

JNIEXPORT void JNICALL FN(cameraAutoFocusRestore)(JNIEnv *env, jobject self) {}
