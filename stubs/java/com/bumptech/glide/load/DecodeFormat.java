// Stand-in for Glide's DecodeFormat, written for this project: the stand-in always decodes ARGB_8888.
package com.bumptech.glide.load;

public enum DecodeFormat {
    PREFER_ARGB_8888
}
