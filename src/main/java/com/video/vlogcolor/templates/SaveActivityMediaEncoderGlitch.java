package com.video.vlogcolor.templates;

/**
 * Saves the video made in a glitch editor: the same screen as SaveActivityMediaEncoder, and the
 * encoder draws the glitch editors' texts.
 */
public class SaveActivityMediaEncoderGlitch extends SaveActivityMediaEncoder {
}
