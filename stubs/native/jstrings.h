// Part of the native stand-in (see canvas.cpp and logger.cpp): a Java string's text.
#pragma once
#include <jni.h>
#include <string>

// The text of s as modified UTF-8, or "" for null.
inline std::string chars(JNIEnv* e, jstring s) {
    if (!s) return "";
    const char* u = e->GetStringUTFChars(s, nullptr);
    std::string r(u);
    e->ReleaseStringUTFChars(s, u);
    return r;
}
