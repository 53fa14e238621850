// Stand-in for Matisse 0.5 (com.zhihu.matisse, not served by any registry): the Picasso-backed engine
// the caller names; the plain picker does not load thumbnails.
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class PicassoEngine implements ImageEngine {
}
