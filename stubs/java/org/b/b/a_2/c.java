// Stand-in for a helper library whose real name the build hides (obfuscated as org.b.*): the
// reason type of a cancelled request in d.a(c). This stand-in has no cancelling, so none is made.
package org.b.b.a_2;

public class c extends Exception {
}
