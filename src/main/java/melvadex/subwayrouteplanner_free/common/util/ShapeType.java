package melvadex.subwayrouteplanner_free.common.util;

/**
 * Shape type
 */
public enum ShapeType {
	/**
	 * Circular shape
	 */
	CIRCLE, 
	/**
	 * Rectangular shape
	 */
	RECTANGLE, 
	/**
	 * Rounded rectangular shape
	 */
	ROUNDED_RECTANGLE
};
