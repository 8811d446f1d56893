// Stand-in for the Facebook SDK (not available here): the base of the contents a ShareDialog shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
