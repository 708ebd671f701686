/*
 * Blurs a loaded background bitmap off the UI thread and puts the result on the owning
 * ArticleMusicItem's backgroundImage with a 500 ms fade-in. Each CoverLoadListener load starts one
 * task, which reaches the item through the listener's owner field.
 */
package wk.music.view.item;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import wk.blur.BlurUtils;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {
    final ArticleMusicItem.CoverLoadListener listener;

    BlurTask(ArticleMusicItem.CoverLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected Bitmap doInBackground(final Bitmap... bitmaps) {
        return blurBitmap(bitmaps);
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        setBlurredBitmap(bitmap);
    }

    protected Bitmap blurBitmap(final Bitmap... bitmaps) {
        // Only the first bitmap passed to execute is used, and the owning activity serves as the
        // context.
        return BlurUtils.blur(listener.owner.activity, bitmaps[0], 25);
    }

    protected void setBlurredBitmap(final Bitmap bitmap) {
        super.onPostExecute(bitmap);
        listener.owner.backgroundImage.setImageBitmap(bitmap);
        FadeInBitmapDisplayer.animate(listener.owner.backgroundImage, 500);
    }
}
