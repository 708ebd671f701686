/*
 * Serializable holder for screen width, height, density and status-bar height plus grid settings.
 * Its getters derive layout sizes from these values, recomputing each size on every call and
 * truncating it to whole pixels.
 */
package wk.frame.grid;

import java.io.Serializable;

public class GridSize implements Serializable {

	private int baseSize;

	private int rowCount;

	private float ratio;

	private int columnCount;

	private int width, height, statusBarHeight;

	private float density;

	public GridSize() {
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public int getStatusBarHeight() {
		return statusBarHeight;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		this.statusBarHeight = statusBarHeight;
	}

	public int getScreenWidth() {
		return width;
	}

	public int getScreenHeight() {
		return height;
	}

	/** 缩放比例（即 density） */
	public float getScale() {
		return density;
	}

	/** 列表项宽度：屏宽减去两侧各 10dp 边距 */
	public int getItemWidth() {
		// With width 1080 and density 3, this is 1080 - 60 = 1020 pixels.
		return (int) (width - 20 * density);
	}

	/** 三列图片边长，同 ItemAlbumH 的本地封面 */
	public int getImageSize() {
		// The cast applies before the division by 3: width 1080 and density 2.75 give 1080 - 96.25
		// = 983.75, which truncates to 983, and 983 / 3 = 327.
		return (int) (width - 35 * density) / 3;
	}

	public int getSmallImageSize() {
		// Integer half of the three-column size, so 327 becomes 163.
		return getImageSize() / 2;
	}

	public int getCoverSize() {
		// With width 1080 this gives 360, and getThumbSize gives 270.
		return width / 3;
	}

	public int getThumbSize() {
		return width / 4;
	}

	public int getTagSize() {
		return (int) (20 * density);
	}

	public int getBaseSize() {
		return baseSize;
	}

	public void setBaseSize(int baseSize) {
		this.baseSize = baseSize;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public float getRatio() {
		return ratio;
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public int getQuarter() {
		// Integer division drops remainders: baseSize 100 gives 25 here, 33 from getThird and 11
		// from getNinth.
		return baseSize / 4;
	}

	public int getThird() {
		return baseSize / 3;
	}

	public int getNinth() {
		return baseSize / 9;
	}

}
