/* Stand-in for the Baidu map search SDK's search task: the search type it is tagged with. */
package com.baidu.platform.base;

public class d {
    private SearchType type;

    public void a(SearchType type) {
        this.type = type;
    }
}
