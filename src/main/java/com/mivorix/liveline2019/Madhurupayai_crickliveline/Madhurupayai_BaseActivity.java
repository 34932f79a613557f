/*
 * Lists seasons from the season-list feed and passes the tapped season's key to the season-detail
 * screen. onCreate first wires the click listener and then starts a single Volley GET. The
 * response fills the key list and the adapter's names in the same loop, in the same index order,
 * and that shared order is what lets a tapped position find its key. Nothing is shown until a
 * response with status "true" arrives.
 */
package com.mivorix.liveline2019.Madhurupayai_crickliveline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.mivorix.liveline2019.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Season list. A tap on a season opens its match list.
 */
public class Madhurupayai_BaseActivity extends Activity {

    ListView seasonList;
    /**
     * Runs parallel to the adapter rows: index i holds the key of the row at position i, which is
     * why onItemClick can index it by position.
     */
    final ArrayList<String> seasonKeys = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.madhurupayai_base_layout);
        seasonList = (ListView) findViewById(R.id.lv_season_list);
        seasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Madhurupayai_BaseActivity.this, Madhurupayai_SeasionDetailActivity.class);
                intent.putExtra("season_key", seasonKeys.get(position));
                startActivity(intent);
            }
        });
        loadSeasons();
    }

    private void loadSeasons() {
        StringRequest request = new StringRequest(Request.Method.GET, AppConfig.seasonListMatchUri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject resJson = new JSONObject(response);
                            // The comparison ignores case, so "TRUE" also passes; any other status
                            // leaves the current list and keys as they were.
                            if (resJson.getString("status").equalsIgnoreCase("true")) {
                                JSONArray data = resJson.getJSONArray("data");
                                ArrayList<String> names = new ArrayList<String>();
                                // Cleared before the refill so that a second successful load
                                // replaces the keys of the first instead of appending to them.
                                seasonKeys.clear();
                                for (int i = 0; i < data.length(); i++) {
                                    seasonKeys.add(data.getJSONObject(i).getString("key"));
                                    names.add(data.getJSONObject(i).getString("name"));
                                }
                                seasonList.setAdapter(new ArrayAdapter<String>(Madhurupayai_BaseActivity.this,
                                        android.R.layout.simple_list_item_1, names));
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or an entry without "key" or "name", ends
                            // the parse here; only the stack trace is printed.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
        // Each load creates a new request queue rather than sharing one.
        Volley.newRequestQueue(this).add(request);
    }
}
