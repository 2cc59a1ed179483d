// Stand-in for MPAndroidChart (not served by the registries): the description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
