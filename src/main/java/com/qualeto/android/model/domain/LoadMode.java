/*
 * The two list loading modes, refresh and load-more.
 */
package com.qualeto.android.model.domain;

public enum LoadMode {
    REFRESH, LOADMORE
}
