// Stand-in for the Meta Audience Network SDK (com.facebook.ads), written for this project from the
// app's callers. Not the real library: no ad is ever requested or shown.
package com.facebook.ads;

/** An Audience Network ad, as handed to an AdListener. */
public interface Ad {
}
