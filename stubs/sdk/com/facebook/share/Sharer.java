// Stand-in for the Facebook SDK (not available here): the result of a share.
package com.facebook.share;

public interface Sharer {
    class Result {
        public Result() {}
    }
}
