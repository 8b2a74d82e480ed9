/*
 * Checks the channel-switch report through real launches. start seeds PERMANENT_DATA with market
 * channel "huawei" and an install time, and seeds SWITCH_CONFIG with change_day 60 and matching
 * comma-separated Base64 lists of old and new ids. It then launches MainActivity and returns the
 * last message logged under the Analytics tag. Preferences persist across starts within a test, so
 * keys a test sets, such as change_type, change_area and area_type, stay in place for its later
 * starts.
 */
package app.stream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// The channel-switch report that MainActivity's start runs, with preferences and area set before the launch.
@RunWith(RobolectricTestRunner.class)
public class ChangeManagerTest {
    final SharedPreferences sp = prefs("PERMANENT_DATA");
    final SharedPreferences spSwitch = prefs("SWITCH_CONFIG");

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    static String b64(String s) {
        // NO_WRAP keeps line breaks out of each encoded id, so the comma-joined lists split
        // cleanly.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    // Starts the app with the install time minutesAgo and returns the newest cChange event.
    String start(long minutesAgo) {
        sp.edit().putString("market_channel", "huawei")
                .putLong("new_install_time", System.currentTimeMillis() - minutesAgo * 60000).commit();
        spSwitch.edit().putInt("change_day", 60).putString("old_id", b64("xiaomi") + "," + b64("huawei"))
                .putString("new_id", b64("n1") + "," + b64("n2")).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Analytics");
        // The last entry is the newest report; if there is no Analytics entry, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    @After
    public void clearArea() {
        // Clears the area so it does not carry into later tests in the same JVM.
        System.clearProperty("geo");
    }

    @Test
    public void dueSwitchStoresNewCodeAtOldChannelsIndex() {
        System.setProperty("geo", "4401");
        spSwitch.edit().putInt("change_type", 1).commit();
        // With change_day 60 the switch is not yet due at 59 minutes after install, so state is
        // false and nothing is stored.
        assertEquals("cChange {\"cOld\":\"huawei\",\"state\":false}", start(59));
        assertNull(sp.getString("new_code_id", null));
        // At 61 minutes the switch is due: "huawei" is index 1 in old_id, so new_id's index 1,
        // "n2", is stored.
        assertEquals("cChange {\"cOld\":\"huawei\",\"state\":true}", start(61));
        assertEquals("n2", sp.getString("new_code_id", null));
    }

    @Test
    public void removalAndAreaRules() {
        System.setProperty("geo", "4401");
        sp.edit().putString("new_code_id", "n2").commit();
        spSwitch.edit().putInt("change_type", 2).commit();
        // change_type 2 is expected to remove the stored code and report state false.
        assertEquals("cChange {\"cOld\":\"huawei\",\"state\":false}", start(61));
        assertNull(sp.getString("new_code_id", null));

        spSwitch.edit().putInt("change_type", 1).putString("change_area", "11-44").commit();
        start(61);
        // With change_area "11-44" and area 4401 no code is stored; after area_type 1 is set, the
        // same area gets "n2".
        assertNull(sp.getString("new_code_id", null));
        spSwitch.edit().putInt("area_type", 1).commit();
        start(61);
        assertEquals("n2", sp.getString("new_code_id", null));
    }
}
