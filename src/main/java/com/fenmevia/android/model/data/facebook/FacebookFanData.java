/*
 * Holds a Facebook login result: access token, user id, name, permission set and the app's fan
 * token. It is built either from explicit values or from a JSON object. The JSON constructor reads
 * access_token, id, name and perms but never sets fanToken, so that value must come through
 * setFanToken.
 */
package com.fenmevia.android.model.data.facebook;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFanData {
    private String token;
    private String id;
    private String name;
    private String fanToken;
    private Set<String> perms;

    public FacebookFanData(String token, String id, String name, Set<String> perms, String fanToken) {
        this.token = token;
        this.id = id;
        this.name = name;
        this.perms = perms;
        this.fanToken = fanToken;
    }

    public String getFanToken() {
        return fanToken;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Set<String> getPerms() {
        return perms;
    }

    public String getToken() {
        return token;
    }

    public void setFanToken(String fanToken) {
        this.fanToken = fanToken;
    }

    public FacebookFanData(JSONObject json) {
        // On a JSONException the stack trace is printed and parsing stops, so fields read before
        // the failing key keep their values and later ones stay null.
        try {
            token = json.getString("access_token");
            id = json.getString("id");
            name = json.getString("name");
            JSONArray perms_array = json.getJSONArray("perms");
            if (perms_array != null) {
                // Duplicate permission strings collapse into a single set entry.
                perms = new HashSet<>();
                for (int i = 0; i < perms_array.length(); i++) {
                    perms.add(perms_array.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
