// Stand-in for Fresco's DataSource (com.facebook.datasource): the outcome of one image load.
package com.facebook.datasource;

public interface DataSource<T> {

    /** The loaded result, or null when the load failed. */
    T getResult();
}
