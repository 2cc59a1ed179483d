/*
 * A set of ARGB colors for a title bar: the back, home and menu buttons, the title text and the
 * background. Every spec starts from the light or dark default, obtained through
 * Builder.createLightSpecBuilder or createDarkSpecBuilder. Each setter then overrides one color
 * after forcing it fully opaque. build returns the builder's own spec instance, so later setter
 * calls on the same builder still alter it.
 */
package com.mpaas.mriver.base.view.spec;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class TitleViewStyleSpec {

    private int backButtonColor;
    private int homeButtonColor;
    private int titleTextColor;
    private int menuMoreButtonColor;
    private int menuCloseButtonColor;
    private int backgroundColor;


    /**
     * Private so specs come only from the two defaults.
     */
    private TitleViewStyleSpec() {
    }

    /**
     * Dark default: white 0xFFFFFFFF for every foreground element on a near-black 0xFF111111
     * background.
     */
    private static TitleViewStyleSpec createDarkSpec() {
        TitleViewStyleSpec spec = new TitleViewStyleSpec();
        spec.backButtonColor = 0xFFFFFFFF;
        spec.homeButtonColor = 0xFFFFFFFF;
        spec.titleTextColor = 0xFFFFFFFF;
        spec.menuMoreButtonColor = 0xFFFFFFFF;
        spec.menuCloseButtonColor = 0xFFFFFFFF;
        spec.backgroundColor = 0xFF111111;
        return spec;
    }

    /**
     * Light default: near-black 0xFF111111 for back, home and title on a white background, with
     * both menu buttons a lighter 0xFF333333 gray.
     */
    private static TitleViewStyleSpec createLightSpec() {
        TitleViewStyleSpec spec = new TitleViewStyleSpec();
        spec.backgroundColor = 0xFFFFFFFF;
        spec.backButtonColor = 0xFF111111;
        spec.homeButtonColor = 0xFF111111;
        spec.titleTextColor = 0xFF111111;
        spec.menuMoreButtonColor = 0xFF333333;
        spec.menuCloseButtonColor = 0xFF333333;
        return spec;
    }

    public int getBackButtonColor() {
        return this.backButtonColor;
    }

    public int getHomeButtonColor() {
        return this.homeButtonColor;
    }

    public int getTitleTextColor() {
        return this.titleTextColor;
    }

    public int getMenuMoreButtonColor() {
        return this.menuMoreButtonColor;
    }

    public int getMenuCloseButtonColor() {
        return this.menuCloseButtonColor;
    }

    public int getBackgroundColor() {
        return this.backgroundColor;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public static class Builder {
        private final TitleViewStyleSpec spec;

        /**
         * Private; builders come only from the two factory methods, and each wraps a freshly
         * created default spec.
         */
        private Builder(TitleViewStyleSpec spec) {
            this.spec = spec;
        }

        public static TitleViewStyleSpec.Builder createDarkSpecBuilder() {
            return new TitleViewStyleSpec.Builder(TitleViewStyleSpec.createDarkSpec());
        }

        public static TitleViewStyleSpec.Builder createLightSpecBuilder() {
            return new TitleViewStyleSpec.Builder(TitleViewStyleSpec.createLightSpec());
        }

        /**
         * ORs in a full alpha byte and keeps the RGB bits, so any alpha the caller passes is
         * discarded. For example, 0x80FF0000 becomes 0xFFFF0000, and 0x00123456 becomes
         * 0xFF123456.
         */
        private static int toOpaqueColor(int color) {
            return 0xFF000000 | color;
        }

        public TitleViewStyleSpec.Builder setBackButtonColor(int color) {
            this.spec.backButtonColor = toOpaqueColor(color);
            return this;
        }

        public TitleViewStyleSpec.Builder setHomeButtonColor(int color) {
            this.spec.homeButtonColor = toOpaqueColor(color);
            return this;
        }

        public TitleViewStyleSpec.Builder setTitleTextColor(int color) {
            this.spec.titleTextColor = toOpaqueColor(color);
            return this;
        }

        public TitleViewStyleSpec.Builder setMenuMoreButtonColor(int color) {
            this.spec.menuMoreButtonColor = toOpaqueColor(color);
            return this;
        }

        public TitleViewStyleSpec.Builder setMenuCloseButtonColor(int color) {
            this.spec.menuCloseButtonColor = toOpaqueColor(color);
            return this;
        }

        public TitleViewStyleSpec.Builder setBackgroundColor(int color) {
            this.spec.backgroundColor = toOpaqueColor(color);
            return this;
        }

        public TitleViewStyleSpec build() {
            return this.spec;
        }
    }
}
