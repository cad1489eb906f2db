package com.video.vlogcolor.templates.glitch_update;

/** The two colours of a text gradient, from the start of the text to its end. */
public class Gradient {
	private final int color1;
	private final int color2;

	public Gradient(int color1, int color2) {
		this.color1 = color1;
		this.color2 = color2;
	}

	public int getColor1() {
		return color1;
	}

	public int getColor2() {
		return color2;
	}
}
