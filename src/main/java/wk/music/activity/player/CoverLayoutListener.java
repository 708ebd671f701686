/*
 * Sizes the player cover images once the cover layout has real dimensions: on a layout change it
 * reads the layout's width and height, derives the cover and blur sizes from the smaller side,
 * stores them on the fragment and resizes both image views.
 */
package wk.music.activity.player;

import android.view.View;

import wk.frame.base.UiUtils;

/**
 * @Description:封面布局监听，布局完成后计算封面图片尺寸
 */
class CoverLayoutListener implements View.OnLayoutChangeListener {
    final PlayerCoverFragment fragment;

    CoverLayoutListener(PlayerCoverFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // coverWidth stays 0 until a layout pass reports a non-zero width, so sizing runs once; a
        // pass at width 0 leaves it at 0 and the next pass retries.
        if (fragment.coverWidth == 0) {
            fragment.coverWidth = fragment.coverLayout.getWidth();
            int coverHeight = fragment.coverLayout.getHeight();
            int screenWidth = fragment.coverWidth > coverHeight ? coverHeight : fragment.coverWidth;
            //取布局宽高的较小边，按比例计算图片显示用的大小
            fragment.coverSize = screenWidth * 200 / 3 / 3 / 49;
            //如果高度小于宽度，则整个view的高度即为图片的宽度
            int layoutWidth = fragment.coverWidth <= coverHeight ? fragment.coverWidth : coverHeight;
            // For a 1080×1920 layout the smaller side is 1080, so coverSize is 1080*200/3/3/49 =
            // 489 with integer division, and blurSize is 720.
            fragment.blurSize = layoutWidth * 2 / 3;
            UiUtils.setViewSize(fragment.coverImage, fragment.coverSize, fragment.coverSize);
            UiUtils.setViewSize(fragment.coverBlurImage, fragment.blurSize, fragment.blurSize);
        }
    }
}
