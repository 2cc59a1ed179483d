/*
 * Holds the glyphs for four title bar buttons (back, home, menu-more and menu-close), each stored
 * as a Typeface paired with a unicode string. Builder fills one spec instance in place, and build
 * returns that same instance. Any setter called on the builder afterwards therefore also changes a
 * spec already built. Buttons that are never set stay null. TitleViewSpecProvider.setIconSpec
 * stores the finished spec.
 */
package com.mpaas.mriver.base.view.spec;

import android.graphics.Typeface;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class TitleViewIconSpec {

    private TitleViewIconSpec.IconSpecEntry backButton;
    private TitleViewIconSpec.IconSpecEntry homeButton;
    private TitleViewIconSpec.IconSpecEntry menuMoreButton;
    private TitleViewIconSpec.IconSpecEntry menuCloseButton;

    public TitleViewIconSpec.IconSpecEntry getBackButton() {
        return this.backButton;
    }

    public TitleViewIconSpec.IconSpecEntry getHomeButton() {
        return this.homeButton;
    }

    public TitleViewIconSpec.IconSpecEntry getMenuMoreButton() {
        return this.menuMoreButton;
    }

    public TitleViewIconSpec.IconSpecEntry getMenuCloseButton() {
        return this.menuCloseButton;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public static class Builder {
        /**
         * Created once per builder; every setter writes into this same object.
         */
        private final TitleViewIconSpec spec = new TitleViewIconSpec();

        /**
         * If either argument is null, IconSpecEntry throws IllegalArgumentException before the
         * assignment happens, so the previously set entry stays in place.
         */
        public Builder setBackButton(Typeface typeface, String unicode) {
            this.spec.backButton = new TitleViewIconSpec.IconSpecEntry(typeface, unicode);
            return this;
        }

        public Builder setHomeButton(Typeface typeface, String unicode) {
            this.spec.homeButton = new TitleViewIconSpec.IconSpecEntry(typeface, unicode);
            return this;
        }

        public Builder setMenuMoreButton(Typeface typeface, String unicode) {
            this.spec.menuMoreButton = new TitleViewIconSpec.IconSpecEntry(typeface, unicode);
            return this;
        }

        public Builder setMenuCloseButton(Typeface typeface, String unicode) {
            this.spec.menuCloseButton = new TitleViewIconSpec.IconSpecEntry(typeface, unicode);
            return this;
        }

        public TitleViewIconSpec build() {
            return this.spec;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public static class IconSpecEntry implements Map.Entry<Typeface, String> {
        private final Typeface typeface;
        private final String unicode;

          public IconSpecEntry(Typeface typeface, String unicode) {
              this.typeface = typeface;
              this.unicode = unicode;
              // The fields are assigned before this check, but the exception ensures no entry with
              // a null part is ever returned.
              if (this.typeface == null || this.unicode == null) {
                  throw new IllegalArgumentException("IconSpecEntry doesn't accept null args.");
              }
          }

              public Typeface getKey() {
                  return this.typeface;
              }


              public String getValue() {
                  return this.unicode;
              }


              /**
               * Ignores its argument and returns null, so the stored unicode string never changes.
               */
              public String setValue(String object) {
                  return null;
              }
          }
}
