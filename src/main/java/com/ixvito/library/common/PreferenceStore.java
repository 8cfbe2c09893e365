/*
 * Reads and writes values in named SharedPreferences files opened through
 * StringResources.getContext(). Each read opens the file anew and returns the caller's default
 * when no context is available. Writes go through an editor cached per file name, commit
 * synchronously and report the commit result, or false without a context. String lists are stored
 * as JSON array text under a single string key.
 */
package com.ixvito.library.common;

import android.content.Context;
import android.content.SharedPreferences;

import resources.StringResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferenceStore
{
    /**
     * Created on first getInstance call; the constructor is public, so other instances keep
     * separate editor caches.
     */
    private static PreferenceStore instance;

    /**
     * One editor per preference file name, reused by every later write to that file and never
     * removed.
     */
    private HashMap<String, SharedPreferences.Editor> editors;

    public PreferenceStore()
    {
        editors = new HashMap<>();
    }

    private SharedPreferences.Editor getEditor(String preferenceName)
    {
        SharedPreferences.Editor editor = editors.get(preferenceName);

        // When no context is available nothing is cached and null is returned, so a later call
        // tries again.
        if (editor == null)
        {
            SharedPreferences preferences = getPreferences(preferenceName);

            if (preferences != null)
            {
                editor = preferences.edit();
                editors.put(preferenceName, editor);
            }
        }

        return editor;
    }

    public static PreferenceStore getInstance()
    {
        if (instance == null)
        {
            instance = new PreferenceStore();
        }

        return instance;
    }

    private SharedPreferences getPreferences(String preferenceName)
    {
        SharedPreferences preferences = null;
        final Context context = StringResources.getContext();

        if (context != null)
        {
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }

        return preferences;
    }

    public boolean clearPreferences(String preferenceName)
    {
        boolean isSuccess = false;
        SharedPreferences.Editor editor = getEditor(preferenceName);
        if (editor != null)
        {
            // Removes every key in the named file, not a single entry.
            isSuccess = editor.clear().commit();
        }

        return isSuccess;
    }

    public boolean getBoolean(final String key, final String preferenceName, final boolean defaultValue)
    {
        SharedPreferences preferences = getPreferences(preferenceName);
        if (preferences != null)
        {
            return preferences.getBoolean(key, defaultValue);
        }
        else
        {
            return defaultValue;
        }
    }

    public int getInt(final String key, final String preferenceName, final int defaultValue)
    {
        SharedPreferences preferences = getPreferences(preferenceName);
        if (preferences != null)
        {
            return preferences.getInt(key, defaultValue);
        }
        else
        {
            return defaultValue;
        }
    }

    /**
     * @return value for given key. defaultValue if not found.
     */
    public String getString(
        final String key,
        final String preferenceName,
        final String defaultValue
    )
    {
        SharedPreferences preferences = getPreferences(preferenceName);
        if (preferences != null)
        {
            return preferences.getString(key, defaultValue);
        }
        else
        {
            return defaultValue;
        }
    }

    public ArrayList<String> getStringList(
        final String key,
        final String preferenceName,
        final ArrayList<String> defaultValue
    )
    {
        // Assigned only after the whole array parses, so a partly parsed list is never returned.
        ArrayList<String> values = null;
        SharedPreferences preferences = getPreferences(preferenceName);
        if (preferences != null)
        {
            try
            {
                // A stored value that is not a string, or text that is not a JSON array, throws
                // here and is caught below, leaving the default as the result.
                String jsonArray = preferences.getString(key, null);
                if (jsonArray != null)
                {
                    ArrayList<String> parsed = new ArrayList<>();
                    // Stored text ["a","b"] yields the list [a, b].
                    JSONArray array = new JSONArray(jsonArray);
                    for (int i = 0; i < array.length(); i++)
                    {
                        String url = array.optString(i);
                        parsed.add(url);
                    }
                    values = parsed;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        if (values != null)
        {
            return values;
        }
        else
        {
            return defaultValue;
        }
    }

    public Set<String> getStringSet(final String key, final String preferenceName, final Set<String> defaultValue)
    {
        Set<String> results;
        SharedPreferences preferences = getPreferences(preferenceName);
        if (preferences != null)
        {
            results = preferences.getStringSet(key, defaultValue);
        }
        else
        {
            results = defaultValue;
        }

        return results;
    }

    public boolean putBoolean(final String key, final String preferenceName, final boolean value)
    {
        boolean result = false;
        SharedPreferences.Editor editor = getEditor(preferenceName);
        if (editor != null)
        {
            editor.putBoolean(key, value);
            // commit writes synchronously and returns whether the write reached storage; the other
            // put methods work the same way.
            result = editor.commit();
        }

        return result;
    }

    public boolean putInt(final String key, final String preferenceName, final int value)
    {
        boolean result = false;
        SharedPreferences.Editor editor = getEditor(preferenceName);
        if (editor != null)
        {
            editor.putInt(key, value);
            result = editor.commit();
        }

        return result;
    }

    public boolean putString(final String key, final String preferenceName, final String value)
    {
        boolean result = false;
        SharedPreferences.Editor editor = getEditor(preferenceName);
        if (editor != null)
        {
            editor.putString(key, value);
            result = editor.commit();
        }

        return result;
    }

    public boolean putStringList(
        final String key,
        final String preferenceName,
        final ArrayList<String> values
    )
    {
        boolean result = false;
        SharedPreferences.Editor editor = getEditor(preferenceName);
        if (editor != null)
        {

            JSONArray array = new JSONArray();
            for (int i = 0; i < values.size(); i++)
            {
                array.put(values.get(i));
            }
            // An empty list stores null, so a later getStringList returns its defaultValue rather
            // than an empty list.
            if (!values.isEmpty())
            {
                editor.putString(key, array.toString());
            }
            else
            {
                editor.putString(key, null);
            }

            result = editor.commit();
        }

        return result;
    }

    public boolean putStringSet(final String key, final String preferenceName, final Set<String> values)
    {
        boolean result = false;
        SharedPreferences.Editor editor = getEditor(preferenceName);
        if (editor != null)
        {
            editor.putStringSet(key, values);
            result = editor.commit();
        }

        return result;
    }
}
