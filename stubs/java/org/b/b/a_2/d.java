// Stand-in for a helper library whose real name the build hides (obfuscated as org.b.*): the
// callback of a request, called on the main thread.
package org.b.b.a_2;

public interface d<T> {

    /** Success: the result and the MD5 (hex) of the received content. */
    void a(T result, String md5);

    /** Failure; isOnCallback tells whether the error came from this callback itself. */
    void a(Throwable ex, boolean isOnCallback);

    /** Cancelled. */
    void a(c cancelled);

    /** Called last, after any of the above. */
    void a();
}
