/*
 * Builds a fixed set of vector icon shapes once, when the class loads, and keeps each as a shared
 * static Path. Each field chains SVGPathBuilder drawing calls on a fresh Icon and ends with
 * build() to produce its Path. The Icon constructor hands Device.DP to the builder. Coordinates
 * sit on a 24-unit grid, which matches Metrics.ICON_SIZE of dp(24). Every field is one shared
 * Path, so a caller that transforms or resets it changes that icon for every other user.
 */
package melvadex.subwayrouteplanner_free.common.resource;

import android.graphics.Path;

import melvadex.subwayrouteplanner_free.common.util.Device;
import melvadex.subwayrouteplanner_free.common.util.SVGPathBuilder;
import melvadex.subwayrouteplanner_free.util.StationMarkDrawer;

public final class Icon extends SVGPathBuilder {
	
	/**
	 * Two concentric circles of radius 10 and 8 around (12,12) form the ring. The two closed
	 * subpaths inside are a 2 by 2 dot from y 7 to 9 and a bar from y 11 to 17.
	 */
	public static final Path sInfo = new Icon().M(12f,12f)
			.circle(10f)
			.circle(8f)
			.M(11f,7f).h(2f).v(2f).h(-2f)
			.z().M(11f,11f).h(2f).v(6f).h(-2f).z()
			.build();
	
	public static final Path sSwapVertical = new Icon().M(16f,17f).V(10f).h(-2f).v(7f).h(-3f).L(15f,21f).l(4f,-4f).h(-3f).z()
			.M(9f,3f).L(5f,7f).h(3f).V(14f).h(2f).V(7f).h(3f).L(9f,3f).z()
			.build();
			
	public static final Path sUpdate = new Icon().M(21f,10.12f).h(-6.78f).l(2.74f,-2.82f).c(-2.73f,-2.7f,-7.15f,-2.8f,-9.88f,-0.1f).c(-2.73f,2.71f,-2.73f,7.08f,0f,9.79f).c(2.73f,2.71f,7.15f,2.71f,9.88f,0f).C(18.32f,15.65f,19f,14.08f,19f,12.1f).h(2f).c(0f,1.98f,-0.88f,4.55f,-2.64f,6.29f).c(-3.51f,3.48f,-9.21f,3.48f,-12.72f,0f).c(-3.5f,-3.47f,-3.53f,-9.11f,-0.02f,-12.58f).c(3.51f,-3.47f,9.14f,-3.47f,12.65f,0f).L(21f,3f).v(7.12f).z()
			.M(12.5f,8f).v(4.25f).l(3.5f,2.08f).l(-0.72f,1.21f).L(11f,13f).V(8f).h(1.5f).z()
			.build();
			
	public static final Path sVisibilityOff = new Icon().M(12f,7f).c(2.76f,0f,5f,2.24f,5f,5f).c(0f,0.65f,-0.13f,1.26f,-0.36f,1.83f).l(2.92f,2.92f).c(1.51f,-1.26f,2.7f,-2.89f,3.43f,-4.75f).c(-1.73f,-4.39f,-6f,-7.5f,-11f,-7.5f).c(-1.4f,0f,-2.74f,0.25f,-3.98f,0.7f).l(2.16f,2.16f).C(10.74f,7.13f,11.35f,7f,12f,7f).z()
			.M(2f,4.27f).l(2.28f,2.28f).l(0.46f,0.46f).C(3.08f,8.3f,1.78f,10.02f,1f,12f).c(1.73f,4.39f,6f,7.5f,11f,7.5f).c(1.55f,0f,3.03f,-0.3f,4.38f,-0.84f).l(0.42f,0.42f).L(19.73f,22f).L(21f,20.73f).L(3.27f,3f).L(2f,4.27f).z()
			.M(7.53f,9.8f).l(1.55f,1.55f).c(-0.05f,0.21f,-0.08f,0.43f,-0.08f,0.65f).c(0f,1.66f,1.34f,3f,3f,3f).c(0.22f,0f,0.44f,-0.03f,0.65f,-0.08f).l(1.55f,1.55f).c(-0.67f,0.33f,-1.41f,0.53f,-2.2f,0.53f).c(-2.76f,0f,-5f,-2.24f,-5f,-5f).c(0f,-0.79f,0.2f,-1.53f,0.53f,-2.2f).z()
			.m(4.31f,-0.78f).l(3.15f,3.15f).l(0.02f,-0.16f).c(0f,-1.66f,-1.34f,-3f,-3f,-3f).l(-0.17f,0.01f).z()
			.build();
			
	public static final Path sArrowBack = new Icon().M(20,11).H(7.83f).l(5.59f,-5.59f).L(12,4).l(-8,8).l(8,8).l(1.41f,-1.41f).L(7.83f,13).H(20).v(-2).z()
			.build();
			
	public static final Path sClose = new Icon().M(19,6.4f).L(17.6f,5).L(12,10.6f).L(6.4f,5).L(5,6.4f).L(10.6f,12).L(5,17.6f).L(6.4f,19).L(12,13.4f).L(17.6f,19).L(19,17.6f).L(13.4f,12).z()
			.build();
			
	public static final Path sExpandMore = new Icon().M(16.59f,8.59f).L(12,13.17f).L(7.41f,8.59f).L(6,10).l(6,6).l(6,-6).z()
			.build();
			
	public static final Path sExpandLess = new Icon().M(12,8).l(-6,6).l(1.41f,1.41f).L(12,10.83f).l(4.59f,4.59f).L(18,14).z()
			.build();
			
	/**
	 * Each M(x,y).rect(2) places a 2-unit window at that point: three on the left block at x 5,
	 * four on the middle tower at x 11 and two on the right block at x 17.
	 */
	public static final Path sLocationCity = new Icon().M(15,11.0f).V(5.0f).l(-3,-3).l(-3,3).v(2.0f).H(3.0f).v(14.0f).h(18.0f).V(11.0f).h(-6.0f).z()
			.M(5,9).rect(2)
			.M(5,13).rect(2)
			.M(5,17).rect(2)
			.M(11,5).rect(2)
			.M(11,9).rect(2)
			.M(11,13).rect(2)
			.M(11,17).rect(2)
			.M(17,13).rect(2)
			.M(17,17).rect(2)
			.build();

	/**
	 * The frame is an 18 by 18 rounded rectangle from (3,3) to (21,21). The inner square starts at
	 * (5,5) with side 14 and ends at (19,19), which leaves a 2-unit border on every side.
	 */
	public static final Path sCheckBoxOutlineBlank = new Icon().M(3.0f,3.0f).roundRect(18.0f,18.0f,2.0f).M(5.0f,5.0f).rect(14.0f).build();

	/**
	 * Uses the same rounded frame as sCheckBoxOutlineBlank, but replaces the inner square with a
	 * closed check-mark polygon that starts at (10,17).
	 */
	public static final Path sCheckBox = new Icon().M(3.0f,3.0f).roundRect(18.0f,18.0f,2.0f).M(10.0f,17.0f).l(-5.0f,-5.0f).l(1.41f,-1.41f).L(10.0f,14.17f).l(7.59f,-7.59f).L(19.0f,8.0f).l(-9.0f,9.0f).z().build();

	public static final Path sRadioButtonUnchecked = new Icon().M(12,12).circle(10).circle(8).build();

	/**
	 * Adds a third circle of radius 5 to the two circles of sRadioButtonUnchecked, all centred on
	 * (12,12).
	 */
	public static final Path sRadioButtonChecked = new Icon().M(12,12).circle(10).circle(8).circle(5).build();

	public static final Path sSliders = new Icon().M(3,7).h(4).v(-2).h(2).v(6).h(-2).v(-2).h(-4).z().M(11,7).h(10).v(2).h(-10).z().M(3,15).h(11).v(-2).h(2).v(6).h(-2).v(-2).h(-11).z().M(18,15).h(3).v(2).h(-3).z().build();

	/**
	 * The radii come from StationMarkDrawer constants, so changing those constants also changes
	 * this icon.
	 */
	public static final Path sStationSingleSectorMark = new Icon().M(12,12).setScale(1).circle(StationMarkDrawer.SINGLE_SECTOR_OUTER_RADIUS).circle(StationMarkDrawer.SINGLE_SECTOR_INNER_RADIUS).build();

	public static final Path sTransfer = new Icon().M(7,22).h(2).arcTo(4,4,12,12,75.52f,-331.04f).z().M(15,2).h(2).arcTo(12,12,20,20,-75.52f,331.04f).z().M(8,8).circle(2.5f).M(16,16).circle(2.5f).build();

	/**
	 * Every icon field is built through this constructor, so all of them get the same Device.DP
	 * value.
	 */
	public Icon() {
		super(Device.DP);
	}
}
