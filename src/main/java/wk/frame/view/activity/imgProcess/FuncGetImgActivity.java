/*
 * Crops one image to a fixed aspect ratio. handleObject reads the mode, ratio and path, then
 * either loads the file or launches the camera and loads its output in onActivityResult. load
 * decodes a downsampled bitmap, and showPreview draws it with everything outside cropRect dimmed.
 * rotate replaces the working bitmap and redraws it, while save cuts cropRect from that bitmap,
 * writes a JPEG and broadcasts its path. rotate and save depend on load having produced a bitmap.
 */
package wk.frame.view.activity.imgProcess;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wk.frame.ResourceIds;
import wk.frame.base.AppPaths;
import wk.frame.base.UiUtils;
import wk.frame.base.WkBaseActivity;
import wk.frame.utils.FileUtils;

/**
 * 图片裁剪页: values = {模式, 宽比, 高比, 图片路径}. 模式1 裁剪给定图片, 模式2 先拍照再裁剪.
 * 裁剪框为居中的最大 宽比:高比 区域, 可左右旋转; 保存到 AppPaths.cropDir 后以 handleSelectedImgsAction 广播路径.
 */
public class FuncGetImgActivity extends WkBaseActivity {
	private static final int REQUEST_CAMERA = 1;

	private ImageView vImage;
	/**
	 * Stays 1:1 until handleObject reads the ratio. aspX and aspY must be non-zero because
	 * cropRect divides by them.
	 */
	private int aspX = 1, aspY = 1;
	private Bitmap bitmap;
	private File cameraFile;

	@Override
	protected void setRootView() {
		super.setRootView();
		rootViewId = ResourceIds.Layout.a_img_crop;
	}

	@Override
	protected void initView() {
		super.initView();
		vImage = (ImageView) findViewById(ResourceIds.Id2.image);
		findViewById(ResourceIds.Id2.discard).setOnClickListener(this);
		findViewById(ResourceIds.Id2.save).setOnClickListener(this);
		findViewById(ResourceIds.Id2.rotateLeft).setOnClickListener(this);
		findViewById(ResourceIds.Id2.rotateRight).setOnClickListener(this);
	}

	@Override
	public void handleObject(String key, Object[] o) {
		super.handleObject(key, o);
		// Fewer than four values closes the page at once.
		if (o == null || o.length < 4) {
			finishPage();
			return;
		}
		aspX = (Integer) o[1];
		aspY = (Integer) o[2];
		// Mode 2 opens the camera; any other mode loads the path in o[3].
		if ((Integer) o[0] == 2) {
			FileUtils.createPath(AppPaths.tempDir);
			// A timestamp name keeps each photo from overwriting earlier ones.
			cameraFile = new File(AppPaths.tempDir, System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			load((String) o[3]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA) {
			// A cancelled capture, or one that left no file, closes the page.
			if (resultCode == RESULT_OK && cameraFile.exists()) {
				load(cameraFile.getPath());
			} else {
				finishPage();
			}
		}
	}

	private void load(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// Sizes the sample so the long side ends up near 1024. A 4000x3000 image gives 3, which
		// the decoder rounds down to the power of two 2, yielding 2000x1500. Failed bounds
		// decoding leaves 1, and the null bitmap below then ends the page.
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
		opts.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			UiUtils.showToast(this, "图片无法打开");
			finishPage();
			return;
		}
		showPreview();
	}

	/** 居中的最大 aspX:aspY 区域 */
	private Rect cropRect() {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// Takes the full width first and falls back to the full height. A 1000x800 bitmap at 16:9
		// gives 1000x562 with top 119. At 1:1 it gives 800x800 with left 100.
		int cw = w, ch = w * aspY / aspX;
		if (ch > h) {
			ch = h;
			cw = h * aspX / aspY;
		}
		int left = (w - cw) / 2, top = (h - ch) / 2;
		return new Rect(left, top, left + cw, top + ch);
	}

	/** 显示图片, 裁剪框外变暗 */
	private void showPreview() {
		// Drawing on a copy keeps the overlay out of the bitmap that save crops.
		Bitmap preview = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(preview);
		Rect r = cropRect();
		Paint paint = new Paint();
		paint.setColor(0x99000000);
		// The four bands, above, below, left and right of the frame, cover the outside area
		// without overlapping.
		canvas.drawRect(0, 0, preview.getWidth(), r.top, paint);
		canvas.drawRect(0, r.bottom, preview.getWidth(), preview.getHeight(), paint);
		canvas.drawRect(0, r.top, r.left, r.bottom, paint);
		canvas.drawRect(r.right, r.top, preview.getWidth(), r.bottom, paint);
		paint.setColor(0xffffffff);
		paint.setStyle(Paint.Style.STROKE);
		// The stroke is width/200 but at least 2 px, so a 1000 px image gets a 5 px frame.
		paint.setStrokeWidth(Math.max(2, preview.getWidth() / 200));
		canvas.drawRect(r, paint);
		vImage.setImageBitmap(preview);
	}

	private void rotate(int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// A 90-degree turn swaps width and height, so the preview recomputes cropRect for the new
		// orientation.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		showPreview();
	}

	private void save() {
		Rect r = cropRect();
		// The crop is cut from the working bitmap rather than the dimmed preview.
		Bitmap out = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
		FileUtils.createPath(AppPaths.cropDir);
		File file = new File(AppPaths.cropDir, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file);
			out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
		} catch (IOException e) {
			UiUtils.showToast(this, "保存失败");
			return;
		}
		List<String> paths = new ArrayList<String>();
		paths.add(file.getPath());
		// The page closes only after a successful write. A write error leaves it open with a
		// toast.
		mAppBase.sendAppBroadcast(handleSelectedImgsAction, new Object[] { paths });
		finishPage();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == ResourceIds.Id2.discard) {
			finishPage();
		} else if (id == ResourceIds.Id2.save) {
			save();
		} else if (id == ResourceIds.Id2.rotateLeft) {
			rotate(-90);
		} else if (id == ResourceIds.Id2.rotateRight) {
			rotate(90);
		}
	}
}
