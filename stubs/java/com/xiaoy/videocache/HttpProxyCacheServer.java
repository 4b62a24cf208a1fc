// Stand-in for the video cache proxy (com.xiaoy.videocache.HttpProxyCacheServer): caches nothing and hands
// the URL on unchanged, so the player reads the video straight from its address.
package com.xiaoy.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public String getProxyUrl(String url) {
        return url;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder maxCacheFilesCount(int count) {
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer();
        }
    }
}
