// Stand-in for the AMap 2D map SDK (not rebuilt): gives the tiles of a tile overlay.
package com.amap.api.maps2d.model;

public interface TileProvider extends com.amap.api.maps.model.TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    @Override
    Tile getTile(int x, int y, int zoom);
}
