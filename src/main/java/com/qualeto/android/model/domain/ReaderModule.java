/*
 * Holds a mutable list of item infos that starts empty; callers get the same list instance and
 * change it in place.
 */
package com.qualeto.android.model.domain;

import com.qualeto.model.domain.mobile.*;

import java.util.*;

public class ReaderModule {
    private List<MobileItemInfo> itemInfos = new ArrayList<MobileItemInfo>();

    public List<MobileItemInfo> getItemInfos() {
        return itemInfos;
    }
}
