/*
 * Plain holder for one face item's position, size, rotation, X/Y axis rotation, alpha and blur
 * radius, filled through two constructors.
 */
package com.video.vlogcolor.templates;

public class FaceData {
	/**
	 * The four-argument constructor leaves alpha at -1; the six-argument one takes the caller's
	 * value.
	 */
	public float alpha = -1;
	public float radius_blur = 0.0f;
	public float pos_x;
	public float pos_y;
	public float size;
	public float rotate;
	public float rot_Xis=0;
	public float rot_Yis=0;
	public void setRot_X_Yis(float x,float y)
	{
		
		rot_Xis=x;	
		rot_Yis=y;
	}
	
	public FaceData(float pos_x, float pos_y, float size, float rotate) {
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.size = size;
		this.rotate = rotate;
		this.alpha = -1;
	}

	public FaceData(float pos_x, float pos_y, float size, float rot,
			float alpha, float radius) {
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.size = size;
		this.rotate = rot;
		this.alpha = alpha;
		this.radius_blur = radius;
	}
}
