/*
 * Shows the device's videos in a grid and its images in a list, both newest first, and opens
 * CollageFrameSelectionActivity from the create button. The lists are filled only once both
 * storage permissions are granted, either at once in onCreate or after the permission dialog
 * answers. The process-wide ImageLoader is set up before either list is filled, since both
 * adapters receive it.
 */
package comm.vid.vidcollage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import comm.vid.vidcollage.adapter.MyImageListAdapter;
import comm.vid.vidcollage.adapter.MyVideoCursorAdapter;

import java.util.ArrayList;

/**
 * The launcher: the device's videos in a grid and its images in a list, and the way to a new
 * collage.
 */
public class MyCollageActivity extends AppCompatActivity {

    private static final int REQUEST_STORAGE = 1;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    ImageLoader imageLoader;
    GridView gridVideos;
    ListView listImages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collage);
        gridVideos = (GridView) findViewById(R.id.gridVideos);
        listImages = (ListView) findViewById(R.id.listImages);
        findViewById(R.id.btnCreate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyCollageActivity.this, CollageFrameSelectionActivity.class));
            }
        });

        imageLoader = ImageLoader.getInstance();
        // getInstance returns one shared loader for the process, so the configuration is applied
        // only the first time any screen gets here.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }

        if (hasStoragePermissions()) {
            fillLists();
        } else {
            // Without both grants the lists stay empty until onRequestPermissionsResult finds them
            // granted.
            ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        }
    }

    private boolean hasStoragePermissions() {
        // One missing permission is enough to return false; both must be granted for true.
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Rechecks both permissions rather than reading grantResults, so a partial grant fills
        // nothing.
        if (requestCode == REQUEST_STORAGE && hasStoragePermissions()) {
            fillLists();
        }
    }

    private void fillLists() {
        // This cursor is passed on to MyVideoCursorAdapter and stays open here, unlike the image
        // cursor below, which is read into a list and closed at once.
        Cursor videos = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA},
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        gridVideos.setAdapter(new MyVideoCursorAdapter(this, R.layout.row_my_video, videos, imageLoader));

        // Images are copied into a plain list of file paths, newest first; a null cursor gives an
        // empty list.
        ArrayList<String> imagePaths = new ArrayList<>();
        Cursor images = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (images != null) {
            while (images.moveToNext()) {
                imagePaths.add(images.getString(0));
            }
            images.close();
        }
        listImages.setAdapter(new MyImageListAdapter(this, imageLoader, imagePaths));
    }
}
