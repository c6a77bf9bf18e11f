/*
 * Shows one saved image whose file path arrives in the launching intent, and lets the user share
 * it, leave, or either delete it or go home. onCreate reads the "editedImage" and "from" extras
 * and decodes the file into the preview. If the path is empty or cannot be decoded, it shows a
 * toast and finishes. The share buttons all call shareImage, which wraps the same file in a
 * FileProvider content URI. The "from" extra decides whether the home button deletes the file or
 * returns to MainActivity.
 */
package com.drabevex.photo_frames.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.drabevex.photo_frames.R;

import java.io.File;

public class SaveEditedImageActivity extends AppCompatActivity {

    /**
     * View references filled by findViewById in onCreate; the click listeners read them later.
     */
    ImageView iv_more, iv_facebook, iv_messenger, iv_whatsapp, iv_cancel, iv_image, iv_home;
    /**
     * Built from the "editedImage" path in onCreate; shareImage and the delete handler both use
     * this same File.
     */
    File file;
    String editedImage, from = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_edited_image);
        // The screen is locked to portrait, so rotation does not recreate the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        iv_more = findViewById(R.id.iv_more);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_messenger = findViewById(R.id.iv_messenger);
        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_image = findViewById(R.id.iv_image);
        iv_home = findViewById(R.id.iv_home);

        setAdMob();

        editedImage = getIntent().getStringExtra("editedImage");
        from = getIntent().getStringExtra("from");
        Log.e("EditedImage", editedImage);

        file = new File(editedImage);
        String path = file.getPath();
        // An empty "editedImage" extra gives a File with an empty path, which goes straight to the
        // error toast.
        if (!path.isEmpty()) {
            Bitmap bitmap = null;
            // decodeFile returns null for a missing or undecodable file, and the catch swallows
            // exceptions and OutOfMemoryError, so every failure ends in the null branch below.
            try {
                bitmap = BitmapFactory.decodeFile(path);
            } catch (Exception | OutOfMemoryError e) {

            }
            if (bitmap != null) {
                iv_image.setImageBitmap(bitmap);
            } else {
                Toast.makeText(this, "Image format not valid.", Toast.LENGTH_LONG).show();
                // finish() only schedules closing; onCreate keeps running and still wires the
                // listeners below.
                finish();
            }
        } else {
            Toast.makeText(this, "Image format not valid!", Toast.LENGTH_LONG).show();
            finish();
        }

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file != null) {
                    // The string is a target package name; shareImage limits the send intent to
                    // that app.
                    shareImage("com.whatsapp");
                }
            }
        });

        iv_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file != null) {
                    shareImage("com.facebook.katana");
                }
            }
        });

        iv_messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file != null) {
                    shareImage("com.facebook.orca");
                }
            }
        });

        if (from.equals("gallery")) {
            // Opened from the gallery, the home button becomes a delete button for the shown file.
            iv_home.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete_button));
            iv_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (file.exists()) {
                        // Only a successful delete closes the screen, by reusing the cancel
                        // button's finish(); a failed delete leaves it open.
                        if (file.delete()) {
                            Log.e("File Delete", "Success");
                            iv_cancel.performClick();
                        } else {
                            Log.e("File Delete", "Failure");
                        }
                    }
                }
            });
        } else {
            iv_home.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
            iv_home.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isDestroyed() needs API 17, so on older versions the editor activity is not
                    // finished here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        // SelectedImageActivity keeps a static reference to itself; finishing it
                        // stops it from staying under MainActivity once home is opened.
                        if (SelectedImageActivity.selectedActivity != null && !SelectedImageActivity.selectedActivity.isDestroyed()) {
                            try {
                                SelectedImageActivity.selectedActivity.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    try {
                        Intent intent = new Intent(SaveEditedImageActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                }
            });
        }

        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (file != null) {
                    // An empty package sets no target, so any app that accepts image sends can
                    // receive it.
                    shareImage("");
                }
            }
        });
    }

    /**
     * The authority getPackageName() + ".provider" must match a FileProvider declared in the
     * manifest. The read-URI grant lets the receiving app open the file. When a named package is
     * not installed, startActivity throws ActivityNotFoundException and a toast is shown.
     */
    public void shareImage(String applicationPack) {
        if (file != null) {
            Uri imageUri = FileProvider.getUriForFile(SaveEditedImageActivity.this, getPackageName() + ".provider", file);
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            if (!applicationPack.isEmpty()) {
                share.setPackage(applicationPack);
            }
            share.putExtra(Intent.EXTRA_STREAM, imageUri);
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(share);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(SaveEditedImageActivity.this, getString(R.string.app_not_installed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads a banner ad into the layout's adView with a default request.
     */
    private void setAdMob() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

}
