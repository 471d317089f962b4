package cn.zensaro.biz.sync;

// How the conversations of one sync are fetched: the user and session they belong to
public final class ConvConfig {
    public final long userId;
    public final long session;

    public ConvConfig(long userId, long session) {
        this.userId = userId;
        this.session = session;
    }
}
