// Stand-in for Fabric's Kit (Fabric SDK, not here): the common type of the kits that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
}
