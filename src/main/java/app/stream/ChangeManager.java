package app.stream;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONObject;

public class ChangeManager {
    public static PrefStore prefs;
    public static ChangeManager instance = new ChangeManager();

    public static ChangeManager getInstance(Context context) {
        if (prefs == null)
            prefs = new PrefStore(context, "PERMANENT_DATA", Context.MODE_PRIVATE);
        return instance;
    }

    /**
     * 上报切量数据
     */
    public static void reportChannelChange(Context context) {
        JSONObject jo = null;
        String cOld = "";
        boolean state = false;
        try {
            SharedPreferences sp = context.getSharedPreferences("PERMANENT_DATA", Context.MODE_PRIVATE);
            SharedPreferences spSwitch = context.getSharedPreferences("SWITCH_CONFIG", Context.MODE_PRIVATE);
            cOld = sp.getString("market_channel", "");
            String cArea = TextUtils.systemProperty("geo");
            int changeType = spSwitch.getInt("change_type", 0);
            if (changeType == 0) {
                jo = new JSONObject();
                jo.put("cOld", cOld);
                jo.put("state", state);
                return;
            } else {
                int cDay = spSwitch.getInt("change_day", 43200);// 默认 43200 分钟
                String changeArea = spSwitch.getString("change_area", "");
                int areaType = spSwitch.getInt("area_type", -1);
                if (!StringUtils.isEmpty(changeArea)) {
                    boolean isValid = false;
                    String[] arrArea = changeArea.split("-");
                    if (arrArea.length > 0) {
                        for (String area : arrArea) {
                            if (!StringUtils.isEmpty(area) && cArea.startsWith(area))
                                isValid = true;
                        }
                    }

                    // area_type 为 -1 且地区符合, 或 area_type 为 1 且地区不符合时, 不切量
                    if (areaType == -1 && isValid) {
                        jo = new JSONObject();
                        jo.put("cOld", cOld);
                        jo.put("state", state);
                        return;
                    } else if (areaType == 1 && !isValid) {
                        jo = new JSONObject();
                        jo.put("cOld", cOld);
                        jo.put("state", state);
                        return;
                    }
                }

                if (changeType == 2) {
                    // 清除生效的新渠道
                    sp.edit().remove("new_code_id").apply();
                    return;
                } else {
                    if (!StringUtils.isEmpty(cArea)) {
                        String oldRandom = spSwitch.getString("old_id", "");
                        String newRandom = spSwitch.getString("new_id", "");
                        if (StringUtils.isEmpty(oldRandom) || StringUtils.isEmpty(newRandom))
                            return;

                        String[] arrOld = oldRandom.split(",");
                        String[] arrNew = newRandom.split(",");
                        if (arrOld.length > 0 && arrNew.length > 0) {
                            // 查询旧渠道号在 old_id 中对应的 index
                            int index = -1;
                            if (!StringUtils.isEmpty(cOld)) {
                                String base64Old = Base64.encodeToString(cOld.getBytes(), Base64.NO_WRAP);
                                int i = 0;
                                while (i < arrOld.length) {
                                    if (!StringUtils.isEmpty(arrOld[i]) &&
                                            arrOld[i].equals(base64Old)) {
                                        index = i;
                                        break;
                                    }
                                    i++;
                                }
                            }
                            String channelId = "";
                            if (index >= 0 && index < arrNew.length) {
                                channelId = arrNew[index];
                            }
                            // 判断新渠道号是否为空
                            if (!StringUtils.isEmpty(channelId)) {
                                long installTime = sp.getLong("new_install_time", 0);
                                if (installTime > 0) {
                                    long serverTime = TextUtils.serverTime();
                                    long deltaTime = serverTime - installTime;
                                    if (deltaTime >= cDay * 60 * 1000L) {
                                        state = true;
                                        String newId = new String(Base64.decode(channelId,
                                                Base64.NO_WRAP));
                                        sp.edit().putString("new_code_id", newId).apply();
                                    } else {
                                        state = false;
                                    }
                                    jo = new JSONObject();
                                    jo.put("cOld", cOld);
                                    jo.put("state", state);
                                } else {
                                    jo = new JSONObject();
                                    jo.put("cOld", cOld);
                                    jo.put("state", state);
                                }
                            } else {
                                jo = new JSONObject();
                                jo.put("cOld", cOld);
                                jo.put("state", state);
                                return;
                            }
                        } else {
                            jo = new JSONObject();
                            jo.put("cOld", cOld);
                            jo.put("state", state);
                            return;
                        }
                    } else {
                        jo = new JSONObject();
                        jo.put("cOld", cOld);
                        jo.put("state", state);
                        return;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (jo == null) {
                try {
                    jo = new JSONObject();
                    jo.put("cOld", cOld);
                    jo.put("state", state);
                } catch (Throwable e) {
                }
            }
            try {
                Analytics.track("cChange", jo);
            } catch (Throwable e) {
            }
        }
    }
}
