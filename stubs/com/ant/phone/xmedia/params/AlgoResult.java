// Stand-in for the xNN engines' result item: a label, its confidence and its points.
package com.ant.phone.xmedia.params;

import android.graphics.PointF;

public class AlgoResult {
    public String label;
    public float conf;
    public PointF[] pos = new PointF[0];
    public boolean kvPair;
    public String key;
    public String value;
}
