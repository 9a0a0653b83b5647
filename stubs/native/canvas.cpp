// Stand-in for the native whiteboard canvas engine behind WhiteboardCanvasJNI, which is outside
// code that can't be had. Written from its Java callers: per whiteboard id it keeps the canvas's
// graphics, groups their changes into undo steps and reports each change through
// WhiteboardCanvasJNI's static on... methods, as the engine does. It draws nothing.
#include <jni.h>
#include <cstdarg>
#include <cstdio>
#include <map>
#include <string>
#include <vector>

#include "jstrings.h"

#define PROPS "Lcom/zego/edu/whiteboard/ZegoWhiteboardGraphicProperties;"
#define POINT "Landroid/graphics/Point;"
#define STR "Ljava/lang/String;"

namespace {

enum Kind { NONE, PATH, LINE, RECT, ELLIPSE, TEXT, IMAGE, BACKGROUND };

struct Pt {
    int x, y;
    bool operator==(const Pt& o) const { return x == o.x && y == o.y; }
};

struct Graphic {
    Kind kind = NONE;
    int color = 0, width = 0, mode = 0;
    std::vector<Pt> pts;          // a path's points; begin and end of a line, rect, ellipse or image; a text's begin
    std::string text, file, md5;  // a text's text; an image's or background's file and md5
    int fit = 0, imageWidth = 0, imageHeight = 0;
    jlong z = 0;

    bool sameContent(const Graphic& o) const {
        return kind == o.kind && pts == o.pts && text == o.text && file == o.file && md5 == o.md5 && fit == o.fit;
    }
};

struct Change {
    jlong id;
    bool had, has;
    Graphic before, after;
};
typedef std::vector<Change> Step;

struct Canvas {
    std::map<jlong, Graphic> items;
    std::vector<Step> undos, redos;
    Step step;        // the changes of the step now open
    int depth = 0;    // open groups: a drawing, an update, a single command
    jlong open = 0;   // the graphic between beginDraw and endDraw
    Graphic drawing;  // its properties, until its first draw call puts it on the canvas
};

std::map<jlong, Canvas> canvases;
jlong lastId = 0;
// The call now running: its JNI environment, WhiteboardCanvasJNI and the whiteboard id.
JNIEnv* env;
jclass jni;
jlong wid;

Canvas& at(JNIEnv* e, jclass k, jlong w) {
    env = e;
    jni = k;
    wid = w;
    return canvases[w];
}

void up(const char* name, const char* sig, ...) {
    va_list args;
    va_start(args, sig);
    env->CallStaticVoidMethodV(jni, env->GetStaticMethodID(jni, name, sig), args);
    va_end(args);
}

// android.graphics.Point, looked up once: a path's report makes one for each of its points.
jclass pointClass() {
    static jclass c = (jclass) env->NewGlobalRef(env->FindClass("android/graphics/Point"));
    return c;
}

jobject point(Pt p) {
    static jmethodID init = env->GetMethodID(pointClass(), "<init>", "(II)V");
    return env->NewObject(pointClass(), init, p.x, p.y);
}

void updated(jlong id, const Graphic& g) {
    jclass pc = env->FindClass("com/zego/edu/whiteboard/ZegoWhiteboardGraphicProperties");
    jobject p = env->NewObject(pc, env->GetMethodID(pc, "<init>", "(III)V"), g.color, g.width, g.mode);
    switch (g.kind) {
    case PATH: {
        jobjectArray a = env->NewObjectArray(g.pts.size(), pointClass(), nullptr);
        for (size_t i = 0; i < g.pts.size(); i++) {
            jobject q = point(g.pts[i]);
            env->SetObjectArrayElement(a, i, q);
            env->DeleteLocalRef(q);
        }
        up("onPathUpdated", "(JJ" PROPS "[" POINT ")V", wid, id, p, a);
        break;
    }
    case LINE:
    case RECT:
    case ELLIPSE:
        up(g.kind == LINE ? "onLineUpdated" : g.kind == RECT ? "onRectUpdated" : "onEllipseUpdated",
           "(JJ" PROPS POINT POINT ")V", wid, id, p, point(g.pts[0]), point(g.pts[1]));
        break;
    case TEXT:
        up("onTextUpdated", "(JJ" PROPS POINT STR ")V", wid, id, p, point(g.pts[0]), env->NewStringUTF(g.text.c_str()));
        break;
    case IMAGE:
        up("onImageUpdated", "(JJ" PROPS POINT POINT STR STR ")V", wid, id, p, point(g.pts[0]), point(g.pts[1]),
           env->NewStringUTF(g.file.c_str()), env->NewStringUTF(g.md5.c_str()));
        break;
    case BACKGROUND:
        up("onBackGroundUpdated", "(JJ" PROPS STR STR "I)V", wid, id, p, env->NewStringUTF(g.file.c_str()),
           env->NewStringUTF(g.md5.c_str()), g.fit);
        break;
    default:
        break;
    }
}

// True when b is a with all its points shifted by one offset.
bool moved(const Graphic& a, const Graphic& b) {
    if (a.kind != b.kind || a.text != b.text || a.pts.size() != b.pts.size() || a.pts.empty() || a.pts == b.pts) return false;
    for (size_t i = 1; i < a.pts.size(); i++)
        if (b.pts[i].x - a.pts[i].x != b.pts[0].x - a.pts[0].x || b.pts[i].y - a.pts[i].y != b.pts[0].y - a.pts[0].y)
            return false;
    return true;
}

// Reports the change of a graphic from old to now (null: not on the canvas).
void report(jlong id, const Graphic* old, const Graphic* now) {
    env->PushLocalFrame(16);
    jstring none = env->NewStringUTF("");  // the operator, which nothing in this code sets
    if (!now) {
        if (old) up("onItemDeleted", "(JJ" STR STR ")V", wid, id, none, none);
    } else if (old && moved(*old, *now)) {
        up("onItemMoved", "(JJ" POINT STR STR ")V", wid, id, point(now->pts[0]), none, none);
    } else {
        if (!old || !old->sameContent(*now)) updated(id, *now);
        if (old && old->z != now->z) up("onItemZOrderChanged", "(JJJ)V", wid, id, now->z);
    }
    env->PopLocalFrame(nullptr);
}

// Puts g (null: nothing) on the canvas under id, records it in the open step and reports it.
void set(Canvas& c, jlong id, const Graphic* g, bool tell = true) {
    auto it = c.items.find(id);
    bool had = it != c.items.end();
    Graphic before = had ? it->second : Graphic();
    Change* ch = nullptr;
    for (auto& x : c.step)
        if (x.id == id) ch = &x;
    if (!ch) {
        c.step.push_back({id, had, false, before, Graphic()});
        ch = &c.step.back();
    }
    ch->has = g != nullptr;
    if (g) {
        ch->after = *g;
        c.items[id] = *g;
    } else {
        c.items.erase(id);
    }
    if (tell) report(id, had ? &before : nullptr, g);
}

void begin(Canvas& c) { c.depth++; }

void end(Canvas& c) {
    if (c.depth > 0 && --c.depth == 0 && !c.step.empty()) {
        c.undos.push_back(c.step);
        c.redos.clear();
        c.step.clear();
    }
}

Graphic* find(Canvas& c, jlong id, Kind kind = NONE) {
    auto it = c.items.find(id);
    return it == c.items.end() || (kind != NONE && it->second.kind != kind) ? nullptr : &it->second;
}

// A copy of the open graphic for its next draw call, or null when none is open.
bool drawing(Canvas& c, Graphic& g, Kind kind) {
    if (!c.open) return false;
    Graphic* on = find(c, c.open);
    g = on ? *on : c.drawing;
    g.kind = kind;
    return true;
}

void shape(JNIEnv* e, jclass k, jlong w, Kind kind, int x, int y) {
    Canvas& c = at(e, k, w);
    Graphic g;
    if (!drawing(c, g, kind)) return;
    if (g.pts.empty()) g.pts.push_back({x, y});
    g.pts.resize(1);
    g.pts.push_back({x, y});
    set(c, c.open, &g);
}

void move(Canvas& c, jlong id, int x, int y) {
    Graphic* on = find(c, id);
    if (!on || on->pts.empty()) return;
    Graphic g = *on;
    int dx = x - g.pts[0].x, dy = y - g.pts[0].y;
    for (Pt& p : g.pts) p = {p.x + dx, p.y + dy};
    set(c, id, &g);
}

void remove(Canvas& c, jlong id) {
    if (find(c, id)) set(c, id, nullptr);
}

// The id of the canvas's background other than the graphic except, or 0 when there is none.
jlong background(Canvas& c, jlong except = 0) {
    for (auto& it : c.items)
        if (it.second.kind == BACKGROUND && it.first != except) return it.first;
    return 0;
}

void single(Canvas& c, jlong id, const Graphic& g) {
    begin(c);
    set(c, id, &g);
    end(c);
}

void restore(Canvas& c, jlong id, bool had, const Graphic& from, bool has, const Graphic& to) {
    if (has) c.items[id] = to;
    else c.items.erase(id);
    report(id, had ? &from : nullptr, has ? &to : nullptr);
}

}  // namespace

#define JNI(ret, name, ...) \
    extern "C" JNIEXPORT ret JNICALL Java_com_zego_edu_whiteboard_WhiteboardCanvasJNI_##name(JNIEnv* e, jclass k, jlong w, ##__VA_ARGS__)
#define CANVAS Canvas& c = at(e, k, w)

JNI(void, init) {
    CANVAS;
    c = Canvas();
}

JNI(void, undo) {
    CANVAS;
    if (c.undos.empty()) return;
    Step s = c.undos.back();
    c.undos.pop_back();
    for (auto i = s.rbegin(); i != s.rend(); ++i) restore(c, i->id, i->has, i->after, i->had, i->before);
    c.redos.push_back(s);
}

JNI(void, redo) {
    CANVAS;
    if (c.redos.empty()) return;
    Step s = c.redos.back();
    c.redos.pop_back();
    for (const Change& ch : s) restore(c, ch.id, ch.had, ch.before, ch.has, ch.after);
    c.undos.push_back(s);
}

JNI(jlong, beginDraw, jint strokeColor, jint strokeWidth, jint graphicMode) {
    CANVAS;
    if (c.open) end(c);
    begin(c);
    c.open = ++lastId;
    c.drawing = Graphic();
    c.drawing.color = strokeColor;
    c.drawing.width = strokeWidth;
    c.drawing.mode = graphicMode;
    c.drawing.z = lastId;
    return lastId;
}

JNI(void, endDraw) {
    CANVAS;
    if (!c.open) return;
    c.open = 0;
    end(c);
}

JNI(void, beginUpdate) {
    CANVAS;
    begin(c);
}

JNI(void, endUpdate) {
    CANVAS;
    end(c);
}

JNI(void, setBackGround, jstring file, jstring md5, jint fitMode) {
    CANVAS;
    Graphic g;
    if (!drawing(c, g, BACKGROUND)) return;
    remove(c, background(c, c.open));
    g.pts.clear();
    g.file = chars(e, file);
    g.md5 = chars(e, md5);
    g.fit = fitMode;
    set(c, c.open, &g);
}

JNI(void, cleanBackGround) {
    CANVAS;
    begin(c);
    remove(c, background(c));
    end(c);
}

JNI(void, drawPath, jint x, jint y) {
    CANVAS;
    Graphic g;
    if (!drawing(c, g, PATH)) return;
    g.pts.push_back({x, y});
    set(c, c.open, &g);
}

JNI(void, drawText, jstring text) {
    CANVAS;
    Graphic g;
    if (!drawing(c, g, TEXT)) return;
    if (g.pts.empty()) g.pts.push_back({0, 0});
    g.pts.resize(1);
    g.text = chars(e, text);
    set(c, c.open, &g);
}

JNI(void, editText, jlong gId, jstring text) {
    CANVAS;
    Graphic* on = find(c, gId, TEXT);
    if (!on) return;
    Graphic g = *on;
    g.text = chars(e, text);
    single(c, gId, g);
}

JNI(void, addImage, jstring file, jstring md5, jint x, jint y) {
    CANVAS;
    Graphic g;
    if (!drawing(c, g, IMAGE)) return;
    g.file = chars(e, file);
    g.md5 = chars(e, md5);
    unsigned char h[24];  // a PNG's signature and IHDR chunk: width at 16, height at 20
    FILE* f = fopen(g.file.c_str(), "rb");
    if (f && fread(h, 1, sizeof h, f) == sizeof h) {
        g.imageWidth = h[16] << 24 | h[17] << 16 | h[18] << 8 | h[19];
        g.imageHeight = h[20] << 24 | h[21] << 16 | h[22] << 8 | h[23];
    }
    if (f) fclose(f);
    g.pts = {{x, y}, {x + g.imageWidth, y + g.imageHeight}};
    set(c, c.open, &g);
}

JNI(void, editImage, jlong gId, jint scaleX, jint scaleY, jint, jint zIndex) {
    CANVAS;
    Graphic* on = find(c, gId, IMAGE);
    if (!on) return;
    Graphic g = *on;
    g.pts[1] = {g.pts[0].x + g.imageWidth * scaleX / 100, g.pts[0].y + g.imageHeight * scaleY / 100};
    g.z = zIndex;
    single(c, gId, g);
}

JNI(void, drawLine, jint x, jint y) { shape(e, k, w, LINE, x, y); }

JNI(void, drawRect, jint x, jint y) { shape(e, k, w, RECT, x, y); }

JNI(void, drawEllipse, jint x, jint y) { shape(e, k, w, ELLIPSE, x, y); }

JNI(void, moveItem, jlong gId, jint x, jint y) {
    CANVAS;
    begin(c);
    move(c, gId, x, y);
    end(c);
}

JNI(void, moveItems, jobjectArray infos) {
    CANVAS;
    jclass m = e->FindClass("com/zego/edu/whiteboard/ZegoWhiteboardMoveInfo");
    jfieldID id = e->GetFieldID(m, "graphicId", "J"), x = e->GetFieldID(m, "x", "I"), y = e->GetFieldID(m, "y", "I");
    begin(c);
    for (jsize i = 0; i < e->GetArrayLength(infos); i++) {
        jobject info = e->GetObjectArrayElement(infos, i);
        move(c, e->GetLongField(info, id), e->GetIntField(info, x), e->GetIntField(info, y));
        e->DeleteLocalRef(info);
    }
    end(c);
}

JNI(void, deleteItem, jlong gId) {
    CANVAS;
    begin(c);
    remove(c, gId);
    end(c);
}

JNI(void, deleteItems, jlongArray ids) {
    CANVAS;
    std::vector<jlong> all(e->GetArrayLength(ids));
    e->GetLongArrayRegion(ids, 0, all.size(), all.data());
    begin(c);
    for (jlong id : all) remove(c, id);
    end(c);
}

JNI(void, clear) {
    CANVAS;
    std::vector<jlong> all;
    for (auto& it : c.items) all.push_back(it.first);
    begin(c);
    for (jlong id : all) set(c, id, nullptr, false);
    jstring none = e->NewStringUTF("");
    up("onClear", "(J" STR STR ")V", w, none, none);
    end(c);
}
