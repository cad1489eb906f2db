// Stand-in for Glide's DataSource, written for this project: where a loaded image came from.
package com.bumptech.glide.load;

public enum DataSource {
    LOCAL,
    REMOTE
}
