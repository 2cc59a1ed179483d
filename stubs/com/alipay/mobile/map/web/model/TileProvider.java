// Stand-in for the WebMap 2D map SDK (not rebuilt): gives the tiles of a tile overlay.
package com.alipay.mobile.map.web.model;

public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);

    int getTileWidth();

    int getTileHeight();
}
