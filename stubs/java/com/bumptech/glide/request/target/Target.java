// Stand-in for Glide's Target, written for this project: only used as a type by RequestListener.
package com.bumptech.glide.request.target;

public interface Target<R> {
}
