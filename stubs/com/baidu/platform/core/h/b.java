/* Stand-in for the Baidu map search SDK's weather search task. */
package com.baidu.platform.core.h;

public class b extends com.baidu.platform.base.d {
}
