// Stand-in for Matisse 0.5 (com.zhihu.matisse, not served by any registry): the image-loading engine
// type; the plain picker list shows no thumbnails, so it declares nothing.
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
