// Stand-in for Matisse 0.5 (com.zhihu.matisse, not served by any registry): where captured photos
// would be stored (public directory or not, FileProvider authority).
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
