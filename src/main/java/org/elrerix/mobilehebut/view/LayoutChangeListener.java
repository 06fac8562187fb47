package org.elrerix.mobilehebut.view;

/**
 * <p>
 * classname:LayoutChangeListener
 * </p>
 * <p>
 * description: 用于监听布局改变的回调
 * </p>
 * 
 */
public interface  LayoutChangeListener {

	/**
	 * Called with the new width and height in pixels.
	 */
	void doChange(int w,int h);
}
