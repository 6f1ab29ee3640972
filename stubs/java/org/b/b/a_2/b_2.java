// Stand-in for a helper library whose real name the build hides (obfuscated as org.b.*): the
// handle of a started request, which the callers only keep.
package org.b.b.a_2;

public interface b_2 {
}
