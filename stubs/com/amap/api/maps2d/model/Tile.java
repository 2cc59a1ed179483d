// Stand-in for the AMap 2D map SDK (not rebuilt): one tile's image data (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

public class Tile extends com.amap.api.maps.model.Tile {
    public Tile(int width, int height, byte[] data) {
        super(width, height, data);
    }
}
