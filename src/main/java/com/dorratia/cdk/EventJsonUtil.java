/*
 * Reads the dorratia_event.json asset and parses its game_event array. It fills a static map from
 * each entry's point_name to a GameEvent that holds the entry's event_name, event_token and
 * event_value. getGameEventById is a plain lookup in that map, so it returns null before a load
 * has run, after a failed load, or for an unknown id. AbstractSDK.onApplication triggers the load.
 */
package com.dorratia.cdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the static point_name to GameEvent table built from the dorratia_event.json asset.
 */
public class EventJsonUtil {
    protected static final String TAG = "[DorratiaOpenSDK]";

    /**
     * The map is static and never cleared: a reload overwrites entries with the same point_name
     * and keeps the others.
     */
    private static HashMap<String, GameEvent> gameEventHashMap = new HashMap<>();

    //从assets 文件夹中读取hitalk_event.json，加载其中的游戏事件配置
    public static void loadJSONFromAsset(Context context) {
        String json = null;
        InputStream is = null;
        try {
            is = context.getAssets().open("dorratia_event.json");

            InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String line = "";
            // Lines are joined with no separator, which JSON parsing tolerates.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            is.close();
            inputStreamReader.close();

            json = sb.toString();

            JSONObject jsonObject = new JSONObject(json);
            JSONArray gameEventJsonArray = jsonObject.getJSONArray("game_event");
            // A missing key or wrong type throws JSONException and ends the loop; entries already
            // put stay in the map. For a repeated point_name, the last entry wins.
            for (int i = 0; i < gameEventJsonArray.length(); i++) {
                JSONObject jsonObj = gameEventJsonArray.getJSONObject(i);
                String pointName = jsonObj.getString("point_name");
                String eventName = jsonObj.getString("event_name");
                // An entry with an empty event_name is skipped, so its point_name gets no mapping.
                if (TextUtils.isEmpty(eventName)) {
                    continue;
                }
                GameEvent gameEvent = new GameEvent();
                gameEvent.setEventName(eventName);
                gameEvent.setEventToken(jsonObj.getString("event_token"));
                gameEvent.setEventValue(jsonObj.getString("event_value"));
                gameEventHashMap.put(pointName, gameEvent);
            }
            Log.i(TAG, "加载hitalk_event.json完成");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static GameEvent getGameEventById(String id) {
        return gameEventHashMap.get(id);
    }


}
