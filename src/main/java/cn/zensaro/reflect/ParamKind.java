package cn.zensaro.reflect;

// the thread an onEvent method runs on, read off its name's suffix
enum ParamKind {
    PLAIN, SUFFIX_1, SUFFIX_2, SUFFIX_3
}
