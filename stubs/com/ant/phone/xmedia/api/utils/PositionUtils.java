// Stand-in for the xmedia position helpers: maps points and rectangles between a view and a camera frame that is
// rotated by 0/90/180/270 degrees to fill the view, mirrored for a front camera.
package com.ant.phone.xmedia.api.utils;

import android.graphics.PointF;
import android.graphics.RectF;

public class PositionUtils {
    public static PointF framePointToViewPoint(PointF p, int viewWidth, int viewHeight, int frameWidth, int frameHeight,
                                               int rotation, boolean mirror) {
        float x = p.x / frameWidth;
        float y = p.y / frameHeight;
        float u;
        float v;
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                u = 1 - y;
                v = x;
                break;
            case 180:
                u = 1 - x;
                v = 1 - y;
                break;
            case 270:
                u = y;
                v = 1 - x;
                break;
            default:
                u = x;
                v = y;
        }
        if (mirror) {
            u = 1 - u;
        }
        return new PointF(u * viewWidth, v * viewHeight);
    }

    public static PointF viewPointToFramePoint(PointF p, int viewWidth, int viewHeight, int frameWidth, int frameHeight,
                                               int rotation, boolean mirror) {
        float u = p.x / viewWidth;
        float v = p.y / viewHeight;
        if (mirror) {
            u = 1 - u;
        }
        float x;
        float y;
        switch (((rotation % 360) + 360) % 360) {
            case 90:
                x = v;
                y = 1 - u;
                break;
            case 180:
                x = 1 - u;
                y = 1 - v;
                break;
            case 270:
                x = 1 - v;
                y = u;
                break;
            default:
                x = u;
                y = v;
        }
        return new PointF(x * frameWidth, y * frameHeight);
    }

    public static RectF frameRectToViewRect(RectF r, int viewWidth, int viewHeight, int frameWidth, int frameHeight,
                                            int rotation, boolean mirror) {
        PointF a = framePointToViewPoint(new PointF(r.left, r.top), viewWidth, viewHeight, frameWidth, frameHeight, rotation, mirror);
        PointF b = framePointToViewPoint(new PointF(r.right, r.bottom), viewWidth, viewHeight, frameWidth, frameHeight, rotation, mirror);
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public static RectF viewRectToFrameRect(RectF r, int viewWidth, int viewHeight, int frameWidth, int frameHeight,
                                            int rotation, boolean mirror) {
        PointF a = viewPointToFramePoint(new PointF(r.left, r.top), viewWidth, viewHeight, frameWidth, frameHeight, rotation, mirror);
        PointF b = viewPointToFramePoint(new PointF(r.right, r.bottom), viewWidth, viewHeight, frameWidth, frameHeight, rotation, mirror);
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }
}
