// Stand-in for MPAndroidChart (not served by the registries): the legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
