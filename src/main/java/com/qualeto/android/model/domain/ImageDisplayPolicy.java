/*
 * Image display modes; with TEXT_ONLY, ImageLoader shows only the default resource.
 */
package com.qualeto.android.model.domain;

public enum ImageDisplayPolicy {
    TEXT_ONLY
}
