package wk.frame.grid;

import java.io.Serializable;

/**
 * Plain holder for grid settings. Every field starts at zero, so the fraction getters return 0
 * until baseSize is set.
 */
public class GridSize implements Serializable {

	private int baseSize;

	private int rowCount;

	private float ratio;

	private int columnCount;

	public GridSize() {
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

	/**
	 * Integer division truncates: baseSize 100 gives 25 here, 33 from getThird and 11 from
	 * getNinth.
	 */
	public int getQuarter() {
		return baseSize / 4;
	}

	public int getThird() {
		return baseSize / 3;
	}

	public int getNinth() {
		return baseSize / 9;
	}

}
