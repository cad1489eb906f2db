/*
 * Declares an empty class, with no fields, methods or constructor of its own.
 */
package com.video.vlogcolor.adapter;

public class LazyAdapter {
}
