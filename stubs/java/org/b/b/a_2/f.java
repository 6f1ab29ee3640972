// Stand-in for a helper library whose real name the build hides (obfuscated as org.b.*): the
// callback of a download, which also hears its progress.
package org.b.b.a_2;

public interface f<T> extends d<T> {

    /** Queued. */
    void c();

    /** Started. */
    void b();

    /** total and current in bytes. */
    void a(long total, long current, boolean isDownloading);
}
