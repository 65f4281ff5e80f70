/*
 * Shows a comparison of two cities passed in as extras: a list of named values for each city,
 * fetched from a server, plus the current weather description and icon for each. onCreate sets up
 * the image loader and the views, then starts two background tasks. getInformations fills the
 * shared arrayList and attaches listItemAdapter only on success. getWeather keeps descriptions and
 * icon codes in its own fields and writes them to the labels and images afterwards. A failed or
 * empty comparison response shows a dialog that closes the activity, and an interstitial ad is
 * requested and shown as soon as it loads.
 */
package com.rallevik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivity extends AppCompatActivity {
    /**
     * City names read from the launching intent; each is shown as label text and sent as a query
     * parameter by both tasks.
     */
    String firstCity,secondCity;
    RecyclerView rwLists;
    TextView lblFirstCityName,lblSecondCityName,lblFirstCityWeather,lblSecondCityWeather;
    ImageView ivFirstWeather,ivSecondWeather;
    /**
     * Filled by getInformations on its background thread; the adapter wraps this same list and is
     * attached only in onPostExecute, after the filling has finished.
     */
    ArrayList<Item> arrayList;
    ListItemAdapter listItemAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        // Both extras are encoded into the request query strings.
        firstCity = getIntent().getStringExtra("FirstCity");
        secondCity = getIntent().getStringExtra("SecondCity");

        // MainActivity opens this screen once both of these pick counters are nonzero, so zeroing
        // them here means both cities must be picked again before another comparison opens.
        Utils.city1 = 0;
        Utils.city2 = 0;

        // The memory cache is an LRU capped at 2 * 1024 * 1024 = 2,097,152 bytes, cached images
        // are bounded to 540 by 960 pixels, and only one decoded size of each image is kept in
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(540, 960)
                .diskCacheExtraOptions(540, 960, null)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .build();
        ImageLoader.getInstance().init(config);


        // Must run before the tasks start, because their onPostExecute methods write to these
        // views and to listItemAdapter.
        initializeVariables();

        // Both tasks get this activity so that each can show its own progress dialog while it
        // runs.
        new getInformations(ListActivity.this).execute();
        new getWeather(ListActivity.this).execute();



        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));

        // The ad is shown from the load callback, so it appears whenever loading finishes, even
        // while the tasks are still running.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Looks up the views, shows the city names at once and creates the empty list and its adapter;
     * the adapter is not attached to the RecyclerView here.
     */
    public void initializeVariables() {
        lblFirstCityName = findViewById(R.id.lblListFirstCityName);
        lblSecondCityName = findViewById(R.id.lblListSecondCityName);

        lblFirstCityWeather = findViewById(R.id.lblListFirstCityWeather);
        lblSecondCityWeather = findViewById(R.id.lblListSecondCityWeather);

        rwLists = findViewById(R.id.rwInformations);

        ivFirstWeather = findViewById(R.id.ivListFirstCityWeather);
        ivSecondWeather = findViewById(R.id.ivListSecondCityWeather);

        lblFirstCityName.setText(firstCity);
        lblSecondCityName.setText(secondCity);

        rwLists.setLayoutManager(new LinearLayoutManager(this));
        rwLists.setHasFixedSize(true);

        arrayList = new ArrayList<>();
        listItemAdapter = new ListItemAdapter(ListActivity.this,arrayList);
    }

    /**
     * Fetches the per-item values for both cities from the comparison server and turns them into
     * Item objects in arrayList; its Boolean result decides whether the list is shown or the
     * no-data dialog is raised.
     */
    public class getInformations extends AsyncTask<String, Void, Boolean> {
        private Activity activity;
        private ProgressDialog progressDialog;

        public getInformations(Activity activity) {
            this.activity = activity;
            progressDialog = new ProgressDialog(this.activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Lütfen Bekleyiniz");
            progressDialog.show();
            // The user cannot dismiss the dialog, so it stays until onPostExecute removes it.
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean ret = false;
            String serverUrl = "http://rallevik-api.example/rallevik/index.php";

            // Logs the unencoded URL; the actual request below encodes each city with Uri.encode,
            // so a name such as "San Jose" is sent as "San%20Jose".
            Log.e("InfoTakenUrl", serverUrl +
                    "?sehir1=" + firstCity +
                    "&sehir2=" + secondCity +
                    "&lang=tr" );

            String resultJSON = JSONParser.getStringFromUrl(serverUrl +
                    "?sehir1=" + Uri.encode(firstCity) +
                    "&sehir2=" + Uri.encode(secondCity) +
                    "&lang=tr" );

            // the server answers with a bare array, so it is wrapped into an object
            resultJSON = "{\"data\":" + resultJSON + "}";
            JSONObject jObj = new JSONObject();

            Log.e("ResultJsonHome", "json: " + jObj);

            try {
                // If the body is not a JSON array, getJSONArray throws, the catch logs the wrapped
                // text, and ret stays false.
                JSONObject jo = new JSONObject(resultJSON);
                JSONArray itemsJSONArrayList = jo.getJSONArray("data");
                if (itemsJSONArrayList.length() != 0) {
                    for (int i = 0; i < itemsJSONArrayList.length(); i++) {
                        JSONObject obj = itemsJSONArrayList.getJSONObject(i);
                        // Entries without a name are skipped, but the id is still the array index,
                        // so with a null name at index 1 the items get ids 0 and 2. A missing
                        // city1 or city2 key throws JSONException, which ends the loop with ret
                        // still false, though items added before it stay in arrayList.
                        if (!obj.isNull("name")) {

                            Item item = new Item();
                            item.setId(i);
                            item.setText(obj.getString("name"));
                            item.setPriceFirstCity(obj.getString("city1"));
                            item.setPriceSecondCity(obj.getString("city2"));

                            arrayList.add(item);

                        }
                    }
                    // Success only needs a non-empty array; if every entry lacks a name, ret is
                    // still true and an empty list is attached.
                    ret = true;
                }

            } catch (JSONException e) {
                Log.e("ParcingError:", resultJSON);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On false, alertDialog tells the user there is nothing to compare and ends the
            // screen.
            if(aBoolean) {
                rwLists.setAdapter(listItemAdapter);
            } else {
                alertDialog();
            }
        }
    }

    /**
     * Fetches the daily forecast for each city from OpenWeatherMap and keeps the description and
     * icon code of the first day's first weather entry. The results stay in this task's fields
     * until onPostExecute copies them to the labels and images.
     */
    public class getWeather extends AsyncTask<String, Void, Boolean> {
        private Activity activity;
        private ProgressDialog progressDialog;
        private String firstCityWeather,secondCityWeather;
        String ic1,ic2;

        public getWeather(Activity activity) {
            this.activity = activity;
            progressDialog = new ProgressDialog(this.activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.setMessage("Lütfen Bekleyiniz");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean ret = false;
            String serverUrl = "http://api.openweathermap.org/data/2.5/forecast/daily?";

            // Both requests run one after another on this background thread, and both responses
            // are fetched before either is parsed.
            String resultJSONFirstCity = JSONParser.getStringFromUrl(serverUrl +
                    "q=" + Uri.encode(firstCity) +
                    "&lang=tr" +
                    "&appid=YOUR_OPENWEATHERMAP_APPID");


            String resultJSONSecondCity = JSONParser.getStringFromUrl(serverUrl +
                    "q=" + Uri.encode(secondCity) +
                    "&lang=tr" +
                    "&appid=YOUR_OPENWEATHERMAP_APPID");

            JSONObject jObj = new JSONObject();
            JSONObject object;
            try {
                jObj = new JSONObject(resultJSONFirstCity);
                JSONArray  itemsJSONArrayList;

                Log.e("ResultJsonHome", "json: " + jObj);

                itemsJSONArrayList = jObj.getJSONArray("list");

                // The second city is parsed only when the first city's list is non-empty; if the
                // first response fails to parse or has an empty list, ret stays false and no
                // weather is shown for either city.
                if (itemsJSONArrayList.length() != 0) {

                    object = itemsJSONArrayList.getJSONObject(0).getJSONArray("weather").getJSONObject(0);
                    firstCityWeather = object.getString("description");
                    Log.e("Weather","http://openweathermap.org/img/w/" + object.getString("icon") + ".png");
                    ic1 = object.getString("icon");

                    // The second city's values are assigned only when its list is non-empty, and
                    // ret is set true either way once the first city has succeeded.
                    itemsJSONArrayList = new JSONObject(resultJSONSecondCity).getJSONArray("list");
                    if (itemsJSONArrayList.length() != 0) {
                        object = itemsJSONArrayList.getJSONObject(0).getJSONArray("weather").getJSONObject(0);
                        secondCityWeather = object.getString("description");
                        ic2 = object.getString("icon");
                    }
                    ret = true;
                }

            } catch (JSONException e) {
                // Only the first response is logged, even when the exception came from parsing the
                // second.
                Log.e("ParcingError:", resultJSONFirstCity);
            }
            return ret;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On false nothing is changed, so the weather labels and icons keep their layout
            // defaults; each icon code c is loaded from the URL ending in img/w/c.png.
            if(aBoolean) {
                lblFirstCityWeather.setText("Hava Durumu : " + firstCityWeather);
                lblSecondCityWeather.setText("Hava Durumu : " + secondCityWeather);

                ImageLoader.getInstance().displayImage("http://openweathermap.org/img/w/" + ic1 + ".png", ivFirstWeather, Utils.options);
                ImageLoader.getInstance().displayImage("http://openweathermap.org/img/w/" + ic2 + ".png", ivSecondWeather, Utils.options);
            }
        }
    }

    /**
     * Non-cancelable dialog whose only button finishes this activity; it is the exit path when the
     * comparison data is empty or cannot be parsed.
     */
    public void alertDialog()
    {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(this);
        builder.setMessage("Karşılaştırılabilir veri bulunamadı.");
        builder.setCancelable(false);
        builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        builder.create().show();
    }
}
