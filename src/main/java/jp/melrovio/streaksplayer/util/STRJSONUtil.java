/*
 * Null-tolerant readers that turn org.json values into plain Java values: trimmed strings with
 * defaults, recursively converted lists and maps where JSON null becomes Java null, lists of
 * non-blank strings, and ordered string maps of scalar values. Each reader returns null, or the
 * given default, for a null input instead of throwing.
 */
package jp.melrovio.streaksplayer.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class STRJSONUtil {
  public static String optString(JSONObject obj, String key) {
    return optString(obj, key, null);
  }

  public static String optString(JSONObject obj, String key, String defaultValue) {
    if (obj != null && key != null) {
      if (obj.has(key) && !obj.isNull(key)) {
        // The key exists and is not JSON null here, so the fallback is "" when no default was
        // given; non-string values come back in string form, then trimmed.
        return obj.optString(key, defaultValue == null ? "" : defaultValue).trim();
      } else {
        // The default is returned as given, untrimmed, for a missing key or JSON null.
        return defaultValue;
      }
    } else {
      return defaultValue;
    }
  }

  public static List<Object> optList(JSONArray array) {
    if (array == null) {
      return null;
    } else {
      List<Object> list = new ArrayList<>();
      int length = array.length();
      for (int i = 0; i < length; i++) {
        Object value = array.opt(i);
        // Nested objects and arrays recurse, so the result holds only Java maps, lists, nulls and
        // scalars.
        if (value instanceof JSONObject) {
          value = optMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
          value = optList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
          list.add(null);
          continue;
        }
        list.add(value);
      }
      return list;
    }
  }

  public static Map<String, Object> optMap(JSONObject obj) {
    if (obj == null) {
      return null;
    } else {
      // A HashMap does not keep JSON key order, unlike the LinkedHashMap in optStringMap.
      Map<String, Object> map = new HashMap<>();
      Iterator keys = obj.keys();
      while (keys.hasNext()) {
        String key = (String) keys.next();
        Object value = obj.opt(key);
        if (value instanceof JSONObject) {
          value = optMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
          value = optList((JSONArray) value);
        } else if (value == JSONObject.NULL) {
          map.put(key, null);
          continue;
        }
        map.put(key, value);
      }
      return map;
    }
  }

  public static List<String> optStringList(JSONObject obj, String key) {
    List<String> result = null;
    if (obj != null && key != null) {
      if (obj.has(key)) {
        // A key holding a non-array value or JSON null yields null, just as a missing key does.
        JSONArray array = obj.optJSONArray(key);
        if (array == null) {
          return null;
        } else {
          int length = array.length();
          List<String> list = new ArrayList();
          for (int i = 0; i < length; i++) {
            Object opted = array.opt(i);
            // Only string elements are kept, trimmed, with blank ones dropped; for example [" a ",
            // "", 5, " "] gives ["a"].
            if (opted instanceof String) {
              String string = ((String) opted).trim();
              if (!TextUtils.isEmpty(string)) {
                list.add(string.trim());
              }
            }
          }
          result = list;
        }
      }
    }
    return result;
  }

  public static Map<String, String> optStringMap(JSONObject obj) {
    if (obj == null) {
      return null;
    } else {
      Map<String, String> map = new LinkedHashMap<>();
      Iterator keysIterator = obj.keys();
      while (keysIterator.hasNext()) {
        Object _key = keysIterator.next();
        if (_key == null) {
          continue;
        }
        String key = String.valueOf(_key);
        Object value = obj.opt(key);
        // Only String, Integer, Float and Double values are kept as trimmed strings; Long,
        // Boolean, nested objects, arrays and JSON null are skipped.
        if (value instanceof String
            || value instanceof Integer
            || value instanceof Float
            || value instanceof Double) {
          map.put(key, String.valueOf(value).trim());
        }
      }
      return map;
    }
  }
}
