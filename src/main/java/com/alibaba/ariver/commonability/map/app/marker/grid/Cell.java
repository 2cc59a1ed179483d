/*
 * Groups screen-space targets into clusters. A Cell wraps one target, and once it stands for a
 * group it holds the member cells in children and one chosen member in refer. merge and collision
 * each scan a candidate list for cells whose point lies in a square around this cell's point. Two
 * or more hits produce a new group cell; otherwise this cell comes back unchanged with empty
 * children. GridDistance drives both methods and removes the grouped cells from the candidates
 * after each call.
 */
package com.alibaba.ariver.commonability.map.app.marker.grid;

import android.graphics.Point;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Cell<T extends CellTarget> {

    /**
     * List type for the member cells of a group; it is empty for a cell that stands alone.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static class Children extends ArrayList<Cell<? extends CellTarget>> {
    }

    public final Children children = new Children();
    public final T target;
    /**
     * Chosen member of a group: the member nearest the averaged centre for merge, or the
     * originating cell for collision. It is null for cells built with the one-argument
     * constructor.
     */
    public final Cell<? extends CellTarget> refer;

    public Cell(T target) {
        this.target = target;
        this.refer = null;
    }

    public Cell(T target, Cell<? extends CellTarget> refer) {
        this.target = target;
        this.refer = refer;
    }

    /**
     * Returns a group centred on the integer mean of its members' points. It returns this cell
     * instead when its target has no point or fewer than two candidates are in range. The source
     * list is only read; callers remove the returned children themselves.
     */
    public Cell<? extends CellTarget> merge(final List<Cell<T>> source, final int cellSize) {
        Cell<? extends CellTarget> cell = this;
        Point point = target.toPoint();
        if (point != null) {
            // Bounds are inclusive, so a point exactly cellSize away on an axis still counts; the
            // square is 2 * cellSize wide.
            int minX = point.x - cellSize;
            int maxX = point.x + cellSize;
            int minY = point.y - cellSize;
            int maxY = point.y + cellSize;
            int centerPointMarkerAvgX = 0;
            int centerPointMarkerAvgY = 0;
            List<Cell<T>> tempChildren = new ArrayList();
            // When this cell is in source it matches itself, so a count of one means no neighbour
            // was found.
            for (Cell<T> cellBean : source) {
                CellTarget cellTarget = cellBean.target;
                if (cellTarget != null) {
                    Point p = cellTarget.toPoint();
                    if (p == null || p.x < minX || p.x > maxX || p.y < minY || p.y > maxY) {
                        continue;
                    }
                    tempChildren.add(cellBean);
                    centerPointMarkerAvgX += p.x;
                    centerPointMarkerAvgY += p.y;
                }
            }
            int count = tempChildren.size();
            if (count > 1) {
                // Integer division truncates: members at (0,0), (10,0) and (5,5) give a centre of
                // (5,1).
                centerPointMarkerAvgX /= count;
                centerPointMarkerAvgY /= count;
                double temp = -1;
                Cell<T> refer = null;
                for (Cell<T> cellBean : tempChildren) {
                    Point p = cellBean.target.toPoint();
                    int dx = p.x - centerPointMarkerAvgX;
                    int dy = p.y - centerPointMarkerAvgY;
                    double d = Math.sqrt(dx * dx + dy * dy);
                    // The strict comparison keeps the first of equally near members. In the
                    // example, (0,0) and (10,0) are each about 5.10 away and (5,5) is 4.0 away, so
                    // (5,5) becomes refer.
                    if (temp > d || temp == -1) {
                        temp = d;
                        refer = cellBean;
                    }
                }
                cell = new Cell<>(new SimpleCellTarget(centerPointMarkerAvgX, centerPointMarkerAvgY), refer);
                cell.children.addAll(tempChildren);
            }
        }
        return cell;
    }

    /**
     * Works like merge but does not move the group. The new cell keeps this cell's point, refer is
     * this cell, and children are all in-range candidates.
     */
    public Cell<? extends CellTarget> collision(final List<Cell<T>> source, final int cellSize) {
        Cell<? extends CellTarget> cell = this;
        Point point = target.toPoint();
        if (point != null) {
            int minX = point.x - cellSize;
            int maxX = point.x + cellSize;
            int minY = point.y - cellSize;
            int maxY = point.y + cellSize;
            List<Cell<T>> tempChildren = new ArrayList();
            for (Cell<T> cellBean : source) {
                CellTarget cellTarget = cellBean.target;
                if (cellTarget != null) {
                    Point p = cellTarget.toPoint();
                    if (p == null || p.x < minX || p.x > maxX || p.y < minY || p.y > maxY) {
                        continue;
                    }
                    tempChildren.add(cellBean);
                }
            }
            int count = tempChildren.size();
            if (count > 1) {
                cell = new Cell<>(new SimpleCellTarget(point.x, point.y), this);
                cell.children.addAll(tempChildren);
            }
        }
        return cell;
    }
}
