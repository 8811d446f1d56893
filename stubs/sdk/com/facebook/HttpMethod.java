// Stand-in for the Facebook SDK (not available here): the Graph request methods.
package com.facebook;

public enum HttpMethod {
    GET,
    POST,
    DELETE
}
