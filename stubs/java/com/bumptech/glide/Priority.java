// Stand-in for Glide's Priority, written for this project: accepted by RequestOptions.priority and ignored.
package com.bumptech.glide;

public enum Priority {
    HIGH
}
