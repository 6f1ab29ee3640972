package jd.wjlogin_sdk.model;

/**
 * Sent with a phone check that failed on a binding; the app reads none of it.
 */
public class BindResult {
}
