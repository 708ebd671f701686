package wk.frame.view.activity.album.utils;

/**
 * Straight-line fling with a quartic ease-out. Positions are absolute px, clamped per axis to the
 * given bounds.
 */
public class FlingScroller {
	private int startX;
	private int startY;
	private int currX;
	private int currY;
	private int finalX;
	private int finalY;
	private int minY;
	private int maxY;
	private int minX;
	private int maxX;
	private double unitX;
	private double unitY;
	private double currVelocity;
	private int duration;
	private int distance;

	/**
	 * Exponent of the velocity in the duration formula: the duration is proportional to v^(1/3).
	 */
	private static final double INS_VALUE = 1.0 / 3;

	/**
	 * Power of the ease-out interpolation curve.
	 */
	private static final int POWER = 4;

	/**
	 * Factor of the duration formula.
	 */
	private static final int DURATION_TUNING = 50;

	public int getDuration() {
		return duration;
	}

	public int getCurrX() {
		return currX;
	}

	public int getCurrY() {
		return currY;
	}

	/** @param initVx px/second */
	public void start(int initX, int initY, int initVx, int initVy, int aMinX, int aMaxX, int aMinY, int aMaxY) {
		startX = initX;
		startY = initY;
		minX = aMinX;
		minY = aMinY;
		maxX = aMaxX;
		maxY = aMaxY;

		// With zero velocity unitX and unitY become NaN, and Math.round turns each position into
		// 0.
		double velocity = Math.hypot(initVx, initVy);// px/second
		unitY = initVy / velocity;
		unitX = initVx / velocity;

		// duration for both x and y: t = k * v^(1/3)
		duration = (int) Math.round(DURATION_TUNING * Math.pow(Math.abs(velocity), INS_VALUE));

		// total travel distance of the quartic curve
		distance = (int) Math.round(velocity * duration / POWER / 1000);

		// Example: 8000 px/s gives a duration of 50 * 20 = 1000 ms and a distance of 8000 * 1000 /
		// 4 / 1000 = 2000 px. The curve's starting slope of 4 makes its initial speed equal the
		// fling velocity.
		finalX = computeX(1.0f);
		finalY = computeY(1.0f);
	}

	/** Update currX, currY, and currVeloc based on the given time proportion (normalized to 0..1) */
	public void update(float tNorm) {
		float clampedTime = Math.min(tNorm, 1.0f);
		float interpTime = 1.0f - (float) Math.pow(1.0f - clampedTime, POWER);// St = S*f(t)
		currX = computeX(interpTime);
		currY = computeY(interpTime);

		currVelocity = computeVelocity(clampedTime);
	}

	private int computeX(float normT) {
		int x = (int) Math.round(startX + distance * normT * unitX);
		// Clamped only when the start lies inside the bound it moves toward, so a start already
		// past it is not snapped back.
		if (unitX > 0 && startX <= this.maxX) {
			x = Math.min(x, this.maxX);
		} else if (unitX < 0 && startX >= this.minX) {
			x = Math.max(x, this.minX);
		}
		return x;
	}

	private int computeY(float normT) {
		int y = (int) Math.round(startY + distance * normT * unitY);
		if (unitY > 0 && startY <= this.maxY) {
			y = Math.min(y, this.maxY);
		} else if (unitY < 0 && startY >= this.minY) {
			y = Math.max(y, this.minY);
		}
		return y;
	}

	private double computeVelocity(float tDelta) {
		// Derivative of the ease-out curve: 4 * (1 - t)^3 * distance / duration, in px/s.
		double remaingTime = Math.pow(1 - tDelta, POWER - 1);
		double velocity = distance * 4 * 1000 * remaingTime;// px/second = 1000*p/milsecond
		return velocity / duration;
	}

}
