/*
 * Copies the launching Intent's extras into fields, then fills the text fields with the record and
 * today's date and loads five images with Glide. getDataStn starts at once: it fetches station
 * JSON on a background thread, rebuilds valueIdStat, valueKodeStat and valueNamaStat, and binds
 * the spinner to the codes on the main thread. Pressing upload runs a one-shot task that posts id
 * and the typed description, shows the reply and closes the screen. pDialog is shared by both
 * tasks, so onDestroy dismisses whichever dialog was shown last.
 */
package info.cleanup.customer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one record received through Intent extras, loads a station list for the spinner, and posts
 * the description and id to UPDATE_URL.
 */
public class UpdateActivity extends AppCompatActivity {
    static final int DATE_DIALOG_ID = 1;
    /**
     * Built once when the class loads: the backend.url property, or its default, followed by
     * "update.php". It depends on that base ending with "/".
     */
    public static final String UPDATE_URL = System.getProperty("backend.url", "https://backend.example/api/") + "update.php";
    /**
     * These fields are filled only from Intent extras in onCreate. An extra that is absent leaves
     * its field null.
     */
    String nama,flight_num,alamat_gps,no_telp,posisi,osiss,admin,user,isi_keluhan,id,tgl_jatuh,denda_jatuh,statagree,jenis_ken,status_act,status_call,call_actipem_date_hp,
            id_stn,finalty_sosial,image1,image4,image3,image2,application_id,agreement_no,Snotecall,status_user,
            tahid,link_gambar,tgl_bayar,status,bayar_jumlatot,tgl_jatuh_tam,tgl_kunjungan_HT,picturePath,tgl_kunjungan,ba1,denda;
    private String Usr;
    ProgressDialog pDialog;
    AsyncTask<Void, Void, Void> dataStn;
    int total_buffer=0, bucket_buffermin=0,jumlah_totdenda=0,jumlah_biayatarik=0;
    private EditText desc,daterep,fregno,flnum,flkel;


    private ImageView imageView,imageView1,imageView2,imageView3,imageView4;
    private Bitmap bitmap;
    private Uri filePath;
    String alasan ="";

    private Button buttonChoose;
    private Button buttonUpload;
    private Button buttonView;
    private Spinner spinstation;
    private String idStation;
    /**
     * Index i holds the two-digit month for Calendar.MONTH value i. For example, index 0 gives
     * "01" and index 11 gives "12".
     */
    private String[] arrMonth = new String[]{"01","02","03","04","05","06","07","08","09","10","11","12"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        Intent i = getIntent();
        nama= i.getStringExtra("nama");
        flight_num= i.getStringExtra("flight_num");
        alamat_gps= i.getStringExtra("alamat_gps");
        link_gambar= i.getStringExtra("link_gambar");
        no_telp= i.getStringExtra("no_telp");
        user= i.getStringExtra("user");
        isi_keluhan= i.getStringExtra("isi_keluhan");
        id= i.getStringExtra("id");
        tgl_jatuh= i.getStringExtra("tgl_jatuh_tempo");
        denda_jatuh= i.getStringExtra("denda_jatuh_tempo");
        osiss= i.getStringExtra("os");
        id_stn= i.getStringExtra("id_stn");
        finalty_sosial= i.getStringExtra("finalty_sosial");
        image1= i.getStringExtra("image1");
        jenis_ken= i.getStringExtra("jenis_ken");
        image2= i.getStringExtra("image2");
        image3= i.getStringExtra("image3");
        image4= i.getStringExtra("image4");
        application_id= i.getStringExtra("application_id");
        agreement_no= i.getStringExtra("agreement_no");
        statagree= i.getStringExtra("statagree");
        status_user= i.getStringExtra("status_user");
        tahid= i.getStringExtra("tahid");
        Usr= i.getStringExtra("");

        // execute calls onPreExecute synchronously, so pDialog exists and is showing before
        // onCreate continues. onPostExecute is queued on the main thread, so it can only run after
        // onCreate has found spinstation.
        dataStn = new getDataStn().execute();


        buttonChoose = findViewById(R.id.buttonChoose);
        buttonUpload = findViewById(R.id.buttonUpload);
        buttonView = findViewById(R.id.buttonViewImage);
        spinstation = findViewById(R.id.spinstatt);
        // The user cannot change the station. idStation is set only by the listener attached in
        // getDataStn.onPostExecute.
        spinstation.setEnabled(false);

        imageView = findViewById(R.id.imageView);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        daterep = findViewById(R.id.edtDate);
        fregno = findViewById(R.id.edtFlightRegNo);
        // The same flight_num extra fills both the registration field and the flight number field.
        fregno.setText(flight_num);
        flnum = findViewById(R.id.edtFlightNo);
        flnum.setText(flight_num);
        flkel = findViewById(R.id.edtRep);
        flkel.setText(isi_keluhan);
        desc = findViewById(R.id.edtRepdes);

        // The date is formatted in the default locale, e.g. "2024-03-05". mMonth keeps Calendar's
        // zero-based month, so March is stored as 2.
        Calendar c1 = Calendar.getInstance();
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        String strdate1 = sdf1.format(c1.getTime());

        mYear = c1.get(Calendar.YEAR);
        mMonth = c1.get(Calendar.MONTH);
        mDay = c1.get(Calendar.DAY_OF_MONTH);
        daterep.setText(strdate1);
        // link_gambar comes from the Intent, so the picture shown depends entirely on what the
        // caller passed.
        Glide.with(this)
                .load(link_gambar)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
        // Each image is circle-cropped.
        Glide.with(this)
                .load(image1)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView1);
        Glide.with(this)
                .load(image2)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView2);

        Glide.with(this)
                .load(image3)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView3);

        Glide.with(this)
                .load(image4)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView4);

        // Upload is the only button here that gets a click listener.
        buttonUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }


    /** Closes the dialog so a rotated screen leaks no window, and drops the old screen's station fetch. */
    @Override
    protected void onDestroy() {
        // This must run before super.onDestroy. cancel(true) interrupts a fetch still in progress
        // and stops its onPostExecute from touching this screen.
        pDialog.dismiss();
        dataStn.cancel(true);
        super.onDestroy();
    }

    /**
     * These fields hold the current date from onCreate; mMonth is zero-based.
     */
    int mYear, mMonth, mDay, hour, minute;
    /**
     * The task class is local, and each call creates a new instance, because an AsyncTask instance
     * can be executed only once.
     */
    private void uploadImage(){
        class UploadImage extends AsyncTask<Bitmap,Void,String> {

            ProgressDialog loading;
            RequestHandler rh = new RequestHandler();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The chained assignment also stores the dialog in pDialog, replacing the station
                // dialog, so onDestroy dismisses this one. The two true arguments make it
                // indeterminate and cancelable.
                loading = pDialog = ProgressDialog.show(UpdateActivity.this, "Uploading...", null,true,true);
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                loading.dismiss();
                // Only the exact reply "Successfully Updated" clears imageView. Any other reply,
                // including error text, is simply shown in the toast.
                if(s.equals("Successfully Updated")){
                    imageView.setImageResource(0);
                }
                Toast.makeText(getApplicationContext(), s , Toast.LENGTH_LONG).show();
                // The screen closes after every reply, whether or not the update succeeded.
                finish();
            }

            @Override
            protected String doInBackground(Bitmap... params) {
                HashMap<String,String> data = new HashMap<>();

                // Only these two fields are posted. The Bitmap passed to execute is not sent.
                data.put("param2", id);
                // The description is read when the background work runs, not when the button was
                // pressed.
                data.put("param3", desc.getText().toString());

                // The reply string is passed to onPostExecute on the main thread.
                return rh.sendPostRequest(UPDATE_URL,data);
            }
        }

        new UploadImage().execute(bitmap);
    }

    /**
     * Fetches the stations for id_stn and rebuilds the three parallel lists used by the
     * spinner.
     */
    private class getDataStn extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Showing progress dialog
            pDialog = new ProgressDialog(UpdateActivity.this);
            pDialog.setMessage("Mohon Tunggu...");
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Creating service handler class instance
            ServiceHandler sh = new ServiceHandler();

            // Making a GET request to url and getting response
            String jsonStr = sh.makeServiceCall(URL + "jsonstnby.php?id="+Uri.encode(id_stn), 1);

            Log.d("Response: ", "> " + jsonStr);

            if (jsonStr != null) {
                try {
                    // A malformed body, or a missing "stn", "id", "kode" or "nama" key, throws
                    // JSONException. In that case the three list fields are never reassigned and
                    // keep their earlier, initially empty, contents.
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JsonArrayStat = jsonObj.getJSONArray("stn");

                    ArrayList<ModelStation> listDataStation = new ArrayList<ModelStation>();
                    listDataStation.clear();
                    for(int i = 0; i < JsonArrayStat.length(); i++){
                        JSONObject obj = JsonArrayStat.getJSONObject(i);

                        ModelStation modelStation = new ModelStation();
                        modelStation.setIdStation(obj.getString("id"));
                        modelStation.setKodeStation(obj.getString("kode"));
                        modelStation.setNama(obj.getString("nama"));
                        listDataStation.add(modelStation);
                        System.out.println("data "+modelStation.getIdStation());
                    }
                    // The lists are replaced together after parsing succeeds, so index i means the
                    // same station in all three. For example, spinner position 2 shows
                    // valueKodeStat.get(2) and maps to valueIdStat.get(2).
                    valueIdStat = new ArrayList<String>();
                    valueKodeStat = new ArrayList<String>();
                    valueNamaStat = new ArrayList<String>();
                    for(int i=0;i<listDataStation.size();i++){
                        valueIdStat.add(listDataStation.get(i).getIdStation());
                        valueKodeStat.add(listDataStation.get(i).getKodeStation());
                        valueNamaStat.add(listDataStation.get(i).getNama());
                        System.out.println("data 2 "+listDataStation.get(i).getNama());
                    }
                    if (!valueIdStat.isEmpty()) {
                        System.out.println("id station + "+valueIdStat.get(0));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else { Log.e("ServiceHandler", "Couldn't get any data from the url"); }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismiss the progress dialog
            if (pDialog.isShowing()) pDialog.dismiss();

            // Creating adapter for spinner
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(UpdateActivity.this, android.R.layout.simple_spinner_item, valueKodeStat);
            spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // attaching data adapter to spinner
            spinstation.setAdapter(spinnerAdapter);
            spinstation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                    // Because the spinner is disabled, this fires only for the initial selection,
                    // position 0. With an empty list nothing is selected and idStation stays null.
                    idStation = valueIdStat.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });
        }
    }

    /**
     * Written by getDataStn on its background thread; it keeps the last parsed "stn" array.
     */
    JSONArray JsonArrayStat = null;
    /**
     * These start empty so that the adapter in onPostExecute always gets a list, even when the
     * fetch or parse fails.
     */
    List<String> valueIdStat = new ArrayList<String>();
    List<String> valueKodeStat = new ArrayList<String>();
    List<String> valueNamaStat = new ArrayList<String>();
    /**
     * Ends with "/" because the appended paths, such as "jsonstnby.php?id=", have no leading slash.
     * The system property backend.url sets it; ListActivity and InputActivity use it too.
     */
    static String URL = System.getProperty("backend.url", "https://backend.example/api/");
}
