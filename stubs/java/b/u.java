// Stand-in for an HTTP client library whose real name the build hides (obfuscated as b.u): the
// client object that RequestManager creates and hands to HttpStackAdapter.
package b;

/** The callers only create it, so it has no members of its own. */
public class u {
}
