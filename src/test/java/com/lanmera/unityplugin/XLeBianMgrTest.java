/*
 * Checks that XLeBianMgr reports to the Unity object it was named, but only once Init has given it
 * a context. The replies are read back from the log tags "Unity" and "LeBianMgr".
 */
package com.lanmera.unityplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class XLeBianMgrTest {
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void downloadProportionReachesTheNamedObjectOnlyAfterInit() {
        XLeBianMgr manager = XLeBianMgr.getInstance();
        manager.SetUnityObjName("Updater");
        // With a null context the name alone is not enough, and no Unity message is sent.
        manager.Init(null);
        manager.GetDownloadProportion();
        assertTrue(logs("Unity").isEmpty());

        manager.Init(RuntimeEnvironment.getApplication());
        manager.DownloadFullRes();
        manager.GetDownloadProportion();
        // The value is 100 because DownloadFullRes ran first; before that LebianSdk reports 0.
        assertEquals(List.of("UnitySendMessage Updater.OnDownloadProportion(100)"), logs("Unity"));
    }

    @Test
    public void queryUpdateReportsTheResult() {
        XLeBianMgr.getInstance().Init(RuntimeEnvironment.getApplication());
        XLeBianMgr.getInstance().QueryUpdate();
        // 1 is the only answer LebianSdk.queryUpdate gives.
        assertTrue(logs("LeBianMgr").contains("onResume result=1"));
    }
}
