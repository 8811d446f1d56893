package com.solsatra.android.ANMP.GloftCMHM.PackageUtils;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * ProxySelectorWrapper wraps another ProxySelector.
 * For any http or socket connections, the built-in proxy setting from android
 * is ignored.
 */

public class ProxySelectorWrapper extends ProxySelector {

    ProxySelector delegate= null;

    ProxySelectorWrapper(ProxySelector proxySelector) {
        delegate= proxySelector;
    }

    @Override
    public List<Proxy> select(URI uri) {
        // Only the "http" and "socket" schemes bypass the proxy. "https" and all others go to the
        // delegate.
        if("http".equalsIgnoreCase(uri.getScheme()) || "socket".equalsIgnoreCase(uri.getScheme())) {
            List<Proxy> proxies= new ArrayList<Proxy>();
            // A fresh list is returned on each call, so callers may change it.
            proxies.add(Proxy.NO_PROXY);

            return proxies;
        }

        // fallback to default behaviour
        return delegate.select(uri);
    }

    /**
     * Failures are not forwarded to the delegate.
     */
    @Override
    public void connectFailed(URI uri, SocketAddress socketAddress, IOException e) {
    }
}
