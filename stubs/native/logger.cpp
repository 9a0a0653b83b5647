// Stand-in for the native logger behind ZegoEduLoggerJNI, which is outside code that can't be had.
// Written from its Java caller: it appends timed lines to numbered log files in the folder that was
// set, starts each new file with the head line, and keeps the folder within its limits.
#include <jni.h>
#include <sys/time.h>
#include <algorithm>
#include <cstdio>
#include <ctime>
#include <filesystem>
#include <fstream>
#include <string>
#include <vector>

#include "jstrings.h"

namespace fs = std::filesystem;

namespace {

const std::string PREFIX = "zegoedu_", SUFFIX = ".log";
fs::path folder;         // empty until a folder is set
std::string head;
int countLimit = 0;      // log files kept; 0: all
long long fileLimit = 0; // bytes in one file; 0: no limit
long long number = 0;    // the current file's number; the file is made at its first line

// The folder's log files, oldest first.
std::vector<fs::path> logs() {
    std::vector<fs::path> r;
    std::error_code ec;
    for (auto& f : fs::directory_iterator(folder, ec)) {
        std::string n = f.path().filename().string();
        if (n.rfind(PREFIX, 0) == 0 && n.size() > SUFFIX.size() && n.compare(n.size() - SUFFIX.size(), SUFFIX.size(), SUFFIX) == 0)
            r.push_back(f.path());
    }
    std::sort(r.begin(), r.end());
    return r;
}

fs::path current() {
    char n[32];
    snprintf(n, sizeof n, "%012lld", number);
    return folder / (PREFIX + n + SUFFIX);
}

int use(JNIEnv* e, jstring dir, int count, long long perFile) {
    std::string d = chars(e, dir);
    if (d.empty()) return 1;
    std::error_code ec;
    fs::create_directories(d, ec);
    if (!fs::is_directory(d, ec)) return 2;
    folder = d;
    countLimit = count;
    fileLimit = perFile;
    std::vector<fs::path> l = logs();
    number = l.empty() ? 1 : std::stoll(l.back().filename().string().substr(PREFIX.size())) + 1;
    return 0;
}

}  // namespace

extern "C" JNIEXPORT void JNICALL Java_com_zego_edu_logger_ZegoEduLoggerJNI_setHeadinfo(JNIEnv* e, jclass, jstring headInfo) {
    head = chars(e, headInfo);
}

extern "C" JNIEXPORT void JNICALL Java_com_zego_edu_logger_ZegoEduLoggerJNI_writeLog(JNIEnv* e, jclass, jint level, jstring message) {
    if (folder.empty()) return;
    timeval now;
    gettimeofday(&now, nullptr);
    tm local;
    localtime_r(&now.tv_sec, &local);
    char time[32];
    size_t n = strftime(time, sizeof time, "%Y-%m-%d %H:%M:%S", &local);
    snprintf(time + n, sizeof time - n, ".%03d", (int) (now.tv_usec / 1000));
    std::string line = std::string(time) + " [" + std::to_string(level) + "] " + chars(e, message) + "\n";
    std::error_code missing;
    uintmax_t size = fs::file_size(current(), missing);
    bool full = !missing && fileLimit > 0 && size + line.size() > (uintmax_t) fileLimit;
    if (full) number++;
    std::ofstream out(current(), std::ios::app);
    if ((missing || full) && !head.empty()) out << head << "\n";
    out << line;
    out.close();
    if (!missing && !full) return;
    // A new file was made: the oldest beyond the count go.
    std::vector<fs::path> l = logs();
    for (size_t i = 0; countLimit > 0 && i + countLimit < l.size(); i++) fs::remove(l[i], missing);
}

extern "C" JNIEXPORT jint JNICALL Java_com_zego_edu_logger_ZegoEduLoggerJNI_setDefaultFolder(JNIEnv* e, jclass, jstring defaultFolder) {
    return use(e, defaultFolder, 0, 0);
}

extern "C" JNIEXPORT jint JNICALL Java_com_zego_edu_logger_ZegoEduLoggerJNI_setFolder(JNIEnv* e, jclass, jstring dir, jint logFileCntLimit, jint totalSizeLimit) {
    if (logFileCntLimit <= 0 || totalSizeLimit <= 0) return 1;
    return use(e, dir, logFileCntLimit, totalSizeLimit / logFileCntLimit);
}
