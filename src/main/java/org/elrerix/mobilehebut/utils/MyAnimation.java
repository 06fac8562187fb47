/*
 * Animation that turns a view about the Y axis through 180 degrees in 300 ms and pushes it away
 * from the viewer mid-turn, giving a 3D flip. applyTransformation maps progress to an angle, folds
 * the second half back by 180 degrees and moves the pivot for that half. Its Camera is created in
 * initialize, which the framework calls before any frame.
 */
package org.elrerix.mobilehebut.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * <p>
 * classname:MyAnimation
 * </p>
 * <p>
 * description: 用于导航菜单切换的3D翻转效果
 * </p>
 * 
 */
public class MyAnimation extends Animation {

	public static final boolean ROTATE_INCREASE = false;// false 360-180
	public static final boolean ROTATE_DECREASE = true; // true 0 - 180
	public static final long DURATION = 300;// 默认动画时间为300ms
	public static final boolean DEBUG = true;
	public static final float DEPTH_Z = 310.0f;

	private final boolean type;
	private final float centerX;
	private final float centerY;
	private Camera camera;

	public MyAnimation(float cX, float cY, boolean type) {
		centerX = cX;
		centerY = cY;
		this.type = type;
		setDuration(DURATION);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		
		float fromDegree = 0.0f;
		float toDegree = 0.0f;
		
		if(type){
			fromDegree = 0.0f;
			toDegree = 180.0f;
		}else if(!type){
			fromDegree = 360.0f;
			toDegree = 180.0f;
		}

		// For example, with type true, t=0.25 gives 45 degrees, and t=0.75 gives 135, which is
		// reduced to -45 below. With type false, t=0.75 gives 225, which is reduced to 45.
		float degree = fromDegree + (toDegree - fromDegree) * interpolatedTime;
		float z = 0;
		Matrix matrix;

		boolean over_90_degree = interpolatedTime > 0.5f ? true : false;
		if (over_90_degree) {
			degree -= 180;

		}

		// Depth rises linearly from 0 to 155 at t=0.5 and falls back to 0 at t=1.
		z = DEPTH_Z *(0.5f - Math.abs(interpolatedTime - 0.5f));
		matrix = transformation.getMatrix();
		// save and restore keep each frame's translate and rotate from stacking onto the next
		// frame.
		camera.save();
		// 坐标系是在屏幕平面原点，向右是x轴的正半轴，向下是y轴的正半轴，z轴是垂直于屏幕向里面的--垂直于手机屏幕向外的半轴
		camera.translate(0.0f, 0.0f, z);// z指定为一个大的正值，就不会出现翻转超过90时文字反转的效果，说明不是翻转，而是Z轴投影
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();

		if (over_90_degree) {// 这一步是因为，在翻转到**90度**的时候，对ImageView的内容进行了反转， 必须再反转回来---180之后进行矩阵变化
			// Pre- and post-translating by (2*centerX, centerY) makes the second-half rotation
			// pivot on that point instead of on the view's origin.
			matrix.preTranslate(-centerX * 2, -centerY);
			matrix.postTranslate(centerX * 2, centerY);
		}
	}

}
