package com.fenvelia.spres.tree;

import android.net.Uri;

/**
 * One family member of the tree: a picked photo and a name.
 */
public class MemberNode {
    public final Uri imageUri;
    public String name;

    public MemberNode(Uri imageUri, String name) {
        this.imageUri = imageUri;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
