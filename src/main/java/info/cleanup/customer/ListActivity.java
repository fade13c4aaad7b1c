/*
 * Shows the complaint records whose status lies in a range given by the starting intent, and opens
 * a tapped one for editing. onCreate reads the status_user, dari and sampe extras and wires the
 * row click. It starts getDataList only when NetworkUtils reports a connection. The task fetches
 * and parses the list off the main thread. Back on the main thread it replaces contactList and
 * sets an adapter with one label per record, in the same order. A tap looks up contactList by row
 * position and hands that record's fields to UpdateActivity as extras.
 */
package info.cleanup.customer;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the records whose status lies from "dari" to "sampe" and opens the one tapped in
 * UpdateActivity.
 */
public class ListActivity extends AppCompatActivity {
    String status_user, dari, sampe;
    ListView listView;
    /**
     * Empty until the task returns, then replaced whole. Row positions index it, so it must stay
     * in the adapter's order.
     */
    ArrayList<Contact> contactList = new ArrayList<Contact>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Intent i = getIntent();
        status_user = i.getStringExtra("status_user");
        dari = i.getStringExtra("dari");
        sampe = i.getStringExtra("sampe");

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Contact c = contactList.get(position);
                Intent update = new Intent(ListActivity.this, UpdateActivity.class);
                // Some extra names differ from the Contact getters: user carries id_usr,
                // tgl_jatuh_tempo carries tgl_ptp and link_gambar carries image.
                update.putExtra("nama", c.getNama());
                update.putExtra("no_telp", c.getNo_telp());
                update.putExtra("user", c.getId_usr());
                update.putExtra("tgl_jatuh_tempo", c.getTgl_ptp());
                update.putExtra("flight_num", c.getFlight_num());
                update.putExtra("isi_keluhan", c.getIsi_kel());
                update.putExtra("id", c.getId());
                update.putExtra("id_stn", c.getId_stn());
                update.putExtra("link_gambar", c.getImage());
                update.putExtra("image1", c.getImage1());
                update.putExtra("image2", c.getImage2());
                update.putExtra("image3", c.getImage3());
                update.putExtra("image4", c.getImage4());
                // Passed on unchanged from this screen's own intent.
                update.putExtra("status_user", status_user);
                startActivity(update);
            }
        });

        if (new NetworkUtils(this).isConnectingToInternet()) {
            new getDataList().execute();
        } else {
            // Offline no task starts, so the list never gets an adapter and stays empty.
            Toast.makeText(this, "Tidak ada koneksi internet", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches {"keluhan":[…]} and fills one Contact per record from the keys named like its fields.
     */
    private class getDataList extends AsyncTask<Void, Void, ArrayList<Contact>> {
        @Override
        protected ArrayList<Contact> doInBackground(Void... arg0) {
            ArrayList<Contact> list = new ArrayList<Contact>();
            // dari and sampe go into the query unencoded, and a missing extra is sent as the text
            // null. makeServiceCall does not read the 1; it leaves the connection on its default
            // GET.
            String jsonStr = new ServiceHandler().makeServiceCall(
                    UpdateActivity.URL + "jsonlist.php?dari=" + dari + "&sampe=" + sampe, 1);
            if (jsonStr == null) {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
                // A failed request yields an empty list, so onPostExecute still sets an adapter,
                // with no rows.
                return list;
            }
            try {
                JSONArray keluhan = new JSONObject(jsonStr).getJSONArray("keluhan");
                for (int i = 0; i < keluhan.length(); i++) {
                    // getString throws when a key is absent, which ends the whole loop. Records
                    // parsed before the bad one are kept and later ones are dropped.
                    JSONObject obj = keluhan.getJSONObject(i);
                    Contact c = new Contact();
                    c.email = obj.getString("email");
                    c.nama_pengirim = obj.getString("nama_pengirim");
                    c.id_stn = obj.getString("id_stn");
                    c.id_usr = obj.getString("id_usr");
                    c.no_telp = obj.getString("no_telp");
                    c.tgl_ptp = obj.getString("tgl_ptp");
                    c.image = obj.getString("image");
                    c.image1 = obj.getString("image1");
                    c.image2 = obj.getString("image2");
                    c.image3 = obj.getString("image3");
                    c.image4 = obj.getString("image4");
                    c.isi_keluhan = obj.getString("isi_keluhan");
                    c.id = obj.getString("id");
                    c.flight_num = obj.getString("flight_num");
                    list.add(c);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(ArrayList<Contact> result) {
            super.onPostExecute(result);
            // Swapped in on the main thread just before the adapter is set, so a tap reads the
            // same list the rows were built from.
            contactList = result;
            ArrayList<String> rows = new ArrayList<String>();
            for (Contact c : result) {
                // A record whose getNama gives Budi and whose flight is GA401 shows as Budi -
                // GA401.
                rows.add(c.getNama() + " - " + c.getFlight_num());
            }
            listView.setAdapter(new ArrayAdapter<String>(ListActivity.this, android.R.layout.simple_list_item_1, rows));
        }
    }
}
