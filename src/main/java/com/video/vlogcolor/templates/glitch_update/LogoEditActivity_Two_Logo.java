package com.video.vlogcolor.templates.glitch_update;

/**
 * The logo editor of a template with two logos: the same screen for the slot given by the extra
 * index_logo (0 or 1).
 */
public class LogoEditActivity_Two_Logo extends LogoEditActivity {
}
