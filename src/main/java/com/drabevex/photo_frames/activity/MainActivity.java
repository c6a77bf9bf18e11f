/*
 * Home screen of the app. On each resume it lists every file in a folder named by the app_name
 * string on external storage, as a three-column grid. Its pick button sends the system image
 * picker out for a result. When a readable image comes back, the decoded bitmap is stored in the
 * Global application object and then the editor activity is started. Write permission is requested
 * on every creation, and the answer is never awaited or checked.
 */
package com.drabevex.photo_frames.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabevex.photo_frames.R;
import com.drabevex.photo_frames.adapter.GalleryAdapter;
import com.drabevex.photo_frames.helper.Global;
import com.drabevex.photo_frames.utils.Model_images;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The home screen: picks a photo to edit, and lists the images saved in the app folder.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Request code that ties the picker's answer back to onActivityResult; a result carrying any
     * other code is ignored there.
     */
    private static final int PICK_IMAGE = 1;

    RecyclerView rv_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The request is made on each onCreate, so it shows as the first activity this screen
        // starts; AppFlow.home relies on that order.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);

        rv_gallery = findViewById(R.id.rv_gallery);
        rv_gallery.setLayoutManager(new GridLayoutManager(this, 3));

        findViewById(R.id.btn_pickImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is read again each time the screen shows, so a deleted image leaves it.
        ArrayList<Model_images> model_images = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, and the check below
        // then leaves an empty list. Every entry is added with no filter by type, so a subfolder
        // would be listed too.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                Model_images model = new Model_images();
                model.setImagepath(file.getAbsolutePath());
                model_images.add(model);
            }
        }
        // A new adapter replaces the old one on every resume rather than updating it in place.
        rv_gallery.setAdapter(new GalleryAdapter(this, model_images));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a null intent or an intent without a data URI does nothing, so the
        // user stays on this screen.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream returns null for data that is not a decodable image, and then no
                // editor is opened.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    ((Global) getApplication()).setImage(bitmap);
                    startActivity(new Intent(this, SelectedImageActivity.class));
                }
            } catch (Exception e) {
                // Any failure, such as an unreadable URI, is printed and swallowed, and the home
                // screen stays shown.
                e.printStackTrace();
            }
        }
    }
}
