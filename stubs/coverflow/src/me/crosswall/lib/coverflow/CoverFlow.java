// Stand-in for CoverFlow (me.crosswall.lib.coverflow, not served by any registry): the builder puts
// a page transformer on the ViewPager that shifts neighbouring pages by the pager margin plus the
// space size, so they show beside the current page.
package me.crosswall.lib.coverflow;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CoverFlow {

    private CoverFlow(Builder builder) {
        if (builder.viewPager != null) {
            final float pagerMargin = builder.pagerMargin;
            final float spaceSize = builder.spaceSize;
            builder.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    page.setTranslationX(position * (pagerMargin + spaceSize));
                }
            });
        }
    }

    public static class Builder {
        private ViewPager viewPager;
        private float pagerMargin;
        private float spaceSize;

        public Builder with(ViewPager viewPager) {
            this.viewPager = viewPager;
            return this;
        }

        public Builder pagerMargin(float pagerMargin) {
            this.pagerMargin = pagerMargin;
            return this;
        }

        public Builder spaceSize(float spaceSize) {
            this.spaceSize = spaceSize;
            return this;
        }

        public CoverFlow build() {
            return new CoverFlow(this);
        }
    }
}
