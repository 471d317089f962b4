package cn.zensaro.a.a;

public interface d {
    Object then(e task) throws Exception;
}
