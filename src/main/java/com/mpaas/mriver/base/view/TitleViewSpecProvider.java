/*
 * A process-wide holder for title bar styling: a light and a dark TitleViewStyleSpec, an optional
 * icon spec, and a calculator that decides from a background color whether it counts as light.
 * getInstance creates the single instance lazily, using double-checked locking on a volatile
 * field. The constructor seeds both specs from the builder defaults and installs a luminance-based
 * calculator. The spec and calculator setters ignore null, so their getters never return null.
 * getIconSpec stays null until setIconSpec is called, and that setter also accepts null.
 */
package com.mpaas.mriver.base.view;

import android.support.v4.graphics.ColorUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.view.spec.TitleViewIconSpec;
import com.mpaas.mriver.base.view.spec.TitleViewStyleSpec;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class TitleViewSpecProvider {

    private TitleViewStyleCalculator styleCalculator;
    private TitleViewStyleSpec lightSpec;
    private TitleViewStyleSpec darkSpec;
    private TitleViewIconSpec iconSpec;

    public final TitleViewStyleCalculator getStyleCalculator() {
        return this.styleCalculator;
    }

    public static TitleViewSpecProvider getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (instance == null) {
            synchronized (TitleViewSpecProvider.class) {
                if (instance == null) {
                    instance = new TitleViewSpecProvider();
                }
            }
        }
        return instance;
    }

    private TitleViewSpecProvider() {
        lightSpec = TitleViewStyleSpec.Builder.createLightSpecBuilder().build();
        darkSpec = TitleViewStyleSpec.Builder.createDarkSpecBuilder().build();

         this.styleCalculator = new TitleViewStyleCalculator() {
            @Override
            public boolean isLightStyle(int backgroundColor) {
                // calculateLuminance runs from 0 for black to 1 for white. For example, the light
                // default's white background gives 1.0, which is above 0.25, so it counts as
                // light. The dark default's 0xFF111111 gives a value well under 0.25.
                return ColorUtils.calculateLuminance(backgroundColor) > 0.25D;
            }
        };
    }

    public final void setLightStyleSpec(TitleViewStyleSpec lightSpec) {
        if (lightSpec != null) {
            this.lightSpec = lightSpec;
        }
    }

    public final void setDarkStyleSpec(TitleViewStyleSpec darkSpec) {
        if (darkSpec != null) {
            this.darkSpec = darkSpec;
        }
    }

    public final void setStyleCalculator(TitleViewStyleCalculator calculator) {
        if (calculator != null) {
            this.styleCalculator = calculator;
        }
    }

    public final void setIconSpec(TitleViewIconSpec iconSpecEntry) {
        this.iconSpec = iconSpecEntry;
    }

    public final TitleViewStyleSpec getLightSpec() {
        return this.lightSpec;
    }

    public final TitleViewStyleSpec getDarkSpec() {
        return this.darkSpec;
    }

    public final TitleViewIconSpec getIconSpec() {
        return this.iconSpec;
    }

    /**
     * Declared volatile so a thread that skips the lock still sees a fully constructed instance.
     */
    private static volatile TitleViewSpecProvider instance = null;

    /**
     * isLightStyle receives an ARGB color int and returns whether that color counts as light.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public interface TitleViewStyleCalculator {
        boolean isLightStyle(int param1Int);
    }
}
