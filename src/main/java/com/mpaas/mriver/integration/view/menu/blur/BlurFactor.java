package com.mpaas.mriver.integration.view.menu.blur;

/**
 * How a picture is blurred: its size, the down-sampling and the color laid over it.
 */
public class BlurFactor {
    public int width;
    public int height;
    public int radius = 25;
    public int sampling = 1;
    public int color;
}
