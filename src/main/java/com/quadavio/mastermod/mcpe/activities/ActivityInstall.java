/*
 * Shows one mod, downloads its archive from the panel into app-private storage and hands the saved
 * file to another app for import. onCreate reads the mod's details from the launching intent;
 * onCreateOptionsMenu stores the delete menu item and calls searchFile, which sets the buttons,
 * status text and delete item by whether the archive already exists locally. The install button
 * starts the InstallMod background task, which streams the file, reports percentages to the
 * progress bar and, once finished, refreshes the screen through searchFile. Cancel and delete both
 * remove the local file and then call searchFile again, so searchFile is the single place where
 * the screen state follows the file on disk.
 */
package com.quadavio.mastermod.mcpe.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.quadavio.mastermod.mcpe.R;
import com.quadavio.mastermod.mcpe.utilities.Constant;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import static com.quadavio.mastermod.mcpe.Config.ADMIN_PANEL_URL;


public class ActivityInstall extends AppCompatActivity {
    /**
     * Holds the result of mkdir on the files directory, which is false when that directory already
     * exists.
     */
    boolean downloadDirCreated = false;
    Button btn_install, btn_open, btn_cancel;
    MenuItem item;
    String fileDir;
    ProgressBar pbInstall;
    TextView tv_progress_install ,tv_product_size;
    InstallMod im;
    ImageView iv_product;
    String archive_file, name_archive_file, product_image, product_name, product_status, size_archive_file;
    /**
     * Content length reported by the server for the last download, or -1 when the server sent
     * none; it is written from the background thread.
     */
    int fileSize;
    FrameLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);

        nativeAdContainer = findViewById(R.id.native_ad_layout_install);

        Intent intent = getIntent();

        archive_file = intent.getStringExtra("item_archive_file");
        product_image = intent.getStringExtra("product_image");
        product_name = intent.getStringExtra("product_name");
        product_status = intent.getStringExtra("product_status");
        size_archive_file = intent.getStringExtra("size_archive_file");


        initComponent();

        setupToolbar();
        if (MyApplication.getInstance().nativeAdsON) {
            MyApplication.getInstance().nativeMax.nativeAdShow(nativeAdContainer);
        }
        if (MyApplication.getInstance().interAdsON) {
            MyApplication.getInstance().interMax.interAdShow(this);
        }
        //Load image to imageView
        Picasso.get()
                .load(ADMIN_PANEL_URL + "/upload/product/" + product_image)
                .resize(640, 360)
                .placeholder(R.drawable.ic_loading)
                .into(iv_product);
        // The size string is shown exactly as the launching intent passed it, with no parsing or
        // formatting.
        tv_product_size.setText("Size: " + size_archive_file);
    }

    public void initComponent() {

        btn_install = findViewById(R.id.btn_install_finish);
        btn_open = findViewById(R.id.btn_open_finish);
        btn_cancel = findViewById(R.id.btn_cancel_finish);
        iv_product = findViewById(R.id.category_image_install);
        tv_product_size = findViewById(R.id.product_size_install);
        tv_progress_install = findViewById(R.id.progressTextView);
        pbInstall = findViewById(R.id.progressBarInstallAct);

    }


    /**
     * A new task is created on each call because an AsyncTask can be executed only once.
     */
    public void installMod() {
        this.im = new InstallMod(this);
        // The URL ends in archive_file, so the task saves the file under that same name, which is
        // the name searchFile, deleteFile and openFile look for.
        this.im.execute(ADMIN_PANEL_URL + "upload/mods/" + archive_file);
    }


//-------------------------------------------- Methode anhand von Button ------------------------------------------//


    //Install zip archive
    public void onClickBtnInstallFinish(View v) {
        if (MyApplication.getInstance().interAdsON) {
            MyApplication.getInstance().interMax.interAdShow(this);
        }
        pbInstall.setVisibility(View.VISIBLE);
        int id = v.getId();
        if (id == R.id.btn_install_finish) {
            installMod();
        }
        // The install button is hidden and cancel shown even when the view id did not match, so
        // this handler is meant only for the install button.
        btn_install.setVisibility(View.GONE);
        btn_cancel.setVisibility(View.VISIBLE);
    }

    //Open zip archive
    public void onClickBtnOpenFinish(View v) {

        int id = v.getId();
        if (id == R.id.btn_open_finish) {
            openFile();
        }
    }

    //Cancel installation process
    public void onClickBtnCancelInstall(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel_finish) {
            // While a task exists, cancelling goes through the task's onCancelled, which deletes
            // the file and refreshes the screen itself, so the refresh below is skipped.
            if (im != null) {
                im.onCancelled();
                return;
            }
        }
        // With no task started yet, this just resyncs the buttons with the file on disk.
        searchFile();
    }


//------------------------------------------- Search archive file -------------------------------------------//


    public void deleteFile() {
        // The file name is archive_file inside the app's files directory, the same place the
        // download writes to.
        File fdelete = new File(getFilesDir() + "/", archive_file);
        if (fdelete.delete()) {
            Toast.makeText(getApplicationContext(), "File deleted", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getApplicationContext(), "Operation failed", Toast.LENGTH_SHORT).show();
        }
        searchFile();
    }

    //Search local file
    public void searchFile() {

        // Existence plus isFile decides the whole screen state: a finished download shows open and
        // delete, anything else shows install only.
        File f = new File(getFilesDir() + "/" + archive_file);
        Log.d("INFO", "FileDir: " + getFilesDir() + "/" + archive_file);
        if ((f.exists()) && (f.isFile())) {
            btn_open.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            btn_install.setVisibility(View.GONE);
            tv_progress_install.setText(product_status + " downloaded!");
            tv_progress_install.setVisibility(View.VISIBLE);
            tv_progress_install.setTextColor(getResources().getColor(R.color.green));
            // item is set only in onCreateOptionsMenu, so this method must not run before the
            // options menu has been created.
            item.setVisible(true);
            Log.d("INFO", "yes");
        } else {
            btn_cancel.setVisibility(View.GONE);
            btn_install.setVisibility(View.VISIBLE);
            btn_open.setVisibility(View.GONE);
            tv_progress_install.setVisibility(View.INVISIBLE);
            tv_progress_install.setText("");
            tv_progress_install.setTextColor(getResources().getColor(R.color.black));
            item.setVisible(false);
            Log.d("INFO", "no");
        }
        pbInstall.setVisibility(View.GONE);
    }


//-------------------------------------------------- Open selected mod ---------------------------------------------//


    //Open selected zip archive
    public void openFile() {
        String fileDir = getFilesDir() + "/" + archive_file;
        Intent i;
        // From API 24 a file URI passed to another app throws, so the file is shared through a
        // FileProvider content URI whose authority is the package name plus ".provider".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File newFile = new File(fileDir);
            Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", newFile);
            Log.d("INFO", "contentUri: " + contentUri.toString() );
            i = new Intent(Intent.ACTION_VIEW);
            // The normalizing setter lowercases the MIME type before it is stored in the intent.
            i.setDataAndTypeAndNormalize(contentUri, "mcworld/mcaddon/mcpack");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            Uri uri = Uri.fromFile(new File(fileDir));
            i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setDataAndType(uri, "mcworld/mcaddon/mcpack");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        try {
            startActivity(i);
            if (MyApplication.getInstance().nativeAdsON) {
                MyApplication.getInstance().nativeMax.nativeAdRemove();
            }
        } catch (Exception e) {
            Log.d("INFO", "Error open mod: " + e );
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Error").setMessage(
                    "Your device does not have Minecraft PE installed on it, or its version is outdated. Please install the game and try again.")
                    .setCancelable(false)
                    .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    /**
     * Downloads one URL into the files directory on a worker thread while a partial wake lock
     * keeps the CPU running, publishing whole-number percentages to the UI thread. The worker
     * stops early when cancelled, and any failure removes the half-written file.
     */
    public class InstallMod extends AsyncTask<String, Integer, String> {
        private final Context context;
        File file;
        URL myFileUrl;
        private PowerManager.WakeLock mWakeLock;

        public InstallMod(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
            // The partial wake lock keeps the CPU awake during the download even if the screen
            // turns off; it is released in onPostExecute or onCancelled.
            this.mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
            this.mWakeLock.acquire();
        }

        @Override
        protected String doInBackground(String... sUrl) {
            try {
                this.myFileUrl = new URL(sUrl[0]);
                HttpURLConnection conn = (HttpURLConnection) this.myFileUrl.openConnection();
                // Asking for the identity encoding keeps the response uncompressed, so the
                // reported Content-Length matches the bytes read and the percentage can reach 100.
                conn.setRequestProperty("Accept-Encoding", "identity");
                conn.setDoInput(true);
                conn.connect();
                // getContentLength returns -1 when the length is unknown, and progress is then
                // never published.
                int lengthOfFile = conn.getContentLength();
                fileSize = lengthOfFile;
                InputStream is = conn.getInputStream();
                String fileName = this.myFileUrl.getFile();
                // Keeps only the text after the last slash, for example "upload/mods/pack.mcaddon"
                // gives "pack.mcaddon".
                fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
                File downloadDir = this.context.getFilesDir();
                fileDir = downloadDir.toString();
                name_archive_file = fileName;
                downloadDirCreated = downloadDir.mkdir();

                this.file = new File(downloadDir, fileName);
                FileOutputStream fos = new FileOutputStream(this.file);

                byte[] buffer = new byte[4096];
                long total = 0;
                while (true) {
                    int count = is.read(buffer);
                    if (count == -1) {
                        break;
                    } else if (isCancelled()) {
                        is.close();
                        fos.close();
                        conn.disconnect();
                        return null;
                    } else {
                        total += count;
                        // The total is a long so that 100 times a large byte count does not
                        // overflow; for example 2048 of 8192 bytes gives 204800 / 8192 = 25
                        // percent.
                        if (lengthOfFile > 0) {
                            publishProgress((int) ((100 * total) / lengthOfFile));
                        }
                        fos.write(buffer, 0, count);
                    }
                }
                is.close();
                fos.close();
                System.out.println("[SYSTEM/INFO]: File Downloaded!");
                // Registers the saved file with the media scanner; the completion callback does
                // nothing.
                MediaScannerConnection.scanFile(ActivityInstall.this, new String[]{this.file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A download cut short leaves no part behind, so searchFile offers the install again.
                if (this.file != null) {
                    this.file.delete();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            tv_progress_install.setVisibility(View.VISIBLE);
            // Only one value is ever published, so stripping everything but digits from its
            // bracketed list form turns "[25]" into "25".
            tv_progress_install.setText("Downloaded" + " (" + Arrays.toString(progress).replaceAll("[^0-9]", "") + "%)");
            pbInstall.setIndeterminate(false);
            pbInstall.setMax(100);
            pbInstall.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // The isHeld check avoids releasing a lock that was never acquired or is already
            // released.
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            // Posting with zero delay runs the refresh as a separate message on the main thread
            // after this callback has returned.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    searchFile();
                }
            }, 0);
        }

        @Override
        public void onCancelled() {
            if (mWakeLock != null && mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            // cancel(true) interrupts the worker and makes isCancelled true, so the read loop
            // closes its streams and returns, and onPostExecute is not called afterwards.
            ActivityInstall.this.im.cancel(true);
            Toast.makeText(ActivityInstall.this.getApplicationContext(), "Download Cancelled", Toast.LENGTH_SHORT).show();
            // Removes whatever part of the archive was written, so searchFile shows the install
            // button again.
            File fdelete = new File(getFilesDir() + "/", archive_file);
            fdelete.delete();
            searchFile();
        }
    }

//=========================================== Toolbar and Menu Config ================================================//


    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(product_name);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image, menu);
        // The delete item is stored before searchFile runs, because searchFile sets its
        // visibility.
        item = menu.findItem(R.id.archive_delete);
        searchFile();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                // Returning false after onBackPressed still leaves the screen, as onBackPressed
                // finishes the activity.
                return false;
            case R.id.archive_delete:
                // Deletion runs on the main thread 300 ms after the item is selected, then
                // deleteFile refreshes the screen through searchFile.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        deleteFile();
                    }
                }, 300);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();


    }

    @Override
    protected void onPause() {
        super.onPause();

        Log.d("INFO", "onPause ActI" );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("INFO", "onDestroy ActI" );

    }
    @Override
    public void onBackPressed() {
        // The native ad is removed before leaving so it does not stay attached after this screen
        // closes.
        if (MyApplication.getInstance().nativeAdsON) {
            MyApplication.getInstance().nativeMax.nativeAdRemove();
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        // When the Constant flag is set, the native ad is shown again each time the activity
        // restarts.
        if (Constant.isNativeRevers) {
            if (MyApplication.getInstance().nativeAdsON) {
                MyApplication.getInstance().nativeMax.nativeAdShow(nativeAdContainer);
            }
        }
        super.onRestart();
    }

}
