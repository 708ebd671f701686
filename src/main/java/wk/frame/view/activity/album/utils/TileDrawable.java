/*
 * Draws a large image as a grid of tiles whose sample level follows the ImageView's current zoom.
 * Decoded tiles come from a shared LRU cache, and tiles not yet cached fall back to a stretched
 * low-resolution bitmap. draw computes the visible image region from the view's matrix, queues
 * keys for missing tiles and redraws until they appear. A TileLoader thread takes keys, decodes
 * those regions with a BitmapRegionDecoder and stores them in the cache. The static lock guards
 * each cache access on both threads, and a null cache turns lookups and stores off.
 */
package wk.frame.view.activity.album.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class TileDrawable extends Drawable {
	private static final Object lock = new Object();
	/**
	 * Gives each drawable a distinct id starting at 1; the id is part of every tile key, so
	 * drawables sharing the cache never read each other's tiles.
	 */
	private static final AtomicInteger idGenerator = new AtomicInteger(1);
	public static BitmapLruCache cache;

	private WeakReference<ImageView> viewRef;
	/**
	 * Keys of visible uncached tiles, filled by draw and cleared whenever the view's translation
	 * or scale changes, so tiles for an old viewport are dropped.
	 */
	private BlockingQueue<TileKey> tileQueue = new LinkedBlockingQueue<TileKey>();

	private TileLoader loader;
	/**
	 * Low-resolution whole image used as a placeholder; draw reads its size to map tile rects, so
	 * it must be set before any uncached tile is drawn.
	 */
	public Bitmap bitmap;
	private int id = idGenerator.getAndIncrement();
	private int intrinsicWidth, intrinsicHeight;

	private Paint paint = new Paint();
	private Matrix matrix;
	private float[] matrixValues = new float[9];
	/**
	 * Matrix values from the previous draw, compared with the current ones to detect panning or
	 * zooming.
	 */
	private float[] lastMatrixValues = new float[9];
	private Rect viewRect = new Rect();
	private Rect tileRect = new Rect();
	private Rect srcRect = new Rect();

	/**
	 * Tile edge in image pixels at level 0; a level n tile covers tileSize << n pixels.
	 */
	private int tileSize;

	@Override
	public void setAlpha(int alpha) {
		// Invalidating only on a real change avoids needless redraws.
		if (alpha != paint.getAlpha()) {
			paint.setAlpha(alpha);
			invalidateSelf();
		}
	}

	@Override
	public int getOpacity() {
		// Opaque only when the placeholder bitmap has no alpha channel and the paint is fully
		// opaque.
		return bitmap != null && !bitmap.hasAlpha() && paint.getAlpha() >= 255 ? PixelFormat.OPAQUE : PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getIntrinsicWidth() {
		return intrinsicWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return intrinsicHeight;
	}

	@Override
	/** 渲染 */
	public void draw(Canvas canvas) {
		ImageView view = viewRef.get();
		// Once the view is collected there is nothing to draw into.
		if (view == null) {
			return;
		}
		// viewsize
		int viewWidth = view.getWidth();
		int viewHeight = view.getHeight();
		// 当前的matrix
		matrix = view.getImageMatrix();
		matrix.getValues(matrixValues);
		// 平移与缩放
		float translateX = matrixValues[Matrix.MTRANS_X];
		float translateY = matrixValues[Matrix.MTRANS_Y];
		float scale = matrixValues[Matrix.MSCALE_X];
		if (translateX != lastMatrixValues[Matrix.MTRANS_X] || translateY != lastMatrixValues[Matrix.MTRANS_Y] || scale != lastMatrixValues[Matrix.MSCALE_X]) {
			tileQueue.clear();
		}
		// A copy, not the same array, because matrixValues is overwritten on every draw.
		lastMatrixValues = Arrays.copyOf(matrixValues, matrixValues.length);
		// view与图片之间的倍数关系
		float drawableScaledWidth = viewWidth / (float) intrinsicWidth;
		float drawableScaledHeight = viewHeight / (float) intrinsicHeight;
		float minDiff = Math.min(drawableScaledWidth, drawableScaledHeight);
		// Example: a 4000x3000 image in a 1000x1000 view gives minDiff 0.25, ceilLog2(4) = 2 and
		// maxLevel 2, so only levels 0 and 1 are used.
		int maxLevel = Math.max(1, MathUtils.ceilLog2(intrinsicWidth / (intrinsicWidth * minDiff)));
		// The level is also the tile's sample shift. With scale 0.25, floorLog2(4) = 2 clamps to
		// 1; with scale 1 it is 0.
		int level = MathUtils.clamp(MathUtils.floorLog2(1 / scale), 0, maxLevel - 1);
		int levelTileWidth = tileSize * (1 << level);

		// 图片横向分块纵向分块的数量
		int horizontalCount = (int) Math.ceil(intrinsicWidth / (float) levelTileWidth);
		// Example: tileSize 256 at level 1 gives 512-pixel tiles, so 4000x3000 splits into
		// ceil(7.81) = 8 by ceil(5.86) = 6 tiles.
		int verticalCount = (int) Math.ceil(intrinsicHeight / (float) levelTileWidth);

		// viewRect
		int left = (int) (-translateX / scale);
		// Inverts the matrix to get the visible region in image pixels; translateX -500 at scale
		// 0.5 gives left 1000.
		int right = Math.round((viewWidth - translateX) / scale);
		int top = (int) (-translateY / scale);
		int bottom = Math.round((viewHeight - translateY) / scale);

		left = Math.max(0, left);
		top = Math.max(0, top);
		right = Math.min(intrinsicWidth, right);
		bottom = Math.min(intrinsicHeight, bottom);
		viewRect.set(left, top, right, bottom);

		// 是否有图块尚未缓存
		boolean tilesPending = false;
		for (int i = 0; i < horizontalCount; i++) {
			for (int j = 0; j < verticalCount; j++) {
				left = i * levelTileWidth;
				top = j * levelTileWidth;
				// Edge tiles are cut at the image border.
				right = (i + 1) * levelTileWidth <= intrinsicWidth ? (i + 1) * levelTileWidth : intrinsicWidth;
				bottom = (j + 1) * levelTileWidth <= intrinsicHeight ? (j + 1) * levelTileWidth : intrinsicHeight;
				tileRect.set(left, top, right, bottom);
				// Tiles outside the visible region are neither drawn nor queued.
				if (!Rect.intersects(viewRect, tileRect)) {
					continue;
				}
				// 新建一个TileKey如果该建存在并有与之对应的bitmap，则直接draw到canvas中
				TileKey key = new TileKey(id, tileRect, i, j, level);
				Bitmap bitmap = null;
				synchronized (lock) {
					if (cache != null) {
						bitmap = (Bitmap) cache.get(key.getKey());
					}
				}
				if (bitmap != null) {
					// tileRect is in image pixels; the ImageView's matrix on the canvas maps it
					// onto the screen.
					canvas.drawBitmap(bitmap, null, tileRect, paint);
				} else {
					// 缓存中没有，将tileKey添加到解码队列中
					synchronized (tileQueue) {
						// Repeated draws would otherwise queue the same tile many times; TileKey
						// equality is by its key string.
						if (!tileQueue.contains(key)) {
							tileQueue.add(key);
						}
					}

					// 并且将原图decode出来的缩放图片画到canvas中
					// 即：统一比例之后，为每一块的图片创建一个srcRect，参照ImageView的比例
					int srcLeft = Math.round(this.bitmap.getWidth() * left / (float) intrinsicWidth);
					int srcTop = Math.round(this.bitmap.getHeight() * top / (float) intrinsicHeight);
					int srcRight = Math.round(this.bitmap.getWidth() * right / (float) intrinsicWidth);
					int srcBottom = Math.round(this.bitmap.getHeight() * bottom / (float) intrinsicHeight);
					srcRect.set(srcLeft, srcTop, srcRight, srcBottom);
					canvas.drawBitmap(this.bitmap, srcRect, tileRect, paint);
					tilesPending = true;
				}
			}
		}
		// tilesPending=true的则重绘，为了保证能画出一整张图(画出没有缓存起来的图块)
		if (tilesPending) {
			// Keeps redrawing, and so polling the cache, until every visible tile is present.
			invalidateSelf();
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Stops the loader thread when the drawable is garbage collected.
		loader.cancel();
	}

	/**
	 * Background decoder loop. It blocks on the queue and skips keys already cached. It decodes
	 * under the decoder's lock and caches the result. It ends when its owner has been collected
	 * (checked before each wait) or when cancel interrupts it.
	 */
	private static final class TileLoader extends Thread {

		private WeakReference<TileDrawable> owner;
		private BlockingQueue<TileKey> queue;
		private BitmapRegionDecoder decoder;
		private boolean cancelled;

		@Override
		public void run() {
			for (;;) {
				if (owner.get() == null) {
					break;
				}
				try {
					TileKey key = queue.take();
					synchronized (lock) {
						if (cache != null && cache.get(key.getKey()) != null) {
							continue;
						}
					}
					// 加载图片
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;
					options.inPreferQualityOverSpeed = true;
					// Sample size is 2^level, so a level 1 tile decodes at half resolution,
					// matching its doubled tile width.
					options.inSampleSize = 1 << key.sampleShift;
					Bitmap tile = null;
					synchronized (decoder) {
						try {
							tile = decoder.decodeRegion(key.rect, options);
						} catch (OutOfMemoryError e) {}
					}

					if (tile != null) {
						// 将bitmap放进cache中保存起来
						synchronized (lock) {
							if (cache != null) {
								cache.put(key.getKey(), tile);
							}
						}
					}
				} catch (InterruptedException e) {
					// An interrupt without cancel just resumes the loop.
					if (cancelled) {
						break;
					}
				}
			}

		}

		public void cancel() {
			// The flag is set before interrupting so the catch block sees it and exits.
			cancelled = true;
			interrupt();
		}

	}

	/**
	 * LRU cache that charges each tile by its bitmap's byte size, with a capacity of one eighth of
	 * the maximum heap, for example 32 MB of a 256 MB heap.
	 */
	public static final class BitmapLruCache extends LruCache {

		@Override
		protected int sizeOf(Object key, Object value) {
			return sizeOfBitmap((String) key, (Bitmap) value);
		}

		protected int sizeOfBitmap(String key, Bitmap bitmap) {
			return byteSize(bitmap);
		}

		private static int byteSize(Bitmap bitmap) {
			// getByteCount exists from API 12; older versions compute row bytes times height.
			if (Build.VERSION.SDK_INT >= 12) {
				return bitmap.getByteCount();
			} else {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		}

		protected BitmapLruCache() {
			super((int) (Runtime.getRuntime().maxMemory() / 8));
		}
	}

	/**
	 * Identifies one tile by drawable id, grid position and sample level; equality and hashing go
	 * through the key string so that queue lookups and cache keys agree.
	 */
	private static final class TileKey {
		// 图片ID
		private final int id;
		private final Rect rect;
		// 横向上第几块
		private final int tileX;
		// 纵向上第几块
		private final int tileY;
		// 采样率为2的sampleShift次幂
		private final int sampleShift;

		private TileKey(int id, Rect rect, int tileX, int tileY, int sampleShift) {
			this.id = id;
			// Copied because draw reuses one tileRect for every tile.
			this.rect = new Rect();
			this.rect.set(rect);
			this.tileX = tileX;
			this.tileY = tileY;
			this.sampleShift = sampleShift;
		}

		public String getKey() {
			// The rect is left out; for example, "#3#2#1#0" is drawable 3, column 2, row 1, level
			// 0.
			return "#" + id + "#" + tileX + "#" + tileY + "#" + sampleShift;
		}

		@Override
		public int hashCode() {
			return getKey().hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			return o instanceof TileKey && getKey().equals(((TileKey) o).getKey());
		}

	}
}
