/*
 * The contract that DefaultAnimation steps each frame, removes once isAlive() is false, and draws,
 * usually only when visible.
 */
package melnomex.v4.system;

import javax.media.opengl.GL;

public interface GLObject 
{
	/**
	 *是否存在.
	 */
	public boolean isAlive();
	/**
	 * 是否可见. 不可见的物体不进行绘制.
	 */
	public boolean isVisible();
	/**
	 * 调整此物体的可见状态.
	 */
	public void setVisible(boolean visible);
	/**
	 * 改变状态
	 */
	public void step();
	/**
	 * 绘制此物体.
	 */
    public void draw(GL gl);
    /**
     * 返回此物体的当前位置.
     */
    public double[] getLocation();
    
}
