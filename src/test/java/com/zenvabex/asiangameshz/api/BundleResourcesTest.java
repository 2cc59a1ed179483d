package com.zenvabex.asiangameshz.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.framework.BundleResourcesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/** The bundles' resource packages keep the ids that their R files and the code's numbers name. */
@RunWith(RobolectricTestRunner.class)
public class BundleResourcesTest {
    @Test
    public void bundleIdsResolveOnScreens() throws Exception {
        BundleResourcesLoader.load(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        Resources res = activity.getResources();

        // home tab (HomeFragment) and activity tab (ActivityFragment), by the numbers their code names
        View home = inflater.inflate(486735886, null);
        for (int id : new int[]{487194690, 487194691, 487194692, 487194689, 487194693}) {
            assertNotNull(Integer.toHexString(id), home.findViewById(id));
        }
        View tab = inflater.inflate(486735885, null);
        for (int id : new int[]{487194689, 487194686, 487194688}) {
            assertNotNull(Integer.toHexString(id), tab.findViewById(id));
        }
        // protocol page (its web view needs the AntUI class): its layout carries the three ids
        List<Integer> ids = new ArrayList<>();
        XmlResourceParser parser = res.getLayout(486735880);
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                ids.add(parser.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "id", 0));
            }
        }
        assertTrue(ids.toString(), ids.contains(487194638) && ids.contains(487194673) && ids.contains(487194674));
        // a login layout of the api bundle holds the app's ids; the colours, toast text and R names resolve
        activity.setContentView(486735881);
        assertNotNull(activity.findViewById(com.zenvabex.asiangameshz.R.id.tv_next));
        assertEquals(0xff0667f4, res.getColor(486866945));
        assertEquals(0, res.getColor(486866947));
        assertEquals("请输入手机号", res.getString(487063730));
        assertNotNull(inflater.inflate(R.layout.common_refreshview, null).findViewById(R.id.rv_common));
        // the mine bundle's package too
        assertEquals(30f, res.getDimension(com.zenvabex.asiangameshz.mine.R.dimen.dim90) / res.getDisplayMetrics().density, 0.01f);
    }
}
