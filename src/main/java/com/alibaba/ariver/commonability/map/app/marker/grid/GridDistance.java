/*
 * Turns a list of cells into groups and lone cells. It walks source in order and lets each
 * unclaimed cell gather its neighbours from the candidates that remain.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc：网格聚合的类
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GridDistance {

    /**
     * Each input cell ends up either inside exactly one group or as its own entry. Cells already
     * taken by an earlier group are skipped. source itself is never modified, because the removals
     * happen on a copy.
     */
    public static List<Cell> cluster(final List<Cell> source, final int cellSize) {
        List<Cell> tempMarkers = new ArrayList<Cell>(source);
        List<Cell> targetMarkers = new ArrayList<Cell>();
        for (Cell markerCell : source) {
            if (!tempMarkers.contains(markerCell)) {
                continue;
            }
            Cell rightCell = markerCell.merge(tempMarkers, cellSize);
            // Empty children means no group formed, so only this cell leaves the pool; otherwise
            // every member leaves, including markerCell when it matched itself.
            if (rightCell.children.isEmpty()) {
                tempMarkers.remove(markerCell);
            } else {
                tempMarkers.removeAll(rightCell.children);
            }
            targetMarkers.add(rightCell);
        }
        return targetMarkers;
    }

    /**
     * Same walk as cluster, but each group keeps the position of the cell that formed it rather
     * than the members' average.
     */
    public static List<Cell> collision(final List<Cell> source, final int cellSize) {
        List<Cell> tempMarkers = new ArrayList<>(source);
        List<Cell> targetMarkers = new ArrayList<>();
        for (Cell markerCell : source) {
            if (!tempMarkers.contains(markerCell)) {
                continue;
            }
            Cell rightCell = markerCell.collision(tempMarkers, cellSize);
            if (rightCell.children.isEmpty()) {
                tempMarkers.remove(markerCell);
            } else {
                tempMarkers.removeAll(rightCell.children);
            }
            targetMarkers.add(rightCell);
        }
        return targetMarkers;
    }

}
