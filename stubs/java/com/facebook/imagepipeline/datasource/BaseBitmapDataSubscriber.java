// Stand-in for Fresco's BaseBitmapDataSubscriber (com.facebook.imagepipeline.datasource): told the
// bitmap of a finished load, or the failure.
package com.facebook.imagepipeline.datasource;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;

public abstract class BaseBitmapDataSubscriber {

    protected abstract void onNewResultImpl(Bitmap bitmap);

    protected abstract void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource);

    /** Hands on the bitmap of a finished load, or reports a failure when it has none. */
    public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
        CloseableReference<CloseableImage> result = dataSource.getResult();
        Bitmap bitmap = result == null || result.get() == null ? null : result.get().getUnderlyingBitmap();
        if (bitmap != null) {
            onNewResultImpl(bitmap);
        } else {
            onFailureImpl(dataSource);
        }
    }
}
