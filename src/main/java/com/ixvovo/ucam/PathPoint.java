package com.ixvovo.ucam;

/**
 * One step of a path: a move, a line or a cubic curve ending at (mX, mY). The constructors are
 * private, so points are made only through the static factories.
 */
public class PathPoint {

	/**
	 * Every constructor overwrites this with its viewIndex argument.
	 */
	public int mViewIndex = -1;
	
    /**
     * Values of mOperation.
     */
    public static final int MOVE = 0;
    public static final int LINE = 1;
    public static final int CURVE = 2;

    int mOperation;
    /**
     * Control points are filled only for CURVE. For MOVE and LINE they stay 0.
     */
    float mControl0X;  
    float mControl0Y;  
    float mControl1X;  
    float mControl1Y;  
    float mX;
    float mY;

    private PathPoint(int operation, float x, float y, int viewIndex) {
        mOperation = operation;
        mX = x;
        mY = y;
        mViewIndex = viewIndex;
    }

    // Control point 0 is the point right after the start point while
    // control point 1 is the point right before the end point.
    private PathPoint(float c0x, float c0y, float c1x, float c1y, float x, float y, int viewIndex) {
        mControl0X = c0x;
        mControl0Y = c0y;
        mControl1X = c1x;
        mControl1Y = c1y;
        mX = x;
        mY = y;
        mOperation = CURVE;
        mViewIndex = viewIndex;
    }

    /**
     * Return newly constructed point of Line.
     *
     * @param x The x-coordinate of the end point on a line
     * @param y The y-coordinate of the end point on a line
     */
    
    public static PathPoint lineTo(float x, float y, int viewIndex) {
        return new PathPoint(LINE, x, y, viewIndex);
    }

    /**
     * Return newly constructed point of Curve.
     *
     * @param c0x The x-coordinate of the first control point
     * @param c0y The y-coordinate of the first control point
     * @param c1x The x-coordinate of the second control point
     * @param c1y The y-coordinate of the second control point
     * @param x The x-coordinate of the end point on a curve
     * @param y The y-coordinate of the end point on a curve
     */
    
    public static PathPoint curveTo(float c0x, float c0y, float c1x, float c1y,
            float x, float y, int viewIndex) {
        return new PathPoint(c0x, c0y, c1x, c1y, x, y, viewIndex);
    }

    /**
     * Return newly constructed point of Move.
     *
     * @param x The x-coordinate of the location where the point of path move to
     * @param y The y-coordinate of the location where the point of path move to
     */
    
    public static PathPoint moveTo(float x, float y, int viewIndex) {
        return new PathPoint(MOVE, x, y, viewIndex);
    }
}
