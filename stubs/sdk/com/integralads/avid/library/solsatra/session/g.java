// Stand-in for the IAS Avid viewability SDK (not available): the context of an ad session (its content URL).
package com.integralads.avid.library.solsatra.session;

public class g {
    public final String contentUrl;

    public g(String contentUrl) {
        this.contentUrl = contentUrl;
    }
}
