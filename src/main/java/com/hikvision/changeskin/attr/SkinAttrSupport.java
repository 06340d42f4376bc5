package com.hikvision.changeskin.attr;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.SkinAttr;

/**
 * Picks a view's skin attributes from its layout: background, textColor and src when they refer to
 * a resource.
 */
public class SkinAttrSupport {
    private static final List<String> SKIN_ATTRS = Arrays.asList("background", "textColor", "src");

    public static List<SkinAttr> getSkinAttrs(AttributeSet attrs, Context context) {
        List<SkinAttr> skinAttrs = new ArrayList<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            int resId = attrs.getAttributeResourceValue(i, 0);
            if (resId != 0 && SKIN_ATTRS.contains(attrs.getAttributeName(i))) {
                skinAttrs.add(new SkinAttr(attrs.getAttributeName(i), resId));
            }
        }
        return skinAttrs;
    }
}
