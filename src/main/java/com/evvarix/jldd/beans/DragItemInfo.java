package com.evvarix.jldd.beans;

import android.widget.ImageView;

/**
 * 将标签拖到收藏区域中的时候，在移动中显示的效果需要新创建一个Activty。正好把需要这个Activity传递的信息用这个类存在。
 *
 */
public class DragItemInfo {
	/**被拖动的项的原始ImageView，在完成拖到收藏区中时要清除掉这个图片*/
	public ImageView dragImgView;
	/**新建的Activty需要的一些数据类，结构是自定义的，所以直接传一个Object类过去*/
	public Object obj;
}
