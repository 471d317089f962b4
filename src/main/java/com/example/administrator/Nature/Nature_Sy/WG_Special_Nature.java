package com.example.administrator.Nature.Nature_Sy;

import java.io.Serializable;

/**
 * A topic (专题) of the home page: id, goods count, state, name, image url, class and page url.
 */
public class WG_Special_Nature implements Serializable {
    private String tpid;
    private String count;
    private String state;
    private String tpname;
    private String url;
    private String class_;
    private String urljs;

    public WG_Special_Nature(String tpid, String count, String state, String tpname, String url, String class_, String urljs) {
        this.tpid = tpid;
        this.count = count;
        this.state = state;
        this.tpname = tpname;
        this.url = url;
        this.class_ = class_;
        this.urljs = urljs;
    }

    public String getTpid() {
        return tpid;
    }

    public String getTpname() {
        return tpname;
    }

    public String getUrl() {
        return url;
    }

    public String getUrljs() {
        return urljs;
    }
}
